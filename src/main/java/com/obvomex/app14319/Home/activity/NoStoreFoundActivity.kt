/*
 * Screen shown while no store is selected: it starts the location service and, on each retry tap,
 * either opens HomeActivity when a store is already saved or asks the server for one. It
 * implements NetworkCall's callback, building the request in getAPIB and handling the reply in
 * SuccessCallBack, where a parsed store is saved to shared preferences with its currency symbol
 * before moving to Home. getAPIB also records the request body and URL so a parse failure can
 * attach them to the crash report. Back has to be pressed twice within TIME_INTERVAL to close the
 * screen.
 */
package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.services.LocationService
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONObject

class NoStoreFoundActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    private var api: API? = null
    internal lateinit var nc: NetworkCall
    private var store: StoreData? = null
    internal lateinit var retry: Button
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * never closes the screen.
     */
    private var time: Long = 0
    private val TIME_INTERVAL = 2000L // # milliseconds, desired time passed between two back presses.
    /**
     * Filled in getAPIB and read only when a parse failure is reported to Crashlytics.
     */
    private var request:String = ""
    private var requestUrl:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_store_found)
        initView()
    }

    private fun initView() {
        api = API.getInstance()
        nc = NetworkCall(this, this)

        startService(Intent(this, LocationService::class.java))
        retry = findViewById(R.id.retry)
        retry.setOnClickListener {
            getStore()
        }
    }

    private fun getStore() {

        val sp = SharedPreference.getInstance()

        // A store saved earlier skips the network call and goes straight to Home.
        if (sp.getSelectedStore() != null) {
            val intent = Intent(this@NoStoreFoundActivity, HomeActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            // The empty JsonObject is passed because getAPIB builds the real body itself.
            nc.NetworkAPICall(api!!.API_STORE, true, Const.GET, JsonObject())
        }
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_STORE) {
            val `object` = JsonObject()
            `object`.addProperty("type", "getstore")

            // countrycode is always sent: the detected country when it is non-null and non-empty,
            // otherwise an empty string, so a missing and a blank preference produce the same
            // request.
            if(SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY)!=null){
                if(SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY)!=""){
                    `object`.addProperty("countrycode", SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY))
                }else{
                    `object`.addProperty("countrycode", "")
                }
            }else{
                `object`.addProperty("countrycode", "")
            }

            this.request = `object`.toString()
            this.requestUrl = apitype
            Log.e("REQUEST", `object`.toString())
            // The request gets a 15000 ms timeout and carries the type/countrycode JSON as its
            // body.
            return Ion.with(this)
                    .load(api!!.API_STORE)
                    .setTimeout(15000)
                    .setJsonObjectBody(`object`) as Builders.Any.B
        }
        // Any other api type gets no builder from this screen.
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_STORE) {
            val gson = Helper.getGson(StoreData::class.java)
            // success is compared as a string with Const.TRUE; any other value sends the server
            // message to ErrorCallBack.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val data = jsonstring.getJSONObject(Const.DATA)
                try {
                    store = gson.fromJson(data.toString(), StoreData::class.java)
                    SharedPreference.getInstance().setSelectedStore(store)
                    api = API.getInstance()
                    // The currency symbol is read back from the store just saved, so it matches
                    // what getSelectedStore returns later.
                    SharedPreference.getInstance()
                            .putString(Constants.currencySymbolKey, SharedPreference.getInstance().getSelectedStore()!!.getCurrency_symbol().toString() + "")

                    val intent = Intent(this@NoStoreFoundActivity, HomeActivity::class.java)
                    startActivity(intent)
                    finish()

                } catch (ex: JsonParseException) {
                    ex.printStackTrace()
                    Crashlytics.setString("requestUrl",this.requestUrl)
                    Crashlytics.setString("request",this.request)
                    Crashlytics.setString("reason","${ex.message}---->${ex.cause}")
                    com.crashlytics.android.Crashlytics.logException(ex)
                    // The error screen opens on top; this activity is not finished, so returning
                    // to it allows another retry.
                    startErrorActivity()
                    return
                }

            } else {
                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }
        }
    }

    /**
     * [startErrorActivity] method to trigger Error Activity
     * */
    private fun startErrorActivity() {

        val intent = Intent(this@NoStoreFoundActivity, ErrorActivity::class.java)
        startActivity(intent)
    }

    /**
     * Left empty: a failed lookup leaves the user on this screen with the retry button.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    override fun onBackPressed() {
        closeActivityWithDoubleClick()
    }

    private fun closeActivityWithDoubleClick() {
        // Example: a press at 10000 ms stores time=10000; a second press at 11500 ms satisfies
        // 10000+2000 > 11500 and finishes, while a press at 12500 ms only shows the toast again
        // and resets time.
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
            return
        } else {
            Toast.makeText(this@NoStoreFoundActivity, getString(R.string.tap_exit), Toast.LENGTH_SHORT).show()
        }

        time = System.currentTimeMillis()
    }
}
