/*
 * Shows each string of list in a ViewHolder row and reports that row's checkbox to the Zoom
 * presenter as "1" when checked and "0" when unchecked.
 */
package com.obvomex.app14319.CustomViews

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.presenter.Zoom

class BrandsSelectAdapter(var context: Context, val list: Array<String>, var zoom: Zoom) : RecyclerView.Adapter<ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
        // The listener is set after bind and replaces any earlier one on a recycled row; only the
        // state is sent, not the position or the string.
        holder.brandcheck!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                zoom.data("1")
            }else{
                zoom.data("0")
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


}
