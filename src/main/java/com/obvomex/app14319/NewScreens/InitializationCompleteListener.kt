/*
 * Registers an empty callback for ad SDK initialization, so finishing initialization triggers no
 * further work here.
 */
package com.obvomex.app14319.NewScreens

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal object InitializationCompleteListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus?) {}
}
