/*
 * Stateless dialog click listener whose onClick ignores every button press.
 */
package com.obvomex.app14319.Home.activity

import android.content.DialogInterface

internal object CancelPopupClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
