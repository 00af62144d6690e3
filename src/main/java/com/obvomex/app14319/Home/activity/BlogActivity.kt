/*
 * Shows a paged two-column grid of blog posts for the section named in the "blogs" intent bundle,
 * loaded from the blogs endpoint through NetworkCall. NetworkCall calls back into getAPIB to build
 * each Ion request and then reports to SuccessCallBack or ErrorCallBack. SuccessCallBack parses
 * each array element into a BlogProduct, hands the batch to BlogAdapter through loadFirstPage or
 * loadNextPage, and then advances PAGE. The scroll listener asks for the next page when the last
 * item is visible and the previous batch was full, with isLoading preventing a second request
 * while one is outstanding. Companion-object fields for the search keyword, category and price
 * range are shared by every instance and cleared on search submission and back press.
 */
package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.BlogAdapter
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.BlogProduct
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements MyNetworkCallBack so the NetworkCall it owns can ask it for request builders and hand
 * back results or errors.
 */
class BlogActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * Set by lastPage after its one-time end-of-list handling, or by onResume when
     * categorySearched is true; once set, scrolling to the bottom after a short batch does nothing
     * more.
     */
    internal var isLastPageHandled: Boolean = false
    /**
     * Size of the latest non-empty batch, reset to 0 when a later page comes back empty; compared
     * with PER_PAGE to decide on a loading footer and whether scrolling fetches more, e.g. 20 adds
     * a footer and 7 does not.
     */
    internal var retrievedBlogs = 0
    internal var adapterCartItems: RecyclerView.Adapter<*>? = null
    internal lateinit var gridLayoutManager: GridLayoutManager
    /**
     * True from loadMoreItems until the next page arrives or the request fails; the scroll
     * listener reads it through isLoading_.
     */
    private var isLoading: Boolean = false
    /**
     * Replaced in initViews and again in every onResume; onDestroy reads the current instance to
     * dismiss its progress dialog.
     */
    internal lateinit var nc: NetworkCall
    /**
     * Halves of the stored language code split on "-", e.g. "pt-BR" gives "pt" and "BR"; only
     * first_ is used to set the locale.
     */
    var first_ : String? =null
    var second_ : String? =null
    var lan :String? =null
    /**
     * Both lists are recreated in initViews; blog_product_modelArrayList is replaced with a new
     * list for each batch, so it holds one page only.
     */
    internal lateinit var product_modelArrayList: ArrayList<BlogProduct>
    internal lateinit var blog_product_modelArrayList: ArrayList<BlogProduct>
    internal var adapter: BlogAdapter? = null
    internal lateinit var product: BlogProduct
    private var relatedProducts = false
    /**
     * Section label from the bundle, overwritten with the search keyword by performSearch; shown
     * in both toolbar titles and passed to the adapter.
     */
    var title: String? = ""
    var cartMarker  : TextView? = null
    var text_toolbar: TextView? = null
    var iv_back: ImageView? = null
    var cart_image: ImageView? = null
    var card_toolbar: CardView? = null
    var cartLay:FrameLayout? = null
    internal lateinit var ctx: Context
    /**
     * 1 or null shows the search icon; any other value hides it.
     */
    internal var show_product_search_bool: Int? = 0
    private var request: String = ""
    private var requestUrl: String = ""
    private var baseStyle: BaseStyle? = null
    /**
     * Both come from the launching bundle and are sent as the "categories" and "sticky" queries of
     * the blogs request.
     */
    var CATEGORIES_ID: String? = ""
    var STICKY: Boolean? = false
    private var api: API? = null
    internal var searchBegin = false
    /**
     * Companion fields live as long as the process and are shared by every BlogActivity, so a
     * search or filter set in one screen remains visible to the next until cleared.
     */
    companion object {
        private val PAGE_START = 0
        var IMAGE_URL = "image_url"
        var categorySearched = false
        var categoryId: String? = ""
        /**
         * Cleared on each onResume.
         */
        var clickInProgress = false
        val PRODUCT = "product"
        var searchKeyword: String? = ""
        /**
         * Initial price bounds, emptied by a search submission or back press.
         */
        var min = "100"
        var max = "10000"
        /**
         * Sent as min_price and max_price only in the sort/filter search request.
         */
        var selectedMin = ""
        var selectedMax = ""
    }

    //---------pagination------------

    internal var PAGE = 1
    /**
     * Items asked for per request; a batch of exactly this size is treated as a sign that another
     * page may exist.
     */
    internal var PER_PAGE = 20
    /**
     * Emptied by performSearch; loadMoreItems sends a request only while it is empty.
     */
    internal var sectionName: String? = ""

    /**
     * Incremented on each loadMoreItems call; the page query itself is built from PAGE.
     */
    private var currentPage = PAGE_START

    /**
     * Order matters: initViews binds the toolbar views that setUiColor dereferences with !!, and
     * setRecyclerAdapter creates the adapter that search submission and the success callbacks use
     * later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blogs)
        // Any null in the store, theme or monetization chain, or an empty ad list, throws here and
        // is caught, so the screen opens without a banner.
        try {
            if (SharedPreference.instance.selectedStore!!.theme!!.app_monetization != null
                && SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.blog_lists_page_toggle == 1
            ) {
                // Only the first configured ad is used; its position "top" or "bottom" picks the
                // container, and any other value adds no banner.
                if (SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.blog_lists_page_ads!!.get(0).ad_position.equals(
                        "top"
                    )
                ) {
                    val adView = AdView(this)
                    adView.adSize = AdSize.BANNER
                    adView.adUnitId = SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.blog_lists_page_ads!!.get(0).ad_unit_id
                    findViewById<RelativeLayout>(R.id.adViewTop).addView(adView)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)

                } else if (SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.blog_lists_page_ads!!.get(0).ad_position.equals(
                        "bottom"
                    )
                ) {
                    val adView = AdView(this)
                    adView.adSize = AdSize.BANNER
                    adView.adUnitId =
                        SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.blog_lists_page_ads!!.get(0).ad_unit_id
                    findViewById<RelativeLayout>(R.id.adViewBottom).addView(adView)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)

                }
            }
        }catch(e:Exception){
            e.printStackTrace()
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The "blogs" bundle is required; the !! throws if the launching intent lacks it.
        val bundle = intent.getBundleExtra("blogs")
        title = bundle!!.getString(Constants.SECTION_NAME_LABEL)
        CATEGORIES_ID = bundle.getString(Constants.CATEGORIES_ID)
        // getBoolean gives false when the key is absent, so STICKY is never null after this.
        STICKY = bundle.getBoolean(Constants.STICKY)
        initViews()
        setMarker()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()
        setRecyclerAdapter()

    }

    /**
     * Uses the header secondary color for icons and title text and the header primary color for
     * toolbar, card and status bar backgrounds; nothing is changed when the store, theme or base
     * style is missing.
     */
    private fun setUiColor() {

         baseStyle = SharedPreference.instance.selectedStore?.theme?.base_style
        baseStyle?.apply {

            // The back arrow drawable is tinted and installed as the action bar up indicator.
            val drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(drawable)

            findViewById<ImageView>(R.id.search).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )

            findViewById<ImageView>(R.id.cart).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            iv_back!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            cart_image!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            // The status bar color only takes effect when the window draws system bar backgrounds
            // and is not translucent, so both flags are set first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = getWindow()
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))

            }



        }
    }

    /**
     * Drops the adapter references and closes the progress dialog if the current NetworkCall still
     * shows it.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        adapterCartItems = null
        if (nc.mprogress!!.isShowing())
            nc.mprogress!!.dismiss()
    }

    /**
     * Reads the language code, reapplies the locale, rebinds views through applyLanguage, then
     * refreshes the cart badge and cart visibility and closes the search bar.
     */
    override fun onResume() {
        try {
            lan = SharedPreference.instance.getString(Constants.languageCode)
            val delims = "-"
            // Both halves are read from the same split; a code without "-" throws on the second
            // index.
            first_ = lan!!.split(delims)[0]
            second_ = lan!!.split(delims)[1]

        }catch (e:Exception){
            first_ = lan
        }

        // Applying the locale re-runs initViews, which resets the filter state; the search keyword
        // is kept, and the blog list is requested only while no page has loaded.
        val keyword = searchKeyword
        // applyLanguage calls initViews, which empties searchKeyword, so the saved value is put
        // back right after.
        applyLanguage(this, first_!!)
        searchKeyword = keyword
        clickInProgress = false
        super.onResume()
        nc = NetworkCall(this, this)
        // A new NetworkCall is built on every resume and the list is fetched while no page has
        // loaded; onDestroy depends on this nc to dismiss its progress dialog.
        if (PAGE == 1)
            nc.NetworkAPICall(api!!.API_BLOGS, false, Const.GET, JsonObject())
        // Recounts the cart badge, which may have changed while another screen such as the cart
        // was open.
        setMarker()

        // A missing service type counts as 0; types 4 and 5 hide the cart, e.g. 5 gives INVISIBLE
        // while 3 goes on to the login setting check.
        if (SharedPreference.instance.selectedStore?.service_type ?: 0 > 3 &&
            SharedPreference.instance.selectedStore?.service_type ?: 0 < 6
        ) {
            cartLay!!.visibility = View.INVISIBLE
        } else {
            // Missing store, theme or settings objects are replaced with defaults, so the cart
            // stays visible unless disable_login_signup_module is exactly 1.
            val store = SharedPreference.instance.selectedStore ?: StoreData()
            val theme = store.theme ?: Theme()

            val appSettings = theme.app_settings ?: AppSettings()

            val generalSettings = appSettings.general_settings ?: GeneralSettings()

            if ((generalSettings.disable_login_signup_module ?: 0) == 1) {
                cartLay!!.visibility = View.INVISIBLE
            } else {
                cartLay!!.visibility = View.VISIBLE
            }
            }
        // Marks the end-of-list handling as done, so lastPage does nothing for the rest of this
        // screen's life.
        if(categorySearched){
            isLastPageHandled =true
        }
        // Runs the close-search listener so each resume shows the normal toolbar and hides the
        // keyboard.
        findViewById<ImageView>(R.id.closeSearch).performClick()
    }

    /**
     * Sets the process default locale and this activity's resource configuration, then reruns
     * initViews so views, listeners and cleared filter state are set up again.
     */
    private fun applyLanguage(activity: Activity,language: String) {
        val locale = Locale(language)
        val resources: Resources = this.resources
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        Locale.setDefault(locale)
        val configuration: Configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, displayMetrics)
        initViews()

    }

    /**
     * Shows the cart count on the badge or hides the badge for an empty cart; if the cart list is
     * null the badge is left as it was.
     */
    private fun setMarker() {
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById(R.id.cartMarker)
        var cartssmodelArraySize = 0
        if (SharedPreference.instance.cartProductsArrayList != null) {
            val cartssmodelsArray = SharedPreference.instance.cartProductsArrayList
            cartssmodelArraySize = cartssmodelsArray.size
            // The count is shown as-is, e.g. 3 items show "3".
            if (cartssmodelArraySize > 0) {
                cartMarker!!.visibility = View.VISIBLE
                cartMarker!!.text = cartssmodelArraySize.toString() + ""
            } else {
                cartMarker!!.visibility = View.GONE
            }
        }
    }

    /**
     * Runs from onCreate and again on every resume through applyLanguage; each run rebinds views,
     * creates new lists and a new NetworkCall, replaces all click listeners and clears the stored
     * price range and filters.
     */
    private fun initViews() {
        iv_back = findViewById(R.id.iv_back)
        cart_image = findViewById(R.id.cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        card_toolbar = findViewById(R.id.card_toolbar)
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById(R.id.cartMarker)
        api = API.instance
        // Emptied on every run, which is why onResume saves and restores the keyword around
        // applyLanguage.
        searchKeyword = ""
        product_modelArrayList = ArrayList<BlogProduct>()
        blog_product_modelArrayList = ArrayList<BlogProduct>()

        val thisActivity: Context = this
        ctx = thisActivity
        // This NetworkCall is replaced again in onResume right after applyLanguage.
        nc = NetworkCall(this, ctx)
        show_product_search_bool = SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_product_search_bool
        if (show_product_search_bool == 1 || show_product_search_bool == null) {
            findViewById<ImageView>(R.id.search).visibility = View.VISIBLE
        } else if (show_product_search_bool != null) {
            findViewById<ImageView>(R.id.search).visibility = View.GONE
        }

        // Html.fromHtml drops markup and decodes entities in the section label before it is shown
        // as plain text.
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = Html.fromHtml(title, 0).toString()
        text_toolbar!!.text = Html.fromHtml(title, 0).toString()
        findViewById<ImageView>(R.id.cart).setOnClickListener {
            startActivity(Intent(this, NewCartActivity::class.java))
        }
        // Swaps the toolbar for the search field, marks searchBegin and focuses the field with the
        // keyboard open.
        findViewById<ImageView>(R.id.search).setOnClickListener {
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.VISIBLE
            searchBegin = true
            findViewById<AppEditTextRegular>(R.id.searchEditText).requestFocus()
            Helper.showKeyboard(this)
        }
        findViewById<ImageView>(R.id.closeSearch).setOnClickListener {
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.VISIBLE
            Helper.closeKeyboard(this)
        }
        // Only the IME search action is handled and consumed; blank input is consumed without a
        // request, and other actions return false so the default behavior runs.
        findViewById<AppEditTextRegular>(R.id.searchEditText).setOnEditorActionListener(
            TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (findViewById<AppEditTextRegular>(R.id.searchEditText).text.toString().trim() != "") {
                        // Resetting PAGE makes SuccessCallBack treat the search result as a first
                        // page.
                        PAGE = 1
                        // Both branches clear the price bounds and stored filters; only a
                        // non-empty categoryId is cleared as well.
                        if (categoryId != "") {
                            min = ""
                            max = ""
                            categoryId = ""
                            selectedMin = ""
                            selectedMax = ""
                            SharedPreference.instance.putString(Constants.MAX_VALUE, "")
                            SharedPreference.instance.putString(Constants.MIN_VALUE, "")
                            SharedPreference.instance.filtersArrayList = java.util.ArrayList()
                        } else {
                            min = ""
                            max = ""
                            selectedMin = ""
                            selectedMax = ""
                            SharedPreference.instance.putString(Constants.MAX_VALUE, "")
                            SharedPreference.instance.putString(Constants.MIN_VALUE, "")
                            SharedPreference.instance.filtersArrayList = java.util.ArrayList()
                        }
                        // Clearing the grid before the request leaves only search results in it;
                        // performSearch reads the field text, so the field is emptied only after
                        // it.
                        adapter!!.removeAll()
                        performSearch()
                        Helper.closeKeyboard(this)
                        findViewById<ImageView>(R.id.closeSearch).performClick()
                        findViewById<AppEditTextRegular>(R.id.searchEditText).setText("")
                    }
                    return@OnEditorActionListener true
                }
                false
            })
        // Each initialization starts without a stored price range or filters.
        SharedPreference.instance.putString(Constants.MIN_VALUE, "")
        SharedPreference.instance.putString(Constants.MAX_VALUE, "")
        SharedPreference.instance.filtersArrayList = java.util.ArrayList()

        iv_back!!.setOnClickListener {
            onBackPressed()
        }

    }

    /**
     * Acts only on non-blank text; the trimmed keyword becomes the title and the search query.
     */
    private fun performSearch() {
        sectionName = ""
        if (findViewById<AppEditTextRegular>(R.id.searchEditText).text.toString().trim() != "") {
            findViewById<RecyclerView>(R.id.main_recycler).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.noProductsLay).visibility = View.GONE

            // Must be set before the request because getAPIB reads searchKeyword when NetworkCall
            // builds the query.
            searchKeyword = findViewById<AppEditTextRegular>(R.id.searchEditText).text.toString().trim()
            title = searchKeyword
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = searchKeyword
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            categorySearched =false
            relatedProducts = false
            // Uses the blogs endpoint, so results arrive in SuccessCallBack with PAGE already
            // reset to 1 by the caller.
            nc.NetworkAPICall(api!!.API_BLOGS, false, Const.GET, JsonObject())
            SharedPreference.instance.filtersArrayList = java.util.ArrayList()

        }
    }

    /**
     * The toolbar home button takes the same path as the system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Clears the shared price range and stored filters so the next listing opens unfiltered, then
     * finishes with a slide-out transition.
     */
    override fun onBackPressed() {
        min = ""
        selectedMin = ""
        max = ""
        selectedMax = ""
        SharedPreference.instance.putString(Constants.MIN_VALUE, "")
        SharedPreference.instance.putString(Constants.MAX_VALUE, "")
        SharedPreference.instance.filtersArrayList = java.util.ArrayList()
        super.onBackPressed()
        Helper.closeKeyboard(this)
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

    }

    /**
     * Hides the spinner and adds the first batch; a footer is added only for a full batch, e.g. 20
     * items get a footer and 12 do not.
     */
    private fun loadFirstPage() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<RecyclerView>(R.id.main_recycler).visibility = View.VISIBLE
        adapter!!.addAllProducts(blog_product_modelArrayList,title!!)

        // The footer is a full-width progress row in the grid.
        if (retrievedBlogs == PER_PAGE) adapter!!.addLoadingFooter()
    }

    /**
     * Appends a later batch, clearing isLoading so the scroll listener may ask for the following
     * page.
     */
    private fun loadNextPage() {
        // The footer from the previous page is removed before the new items are added so it stays
        // last.
        adapter!!.removeLoadingFooter()
        isLoading = false
        adapter!!.addAllProducts(blog_product_modelArrayList,title!!)

        if (retrievedBlogs == PER_PAGE) adapter!!.addLoadingFooter()

    }

    /**
     * Posted to the RecyclerView so it runs on the UI thread after any pending layout.
     */
    private fun lastPage() {
        findViewById<RecyclerView>(R.id.main_recycler).post(object : Runnable {
            override fun run() { // Code is running in UI thread
                // The flag limits this block to a single run per screen.
                if (!isLastPageHandled) {
                    Log.e("AdapterItems", "" + findViewById<RecyclerView>(R.id.main_recycler).adapter!!.itemCount.toString() + "")
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    isLastPageHandled = true
                }
            }
        })
    }

    /**
     * NetworkCall asks for a request builder per api type; only the sort/filter search and blogs
     * endpoints are built, and any other type gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {

        if (apitype == api!!.API_SORT_FILTER_SEARCH) {
            requestUrl = apitype

            // Filter search sends category, one filter[slug] per active filter, min_price,
            // max_price, page, per_page and search, with a 15 second timeout.
            val builder: Builders.Any.B = Ion.with(this)
                .load(Const.GET, api!!.API_SORT_FILTER_SEARCH)
            builder.addQuery("category", getCategoryId())

            if (SharedPreference.instance.filtersArrayList?.isNotEmpty() == true) {
                SharedPreference.instance.filtersArrayList?.let {

                    // Only filters with selections are sent, values joined by ", ", e.g. slug
                    // "color" with red and blue gives filter[color]="red, blue".
                    it.filter { data -> data.selectedCount > 0 }.forEach {
                        builder.addQuery("filter[${it.slug}]", it.selectedItems?.joinToString())

                    }
                }
            }

            // Empty strings are sent when no price range is selected.
            builder.addQuery("min_price", selectedMin)
            builder.addQuery("max_price", selectedMax)
            builder.addQuery("page", PAGE.toString())
            builder.addQuery("per_page", PER_PAGE.toString())
            builder.addQuery("search", searchKeyword)
            builder.setTimeout(15000)

            return builder
        } else if (apitype == api!!.API_BLOGS) {
            // E.g. PAGE 2, keyword "tea", CATEGORIES_ID "5" and STICKY false give page=2,
            // per_page=20, search=tea and categories=5, with no sticky query.
            val builder: Builders.Any.B = Ion.with(this)
                .load(Const.GET, api!!.API_BLOGS)
            builder.addQuery("page", PAGE.toString())
            builder.addQuery("per_page", PER_PAGE.toString())
            builder.addQuery("search", searchKeyword)
            builder.addQuery("categories", CATEGORIES_ID)
            // The sticky query is added only when STICKY is true.
            if(STICKY!!)
            builder.addQuery("sticky", STICKY.toString())

            builder.setTimeout(15000)
            builder.setJsonObjectBody(JsonObject())
            return builder
        }
        return null
    }

    private fun getCategoryId(): String? {
        return categoryId
    }

    /**
     * Only blogs responses are handled; results for any other api type are ignored.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_BLOGS) {
            // Each element is parsed on its own, so one bad element stops the whole batch.
            val gson: Gson = Helper.getGson(BlogProduct::class.java)
            if (jsonArray.length() != 0) {

                // Recorded before parsing, so the footer and paging checks see the size of this
                // batch.
                retrievedBlogs = jsonArray.length()

                // A new list per batch means the adapter receives only the new items.
                blog_product_modelArrayList = ArrayList()
                for (i in 0 until jsonArray.length()) {
                    // On a parse failure the request URL, request and reason are logged and the
                    // error screen opens, without updating the adapter or PAGE.
                    try {
                        product = gson.fromJson(jsonArray.get(i).toString(), BlogProduct::class.java)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", e.message+"---->"+e.cause)

                        Crashlytics.logException(e)
                        startErrorActivity()

                        // Returning here keeps PAGE unchanged and skips loadFirstPage and
                        // loadNextPage.
                        return
                    }
                    blog_product_modelArrayList.add(product)
                }

                // PAGE is 1 for the first batch and after a search submission; higher values
                // append to the grid.
                if (PAGE == 1) {
                    loadFirstPage()
                } else {
                    loadNextPage()
                }
                // Advanced only after a non-empty batch, e.g. a first batch at PAGE 1 makes the
                // next scroll request ask for page=2.
                PAGE++


            } else {
                // An empty array hides the spinner; on the first page it shows the no-products
                // layout, past the end it removes the footer and ends paging.
                findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
                // Past the first page, an empty result removes the footer and zeroes
                // retrievedBlogs so the scroll listener runs lastPage instead of asking again.
                if (PAGE > 1) {
                    adapter!!.removeLoadingFooter()
                    isLoading = false
                    retrievedBlogs = 0
                } else {
                    findViewById<RelativeLayout>(R.id.noProductsLay).visibility =
                        View.VISIBLE
                }
                val msg = jsonstring.optString(Constants.MESSAGE)

                // API_BLOGS matches none of the listed types in ErrorCallBack, so this only clears
                // isLoading and hides the progress bar again.
                ErrorCallBack(msg, apitype)


            }


        }
    }

    /**
     * This activity is finished so back navigation does not return to the half-loaded list.
     */
    private fun startErrorActivity() {
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()

    }

    /**
     * Builds the adapter and a two-column grid whose span lookup makes product cells one column
     * and the progress footer full width.
     */
    private fun setRecyclerAdapter() {
        adapter = BlogAdapter(this, title)
        gridLayoutManager =  GridLayoutManager(this, 2)
        // Span size is read per position from the adapter view type.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {

                val viewType: Int = adapter!!.getItemViewType(position)
                return when (viewType) {
                    BlogAdapter.VIEW_TYPES.product -> 1
                    BlogAdapter.VIEW_TYPES.progress -> 2
                    else -> -1
                }
            }
        }
        findViewById<RecyclerView>(R.id.main_recycler).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.main_recycler).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.main_recycler).adapter = adapter
        // GridLayoutManager is a subclass of LinearLayoutManager, so the cast succeeds and the
        // listener can use the linear position queries.
        findViewById<RecyclerView>(R.id.main_recycler)
            .addOnScrollListener(object :
                PaginationScrollListener(gridLayoutManager as LinearLayoutManager) {

                // Paging stops through retrievedBlogs and lastPage rather than this value.
                override val isLastPage = false
                // The getter returns the activity's isLoading, so the listener sees the value set
                // by loadMoreItems and cleared by loadNextPage or ErrorCallBack.
                override var isLoading_: Boolean = false
                    get() = this@BlogActivity.isLoading
                    set(value) {
                        field = value
                    }

                // Requests the page numbered by PAGE, which SuccessCallBack advanced after the
                // last batch.
                override fun loadMoreItems() {
                    // Set before the request so further scroll events during the call skip
                    // loadMoreItems; loadNextPage clears it when the next page arrives, ErrorCallBack
                    // when the request fails.
                    isLoading = true
                    // Counts scroll-triggered loads; the page query comes from PAGE.
                    currentPage += 1

                    // While sectionName is non-empty no request is sent and isLoading stays true.
                    if (sectionName != "") {
                    } else {
                        nc.NetworkAPICall(api!!.API_BLOGS, false, Const.GET, JsonObject())

                    }
                    Log.e("AdapterItems", "" + findViewById<RecyclerView>(R.id.main_recycler).adapter!!.itemCount.toString() + "")

                }
            })

    }

    /**
     * Hides the spinner on every path; the listed listing types also show the no-products layout
     * when the grid is empty and remove the footer past the first page.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Clearing isLoading for the blogs endpoint lets the next scroll to the bottom retry the
        // same page, since PAGE was not advanced.
        if (apitype == api!!.API_BLOGS) isLoading = false
        when {
            // The blogs endpoint is not among these types, so it only reaches the spinner-hiding
            // branch.
            apitype == api!!.API_CATEGORY_PRODUCT || apitype == api!!.API_SORT_FILTER_SEARCH || apitype == api!!.API_DASHBOARD_VIEW_ALL -> {
                findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE

                if (findViewById<RecyclerView>(R.id.main_recycler).adapter != null) {
                    if (findViewById<RecyclerView>(R.id.main_recycler).adapter!!.itemCount <= 0) {
                        findViewById<RecyclerView>(R.id.main_recycler).visibility =
                            View.GONE
                        findViewById<RelativeLayout>(R.id.noProductsLay).visibility =
                            View.VISIBLE
                    }
                    // Only pages after the first have a footer to remove.
                    if (PAGE > 1)
                        adapter!!.removeLoadingFooter()
                }
                findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
            }
            else -> findViewById<ProgressBar>(R.id.progressBar).visibility =
                View.GONE
        }
    }


    //-----------For Pagination------------
    abstract inner class PaginationScrollListener(internal var layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
        /**
         * Fires on each scroll; the bottom is reached when first visible position plus visible
         * count covers the total, e.g. first 15 with 6 visible out of 21 items gives 21 >= 21.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // number of visible items
            val visibleItemCount = layoutManager.childCount

            // number of items in layout
            val totalItemCount = layoutManager.itemCount

            // the position of first visible item
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            // A full page means more may follow; a short page means the end was reached.
            if (!isLoading_ && retrievedBlogs == PER_PAGE) {

                // A negative first position means nothing is laid out, so no request is made.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                    loadMoreItems()
                }
            } else if (!isLoading_ && retrievedBlogs < PER_PAGE) {

                // After a short batch, reaching the bottom runs the one-time end-of-list handling
                // instead of a request.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                    lastPage()
                }
            }
        }
        protected abstract fun loadMoreItems()

        abstract val isLastPage: Boolean

        /**
         * Implementations supply the loading flag checked before any request or end-of-list call.
         */
        abstract val isLoading_: Boolean

    }

}
