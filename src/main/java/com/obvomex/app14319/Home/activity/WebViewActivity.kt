/*
 * Shows one web page inside the app, chosen by the keys of the "extra" bundle that opened this
 * screen. The page is one under the selected store's site address, a fixed or given link, or a
 * blog post that is either loaded live or rebuilt as local HTML from its slug, date, image and
 * body. onCreate runs initViews, which reads the bundle, sets up the WebView and loads the page,
 * and then setUiColor, which paints the header from the store's theme. When the bundle carries
 * checkOutUrl the screen becomes a payment page: a countdown runs, CustomWebViewClient matches
 * each URL against the store's success and failure callbacks, and an order-details request through
 * NetworkCall picks the thanks or the payment-failed screen. Store settings are read from the
 * SharedPreference singleton at each use, and the cms_settings strings "1", "0" and "" choose
 * between live and local pages, link styles and the view's clickable and focusable flags.
 */
package com.obvomex.app14319.Home.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.Orders.Data
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import java.util.Timer
import android.text.Html
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.CMSSettings
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.obvomex.app14319.Utils.Const
import org.json.JSONArray
import org.json.JSONObject
import java.util.TimerTask

/**
 * Implements NetworkCall.MyNetworkCallBack, so nc asks this screen for the request to send
 * (getAPIB) and hands results back through SuccessCallBack or ErrorCallBack.
 */
class WebViewActivity : AppCompatActivity(),NetworkCall.MyNetworkCallBack {
    /**
     * Built in initViews with this activity as both context and callback. The countdown's onFinish
     * uses it, and initViews assigns it before timecounter can start, so that order must stay.
     */
    lateinit var nc: NetworkCall
    /**
     * Header colours from the selected store's theme, read in setUiColor.
     */
    private var baseStyle: BaseStyle? = null
    internal lateinit var toolbar: Toolbar
    /**
     * text_toolbar, card_toolbar and iv_back are assigned in initViews and dereferenced with !! in
     * setUiColor.
     */
    var text_toolbar: TextView? = null
    var ll_back: LinearLayout? = null
    var card_toolbar: CardView? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    internal var ShowOrHideWebViewInitialUse = "show"
    /**
     * The "extra" bundle of the starting intent. initViews tests its keys in a fixed order to pick
     * the page, and every back handler checks it for checkOutUrl to choose between the cancel
     * dialog and a plain back.
     */
    internal var c: Bundle? = null
    /**
     * The selected store's site_url, or empty when no store is selected or the store has none.
     * initViews appends page paths such as "travel/tours/" to it unchanged, with no separator
     * added.
     */
    var APP_URL: String = ""
    /**
     * Set to "payment" only in the checkOutUrl branch. CustomWebViewClient.checkOrder ignores
     * every URL while it holds any other value.
     */
    internal var type: String = ""
    /**
     * Its payment_success_callback_urls and payment_fail_callback_urls lists are what checkOrder
     * matches page URLs against, so with no store selected no URL ever matches.
     */
    private var storedata: StoreData? = null
    var api: API? = null
    private var callingClass: String? = ""
    /**
     * Post body for the local-HTML path of the link branch. If the bundle has no body, the read
     * throws before assigning, this keeps its empty start value, and the built page shows only the
     * heading.
     */
    var bodydata: String? = ""
    private var request = ""
    private var requestUrl = ""
    /**
     * One background Timer shared by all order checks. checkOrder schedules a new TimerTask on it
     * for each match, and onDestroy cancels it, after which it accepts no more tasks.
     */
    val t = Timer()


    /**
     * Assigned only in SuccessCallBack from the order-details response and read there for its
     * status.
     */
    internal  lateinit var orderData: Data

    /**
     * Order being paid, taken from the bundle's order_id in the checkOutUrl branch. getAPIB adds
     * it to every order-details request, and it stays null on every other path.
     */
    var order_ID : String? = null


    /**
     * The payment countdown, kept so onDestroy can cancel it and its onFinish never sends a
     * request after the screen is gone.
     */
    var timer: CountDownTimer? = null

    companion object {
        /**
         * Static and shared by every instance. The local values named title in setUiColor and
         * initViews are separate and do not touch it.
         */
        var title :String =""

    }


    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout supplies the toolbar, the web view, view_timer and the two ad holders,
        // adViewTop and adViewBottom, that initViews fills.
        setContentView(R.layout.travel_web_view)

        // initViews must run first: setUiColor dereferences text_toolbar, card_toolbar and iv_back
        // with !!, and only initViews assigns them, so swapping these calls would throw a
        // NullPointerException.
        initViews()
        setUiColor()


    }




    /**
     * Paints the header from baseStyle. header_secondary_color goes to the back arrows, both title
     * views and the countdown text, and header_primary_color to the toolbar, its card and the
     * status bar. Each value passes through Helper.colorcodeverify before Color.parseColor, which
     * throws IllegalArgumentException on a string it cannot read.
     */
    private fun setUiColor() {

        toolbar = findViewById(R.id.toolbar) as Toolbar
        // The toolbar becomes the action bar with a null title, so only the custom title views
        // show text. The home arrow turned on here is what onOptionsItemSelected answers.
        setSupportActionBar(toolbar)
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // A local view that hides the companion's title inside this method.
        val title  = findViewById<View>(R.id.title) as AppTextViewMedium
        val store = SharedPreference.getInstance()!!.getSelectedStore()
        baseStyle = store?.theme?.base_style

        // Without a base style every colouring step is skipped and the layout's own colours stay.
        if (baseStyle != null) {

            // The back-arrow mipmap is tinted with the secondary colour and set as the home
            // indicator, so the action bar's own arrow follows the theme as well.
            val back_drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)
            back_drawable!!.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color )
                ))
            supportActionBar!!.setHomeAsUpIndicator(back_drawable)

            title.setTextColor(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_secondary_color )))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_secondary_color )))
            findViewById<TextView>(R.id.view_timer)!!.setTextColor(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_secondary_color )))
            toolbar.setBackgroundColor(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_primary_color )))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_primary_color )))
            // SRC_IN keeps the icon's shape and replaces all its pixels' colour with the secondary
            // one.
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_secondary_color )),android.graphics.PorterDuff.Mode.SRC_IN)

            // Colouring the status bar needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent
            // status cleared, and setStatusBarColor exists only from Lollipop on, hence the
            // version check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                val window = this.getWindow()
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.setStatusBarColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            }

        }

    }


    /**
     * The action-bar home arrow behaves like iv_back and ll_back. On a payment page it asks for
     * confirmation, elsewhere it goes back. Returning true marks the click as handled, so the
     * default up navigation does not also run.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                if (c != null) {
                    if(c!!.containsKey("checkOutUrl")){
                        /**
                         * this dialog for show confirmation to store user to cancel the order
                         */
                        canclepopup()
                    }else{
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)

        }
    }

    // Sets up the toolbar and the web view, then loads the content chosen by the intent extras.
    private fun initViews() {
        // api supplies the API_ORDER_DETAILS address that timecounter sends and that getAPIB and
        // SuccessCallBack compare against.
        api = API.getInstance()

        card_toolbar = findViewById(R.id.card_toolbar)

        iv_back = findViewById<View>(R.id.iv_back) as ImageView
        ll_back = findViewById<View>(R.id.ll_back) as LinearLayout
        iv_cart = findViewById<View>(R.id.iv_cart) as ImageView
        // The cart icon of the shared toolbar layout is hidden on this screen.
        iv_cart!!.visibility = View.GONE
        // iv_back and ll_back get the same handler, so a tap on the icon or on the row around it
        // does the same thing.
        iv_back!!.setOnClickListener {
            if (c != null) {
                if (c!!.containsKey("checkOutUrl")) {
                    canclepopup()
                }
                else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }

        }
        ll_back!!.setOnClickListener {
            if (c != null) {
                if (c!!.containsKey("checkOutUrl")) {
                    canclepopup()
                }
                else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }

        }
        text_toolbar = findViewById<View>(R.id.text_toolbar) as TextView

        // storedata is only set when a store has been selected, and its site address is then the
        // base of the travel, blog and about-us pages. The later settings reads go through
        // SharedPreference each time rather than through this field.
        if (SharedPreference.getInstance().selectedStore != null) {
            storedata = SharedPreference.getInstance().selectedStore!!
            APP_URL = storedata!!.site_url ?: ""
        }

        // nc must exist before timecounter starts in the checkOutUrl branch, because the
        // countdown's onFinish calls it.
        nc = NetworkCall(this, this)
        callingClass = ""

        // These settings hold for every page shown here. JavaScript and DOM storage are on; cache,
        // form data and history are cleared; and LOAD_NO_CACHE makes each load go to the network
        // instead of a stored copy.
        val mWebView = findViewById<WebView>(R.id.webView)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.clearCache(true)
        mWebView.settings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        mWebView.clearFormData()
        mWebView.clearHistory()
        mWebView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // With this client set, links open inside this view, and every URL passes through
        // checkOrder for the payment callbacks.
        mWebView.webViewClient = CustomWebViewClient()
        mWebView.isHorizontalScrollBarEnabled = false
        mWebView.isVerticalScrollBarEnabled = false
        // Compatibility mode: secure pages may still show plain-HTTP images, but plain-HTTP
        // scripts are blocked.
        mWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        mWebView.settings.loadsImagesAutomatically = true
        mWebView.overScrollMode = WebView.OVER_SCROLL_NEVER
        // c is read only after the web view is set up. getBundleExtra returns null when the intent
        // has no "extra" bundle, and the c!! on the next line then throws, so every caller must
        // send one.
        c = intent.getBundleExtra("extra")
        // The slug is the toolbar title and, for blog posts, the heading of the local HTML. It may
        // carry HTML entities.
        val title = c!!.getString("slug") ?: ""

        // For the Blog type both title views keep what the layout gives them.
        if (c!!.getString("type") != "Blog") {
            // Html.fromHtml drops tags and decodes entities, so a slug such as "Tips &amp; Tricks"
            // shows as "Tips & Tricks".
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text =
                Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString()

            text_toolbar!!.text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString()
        }

        // Keys are tested in this order and only the first one present counts; a bundle holding
        // both BLOG and link loads blog/, for example. Travel and blog paths are appended to
        // APP_URL.
        if (c!!.containsKey("Accommodation")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/accommodation/")
        } else if (c!!.containsKey("Car_Rentals")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/car-rentals/")
        } else if (c!!.containsKey("Flights")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/flights/")
        } else if (c!!.containsKey("Tours")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/tours/")
        } else if (c!!.containsKey("Transport")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/transport/")
        } else if (c!!.containsKey("Travel_Necessities")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/travel-necessities/")
        } else if (c!!.containsKey("BLOG")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "blog/")
        } else if (c!!.containsKey("loadExternalContent")) {
            // loadExternalContent and loadCMSContent each carry a complete URL that is loaded as
            // given.
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("loadExternalContent"))
        } else if (c!!.containsKey("loadCMSContent")) {
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("loadCMSContent"))
        } else if (c!!.containsKey("aboutUs")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "about-jane-doe-sampletown")
        } else if (c!!.containsKey("checkOutUrl")) {
            // The countdown starts before the page loads, so its ten minutes count from the moment
            // the payment screen opens.
            timecounter()
            // This reads the same "extra" bundle as c. order_ID must be set here, before any
            // order-details request is built from it.
            if (intent.getBundleExtra("extra") != null) {
                val callingBundle = intent.getBundleExtra("extra")
                callingClass = callingBundle!!.getString("callingClass")
                order_ID = callingBundle.getString("order_id")
            }
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("checkOutUrl"))
            // type is set after loadUrl, but the web view's callbacks arrive later on this same
            // main thread, so checkOrder already sees "payment" for the first page.
            type = "payment"
        }
        else if (c!!.containsKey("termsAndConditions")) {
            // These keys load fixed pages that do not depend on the selected store.
            findViewById<WebView>(R.id.webView).loadUrl("https://www.app-builder.example/terms-conditions/")
        } else if (c!!.containsKey("my-account")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.app-builder.example/my-account/")
        } else if (c!!.containsKey("checkout")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.app-builder.example/checkout/")
        } else if (c!!.containsKey("cart")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.app-builder.example/cart/")
        } else if (c!!.containsKey("terms-conditions")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.app-builder.example/terms-conditions/")
        } else if (c!!.containsKey("shop")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.app-builder.example")
        } else if (c!!.containsKey("blogs")) {

            // Banner setup. When the Android monetization toggle is 1, the first entry of
            // page_or_blog_detail_page_ads picks the holder: "top" goes into adViewTop, "bottom"
            // into adViewBottom, each with that entry's ad_unit_id, and any other position adds no
            // banner. A missing store, theme or android block, or an empty ad list, throws inside
            // the try; the catch only prints it, so the page still loads without an ad.
            try {
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null) {
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_or_blog_detail_page_toggle ==  1) {
                        if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_or_blog_detail_page_ads!![0].ad_position.equals("top")) {

                            val adView = AdView(this)
                            adView.setAdSize(AdSize.BANNER)
                            adView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_or_blog_detail_page_ads!![0].ad_unit_id
                            findViewById<RelativeLayout>(R.id.adViewTop).addView(adView)
                            // A default AdRequest. loadAd fetches the banner asynchronously into
                            // the view just added.
                            val adRequest = AdRequest.Builder().build()
                            adView.loadAd(adRequest)
                        } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_or_blog_detail_page_ads!![0].ad_position.equals("bottom")) {
                            val adView = AdView(this)
                            adView.setAdSize(AdSize.BANNER)
                            adView.adUnitId =
                                SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_or_blog_detail_page_ads!![0].ad_unit_id
                            findViewById<RelativeLayout>(R.id.adViewBottom).addView(adView)
                            val adRequest = AdRequest.Builder().build()
                            adView.loadAd(adRequest)
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A missing enable_web_view_interface_bool is replaced by the Int 0 here. That matches
            // neither "1" nor "0", so a store with no such setting skips both the live-page branch
            // and the local-HTML branch and lands in the final else. The equals(null) test can
            // only see the value after the elvis has run, so it never sees null. A post sent with
            // its link alone (the blog banner, the 4x1 cards) has no body to show, so its live
            // page loads.
            if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == "1"
                || (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null)
                || !c!!.containsKey("body")) {

                // The live post page is loaded from the URL stored under "blogs".
                findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("blogs"))

                // Only when hyperlinks and form inputs are both "0" is the web view made
                // non-clickable, non-focusable and not long-clickable. The both-empty case and
                // every other combination, missing settings included, leave all four flags on.
                if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "0"
                    && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "0") {
                    findViewById<WebView>(R.id.webView).setLongClickable(false)
                    findViewById<WebView>(R.id.webView).setFocusableInTouchMode(false)
                    findViewById<WebView>(R.id.webView).setClickable(false)
                    findViewById<WebView>(R.id.webView).setFocusable(false)
                } else if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == ""
                    && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "") {
                    findViewById<WebView>(R.id.webView).setLongClickable(true)
                    findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                    findViewById<WebView>(R.id.webView).setClickable(true)
                    findViewById<WebView>(R.id.webView).setFocusable(true)
                } else {
                    findViewById<WebView>(R.id.webView).setLongClickable(true)
                    findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                    findViewById<WebView>(R.id.webView).setClickable(true)
                    findViewById<WebView>(R.id.webView).setFocusable(true)
                }

            } else if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == "0") {

                // Here "date" must be present: the !! on data throws otherwise, and this branch
                // has no catch. The T between date and time in a timestamp becomes a space before
                // Helper.ChangeDateToString formats it, and a blank value leaves the date line
                // empty.
                val data = c!!.getString("date")?.replace("T", " ")
                var New_Date_Format = ""
                if (data!!.isNotBlank()) {
                    New_Date_Format = Helper.ChangeDateToString(data)
                }

                // body is required too. returnsubstring lists each bracketed shortcode and each
                // one is cut out, so "Hello [gallery ids=3] world" becomes "Hello  world". For
                // nested brackets such as "[a[b]c]" only "[a[b]" matches, leaving "c]" in the
                // text.
                var body = c!!.getString("body")!!
                for (removeString in returnsubstring(body)) {
                    body = body.replace(removeString, "", false)
                }

                // With a non-blank image URL the post opens with that picture at full width and
                // 225 pixels high, followed by an empty paragraph as spacing.
                var featuredImage = ""
                if (c!!.getString("image")!=null && c!!.getString("image")!!.isNotBlank()) {
                    featuredImage =
                        "<p><img class=\"alignnone size-medium wp-image-2636\" src=\"${c!!.getString("image")}\" alt=\"alt text\" width=\"100%\" height=\"225\" /></p>\n" +
                                "<p>&nbsp;</p>\n"
                } else {
                    featuredImage = ""
                }
                // Logs the cleaned body at error level.
                Log.e("bodydata ", body!!)

                // All three templates in this branch carry the same markup: styles that cap
                // images, videos, tables and frames at the screen width, then the slug as an h3,
                // the formatted date, the optional image and the cleaned body in a bodydata div.
                // Slug and body are inserted as raw HTML.
                var string = if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "1"
                    && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "1") {
                    "<html><head><style>@font-face{font-family: 'Poppins-Light';src: local('Poppins-Light'),url('Poppins-Light.ttf') format('opentype');\n" +
                            "}\n\n a\n" +
                            "{\n text-decoration:none !important; color:blue !important;  }" +
                            " img{ max-width: 100%;height: auto;}" +
                            "image{max-width: 100%;height: auto;\n" +
                            "}\n" +
                            "object\n{max-width: 100%;height: auto;}" +
                            "video{max-width:  100% !important;; height: auto;}" +
                            "div{max-width:  100% !important;;height: auto;}" +
                            "table{max-width: 100% !important;height: auto;}" +
                            "tbody{max-width: 100% !important;height: auto;}" +
                            "td{max-width: 100% !important;height: auto;}" +
                            "iframe{max-width: 100%;height: auto;width:100% !important;}" +
                            "body{ font-family:Poppins-Light !important;font-size:14px !important;color: #000000;}" +
                            "ul{padding-left:15px!important\n\n}\n" +
                            " </style>" +
                            "</head>" +
                            "<body>" +
                            "<h3 class=\"entry-title\">" + c!!.getString("slug") + "</h3>" + "<span class=\"published\">" + New_Date_Format + "</span>" +
                            featuredImage + "<div class=\"bodydata\">" + body + "</div></body></html>"
                } else if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == ""
                    && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "") {
                    "<html><head><style>@font-face{font-family: 'Poppins-Light';src: local('Poppins-Light'),url('Poppins-Light.ttf') format('opentype');\n" +
                            "}\n\n a\n" +
                            "{\n text-decoration:none !important; color:blue !important;  }" +
                            " img{ max-width: 100%;height: auto;}" +
                            "image{max-width: 100%;height: auto;\n" +
                            "}\n" +
                            "object\n{max-width: 100%;height: auto;}" +
                            "video{max-width:  100% !important;; height: auto;}" +
                            "div{max-width:  100% !important;;height: auto;}" +
                            "table{max-width: 100% !important;height: auto;}" +
                            "tbody{max-width: 100% !important;height: auto;}" +
                            "td{max-width: 100% !important;height: auto;}" +
                            "iframe{max-width: 100%;height: auto;width:100% !important;}" +
                            "body{ font-family:Poppins-Light !important;font-size:14px !important;color: #000000;}" +
                            "ul{padding-left:15px!important\n\n}\n" +
                            " </style>" +
                            "</head>" +
                            "<body>" +
                            "<h3 class=\"entry-title\">" + c!!.getString("slug") + "</h3>" + "<span class=\"published\">" + New_Date_Format + "</span>" +
                            featuredImage + "<div class=\"bodydata\">" + body + "</div></body></html>"
                } else {
                    "<html><head><style>@font-face{font-family: 'Poppins-Light';src: local('Poppins-Light'),url('Poppins-Light.ttf') format('opentype');\n" +
                            "}\n\n a\n" +
                            "{\n text-decoration:none !important; color:blue !important;  }" +
                            " img{ max-width: 100%;height: auto;}" +
                            "image{max-width: 100%;height: auto;\n" +
                            "}\n" +
                            "object\n{max-width: 100%;height: auto;}" +
                            "video{max-width:  100% !important;; height: auto;}" +
                            "div{max-width:  100% !important;;height: auto;}" +
                            "table{max-width: 100% !important;height: auto;}" +
                            "tbody{max-width: 100% !important;height: auto;}" +
                            "td{max-width: 100% !important;height: auto;}" +
                            "iframe{max-width: 100%;height: auto;width:100% !important;}" +
                            "body{ font-family:Poppins-Light !important;font-size:14px !important;color: #000000;}" +
                            "ul{padding-left:15px!important\n\n}\n" +
                            " </style>" +
                            "</head>" +
                            "<body>" +
                            "<h3 class=\"entry-title\">" + c!!.getString("slug") + "</h3>" + "<span class=\"published\">" + New_Date_Format + "</span>" +
                            featuredImage + "<div class=\"bodydata\">" + body + "</div></body></html>"
                }
                // With a null base URL the markup is loaded as plain data, so relative URLs in the
                // body have no site address to resolve against.
                findViewById<WebView>(R.id.webView)!!.loadDataWithBaseURL(null, string, "text/html", "UTF-8", null)

            } else {
                // Reached when the post has a body and the interface setting is neither "1" nor
                // "0", missing included. It builds the post as above, but inside a try whose empty
                // catch leaves the web view blank when date or body is absent.
                try {
                    val data = c!!.getString("date")?.replace("T", " ")
                    var New_Date_Format = ""
                    if (data!!.isNotBlank()) {
                        New_Date_Format = Helper.ChangeDateToString(data)
                    }

                    var body = c!!.getString("body")!!
                    // If stripping fails partway, body keeps the removals made so far and the post
                    // still shows.
                    try {
                        for (removeString in returnsubstring(body)) {
                            body = body.replace(removeString, "", false)
                        }
                    } catch (e: Exception) {

                        e.printStackTrace()
                    }

                    var featuredImage = ""
                    if (c!!.getString("image")!=null && c!!.getString("image")!!.isNotBlank()) {
                        featuredImage =
                            "<p><img class=\"alignnone size-medium wp-image-2636\" src=\"${c!!.getString("image")}\" alt=\"alt text\" width=\"100%\" height=\"225\" /></p>\n" +
                                    "<p>&nbsp;</p>\n"
                    } else {
                        featuredImage = ""
                    }
                    Log.e("bodydata ", body!!)

                    // Here the hyperlink setting changes link style. "1" gives blue links, ""
                    // gives black links, and any other value gives black links with pointer-events
                    // none, so taps on them do nothing. Heading, date and body get 20-pixel side
                    // margins, and the font comes from the app's assets folder.
                    var string = if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "1"
                        && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "1") {
                        "<html><head><style> @font-face{font-family: 'Poppins-Light'; !important; src: url('file:///android_asset/fonts/Poppins-Light.ttf');} ul{padding-left:15px!important} a{text-decoration:none !important;color: #0000FF;}img{max-width: 100%; !important;height: auto;} image{max-width: 100%; !important;height: auto;}iframe{width:100% !important;height: auto;}body{ font-family:Poppins-Light !important; !important;font-size: 14px !important;color: #000000;}h3{margin-right: 20px;margin-left: 20px;margin-top: 20px;}.published{margin-left: 20px;}image{max-width: 100%;height: auto;}video{max-width: 100%;height: auto;}.bodydata{margin-right: 20px;margin-left: 20px;}</style>" +
                                "</head>" +
                                "<body>" +
                                "<h3 class=\"entry-title\">" + c!!.getString("slug") + "</h3>" + "<span class=\"published\">" + New_Date_Format + "</span>" +
                                featuredImage + "<div class=\"bodydata\">" + body + "</div></body></html>"
                    } else if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == ""
                        && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "") {
                        "<html><head><style> @font-face{font-family: 'Poppins-Light'; !important; src: url('file:///android_asset/fonts/Poppins-Light.ttf');} ul{padding-left:15px!important} a{text-decoration:none !important;color: #000000;}img{max-width: 100%; !important;height: auto;} image{max-width: 100%; !important;height: auto;}iframe{width:100% !important;height: auto;}body{ font-family:Poppins-Light !important; !important;font-size: 14px !important;color: #000000;}h3{margin-right: 20px;margin-left: 20px;margin-top: 20px;}.published{margin-left: 20px;}image{max-width: 100%;height: auto;}video{max-width: 100%;height: auto;}.bodydata{margin-right: 20px;margin-left: 20px;}</style>" +
                                "</head>" +
                                "<body>" +
                                "<h3 class=\"entry-title\">" + c!!.getString("slug") + "</h3>" + "<span class=\"published\">" + New_Date_Format + "</span>" +
                                featuredImage + "<div class=\"bodydata\">" + body + "</div></body></html>"
                    } else {
                        "<html><head><style> @font-face{font-family: 'Poppins-Light'; !important; src: url('file:///android_asset/fonts/Poppins-Light.ttf');} ul{padding-left:15px!important} a{text-decoration:none !important;color: #000000;pointer-events: none;}img{max-width: 100%; !important;height: auto;} image{max-width: 100%; !important;height: auto;}iframe{width:100% !important;height: auto;}body{ font-family:Poppins-Light !important; !important;font-size: 14px !important;color: #000000;}h3{margin-right: 20px;margin-left: 20px;margin-top: 20px;}.published{margin-left: 20px;}image{max-width: 100%;height: auto;}video{max-width: 100%;height: auto;}.bodydata{margin-right: 20px;margin-left: 20px;}</style>" +
                                "</head>" +
                                "<body>" +
                                "<h3 class=\"entry-title\">" + c!!.getString("slug") + "</h3>" + "<span class=\"published\">" + New_Date_Format + "</span>" +
                                featuredImage + "<div class=\"bodydata\">" + body + "</div></body></html>"
                    }
                    findViewById<WebView>(R.id.webView)!!.loadDataWithBaseURL(null, string, "text/html", "UTF-8", null)
                } catch (e: Exception) {

                }
            }
        }
            else if (c!!.containsKey("link")) {


                // Same banner rules as in the blogs branch, and the same catch lets the page load
                // when any step fails.
                try {
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null) {
                        if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_or_blog_detail_page_toggle ==  1) {
                            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_or_blog_detail_page_ads!![0].ad_position.equals("top")) {

                                val adView = AdView(this)
                                adView.setAdSize(AdSize.BANNER)
                                adView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_or_blog_detail_page_ads!![0].ad_unit_id
                                findViewById<RelativeLayout>(R.id.adViewTop).addView(adView)
                                val adRequest = AdRequest.Builder().build()
                                adView.loadAd(adRequest)
                            } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_or_blog_detail_page_ads!![0].ad_position.equals("bottom")) {
                                val adView = AdView(this)
                                adView.setAdSize(AdSize.BANNER)
                                adView.adUnitId =
                                    SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_or_blog_detail_page_ads!![0].ad_unit_id
                                findViewById<RelativeLayout>(R.id.adViewBottom).addView(adView)
                                val adRequest = AdRequest.Builder().build()
                                adView.loadAd(adRequest)
                            }
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Unlike the blogs branch, a missing body does not force the live page. Only
                // interface "0" builds local HTML; "1" loads the link here and every other value,
                // missing included, loads it in the final else.
                if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == "1"
                    || (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null)) {

                    findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("link"))
                    // A failure while reading the settings lands in the catch, which leaves the
                    // view fully interactive.
                    try {
                        if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool =="0"
                            && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool =="0") {
                            findViewById<WebView>(R.id.webView).setLongClickable(false)
                            findViewById<WebView>(R.id.webView).setFocusableInTouchMode(false)
                            findViewById<WebView>(R.id.webView).setClickable(false)
                            findViewById<WebView>(R.id.webView).setFocusable(false)
                        } else if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == ""
                            && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "") {
                            findViewById<WebView>(R.id.webView).setLongClickable(true)
                            findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                            findViewById<WebView>(R.id.webView).setClickable(true)
                            findViewById<WebView>(R.id.webView).setFocusable(true)
                        } else {
                            findViewById<WebView>(R.id.webView).setLongClickable(true)
                            findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                            findViewById<WebView>(R.id.webView).setClickable(true)
                            findViewById<WebView>(R.id.webView).setFocusable(true)
                        }

                    } catch (e: Exception) {
                        findViewById<WebView>(R.id.webView).setLongClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                        findViewById<WebView>(R.id.webView).setClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusable(true)
                    }

                    // Applied again after the try. For every combination it ends in the same state
                    // as the block above: both "0" locks the view, anything else leaves it
                    // enabled.
                    if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool =="0"
                        && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool =="0") {
                        findViewById<WebView>(R.id.webView).setLongClickable(false)
                        findViewById<WebView>(R.id.webView).setFocusableInTouchMode(false)
                        findViewById<WebView>(R.id.webView).setClickable(false)
                        findViewById<WebView>(R.id.webView).setFocusable(false)
                    } else if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "0"
                        && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "0") {
                        findViewById<WebView>(R.id.webView).setLongClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                        findViewById<WebView>(R.id.webView).setClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusable(true)
                    } else {
                        findViewById<WebView>(R.id.webView).setLongClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                        findViewById<WebView>(R.id.webView).setClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusable(true)
                    }
                }
                else if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == "0") {
                    // Local HTML for a link post. If "body" is missing, the first line of the try
                    // throws, bodydata keeps its earlier value and the date stays empty. If only
                    // "date" is missing, bodydata is set but its shortcodes stay, since the throw
                    // comes before the loop.
                    val date: String?
                    var New_Date_Format = ""
                    try {
                        bodydata = c!!.getString("body")!!
                        date = c!!.getString("data")
                        New_Date_Format = ""
                        val data = c!!.getString("date")?.replace("T", " ")
                        if (data!!.isNotBlank()) {
                            New_Date_Format = Helper.ChangeDateToString(data)
                        }
                        for (removeString in returnsubstring(bodydata!!)) {
                            bodydata = bodydata!!.replace(removeString, "", false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Tappable blue links need hyperlinks and form inputs both "1" or both "". Any
                    // other combination keeps the blue colour but adds pointer-events none, so
                    // links do not react. This page has no featured image. An exception while
                    // building yields an empty string, and a blank page loads.
                    val text = try {
                        if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool =="1"
                            && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool =="1") {
                            "<html><head><style> @font-face{font-family: 'Poppins-Light'; !important; src: url('file:///android_asset/fonts/Poppins-Light.ttf');}ul{padding-left:15px!important} a{text-decoration:none !important;color: #0000FF;}img{max-width: 100%; !important;height: auto;} image{max-width: 100%; !important;height: auto;}iframe{width:100% !important;height: auto;}body{ font-family:Poppins-Light !important; !important;font-size: 14px !important;color: #000000;}h3{margin-right: 20px;margin-left: 20px;margin-top: 20px;}.published{margin-left: 20px;}image{max-width: 100%;height: auto;}video{max-width: 100%;height: auto;}.bodydata{margin-right: 20px;margin-left: 20px;}</style>" +
                                    "</head>" +
                                    "<body>" +
                                    "<h3 class=\"entry-title\">" + c!!.getString("slug") + "</h3>" + "<span class=\"published\">" + New_Date_Format + "</span>" +
                                    "<div class=\"bodydata\">" + bodydata + "</div>" +
                                    "</body>" +
                                    "</html>"
                        } else if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool ==""
                            && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "") {
                            "<html><head><style> @font-face{font-family: 'Poppins-Light'; !important; src: url('file:///android_asset/fonts/Poppins-Light.ttf');}ul{padding-left:15px!important} a{text-decoration:none !important;color: #0000FF;}img{max-width: 100%; !important;height: auto;} image{max-width: 100%; !important;height: auto;}iframe{width:100% !important;height: auto;}body{ font-family:Poppins-Light !important; !important;font-size: 14px !important;color: #000000;}h3{margin-right: 20px;margin-left: 20px;margin-top: 20px;}.published{margin-left: 20px;}image{max-width: 100%;height: auto;}video{max-width: 100%;height: auto;}.bodydata{margin-right: 20px;margin-left: 20px;}</style>" +
                                    "</head>" +
                                    "<body>" +
                                    "<h3 class=\"entry-title\">" + c!!.getString("slug") + "</h3>" + "<span class=\"published\">" + New_Date_Format + "</span>" +
                                    "<div class=\"bodydata\">" + bodydata + "</div>" +
                                    "</body>" +
                                    "</html>"
                        } else {
                            "<html><head><style> @font-face{font-family: 'Poppins-Light'; !important; src: url('file:///android_asset/fonts/Poppins-Light.ttf');} ul{padding-left:15px!important} a{text-decoration:none !important;color: #0000FF;pointer-events: none;}img{max-width: 100%; !important;height: auto;} image{max-width: 100%; !important;height: auto;}iframe{width:100% !important;height: auto;}body{ font-family:Poppins-Light !important; !important;font-size: 14px !important;color: #000000;}h3{margin-right: 20px;margin-left: 20px;margin-top: 20px;}.published{margin-left: 20px;}image{max-width: 100%;height: auto;}video{max-width: 100%;height: auto;}.bodydata{margin-right: 20px;margin-left: 20px;}</style>" +
                                    "</head>" +
                                    "<body>" +
                                    "<h3 class=\"entry-title\">" + c!!.getString("slug") + "</h3>" + "<span class=\"published\">" + New_Date_Format + "</span>" +
                                    "<div class=\"bodydata\">" + bodydata + "</div>" +
                                    "</body>" +
                                    "</html>"
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    findViewById<WebView>(R.id.webView)!!.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null)
                }
                else {
                    // Any interface value other than "1" and "0" loads the link live, with the
                    // same interactivity rules as the live branch above.
                    findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("link"))
                    try {
                        if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool =="0"
                            && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool =="0") {
                            findViewById<WebView>(R.id.webView).setLongClickable(false)
                            findViewById<WebView>(R.id.webView).setFocusableInTouchMode(false)
                            findViewById<WebView>(R.id.webView).setClickable(false)
                            findViewById<WebView>(R.id.webView).setFocusable(false)
                        } else if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == ""
                            && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "") {
                            findViewById<WebView>(R.id.webView).setLongClickable(true)
                            findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                            findViewById<WebView>(R.id.webView).setClickable(true)
                            findViewById<WebView>(R.id.webView).setFocusable(true)
                        } else {
                            findViewById<WebView>(R.id.webView).setLongClickable(true)
                            findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                            findViewById<WebView>(R.id.webView).setClickable(true)
                            findViewById<WebView>(R.id.webView).setFocusable(true)
                        }

                    } catch (e: Exception) {
                        findViewById<WebView>(R.id.webView).setLongClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                        findViewById<WebView>(R.id.webView).setClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusable(true)
                    }

                    // Same second pass as after the live link above; it ends in the state the try
                    // block set.
                    if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool =="0"
                        && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool =="0") {
                        findViewById<WebView>(R.id.webView).setLongClickable(false)
                        findViewById<WebView>(R.id.webView).setFocusableInTouchMode(false)
                        findViewById<WebView>(R.id.webView).setClickable(false)
                        findViewById<WebView>(R.id.webView).setFocusable(false)
                    } else if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "0"
                        && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "0") {
                        findViewById<WebView>(R.id.webView).setLongClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                        findViewById<WebView>(R.id.webView).setClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusable(true)
                    } else {
                        findViewById<WebView>(R.id.webView).setLongClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusableInTouchMode(true)
                        findViewById<WebView>(R.id.webView).setClickable(true)
                        findViewById<WebView>(R.id.webView).setFocusable(true)
                    }
                }


            } else {
                // With none of the known keys, the travel page of the store's site opens. With no
                // store, APP_URL is empty and the address is just "travel".
                findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel")
            }

    }

    /**
     * Follows the order-pay page. Once it reaches one of the store's payment success or failure
     * callback URLs, a timer task asks API_ORDER_DETAILS for the order, and SuccessCallBack lets
     * the order's status pick the thanks or the payment-failed screen.
     */
    inner class CustomWebViewClient : WebViewClient() {
        /**
         * Gives code that holds this client a direct reference to the enclosing screen.
         */
        val activity = this@WebViewActivity

        /**
         * Acts only while type is "payment". The URL is tested by substring against the store's
         * success callbacks first and then its failure callbacks, and the matching task runs at
         * once on t, at most one per call. A URL that matches both lists counts as success. Null
         * lists or no store mean no match, and blank entries are skipped because an empty pattern
         * is contained in every URL.
         */
        private fun checkOrder(url: String, onSuccessUrl: TimerTask, onFailUrl: TimerTask) {
            if (type != "payment") return
            if (storedata?.payment_success_callback_urls.orEmpty().any { it.isNotBlank() && url.contains(it) }) {
                t.schedule(onSuccessUrl, 0)
            } else if (storedata?.payment_fail_callback_urls.orEmpty().any { it.isNotBlank() && url.contains(it) }) {
                t.schedule(onFailUrl, 0)
            }
        }

        /**
         * This older overload receives only the URL string. Returning false lets the web view load
         * the URL itself, so checking never holds up navigation.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // A TimerTask can be scheduled only once, so every check builds new task objects
            // instead of reusing earlier ones.
            checkOrder(url, ShouldOverrideUrlLoadingOrderDetailsTask1(this), ShouldOverrideUrlLoadingOrderDetailsTask2(this))
            return false
        }

        /**
         * Newer Android versions call this request-based overload in place of the string one, so
         * both are needed to see every navigation.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            checkOrder(request.url.toString(), ShouldOverrideUrlLoadingOrderDetailsTask3(this), ShouldOverrideUrlLoadingOrderDetailsTask4(this))
            return false
        }

        /**
         * Pages are also checked when they finish loading, so a callback page is caught even when
         * no url-loading call came first, as for the URL passed to loadUrl.
         */
        override fun onPageFinished(view: WebView, url: String) {
            checkOrder(url, OnPageFinishedOrderDetailsTask1(this), OnPageFinishedOrderDetailsTask2(this))
        }
    }

    /**
     * Shows the time left to pay in view_timer. When it runs out, the order's status decides the
     * next screen, as at the end of the payment page.
     */
    fun timecounter() {
        // The countdown lasts 600000 ms, ten minutes, and ticks once a second. For 125000 ms left,
        // 125000 / 60000 = 2 and 125000 / 1000 % 60 = 5, so view_timer shows "02:05".
        timer = object : CountDownTimer(10 * 60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.view_timer).text =
                    String.format("%02d:%02d", millisUntilFinished / 60000, millisUntilFinished / 1000 % 60)
            }

            override fun onFinish() {
                // The body is empty here. getAPIB adds order_id before the request goes out, and
                // SuccessCallBack then picks the next screen from the order's status.
                nc.NetworkAPICall(api!!.API_ORDER_DETAILS, true, Const.POST, JsonObject())
            }
        }.start()
    }

    /**
     * Asks before leaving the payment page; leaving it unpaid ends on the payment-failed screen.
     */
    fun canclepopup() {
        // Yes opens the payment-failed screen and closes this one. No passes a null listener, so
        // the dialog just closes while the countdown and the page carry on.
        AlertDialog.Builder(this)
            .setMessage(R.string.cancel_payment)
            .setPositiveButton(R.string.yes) { _, _ ->
                startActivity(Intent(this, Activity_paymentfail::class.java))
                finish()
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    /** Every bracketed shortcode ("[...]") in bodydata, brackets kept, for the callers to cut out. */
    fun returnsubstring(bodydata: String): ArrayList<String> =
        ArrayList(Regex("\\[[^\\]]*\\]").findAll(bodydata).map { it.value }.toList())

    /**
     * Both timers stop before the activity goes: the countdown so onFinish cannot send a request
     * for a closed screen, and t so queued order checks are dropped. A task already running on t
     * is not interrupted.
     */
    override fun onDestroy() {
        timer?.cancel()
        t.cancel()
        super.onDestroy()
    }

    /**
     * nc asks this for the request to send for apitype.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Only order-details requests are built here; for any other API type null is returned.
        if (apitype == api!!.API_ORDER_DETAILS) {
            // The timer tasks send an empty body; the order being paid is named here.
            apiRequest.addProperty("order_id", order_ID)
            // Ion sends apiRequest as the JSON body, with the given method, to the apitype
            // address, and gives up after 15000 ms.
            return Ion.with(this)
                .load(method, apitype)
                .setTimeout(15000)
                .setJsonObjectBody(apiRequest) as Builders.Any.B
        }
        return null
    }

    /**
     * nc calls this with the parsed response. Only order-details answers are handled.
     */
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        // The page-finished and the url-loading checks may both answer; the first one decides.
        if (apitype != api!!.API_ORDER_DETAILS || isFinishing) return
        // The whole response is parsed into the order model with the app's Gson setup.
        orderData = Helper.getGson(Data::class.java).fromJson(jsonstring.toString(), Data::class.java)
        // A paid order (processing, completed, or on hold for an offline payment) empties the
        // cart; any other status means the payment did not go through.
        if (orderData.status == Const.PROCESSING || orderData.status == Const.COMPLETED || orderData.status == Const.ONHOLD) {
            // The stored cart is cleared before the thanks screen opens.
            SharedPreference.getInstance().deletecartdata()
            startActivity(Intent(this, Activity_Thanks::class.java))
        } else {
            startActivity(Intent(this, Activity_paymentfail::class.java))
        }
        // finish follows either start, so this screen leaves the back stack, and the isFinishing
        // check above turns away any later answer.
        finish()
    }

    /**
     * The error text shows as a short toast and the page stays, so a later callback URL can still
     * start a new check.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // The timer tasks call from their own thread, so the message is shown on the UI thread.
        runOnUiThread { Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show() }
    }
}
