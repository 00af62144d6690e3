/*
 * Screen that shows the no_internet layout and implements NetworkCall.MyNetworkCallBack with empty
 * handlers, so it builds no requests and ignores every response or error.
 */
package com.obvomex.app14319.Home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NoInternetActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_internet)
        initViews()
    }

    private fun initViews() {
    }


    override fun ErrorCallBack(jsonstring: String, apitype: String) {


    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {

    }


    /**
     * Returns null for every apitype, so no Ion request builder is offered.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return null
    }

    /**
     * Success responses are ignored, and the JSONException declaration is kept even though nothing
     * is parsed here.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
            jsonstring: JSONObject,
            apitype: String,
            method: String,
            jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
    }
}
