/*
 * Completion callback for Google Mobile Ads initialization that ignores the reported status, so
 * nothing waits on or reacts to it.
 */
package com.obvomex.app14319.Home.activity

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object NewProductDetailsActivityOnInitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus?) {
    }

}
