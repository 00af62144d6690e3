package com.obvomex.app14319.Home.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.ModelClasses.GenericDrawer.Banners
import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app14319.ModelClasses.StoreModel.ActivePlugins
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.wacApp
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.structure.ItemInfo
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class HomeActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    companion object

    private var context: Context? = null
    lateinit var ctx: Context
    lateinit var nc: NetworkCall
    private var tettApp: ImageView? = null
    private var mMyTask: AsyncTask<*, *, *>? = null
    internal var drawerItems: DrawerItems? = null
    private var api: API? = null
    private var initial_launch: Boolean = false
    private var versionlayout: RelativeLayout? = null
    private var tet: TextView? = null
    private var tett: ImageView? = null
    lateinit var cart: ImageView
    private var demoheader: RelativeLayout? = null
    private var userProfile: ImageView? = null
    private var ll_profile: RelativeLayout? = null
    private var fetchingMenu: Boolean = false
    private var wooRewardsPoints: Boolean? = null


    lateinit var homeLay: RelativeLayout
    var banners: ArrayList<Banners> = ArrayList<Banners>()
    lateinit var appTextIcon: ImageView
    lateinit var searchProduct: AppTextViewLight
    private lateinit var poweredRel: RelativeLayout
    private lateinit var poweredImage: ImageView
    private lateinit var powered_text: TextView
    private var versionofapp: TextView? = null
    private var orignalheader: LinearLayout? = null
    private var my_app_layout: LinearLayout? = null
    private var underLinelayversion: TextView? = null
    private var show_product_search_bool: Int? = null

    lateinit var searchParentlay: LinearLayout
    lateinit var closeSearch: ImageView
    internal lateinit var searchEditText: EditText
    lateinit var mProgressDialog: ProgressDialog
    private var tettt: TextView? = null
    lateinit var homeContainer: FrameLayout
    private var iv_right: ImageView? = null
    lateinit var marker: TextView
    lateinit var searchProductsLay: LinearLayout


    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Clearing the flag on error lets the menu be fetched again later.
        fetchingMenu = false
        Log.e("errorcallback :", "$jsonstring apitype : $apitype")
    }

    private fun noStoreFound() {
        Log.d("HomeActivity", "Going to Nostore")
        val intent = Intent(this, NoStoreFoundActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun setupHome() {
        val myexecutors = Executors.newSingleThreadExecutor()
        val myruunnable = SetupHomeRunnable(this)
        myexecutors.submit(myruunnable)

        // shutdown lets the submitted runnable run to completion but accepts no new tasks, which
        // awaitTermination below needs in order to ever return true.
        myexecutors.shutdown()

        // wait up to 800 ms for the setup task before going on
        try {
            // awaitTermination blocks the calling thread for at most 800 ms; if the runnable is
            // still running then, shutdownNow interrupts it and setup goes on without waiting for
            // it to finish.
            val res = myexecutors.awaitTermination(800L, TimeUnit.MILLISECONDS)
            if (!res) {
                myexecutors.shutdownNow()
            }
        } catch (e1: InterruptedException) {
            myexecutors.shutdownNow()
        }

        // Set before the menu and dashboard loads start, so code that runs during them can already
        // see the first launch as done.
        initial_launch = true
        getGenericNavItems()
        getDashboardItems()
        InitSearchView()
        setMarker()

    }


    private fun setDashboardRecyclerview() {
        try {
            // The cast yields null when no HomeFragment is in homeContainer; the resulting
            // exception is caught and only logged.
            val fragment =
                supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
            fragment!!.disableShimmer();
            fragment!!.setRecyclerAdapter();
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike setDashboardRecyclerview, nothing here catches a missing fragment, so the caller gets
     * the exception.
     */
    private fun updateRecyclerview() {
            val fragment =
                supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
            fragment!!.disableShimmer();
            fragment!!.setRecyclerAdapter();
    }

    /**
     * Loads the drawer items from the database.
     */
    fun setDashboard() {
        val fragmentManager = supportFragmentManager
        fragmentManager.findFragmentByTag(Constants.homeFragment)

        // The database query runs on its own thread and the caller still waits for it below.
        val productCardThread3 = Thread(Runnable {
            val lstdrawerItems = AppDataBase.getAppDatabase(this@HomeActivity).drawerItemsDao().getDrawer()
            drawerItems = lstdrawerItems
        })
        productCardThread3.start()
        try {
            // join blocks the caller until the database read ends, so drawerItems is set when
            // setDashboard returns unless the wait is interrupted.
            productCardThread3.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }


    fun sendToLoginScreen() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }


    private fun getItemInfoDsc(itemInfo: ItemInfo): String {
        // The expanded part is added only for expandable items, otherwise an empty string is
        // appended.
        val str = if (itemInfo.isExpandable) String.format(", expanded[%b]", itemInfo.isExpanded) else ""
        // Level and index are printed one-based, for example level 0 and index 2 of 5 print as
        // "level[1], idx in level[3/5]".
        return (String.format("level[%d], idx in level[%d/%d]", *arrayOf<Any>(itemInfo.level + 1, itemInfo.idxInLevel + 1, itemInfo.levelSize) )
                + str)
    }

    private fun initViews() {
        context = this@HomeActivity
        api = API.getInstance()
        show_product_search_bool =
            SharedPreference.getInstance().getSelectedStore()?.getTheme()?.getApp_settings()?.getProduct_settings()?.getShow_product_search_bool()

        mProgressDialog = ProgressDialog(context)
        mProgressDialog.isIndeterminate = false
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgressDialog.setTitle(getString(R.string.initializing))
        mProgressDialog.setCancelable(false)
        // Dismissing the dialog cancels mMyTask without interrupting it; this throws if the dialog
        // is dismissed while mMyTask is still null.
        mProgressDialog.setOnDismissListener {
            mMyTask!!.cancel(false)
        }

        ctx = this@HomeActivity

        marker = findViewById<TextView>(R.id.marker)
        homeLay = findViewById<RelativeLayout>(R.id.homeLay)
        demoheader = findViewById<RelativeLayout>(R.id.demoheader)
        orignalheader = findViewById<LinearLayout>(R.id.orignalheader)

        homeContainer = findViewById<FrameLayout>(R.id.homeContainer)
        userProfile = findViewById<ImageView>(R.id.userProfile)


        try {
            // A null setting counts the same as 1, so the profile icon shows unless the store sets
            // the flag to something else.
            if (show_product_search_bool == 1 || show_product_search_bool == null) {
                userProfile!!.visibility = View.VISIBLE
            } else {
                userProfile!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cart = findViewById<ImageView>(R.id.cart)
        searchProduct = findViewById<AppTextViewLight>(R.id.searchProduct)

        my_app_layout = findViewById<LinearLayout>(R.id.my_app_layout)
        tettApp = findViewById<ImageView>(R.id.te)
        ll_profile = findViewById<RelativeLayout>(R.id.ll_profile)
        iv_right = findViewById<ImageView>(R.id.iv_right)


        searchProductsLay = findViewById<LinearLayout>(R.id.searchProductsLay)
        searchProductsLay.setOnClickListener(this)
        tett = findViewById<ImageView>(R.id.tett)

        findViewById<TextView>(R.id.appnametext).setOnClickListener(this)
        my_app_layout!!.setOnClickListener(this)
        searchParentlay = findViewById<LinearLayout>(R.id.searchParentlay)
        searchParentlay.setOnClickListener(this)
        closeSearch = findViewById<ImageView>(R.id.closeSearch)
        closeSearch.setOnClickListener(this)
        searchEditText = findViewById<EditText>(R.id.searchEditText)

        poweredRel = findViewById<RelativeLayout>(R.id.poweredLin)
        powered_text = findViewById<TextView>(R.id.powered_text)
        versionlayout = findViewById<RelativeLayout>(R.id.versionlayout)
        poweredImage = findViewById<ImageView>(R.id.poweredImage)
        appTextIcon = findViewById<ImageView>(R.id.appTextIcon)
        versionofapp = findViewById<TextView>(R.id.versionofapp)
        underLinelayversion = findViewById<TextView>(R.id.underLinelayversion)
        tet = findViewById<TextView>(R.id.tet)
        tettt = findViewById<TextView>(R.id.tettt)
        tettt!!.setText(R.string.my_apps_side_menu)

        // In both branches the demo header ends up visible; outside demo mode the app icon and the
        // app list are also hidden and the app name does not react to clicks.
        if (!wacApp.IS_DEMO) {
            appTextIcon.visibility = View.GONE

            val appnametext_two = findViewById<TextView>(R.id.appnametext)
            appnametext_two.isClickable = false

            my_app_layout!!.visibility = View.GONE
            demoheader!!.visibility = View.VISIBLE

        } else {

            demoheader!!.visibility = View.VISIBLE
        }


        // Only the search action is handled and the field is cleared after the search; other
        // actions return false so the default handling still runs.
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                searchEditText.setText("")
                true
            } else false
        }



        homeLay.setOnClickListener(this)
        cart.setOnClickListener(this)
        userProfile!!.setOnClickListener(this)
        banners = ArrayList<Banners>()

        try {
            // A missing selected store throws here and is caught, leaving the search hint as set
            // in the layout.
            if (SharedPreference.getInstance().selectedStore!!.service_type == 1) {
                searchProduct.text = getString(R.string.searchProducts)

            } else if (SharedPreference.getInstance().selectedStore!!.service_type == 4) {
                searchProduct.text = getString(R.string.searchBlogs)
            } else {
                searchProduct.setText(R.string.searchProducts)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            // wooRewardsPoints becomes true only when a plugin with exactly this name is active;
            // any null along the way ends the loop silently and leaves the flag unchanged.
            var active_plugins: List<ActivePlugins>
            active_plugins =
                SharedPreference.getInstance().selectedStore?.active_plugins!!
            for (plugin in active_plugins) {

                if (plugin.name!! == "WooCommerce Points and Rewards") {
                    wooRewardsPoints = true
                }
            }

        } catch (e: Exception) {
        }


        // The comparison with true also covers the null value the flag keeps when no matching
        // plugin was found.
        if (wooRewardsPoints == true) {
            // nc is lateinit and must be set before initViews runs, or this call throws.
            nc.NetworkAPICall(api!!.REDEEM_POINTS_SETTINGS, false, Const.GET, JsonObject())
        }


    }

    fun getUpdatedData() {
        getDashboardItems()
        val fragment =
            supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
    }


    /**
     * Returns null instead of throwing when the string is not a valid URL.
     */
    protected fun stringToURL(urlString: String): URL? {
        try {
            val url = URL(urlString)
            return url
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return null
    }

}
