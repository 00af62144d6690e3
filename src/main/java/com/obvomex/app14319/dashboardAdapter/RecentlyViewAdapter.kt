/*
 * Displays a nullable list of SaleItemModel items. onCreateViewHolder inflates
 * recently_item_single_view into a RecentlyViewHolder that caches its child views, and
 * onBindViewHolder copies each model's text into them. With a null list, getItemCount returns
 * zero, so nothing is created or bound.
 */
package com.obvomex.app14319.dashboardAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.R
import com.obvomex.app14319.dashboardDemoModel.SaleItemModel

import java.util.ArrayList

class RecentlyViewAdapter(internal var mContext: Context, internal var mValues: ArrayList<SaleItemModel>?) : RecyclerView.Adapter<RecentlyViewAdapter.RecentlyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentlyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recently_item_single_view, parent, false)
        return RecentlyViewHolder(view)
    }
    override fun onBindViewHolder(holder: RecentlyViewHolder, position: Int) {
        // The !! does not throw for a null list because RecyclerView binds no position at or
        // beyond getItemCount, which is zero then.
        val model = mValues!![position]
        // Name, sale price and original price all show the same model.text, and productImage keeps
        // what the layout gives it.
        holder.productName.text = model.text
        holder.productSalePrice.text = model.text
        holder.productOriginalPrice.text = model.text
    }

    override fun getItemCount(): Int {
        return if (mValues != null) mValues!!.size else 0
    }

    /**
     * Each lookup and cast runs once per inflated row. A layout lacking one of these ids, or
     * holding another view type there, fails at this point.
     */
    inner class RecentlyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var productName: AppTextViewMedium = itemView.findViewById<View>(R.id.productName) as AppTextViewMedium
        var productImage: ImageView = itemView.findViewById<View>(R.id.blogImage) as ImageView
        var productSalePrice: AppTextViewMedium = itemView.findViewById<View>(R.id.productSalePrice) as AppTextViewMedium
        var productOriginalPrice: AppTextViewMedium = itemView.findViewById<View>(R.id.productOriginalPrice) as AppTextViewMedium
    }
}
