/*
 * Inflates variation_item rows for a RecyclerView, reporting a fixed count of four items.
 * onBindViewHolder leaves each row as inflated, and ViewHolder adds nothing to the base holder.
 */
package com.obvomex.app14319.NewScreens

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.R

class VariationAdapter(var mContext: Context) :
    RecyclerView.Adapter<VariationAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.variation_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count does not depend on any data, so four rows always appear.
        return 4
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
