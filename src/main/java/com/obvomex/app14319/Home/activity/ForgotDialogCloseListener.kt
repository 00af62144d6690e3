/*
 * Click listener that dismisses the given dialog and sets applyCouponClicked on CartActivity back
 * to false.
 */
package com.obvomex.app14319.Home.activity

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class ForgotDialogCloseListener(private val cartActivity: CartActivity, private val alert: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        alert.dismiss()
        cartActivity.applyCouponClicked = false
    }
}
