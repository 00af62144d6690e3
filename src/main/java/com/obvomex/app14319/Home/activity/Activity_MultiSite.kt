/*
 * Lets the user pick one of the selected store's connected sites, then reloads the store for that
 * site and sends the app to its first screen. Activity_MultiSite lists multisite_connected_stores
 * and receives the chosen client id and secret through its SelectSite callback, saving them in
 * SharedPreference. Pressing continue clears the previous session, cart and cached tables, then
 * requests API_STORE through NetworkCall. The reply goes to storeReceived, which saves the store,
 * currency and active credentials and calls checkLoginPreferences. That routine waits one second,
 * opens the age screen, Home or a login screen based on the saved session flags, and finishes the
 * activity.
 */
package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.NewScreens.LanguageModel
import com.obvomex.app14319.NewScreens.MultiSiteAdapter
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.wacApp
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.presenter.SelectSite
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves as its own SelectSite callback for the site list, its own click listener for the continue
 * button and its own network callback, so the chosen credentials, the store request and its reply
 * all pass through this one instance.
 */
class Activity_MultiSite : AppCompatActivity(), SelectSite, View.OnClickListener,
    NetworkCall.MyNetworkCallBack {
    /**
     * Secret of the last site reported to selectSite, kept next to client_Id so the two are
     * written to preferences together.
     */
    var client_Secert: String? = null
    var conti_nue: TextView? = null
    var ll_back: LinearLayout? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var client_Id: String? = null
    /**
     * Set to this activity in onCreate before the adapter is built; the adapter receives it
     * through a !! dereference, so that order must hold.
     */
    var selectSite: SelectSite? = null
    var card_toolbar: CardView? = null
    var text_toolbar: TextView? = null
    var lan: String? = null
    var first: String? = null
    var second: String? = null
    /**
     * Built in initViews with this activity as both context and callback, and built again each
     * time initViews runs.
     */
    internal lateinit var nc: NetworkCall
    private var api: API? = null
    private var IS_WP_SKIP_LOGIN: Int? = 0
    private var store: StoreData? = null
    /**
     * Both values are passed to storeReceived so a parse failure can be reported with them;
     * getAPIB sets requestUrl when it builds the store request.
     */
    private var request: String = ""
    private var requestUrl: String = ""
    /**
     * Vertical list of the connected sites, filled in onCreate.
     */
    internal lateinit var couponItemsRecyclerView: RecyclerView
    internal lateinit var adapterCouponItems: RecyclerView.Adapter<*>
    private var baseStyle: BaseStyle? = null
    private var languageList: ArrayList<LanguageModel>? = null

    /**
     * Builds the views, records the parent site's credentials, then fills the list from the
     * selected store. selectedStore and multisite_connected_stores are dereferenced with !!, so
     * this screen must only open after a store with connected sites has been saved.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mulisite)
        selectSite = this
        initViews()
        // The parent's id and secret are written only while the saved parent id is empty, so a
        // stored parent id is not overwritten by later entries or later visits. storeReceived
        // falls back to these keys when the saved site is no longer listed and multisite support
        // is off.
        for (info in SharedPreference.getInstance().selectedStore!!.multisite_connected_stores!!) {
            if (info.is_parent == 1 && SharedPreference.getInstance()
                    .getString(Constants.AMS_CLIENT_ID_PARENT) == ""
            ) {
                SharedPreference.getInstance().putString(
                    Constants.AMS_CLIENT_ID_PARENT,
                    info.client_id.toString()
                )
                SharedPreference.getInstance().putString(
                    Constants.AMS_CLIENT_SECRET_PARENT,
                    info.client_secret.toString()
                )
            }
        }
        val storeInfo = SharedPreference.getInstance().selectedStore
        val siteArray = storeInfo?.multisite_connected_stores
        val recyclerViewLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A vertical LinearLayoutManager without reverse layout puts the first connected site at
        // the top.
        couponItemsRecyclerView.layoutManager = recyclerViewLayoutManager
        // The adapter gets the site list and this activity as its SelectSite, the interface
        // through which selectSite receives a chosen site's id and secret.
        adapterCouponItems = MultiSiteAdapter(this, siteArray!!, selectSite!!)
        couponItemsRecyclerView.adapter = adapterCouponItems
        Log.e("MultiSiteArray", SharedPreference.getInstance().multiStore.toString())

        // Colours are applied after initViews so the toolbar, title, back icon and continue button
        // already exist.
        setUiColor()
    }

    /**
     * Looks up the views and sets their text from string resources. applyLanguage calls it again
     * after a locale switch so the title and button text are read in the new language. Each call
     * also rebuilds nc and reattaches the listeners.
     */
    private fun initViews() {
        nc = NetworkCall(this, this)
        api = API.getInstance()
        couponItemsRecyclerView = findViewById(R.id.recycler)
        card_toolbar = findViewById(R.id.card_toolbar)
        ll_back = findViewById(R.id.ll_back)
        iv_back = findViewById(R.id.iv_back)
        iv_cart = findViewById(R.id.iv_cart)
        conti_nue = findViewById(R.id.conti_nue)
        // Text is set here, not only in the layout, so a repeat call after a locale change picks
        // up the translated string.
        conti_nue!!.text = getString(R.string.continue_)
        conti_nue!!.setOnClickListener(this)
        text_toolbar = findViewById(R.id.text_toolbar)
        text_toolbar!!.text = getString(R.string.select_your_store)
        iv_cart!!.visibility = View.GONE

        iv_back!!.setOnClickListener {
            finish()
        }
        // Finishes on the first touch of the back area instead of waiting for release. The event
        // is still passed to the view's own handling, and a null view counts as consumed.
        ll_back!!.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                finish()
            }
            v?.onTouchEvent(event) ?: true
        }
    }

    /**
     * Reads base_style from the selected store, using an empty StoreData and Theme when either is
     * missing. A missing style is then null, so no colour is applied and the layout's own colours
     * stay. Color.parseColor throws on text it cannot parse, which is why each value goes through
     * Helper.colorcodeverify first.
     */
    private fun setUiColor() {
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
        if (baseStyle != null) {
            val animSlideUp =
                AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)

            val window = window
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // clear FLAG_TRANSLUCENT_STATUS flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // finally change the color
            window.statusBarColor =
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))


            // Status bar and toolbar share header_primary_color so they read as one band, and
            // header_secondary_color is used for the title and icon drawn on it.
            card_toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )

            text_toolbar!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )

            // SRC_IN keeps the icon's shape from its alpha and paints every visible pixel in the
            // header text colour.
            iv_back!!.setColorFilter(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                ),
                PorterDuff.Mode.SRC_IN
            )

            //continue
            val shape = GradientDrawable()
            // A rounded rectangle in the button colour replaces the continue button's background;
            // GradientDrawable takes the 10f radius in pixels.
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10f
            // Like the other colours, button_color goes through colorcodeverify before parsing.
            shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            conti_nue!!.background = shape
            conti_nue!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.button_text_color
                    )
                )
            )
        }
    }

    /**
     * Stores a chosen site's credentials in the fields and at once as the active AMS_CLIENT_ID and
     * AMS_CLIENT_SECRET, which storeReceived later checks against the fetched site list.
     * Any?.toString() turns a null secret into the text "null".
     */
    override fun selectSite(clientId: String, clientSecert: Any?) {
        client_Id = clientId
        client_Secert = clientSecert.toString()

        Log.e("OnCLickId", clientId)

        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, client_Id!!)
        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, client_Secert!!)

        Log.e("SharedId", SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID))
    }

    /**
     * v is dereferenced with !!, so this expects a real view, as the continue button's listener
     * supplies.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.conti_nue -> {
                // Session, cart and cache data and the consent answer are cleared before the store is
                // fetched, so the new site's settings load without leftover state from the site used before.
                SharedPreference.getInstance().putBoolean(Constants.IsChecked, false)
                logoutdata()
                getStore()
            }
        }
    }

    /**
     * Sends a GET to API_STORE with an empty JSON body. This activity handles API_STORE replies in
     * SuccessCallBack and errors in ErrorCallBack.
     */
    private fun getStore() {
        nc.NetworkAPICall(api!!.API_STORE, true, Const.GET, JsonObject())
    }

    /**
     * Reapplies the saved language each time the screen comes forward. The code "en-US" splits
     * into first "en" and second "US". A code without a hyphen, such as "fr", makes the [1] lookup
     * throw, and the catch sets first to the whole code.
     */
    override fun onResume() {
        super.onResume()
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            first = lan!!.split("-").toTypedArray()[0]
            second = lan!!.split("-").toTypedArray()[1]
        } catch (e: Exception) {
            first = lan
        }
        // Only first, the language part, is used to build the locale.
        applyLanguage(this, first!!)
    }

    /**
     * Sets the default Locale and updates the resources' configuration in place, then runs
     * initViews again so the strings set there are reloaded for the new locale.
     */
    private  fun applyLanguage(activity: Activity, language: String) {
        val locale = Locale(language)
        val res = resources
        val dm: DisplayMetrics = res.displayMetrics
        Locale.setDefault(locale)
        val config: Configuration = res.configuration
        config.setLocale(locale)
        res.updateConfiguration(config, dm)

        initViews()
    }

    /**
     * Resets the saved session to a guest with no cart, login session, page data, country list,
     * commerce settings, coupon or search data, then empties five cached tables. Preference writes
     * happen on the calling thread, while the table deletes run on a separate single-thread
     * executor.
     */
    fun logoutdata() {
        SharedPreference.getInstance().putBoolean("skipmode", false)
        SharedPreference.getInstance().deletecartdata()
        SharedPreference.getInstance().removeloginsession()
        SharedPreference.getInstance().removepagedata()
        SharedPreference.getInstance().removemasterCountryCodeList()
        SharedPreference.getInstance().removewooCommerceSettings()
        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
        SharedPreference.getInstance().removeCoupon()
        SharedPreference.getInstance().removeSearchData()
        // Reward values, the coupon total and the user's names are blanked instead of removed.
        SharedPreference.getInstance().putString(Constants.RewardPointsToCalculate, "")
        SharedPreference.getInstance().putString(Constants.RewardDiscountAmount, "")
        SharedPreference.getInstance().putString(Constants.COUPON_SUM, "")
        SharedPreference.getInstance().putString(Constants.name, "")
        SharedPreference.getInstance().putString(Constants.lname, "")
        SharedPreference.getInstance().putString("user_id", "")
        val executor: ExecutorService =
            Executors.newSingleThreadExecutor()
        // Each deleteAll empties one cached table (dashboard items, recently viewed, drawer items,
        // category list and blog category list), so data from the previous site is cleared before
        // the next store loads.
        executor.submit {
            AppDataBase.getAppDatabase(applicationContext).dashboardItemsDao()
                .deleteAll()
            AppDataBase.getAppDatabase(applicationContext).recentlyViewedDao()
                .deleteAll()
            AppDataBase.getAppDatabase(applicationContext).drawerItemsDao()
                .deleteAll()
            AppDataBase.getAppDatabase(applicationContext).categorylist().deleteAll()
            AppDataBase.getAppDatabase(applicationContext).blogcategorylist().deleteAll()
        }
        // shutdown lets the one submitted task finish and accepts no more. Without it,
        // awaitTermination would always wait out the full timeout.
        executor.shutdown()

        // Wait up to 800ms for all tasks to finish.
        try {
            // The caller blocks here for at most 800 ms. If the deletes take longer, shutdownNow
            // only requests interruption and the method returns, so getStore is not held up any
            // further.
            if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow()
            }
        } catch (e: InterruptedException) {
            executor.shutdownNow()
        }
    }

    /**
     * Builds the request only for API_STORE: a GET with a 15000 ms (15 s) timeout that also
     * records the URL in requestUrl for crash reports. Any other api type gets null.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        return if (apitype == api!!.API_STORE) {
            requestUrl = apitype
            Ion.with(this).load(
                Const.GET,
                api!!.API_STORE
            )
                .setTimeout(15000)
        } else null
    }

    /**
     * Acts only on API_STORE replies and ignores jsonArray. The object goes to storeReceived with
     * requestUrl and request, so a parse failure can be reported with them.
     */
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        if (apitype == api!!.API_STORE) {
            storeReceived(jsonstring, requestUrl, request)
        }
    }


    /**
     * Shows the error text as a short toast. The session was already cleared in onClick, and the
     * screen stays open so continue can be pressed again.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }
}

/**
 * What the launcher and the site switch do with the store's answer to API_STORE: the store, its currency and
 * the active site's credentials are saved, then checkLoginPreferences routes to the first screen.
 */
internal fun Activity.storeReceived(jsonstring: JSONObject, requestUrl: String, request: String) {
    var store: StoreData?
    var IS_WP_SKIP_LOGIN: Int? = 0
    var api: API?
    val gson = Helper.getGson(StoreData::class.java)
    try {
        // The whole reply is parsed into StoreData and saved as the selected store first, because
        // every later step reads it back through SharedPreference.selectedStore.
        store = gson.fromJson(jsonstring.toString(), StoreData::class.java)
        SharedPreference.getInstance().selectedStore = store
        val currencySymbol =
            SharedPreference.getInstance().selectedStore!!.currency_symbol.toString()
        SharedPreference.getInstance()
            .putString(Constants.currencySymbolKey, currencySymbol)
        // The symbol is saved as received and decoded through Html.fromHtml for display. An entity
        // such as "&#36;" becomes "$" in Constants.currencySymbol.
        Constants.currencySymbol =
            Html.fromHtml(
                SharedPreference.getInstance().getString(Constants.currencySymbolKey)
            ).toString()
        SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, true)

        if ((store ?: StoreData().theme) != null) {
            // A missing level falls back to a new empty object and a null flag falls back to 0, so
            // an incomplete theme is routed as if is_login_first_screen were 0.
            IS_WP_SKIP_LOGIN =
                ((((store ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings())
                    .general_settings ?: GeneralSettings()).is_login_first_screen ?: 0

        }
        api = API.getInstance()

        // With connected sites, the saved AMS_CLIENT_ID decides the path. A client_id found in the
        // fetched list is kept, and otherwise the credentials are reset before routing.
        if (SharedPreference.getInstance().selectedStore!!.multisite_connected_stores != null) {
            val storeInfo = SharedPreference.getInstance().selectedStore
            val siteArray = storeInfo!!.multisite_connected_stores
            // Example: the user picked a site whose client_id appears in the fetched list, so the
            // credentials written by selectSite stay and routing starts at once.
            if (siteArray!!.any { it.client_id == SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID) }) {
                SharedPreference.getInstance()
                    .putString(Constants.multi_continue, "continue")
                checkLoginPreferences(IS_WP_SKIP_LOGIN)
            } else {
                // With multisite support on (status 1), every entry marked is_parent writes its
                // credentials, clears IsChecked and calls checkLoginPreferences.
                if (SharedPreference.getInstance().selectedStore!!.theme?.subscription_add_ons?.multisite_support_feature?.status == 1) {
                    SharedPreference.getInstance().selectedStore!!.multisite_connected_stores!!.forEach {
                        if (it.is_parent == 1) {
                            SharedPreference.getInstance().putString(
                                Constants.AMS_CLIENT_ID,
                                it.client_id.toString()
                            )
                            SharedPreference.getInstance().putString(
                                Constants.AMS_CLIENT_SECRET,
                                it.client_secret.toString()
                            )
                            SharedPreference.getInstance()
                                .putString(Constants.multi_continue, "continue")
                            // Clearing IsChecked makes checkLoginPreferences show the age screen
                            // again when the store's consent form is on.
                            SharedPreference.getInstance()
                                .putBoolean(Constants.IsChecked, false)
                            checkLoginPreferences(IS_WP_SKIP_LOGIN)
                        }
                    }
                } else {
                    // With support off or missing, the active credentials are restored from
                    // AMS_CLIENT_ID_PARENT and AMS_CLIENT_SECRET_PARENT, the keys
                    // Activity_MultiSite writes in onCreate.
                    SharedPreference.getInstance().putString(
                        Constants.AMS_CLIENT_ID, SharedPreference.getInstance()
                            .getString(Constants.AMS_CLIENT_ID_PARENT)
                    )
                    SharedPreference.getInstance().putString(
                        Constants.AMS_CLIENT_SECRET, SharedPreference.getInstance()
                            .getString(Constants.AMS_CLIENT_SECRET_PARENT)
                    )
                    SharedPreference.getInstance()
                        .putString(Constants.multi_continue, "continue")
                    SharedPreference.getInstance()
                        .putBoolean(Constants.IsChecked, false)
                    checkLoginPreferences(IS_WP_SKIP_LOGIN)
                }

            }
        } else {
            // Without connected sites, the saved credentials are left as they are.
            checkLoginPreferences(IS_WP_SKIP_LOGIN)
        }
    } catch (e: JsonParseException) {
        // A parse failure is logged and sent to Crashlytics with the request URL, the request and
        // the reason. No screen is opened, so the calling activity stays where it is.
        e.printStackTrace()
        Crashlytics.setString("requestUrl", requestUrl)
        Crashlytics.setString("request", request)
        Crashlytics.setString("reason", e.message.toString() + "---->" + e.cause)
        Crashlytics.logException(e)
    }
}

/**
 * Picks the first screen after a one-second delay. Every destination except the first-launch Home
 * opens with CLEAR_TASK and NEW_TASK, which drops the back stack. A consent check repeats
 * throughout: when form_bool is 1 and IsChecked is false, AgeValidateActivity opens instead of the
 * intended screen.
 */
internal fun Activity.checkLoginPreferences(IS_WP_SKIP_LOGIN: Int?) {
    // Read only for the log. Each branch reads form_bool from the selected store again when the
    // delayed block runs.
    val isvalue =
        SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
    Log.e("ISvalue", isvalue.toString())

    // Handler() binds to the calling thread's Looper, so this must be called on a thread that has
    // one, such as the main thread. The block runs on that thread after 1000 ms.
    Handler().postDelayed({

        // IS_DEMO builds route by portal session, login session and IS_SKIP_PORTAL, while other
        // builds route by IS_WP_SKIP_LOGIN.
        if (wacApp.IS_DEMO) {

            //check loggedIn
            if (false == SharedPreference.getInstance()
                    .getBoolean(Constants.IS_PORTAL_SESSION)
            ) {
                // No portal session and logged in: skipping the portal leads to Home after the
                // consent check, and otherwise the demo login screen opens.
                if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)
                ) {
                    if (SharedPreference.getInstance()
                            .getBoolean(Constants.IS_SKIP_PORTAL)
                    ) {
                        if (SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1) {
                            if (!SharedPreference.getInstance()
                                    .getBoolean(Constants.IsChecked)
                            ) {
                                val intent = Intent(this, AgeValidateActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()
                            } else {
                                val intent =
                                    Intent(this, HomeActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()
                            }
                        } else {
                            val intent = Intent(this, HomeActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        }
                    } else {
                        //loggedin / non loggedin
                        if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)
                        ) {
                            //Login Screen
                            val intent =
                                Intent(this, LoginActivityTestApp::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        } else {
                            if (SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1) {
                                if (!SharedPreference.getInstance()
                                        .getBoolean(Constants.IsChecked)
                                ) {
                                    val intent =
                                        Intent(this, AgeValidateActivity::class.java)
                                    intent.flags =
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                    finish()
                                } else {
                                    val intent =
                                        Intent(this, HomeActivity::class.java)
                                    intent.flags =
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
                                val intent = Intent(this, HomeActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()
                            }

                        }
                    }
                } else {
                    // No portal session and not logged in: skipping the portal still leads to Home
                    // after the consent check, and otherwise the demo login screen opens.
                    if (SharedPreference.getInstance()
                            .getBoolean(Constants.IS_SKIP_PORTAL)
                    ) {
                        // Example: after a site switch, onClick has set IsChecked to false, so
                        // with form_bool 1 this branch opens AgeValidateActivity rather than Home.
                        if (SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1) {
                            if (!SharedPreference.getInstance()
                                    .getBoolean(Constants.IsChecked)
                            ) {
                                val intent = Intent(this, AgeValidateActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()
                            } else {
                                val intent =
                                    Intent(this, HomeActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()
                            }
                        } else {
                            val intent = Intent(this, HomeActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        }
                    } else {
                        val intent =
                            Intent(this, LoginActivityTestApp::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    }

                }
            } else {
                // With a portal session, a logged-in user goes straight to Home without the
                // consent check.
                if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION, false)
                ) {
                    val intent = Intent(this, HomeActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                } else {
                    // A user who is not logged in goes to Home, with the age screen first when the
                    // consent form is on and not yet checked.
                    if (SharedPreference.getInstance()
                            .getBoolean(Constants.IS_PORTAL_SESSION)
                    ) {
                        if (SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1) {
                            if (!SharedPreference.getInstance()
                                    .getBoolean(Constants.IsChecked)
                            ) {
                                val intent = Intent(this, AgeValidateActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()
                            } else {
                                val intent =
                                    Intent(this, HomeActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()
                            }
                        } else {
                            val intent = Intent(this, HomeActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        }
                    } else {
                        //loggedin / non loggedin
                        if (wacApp.IS_DEMO) {
                            val intent =
                                Intent(this, LoginActivityTestApp::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        } else {
                            val intent = Intent(this, LoginActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        }

                    }
                }
            }
        }

            else if (IS_WP_SKIP_LOGIN == 0) {
                // First launch in this mode: Home opens as a guest without clearing the task, and
                // IS_NOT_FIRSTITME is set so later launches take the branch below.
                if (!SharedPreference.getInstance().getBoolean(Constants.IS_NOT_FIRSTITME)) {

                    val intent = Intent(this, HomeActivity::class.java)
                    startActivity(intent)
                    // These flags are written right after startActivity, in the same delayed
                    // block. This branch does not call finish itself; the final finish does.
                    SharedPreference.getInstance()
                        .putBoolean(Constants.LOGIN_SESSION, false)
                    SharedPreference.getInstance()
                        .putBoolean(
                            Constants.IS_GUEST,
                            true
                        )
                    SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)
                    SharedPreference.getInstance().putBoolean(Constants.IS_NOT_FIRSTITME, true)
                } else {
                    // Later launches open Home as a guest after the consent check, resetting
                    // IS_GUEST and IS_PORTAL each time.
                    if (SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1) {
                        if (!SharedPreference.getInstance()
                                .getBoolean(Constants.IsChecked)
                        ) {
                            val intent = Intent(this, AgeValidateActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        } else {
                            SharedPreference.getInstance()
                                .putBoolean(Constants.IS_GUEST, true)
                            SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)

                            val intent = Intent(this, HomeActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        }
                    } else {
                        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
                        SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)

                        val intent = Intent(this, HomeActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    }
                }
            } else {
                // When login is the first screen, a logged-in user goes to Home, a guest also goes
                // to Home, and anyone else goes to LoginActivity, each behind the consent check.
                if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION, false)
                ) {
                    if (SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1) {
                        if (!SharedPreference.getInstance()
                                .getBoolean(Constants.IsChecked)
                        ) {
                            val intent = Intent(this, AgeValidateActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        } else {
                            val intent = Intent(this, HomeActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        }
                    } else {
                        val intent =
                            Intent(this, HomeActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    }
                } else {

                    // IS_GUEST, which logoutdata sets on a site switch, keeps the user off the
                    // login screen and opens Home.
                    if (SharedPreference.getInstance()
                            .getBoolean(Constants.IS_GUEST)
                    ) {
                        if (SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1) {
                            if (!SharedPreference.getInstance()
                                    .getBoolean(Constants.IsChecked)
                            ) {
                                val intent = Intent(this, AgeValidateActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()
                            } else {
                                SharedPreference.getInstance()
                                    .putBoolean(Constants.IS_GUEST, true)
                                val intent = Intent(this, HomeActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()
                            }
                        } else {
                            SharedPreference.getInstance()
                                .putBoolean(Constants.IS_GUEST, true)
                            val intent =
                                Intent(this, HomeActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()

                        }
                    } else {
                        // Neither logged in nor a guest: LoginActivity opens, with the age screen
                        // first when consent is still pending.
                        if (SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1) {
                            if (!SharedPreference.getInstance()
                                    .getBoolean(Constants.IsChecked)
                            ) {
                                val intent = Intent(this, AgeValidateActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()
                            } else {
                                val intent = Intent(this, LoginActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()
                            }
                        } else {
                            val intent =
                                Intent(this, LoginActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        }
                    }

                }
            }
        // Runs after whichever branch was taken, so the activity finishes on every path, including
        // the first-launch one that does not call finish itself.
        finish()
    }, 1000L)
}
