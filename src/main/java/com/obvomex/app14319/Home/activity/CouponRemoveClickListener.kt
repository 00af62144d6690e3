/*
 * Asks the user to confirm removing an applied coupon and, on Yes, shows the coupon entry views
 * again and adds the discount back to the cart total. The dialog title shows the applied code
 * text. Both buttons share one listener that acts only on the positive button, so Cancel just
 * closes the dialog. The new total is rebuilt from the text of finalcartvalue, with whitespace
 * trimmed and commas removed, and then passed to setTotalForCart.
 */
package com.obvomex.app14319.Home.activity

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.obvomex.app14319.R

internal class CouponRemoveClickListener(private val cartActivity: CartActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(cartActivity)
        builder.setTitle(cartActivity.codeApplied.text)
        builder.setMessage(cartActivity.getString(R.string.want_remove_coupon))

        val dialogClickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    cartActivity.couponLay.visibility = View.VISIBLE
                    cartActivity.couponAppliedLinear.visibility = View.GONE
                    cartActivity.couponCode.setText("")
                    val s = cartActivity.finalcartvalue.toString()
                    // Strip leading and trailing whitespace
                    var i = 0
                    var len = s.length - 1
                    var startFound = false
                    // Works like trim(): characters whose code is at or below the space character
                    // are dropped from both ends. For an all-whitespace string, i passes len and
                    // the substring is empty.
                    while (i <= len) {
                        val value = s[if (!startFound) i else len].code <= ' '.code
                        if (!startFound) {
                            if (!value) {
                                startFound = true
                            } else
                                i++
                        } else {
                            if (!value) {
                                break
                            }
                            len--
                        }
                    }
                    var total = s.subSequence(i, len + 1).toString()
                    // Commas are removed as grouping separators, e.g. "1,250.50" becomes
                    // "1250.50". An empty or non-numeric string makes toFloat throw
                    // NumberFormatException.
                    total = total.replace(",", "")
                    // Example: a shown total of 1250.50 with a discount of 50 gives 1300.50.
                    val cartTotal = total.toFloat() + cartActivity.discount
                    // The discount is reset after it is added back, so running this branch again
                    // cannot add the same discount twice.
                    cartActivity.discount = 0f
                    cartActivity.setTotalForCart(cartTotal)
                }
            }
        }

        builder.setPositiveButton(cartActivity.getString(R.string.yes), dialogClickListener)
        builder.setNegativeButton(cartActivity.getString(R.string.cancel_capital), dialogClickListener)
        val alert: AlertDialog = builder.create()
        alert.show()
    }
}
