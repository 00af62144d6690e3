package com.obvomex.app14319.Home.activity

import android.view.View
import android.widget.ListView

import androidx.appcompat.widget.SearchView

/**
 * Filters the multi-select list while the user types.
 */
class MultiSelectQueryListener internal constructor(
    private val outer: MultiSelectDialogClickListener,
    private val list: ListView
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(s: String): Boolean {
        return false
    }

    /**
     * Filters the shared activity adapter and shows the list again after each keystroke; the
     * checks follow their options into the filtered rows.
     */
    override fun onQueryTextChange(s: String): Boolean {
        outer.activity.adapter!!.run {
            keepChecks(list)
            getFilter().filter(s) { showChecks(list) }
        }
        list.setVisibility(View.VISIBLE)
        return false
    }

}
