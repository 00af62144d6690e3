/*
 * Row holder that caches a view-all text and a nested sale-item list. Wiring them up is left to
 * the code that binds the row.
 */
package com.obvomex.app14319.dashboardViewHolder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.R

class SaleItemView : RecyclerView.ViewHolder {
    var viewAllSaleItem: TextView
    /**
     * The list is star-projected and starts as null. Nothing in this class ever assigns it.
     */
    internal var arrayList: ArrayList<*>? = null
    var saleItemRecyclerView: RecyclerView

    constructor(itemView: View) : super(itemView) {
        viewAllSaleItem = itemView.findViewById(R.id.viewAllSaleItem)
        saleItemRecyclerView = itemView.findViewById(R.id.saleItemRecyclerView)
    }
}
