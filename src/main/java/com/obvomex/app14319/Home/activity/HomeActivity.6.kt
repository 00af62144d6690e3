package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.app.ProgressDialog
import android.app.SearchManager
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import java.util.Locale
import java.util.concurrent.Executors

// HomeActivity members for the dashboard and store data loading, pause and resume
// handling, language and drawer direction, the search view setup, the cart marker,
// and the dashboard and store requests.
// Members used here but declared elsewhere in the class:
//   internal val ctx: Context
//   internal val searchProduct: AppTextViewLight
//   internal val searchProductsLay: LinearLayout
//   private fun applyLanguage(context: Context, language: String)
//   private fun getGenericNavItems()
//   private fun confMenu()
//   private fun initViews()
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener {
    companion object

    internal lateinit var drawer: DrawerLayout

    lateinit var marker: TextView
    lateinit var nc: NetworkCall
    lateinit var mProgressDialog: ProgressDialog
    lateinit var searchView: SearchView
    lateinit var searchview: ImageView
    lateinit var closeSearch: ImageView
    private var fetchingMenu = false
    var drawerItems: DrawerItems? = null
    private var api: API? = null
    private var dbDashboardList: List<DashboardItems> = emptyList()

    private fun getDashBoardFromDB() {
        val myThread = Thread {
            try {
                if (AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList != null
                ) {
                    dbDashboardList = AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList
                }
            } catch (ignored: Exception) {
            }
        }
        myThread.start()
        try {
            // join blocks the calling thread until the database read finishes, so dbDashboardList
            // is filled (or left empty on any failure) before this method returns; the read runs
            // off the main thread only because Room rejects main-thread queries by default.
            myThread.join()
        } catch (ignored: InterruptedException) {
        }
    }

    private fun getStore() {
        nc.NetworkAPICall(api!!.API_STORE, false, Const.GET, JsonObject())
    }
    private fun getDashboardItems() {
        nc.NetworkAPICall(api!!.API_DASHBOARD, false, Const.GET, JsonObject())
    }
    override fun onPause() {
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
        super.onPause()
    }
    private var first: String? = null
    private var second: String? = null
    private var lan: String?=null
    override fun onResume() {
        super.onResume()

        try {
            lan= SharedPreference.getInstance().getString(Constants.languageCode)
            // A code like "en-US" splits into first "en" and second "US"; a code with no dash
            // makes firstlan[1] throw, and the catch keeps first as the whole code. A null code
            // also lands in the catch, leaving first null, and line 115 then throws.
            val firstlan = lan!!.split("-")
            first = firstlan[0]
            second = firstlan[1]
        } catch (e: Exception) {
            first = lan
        }

        // Only Arabic and Persian switch the drawer to right-to-left; every other language,
        // including regional variants like "ar-SA" reduced to "ar", stays left-to-right.
        if (first!! == "ar" || first == "fa") {
            drawer.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            drawer.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        applyLanguage(this, first!!)


        if (SharedPreference.getInstance().selectedStore != null) {
            // Because of operator precedence the elvis binds loosely: the condition is effectively
            // service_type > 3 and < 6, so only types 4 and 5 hide the cart and the search views.
            if (SharedPreference.getInstance().selectedStore
                    ?: StoreData() != null && SharedPreference.getInstance()
                    .selectedStore?.service_type ?: 0 > 3 && (SharedPreference
                    .getInstance().selectedStore?.service_type ?: 0) < 6
            ) {
                cartLay!!.visibility = View.INVISIBLE
                searchView.visibility = View.GONE
                val searchLay = findViewById<RelativeLayout>(R.id.searchLay)
                searchLay.visibility = View.GONE

            }
        }
        // Missing theme, app settings or general settings fall back to defaults whose disable flag
        // reads as 0, so the account entry is shown unless the store sets the flag to a non-zero
        // value.
        if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null

            && ((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                ?: Theme()).app_settings
                ?: AppSettings()).general_settings
                ?: GeneralSettings()).disable_login_signup_module ?: 0 == 0
        ) {
            try {
                val name = SharedPreference.getInstance().getString(Constants.name)
                val lname = SharedPreference.getInstance().getString(Constants.lname)
                // Guests always see the generic account label; logged-in users with an empty first
                // name do too, otherwise they are greeted by first and last name.
                if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                    if (name!!.isEmpty()) {
                        tet!!.text = getString(R.string.myAccount)
                    } else {

                        tet!!.text = getString(R.string.hi) + " " + name + " " + lname
                    }


                } else {
                    tet!!.text = getString(R.string.myAccount)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ll_profile!!.setOnClickListener {
                startActivity(
                    Intent(
                        this@HomeActivity,
                        MyAccount::class.java
                    )
                )
                drawer.closeDrawer(GravityCompat.START)
                Helper.closeKeyboard(this)
            }

        } else {
            // With login disabled the profile row opens settings instead of the account screen and
            // the cart is hidden.
            tet!!.text = getString(R.string.settings)
            ll_profile!!.setOnClickListener {
                startActivity(
                    Intent(
                        this@HomeActivity,
                        Activity_Setting::class.java
                    )
                )
                    drawer.closeDrawer(GravityCompat.START)
                    Helper.closeKeyboard(this)
            }
            cartLay!!.visibility = View.INVISIBLE
        }
        finishOnResume()
    }

    private fun finishOnResume() {

        // join makes onResume wait for the dashboard thread, so the marker and menu below see its
        // results.
        val myThread = Thread(OnResumeDashboardThread(this))
        myThread.start()
        try {
            myThread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        setMarker()
        // Simulating the close click collapses any search left open before the pause.
        closeSearch.performClick()


        val scheduledExecutorService =
            Executors.newSingleThreadExecutor()
        scheduledExecutorService.submit(OnResumeTask(this))
        // shutdown lets the submitted task run but accepts no more; awaitTermination then blocks
        // the main thread for up to 800 ms.
        scheduledExecutorService.shutdown()


        // Give the background task at most 800 ms before cancelling it
        try {
            if (!scheduledExecutorService.awaitTermination(800, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                // shutdownNow only interrupts the task; work that ignores interruption keeps
                // running in the background.
                scheduledExecutorService.shutdownNow()
            }
        } catch (e: InterruptedException) {
            scheduledExecutorService.shutdownNow()
        }

        // Menu items already loaded are shown directly; otherwise they are fetched once a store is
        // selected, and fetchingMenu prevents a second concurrent request.
        if (drawerItems != null) {
            confMenu()
        } else {
            if (SharedPreference.getInstance().selectedStore != null && !fetchingMenu) {
                getGenericNavItems()
            }
        }


    }

    private fun applyLanguage(activity: Activity, language: String) {
        val locale = Locale(language)
        val res: Resources = resources
        val dm: DisplayMetrics = res.displayMetrics
        // Setting both the default locale and the resource configuration makes later string
        // lookups and locale-sensitive formatting use the new language; initViews then rebuilds
        // texts in it.
        Locale.setDefault(locale)
        val conf: Configuration = res.configuration
        conf.setLocale(locale)
        res.updateConfiguration(conf, dm)
        initViews()
    }

    private fun setProfileIcon() {
        userProfile!!.visibility = View.VISIBLE

    }

    private var tet: TextView? = null
    private var ll_profile: RelativeLayout? = null
    private var cartLay: FrameLayout? = null
    private var userProfile: ImageView? = null

    fun InitSearchView() {
        searchView = findViewById<View>(R.id.searchSV) as SearchView
        searchView.isIconified = true
        searchView.visibility = View.VISIBLE

        searchView.setOnCloseListener {
            searchProduct.visibility = View.VISIBLE
            searchProductsLay.visibility = View.VISIBLE
            searchView.isFocusable = false
            searchView.isIconified = true
            // Returning false lets the SearchView perform its normal collapse after the hint views
            // are restored.
            false
        }
        searchView.setOnSearchClickListener { v: View? ->
            searchView.isFocusable = true
            searchProduct.visibility = View.GONE
        }
        val searchPlate =
            searchView.findViewById<View>(R.id.search_plate)
        searchview = searchView.findViewById<View>(R.id.search_button) as ImageView
        searchPlate.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        searchView.queryHint = ""
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // The submitted query is stored for other screens to read; returning false lets
                // the SearchView carry on with its default submit handling via the searchable info
                // set below.
                SharedPreference.getInstance().putString(Const.SEARCHED_QUERY, query)
                    Helper.closeKeyboard(this@HomeActivity)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(
            searchManager
                .getSearchableInfo(componentName)
        )
    }

    private fun setMarker() {
        // A null cart list leaves the marker unchanged; an empty one hides it, and any positive
        // count is shown as its number.
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val count = SharedPreference.getInstance().cartProductsArrayList.size
            if (count > 0) {
                marker.visibility = View.VISIBLE
                marker.text = "$count"
            } else {
                marker.visibility = View.GONE
            }
        }
    }

    private fun checkMenuUpdate() {
        getGenericNavItems()
    }

    private fun setGenericNavItems() {
        SharedPreference.getInstance().getDrawerItems()
    }
}
