package com.obvomex.app14319.Home.activity

import android.text.Html
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.GenericDrawer.Data
import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app14319.ModelClasses.PagesData
import com.obvomex.app14319.ModelClasses.RedeemPointsSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.Title
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    private var api: API? = null
    internal var dashboardItems: DashboardItems? = null
    private var fetchingMenu = false
    lateinit var homeContainer: FrameLayout
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings?>
    var subscription_add_ons =
        SubscriptionAddOns() //Used to get the subscription add-ons object from store.
    lateinit var spMain: SharedPreference
    private var thread: Thread? = null
    var drawerItems: DrawerItems? = null
        get() {
            return field
        }
        set(drawerItems) {
            field = drawerItems
        }

    private var packagesArray: Array<Data>? = null
    lateinit var masterCountryCodeListList: ArrayList<Countries?>
    lateinit var pagedata: ArrayList<PagesData>
    private var lan: String? = null
    private var first: String? = null
    private var second: String? = null
    private var redeem: RedeemPointsSettings? = null
    private var store: StoreData? = null
    private var title: String? = null
    private var initial_launch = false
    private var request = ""
    private var requestUrl = ""
    private var finalapipages = ""
    private var getname: String? = null

    // Handles the responses of the API calls, picked by apitype.
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_MENU) {
            val gson: Gson = Helper.getGson(DrawerItems::class.java)
            // The flag is cleared before parsing, so a failed parse still ends the menu-fetching
            // state.
            fetchingMenu = false
            try {
                // Drawer data comes from the array argument, not the JSON object. An empty array
                // gives a drawer with no entries, not an error.
                packagesArray = gson.fromJson(jsonArray.toString(), Array<Data>::class.java)
                drawerItems = DrawerItems()
                drawerItems!!.setData(packagesArray)
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                // On a parse failure the menu is not configured and no fragment is added; the
                // earlier drawerItems value is kept as it was.
                return
            }
            val t11 = Thread {
                val appDataBase: AppDataBase =
                    AppDataBase.getAppDatabase(this@HomeActivity)
                appDataBase.drawerItemsDao()
                    .insert(drawerItems!!)
                val arrayList_ =
                    AppDataBase.getAppDatabase(
                        this@HomeActivity
                    ).drawerItemsDao().drawer
                runOnUiThread { }
            }
            t11.start()
            try {
                // The join blocks this callback until the drawer row is stored and read back, so
                // confMenu and addFrag only run after the database holds the new menu.
                t11.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            confMenu()
            addFrag()
        } else if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            val gson2: Gson = Helper.getGson(DrawerItems::class.java)
            fetchingMenu = false
            try {
                packagesArray = gson2.fromJson(jsonArray.toString(), Array<Data>::class.java)
                drawerItems = DrawerItems()
                drawerItems!!.setData(packagesArray)
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                return
            }
            val t2 = Thread {
                val appDataBase: AppDataBase =
                    AppDataBase.getAppDatabase(this@HomeActivity)
                appDataBase.drawerItemsDao()
                    .insert(drawerItems!!)
                val arrayList_ =
                    AppDataBase.getAppDatabase(
                        this@HomeActivity
                    ).drawerItemsDao().drawer
                runOnUiThread { }
            }
            t2.start()
            try {
                // Same ordering as the API_MENU branch: the stored drawer must exist before
                // confMenu and addFrag run.
                t2.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            confMenu()
            addFrag()
        } else if (apitype == api!!.API_DASHBOARD) {
            val gson4 = Helper.getGson(DashboardItems::class.java)
            val homeFragment: HomeFragment? =
                supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
            try {
                // The fragment may be absent or not yet laid out. The resulting exception is
                // ignored, so a missing fragment never stops the dashboard from saving.
                if (null != homeFragment!!.swipRefreshLay) {
                    homeFragment.swipRefreshLay!!.isRefreshing = false
                }
            } catch (ex: Exception) {
            }
            // Existing dashboard rows are deleted before the new ones are inserted. Any error is
            // swallowed, so inserts still run on top of the old rows.
            val t6 = Thread(Runnable {
                try {
                    if (AppDataBase.getAppDatabase(
                            ctx
                        ).dashboardItemsDao()
                            .dashboardArrayList != null
                    ) {
                        AppDataBase.getAppDatabase(
                            ctx
                        ).dashboardItemsDao().delete(
                            AppDataBase.getAppDatabase(
                                ctx
                            ).dashboardItemsDao().dashboardArrayList,
                        )
                    }
                } catch (ex: Exception) {
                }
            })
            t6.start()
            try {
                // Joining here makes sure the delete finishes before the first insert thread
                // starts, so new rows are not removed by it.
                t6.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            val data_ = ArrayList<DashboardItems>()
            val len = jsonArray.length()
            var i = 0
            // Each item gets its own insert thread, which is joined before the next item is
            // parsed. The thread reads the shared dashboardItems field when it runs, so the join
            // keeps it inserting the current item and not a later one.
            while (i < len) {
                try {
                    dashboardItems = gson4.fromJson(jsonArray.get(i).toString(), DashboardItems::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A bad item stops the whole response: items before it stay stored, and
                    // neither setDashboardRecyclerview nor updateRecyclerview is called.
                    return
                }
                try {
                    thread = Thread(Runnable {
                        AppDataBase.getAppDatabase(
                            this@HomeActivity
                        ).dashboardItemsDao()
                            .insert(dashboardItems!!)
                    })
                    Log.e("eee", thread.toString() + "")
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e1: Exception) {
                    }
                }
                try {
                    thread!!.start()
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e1: Exception) {
                    }
                }
                try {
                    thread!!.join()
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (ex: Exception) {
                    }
                }
                try {
                    data_.add(dashboardItems!!)
                } catch (e1: Exception) {
                }
                i++
            }
            // The first load builds the dashboard list; later loads, such as a swipe refresh, only
            // update it.
            if (initial_launch) {
                setDashboardRecyclerview()
            } else {
                updateRecyclerview()
            }
        } else if (apitype == api!!.API_STORE) {
            val gson = Helper.getGson(StoreData::class.java)
            try {
                store = gson.fromJson(jsonstring.toString(), StoreData::class.java)
                // The parsed store is saved before the steps below, so they read it back from
                // SharedPreference rather than from the local field.
                SharedPreference.getInstance().selectedStore = store
                //=============================Start code for currency symbol========================================

                try {
                    val cs: String = SharedPreference.getInstance().selectedStore!!.currency_symbol.toString()
                    SharedPreference.getInstance().putString(Constants.currencySymbolKey, cs)
                    // The symbol is stored raw and decoded from HTML entities for display, so an
                    // entity such as "&#36;" is shown as "$".
                    Constants.currencySymbol =
                        Html.fromHtml(SharedPreference.getInstance().getString(Constants.currencySymbolKey)).toString()
                } catch (e: Exception) {
                }

                try {
                    SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, true)
                } catch (e: Exception) {
                }
                //=============================Ends code for currency symbol========================================
                //===================================Starts code for admob========================================
                api = API.getInstance()
                try {
                    // Only the first entry of dashboard_page_ads is used. Its position is matched
                    // case-sensitively: "top" goes into adViewTop, "bottom" into adViewBottom, and
                    // any other value adds no banner. A missing theme, monetization or ad list
                    // throws inside this try, so no ad is shown and the store still loads.
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null) {
                        if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_toggle == 1) {
                            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!![0].ad_position.equals("top", ignoreCase = false)) {
                                val mAdView = AdView(this@HomeActivity)
                                mAdView.adSize = AdSize.BANNER
                                mAdView.adUnitId =
                                    SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!![0].ad_unit_id

                                val container: RelativeLayout = findViewById(com.obvomex.app14319.R.id.adViewTop)
                                container.addView(mAdView)
                                mAdView.loadAd(AdRequest.Builder().build())
                            } else {
                                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!![0].ad_position.equals("bottom", ignoreCase = false)) {
                                    val mAdView = AdView(this@HomeActivity)
                                    mAdView.adSize = AdSize.BANNER
                                    mAdView.adUnitId =
                                        SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!![0].ad_unit_id

                                    val container: RelativeLayout = findViewById(com.obvomex.app14319.R.id.adViewBottom)
                                    container.addView(mAdView)
                                    mAdView.loadAd(AdRequest.Builder().build())
                                }
                            }
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                spMain = SharedPreference.getInstance()
                //========================== new subscription plan language support start===========================================
                subscription_add_ons =
                    ((spMain.selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()
                if (subscription_add_ons.language_support_feature != null && subscription_add_ons.language_support_feature!!.status == 1) {
                    // A language code is only saved from the store when none is stored yet; after
                    // that the saved code is reused on every store response.
                    if (SharedPreference.getInstance().getString(Constants.languageCode).isEmpty()) {
                        try {
                            // Underscores become hyphens, so a store value of "pt_BR" is handled
                            // as "pt-BR".
                            lan = SharedPreference.getInstance().selectedStore!!.language!!.replace("_", "-")
                            // zh-TW is the one store language that is not saved as written; the
                            // fixed code is stored and applied.
                            if (lan.equals("zh-TW", ignoreCase = false)) {
                                SharedPreference.getInstance().putString(Constants.languageCode, "ab")
                                first = "ab"
                            } else {
                                SharedPreference.getInstance().putString(Constants.languageCode, lan!!)
                                // "en-US" gives first "en" and second "US". A code with no hyphen,
                                // such as "fr", makes get(1) throw; the catch then uses the whole
                                // code, so first is "fr". The code has already been saved before
                                // the split.
                                val list: List<String?> = lan!!.split("-")
                                first = list.get(0)
                                second = list.get(1)
                            }
                        } catch (e: Exception) {
                            // If the store has no language, lan stays null here, and the later
                            // first!! throws out of this callback.
                            first = lan
                        }
                        applyLanguage(this@HomeActivity, first!!)
                    } else {
                        try {
                            lan = SharedPreference.getInstance().getString(Constants.languageCode)
                            val list: List<String?> = lan!!.split("-")
                            first = list.get(0)
                            second = list.get(1)
                        } catch (e: Exception) {
                            first = lan
                        }
                        applyLanguage(this@HomeActivity, first!!)
                    }
                } else {
                    // When the language feature is off or absent, the saved code is still applied.
                    // It is split the same way as in the feature branch.
                    try {
                        lan = SharedPreference.getInstance().getString(Constants.languageCode)
                        val list: List<String?> = lan!!.split("-")
                        first = list.get(0)
                        second = list.get(1)
                    } catch (e: Exception) {
                        first = lan
                    }
                    applyLanguage(this@HomeActivity, first!!)
                }
                //========================== new subscription plan language support ends===========================================
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                // Only a Gson parse failure is reported and returns; the ad and language steps
                // catch their own errors.
                return
            }
        } else if (apitype == api!!.API_GET_COUNTRIES) {
            val gsonCountries: Gson = Helper.getGson(Countries::class.java)
            // Each response replaces the list. An entry that fails to parse is logged and skipped,
            // so the saved list holds only the entries that parsed.
            masterCountryCodeListList = ArrayList()
            val len = jsonArray.length()
            var i = 0
            while (i < len) {
                try {
                    val countryModal = gsonCountries.fromJson(
                        jsonArray.get(i).toString(),
                        Countries::class.java,
                    )
                    masterCountryCodeListList.add(countryModal)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }
                i++
            }
            //=======================Saving country data in to shared preference=====================================
            SharedPreference.getInstance().setMasterCountryCodeList(masterCountryCodeListList)
        } else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {
            val gson2 = Helper.getGson(WooCommerceSettings::class.java)
            // Same rule as countries: the list is rebuilt per response, and entries that fail to
            // parse are dropped, not fatal.
            wooCommerceSettingsList = ArrayList()
            val len = jsonArray.length()
            var i = 0
            while (i < len) {
                try {
                    val wooCommerceSettings = gson2.fromJson(
                        jsonArray.get(i).toString(),
                        WooCommerceSettings::class.java
                    )
                    wooCommerceSettingsList.add(wooCommerceSettings)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }
                i++
            }
            //========================Saving woocommerce settings inside sharedPreference=============================
            SharedPreference.getInstance().setWooCommerceSettingsList(wooCommerceSettingsList)
        } else if (apitype == finalapipages) {
            val gson3 = Helper.getGson(PagesData::class.java)
            pagedata = ArrayList()
            val len = jsonArray.length()
            var i = 0
            while (i < len) {
                try {
                    val pdata = gson3.fromJson(jsonArray.get(i).toString(), PagesData::class.java)
                    pagedata.add(pdata)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }
                i++
            }
            SharedPreference.getInstance().setPagesdataArrayList(pagedata)
            // With no pages, getname keeps its previous value. Otherwise it takes the first page's
            // rendered title, and a missing title becomes "".
            if (pagedata.size > 0) {
                getname = (pagedata.get(0).title ?: Title("")).rendered
                if (getname == null) {
                    getname = ""
                }
            }
            // The menu is rebuilt after the pages arrive, so it can use the updated page data and
            // name.
            confMenu()
        } else if (apitype == api!!.API_USER_DETAILS) {
            // The email is only read when the response passes checkNull. getString throws
            // JSONException if the key is absent, and this method declares that.
            if (checkNull(jsonstring.toString())) {
                if (checkNull(jsonstring.toString())) {
                    val email = jsonstring.getString("email")
                    SharedPreference.getInstance().putString(Constants.email, email)
                }
            }
        } else if (apitype == api!!.REDEEM_POINTS_SETTINGS) {
            val gson = Helper.getGson(RedeemPointsSettings::class.java)
            // There is no catch here, so a malformed settings body throws JsonParseException to
            // the caller and nothing is saved.
            redeem = gson.fromJson(jsonstring.toString(), RedeemPointsSettings::class.java)
            SharedPreference.getInstance().setRedeemPointsSettings(redeem)
        }
    }

    companion object
}
