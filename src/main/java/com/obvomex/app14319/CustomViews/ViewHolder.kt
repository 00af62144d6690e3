/*
 * Holds one brand row for a RecyclerView: it inflates brands_listview_item without attaching it to
 * parent, looks up the label and checkbox once in init, and bind only sets the label text.
 */
package com.obvomex.app14319.CustomViews

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.R

class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.brands_listview_item, parent, false)) {
    var name: TextView? = null
    var brandcheck: CheckBox? = null

    init {
        name = itemView.findViewById(R.id.brandlabel)
        brandcheck = itemView.findViewById(R.id.brandcheck)
    }

    fun bind(movie: String) {
        name?.text = movie
    }
}
