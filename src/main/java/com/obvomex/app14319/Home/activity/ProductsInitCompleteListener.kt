/*
 * Singleton completion callback for Google Mobile Ads initialization; it ignores the reported
 * InitializationStatus, so completion triggers no action.
 */
package com.obvomex.app14319.Home.activity

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal object ProductsInitCompleteListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
    }
}
