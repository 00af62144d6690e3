/*
 * On confirmation, drops the stored coupon and blanks COUPON_SUM, then rebuilds the cart total
 * from stored cart products without any discount.
 */
package com.obvomex.app14319.NewScreens

import android.content.DialogInterface

import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

internal class RemoveCouponConfirmListener (private val parent: RemoveCouponClickListener) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        SharedPreference.getInstance().removeCoupon()
        SharedPreference.getInstance().putString(Constants.COUPON_SUM, "")
        parent.activity.cTotal = 0f
        // The total is the sum of price × quantity. For example, "2.50"×2 then "1.00"×3 gives 5.0
        // and then 8.0, and setTotalForCart runs after each item, ending with 8.0. An empty cart
        // leaves cTotal at 0 and setTotalForCart is not called.
        for (products in SharedPreference.getInstance().cartProductsArrayList) {
            parent.activity.cTotal += products.price_!!.toFloat() * products.quantity!!
            parent.activity.setTotalForCart(parent.activity.cTotal)
        }
    }
}
