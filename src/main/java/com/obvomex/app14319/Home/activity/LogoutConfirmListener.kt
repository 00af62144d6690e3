/*
 * Positive-button listener that starts the logout API request through the activity's network
 * helper, as a GET with an empty JSON body.
 */
package com.obvomex.app14319.Home.activity

import android.content.DialogInterface

import com.obvomex.app14319.Utils.Const
import com.google.gson.JsonObject

internal class LogoutConfirmListener(private val handler: LogoutClickHandler) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        handler.activity.nc.NetworkAPICall(handler.activity.api!!.API_LOGOUT, true, Const.GET, JsonObject())
    }
}
