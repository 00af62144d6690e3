/*
 * Cancel listener that does nothing, shared as a singleton object.
 */
package com.obvomex.app14319.Home.activity

import android.content.DialogInterface

internal object NoOpCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {}
}
