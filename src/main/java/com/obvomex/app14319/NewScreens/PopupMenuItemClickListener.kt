package com.obvomex.app14319.NewScreens

import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.obvomex.app14319.Utils.SharedPreference

/**
 * Quantity picked in the cart row's popup: stored on the row's product, the cart saved, the rows
 * and the total refreshed.
 */
internal class PopupMenuItemClickListener(private val holder: NewCartAdapter.ViewHolder, private val view: View) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val adapter = holder.bindingAdapter as NewCartAdapter
        // Only the quantity selector's popup changes the cart; other menus are consumed with no
        // effect.
        if (view.id == adapter.selectQty!!.id) {
            // Menu titles must be whole numbers; the title becomes the quantity.
            holder.model.quantity = item.title.toString().toInt()
            SharedPreference.getInstance().setCartProductsArrayList(adapter.productArrayList)
            adapter.notifyDataSetChanged()
            adapter.computeTotal()
        }
        // true marks the click as handled for every item.
        return true
    }
}
