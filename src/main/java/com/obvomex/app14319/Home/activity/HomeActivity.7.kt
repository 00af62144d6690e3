package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.os.Vibrator
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.obvomex.app14319.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.obvomex.app14319.ModelClasses.GenericDrawer.Data
import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.CustomMenuCategories
import com.obvomex.app14319.ModelClasses.StoreModel.CustomMenuPages
import com.obvomex.app14319.ModelClasses.StoreModel.Menu
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.NewScreens.SearchActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.drawer.data.CustomDataProvider
import com.obvomex.app14319.structure.MultiLevelListAdapter
import com.obvomex.app14319.structure.MultiLevelListView
import com.obvomex.app14319.structure.NestType
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener {
    private val mOnItemClickListener = OnItemClickHandler()
    private var packagesArray: Array<Data?>? = null
    var drawerItems: DrawerItems? = null

    lateinit var nc: NetworkCall
    private var api: API? = null
    private var multiLevelListView: MultiLevelListView? = null
    private var appsettings: AppSettings? = null

    lateinit var drawer: DrawerLayout
    lateinit var homeLay: RelativeLayout
    lateinit var searchProductsLay: LinearLayout
    lateinit var searchParentlay: LinearLayout
    lateinit var searchEditText: EditText
    private var finalapipages: String = ""

    // requests the navigation menu data, or builds the drawer locally when no custom menu parts are enabled
    private fun getGenericNavItems() {
        // Each missing level of the stored settings is replaced by an empty default object, so
        // appsettings is never null after this line and the check below always passes.
        appsettings = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
            ?: Theme()).app_settings ?: AppSettings()
        if (appsettings != null) {
            if (((appsettings!!.menu ?: Menu()).menu_type ?: "") == "custom") {
                if (((appsettings!!.menu ?: Menu()).custom_menu_categories
                        ?: CustomMenuCategories()).enable ?: false
                ) {
                    // Categories are requested only for service_type up to 3; a missing
                    // service_type counts as 0 and still triggers the request.
                    if (((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type
                            ?: 0) <= 3
                    ) {
                        val obj = JsonObject()
                        nc.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.GET, obj)
                    }
                }

                //show all pages if pages are enabled and includes nothing
                if (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).enable ?: false) {
                    var url = ""
                    if ((((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include
                            ?: arrayListOf()).isNotEmpty()
                    ) {
                        var index = 0
                        for (item in (((appsettings!!.menu ?: Menu()).custom_menu_pages
                            ?: CustomMenuPages()).include ?: arrayListOf()) as ArrayList<*>) {
                            // Builds one "include[]=<id>" pair per configured page id, joined by
                            // "&"; ids [3, 7] give "include[]=3&include[]=7".
                            url += "include[]=$item"
                            // The "&" goes only between pairs, so the query never ends with a
                            // trailing separator.
                            if (index < ((((appsettings!!.menu ?: Menu()).custom_menu_pages
                                    ?: CustomMenuPages()).include ?: arrayListOf()) as ArrayList<*>).size - 1
                            ) {
                                url += "&"
                            }
                            index++
                        }
                    } else {
                        // With pages enabled but an empty include list, a bare "include[]" is sent
                        // so the request still carries the key.
                        url += "include[]"
                    }
                    url = "${api!!.API_GET_PAGES}?$url"
                    // The full pages URL is kept in finalapipages so the same string is available
                    // to compare against when a response comes back.
                    finalapipages = url
                    nc.NetworkAPICall(finalapipages, false, Const.GET, JsonObject())
                }
                // A missing enable flag counts as disabled here, matching the "?: false" checks
                // above; the drawer is built locally only when neither categories nor pages will
                // be fetched.
                if ((((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).enable?.not() ?: true) &&
                    (((appsettings!!.menu ?: Menu()).custom_menu_categories
                        ?: CustomMenuCategories()).enable?.not() ?: true)
                ) {
                    drawerItems = DrawerItems()
                    // packagesArray is passed as-is and may still be null at this point.
                    drawerItems?.data = packagesArray
                    confMenu()
                }
            } else {
                // Any menu_type other than "custom", including a missing one, loads the menu from
                // the generic menu endpoint instead.
                nc.NetworkAPICall(api!!.API_MENU, false, Const.GET, JsonObject())
            }
        }
    }

    private fun addFrag() {
        // Routes through the homeLay click handler so adding the home screen follows the same path
        // as a user tap.
        homeLay.performClick()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId
        return super.onOptionsItemSelected(item)
    }

    private fun confMenu() {
        multiLevelListView = findViewById(R.id.menuDrawerList) as MultiLevelListView
        // Items start collapsed, and several branches may be open at the same time.
        multiLevelListView!!.setAlwaysExpanded(false)
        multiLevelListView!!.setNestType(NestType.MULTIPLE)

        val adapter: MultiLevelListAdapter = ListAdapter()
        multiLevelListView!!.adapter = adapter

        multiLevelListView!!.setOnItemClickListener(mOnItemClickListener)
        // The drawer entries come from CustomDataProvider, not from drawerItems, so the
        // drawerItems assigned just before this call do not affect what is shown here.
        val data = CustomDataProvider.getInitialItems(this)
        adapter.setDataItems(data)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.homeLay -> {
                HomeFragment.clickInProgress
                // The fragment tag guards against stacking a second home fragment on repeated
                // taps.
                if (supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null) {
                    supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment)
                            .commitNowAllowingStateLoss()
                }
                drawer.closeDrawer(GravityCompat.START)
            }
            R.id.userProfile -> {
                startActivity(Intent(this, SearchActivity::class.java))
                Helper.closeKeyboard(this)
            }
            R.id.cartLay -> {
                HomeFragment.clickInProgress
                startActivity(Intent(this, NewCartActivity::class.java))
                Helper.closeKeyboard(this)
            }
            R.id.my_app_layout -> {
                val mViber = getSystemService(VIBRATOR_SERVICE) as Vibrator
                mViber.vibrate(80)
                HomeFragment.clickInProgress

                // A portal session goes to the apps/pages screen; otherwise the user is sent to
                // the test-app login screen.
                if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                    startActivity(Intent(this, AppsPagesTestApp::class.java))
                    Helper.closeKeyboard(this)
                    // This branch finishes the activity after opening the apps screen, while the
                    // navigationContainer branch below keeps it on the back stack.
                    finish()
                } else {
                    startActivity(Intent(this, LoginActivityTestApp::class.java))
                    finish()
                }
            }
            R.id.navigationContainer -> {
                val mViber = getSystemService(VIBRATOR_SERVICE) as Vibrator
                mViber.vibrate(80)
                HomeFragment.clickInProgress

                if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                    startActivity(Intent(this, AppsPagesTestApp::class.java))
                    Helper.closeKeyboard(this)
                } else {
                    startActivity(Intent(this, LoginActivityTestApp::class.java))
                    finish()
                }
            }
            R.id.searchProductsLay -> {
                HomeFragment.clickInProgress
                // Both search bars are hidden before the edit text takes focus, so the keyboard
                // opens for a field the user can type into.
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.GONE
                searchEditText.requestFocus()
                Helper.showKeyboard(this)
            }
            R.id.cancelBtnLay -> {
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.GONE
                // Cancelling clears the query text as well as hiding the bars, so an old search is
                // not shown next time.
                searchEditText.setText("")
                Helper.closeKeyboard(this)
            }
        }
    }

}
