/*
 * onCreate writes its preferences first and only then starts the single store request, so whatever
 * the store answer triggers can read them. NetworkCall builds that request through getAPIB and
 * answers on SuccessCallBack or ErrorCallBack.
 */
package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.obvomex.app14319.BuildConfig
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import org.json.JSONArray
import org.json.JSONObject

/**
 * The launcher: writes the settings nothing else writes (the store's client id and secret from
 * res/values/settings.xml unless a site was picked before, the device's UDID, the app version and the
 * screen height), fetches the store and goes on as a site switch does (storeReceived), which routes to
 * the first screen.
 */
class SplashActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    private lateinit var nc: NetworkCall
    private val api = API.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preference = SharedPreference.getInstance()
        // The client id and secret are written only while the stored id is empty, so a pair saved
        // earlier survives every later launch; the secret alone is never checked.
        if (preference.getString(Constants.AMS_CLIENT_ID).isEmpty()) {
            preference.putString(Constants.AMS_CLIENT_ID, getString(R.string.store_client_id))
            preference.putString(Constants.AMS_CLIENT_SECRET, getString(R.string.store_client_secret))
        }
        // ANDROID_ID can come back null and is then stored as the empty string; the value is
        // rewritten on every launch.
        preference.putString("UDID", Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "")
        preference.putString(Constants.VERSIONNAME, BuildConfig.VERSION_NAME)
        // Height in pixels for the orientation the app launched in.
        preference.putInt(Constants.screenSize, resources.displayMetrics.heightPixels)
        nc = NetworkCall(this, this)
        nc.NetworkAPICall(api.API_STORE, true, Const.GET, JsonObject())
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Ignores apitype and always loads API_STORE with GET and a 15-second timeout.
        return Ion.with(this).load(Const.GET, api.API_STORE).setTimeout(15000)
    }

    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        storeReceived(jsonstring, apitype, "")
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Without a connection the splash stays on the back stack under NoInternetActivity; with
        // one, the error means no store, and the splash is finished. The toast shows the error
        // text in both cases.
        if (!Helper.isConnected(this)) startActivity(Intent(this, NoInternetActivity::class.java))
        else { startActivity(Intent(this, NoStoreFoundActivity::class.java)); finish() }
        Toast.makeText(this, jsonstring, Toast.LENGTH_LONG).show()
    }
}
