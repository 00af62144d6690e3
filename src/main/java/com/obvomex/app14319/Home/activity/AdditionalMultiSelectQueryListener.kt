package com.obvomex.app14319.Home.activity

import android.view.View
import android.widget.ListView
import androidx.appcompat.widget.SearchView

class AdditionalMultiSelectQueryListener(listener: MultiSelectClickListener?, list: ListView) : SearchView.OnQueryTextListener {
    private val listener: MultiSelectClickListener? = listener
    private val list: ListView? = list
    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit handling to SearchView.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Filters the adapter held on the activity, which keeps the checks by option; they then
        // follow their options into the filtered rows.
        listener!!.activity!!.adapter!!.run {
            keepChecks(list!!)
            filter.filter(newText) { showChecks(list) }
        }
        list!!.visibility = View.VISIBLE
        return false
    }

}
