/*
 * On confirmation, blanks both stored reward values, then rebuilds the cart total from stored cart
 * products without the points discount.
 */
package com.obvomex.app14319.NewScreens

import android.content.DialogInterface

import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

internal class RemovePointsConfirmListener(private val parent: RemovePointsClickListener) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        SharedPreference.getInstance().putString(Constants.rewardDiscountAmount, "")
        SharedPreference.getInstance().putString(Constants.rewardPointsToCalculate, "")
        parent.activity.cTotal = 0f
        // Sums price × quantity over the cart. For example, "4.00"×1 and "3.00"×2 give 4.0 and
        // then 10.0, and the last setTotalForCart call receives 10.0. With no products,
        // setTotalForCart is not called.
        for (products in SharedPreference.getInstance().cartProductsArrayList) {
            parent.activity.cTotal += products.price_!!.toFloat() * products.quantity!!
            parent.activity.setTotalForCart(parent.activity.cTotal)
        }
    }
}
