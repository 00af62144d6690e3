/*
 * Shows a nullable list of RecentlyModel items using the same recently_item_single_view layout as
 * RecentlyViewAdapter, wrapped in YourCartViewHolder. Rows are inflated in onCreateViewHolder and
 * filled in onBindViewHolder. A null list gives a count of zero.
 */
package com.obvomex.app14319.dashboardAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.R
import com.obvomex.app14319.dashboardDemoModel.RecentlyModel

import java.util.ArrayList

class YourCartViewAdapter(internal var mContext: Context, internal var mValues: ArrayList<RecentlyModel>?) : RecyclerView.Adapter<YourCartViewAdapter.YourCartViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YourCartViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recently_item_single_view, parent, false)
        return YourCartViewHolder(view)
    }
    override fun onBindViewHolder(holder: YourCartViewHolder, position: Int) {
        // RecyclerView binds only positions below getItemCount, so the !! is reached only when
        // mValues is non-null.
        val model = mValues!![position]
        // model.text goes to the name and both price views alike.
        holder.productName.text = model.text
        holder.productSalePrice.text = model.text
        holder.productOriginalPrice.text = model.text
    }

    override fun getItemCount(): Int {
        return if (mValues != null) mValues!!.size else 0
    }

    /**
     * The views are typed as TextView through generic findViewById rather than cast to
     * AppTextViewMedium, so any TextView subclass at these ids fits.
     */
    inner class YourCartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var productName: TextView = itemView.findViewById(R.id.productName)
        var productImage: ImageView = itemView.findViewById(R.id.blogImage)
        var productSalePrice: TextView = itemView.findViewById(R.id.productSalePrice)
        var productOriginalPrice: TextView = itemView.findViewById(R.id.productOriginalPrice)


    }
}
