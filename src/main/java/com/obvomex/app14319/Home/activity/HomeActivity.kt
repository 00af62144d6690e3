package com.obvomex.app14319.Home.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.GenericDrawer.Banners
import com.obvomex.app14319.ModelClasses.GenericDrawer.Data
import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app14319.ModelClasses.PagesData
import com.obvomex.app14319.ModelClasses.RedeemPointsSettings
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.StoreModel.multisite_connected_stores
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.structure.MultiLevelListView
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener

/**
 * Implements the click, network-callback, forced-update and bottom-navigation listener interfaces,
 * so this activity itself is what gets passed wherever those listeners are registered.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener {
    companion object {
        /**
         * Kept as a compile-time constant so the same value can be used when starting a request
         * and when matching its result; it must not clash with other request codes handled here.
         */
        const val MY_REQUEST_CODE = 101
    }

    private var multiLevelListView: MultiLevelListView? = null
    /**
     * Every lateinit property below throws UninitializedPropertyAccessException if read before it
     * is assigned, so each one must be set before any callback touches it.
     */
    private lateinit var lan: String
    lateinit var listener: InstallStateUpdatedListener
    lateinit var spMain: SharedPreference
    private lateinit var thread: Thread
    /**
     * Stays null until a task is started, so any cancel or status check needs a null-safe call.
     */
    private var mMyTask: AsyncTask<*, *, *>? = null
    /**
     * Starts as an empty list rather than lateinit, so code that runs before the dashboard data
     * arrives sees no items instead of throwing.
     */
    private var dbDashboardList: List<DashboardItems> = emptyList()
    lateinit var multi_site:ArrayList<multisite_connected_stores>
    lateinit var drawer: DrawerLayout
    lateinit var ctx: Context
    lateinit var mProgressDialog: ProgressDialog
    lateinit var pagedata: ArrayList<PagesData>
    lateinit var searchEditText: EditText
    private lateinit var title: String
    private lateinit var store: StoreData
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    lateinit var masterCountryCodeListList: ArrayList<Countries>
    /**
     * These strings default to empty, so a read before assignment yields "" rather than an
     * exception.
     */
    private var request: String = ""
    private var requestUrl: String = ""
    /**
     * Given a default instance so this field is never null, even before settings are applied.
     */
    private var subscription_add_ons:SubscriptionAddOns=SubscriptionAddOns()
    private var finalapipages: String = ""
    /**
     * Starts false, so no menu fetch is treated as in progress until one is flagged.
     */
    private var fetchingMenu: Boolean = false
    lateinit var nc: NetworkCall
    lateinit var searchview: ImageView
    private lateinit var poweredImage: ImageView
    lateinit var closeSearch: ImageView
    lateinit var searchView: SearchView
    lateinit var cart: ImageView
    lateinit var appTextIcon: ImageView
    lateinit var marker: TextView
    private var initial_launch: Boolean = false
    lateinit var searchParentlay: LinearLayout
    /**
     * Starts at 0 and is paired with TIME_INTERVAL, a span of 4000 in the same unit.
     */
    private var time: Long = 0
    private val TIME_INTERVAL: Long = 4000
    /**
     * Nullable, so null means "not set yet" and stays distinct from 0.
     */
    private var show_product_search_bool: Int? = null
    /**
     * Nullable, so null means "not set yet" and stays distinct from false.
     */
    private var wooRewardsPoints: Boolean? = null
    private lateinit var iv_right: ImageView
    private lateinit var second: String
    private lateinit var first: String
    private lateinit var getname: String
    lateinit var appUpdateManager: AppUpdateManager
    private lateinit var context: Context
    private lateinit var api: API
    private lateinit var dashboardItems: DashboardItems
    private lateinit var redeem: RedeemPointsSettings
    private var clickedObject: Any? = null
    private lateinit var packagesArray: Array<Data>
    /**
     * These views are nullable rather than lateinit, so every use needs a safe call.
     */
    private var poweredRel: RelativeLayout? = null
    private var powered_text: TextView? = null
    private lateinit var appsettings: AppSettings
    private lateinit var baseStyle: BaseStyle
    private lateinit var tet: TextView
    private lateinit var tettt: TextView
    private lateinit var tett:ImageView
    private lateinit var tettApp:ImageView
    private lateinit var userProfile:ImageView
    private lateinit var contactLayout:RelativeLayout
    private lateinit var navigationView:BottomNavigationView
    private lateinit var ll_profile:RelativeLayout
    lateinit var searchProductsLay: LinearLayout
    lateinit var homeLay: RelativeLayout
    private var cartLay: FrameLayout? = null
    private lateinit var toolbar_title:AppTextViewMedium
    lateinit var homeContainer: FrameLayout
    lateinit var searchProduct:AppTextViewLight
    private lateinit var my_app_layout: LinearLayout
    private lateinit var test_myaccpunt: TextView

    private lateinit var versionofapp: TextView
    private lateinit var versionlayout: RelativeLayout
    private lateinit var underLinelayversion: TextView

    private var orignalheader: LinearLayout? = null
    private var demoheader: RelativeLayout? = null

    private lateinit var drawerItems: DrawerItems
    private lateinit var nav_phone: ImageView
    private lateinit var nav_mail: ImageView
    private lateinit var nav_share: ImageView

    lateinit var mAdView: AdView
    lateinit var banners:ArrayList<Banners>


    /**
     * Only records the most recently clicked item; clickedView is ignored and each click
     * overwrites the previous value.
     */
    private val mOnItemClickListener =
        MultiLevelListView.OnItemClickListener { clickedView, item ->
            clickedObject = item
        }

}
