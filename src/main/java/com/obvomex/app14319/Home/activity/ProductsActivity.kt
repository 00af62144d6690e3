/*
 * Shows a two-column, paged grid of store products from one of four sources: a category (the
 * "extra" bundle), a search keyword, a dashboard section such as sale, new or featured products,
 * or the related products of one product. Requests go out through NetworkCall. getAPIB builds the
 * Ion request for each api type from the activity's paging, sort, filter and price state, and the
 * results come back in SuccessCallBack or ErrorCallBack, which fill PaginationAdapter or show the
 * empty layout. Sort order, category, price range, stock status and keyword live in the companion
 * object and SharedPreference, so they outlive the activity. onResume reads the APPLYING_FILTER
 * flag and the stored sort value to reload from page 1, and scrolling to the end asks for the next
 * page while the last batch was a full PER_PAGE.
 */
package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.PaginationAdapter
import com.obvomex.app14319.ModelClasses.SortingResult
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.NewScreens.SearchActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.MyAdapter_sortTypes
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements NetworkCall.MyNetworkCallBack, so the instance handed to NetworkCall supplies request
 * builders in getAPIB and receives results in SuccessCallBack and ErrorCallBack. Each of these
 * dispatches on the api type string taken from API.
 */
class ProductsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    private var api: API? = null
    /**
     * Created in initViews and replaced on each onResume; every request goes through whichever
     * instance is current, and onDestroy dismisses its progress dialog.
     */
    internal lateinit var nc: NetworkCall
    internal lateinit var ctx: Context

    internal lateinit var sortingResult: SortingResult
    internal lateinit var sortingResultArrayList: ArrayList<SortingResult>
    internal lateinit var searchList: ArrayList<String>

    private var sectionNameLabel: String? = ""
    /**
     * Product-settings flag copied in initViews. Only a value other than 1 hides the sort and
     * filter bar.
     */
    internal var show_product_filter_and_sorting_bool: Int? = 0
    /**
     * Search-icon flag for dashboard sections: 1 or null shows the icon, and any other value, such
     * as 0, hides it.
     */
    internal var show_product_search_bool: Int? = 0
    var title: String? = ""
    /**
     * One-based page number sent with every request. It is reset to 1 before a fresh list and
     * advanced by one after each non-empty response.
     */
    internal var PAGE = 1
    /**
     * Batch size sent as per_page, and also the test for more pages: only a batch of exactly 20
     * adds the loading footer and lets scrolling request the next page.
     */
    internal var PER_PAGE = 20
    /**
     * Sort id chosen by the user, for example price or price-desc. When it is empty, the request
     * uses the store's default order from the settings or the section's fallback.
     */
    internal var filterValue: String? = ""
    private var sortTypeList: Map<String, String>? = null
    internal var searchBegin = false
    private var currentPage = PAGE_START
    /**
     * True from loadMoreItems until loadNextPage or ErrorCallBack runs. The scroll listener reads
     * it, so only one page request is in flight.
     */
    private var isLoading = false
    private var isLastPage = false
    /**
     * Time of the last accepted sort or filter tap, in elapsedRealtime milliseconds. Both buttons
     * share it for the one-second debounce.
     */
    private var mLastClickTime: Long = 0

    /* request url and request*/
    private var request: String = ""
    /**
     * Last request url and JSON body, copied into Crashlytics keys when a product fails to parse.
     * Only the related-products request fills request.
     */
    private var requestUrl: String = ""

    /**
     * Companion values are process-wide, so they survive finish and carry into the next
     * ProductsActivity. onCreate and initViews overwrite some of them, and onBackPressed blanks
     * the price range.
     */
    companion object {
        private const val PAGE_START = 0
        /**
         * Set by getProducts for category screens. While it is true, onResume marks the last page
         * handled and skips the APPLYING_FILTER reload, and loadMoreItems pages through
         * API_CATEGORY_PRODUCT.
         */
        var categorySearched: Boolean = false
        var clickInProgress: Boolean = false
        /**
         * Bundle keys used when starting Filter.
         */
        private var CATEGORY_ID = "cat_id"
        private var MIN = "min"
        private var MAX = "max"
        var IMAGE_URL = "image_url"
        /**
         * Sent as the category query. Searches, search-bar queries inside a category and dashboard
         * sections set it to empty.
         */
        var categoryId: String? = ""
        /**
         * orderby and order query values. onCreate sets them from the store default, and sections
         * and chosen sorts change them later.
         */
        var orderBy: String? = ""
        var order_: String? = ""
        /**
         * stock_status query value, either instock or empty, chosen in onCreate from the store
         * settings and the stored stockStatus flag.
         */
        var stock_status: String? = ""
        var PRODUCT = "product"
            private set
        /**
         * Keyword sent as the search query. initViews resets it to empty, so each screen starts
         * without one unless the intent supplies it.
         */
        var searchKeyword: String? = ""
        /**
         * Default price range passed to Filter. Every successful response resets it to 1 and
         * 10000, while searches and back navigation blank it.
         */
        var min = "1"
        var max = "10000"
        /**
         * Price range read from SharedPreference. The sort/filter request sends it as min_price
         * and max_price only when no dashboard section is active.
         */
        var selectedMin: String = ""
        var selectedMax: String = ""
        /**
         * True when the store sets a non-empty default catalog order. In that case orderBy holds
         * that order and is sent in place of a section's fallback.
         */
        var valueStat: Boolean = false
    }

    internal lateinit var product: Product
    internal lateinit var product_modelArrayList: ArrayList<Product>
    internal lateinit var arrayList: ArrayList<String>

    var noProductsLay: RelativeLayout? = null

    internal lateinit var gridLayoutManager: GridLayoutManager

    lateinit var mAdView: AdView

    /**
     *filer and shorting
     */
    internal lateinit var sortingType: View
    internal lateinit var sortingTypeRecyclerView: RecyclerView
    internal lateinit var sortingLay: View
    var first_: String? = null
    /**
     * Language and region parts of the stored languageCode, split in onResume.
     */
    var second_: String? = null

    var lan: String? = null
    /**
     * Bundle under Constants.DASHBOARD. When it is present, the screen lists the dashboard section
     * named by SECTION_NAME.
     */
    internal var dashboardBundle: Bundle? = null
    /**
     * Sort labels for the dialog, refilled from the store settings each time it opens.
     */
    internal var sortTypeArrayList: ArrayList<String> = ArrayList()
    /**
     * Last applied sort id, set from a pending or chosen sort. loadMoreItems checks it, and each
     * of its fallback branches calls the sort/filter endpoint.
     */
    internal var sortType: String = ""
    private val sortCategory: String = ""
    /**
     * Dashboard section name. When it is non-empty it decides the endpoint and sort for every
     * page; performSearch clears it.
     */
    internal var sectionName: String? = ""
    internal var productID: String? = ""
    /**
     * Bundle under Constants.RELATEDPROD whose PRODUCT_ID selects the product whose related items
     * are listed.
     */
    internal var relatedProdBundle: Bundle? = null
    /**
     * Set only in related-products mode. loadMoreItems checks it to keep paging the same endpoint.
     */
    private var relatedProducts = false
    /**
     * Size of the latest batch, compared with PER_PAGE to decide whether more pages exist. It is
     * set to 0 on an empty or unsuccessful response.
     */
    internal var retrievedProducts: Int = 0
    /**
     * Sort dialog, kept so setTimeSlot can dismiss it. It stays null until showSortingDialog runs.
     */
    internal var deleteDialog: Dialog? = null
    private var baseStyle: BaseStyle? = null
    /**
     * Grid adapter, created in setRecyclerAdapter and set to null in onDestroy.
     */
    internal var adapter: PaginationAdapter? = null

    internal var adapterCartItems: RecyclerView.Adapter<*>? = null

    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null
    internal lateinit var sortFilterLay: LinearLayout
    var iv_cart: ImageView? = null
    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null
    var text_toolbar: TextView? = null
    var card_toolbar: CardView? = null
    var search: ImageView? = null

    /**
     * Sets up ads, the toolbar, the default sort and the stock settings, then the views, and
     * finally picks the list source. The checks run one after another, so a dashboard or
     * related-products bundle is handled after any category or search request, sets its own
     * toolbar title and sends its own request as well.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products)
        MobileAds.initialize(this) { }
        try {

            // Uses only the first configured ad: position top goes into adViewTop, bottom into
            // adViewBottom, and any other value shows none. A missing part of the settings chain
            // or an empty ad list throws, and the catch lets the screen load without a banner.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_list_page_toggle != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_list_page_toggle!! == 1 && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_lists_page_ads!![0].ad_position == "top") {
                val adView = AdView(this)
                adView.adSize = AdSize.BANNER
                adView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_lists_page_ads!![0].ad_unit_id
                findViewById<RelativeLayout>(R.id.adViewTop).addView(adView)
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)
            } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_list_page_toggle != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_list_page_toggle!! == 1 && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_lists_page_ads!![0].ad_position == "bottom") {
                val adView = AdView(this)
                adView.adSize = AdSize.BANNER
                adView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_lists_page_ads!![0].ad_unit_id
                findViewById<RelativeLayout>(R.id.adViewBottom).addView(adView)
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        searchList = ArrayList()
        arrayList = ArrayList()
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // The "extra" bundle marks a category screen. TITLE may contain HTML entities, which
        // fromHtml turns into plain text, for example &amp; into &.
        val bundlFromSuper = intent.getBundleExtra("extra")

        if(bundlFromSuper!=null){
            relatedProducts = false
            title = Html.fromHtml(bundlFromSuper.getString(Constants.TITLE), Html.FROM_HTML_MODE_LEGACY).toString()
            categoryId = bundlFromSuper.getInt(Constants.CATEGORY_ID).toString()
            Log.e("categoryID",categoryId!!)
        }

        val wooCommerceSettingsResponse = SharedPreference.getInstance().wooCommerceSettingsList
        // Maps the store's default catalog order to orderBy and order_. Examples: price-desc gives
        // price/desc, price gives price/asc, rating gives rating/desc, and an empty value gives
        // popularity/desc with valueStat false. Without this setting, both keep their previous
        // companion values.
        for (wooCommerceSettingsResponse in wooCommerceSettingsResponse) {
            if (wooCommerceSettingsResponse.id == "woocommerce_default_catalog_orderby") {
                if (wooCommerceSettingsResponse.value != "") {
                    valueStat = true
                    if (wooCommerceSettingsResponse.value == "price-desc") {
                        orderBy = "price"
                        order_ = "desc"
                    } else if (wooCommerceSettingsResponse.value == "price") {
                        orderBy = wooCommerceSettingsResponse.value as String
                        order_ = "asc"
                    } else {
                        orderBy = wooCommerceSettingsResponse.value as String
                        order_ = "desc"
                    }
                } else if (wooCommerceSettingsResponse.value == "") {
                    valueStat = false
                    orderBy = "popularity"
                    order_ = "desc"
                }
            }
        }

        // Chooses the stock_status value. The setting yes gives instock. An empty setting falls
        // back to the stored stockStatus flag, where 1 gives instock and anything else gives
        // empty. Other values, such as no, leave stock_status as it was.
        for (wooCommerceSettingsResponse in wooCommerceSettingsResponse) {
            if (wooCommerceSettingsResponse.id == "woocommerce_hide_out_of_stock_items") {
                if (wooCommerceSettingsResponse.value == "yes") {
                    stock_status = "instock"
                } else if (wooCommerceSettingsResponse.value == "") {
                    if (SharedPreference.getInstance().getString(Constants.stockStatus).equals("1")) {
                        stock_status = "instock"
                    } else {
                        stock_status = ""
                    }
                }
            }
        }

        // Must run first, because it creates api, nc and the views that every request and branch
        // below uses.
        initViews()
        if(bundlFromSuper!=null){
            getProducts()
        }else {
            // A searchKeyword extra switches to search mode and clears the category and price
            // range, so the search covers the whole catalog.
            if(intent.getStringExtra("searchKeyword")!=null){
                categoryId=""
                min = ""
                max = ""
                searchKeyword = intent.getStringExtra("searchKeyword")
                relatedProducts = false
            }
            // initViews has just reset searchKeyword to empty, so this branch runs only when the
            // intent carried a non-empty keyword.
            if (searchKeyword != "") {
                findViewById<AppTextViewMedium>(R.id.toolbar_title).text = getString(R.string.search_results)
                text_toolbar!!.text = searchKeyword.toString()
                findViewById<LinearLayout>(R.id.filterLay).visibility = GONE
                findViewById<LinearLayout>(R.id.sortLay).visibility = GONE
                relatedProducts = false
                orderBy = "popularity"
                findViewById<AppTextViewMedium>(R.id.toolbar_title).text = searchKeyword.toString()
                categorySearched = false
                // Search results come from API_CATEGORY_PRODUCT, where getParamKey and
                // getParamValue turn the keyword into a search query.
                nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
            }
        }
        setRecyclerAdapter()
        setMarker()
        dashboardBundle = intent.getBundleExtra(Constants.DASHBOARD)

        // Dashboard sections use their label as the toolbar title and load through
        // getViewAllProducts.
        if (dashboardBundle != null) {
            sectionName = dashboardBundle!!.getString(Constants.SECTION_NAME)
            sectionNameLabel = dashboardBundle!!.getString(Constants.SECTION_NAME_LABEL)
            text_toolbar!!.text = sectionNameLabel
            relatedProducts = false
            getViewAllProducts()
        }

        relatedProdBundle = intent.getBundleExtra(Constants.RELATEDPROD)
        // Related products hide sort and filter and use the related-products endpoint, which pages
        // through a JSON body rather than query parameters.
        if (relatedProdBundle != null) {
            productID = relatedProdBundle!!.getString(Constants.PRODUCT_ID)
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = getString(R.string.related_products)
            text_toolbar!!.text = getString(R.string.related_products)
            findViewById<LinearLayout>(R.id.filterLay).visibility = GONE
            findViewById<LinearLayout>(R.id.sortLay).visibility = GONE
            getRelatedProducts()
        }
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()
    }

    /**
     * Tints the toolbar icons and text with header_secondary_color and fills the toolbar, card and
     * status bar with header_primary_color. A missing store or theme falls back to empty models,
     * so a null base_style skips all tinting.
     */
    private fun setUiColor() {

        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style

        if (baseStyle != null) {
            search!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<ImageView>(R.id.cart).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            val navigationIcon = resources.getDrawable(R.mipmap.back)
            navigationIcon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(navigationIcon)
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            findViewById<AppEditTextRegular>(R.id.searchEditText).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            iv_back!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            iv_cart!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, with FLAG_TRANSLUCENT_STATUS cleared, is what
                // lets statusBarColor take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }


    }

    /**
     * Sets related-products mode before the request, so loadMoreItems keeps paging the same
     * endpoint.
     */
    private fun getRelatedProducts() {
        relatedProducts = true
        nc.NetworkAPICall(api!!.API_ALL_RELATED_PRODUCTS, false, Const.POST, JsonObject())
    }

    /**
     * Starts the first page of a dashboard section. sale_products and new_products use
     * API_CATEGORY_PRODUCT and hide sort and filter: sale adds on_sale=1 through getParamKey, and
     * new sorts by date. featured_products uses the sort/filter endpoint with featured=1. Any
     * other name sends nothing.
     */
    private fun getViewAllProducts() {
        if (sectionName != "") {
            when (sectionName) {
                "sale_products" -> {
                    categoryId = ""
                    order_ = ""
                    nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                    // Shows the search icon when the setting is 1 or missing; a value such as 0
                    // hides it.
                    if (show_product_search_bool != 1 && show_product_search_bool != null) {
                        search!!.visibility = GONE
                    } else {
                        search!!.visibility = View.VISIBLE
                    }
                    findViewById<LinearLayout>(R.id.filterLay).visibility = GONE
                    findViewById<LinearLayout>(R.id.sortLay).visibility = GONE
                }
                "new_products" -> {
                    categoryId = ""
                    if (filterValue == "") {
                        if (valueStat) {
                            orderBy = "date"
                            order_ = "desc"
                        } else {
                            orderBy = "date"
                            order_ = "desc"
                        }
                    }

                    if (show_product_search_bool != 1 && show_product_search_bool != null) {
                        search!!.visibility = GONE
                    } else {
                        search!!.visibility = View.VISIBLE
                    }
                    nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                    findViewById<LinearLayout>(R.id.filterLay).visibility = GONE
                    findViewById<LinearLayout>(R.id.sortLay).visibility = GONE
                }
                "featured_products" -> {
                    categoryId = ""

                    search!!.visibility = GONE

                    nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
                }
            }
        }
    }

    /**
     * Drops the adapter references and closes the NetworkCall progress dialog if it is still
     * showing, so no dialog stays open for the finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        adapterCartItems = null
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
    }

    /**
     * Runs on first show and on every return from another screen. It reapplies the language,
     * rebuilds nc and refreshes the cart badge and the login-dependent cart icon. It then reloads
     * from page 1 if a filter was applied or a sort value is pending.
     */
    override fun onResume() {
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            // A languageCode such as en-US splits into en and US. A code with no dash, such as fr,
            // throws on index 1, and the catch keeps the whole code as first_.
            val Selectedlanguage = lan!!.split("-")
            first_ = Selectedlanguage[0]
            second_ = Selectedlanguage[1]
        } catch (e: Exception) {
            first_ = lan
        }
        applyLanguage(this, first_!!)
        clickInProgress = false
        super.onResume()
        // Replaced on every resume; both constructor arguments are this activity.
        nc = NetworkCall(this, this)
        setMarker()
        // The cart shows only when disable_login_signup_module is 0 or unset. Any other value
        // makes it INVISIBLE, so it still takes its space in the toolbar.
        if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings
                        ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0) {
            cartLay!!.visibility = View.VISIBLE
        } else {
            cartLay!!.visibility = View.INVISIBLE
        }
        // Checked in order: a category list only marks the last page as handled. Otherwise the
        // APPLYING_FILTER flag triggers a reload from page 1 with the stored price range.
        if (categorySearched) {
            isLastPageHandled = true
        } else if (SharedPreference.getInstance().getBoolean(Constants.APPLYING_FILTER, false)) {
            isLastPageHandled = false
            retrievedProducts = 0
            adapter!!.removeAll()
            PAGE = 1
            findViewById<ProgressBar>(R.id.progressBar).visibility = VISIBLE
            selectedMin = SharedPreference.getInstance().getString(Constants.MIN_VALUE)
            // The stored max may be formatted, so commas and plus signs are removed; for example,
            // 10,000+ becomes 10000.
            selectedMax = SharedPreference.getInstance().getString(Constants.MAX_VALUE).replace(",", "").replace("+", "")
            if (sectionName != "") {
                when (sectionName) {
                    "sale_products" -> {
                        categoryId = ""
                        order_ = ""
                        nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                        if (show_product_search_bool != 1 && show_product_search_bool != null) {
                            search!!.visibility = GONE
                        } else {
                            search!!.visibility = VISIBLE
                        }
                        findViewById<LinearLayout>(R.id.filterLay).visibility = GONE
                        findViewById<LinearLayout>(R.id.sortLay).visibility = GONE
                    }
                    "new_products" -> {
                        categoryId = ""
                        if (filterValue == "") {
                            if (valueStat) {
                                orderBy = "date"
                                order_ = "desc"
                            } else {
                                orderBy = "date"
                                order_ = "desc"
                            }
                        }

                        if (show_product_search_bool != 1 && show_product_search_bool != null) {
                            search!!.visibility = GONE
                        } else {
                            search!!.visibility = View.VISIBLE
                        }
                        nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                        findViewById<LinearLayout>(R.id.filterLay).visibility = GONE
                        findViewById<LinearLayout>(R.id.sortLay).visibility = GONE
                    }
                    "featured_products" -> {
                        categoryId = ""

                        search!!.visibility = GONE

                        nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
                    }
                }
            } else {
                // Outside a dashboard section, the reload always uses the sort/filter endpoint,
                // which sends the selected filters and the price range.
                search!!.visibility = GONE
                nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
            }
            // Cleared after use, so the reload runs once for each applied filter.
            SharedPreference.getInstance().putBoolean(Constants.APPLYING_FILTER, false)
        }
        // Collapses the inline search bar on every resume.
        findViewById<ImageView>(R.id.closeSearch).performClick()
        // A non-empty shortingValue is a pending sort choice. It becomes filterValue and sortType,
        // the list restarts at page 1, and the value is cleared so it is applied once.
        // categorySearched is cleared so that later pages also use the sort/filter endpoint.
        if (!SharedPreference.getInstance().getString("shortingValue").equals("")) {
            filterValue = SharedPreference.getInstance().getString("shortingValue")
            sortType = SharedPreference.getInstance().getString("shortingValue")
            adapter!!.removeAll()
            PAGE = 1
            searchBegin = false
            if (noProductsLay!!.visibility == VISIBLE) {
                noProductsLay!!.visibility = GONE
            }
            findViewById<ProgressBar>(R.id.progressBar).visibility = VISIBLE
            categorySearched = false
            SharedPreference.getInstance().putString("shortingValue", "")

            nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
            // The selected attribute filters are dropped after this request is sent.
            SharedPreference.getInstance().filtersArrayList = ArrayList()

        }
    }

    /**
     * Changes the default locale and the resource configuration in place.
     */
    private fun applyLanguage(activity: Activity, language: String) {
        val locale = Locale(language)
        val resources = resources
        val displayMetrics = resources.displayMetrics
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        // updateConfiguration affects resources looked up after this call; views that are already
        // inflated keep their text.
        resources.updateConfiguration(configuration, displayMetrics)
    }

    /**
     * Shows the number of cart items on the badge, for example 3 for three items, and hides the
     * badge at 0. A null cart list leaves the badge unchanged.
     */
    private fun setMarker() {
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val size = SharedPreference.getInstance().cartProductsArrayList.size
            if (size > 0) {
                cartMarker!!.visibility = View.VISIBLE
                cartMarker!!.text = "" + size
            } else {
                cartMarker!!.visibility = View.GONE
            }
        }
    }

    /**
     * Loads the first page of a category. categorySearched is set so that onResume and
     * loadMoreItems treat the screen as a category list, and the request goes to the sort/filter
     * endpoint with category set to categoryId.
     */
    private fun getProducts() {
        categorySearched = true
        search!!.visibility = GONE
        nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())

    }

    /**
     * Runs from onCreate. It also clears the stored price range and filters.
     */
    private fun initViews() {
        api = API.getInstance()
        searchKeyword = ""
        product_modelArrayList = ArrayList()
        ctx = this
        nc = NetworkCall(this, ctx)
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById(R.id.cartMarker)
        sortFilterLay = findViewById(R.id.sortFilterLay)
        // Read without !!, so a missing setting stays null, and the visibility checks treat it as
        // show.
        show_product_search_bool = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_product_search_bool

        //-----------Hide filter and sorting -----------------
        try {
            // The !! throws when the setting is missing; the empty catch then leaves sortFilterLay
            // as the layout declares it.
            show_product_filter_and_sorting_bool = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_product_filter_and_sorting_bool!!

            if (show_product_filter_and_sorting_bool != 1 && show_product_filter_and_sorting_bool != null) {
                sortFilterLay.visibility = GONE
            } else {
                sortFilterLay.visibility = VISIBLE
            }
        } catch (e: Exception) {
        }

        text_toolbar = findViewById(R.id.text_toolbar)
        // onCreate sets title before this call only for category screens; otherwise it is still
        // empty.
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        text_toolbar!!.text = title
        card_toolbar = findViewById(R.id.card_toolbar)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        noProductsLay = findViewById(R.id.noProductsLay)
        iv_cart = findViewById(R.id.iv_cart)
        search = findViewById(R.id.search)


        ll_back!!.setOnClickListener { onBackPressed() }

        cartLay!!.setOnClickListener {
            startActivity(Intent(this@ProductsActivity, NewCartActivity::class.java))
            Helper.closeKeyboard(this@ProductsActivity)
        }

        // Leaves this screen for SearchActivity instead of using the inline search bar.
        search!!.setOnClickListener {
            startActivity(Intent(this@ProductsActivity, SearchActivity::class.java))
            Helper.closeKeyboard(this@ProductsActivity)
            this@ProductsActivity.finish()
        }

        findViewById<ImageView>(R.id.closeSearch).setOnClickListener {
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = GONE
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.VISIBLE
            Helper.closeKeyboard(this@ProductsActivity)
        }

        // Handles only the IME search action. The action is consumed even when the field is blank,
        // so nothing else reacts to it.
        findViewById<AppEditTextRegular>(R.id.searchEditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (findViewById<AppEditTextRegular>(R.id.searchEditText).text.toString().trim { it <= ' ' } != "") {
                        PAGE = 1
                        // Both branches clear the price range and the stored filters. A search
                        // started inside a category also clears categoryId, so the keyword covers
                        // every category.
                        if (categoryId != "") {
                            min = ""
                            max = ""
                            categoryId = ""
                            selectedMax = ""
                            selectedMin = ""
                            SharedPreference.getInstance().putString(Constants.MAX_VALUE, "")
                            SharedPreference.getInstance().putString(Constants.MIN_VALUE, "")
                            SharedPreference.getInstance().filtersArrayList = ArrayList()

                        } else {
                            min = ""
                            max = ""
                            selectedMax = ""
                            selectedMin = ""
                            SharedPreference.getInstance().putString(Constants.MAX_VALUE, "")
                            SharedPreference.getInstance().putString(Constants.MIN_VALUE, "")
                            SharedPreference.getInstance().filtersArrayList = ArrayList()
                        }
                        // Order matters here: performSearch reads searchEditText, so the field is
                        // cleared only after it runs.
                        adapter!!.removeAll()
                        performSearch()
                        Helper.closeKeyboard(this@ProductsActivity)
                        findViewById<ImageView>(R.id.closeSearch).performClick()
                        findViewById<AppEditTextRegular>(R.id.searchEditText).setText("")

                    }
                    return true
                }

                return false
            }


        })

        findViewById<LinearLayout>(R.id.sortLay).setOnClickListener {

            // Ignores taps within 1000 ms of the last accepted sort or filter tap; both buttons
            // share mLastClickTime.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return@setOnClickListener
            }
            mLastClickTime = SystemClock.elapsedRealtime()

            Helper.closeKeyboard(this@ProductsActivity)
            findViewById<ImageView>(R.id.closeSearch).performClick()

            // ActivityShorting gets no extras; onResume picks up a sort through the shortingValue
            // preference.
            val intent2 = Intent(this@ProductsActivity, ActivityShorting::class.java)

            startActivity(intent2)

        }

        findViewById<LinearLayout>(R.id.filterLay).setOnClickListener {
            // The empty layout is hidden before the debounce check, so even an ignored tap clears
            // it.
            if (noProductsLay!!.visibility == VISIBLE) {
                noProductsLay!!.visibility = GONE
            }
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return@setOnClickListener
            }
            mLastClickTime = SystemClock.elapsedRealtime()

            Helper.closeKeyboard(this@ProductsActivity)
            findViewById<ImageView>(R.id.closeSearch).performClick()
            // Filter receives the current category and the min and max defaults in a bundle under
            // extra, keyed cat_id, min and max.
            val intent = Intent(this@ProductsActivity, Filter::class.java)
            val bundle = Bundle()
            bundle.putString(CATEGORY_ID, categoryId)
            bundle.putString(MIN, min)
            bundle.putString(MAX, max)
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
        // setOnClickListener makes a view clickable, so these lines must follow the listeners. The
        // bar stays unclickable until a response with products sets it back to true.
        findViewById<LinearLayout>(R.id.filterLay).isClickable = false
        findViewById<LinearLayout>(R.id.sortLay).isClickable = false


        SharedPreference.getInstance().putString(Constants.MIN_VALUE, "")
        SharedPreference.getInstance().putString(Constants.MAX_VALUE, "")
        SharedPreference.getInstance().filtersArrayList = ArrayList()
    }

    /**
     * Starts a keyword search from the inline search field and sends nothing when the field is
     * blank. sectionName, categorySearched and relatedProducts are cleared, so loadMoreItems ends
     * in its final branches, which call the sort/filter endpoint. The first page itself comes from
     * API_CATEGORY_PRODUCT.
     */
    private fun performSearch() {
        sectionName = ""

        if (findViewById<AppEditTextRegular>(R.id.searchEditText).text.toString().trim { it <= ' ' } != "") {
            findViewById<RecyclerView>(R.id.main_recycler).visibility = View.VISIBLE
            noProductsLay!!.visibility = View.GONE

            searchKeyword = findViewById<AppEditTextRegular>(R.id.searchEditText).text.toString().trim { it <= ' ' }
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = getString(R.string.search_results)

            findViewById<ProgressBar>(R.id.progressBar).visibility = VISIBLE
            categorySearched = false
            relatedProducts = false

            nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())

            SharedPreference.getInstance().filtersArrayList = ArrayList()
        }
    }

    /**
     * Builds the Ion request for an api type from the current state and returns null for other
     * types. Both product endpoints are loaded with Const.GET here, and related products sends a
     * JSON body.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_CATEGORY_PRODUCT) {
            requestUrl = apitype
            // Queries are added in order: page, per_page, orderby, order and stock_status, then
            // the pair from getParamKey and getParamValue, then category. The pair is search=shoes
            // for the keyword shoes and on_sale=1 for sale_products. Both helpers run before
            // categoryId is read, so a sale section has already cleared it.
            return Ion.with(this)

                    .load(Const.GET, api!!.API_CATEGORY_PRODUCT)
                    .addQuery("page", PAGE.toString())
                    .addQuery("per_page", PER_PAGE.toString())
                    .addQuery("orderby", orderBy)
                    .addQuery("order", order_)
                    .addQuery("stock_status", stock_status)
                    .addQuery(getParamKey(), getParamValue())
                    .addQuery("category", categoryId)
                    .setTimeout(45000)
        }
        else if (apitype == api!!.API_SORT_FILTER_SEARCH) {
            requestUrl = apitype
            val builder = Ion.with(this)

                    .load(Const.GET, api!!.API_SORT_FILTER_SEARCH)

            // Selected attribute filters become filter[slug] queries. For example, slug color with
            // red and blue gives filter[color]=red, blue, because joinToString uses a comma and a
            // space. Filters with no selected items are skipped.
            val list = SharedPreference.getInstance().filtersArrayList
            if (!list.isNullOrEmpty())
                SharedPreference.getInstance().filtersArrayList?.filter { it.selectedCount > 0 }?.forEach {
                    builder.addQuery("filter[${it.slug}]", it.selectedItems?.joinToString())


                }

            // Section names clear categoryId before category is added below; featured_products
            // also asks for featured=1.
            when (sectionName) {
                "sale_products" -> {
                    categoryId = ""
                }
                "new_products" -> {
                    categoryId = ""
                    if (filterValue == "") {
                        if (valueStat) {
                            builder.addQuery("orderby", orderBy)
                        } else {
                            builder.addQuery("orderby", "date")
                        }
                    }
                }
                "featured_products" -> {
                    categoryId = ""
                    builder.addQuery("featured", "1")
                }
            }
            // In each section a chosen sort wins: price gives orderby price with order asc,
            // price-desc gives price with desc, and any other id is sent as orderby with desc.
            // Without a chosen sort, the store default is used when valueStat is true; otherwise
            // popularity is used, or date for new_products.
            if (sectionName == "featured_products") {
                if (!filterValue.isNullOrBlank()) {
                    if (filterValue == "price") {
                        order_ = "asc"
                        builder.addQuery("orderby", "price")
                    } else if (filterValue == "price-desc") {
                        order_ = "desc"
                        builder.addQuery("orderby", "price")
                    } else {
                        order_ = "desc"
                        builder.addQuery("orderby", filterValue)
                    }
                } else if (valueStat) {
                    builder.addQuery("orderby", orderBy)
                } else {
                    builder.addQuery("orderby", "popularity")
                }

                builder.addQuery("page", PAGE.toString())
                builder.addQuery("per_page", PER_PAGE.toString())
            } else if (sectionName == "new_products") {
                if (!filterValue.isNullOrBlank()) {
                    if (filterValue == "price") {
                        order_ = "asc"
                        builder.addQuery("orderby", "price")
                    } else if (filterValue == "price-desc") {
                        order_ = "desc"
                        builder.addQuery("orderby", "price")
                    } else {
                        order_ = "desc"
                        builder.addQuery("orderby", filterValue)
                    }
                } else if (valueStat) {
                    builder.addQuery("orderby", orderBy)
                } else {
                    builder.addQuery("orderby", "date")
                }

                builder.addQuery("page", PAGE.toString())
                builder.addQuery("per_page", PER_PAGE.toString())
            } else if (sectionName == "sale_products") {
                if (!filterValue.isNullOrBlank()) {
                    if (filterValue == "price") {
                        order_ = "asc"
                        builder.addQuery("orderby", "price")
                    } else if (filterValue == "price-desc") {
                        order_ = "desc"
                        builder.addQuery("orderby", "price")
                    } else {
                        order_ = "desc"
                        builder.addQuery("orderby", filterValue)
                    }
                } else if (valueStat) {
                    builder.addQuery("orderby", orderBy)
                } else {
                    builder.addQuery("orderby", "popularity")
                }

                builder.addQuery("page", PAGE.toString())
                builder.addQuery("per_page", PER_PAGE.toString())
            } else {
                // Category and search lists change orderBy itself, so the chosen sort stays in the
                // companion for later pages and for API_CATEGORY_PRODUCT requests. Unlike the
                // sections, this branch also sends the selected price range.
                if (!filterValue.isNullOrBlank()) {
                    if (filterValue == "price") {
                        order_ = "asc"
                        orderBy = "price"
                    } else if (filterValue == "price-desc") {
                        order_ = "desc"
                        orderBy = "price"
                    } else {
                        order_ = "desc"
                        orderBy = filterValue
                    }
                }
                builder.addQuery("min_price", selectedMin)
                builder.addQuery("max_price", selectedMax)

                builder.addQuery("page", PAGE.toString())

                builder.addQuery("per_page", PER_PAGE.toString())

                builder.addQuery("orderby", orderBy)
            }

            // These four queries go on every sort/filter request. order_ is set above only when a
            // sort was chosen; otherwise it keeps its earlier value.
            builder.addQuery("category", getCategoryId())
            builder.addQuery("order", order_)
            builder.addQuery("stock_status", stock_status)
            builder.addQuery("search", searchKeyword)
            builder.setTimeout(15000)
            return builder

        }
        else if (apitype == api!!.API_ALL_RELATED_PRODUCTS) {
            // Related products are paged through a JSON body holding the product id, page size,
            // page and store currency. The body is kept in request for crash reports.
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "getRelatedProducts")
            jsonObject.addProperty("product_id", productID)
            jsonObject.addProperty("per_page", PER_PAGE)
            jsonObject.addProperty("page", PAGE)
            jsonObject.addProperty("currency", SharedPreference.getInstance().selectedStore!!.currency)

            request = jsonObject.toString()
            requestUrl = apitype

            Log.e("REQUEST", jsonObject.toString())

            return Ion.with(this)
                    .load(api!!.API_ALL_RELATED_PRODUCTS)
                    .setTimeout(15000)
                    .setJsonObjectBody(jsonObject) as Builders.Any.B

        }
        return null
    }

    private fun getCategoryId(): String? {
        return categoryId
    }

    /**
     * Pairs with getParamKey: both check the keyword first, so a search inside a sale section
     * sends search rather than on_sale. Without either, both key and value are empty strings.
     */
    private fun getParamValue(): String? {
        var getParamValue: String? = ""
        if (searchKeyword != "") {
            getParamValue = searchKeyword
        } else if (sectionName == "sale_products") {
            categoryId = ""
            getParamValue = "1"
        }

        return getParamValue
    }

    private fun getParamKey(): String {
        var getParamKey = ""
        if (searchKeyword != "") {
            getParamKey = "search"
        } else if (sectionName == "sale_products") {
            categoryId = ""
            getParamKey = "on_sale"
        }
        return getParamKey
    }

    /**
     * Handles the three product endpoints in the same way. Each item is parsed with Helper's Gson
     * into a fresh product_modelArrayList and added through loadFirstPage on page 1 or
     * loadNextPage afterwards; then PAGE advances and sort and filter are enabled. An empty batch,
     * or an unsuccessful related-products response, goes to ErrorCallBack with the server message.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_CATEGORY_PRODUCT) {
            val gson = Helper.getGson(Product::class.java)

            // The price defaults are restored after every response, so the next Filter launch
            // starts from 1 to 10000.
            min = "1"
            max = "10000"
            if (jsonArray.length() != 0) {

                try {
                    retrievedProducts = jsonArray.length()
                    product_modelArrayList = ArrayList()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return
                }
                // Only searches that return products are saved to the search history.
                if (searchKeyword != "") {
                    // Each keyword is kept once, the newest first.
                    searchList = SharedPreference.getInstance().searchArrayList
                    searchList.remove(searchKeyword.toString())
                    searchList.add(0, searchKeyword.toString())
                    SharedPreference.getInstance().setSearchArrayList(searchList)
                }
                for (i in 0 until jsonArray.length()) {
                    try {

                        product = gson.fromJson(jsonArray[i].toString(), Product::class.java)
                        product_modelArrayList.add(product)

                    } catch (e: JsonParseException) {
                        // One malformed item aborts the whole batch: the error is logged to
                        // Crashlytics with the request url and body, and the user is sent to
                        // ErrorActivity.
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }

                }
                if (PAGE == 1) {
                    loadFirstPage()
                } else {
                    loadNextPage()
                }

                // PAGE moves forward only after a non-empty, fully parsed batch. An empty response
                // ends paging (retrievedProducts is set to 0); a failed request leaves PAGE
                // unchanged, so the next scroll asks for the same page again.
                PAGE += 1


                findViewById<LinearLayout>(R.id.filterLay).isClickable = true
                findViewById<LinearLayout>(R.id.sortLay).isClickable = true
                noProductsLay!!.visibility = GONE


            } else {
                findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
                retrievedProducts = 0
                // ErrorCallBack shows the empty layout only when the adapter holds no items, so an
                // empty later page keeps the earlier results.
                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }


        } else if (apitype == api!!.API_SORT_FILTER_SEARCH) {
            // Resets the stored stockStatus flag to 0; onCreate reads this flag when the store's
            // hide-out-of-stock setting is empty.
            SharedPreference.getInstance().putString(Constants.stockStatus, "0")
            val gson = Helper.getGson(Product::class.java)

            min = "1"
            max = "10000"
            if (jsonArray.length() != 0) {

                retrievedProducts = jsonArray.length()

                product_modelArrayList = ArrayList()

                for (i in 0 until jsonArray.length()) {
                    try {
                        product = gson.fromJson(jsonArray[i].toString(), Product::class.java)
                        product_modelArrayList.add(product)
                        // Clears any pending sort value once items parse, so onResume does not
                        // apply it again.
                        SharedPreference.getInstance().putString("shortingValue", "")

                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }
                }

                if (PAGE == 1) {
                    loadFirstPage()
                } else {
                    loadNextPage()
                }

                PAGE += 1

                findViewById<LinearLayout>(R.id.filterLay).isClickable = true
                findViewById<LinearLayout>(R.id.sortLay).isClickable = true
                noProductsLay!!.visibility = GONE
            } else {
                findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
                retrievedProducts = 0
                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }

        } else if (apitype == api!!.API_ALL_RELATED_PRODUCTS) {

            val gson = Helper.getGson(Product::class.java)
            min = "1"
            max = "10000"
            // This endpoint wraps its results in a success flag and a data array, which are read
            // from jsonstring rather than from the jsonArray argument.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val jsonArray1 = jsonstring.getJSONArray(Const.DATA)

                retrievedProducts = jsonArray1.length()


                product_modelArrayList = ArrayList()

                for (i in 0 until jsonArray1.length()) {
                    try {


                        product = gson.fromJson(jsonArray1[i].toString(), Product::class.java)
                        product_modelArrayList.add(product)

                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }
                }

                if (PAGE == 1) {
                    if (product_modelArrayList.size <= 0) {
                        noProductsLay!!.visibility = VISIBLE
                        findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
                        findViewById<RecyclerView>(R.id.main_recycler).visibility = GONE
                    }
                    loadFirstPage()
                } else {
                    loadNextPage()
                }

                PAGE += 1

                findViewById<LinearLayout>(R.id.filterLay).isClickable = true
                findViewById<LinearLayout>(R.id.sortLay).isClickable = true
                noProductsLay!!.visibility = GONE
            } else {
                findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
                noProductsLay!!.visibility = VISIBLE
                retrievedProducts = 0
                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }
        }
    }

    /**
     * Replaces this screen with ErrorActivity; finish takes it off the back stack.
     */
    private fun startErrorActivity() {
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Clears the price range and the selected filters, both in the companion and in
     * SharedPreference, so the next product list starts unfiltered. It then closes the screen with
     * a slide-out animation.
     */
    override fun onBackPressed() {
        min = ""
        selectedMin = ""
        max = ""
        selectedMax = ""
        SharedPreference.getInstance().putString(Constants.MIN_VALUE, "")
        SharedPreference.getInstance().putString(Constants.MAX_VALUE, "")
        SharedPreference.getInstance().filtersArrayList = ArrayList()
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

    }

    /**
     * Shows the list and hands the batch to the adapter. A full batch of 20 adds a loading footer
     * as the cue that another page may exist; a shorter batch, such as 13 items, adds none and
     * ends the list.
     */
    private fun loadFirstPage() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
        findViewById<RecyclerView>(R.id.main_recycler).visibility = View.VISIBLE

        adapter!!.addAllProducts(product_modelArrayList, title!!)

        if (retrievedProducts == PER_PAGE) {
            adapter!!.addLoadingFooter()
        }
    }

    /**
     * Removes the footer left by the previous full page before appending, then clears isLoading so
     * scrolling can ask for the following page.
     */
    private fun loadNextPage() {
        adapter!!.removeLoadingFooter()
        isLoading = false
        adapter!!.addAllProducts(product_modelArrayList, title!!)

        if (retrievedProducts == PER_PAGE) {
            adapter!!.addLoadingFooter()
        }
    }

    /**
     * Guards lastPage so its end-of-list work runs once. It is reset when a filter reload starts.
     */
    internal var isLastPageHandled = false

    /**
     * Posted to the RecyclerView, so it runs after the current scroll callback. It hides the
     * progress bar when scrolling reaches the end of a short final batch.
     */
    private fun lastPage() {
        findViewById<RecyclerView>(R.id.main_recycler).post {
            if (!isLastPageHandled) {
                Log.e("AdapterItems", "${findViewById<RecyclerView>(R.id.main_recycler).adapter!!.itemCount}" + "")
                findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
                isLastPageHandled = true
            }
        }
    }

    /**
     * Builds a full-width dialog that lists sort labels from the options of the store's
     * default-order setting, plus a fixed price-descending label at the end, through
     * MyAdapter_sortTypes. The list is cleared first, so repeated calls do not duplicate entries.
     */
    private fun showSortingDialog() {
        val wooCommerceSettingsResponse = SharedPreference.getInstance().wooCommerceSettingsList
        for (wooCommerceSettingsResponse in wooCommerceSettingsResponse) {
            if (wooCommerceSettingsResponse.id == "woocommerce_default_catalog_orderby") {
                sortTypeArrayList.clear()
                sortTypeArrayList.add(wooCommerceSettingsResponse.options.price)
                sortTypeArrayList.add(wooCommerceSettingsResponse.options.date)
                sortTypeArrayList.add(wooCommerceSettingsResponse.options.rating)
                sortTypeArrayList.add(wooCommerceSettingsResponse.options.popularity)
                sortTypeArrayList.add(wooCommerceSettingsResponse.options.menu_order)
                sortTypeArrayList.add("Sort by price (desc)")
            }
        }

        val inflater = LayoutInflater.from(this)
        sortingType = inflater.inflate(R.layout.dialog_sorting_item, null)

        sortingLay = inflater.inflate(R.layout.dialog_sorting, null)
        sortingTypeRecyclerView = sortingLay.findViewById(R.id.timeSlotsRecyclerView)


        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        sortingTypeRecyclerView.layoutManager = manager

        val parms = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        adapterCartItems = MyAdapter_sortTypes(ctx, sortTypeArrayList)
        sortingTypeRecyclerView.layoutParams = parms
        sortingTypeRecyclerView.adapter = adapterCartItems
        deleteDialog = Dialog(ctx)
        deleteDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        deleteDialog!!.setContentView(sortingLay)
        val lWindowParams = WindowManager.LayoutParams()
        // Copies the dialog window's current attributes, so only its width and height change.
        lWindowParams.copyFrom(deleteDialog!!.window!!.attributes)
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        deleteDialog!!.window!!.attributes = lWindowParams
        deleteDialog!!.show()

    }

    /**
     * Applies a sort id. It closes the sort dialog if one was created, empties the adapter and
     * requests page 1 from the sort/filter endpoint. categorySearched and searchBegin are cleared
     * and sortType is set, so later pages stay on that endpoint.
     */
    fun setTimeSlot(type: String, id: String) {
        filterValue = id


        if (deleteDialog != null) {
            deleteDialog!!.dismiss()
        }

        sortType = id

        adapter!!.removeAll()
        PAGE = 1
        searchBegin = false
        findViewById<ProgressBar>(R.id.progressBar).visibility = VISIBLE
        categorySearched = false

        nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
        SharedPreference.getInstance().filtersArrayList = ArrayList()

    }

    /**
     * Sets up a two-column grid where each product cell takes one span and the progress footer
     * spans both columns, so the footer sits alone on its own row.
     */
    private fun setRecyclerAdapter() {

        adapter = PaginationAdapter(this, title)
        gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter!!.getItemViewType(position)) {
                    PaginationAdapter.VIEW_TYPES.getProduct() -> 1
                    PaginationAdapter.VIEW_TYPES.getProgress() -> 2
                    else -> -1
                }
            }
        })
        try {
            findViewById<RecyclerView>(R.id.main_recycler).layoutManager = gridLayoutManager
            findViewById<RecyclerView>(R.id.main_recycler).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.main_recycler).adapter = adapter
            // GridLayoutManager is a subclass of LinearLayoutManager, so the cast holds and the
            // listener can use its visible-position queries.
            findViewById<RecyclerView>(R.id.main_recycler).addOnScrollListener(object : PaginationScrollListener(gridLayoutManager as LinearLayoutManager) {

                override val isLastPage: Boolean = false

                // The backing field is never used; the getter always reads the activity's
                // isLoading, which loadMoreItems sets and loadNextPage or ErrorCallBack clears. This
                // prevents a second request for the same page while scrolling continues.
                override var isLoading_: Boolean = false
                    get() = isLoading

                // currentPage is counted here but the requests send PAGE, which SuccessCallBack
                // advances only after a non-empty response. A failed load therefore does not skip
                // a page: the next scroll asks for the same PAGE again. An empty load ends paging.
                override fun loadMoreItems() {
                    isLoading = true
                    currentPage += 1

                    // The request is chosen in this order: a dashboard section first, then related
                    // products, then a category list, and otherwise the sort/filter endpoint for
                    // searches and sorted lists. A category's first page comes from the
                    // sort/filter endpoint in getProducts, but its later pages come from
                    // API_CATEGORY_PRODUCT while categorySearched stays true.
                    if (sectionName != "") {
                        when (sectionName) {
                            "sale_products" -> {
                                categoryId = ""
                                order_ = ""
                                nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                                if (show_product_search_bool != 1 && show_product_search_bool != null) {
                                    search!!.visibility = GONE
                                } else {
                                    search!!.visibility = View.VISIBLE
                                }
                                findViewById<LinearLayout>(R.id.filterLay).visibility = GONE
                                findViewById<LinearLayout>(R.id.sortLay).visibility = GONE
                            }
                            "new_products" -> {
                                categoryId = ""
                                if (filterValue == "") {
                                    if (valueStat) {
                                        orderBy = "date"
                                        order_ = "desc"
                                    } else {
                                        orderBy = "date"
                                        order_ = "desc"
                                    }
                                }

                                if (show_product_search_bool != 1 && show_product_search_bool != null) {
                                    search!!.visibility = GONE
                                } else {
                                    search!!.visibility = View.VISIBLE
                                }
                                nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                                findViewById<LinearLayout>(R.id.filterLay).visibility = GONE
                                findViewById<LinearLayout>(R.id.sortLay).visibility = GONE
                            }
                            "featured_products" -> {
                                categoryId = ""

                                search!!.visibility = GONE

                                nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
                            }
                        }
                    } else if (relatedProducts) {
                        nc.NetworkAPICall(api!!.API_ALL_RELATED_PRODUCTS, false, Const.POST, JsonObject())
                    } else if (categorySearched) {
                        nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                    } else if (searchBegin) {
                        nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
                    } else if (sortType != "") {
                        nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
                    } else {
                        nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
                    }
                    Log.e("AdapterItems", "${findViewById<RecyclerView>(R.id.main_recycler).adapter!!.itemCount}" + "")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getOrderBY() {}

    /**
     * Also called from SuccessCallBack for empty batches. It clears isLoading and hides the
     * progress bar. For the product endpoints and API_DASHBOARD_VIEW_ALL, it swaps the grid for
     * the empty layout when the adapter holds no items. For related products it only hides the
     * progress bar; SuccessCallBack shows their empty layout itself.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        isLoading = false
        if (apitype == api!!.API_CATEGORY_PRODUCT) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            // A search with no results leaves the adapter at 0 items, so the empty layout replaces
            // the grid. An empty page 3 leaves the earlier items visible.
            if (findViewById<RecyclerView>(R.id.main_recycler).adapter != null) {
                if (findViewById<RecyclerView>(R.id.main_recycler).adapter!!.itemCount <= 0) {
                    findViewById<RecyclerView>(R.id.main_recycler).visibility = View.GONE
                    noProductsLay!!.visibility = View.VISIBLE
                }
                // Past the first page, the footer from the previous full batch is removed only when
                // the next page came back empty (retrievedProducts set to 0). After a failed
                // request it stays, and the retry's loadNextPage removes it.
                if (PAGE > 1 && retrievedProducts < PER_PAGE) {
                    adapter!!.removeLoadingFooter()
                }
            }

            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        } else if (apitype == api!!.API_SORT_FILTER_SEARCH) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            if (findViewById<RecyclerView>(R.id.main_recycler).adapter != null) {
                if (findViewById<RecyclerView>(R.id.main_recycler).adapter!!.itemCount <= 0) {
                    findViewById<RecyclerView>(R.id.main_recycler).visibility = View.GONE
                    noProductsLay!!.visibility = View.VISIBLE
                }
                if (PAGE > 1 && retrievedProducts < PER_PAGE) {
                    adapter!!.removeLoadingFooter()
                }
            }

            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        } else if (apitype == api!!.API_DASHBOARD_VIEW_ALL) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            if (findViewById<RecyclerView>(R.id.main_recycler).adapter != null) {
                if (findViewById<RecyclerView>(R.id.main_recycler).adapter!!.itemCount <= 0) {
                    findViewById<RecyclerView>(R.id.main_recycler).visibility = View.GONE
                    noProductsLay!!.visibility = View.VISIBLE
                }
                if (PAGE > 1 && retrievedProducts < PER_PAGE) {
                    adapter!!.removeLoadingFooter()
                }
            }

            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        } else {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }


    /**
     * Inner class, so onScrolled can read the activity's retrievedProducts and PER_PAGE;
     * subclasses supply the loading flag and loadMoreItems.
     */
    abstract inner class PaginationScrollListener(internal var layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
        abstract val isLastPage: Boolean
        abstract val isLoading_: Boolean

        /**
         * Fires when the last item is on screen. With 6 visible items starting at position 14 and
         * 20 items in total, 6 + 14 >= 20. A full last batch loads the next page, and a short one
         * calls lastPage. The position check excludes the -1 returned when nothing is laid out.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            if (!isLoading_ && retrievedProducts == PER_PAGE) {

                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                    loadMoreItems()
                }
            } else if (!isLoading_ && retrievedProducts < PER_PAGE) {
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                    lastPage()
                }
            }
        }

        /**
         * Runs at most once per page, because onScrolled needs isLoading_ to be false, and the
         * implementation sets the flag it reads before sending the request.
         */
        protected abstract fun loadMoreItems()
    }

}
