package com.obvomex.app14319.Home.activity

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.CustomMenuPages
import com.obvomex.app14319.ModelClasses.StoreModel.Menu
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

class HomeActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    //API VARIABLES
    private var requestUrl = ""
    private var request = ""
    private var api: API? = null
    private var appsettings: AppSettings? = null

    // Menu
    private var fetchingMenu = false
    private var finalapipages = ""

    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        val input: String
        return when (apitype) {
            // Each branch builds an Ion request for one endpoint; an apitype matching none of them
            // yields null, so callers must handle a null builder.
            api!!.API_MENU -> {
                val jsonObject = JsonObject()
                if (SharedPreference.getInstance().selectedStore != null) {
                    // Missing store settings fall back to empty defaults
                    if ((((((SharedPreference.getInstance().selectedStore ?: StoreData())
                            .theme ?: Theme()).app_settings ?: AppSettings()).menu ?: Menu())
                            .default_menus ?: ArrayList()).isEmpty()
                    ) {
                        // An empty default_menus list sends an empty menu_name rather than failing
                        // on index 0.
                        jsonObject.addProperty("menu_name", "")
                    } else
                        jsonObject.addProperty(
                            "menu_name",
                            (((((SharedPreference.getInstance().selectedStore ?: StoreData())
                                .theme ?: Theme()).app_settings ?: AppSettings()).menu ?: Menu())
                                .default_menus ?: ArrayList())[0].toString()
                        )
                } else {
                    jsonObject.addProperty("menu_name", "")
                }
                input = jsonObject.toString()
                request = input
                requestUrl = apitype
                Log.e("REQUEST", jsonObject.toString())
                // fetchingMenu is set before the request is sent, so it is already true while the
                // menu call is in flight.
                fetchingMenu = true
                // Uses the caller's method with a JSON body, unlike the dashboard branch, which
                // ignores method and always issues GET.
                Ion.with(this).load(method, api!!.API_MENU)
                    .setTimeout(15000).setJsonObjectBody(jsonObject) as Builders.Any.B
            }
            api!!.API_GET_PRODUCT_CATEGORIES -> {
                val jsonObject = JsonObject()
                jsonObject.addProperty("type", "menu")
                input = jsonObject.toString()
                request = input
                requestUrl = apitype
                fetchingMenu = true
                Ion.with(this).load(method, api!!.API_GET_PRODUCT_CATEGORIES)
                    .setTimeout(15000).setJsonObjectBody(jsonObject) as Builders.Any.B
            }
            // The dashboard JSON is kept in request for logging or retry but is not attached to
            // the GET request.
            api!!.API_DASHBOARD -> {
                val jsonObject = JsonObject()
                jsonObject.addProperty("type", "dashboard")
                if (SharedPreference.getInstance().selectedStore != null) {
                    jsonObject.addProperty(
                        "currency",
                        SharedPreference.getInstance().selectedStore!!.currency
                    )
                } else {
                    // With no selected store the currency key is still sent, as an empty string,
                    // so the body always has the same shape.
                    jsonObject.addProperty("currency", "")
                }
                input = jsonObject.toString()
                request = input
                requestUrl = apitype
                Ion.with(this).load(Const.GET, api!!.API_DASHBOARD).setTimeout(15000)
            }
            // Unlike the other branches, the store fetch leaves requestUrl and request unchanged,
            // so they still hold the previous call's values.
            api!!.API_STORE -> {
                Ion.with(this).load(Const.GET, api!!.API_STORE)
                    .setTimeout(15000)
            }
            api!!.API_GET_COUNTRIES -> {
                requestUrl = apitype
                Ion.with(this)
                    .load(Const.GET, api!!.API_GET_COUNTRIES).setTimeout(15000)
            }
            api!!.API_WOOCOMMERCE_SETTINGS -> {
                requestUrl = apitype
                Ion.with(this)
                    .load(Const.GET, api!!.API_WOOCOMMERCE_SETTINGS).setTimeout(15000)
            }
            // finalapipages is compared as a plain string, so while it is still empty only an
            // apitype of "" reaches this branch; any api constant matched above wins first.
            finalapipages -> {
                fetchingMenu = true
                // appsettings must be set before this branch runs; if it is null the !! throws.
                val list = (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages())
                    .include ?: ArrayList()) as ArrayList<*>
                // The joined string is discarded, so the include list has no effect on the
                // request.
                list.joinToString(truncated = "...!")
                Ion.with(this).load(method, finalapipages).setTimeout(15000) as Builders.Any.B
            }
            // User details and redeem settings get a 30 second timeout; every other endpoint uses
            // 15 seconds.
            api!!.API_USER_DETAILS -> {
                requestUrl = apitype
                Ion.with(this)
                    .load(Const.GET, api!!.API_USER_DETAILS).setTimeout(30000)
            }
            api!!.REDEEM_POINTS_SETTINGS -> {
                // This branch stores apitype in request, not requestUrl, so requestUrl keeps its
                // earlier value.
                request = apitype
                Ion.with(this)
                    .load(Const.GET, api!!.REDEEM_POINTS_SETTINGS).setTimeout(30000)
            }
            else -> {
                null
            }
        }
    }


}
