package com.obvomex.app14319.Home.activity

import android.view.View
import android.widget.ListView

import androidx.appcompat.widget.SearchView

/**
 * Filters the shipping options list as the user types.
 */
internal class ShippingQueryListener(private val activity: NewCheckoutActivity,private val lv: ListView) :
    SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean {
        // Returning false leaves submit handling to the SearchView default.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Filtering runs asynchronously, so the list may update after this returns; the checks
        // then follow their options into the filtered rows.
        activity!!.shippingAdapter!!.run {
            keepChecks(lv)
            getFilter().filter(newText) { showChecks(lv) }
        }
        lv.setVisibility(View.VISIBLE)
        return false
    }
}
