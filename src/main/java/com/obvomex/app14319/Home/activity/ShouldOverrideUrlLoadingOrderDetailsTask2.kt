/*
 * Timer task that requests API_ORDER_DETAILS as a POST with an empty JSON body through the
 * client's activity.
 */
package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.Utils.Const
import com.google.gson.JsonObject
import java.util.TimerTask

class ShouldOverrideUrlLoadingOrderDetailsTask2 internal constructor(private val client: WebViewActivity.CustomWebViewClient) : TimerTask() {
    /**
     * Called from the Timer's background thread; the activity's api must be non-null by then,
     * since it uses !!.
     */
    override fun run() {
        client.activity.nc.NetworkAPICall(
            client.activity.api!!.API_ORDER_DETAILS,
            false,
            Const.POST,
            JsonObject()
        )
    }
}
