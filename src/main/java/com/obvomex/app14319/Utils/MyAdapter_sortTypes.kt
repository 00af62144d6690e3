/*
 * Shows the sort option labels as a list and, when a row is tapped, tells the hosting
 * ActivityShorting which label and sort key were chosen. onBindViewHolder sets each row's label,
 * then attaches a click listener whose key depends only on the row's position. The listener reads
 * the label back from the TextView at click time, so the label must already be bound.
 */
package com.obvomex.app14319.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.Home.activity.ActivityShorting
import com.obvomex.app14319.R

import java.util.ArrayList

/**
 * The labels in sortingResultArrayList must be in the same order as the keys in onBindViewHolder,
 * because the key comes from the position, not the text. For example, the label at index 4 is
 * always sent with "price".
 */
class MyAdapter_sortTypes(internal var context: Context, internal var sortingResultArrayList: ArrayList<String>) : RecyclerView.Adapter<MyAdapter_sortTypes.MyViewHolder>() {

    internal var arrayList: ArrayList<String>? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var header_id: TextView
        internal var ll_shorting: RelativeLayout

        init {

            header_id = itemView.findViewById(R.id.header_id)
            ll_shorting = itemView.findViewById(R.id.ll_shorting)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAdapter_sortTypes.MyViewHolder {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_sort_types, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyAdapter_sortTypes.MyViewHolder, position: Int) {

        holder.header_id.text = sortingResultArrayList[position]

        // Each row position maps to a fixed sort key
        when (position) {
            // The cast runs only when the row is tapped, so a context that is not an
            // ActivityShorting fails at that moment, not when the adapter is built.
            0 -> holder.ll_shorting.setOnClickListener { (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "rating") }
            1 -> holder.ll_shorting.setOnClickListener { (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "menu_order") }
            2 -> holder.ll_shorting.setOnClickListener { (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "popularity") }
            3 -> holder.ll_shorting.setOnClickListener { (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "date") }
            4 -> holder.ll_shorting.setOnClickListener { (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "price") }
            5 -> holder.ll_shorting.setOnClickListener { (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "price-desc") }
        }


    }

    /**
     * Every label in the list becomes a row, but the when block gives listeners only to positions
     * 0 to 5.
     */
    override fun getItemCount(): Int {
        return sortingResultArrayList.size
    }
}
