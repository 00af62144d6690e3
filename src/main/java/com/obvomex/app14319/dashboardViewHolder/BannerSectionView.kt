/*
 * Row holder for a RecyclerView whose item layout must contain an ImageView with id kidss.
 */
package com.obvomex.app14319.dashboardViewHolder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.R

class BannerSectionView : RecyclerView.ViewHolder {
    var kidss: ImageView

    constructor(itemView: View) : super(itemView) {
        // The lookup runs once per holder, so binding code can reuse kidss without searching the
        // view tree again.
        kidss = itemView.findViewById(R.id.kidss)
    }
}
