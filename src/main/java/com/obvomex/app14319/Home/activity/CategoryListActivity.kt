/*
 * Shows a store's product categories as a collapsible multi-level list, and opens the product
 * listing when a category with no subcategories is tapped. onCreate places an optional banner ad,
 * reads the category id and section label from the intent, and wires the toolbar, search and cart.
 * It then loads the category tree, first from the Room cache and otherwise through NetworkCall,
 * which asks getAPIB for the request and returns the result to SuccessCallBack. Tapping a group
 * swaps the list for that branch's children and adds a breadcrumb, tracked by level, innerlevel
 * and the saved positions. Tapping the previous breadcrumb restores the top-level list and resets
 * those counters.
 */
package com.obvomex.app14319.Home.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable

import com.obvomex.app14319.R
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.GenericDrawer.Data
import com.obvomex.app14319.ModelClasses.GenericFilter.CategoryListData
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.breadcrumbs.krumbsview.KrumbsView
import com.obvomex.app14319.breadcrumbs.model.Krumb
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.drawer.data.BaseItem
import com.obvomex.app14319.drawer.data.CustomDataProvider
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
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements NetworkCall.MyNetworkCallBack, so the NetworkCall built in initView gets its request
 * builder from getAPIB and reports back through SuccessCallBack or ErrorCallBack.
 */
class CategoryListActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    /**
     * Assigned in initView, which must run before getSubCategories because that method
     * dereferences api with !!.
     */
    private var api: API? = null
    /**
     * Created in initView with this activity as the callback; getSubCategories uses it when the
     * cache is empty.
     */
    internal lateinit var nc: NetworkCall
    private var listAdapter: ListAdapter? = null
    lateinit var mAdView : AdView
    /**
     * Set from the dashboard section label in onCreate before initView and setUiColor copy it into
     * both toolbar title views.
     */
    var title: String? = ""
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var ll_back: LinearLayout? = null
    var text_toolbar: TextView? = null
    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null
    var card_toolbar: CardView? = null
    private var baseStyle: BaseStyle? = null
    internal var b: Bundle? = null
    /**
     * Read from the "extra" bundle, and sent as the "category" query parameter in getAPIB; it
     * becomes null if the bundle lacks the key.
     */
    var categoryId: String? = ""
    /**
     * Holds the element most recently parsed in SuccessCallBack, and is reused for each array
     * entry.
     */
    private var subCategory: Data? = null
    /**
     * The top-level category tree, filled from the Room cache or the network. Every drill-down
     * indexes into it through paretnposition and childpositon, and the breadcrumb reset rebuilds
     * the list from it.
     */
    private var subCategoriesArrayList : ArrayList<Data>? = ArrayList()
    /**
     * 0 while the top-level list is shown; set to 1 after the first group click that replaces the
     * adapter data, and reset to 0 by the breadcrumb listener.
     */
    private var level = 0
    /**
     * Index of the top-level category whose children replaced the list; it is cleared by the
     * breadcrumb reset.
     */
    private var levelposition = 0
    /**
     * Together with requestUrl, captured in getAPIB and attached to the Crashlytics report if
     * parsing the response fails.
     */
    private var request = ""
    private var requestUrl = ""
    /**
     * The last group item clicked; getViewForObject compares each expandable row with it to pick
     * the highlight background.
     */
    internal var clickedObject: Any? = null
    /**
     * Index of the group clicked when innerlevel reached 1, used to walk down from
     * subCategoriesArrayList on later clicks.
     */
    var paretnposition = 0
    /**
     * Index of the group clicked when innerlevel reached 2, used for the third-level lookup.
     */
    var childpositon = 0
    /**
     * Counts group clicks since the last breadcrumb reset, collapsing clicks included. Values 1 to
     * 3 select how deep into subCategoriesArrayList the clicked position is looked up.
     */
    var innerlevel = 0

    internal var dashboardBundle: Bundle? = null
    private var sectionNameLabel: String? = ""

    /**
     * Adds the clicked group's name as a breadcrumb, but only when the click left the row expanded
     * and the item carries data_subCat. The bar is made visible even when nothing is added. Crumbs
     * are added while getSize() is between 0 and 20, so the bar stops growing at 21 items. With
     * more than one crumb already present, the separator tint is set; otherwise the previous-item
     * text colour is set.
     */
    fun addbreadcrumbs(item: Any, itemInfo: ItemInfo) {
        val ob_crumbs = findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
        ob_crumbs.setVisibility(View.VISIBLE)
        // A click that collapsed the row adds no crumb.
        if (itemInfo.isExpanded) {
            if ((item as BaseItem).data_subCat != null && findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).getSize() >= 0 && findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).getSize() <= 20) {
                val ob_values = item.name!!

                if(!findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).getItems_2().isNullOrEmpty() && findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).getItems_2().size > 1) {
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setTypeface("fonts/Poppins-Light.ttf")
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorTintColor(
                        R.color.breadcrumbcolor
                    )
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(R.drawable.ic_forwardsvg)
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(ob_values))
                } else {
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setTypeface("fonts/Poppins-Light.ttf")
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(R.drawable.ic_forwardsvg)
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setPreviousItemTextColor(
                        R.color.breadcrumbcolor
                    )

                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(ob_values))
                }

            }
        }
    }
    @SuppressLint("ClickableViewAccessibility", "ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)
        // The completion listener is empty, so the banner below is requested without waiting for
        // initialization.
        MobileAds.initialize(this, OnInitializationCompleteListener {
        })
        // Any null in the monetization chain, hit by the !! operators, or an empty ad list throws
        // and is caught here, leaving no banner. Only the first ad entry is used, the toggle must
        // equal 1, and the position must be exactly "top" or "bottom" (case-sensitive); any other
        // value adds no ad.
        try
        {
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null)
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_toggle == 1)
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_position.equals("top", ignoreCase = false)) {
                        val adView = AdView(this)
                        adView.setAdSize(AdSize.BANNER)
                        adView.setAdUnitId(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_unit_id)
                        findViewById<RelativeLayout>(R.id.adViewTop).addView(adView)
                        adView.loadAd(AdRequest.Builder().build())
                    }
                    else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_position.equals("bottom", ignoreCase = false)) {
                        val adView = AdView(this)
                        adView.setAdSize(AdSize.BANNER)
                        adView.setAdUnitId(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_unit_id)
                        findViewById<RelativeLayout>(R.id.adViewBottom).addView(adView)
                        adView.loadAd(AdRequest.Builder().build())
                    }
            }
        catch (e:Exception){
            e.printStackTrace()
        }
        setSupportActionBar( findViewById(R.id.toolbar))
        // The system title is cleared so that only the custom title views in the layout show text.
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The "extra" bundle is the same key this activity uses when it launches ProductsActivity
        // from showItemDescription.
        val bundle = intent.getBundleExtra("extra")
        if (bundle != null) {
            categoryId = bundle.getString(Constants.CATEGORY_ID)
        }
        // When the dashboard bundle is absent, sectionNameLabel keeps its initial "", so the
        // toolbar shows an empty title.
        dashboardBundle = intent.getBundleExtra(Constants.DASHBOARD)
        if (dashboardBundle != null)
            sectionNameLabel = dashboardBundle!!.getString(Constants.SECTION_NAME_LABEL)
        title = sectionNameLabel
        initView()
        setMarker()
        getSubCategories()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()

        /*================Krumbs View============*/
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener {
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
            level = 0
            levelposition = 0
            listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(
                applicationContext,
                    subCategoriesArrayList
                )
            )
            val ob_crumbs = findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
            ob_crumbs.setVisibility(View.GONE)
            innerlevel = 0
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()

        }

    }

    /**
     * Recolours the header from the selected store's theme, substituting a default StoreData or
     * Theme when either is missing; with no base_style nothing is recoloured. The secondary header
     * colour tints the icons and titles, and the primary colour fills the toolbar, the card and
     * the status bar. Color.parseColor throws IllegalArgumentException if the string coming from
     * Helper.colorcodeverify is not a parseable colour.
     */
    private fun setUiColor() {
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
        if (baseStyle != null) {
            // The back arrow drawable is tinted and then installed as the home-as-up indicator, so
            // the toolbar arrow follows the theme.
            var drawabled: Drawable? =
                applicationContext.let { ContextCompat.getDrawable(it, R.mipmap.back) }
            drawabled!!.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_secondary_color)
                )
            )
            supportActionBar!!.setHomeAsUpIndicator(drawabled)

            findViewById<ImageView>(R.id.search).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_secondary_color)
                )
            )
            findViewById<ImageView>(R.id.cart).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_secondary_color)
                )
            )

            // This overwrites the text set in initView; text_toolbar likewise replaces its
            // placeholder with title a few lines below.
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setText(title)
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            text_toolbar!!.text = title
            // Window.setStatusBarColor exists from API 21. It takes effect only with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared, hence the
            // two flag calls first.
            if (Build.VERSION.SDK_INT >= 21) {
                val window = this.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.setStatusBarColor(
                    Color.parseColor(
                        Helper.colorcodeverify(baseStyle?.header_primary_color)
                    )
                )
            }
            // SRC_IN keeps the icon's shape and replaces its pixels with the secondary header
            // colour.
            iv_back!!.setColorFilter(
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Reads the cached CategoryListData on a worker thread, because Room rejects queries on the
     * main thread by default. join() then blocks the UI thread until the read returns.
     * getCategorydata takes no categoryId. A non-empty cached list builds the adapter here; an
     * empty or missing one starts a network request, and the adapter is then built later in
     * setSubCategories.
     */
    private fun getSubCategories() {

        // If the DAO returns null, this becomes null. subCategoriesArrayList then keeps its
        // earlier value, which is initially empty, and the network path is taken.
        var categoryListData: CategoryListData? = CategoryListData()
        try {
            val thread = Thread(Runnable {
                categoryListData = AppDataBase.getAppDatabase(this@CategoryListActivity)!!.categorylist().getCategorydata()
            })

            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {

        }

        if(categoryListData != null) {
            subCategoriesArrayList = categoryListData!!.data
        }
        if (subCategoriesArrayList.isNullOrEmpty()) {
            // POST and an empty body are passed, but getAPIB builds its own GET request with the
            // category query for this apitype.
            nc!!.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.POST, JsonObject())
        } else {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

            // This mirrors setSubCategories, which builds the adapter in the same way for the
            // network path.
            listAdapter = ListAdapter()
            findViewById<MultiLevelListView>(R.id.multiLevelMenu).adapter = listAdapter
            findViewById<MultiLevelListView>(R.id.multiLevelMenu).setOnItemClickListener(
                mOnItemClickListener
            )
            listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(
                applicationContext,
                subCategoriesArrayList
            ))
        }

    }

    /**
     * Runs again on every return to the screen, so a cart changed elsewhere updates the badge. The
     * cart layout is shown when disable_login_signup_module is 0 or missing; a missing value
     * counts as 0. Otherwise it is hidden with INVISIBLE, which keeps its layout space.
     */
    override fun onResume() {
        super.onResume()
        setMarker()
        if ((((((SharedPreference.getInstance().selectedStore
                ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings
                ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0
        ) {
            cartLay!!.visibility = View.VISIBLE
        } else {
            cartLay!!.visibility = View.INVISIBLE
        }
        // Simulates the close button so the search bar is collapsed and the keyboard hidden
        // whenever the screen resumes, for example after a search launched ProductsActivity.
        findViewById<ImageView>(R.id.closeSearch).performClick()
    }


    /**
     * Looks up the cart views on every call and shows the cart size as the badge text; for
     * example, 3 products shows "3" and 0 hides the badge. When the cart list is null, the badge
     * is left as it was.
     */
    private fun setMarker() {
        cartMarker = findViewById<View>(R.id.cartMarker) as TextView
        cartLay = findViewById(R.id.cartLay)
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val size =
                SharedPreference.getInstance().cartProductsArrayList!!.size
            if (size > 0) {
                cartMarker!!.visibility = View.VISIBLE
                cartMarker!!.text = "" + size
            } else
                cartMarker!!.visibility = View.GONE
        }
    }

    /**
     * Binds the toolbar views and the api and nc helpers, configures the list, and installs the
     * back, cart and search handlers; onCreate calls it before loading data.
     */
    private fun initView() {
        card_toolbar = this.findViewById(R.id.card_toolbar)

        iv_back = this.findViewById(R.id.iv_back)
        ll_back = this.findViewById(R.id.ll_back)
        iv_cart = this.findViewById(R.id.iv_cart)
        text_toolbar = this.findViewById(R.id.text_toolbar)
        // This placeholder is replaced by title in setUiColor whenever the theme has a base_style.
        text_toolbar!!.text = "Change Password"

        iv_cart!!.visibility = View.GONE

        iv_back!!.setOnClickListener {
            this.finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        // Finishes on the first ACTION_DOWN, then hands the event to the view's own onTouchEvent
        // and returns its result.
        ll_back!!.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                finish()
            }
            v?.onTouchEvent(event) ?: true
        }


        api = API.getInstance()
        // Passing this as the callback routes request building and results back into getAPIB,
        // SuccessCallBack and ErrorCallBack.
        nc = NetworkCall(this, this)

        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title

        findViewById<MultiLevelListView>(R.id.multiLevelMenu).isAlwaysExpanded = false

        findViewById<MultiLevelListView>(R.id.multiLevelMenu).setNestType(NestType.MULTIPLE)

        findViewById<ImageView>(R.id.cart).setOnClickListener {
            startActivity(Intent(this@CategoryListActivity, NewCartActivity::class.java))
        }
        // Swaps the normal toolbar row for the search field and opens the keyboard; closeSearch
        // reverses both steps.
        findViewById<ImageView>(R.id.search).setOnClickListener {
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.VISIBLE
            findViewById<EditText>(R.id.searchEditText).requestFocus()
            Helper.showKeyboard(this@CategoryListActivity)
        }
        findViewById<ImageView>(R.id.closeSearch).setOnClickListener {
            Helper.closeKeyboard(this@CategoryListActivity)
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.VISIBLE
        }

        // Only the IME search action runs the search and consumes the event; other actions return
        // false and keep the default handling.
        findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener { textView, action, keyEvent ->
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                true
            } else
                false
        }
    }

    /**
     * Trimming drops leading and trailing characters at or below a space, so input made only of
     * spaces does nothing. Otherwise the trimmed text is sent to ProductsActivity as
     * "searchKeyword" and the keyboard is closed.
     */
    private fun performSearch() {
        if (findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' } != "") {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra(
                "searchKeyword",
                findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this@CategoryListActivity)
            startActivity(intent)
        }
    }


    /**
     * Clicks on plain rows go straight to showItemDescription. Group clicks also drill into
     * subcategories, add breadcrumbs and close the search bar.
     */
    private val mOnItemClickListener = object : OnItemClickListener {

        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@CategoryListActivity)
        }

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
            // Example: tapping the top category at index 2 gives innerlevel 1, stores
            // paretnposition 2 and counts that category's children. Tapping its child at index 4
            // next gives innerlevel 2, stores childpositon 4 and counts that child's children.
            innerlevel++

            val subcategoryvalue =
                if (innerlevel == 1) {
                    paretnposition = position
                    subCategoriesArrayList!![position].sub_categories!!.size
                } else if (innerlevel == 2) {
                    childpositon = position
                    subCategoriesArrayList!![paretnposition]!!.sub_categories!![position].sub_categories!!.size
                } else if (innerlevel == 3) {
                    subCategoriesArrayList!![paretnposition]!!.sub_categories!![childpositon].sub_categories!![position].sub_categories!!.size
                } else {
                    // A fourth or deeper click counts as 0 children, so neither branch below
                    // replaces the list.
                    0
                }

            cartMarker = findViewById<View>(R.id.cartMarker) as TextView
            cartLay = findViewById(R.id.cartLay)


            // The first drill-down with children replaces the whole list by the clicked top
            // category's children, so only that branch stays visible. Setting level to 1 sends
            // later drill-downs to the next branch.
            if(subcategoryvalue>0 && level==0) {
                listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(applicationContext, subCategoriesArrayList!![position].sub_categories as ArrayList<Data?>?))
                level++
                levelposition=position
            }
            else if(subcategoryvalue>0 && level==1)
            {

                // Looks up the next list under paretnposition, and under childpositon on the third
                // click. Any lookup failure, such as an index out of range or a null list, is
                // swallowed and leaves the list unchanged.
                try {
                    val nextLevel = if (innerlevel == 3)
                        subCategoriesArrayList!![paretnposition].sub_categories!![childpositon].sub_categories!![position].sub_categories
                    else
                        subCategoriesArrayList!![paretnposition].sub_categories!![position].sub_categories
                    listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(applicationContext, nextLevel as ArrayList<Data?>?))
                } catch (e: Exception) {
                }

            }

            // showItemDescription opens products only when the clicked category has no
            // subcategories, so group clicks on parents only drill down.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(this@CategoryListActivity)
            findViewById<ImageView>(R.id.closeSearch).performClick()
        }
    }


    /**
     * A category whose sub_categories list is empty opens ProductsActivity with its title and
     * integer id in the "extra" bundle; any other category does nothing here. A null data_subCat,
     * sub_categories or id throws through the !! operators.
     */
    private fun showItemDescription(item: Any, itemInfo: ItemInfo) {

        val intent = Intent(this, ProductsActivity::class.java)
        val bundle = Bundle()

        val name = (item as BaseItem).name
        val lvl = item.cat.toString()
        val id = item.subCat
        if (item.data_subCat!!.sub_categories!!.size == 0) {
            val intent2 = Intent(this, WebViewActivity::class.java)
            val bundle2 = Bundle()

            bundle.putString(Constants.TITLE, item.data_subCat!!.title)
            bundle.putInt(Constants.CATEGORY_ID, item.data_subCat!!.id!!)
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
    }

    /**
     * Finishing after starting ErrorActivity keeps Back from returning to the half-loaded list.
     */
    private fun startErrorActivity() {
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()
    }

    /**
     * Children and expandability come from CustomDataProvider for each BaseItem, and row views are
     * built in getViewForObject.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {
        override fun getSubObjects(item: Any): List<*> {
            return CustomDataProvider.getSubItems(item as BaseItem)
        }

        override fun isExpandable(item: Any): Boolean {
            return CustomDataProvider.isExpandable(item as BaseItem)
        }

        /**
         * Applies default colours first, then styling by itemInfo.level, and finally overrides for
         * expandable rows. Because of that order, an expandable row always ends with the secondary
         * text colour and a visible arrow.
         */
        override fun getViewForObject(
            item: Any,
            convertView: View?,
            itemInfo: ItemInfo
        ): View {
            val viewHolder: ViewHolder
            var convertView = convertView
            // New rows are inflated without a parent and their child views cached in a ViewHolder
            // stored as the tag; recycled rows reuse that holder.
            if (convertView == null) {
                viewHolder = ViewHolder()
                convertView =
                    LayoutInflater.from(this@CategoryListActivity)
                        .inflate(R.layout.category_list_item, null)
                convertView!!.also { viewHolder.nameView = it.findViewById<View>(R.id.dataItemName) as TextView }
                convertView!!.also { viewHolder.arrowView =
                    it.findViewById<View>(R.id.dataItemArrow) as ImageView
                }
                convertView!!.also { viewHolder.imageView =
                    it.findViewById<View>(R.id.dataItemImage) as ImageView }
                convertView!!.also { viewHolder.mainLay =
                    it.findViewById<RelativeLayout>(R.id.mainLay)
                }
                convertView!!.also { viewHolder.underlineLay =
                    it.findViewById<LinearLayout>(R.id.underLinelay)
                }
                // Defaults for a freshly inflated row; each level branch below sets visibility
                // again, because recycled rows may carry another row's state.
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.mainLay!!.visibility = View.VISIBLE
                convertView!!.also { viewHolder.dynamicMargin =
                    it.findViewById<TextView>(R.id.dynamicMargin)
                }
                convertView!!.also { viewHolder.parentLayout =
                    it.findViewById<LinearLayout>(R.id.parentLayout)

                }
                convertView!!.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }
            viewHolder.nameView!!.text = (item as BaseItem).name
            viewHolder.nameView!!.setTextColor(
                getColor(
                    applicationContext,
                    R.color.innerSecondaryTxtColor
                )
            )
            // Resetting the background here clears a highlight left on a recycled row by the
            // clicked-group check further down.
            convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)

            if (itemInfo.level == 0) {
                viewHolder.nameView!!.setTextColor(
                    getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                // These names are matched exactly and case-sensitively. "MY ACCOUNT" and "MY
                // ORDERS" are hidden for guests and otherwise shown with an icon, while "ABOUT
                // US", "SHARE APP", "BLOG" and "LOGIN/REGISTER" are hidden in every case.
                if (itemInfo.level == 0 && item.name.equals("MY ACCOUNT", ignoreCase = false)) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        viewHolder.mainLay!!.visibility = View.GONE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.background = null
                    } else {
                        viewHolder.mainLay!!.visibility = View.VISIBLE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.background =
                            getDrawable(applicationContext, R.drawable.account)
                    }
                } else if (itemInfo.level == 0 && item.name.equals("MY ORDERS", ignoreCase = false)) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        viewHolder.mainLay!!.visibility = View.GONE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.background = null
                    } else {
                        viewHolder.mainLay!!.visibility = View.VISIBLE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.background = getDrawable(applicationContext, R.drawable.order)
                    }
                } else if (itemInfo.level == 0 && item.name.equals("ABOUT US", ignoreCase = false)) {
                    viewHolder.mainLay!!.visibility = View.GONE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.imageView!!.background = null
                } else if (itemInfo.level == 0 && item.name.equals("SHARE APP", ignoreCase = false)) {
                    viewHolder.mainLay!!.visibility = View.GONE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.imageView!!.background = null
                } else if (itemInfo.level == 0 && item.name.equals("BLOG", ignoreCase = false)) {
                    viewHolder.mainLay!!.visibility = View.GONE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.imageView!!.background = null
                } else if (itemInfo.level == 0 && item.name.equals(
                        "LOGIN/REGISTER",
                        ignoreCase = false
                    )
                ) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        viewHolder.mainLay!!.visibility = View.GONE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.background = null
                    } else {
                        viewHolder.mainLay!!.visibility = View.GONE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.background = null
                    }
                } else if (itemInfo.level == 0) {
                    // At level 0 the margin is (0 + 1) * 10 = 10 dp, converted with the display
                    // density; for example, density 2.0 gives 20 px.
                    val marginLeftInDp = (itemInfo.level + 1) * 10
                    val scale = resources.displayMetrics.density
                    val marginLeftInPx = (marginLeftInDp * scale).toInt()
                    val params =
                        viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(marginLeftInPx, 0, 0, 0)
                    params.marginStart = 0
                    viewHolder.dynamicMargin!!.layoutParams = params
                    viewHolder.nameView!!.setTextColor(
                        getColor(
                            applicationContext,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                    viewHolder.imageView!!.background = null
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                }

            } else if (itemInfo.level == 1) {
                // Level 1 gives (1 + 1) * 15 = 30 dp, for example 90 px at density 3.0 for the
                // left margin, while marginStart receives the unscaled 30.
                val marginLeftInDp = (itemInfo.level + 1) * 15
                val scale = resources.displayMetrics.density
                val marginLeftInPx = (marginLeftInDp * scale).toInt()
                val params =
                    viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginLeftInPx, 0, 0, 0)
                params.marginStart = marginLeftInDp
                viewHolder.dynamicMargin!!.layoutParams = params
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.nameView!!.setTextColor(
                    getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                viewHolder.imageView!!.background =
                    getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.level == 2) {
                // From level 2 to level 5, (level + 1) * 15 is used directly as pixels without
                // density scaling; for example, level 2 gives 45 and level 5 gives 90.
                val marginLeftInDp = (itemInfo.level + 1) * 15
                val params =
                    viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginLeftInDp, 0, 0, 0)
                params.marginStart = marginLeftInDp
                viewHolder.dynamicMargin!!.layoutParams = params
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.nameView!!.setTextColor(
                    getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                viewHolder.imageView!!.background =
                    getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.level == 3) {

                val marginLeftInDp = (itemInfo.level + 1) * 15
                val params =
                    viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginLeftInDp, 0, 0, 0)
                params.marginStart = marginLeftInDp
                viewHolder.dynamicMargin!!.layoutParams = params
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.nameView!!.setTextColor(
                    getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                viewHolder.imageView!!.background =
                    getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.level == 4) {

                val marginLeftInDp = (itemInfo.level + 1) * 15
                val params =
                    viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginLeftInDp, 0, 0, 0)
                params.marginStart = marginLeftInDp
                viewHolder.dynamicMargin!!.layoutParams = params
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.nameView!!.setTextColor(
                    getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                viewHolder.imageView!!.background =
                    getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.level == 5) {

                val marginLeftInDp = (itemInfo.level + 1) * 15
                val params =
                    viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginLeftInDp, 0, 0, 0)
                params.marginStart = marginLeftInDp
                viewHolder.dynamicMargin!!.layoutParams = params
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.nameView!!.setTextColor(
                    getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                viewHolder.imageView!!.background =
                    getDrawable(applicationContext, R.drawable.hyphen)
            }

            // The last clicked group is highlighted with callClr. The arrow points down when the
            // row is expanded and right when it is collapsed.
            if (itemInfo.isExpandable) {
                if (clickedObject != null) {
                    if (clickedObject == item) {
                        convertView.setBackgroundResource(R.color.callClr)
                    }
                }
                viewHolder.nameView!!.setTextColor(
                    getColor(
                        applicationContext,
                        R.color.innerSecondaryTxtColor
                    )
                )
                viewHolder.arrowView!!.visibility = View.VISIBLE

                viewHolder.arrowView!!.setImageResource(
                    if (itemInfo.isExpanded)
                        R.drawable.downnn
                    else
                        R.drawable.ic_chevron_right_black_24dp
                )
            } else {
                // Leaf rows use the secondary text colour at the top level and the theme colour
                // deeper down, and their arrow is hidden.
                if (itemInfo.level == 0) {
                    viewHolder.nameView!!.setTextColor(
                        getColor(
                            applicationContext,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                } else {
                    viewHolder.nameView!!.setTextColor(
                        getColor(
                            applicationContext,
                            R.color.appThemeColor
                        )
                    )
                }
                viewHolder.arrowView!!.visibility = View.GONE
            }

            return convertView
        }

        /**
         * Holds the row's child views so that recycled rows skip the findViewById lookups.
         */
        private inner class ViewHolder {
            internal var infoView: TextView? = null
            internal var nameView: TextView? = null
            internal var dynamicMargin: TextView? = null
            internal var imageView: ImageView? = null
            internal var arrowView: ImageView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var mainLay: RelativeLayout? = null
            internal var underlineLay: LinearLayout? = null
            internal var parentLayout: LinearLayout? = null
        }
    }


    /**
     * Only the product-categories call is handled: a GET request with the "category" query and a
     * 15-second timeout. The JSON object built here is not sent; it is logged and kept in request
     * for crash reports. Any other apitype returns null.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {

            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "subcategories")
            jsonObject.addProperty("category_id", categoryId)
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            return Ion.with(this).load(Const.GET, api!!.API_GET_PRODUCT_CATEGORIES)
                .addQuery("category", categoryId).setTimeout(15000)
        }

        return null
    }

    /**
     * Parses each array element into Data. A single malformed element reports the request context
     * to Crashlytics, opens ErrorActivity and returns, so nothing is cached. On success, the list
     * is written to Room on a worker thread that the UI thread joins, and the adapter is then
     * built.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {

        val gson = Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            // A fresh list replaces whatever the cache path left.
            subCategoriesArrayList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    subCategory = gson.fromJson<Data>(
                        jsonArray.get(i).toString(),
                        Data::class.java
                    )
                    subCategoriesArrayList!!.add(subCategory!!)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString(
                        "reason",
                        e.message + "---->" + e.cause
                    )
                    Crashlytics.logException(e)
                    startErrorActivity()
                    return
                }

            }
            // The parsed list is wrapped in CategoryListData because that is the type the
            // categorylist DAO inserts.
            var categorylist: CategoryListData? = CategoryListData()
            categorylist!!.data = subCategoriesArrayList!!

            val thread = Thread(Runnable {
                AppDataBase.getAppDatabase(this@CategoryListActivity)!!.categorylist().insert(categorylist!!)
            })

            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            setSubCategories()
        }
    }

    /**
     * Creates a new adapter and click listener each time and fills it from subCategoriesArrayList;
     * SuccessCallBack calls it after the list has been parsed and stored.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        findViewById<MultiLevelListView>(R.id.multiLevelMenu).adapter = listAdapter
        findViewById<MultiLevelListView>(R.id.multiLevelMenu).setOnItemClickListener(
            mOnItemClickListener
        )
        listAdapter!!.setDataItems(
            CustomDataProvider.getSubcategoriesForListing(this,subCategoriesArrayList))

    }

    /**
     * Shows the error text as a toast. The list stays empty and no retry is made.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        Toast.makeText(this@CategoryListActivity, jsonstring, Toast.LENGTH_SHORT).show()
    }


    /**
     * The toolbar's up arrow takes the same route as the system Back button and also closes the
     * keyboard.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this@CategoryListActivity)

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * finish() and the slide animation run before super.onBackPressed(), so leaving this screen
     * uses the slide-out transition.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed()
    }

  /**
   * Clears the adapter reference when the activity is destroyed.
   */
  override fun onDestroy() {
        super.onDestroy()
      listAdapter = null
    }
}
