/*
 * Row holder for a titled section that contains its own horizontally scrolling list. The adapter
 * supplies the context and the full SaleItemModel list when it creates the holder. bindData later
 * takes one model for the title and fills the inner list from the stored list.
 */
package com.obvomex.app14319.dashboardViewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Dashboard_Item_Type
import com.obvomex.app14319.R
import com.obvomex.app14319.dashboardAdapter.RecentlyViewAdapter
import com.obvomex.app14319.dashboardDemoModel.SaleItemModel

class DashboardHorizontalRecyclerView : RecyclerView.ViewHolder {
    var horizontalViewLay: ConstraintLayout
    var dashboardItemType: TextView
    var dashboardItemTypeBtn: TextView
    var dashboard_horizontal_RecyclerView: RecyclerView
    internal var mContext: Context
    /**
     * The stored list, not the model passed to bindData, fills the inner list.
     */
    internal var arrayList1: ArrayList<SaleItemModel>

    constructor(itemView: View, mContext: Context, arrayList1: ArrayList<SaleItemModel>) : super(itemView) {
        dashboard_horizontal_RecyclerView = itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)
        dashboardItemType = itemView.findViewById(R.id.dashboardItemType)
        dashboardItemTypeBtn = itemView.findViewById(R.id.dashboardItemTypeBtn)
        horizontalViewLay = itemView.findViewById(R.id.horizontalViewLay)
        this.mContext = mContext
        this.arrayList1 = arrayList1
    }

    /**
     * Only item_type RECENTLY_VIEWD_SECTION is handled. Any other value leaves the views
     * untouched.
     */
    fun bindData(saleItemModel: SaleItemModel,item_type:Int) {
        when(item_type)
        {
            Dashboard_Item_Type.RECENTLY_VIEWD_SECTION ->{
                dashboardItemType.text = saleItemModel.text
                // The click listener is on the title text, not on the separate button view.
                dashboardItemType.setOnClickListener {
                    Toast.makeText(mContext, "dashboard is clicked", Toast.LENGTH_SHORT).show()
                }

                // Each bind creates a new adapter and layout manager, which replace the previous
                // ones on this holder.
                val adapter = RecentlyViewAdapter(mContext, arrayList1)
                // Tells the RecyclerView that changes to the adapter's content will not change its
                // own size.
                dashboard_horizontal_RecyclerView.setHasFixedSize(true)
                // reverseLayout is false, so items run left to right starting at index 0.
                dashboard_horizontal_RecyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                dashboard_horizontal_RecyclerView.setAdapter(adapter)
                // The inner list does not send nested scroll events to its parent.
                dashboard_horizontal_RecyclerView.setNestedScrollingEnabled(false)
            }

        }
    }
}
