/*
 * Row holder that caches a nested RecyclerView used as the cart list.
 */
package com.obvomex.app14319.dashboardViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.R

class YourCartView : RecyclerView.ViewHolder {
    var yourCartItemRecyclerView: RecyclerView

    constructor(itemView: View) : super(itemView) {
        // The lookup uses the id dashboard_horizontal_RecyclerView, so this row's layout must
        // declare that id.
        yourCartItemRecyclerView = itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)
    }
}
