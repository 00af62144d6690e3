/*
 * Negative-button listener for the logout dialog that only dismisses the dialog held by the
 * handler's activity.
 */
package com.obvomex.app14319.Home.activity

import android.content.DialogInterface

internal class LogoutCancelListener(private val handler: LogoutClickHandler) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        handler.activity.deleteDialog?.dismiss()
    }
}
