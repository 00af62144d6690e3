/*
 * Closes the multi-select dialog when cancel is tapped, without saving any checks.
 */
package com.obvomex.app14319.Home.activity

import android.app.Dialog
import android.view.View

internal class MultiSelectCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
