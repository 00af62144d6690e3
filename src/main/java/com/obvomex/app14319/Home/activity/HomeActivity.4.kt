package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.StoreModel.multisite_connected_stores
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.google.gson.JsonObject
import java.util.Locale

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener {

    companion object

    private var baseStyle: BaseStyle? = null
    var first: String? = null
    var second: String? = null
    lateinit var spMain: SharedPreference
    var lan: String? = null
    var test_myaccpunt: TextView? = null
    lateinit var listener: InstallStateUpdatedListener
    lateinit var multi_site: ArrayList<multisite_connected_stores>
    lateinit var drawer: DrawerLayout
    lateinit var appUpdateManager: AppUpdateManager
    private var cartLay: FrameLayout? = null
    private var navigationView: BottomNavigationView? = null
    var iv_right: ImageView? = null
    var nav_phone: ImageView? = null
    var nav_mail: ImageView? = null

    internal lateinit var nc: NetworkCall
    private var api: API? = null
    lateinit var mAdView: AdView

    var subscription_add_ons: SubscriptionAddOns =
        SubscriptionAddOns()
        private set

    /**
     * Window flags are set before super.onCreate and setContentView so the status bar background
     * is drawn by the app from the first layout pass, not made translucent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val window: Window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION") window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val context = this@HomeActivity
        MobileAds.initialize(context)

        // Push topic is the package name plus "-android", so every install of this build shares
        // one topic; the name is logged as it is built.
        val name = "${applicationContext.packageName}-android"
        Log.e("PackageName", name)
        Firebase.messaging.apply {
            subscribeToTopic(name)
        }

        nc = NetworkCall(this, this)
        api = API.getInstance()
        navigationView = findViewById(R.id.navigation)
        navigationView!!.setOnNavigationItemSelectedListener(this)

        var tm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager

        var country = tm.networkCountryIso
        Log.e("Country", country.toString())
        // With no selected store, baseStyle stays null and subscription_add_ons keeps its default,
        // so later checks see the multisite feature as off.
        if (SharedPreference.getInstance().selectedStore != null) {
            try {
                spMain = SharedPreference.getInstance()
                subscription_add_ons =
                    ((spMain.selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons
                        ?: SubscriptionAddOns()
            } catch (e: NullPointerException) {
                e.printStackTrace()

            }
            try {
                baseStyle =
                    ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                        ?: BaseStyle()
            } catch (e: NullPointerException) {
                e.printStackTrace()

            }

        } else {
            baseStyle = null

        }
        // Any missing store or store list throws here and is swallowed, leaving multi_site
        // uninitialized; later reads of it would then throw.
        try {
            multi_site = SharedPreference.getInstance().selectedStore!!.multisite_connected_stores!!
            // The store picker opens only when the multisite feature is on, a parent store exists,
            // some store's country differs from the network country, and the user has not chosen
            // "continue".
            if (subscription_add_ons.multisite_support_feature?.status == 1) {
                if (multi_site.any { it.is_parent == 1 }) {
                    // The network country is compared in upper case because country_iso is matched
                    // against that form; an empty network country differs from every store and so
                    // triggers the picker.
                    if (multi_site.any { it.country_iso != country.toString().uppercase(Locale.getDefault()) }) {
                        if (SharedPreference.getInstance()
                                .getString(Constants.multi_continue) != "continue"
                        ) {
                            startActivity(
                                Intent(
                                    this,
                                    Activity_MultiSite::class.java
                                )
                            )
                            // After finish() the rest of onCreate still runs, so views and network
                            // calls below are set up for an activity already closing.
                            finish()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

        ForcedUpdateChecker(this, null).with(this)?.onUpdateNeeded(this)?.check()
        cartLay = findViewById(R.id.cartLay)

        // The cart opens on ACTION_DOWN, so one tap can start it once per press; the event is
        // still passed to the view so its own handling stays intact.
        cartLay!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startActivity(Intent(this@HomeActivity, NewCartActivity::class.java))
                    }
                }
                return v?.onTouchEvent(event) ?: true
            }
        })


        val updateContext = this@HomeActivity
        appUpdateManager = AppUpdateManagerFactory.create(updateContext)

        // A downloaded flexible update is installed at once; the listener removes itself once
        // installation is reported.
        listener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate()

            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                appUpdateManager.unregisterListener(listener)
            }
        }
        appUpdateManager.registerListener(listener)

        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    // Request code 101 must match the check in onActivityResult.
                    appUpdateManager.startUpdateFlowForResult(
                        it, AppUpdateType.FLEXIBLE, this, 101
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            } else if (it.installStatus() == InstallStatus.DOWNLOADED) {

            }
        }

        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.title = null

        drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout


        getStore()

        initViews()

        overridePendingTransition(R.anim.enter, R.anim.exit)

        // Guest users skip the user details fetch. Store-settings and country calls are made only
        // for service types below 4; a missing service type counts as 0.
        val mRunnable1 = Runnable {
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                getUserDetails()
            }
            if (SharedPreference.getInstance().selectedStore == null) {
                getDashboardItems()
            } else {
                if (((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type
                        ?: 0) < 4
                ) {
                    nc.NetworkAPICall(api!!.API_WOOCOMMERCE_SETTINGS, false, Const.GET, JsonObject())


                    nc.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())
                }
                setupHome()

            }
            confMenu()
        }


        // The thread is joined at once, so onCreate blocks until the runnable ends; setUiColors
        // and addFrag run only after store, home and menu setup.
        val thread1 = Thread(mRunnable1)
        thread1.start()

        try {
            thread1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        setUiColors()

        addFrag()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.d("TAG", "Result Cancelled")
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The update listener is removed in onStop but registered only in onCreate, so after a
        // stop and restart no install progress is received.
        appUpdateManager.unregisterListener(listener)
    }

    /**
     * From API level N the first entry of the locale list is used; older levels read the single
     * deprecated locale field.
     */
    private fun getCurrentLocal(context: Context): Locale {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION") context.resources.configuration.locale
        }
    }

    /**
     * The locale is set both as the JVM default and on the resource configuration, so formatting
     * and resource lookup agree; the context argument is not used, this activity's resources are.
     */
    private fun applyLanguage(context: Context, language: String) {
        val locale = Locale(language)
        val res: Resources = resources
        //Change locale settings in the app.
        val dm: DisplayMetrics = res.displayMetrics
        val conf: Configuration = res.configuration
        Locale.setDefault(locale)
        conf.setLocale(locale)
        res.updateConfiguration(conf, dm)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }


}
