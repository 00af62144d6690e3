package com.obvomex.app14319.Home.activity

import android.app.ProgressDialog
import android.content.Context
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
import com.obvomex.app14319.ModelClasses.PagesData
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.StoreModel.multisite_connected_stores
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The activity is itself the listener for view clicks, network results, the update check and
 * bottom-navigation selection, so those callbacks all arrive on this one instance.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener {

    internal lateinit var ctx: Context
    /**
     * Every lateinit field from here on throws UninitializedPropertyAccessException if it is read
     * before it is assigned. Only touch them after the code that sets them has run.
     */
    internal lateinit var drawer: DrawerLayout
    internal lateinit var nc: NetworkCall
    internal lateinit var homeLay: RelativeLayout
    internal lateinit var homeContainer: FrameLayout
    internal lateinit var spMain: SharedPreference
    /**
     * Nullable views like this one may stay unset, so each use needs a null check or safe call.
     */
    internal var poweredRel: RelativeLayout ? = null
    internal var powered_text: TextView ? = null
    var cartLay: FrameLayout?= null
    internal var clickedObject: Any? = null
    internal lateinit var banners: ArrayList<Banners>
    internal lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    internal lateinit var searchParentlay: LinearLayout
    lateinit var multi_site: ArrayList<multisite_connected_stores>
    internal lateinit var searchProductsLay: LinearLayout
    internal lateinit var searchEditText: EditText
    internal lateinit var searchProduct: AppTextViewLight
    internal lateinit var marker: TextView
    internal lateinit var masterCountryCodeListList: ArrayList<Countries>
    lateinit var getname: String
    lateinit var mProgressDialog: ProgressDialog
    /**
     * This starts as a default instance rather than null, so reads before any data arrives get an
     * empty object instead of failing.
     */
    var subscription_add_ons = SubscriptionAddOns()
    /**
     * This starts as an empty list, so iterating it before data loads simply does nothing.
     */
    private var dbDashboardList: List<DashboardItems> = emptyList()
    internal var my_app_layout: LinearLayout?=null
    internal var toolbar_title: AppTextViewMedium?=null
    var thread: Thread? = null
    internal lateinit var pagedata: ArrayList<PagesData>

    var tett: ImageView?=null
    var tettApp: ImageView?=null
    var contactLayout: RelativeLayout?=null
    var underLinelayversion: TextView?=null
    var versionlayout: RelativeLayout?=null
    var tet: TextView?=null
    var tettt: TextView?=null
    var versionofapp: TextView?=null
    var demoheader: RelativeLayout?=null
    var orignalheader: LinearLayout?=null
    var nav_share: ImageView?=null
    var nav_phone: ImageView?=null



    //Declaring views
    internal lateinit var closeSearch: ImageView
    internal lateinit var cart: ImageView
    internal lateinit var searchview: ImageView
    var navigationView: BottomNavigationView? = null
    lateinit var searchView: SearchView
    internal var title: String? = null
    internal var poweredImage: ImageView? = null
    var appsettings: AppSettings? = null
    var userProfile: ImageView? = null
    var ll_profile: RelativeLayout?=null
    lateinit var appTextIcon: ImageView
    private lateinit var api: API
    private lateinit var context: Context
    var finalapipages: String = ""
    /**
     * This stays null until assigned, and null is separate from every integer value, so
     * comparisons must handle it.
     */
    internal var show_product_search_bool: Int? = null
    /**
     * Null here is distinct from false. Code that reads it must decide what null means rather than
     * treating it as false by default.
     */
    var wooRewardsPoints: Boolean? = null

    /**
     * This stays null until an item is assigned.
     */
    internal var dashboardItems: DashboardItems? = null

}
