/*
 * Binds a non-null list of SaleItemModel items to rows inflated from sale_item_single_view.
 * SaleItemViewHolder holds the looked-up child views, and onBindViewHolder fills them. Unlike the
 * nullable adapters here, mValues cannot be null, so getItemCount reads its size directly and an
 * empty list gives zero rows.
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

class SaleItemViewAdapter(internal var mContext: Context, internal var mValues: ArrayList<SaleItemModel>) : RecyclerView.Adapter<SaleItemViewAdapter.SaleItemViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SaleItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sale_item_single_view, parent, false)
        return SaleItemViewHolder(view)
    }
    override fun onBindViewHolder(holder: SaleItemViewHolder, position: Int) {
        // position comes from RecyclerView and stays below mValues.size. If mValues is changed
        // without notifying the adapter, the position can fall out of range.
        val model = mValues[position]
        // All three text views receive model.text.
        holder.productName.text = model.text
        holder.productSalePrice.text = model.text
        holder.productOriginalPrice.text = model.text
    }
    override fun getItemCount(): Int {
        return mValues.size
    }

    /**
     * Views are found once per created holder and reused when the row is rebound to another
     * position.
     */
    inner class SaleItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var productName: AppTextViewMedium = itemView.findViewById<View>(R.id.productName) as AppTextViewMedium
        var productImage: ImageView = itemView.findViewById<View>(R.id.blogImage) as ImageView
        var productSalePrice: AppTextViewMedium = itemView.findViewById<View>(R.id.productSalePrice) as AppTextViewMedium
        var productOriginalPrice: AppTextViewMedium = itemView.findViewById<View>(R.id.productOriginalPrice) as AppTextViewMedium
    }
}
