/*
 * Shows a nullable list of RecentlyModel items in a RecyclerView. onCreateViewHolder inflates
 * featured_item_single_view into a FeaturesViewHolder, which looks up its child views once.
 * onBindViewHolder then fills those views for each position. getItemCount reports zero for a null
 * list, so no row is bound then.
 */
package com.obvomex.app14319.dashboardAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.R
import com.obvomex.app14319.dashboardDemoModel.RecentlyModel

import java.util.ArrayList

class FeaturedViewAdapter(internal var mContext: Context, internal var mValues: ArrayList<RecentlyModel>?) : RecyclerView.Adapter<FeaturedViewAdapter.FeaturesViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.featured_item_single_view, parent, false)
        return FeaturesViewHolder(view)
    }
    override fun onBindViewHolder(holder: FeaturesViewHolder, position: Int) {
        // The !! does not throw for a null list: RecyclerView binds only positions below
        // getItemCount, which is zero in that case.
        val model = mValues!![position]
        // The same text field of the model fills the name and both price views.
        holder.productName.text = model.text
        holder.productSalePrice.text = model.text
        holder.productOriginalPrice.text = model.text

        // Only the final row has the background of lay cleared, for example position 4 in a list
        // of five; resource id 0 means no background.
        if (position==mValues!!.size-1) {
            holder.lay.setBackgroundResource(0)
        }
    }

    override fun getItemCount(): Int {
        return if (mValues != null) mValues!!.size else 0
    }

    /**
     * Each lookup and cast runs once per inflated row, and the holder is reused when the row is
     * rebound to another position.
     */
    inner class FeaturesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var productName: AppTextViewMedium = itemView.findViewById<View>(R.id.productName) as AppTextViewMedium
        var productImage: ImageView = itemView.findViewById<View>(R.id.blogImage) as ImageView
        var productSalePrice: AppTextViewMedium = itemView.findViewById<View>(R.id.productSalePrice) as AppTextViewMedium
        var productOriginalPrice: AppTextViewMedium = itemView.findViewById<View>(R.id.productOriginalPrice) as AppTextViewMedium
        internal var lay: LinearLayout = itemView.findViewById<View>(R.id.lay) as LinearLayout

    }
}
