/*
 * Row holder that caches the ImageView with id men from its item layout.
 */
package com.obvomex.app14319.dashboardViewHolder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.R

class CategorySectionView : RecyclerView.ViewHolder {
    var men: ImageView

    constructor(itemView: View) : super(itemView) {
        // The cast fails at construction if the men view is missing or is not an ImageView.
        men = itemView.findViewById<View>(R.id.men) as ImageView

    }
}
