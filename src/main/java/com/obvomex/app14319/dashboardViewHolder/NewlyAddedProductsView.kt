/*
 * Row holder that only caches a nested RecyclerView for newly added items. Its adapter and layout
 * manager are set elsewhere.
 */
package com.obvomex.app14319.dashboardViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.R

class NewlyAddedProductsView : RecyclerView.ViewHolder {
    var  newlyAddedItemRecyclerView: RecyclerView

    constructor(itemView: View) : super(itemView) {
        newlyAddedItemRecyclerView = itemView.findViewById(R.id.newlyAddedItemRecyclerView)
    }
}
