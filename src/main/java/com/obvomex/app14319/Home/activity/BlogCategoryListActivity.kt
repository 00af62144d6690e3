/*
 * Shows a store's blog categories as an expandable multi-level list and opens the blog listing for
 * any category the user taps. On create it may place one banner ad and themes the toolbar from the
 * selected store's base style. It then loads categories from the local database, or from the blog
 * categories API through NetworkCall when the database has none; the API success callback parses
 * the categories, stores them and builds the list. The inner ListAdapter draws the rows, while the
 * click listener tracks how deep the user has drilled and keeps a breadcrumb trail. Tapping an
 * earlier breadcrumb returns the list to the top level, and onResume reapplies the saved language
 * and refreshes the cart badge.
 */
package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.obvomex.app14319.R
import com.obvomex.app14319.ModelClasses.GenericDrawer.Data
import com.obvomex.app14319.ModelClasses.GenericFilter.BlogCategoryListData
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.breadcrumbs.model.Krumb
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.drawer.data.BaseItem
import com.obvomex.app14319.drawer.data.CustomDataProvider
import com.obvomex.app14319.drawer.data.CustomDataProvider.getBlogSubcategoriesForListing
import com.obvomex.app14319.drawer.views.LevelBeamView
import com.obvomex.app14319.structure.ItemInfo
import com.obvomex.app14319.structure.MultiLevelListAdapter
import com.obvomex.app14319.structure.MultiLevelListView
import com.obvomex.app14319.structure.NestType
import com.obvomex.app14319.structure.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.ArrayList
import java.util.Locale

import com.obvomex.app14319.breadcrumbs.krumbsview.KrumbsView
import android.widget.EditText
import android.widget.ProgressBar

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements NetworkCall.MyNetworkCallBack, so the NetworkCall made in initView asks getAPIB for
 * the request builder and reports back through SuccessCallBack or ErrorCallBack.
 */
class BlogCategoryListActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    var title: String? = ""
    var categoryId: String? = ""
    /**
     * Read from the launching intent's "categories" bundle; onCreate copies it into title, which
     * initView shows in both toolbar text views.
     */
    var sectionNameLabel: String? = ""

    /**
     * Top-level category tree. The group-click handler indexes into it by depth, so it must be the
     * same list the adapter was given at the top level.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = ArrayList()

    /**
     * Holds the item most recently parsed in SuccessCallBack.
     */
    private var subCategory: Data? = null
    var iv_back: ImageView? = null
    var card_toolbar: CardView? = null
    var cart_image: ImageView? = null
    var text_toolbar: TextView? = null
    private var baseStyle: BaseStyle? = null
    internal var b: Bundle? = null
    /**
     * Assigned in initView, which onCreate runs before getSubCategories uses it.
     */
    internal lateinit var nc: NetworkCall
    private var api: API? = null
    /**
     * Replaced each time the list is built, and cleared in onDestroy.
     */
    private var listAdapter: BlogCategoryListActivity.ListAdapter? = null
    /**
     * Together with requestUrl, sent to Crashlytics as context when a category fails to parse.
     */
    private var request: String? = ""
    private var requestUrl: String? = ""

    /**
     * Last group item clicked; getViewForObject gives the row equal to it a highlight background.
     */
    internal var clickedObject: Any? = null
    /**
     * paretnposition and childpositon hold the item index chosen at click depth 1 and 2.
     * innerlevel counts group clicks since the last breadcrumb reset.
     */
    var paretnposition = 0
    var childpositon = 0
    var innerlevel = 0
    /**
     * 0 while the full top-level list is shown, and 1 after it has been swapped for one category's
     * children; levelposition records which category that was.
     */
    private var level = 0
    private var levelposition = 0

    /**
     * lan holds the full saved language code; first_ and second_ hold its parts before and after
     * "-".
     */
    var lan: String? = null
    var first_: String? = null
    var second_: String? = null
     /**
      * Looked up again by both initView and setMarker, so each call rebinds them to the current
      * layout.
      */
     var cartLay: FrameLayout? =null
     var cartMarker: TextView? = null

    // Views of category_list_activity, looked up by id.
    private val vDefaultBreadcrumbs get() = findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
    private val multiLevelMenu get() = findViewById<MultiLevelListView>(R.id.multiLevelMenu)
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val toolbar_title get() = findViewById<TextView>(R.id.toolbar_title)
    private val search get() = findViewById<ImageView>(R.id.search)
    private val cart get() = findViewById<ImageView>(R.id.cart)
    private val progressBar get() = findViewById<ProgressBar>(R.id.progressBar)
    private val searchEditTextLay get() = findViewById<LinearLayout>(R.id.searchEditTextLay)
    private val searchEditText get() = findViewById<EditText>(R.id.searchEditText)



    /**
     * The order matters. setContentView must come before any view getter. initView must run before
     * setMarker and getSubCategories, because it assigns api and nc. setUiColor comes after
     * initView, because it uses the toolbar views that initView fills in with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)

        // The completion listener is empty, so the ad request below does not wait for
        // initialization to finish.
        MobileAds.initialize(this
        ) { }

        // Any exception while reading the ad settings or building the banner is printed, and the
        // screen carries on without an ad.
        try {
            if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_monetization != null) {
                // Only the first ad entry is read. The toggle must equal 1, and the position must
                // be exactly "top" or "bottom", since ignoreCase is false. For example, "Top"
                // matches neither branch, so no banner is added.
                if (SharedPreference.getInstance()
                        .getSelectedStore()?.theme?.app_monetization?.android?.blog_categories_page_toggle?.toInt() == 1
                    && SharedPreference.getInstance()
                        .getSelectedStore()?.theme?.app_monetization?.android?.blog_categories_page_ads?.get(0)
                        ?.ad_position.equals("top",false)
                ) {
                    val adView = AdView(this)
                    adView.adSize = AdSize.BANNER
                    adView.adUnitId = SharedPreference.getInstance()
                        .getSelectedStore()?.theme?.app_monetization?.android?.blog_categories_page_ads?.get(
                            0
                        )?.ad_unit_id
                    findViewById<RelativeLayout>(R.id.adViewTop).addView(adView)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                } else if (SharedPreference.getInstance()
                        .getSelectedStore()?.theme?.app_monetization?.android?.blog_categories_page_toggle?.toInt() == 1
                    && SharedPreference.getInstance()
                        .getSelectedStore()?.theme?.app_monetization?.android?.blog_categories_page_ads?.get(0)?.ad_position.equals("bottom",false)
                ) {
                    val adView = AdView(this)
                    adView.adSize = AdSize.BANNER
                    adView.adUnitId = SharedPreference.getInstance()
                        .getSelectedStore()?.theme?.app_monetization?.android?.blog_categories_page_ads?.get(
                            0
                        )?.ad_unit_id
                    findViewById<RelativeLayout>(R.id.adViewBottom).addView(adView)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }



        // The action bar title is cleared so that the layout's own title TextViews carry the
        // label.
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar?)
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Without this bundle, categoryId and sectionNameLabel keep their empty-string defaults.
        val bundleExtra = intent.getBundleExtra("categories")
        if (bundleExtra != null) {
            categoryId = bundleExtra.getString(Constants.CATEGORY_ID)
            sectionNameLabel = bundleExtra.getString(Constants.SECTION_NAME_LABEL)
        }

        // Must be set before initView, which copies title into toolbar_title and text_toolbar.
        title = sectionNameLabel

        initView()
        setMarker()
        getSubCategories()

        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()
        // Going back through the breadcrumbs resets the view to the top level. It zeroes level,
        // levelposition and innerlevel, reloads the full category list, and hides and empties the
        // trail. This requires listAdapter to exist, which holds once a list has been built.
        vDefaultBreadcrumbs.setOnPreviousItemClickListener {
                vDefaultBreadcrumbs.removeLastItem()
            level=0
            levelposition=0
            listAdapter!!.setDataItems(getBlogSubcategoriesForListing(applicationContext, subCategoriesArrayList))
            vDefaultBreadcrumbs.visibility = View.GONE
            innerlevel = 0
            vDefaultBreadcrumbs.removeAllItems()
        }

    }

    /**
     * Does nothing when the store has no base style. Otherwise each colour string goes through
     * Helper.colorcodeverify before Color.parseColor. The secondary header colour tints icons and
     * title text, and the primary header colour fills the toolbar backgrounds and the status bar.
     */
    private fun setUiColor() {
        baseStyle =
            SharedPreference.getInstance()?.getSelectedStore()?.theme?.base_style
        if (baseStyle != null) {
            val upArrow = ContextCompat.getDrawable(applicationContext, R.mipmap.back)
            //Set Home Back Arrow Color In Light Or Dark Mode
            upArrow!!.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            supportActionBar!!.setHomeAsUpIndicator(upArrow)

            //Set Search Icon Color In Light Or Dark Mode
            search.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            //Set Cart Icon Color In Light Or Dark Mode
            cart.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            //Set Home Background Color In Light Or Dark Mode
            toolbar.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )

            card_toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            toolbar_title.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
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
            // iv_back and cart_image are assigned in initView; the !! here relies on that having
            // run first.
            iv_back!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )

            cart_image!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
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
            // The status bar colour takes effect only when the window draws system bar backgrounds
            // and the status bar is not translucent, hence the flag changes before setting it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.apply {
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    statusBarColor =
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
                }
            }
        }
    }

    /**
     * Reads cached categories on a worker thread, but join blocks until the read ends. The result
     * is therefore visible on the following lines, since join orders the thread's write before
     * them. On a cache hit the list is built here. On a miss the API is called, and the list is
     * built later in SuccessCallBack.
     */
    private fun getSubCategories() {

        var categoryListData: BlogCategoryListData? = BlogCategoryListData()
        try {
            // Cached categories are read off the main thread, then joined
            val thread: Thread = object : Thread() {
                override fun run() {
                    categoryListData = AppDataBase.getAppDatabase(this@BlogCategoryListActivity)?.blogcategorylist()?.getCategorydata()
                }
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e : Exception){

        }
        // A null query result leaves subCategoriesArrayList as it was, which at first is the empty
        // list, so the network branch runs.
        if(categoryListData!=null) {
            subCategoriesArrayList = categoryListData!!.data
        }

        if (subCategoriesArrayList == null || subCategoriesArrayList?.isEmpty()!!) {
                // The actual HTTP request for this type is the one getAPIB returns.
                nc.NetworkAPICall(api!!.API_GET_BLOG_CATEGORIES, false,Const.Companion.POST, JsonObject())
        } else {
            // Same steps as setSubCategories, done directly for the cached data.
            progressBar.visibility = View.GONE
            listAdapter = ListAdapter()
            multiLevelMenu.setAdapter(listAdapter)
            multiLevelMenu.setOnItemClickListener(mOnItemClickListener)
            listAdapter?.setDataItems(getBlogSubcategoriesForListing(applicationContext, subCategoriesArrayList))
        }
    }


    /**
     * Splits the saved code on "-". For "en-US", first_ becomes "en" and second_ becomes "US". For
     * "en", reading index 1 throws, and the catch sets first_ to the whole code "en".
     */
    override fun onResume() {
        super.onResume()
        try {
            val currentLanguage = SharedPreference.getInstance()?.getString(
                Constants.LanguageCode
            )
            lan = currentLanguage
            val localeArray = currentLanguage?.split("-")!!
            first_=localeArray[0]
            second_ = localeArray[1]

        }
        catch (e:Exception){
            first_ = lan
        }

        // applyLanguage also reruns initView, so views, listeners and nc are bound again on every
        // resume.
        applyLanguage(this,first_!!)

        // Refreshing the badge here means a count changed on another screen shows when the user
        // returns.
        setMarker()
        // The cart is shown only when disable_login_signup_module is 0 or missing. A missing store
        // falls back to a fresh StoreData. The elvis operator binds tighter than ==, so the test
        // is (value ?: 0) == 0. INVISIBLE keeps the cart's space in the layout.
        if (
            (
            SharedPreference.getInstance()?.getSelectedStore()
                ?: StoreData()).theme?.app_settings?.general_settings?.disable_login_signup_module?:0 == 0
        ) {
            cartLay!!.visibility = View.VISIBLE
        }else{
            cartLay!!.visibility = View.INVISIBLE
        }

    }

    /**
     * Builds the locale from the language part only. It sets it as the JVM default and pushes it
     * into this activity's resource configuration, so strings loaded afterwards use it.
     */
    private fun applyLanguage(context: Activity, localeToSwitchTo: String) {
        val locale = Locale(localeToSwitchTo)
        val resources: Resources = context.resources
        val configuration: Configuration = resources.configuration
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, displayMetrics)
        initView()
    }

    /**
     * A positive cart size shows the badge with that number, and a size of 0 hides it. When the
     * cart list is null, the badge is left unchanged.
     */
    private fun setMarker() {

        cartLay =   findViewById<FrameLayout>(R.id.cartLay)
            cartMarker =findViewById<TextView>(R.id.cartMarker)

        if (SharedPreference.getInstance()?.getCartProductsArrayList() != null) {
            val size: Int = SharedPreference.getInstance()?.getCartProductsArrayList()?.size!!
            if (size > 0) {
                cartMarker!!.visibility = View.VISIBLE
                cartMarker!!.text = "" + size
            } else {
                cartMarker!!.visibility = View.GONE
            }
        }

    }


    /**
     * Runs from onCreate and again from every applyLanguage. Each run replaces nc with a new
     * NetworkCall and sets the click listeners again. It also copies title into both toolbar text
     * views and keeps the search box hidden.
     */
    private fun initView() {
        iv_back = findViewById(R.id.iv_back)
        iv_back!!.setOnClickListener {
            onBackPressed()
        }
        cart_image = findViewById(R.id.cart_image)
        text_toolbar = findViewById(R.id.text_toolbar)
        card_toolbar = findViewById(R.id.card_toolbar)
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById(R.id.cartMarker)

        api = API.getInstance()

        nc = NetworkCall(this@BlogCategoryListActivity,this@BlogCategoryListActivity)
        toolbar_title.text = title
        text_toolbar!!.text = title
        multiLevelMenu.setAlwaysExpanded(false)
        multiLevelMenu.setNestType(NestType.MULTIPLE)
        searchEditTextLay.visibility = View.GONE
        cart.setOnClickListener{
            startActivity(Intent(this, NewCartActivity::class.java))

        }

    }

    /**
     * Input that is empty or whitespace only does nothing. trim with it <= ' ' strips spaces and
     * control characters at both ends. Otherwise the trimmed text goes to ProductsActivity as
     * "searchKeyword" after the keyboard is closed.
     */
    private fun performSearch() {
        if (searchEditText.text.toString().trim { it <= ' ' } != "") {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra(
                "searchKeyword",
                searchEditText.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }

    override
    fun onDestroy() {
        super.onDestroy()
        listAdapter = null
    }

    /**
     * NetworkCall calls this to get the request for an API type. Only the blog categories type is
     * handled, as a GET with a 15-second timeout; any other type returns null.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            return Ion.with(this@BlogCategoryListActivity).load(
                Const.GET,
                api!!.API_GET_BLOG_CATEGORIES
            ).setTimeout(15000)
        }
        return null
    }

    /**
     * Parses each array element into Data. The first JsonParseException ends the whole load: it
     * records the failure in Crashlytics, opens ErrorActivity, finishes this screen, and caches
     * nothing. For example, with three elements where the second is malformed, the list is never
     * stored or shown. On success the list is cached on a blocking worker thread, and the
     * categories are listed.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        val gson = Helper.getGson(
            Data::class.java
        )

        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {

            // A fresh list, so a repeated response replaces the categories rather than adding to
            // them.
            subCategoriesArrayList = ArrayList()

            for (i in 0 until jsonArray.length()) {

                try {
                    subCategory = gson.fromJson(jsonArray[i].toString(), Data::class.java)

                    subCategoriesArrayList?.add(subCategory!!)

                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    e.printStackTrace()

                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                    startErrorActivity()
                    return
                }
            }
            val categoryList = BlogCategoryListData()
            categoryList.data = subCategoriesArrayList!!

            // Categories are cached off the main thread, then joined
            val thread: Thread = object : Thread() {
                override fun run() {
                    AppDataBase.getAppDatabase(
                        this@BlogCategoryListActivity
                    )?.blogcategorylist()?.insert(categoryList)
                }
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // Hidden only after the cache write has finished, because join blocks until then.
            progressBar.visibility = View.GONE
            setSubCategories()
        }
    }

    /**
     * finish() removes this screen, so going back from the error screen does not land on an empty
     * list.
     */
    private fun startErrorActivity() {
        val intent = Intent(
            this@BlogCategoryListActivity,
            ErrorActivity::class.java
        )

        startActivity(intent)
        finish()
    }

    /**
     * Builds a new adapter each time. Click tracking fields such as clickedObject and innerlevel
     * are left as they are.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        multiLevelMenu.setAdapter(listAdapter)
        multiLevelMenu.setOnItemClickListener(mOnItemClickListener)
        listAdapter?.setDataItems(getBlogSubcategoriesForListing(this@BlogCategoryListActivity, subCategoriesArrayList))
    }

    /**
     * The error text is shown as it arrives, and the list stays empty.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        progressBar.visibility = View.GONE
        Toast.makeText(this@BlogCategoryListActivity, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves like the back button, and also closes the keyboard.
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this@BlogCategoryListActivity)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        // Set right after finish() so this exit uses the slide animation.
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        super.onBackPressed()

    }

    /**
     * Shows the breadcrumb bar, then acts only when the clicked group is now expanded, has
     * data_subCat, and the trail holds 0 to 20 items. With at most one crumb, it adds "Categories"
     * and the item's name. Otherwise it swaps the last crumb for the name. So after taps on "News"
     * then "Sports", the trail reads Categories › Sports. obj must be a BaseItem.
     */
    fun addbreadcrumbs(obj: Any, itemInfo: ItemInfo){
        vDefaultBreadcrumbs.visibility = View.VISIBLE
        if (itemInfo.isExpanded) {
            if((obj as BaseItem).data_subCat !=null) {
                if (vDefaultBreadcrumbs.size in 0..20) {
                    val i = obj.name!!
                    if(vDefaultBreadcrumbs.items_2==null || vDefaultBreadcrumbs.items_2.isEmpty() || vDefaultBreadcrumbs.items_2.size<=1){
                        vDefaultBreadcrumbs.addItem(Krumb("Categories"))
                        vDefaultBreadcrumbs.addItem(Krumb(i))
                    }else {
                        vDefaultBreadcrumbs.removeLastItem()
                        vDefaultBreadcrumbs.addItem(Krumb(i))
                    }
                }
            }
        }
    }

    /**
     * Leaf taps only open the blog list. Group taps also drill the list down and update the
     * breadcrumbs.
     */
    private val mOnItemClickListener: OnItemClickListener = object : OnItemClickListener {
        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@BlogCategoryListActivity)
        }

        // Each group tap raises innerlevel and counts the tapped item's children at that depth;
        // past depth 3 the count stays 0. Example: tap top-level index 2, which has 4 children.
        // Then innerlevel becomes 1, paretnposition 2 and the count 4. At level 0 the list is
        // swapped for those 4 children, and level becomes 1. Next, tap child 1, which has 3
        // children: the list shows those 3. Every category indexed here needs non-null
        // sub_categories.
        override fun onGroupItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            clickedObject = item
            // The item's place in the data it was listed from: the row's place differs once a hidden
            // "uncategorized" category comes before it.
            val position = (item as BaseItem).cat

            innerlevel++
            var sizelog=0

            if(innerlevel==1){
                paretnposition = position
                sizelog = subCategoriesArrayList!![position].sub_categories!!.size

            }
            else if(innerlevel==2){
                childpositon = position
                sizelog = subCategoriesArrayList!![paretnposition].sub_categories!![position].sub_categories!!.size
            }
            else if(innerlevel==3){
                sizelog = subCategoriesArrayList!![paretnposition].sub_categories!![childpositon].sub_categories!![position].sub_categories!!.size
            }
            if (sizelog > 0 && level==0) {
                val subCategories = subCategoriesArrayList!![position].sub_categories
                listAdapter!!.setDataItems(getBlogSubcategoriesForListing(applicationContext, subCategories))
                level++
                levelposition=position
            }
            else if (sizelog > 0 && level==1) {

                val subCategories = subCategoriesArrayList!![paretnposition].sub_categories
                val innerSubCategories = subCategories!![position].sub_categories
                listAdapter!!.setDataItems(getBlogSubcategoriesForListing(applicationContext, innerSubCategories))
            }
            // Runs for group taps too, so drilling into a category also opens its blog list.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(this@BlogCategoryListActivity)
        }

        // Passes the item's name, title and id (as a string) under "blogs", with sticky set to
        // false. The item must be a BaseItem with data_subCat set.
        private fun showItemDescription(obj: Any?, itemInfo: ItemInfo) {
            val intent = Intent(this@BlogCategoryListActivity, BlogActivity::class.java)
            val bundle = Bundle()
            bundle.putString(Constants.SECTION_NAME, (obj as BaseItem).name)
            bundle.putString(Constants.SECTION_NAME_LABEL, obj.data_subCat!!.title)
            bundle.putString(Constants.CATEGORIES_ID, obj.data_subCat!!.id.toString())
            bundle.putBoolean(Constants.STICKY,false)
            intent.putExtra("blogs", bundle)
            startActivity(intent)
        }
    }

    /**
     * Uses CustomDataProvider for the child items and for which rows expand; it only decides how
     * each row looks.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {

        override fun getSubObjects(obj: Any): List<*> {
            return CustomDataProvider.getSubItems(obj as BaseItem)
        }

        override fun isExpandable(obj: Any): Boolean {
            return CustomDataProvider.isExpandable(obj as BaseItem)
        }

        /**
         * Reuses rows through the ViewHolder kept in the view's tag. Indentation depends on depth.
         * Level 0 gets 10dp, which is 20px at density 2, with marginStart set to 0. Level 1 gets
         * 30dp as its left margin, which is 60px at density 2, and 30 as marginStart. Levels 2 to
         * 5 get (level+1)*15 raw pixels, for example 45 at level 2 and 90 at level 5. Deeper rows
         * get no margin change.
         */
        override fun getViewForObject(obj: Any, convertView: View?, itemInfo: ItemInfo): View? {
            val holder: ViewHolder
            var view: View? = convertView
            if (view == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(this@BlogCategoryListActivity)
                    .inflate(R.layout.category_list_item, null)
                holder.nameView = view!!.findViewById<View>(R.id.dataItemName) as TextView
                holder.arrowView = view.findViewById<View>(R.id.dataItemArrow) as ImageView
                holder.imageView = view.findViewById<View>(R.id.dataItemImage) as ImageView
                holder.mainLay = view.findViewById(R.id.mainLay)
                holder.underlineLay = view.findViewById(R.id.underLinelay)
                // A new row starts with the underline hidden and the main layout shown; the
                // branches below repeat this for every level from 0 to 5.
                holder.underlineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE
                holder.dynamicMargin = view.findViewById(R.id.dynamicMargin)
                holder.parentLayout = view.findViewById(R.id.parentLayout)
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }
            holder.nameView!!.text = (obj as BaseItem).name
            holder.nameView!!.setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.innerSecondaryTxtColor
                )
            )
            view!!.setBackgroundResource(R.color.innerPrimaryTxtColor)
            if (itemInfo.level == 0) {
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view!!.setBackgroundResource(R.color.innerPrimaryTxtColor)
                if (itemInfo.level == 0) {
                    val dynamicMargin = (itemInfo.level + 1) * 10
                    val density = resources.displayMetrics.density
                    val px = (dynamicMargin * density).toInt()
                    var layoutParams =
                        holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    layoutParams.setMargins(px, 0, 0, 0)
                    layoutParams.marginStart = 0
                    holder.dynamicMargin!!.layoutParams = layoutParams

                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                    holder.imageView!!.background = null
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                }
            } else if (itemInfo.level == 1) {
                val dynamicMargin = (itemInfo.level + 1) * 15
                val density = resources.displayMetrics.density
                val px = (dynamicMargin * density).toInt()
                var layoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(px, 0, 0, 0)
                layoutParams.marginStart = dynamicMargin
                holder.dynamicMargin!!.layoutParams = layoutParams
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view!!.setBackgroundResource(R.color.innerPrimaryTxtColor)
                // Rows below the top level show a hyphen image, and level 0 rows clear it.
                holder.imageView!!.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)

            }else if(itemInfo.level == 2){
                val dynamicMargin = (itemInfo.level + 1) * 15

                var layoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(dynamicMargin, 0, 0, 0)
                layoutParams.marginStart = dynamicMargin
                holder.dynamicMargin!!.layoutParams = layoutParams
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view!!.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            }
            else if(itemInfo.level == 3){
                val dynamicMargin = (itemInfo.level + 1) * 15

                var layoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(dynamicMargin, 0, 0, 0)
                layoutParams.marginStart = dynamicMargin
                holder.dynamicMargin!!.layoutParams = layoutParams
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view!!.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if(itemInfo.level == 4){
                val dynamicMargin = (itemInfo.level + 1) * 15

                var layoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(dynamicMargin, 0, 0, 0)
                layoutParams.marginStart = dynamicMargin
                holder.dynamicMargin!!.layoutParams = layoutParams
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view!!.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            }else if(itemInfo.level == 5){
                val dynamicMargin = (itemInfo.level + 1) * 15

                var layoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(dynamicMargin, 0, 0, 0)
                layoutParams.marginStart = dynamicMargin
                holder.dynamicMargin!!.layoutParams = layoutParams
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view!!.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            }

            // Expandable rows override the level's text colour with innerSecondaryTxtColor. They
            // show a down arrow when expanded and a right arrow when collapsed. The row equal to
            // clickedObject gets the callClr background. Leaf rows hide the arrow and use the
            // secondary colour at level 0 and the theme colour deeper down.
            if (itemInfo.isExpandable) {

                if (clickedObject != null) {
                    if(clickedObject==obj){
                        view!!.setBackgroundResource(R.color.callClr)
                    }
                }
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.innerSecondaryTxtColor
                    )
                )
                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.right)
            } else {
                if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                } else {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.appThemeColor
                        )
                    )
                }
                holder.arrowView!!.visibility = View.GONE
            }
            return view
        }

        /**
         * Caches the row's child views, so recycled rows skip findViewById.
         */
        private inner class ViewHolder {
            internal var nameView: TextView? = null
            internal var arrowView: ImageView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var infoView: TextView? = null
            internal var imageView: ImageView? = null
            internal var mainLay: RelativeLayout? = null
            internal var dynamicMargin: TextView? = null
            internal var underlineLay: LinearLayout? = null
            internal var parentLayout: LinearLayout? = null
        }
    }
}
