/*
 * Closes the given dialog on click and saves nothing.
 */
package com.obvomex.app14319.Home.activity

import android.app.Dialog
import android.view.View

class CancelDialogClickListener(dialog: Dialog) : View.OnClickListener {
    private val dialog: Dialog = dialog
    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
