package com.obvomex.app14319.NewScreens

import android.content.DialogInterface

import com.obvomex.app14319.Utils.SharedPreference

/**
 * "Yes" on the cart row's delete dialog: the product leaves the cart, the cart is saved, the rows
 * and the total are refreshed.
 */
internal class DeleteDialogClickListener(private val holder: NewCartAdapter.ViewHolder) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val adapter = holder.bindingAdapter as NewCartAdapter
        // remove drops the first entry equal to the row's model, leaving later duplicates in
        // place.
        adapter.productArrayList.remove(holder.model)
        // The cart is saved before the refresh, so the stored cart matches the rows shown.
        SharedPreference.getInstance().setCartProductsArrayList(adapter.productArrayList)
        adapter.notifyDataSetChanged()
        adapter.computeTotal()
    }
}
