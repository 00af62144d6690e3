/*
 * Google Mobile Ads initialization listener that ignores the status it is given, so finishing
 * initialization triggers nothing further.
 */
package com.obvomex.app14319.Home.activity

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal object CategoryInitListener :
    OnInitializationCompleteListener {
    /**
     * The initialization status is never read.
     */
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
    }
}
