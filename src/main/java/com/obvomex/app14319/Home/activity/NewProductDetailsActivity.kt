/*
 * Shows one store product and lets the user pick a variation and add it to the cart. `onCreate`
 * binds the views in `initViews`, then `getArguments` reads the product (or only its id) from the
 * intent and `showProduct` fills the screen. Every request goes through `NetworkCall`, which asks
 * `getAPIB` for a builder and hands each reply to `SuccessCallBack` or `ErrorCallBack`; replies
 * are matched by comparing the request URL with the stored URL fields. The single `product` object
 * is changed in place as the variation list arrives, as popup choices are made and before cart
 * insertion, so `displayValue`, `loadImageSlider` and `proceedToCart` always read its current
 * fields. `selectedVariationID`, `idList`, `variationMapList` and `defValue_` carry the variation
 * choice between the popup, the display code and the cart code.
 */
package com.obvomex.app14319.Home.activity

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.CustomViews.FrequentProdListAdapter
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ProductReviews
import com.obvomex.app14319.Utils.Network.NetworkCall
import java.util.ArrayList
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.ViewPagerAdapter
import com.obvomex.app14319.newactivity.Activity_WriteAReview
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import java.text.NumberFormat
import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject
import java.util.Locale
import android.os.Build
import android.os.Vibrator
import android.text.Html
import com.bumptech.glide.Glide
import android.graphics.Paint
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.obvomex.app14319.ModelClasses.RedeemPointsSettings
import com.obvomex.app14319.ModelClasses.products.Image
import android.text.TextUtils
import android.webkit.WebSettings
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app14319.CustomViews.RelatedProductAdapter
import com.example.trypbuddy.Adapter.NewReviewListViewAdapter
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import android.widget.ProgressBar
import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import android.widget.Toast
import com.obvomex.app14319.ModelClasses.RecentlyViewedProducts
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import android.graphics.Typeface
import android.text.Editable
import android.text.style.StyleSpan
import org.xml.sax.XMLReader

/**
 * Implements `NetworkCall.MyNetworkCallBack`, so the `NetworkCall` created in `getArguments` calls
 * back into `getAPIB` for each request builder and into `SuccessCallBack` or `ErrorCallBack` with
 * the result. The `View.OnClickListener` part serves only the cart icon and the `addBothToCartBtn`
 * id through `onClick`.
 */
class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    /**
     * Set by `showPopMenu` to the value view the menu was opened from.
     */
    internal lateinit var selectedView: View
    internal var SELECT_IMAGE = 1
    internal var REQUEST_CAMERA_EDIT = 2
    internal var pictureName = ""
    internal var selectedPath: String? = ""
    /**
     * Becomes true once the variation reply has been parsed and `getVariationMatrix` has built the
     * attribute maps.
     */
    internal var isMatrixAvailable: Boolean = false
    var seereviews: TextView? = null
    var text_ratingvalue: TextView? = null
    internal lateinit var totalRating: AppTextViewRegular
    var text_additional: TextView? = null
    var text_sku: TextView? = null
    var text_desc: TextView? = null
    var text_recently_viewpoduct: TextView? = null
    var offLabel: TextView? = null
    var saleLabel: TextView? = null
    var relatedProdRV: RecyclerView? = null
    var reviewListView: RecyclerView? = null
    var productPrice: TextView? = null
    var seereviewsArrow: ImageView? = null
    var productDiscountPrice: TextView? = null
    var stockStatus: TextView? = null
    var sliderDotspanel: LinearLayout? = null
    var text_productName: TextView? = null
    var btn_addtoCart: Button? = null
    var tableLayout: TableLayout? = null
    var additionalInfoTable: LinearLayout? = null
    var ll_firstAdditional: LinearLayout? = null
    var ll_firstAdditionals: LinearLayout? = null
    internal lateinit var fadedLayShortDesc: LinearLayout
    internal lateinit var fadedLayFullDesc: LinearLayout
    var ll_writeReview: LinearLayout? = null
    var rv_reward: RelativeLayout? = null
    /**
     * Read only by `ErrorCallBack`: when true, a failed rating request is followed by a reviews
     * request.
     */
    internal var isreviewsenable: Boolean = false
    /**
     * When true, `loadImageSlider` marks the dot at `variationimageposition` as active instead of
     * the first dot; the popup selection sets it.
     */
    var variationimageenable: Boolean = false
    var saleRelate: RelativeLayout? = null
    internal lateinit var product_modelArrayList: ArrayList<Product>
    internal lateinit var productReviewArrayList: ArrayList<ProductReviews>
    var writeReview_text: TextView? = null
    var ll_stockstatus: RelativeLayout? = null
    var ll_uperreviewsection: LinearLayout? = null
    var ll_seeAllReviews: LinearLayout? = null
    var seeAllReviews_text: TextView? = null
    internal lateinit var mainImage: Bitmap
    /**
     * Copied from the store's `show_related_products_bool`; 1 shows the related products section
     * and starts its request. The related reply also accepts null here.
     */
    internal var show_related_bool: Int? = 0
    /**
     * Copied from the store's `show_additional_information_bool` on each
     * `addPropertyForAdditionalInfo` call; any value other than 1 hides the additional information
     * block.
     */
    internal var additional_info_bool: Int? = 0
    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null
    var card_toolbar: CardView? = null
    internal lateinit var frequentProdListAdapter: FrequentProdListAdapter
    var webViewShortDesc: WebView? = null
    var webViewDesc: WebView? = null
    var webViewvarientDesc: WebView? = null
    /**
     * Starts as an empty default and is replaced in `setUiColor`; a `white_label_feature` status
     * of 0 shows the powered-by strip.
     */
    var subscription_add_ons = SubscriptionAddOns()
    internal var poweredImage: ImageView? = null
    var poweredRel: RelativeLayout? = null
    /**
     * Store settings as id/value pairs, read from `SharedPreference` in `initViews`; only the
     * currency position entry is taken from it there.
     */
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = arrayListOf()
    internal var uri: Uri? = null
    internal var photoURI: Uri? = null
    internal lateinit var scaled: Bitmap
    /**
     * Lower-cased value of `woocommerce_currency_pos`. The price code knows "left", "right",
     * "right_space" and "left_space"; any other value is laid out like "left".
     */
    internal var currencyposition = "left"
    internal var frequently_bought_together: ArrayList<Product>? = null
    var imageUrl: String?=""

    var cameraFilePathTemp = ""

    var viewTreeObserver: ViewTreeObserver? = null

    /**
     * Reset to an empty list at both the start and the end of `loadProductProperties`; nothing is
     * added in between.
     */
    lateinit var variableProperties: ArrayList<String>

    lateinit var userSelectionObjList: ArrayList<String>
    lateinit var selected_attribute: MutableList<Attribute>
    /**
     * Base amount for `showRemovedFreq`; it starts at 0 and no code here assigns it.
     */
    internal var totalAmount: Float = 0.toFloat()

    var ll_reviewsection: LinearLayout? = null
    private var back: ImageView? = null
    internal lateinit var cart: ImageView
    /**
     * `first` and `second` hold the two halves of the reward earn ratio split on ':'. `first_` and
     * `second_` hold the halves of the language code split on '-' in `onResume`.
     */
    var first: String? = null
    var first_: String? = null
    var second: String? = null
    var second_: String? = null
    var lan: String? = null
    var rewardScreen: String? = null
    internal lateinit var context: Context
    internal lateinit var viewPagerAdapter: ViewPagerAdapter
    lateinit var mAdView: AdView

    /**
     * Copied from `woocommerce_cart_redirect_after_add`. True means a successful add opens the
     * cart and closes this screen; false keeps the screen and shows the "product added" bottom
     * sheet.
     */
    private var redirect = false

    private var cartLay : FrameLayout? = null
    lateinit var marker: TextView
    var rv_ratinglayout: RelativeLayout? = null
    var prodRating: RatingBar? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    var ratingrectionbar: RatingBar? = null
    var viewPager: ViewPager? = null

    var reviews_text: TextView? = null
    var text_rewards: TextView? = null

    /**
     * Earn ratio text of the form "a:b" from the points settings, parsed in `displayValue` to
     * compute reward points.
     */
    var rewardRatio: String? = null
    /**
     * Set to true in `initViews` when the active plugin list contains the points and rewards
     * plugin by exact name; it turns the reward line on in `displayValue`.
     */
    var wooRewardsPoints: Boolean? = false

    /**
     * The call order matters. The ad code only needs the layout. `initViews` binds the views and
     * reads the store settings. `getArguments` comes last because it, and the `showProduct` it may
     * call, use the views and settings set up before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.n_activity_product_details)

        // The completion callback is empty, so the ad below is requested without waiting for the
        // SDK to finish initializing.
        MobileAds.initialize(this) {}

        // Banner ad at the top or bottom of the screen, when enabled for the product detail page
        try {
            // Any null link in this chain throws `NullPointerException`, which the catch below
            // swallows, so missing monetization settings simply mean no ad. Only the first entry
            // of `product_detail_page_ads` is used, and only the positions "top" and "bottom"
            // place a banner; any other position adds none.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_toggle != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_toggle == 1) {

                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_ads!![0].ad_position.equals("top")) {

                    // This local `mAdView` shadows the `lateinit` field of the same name, so the
                    // field is never assigned and reading it throws
                    // `UninitializedPropertyAccessException`.
                    var mAdView = AdView(this)
                    mAdView.setAdSize(AdSize.BANNER)
                    mAdView.adUnitId =
                        SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_ads!![0].ad_unit_id
                    // The banner is added as a child of the top container from the layout; the
                    // bottom case below uses the `adViewBottom` container in the same way.
                    findViewById<RelativeLayout>(R.id.adViewTop).addView(mAdView)

                    // Create an ad request.
                    val adRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)

                } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_ads!![0].ad_position.equals("bottom")) {

                    var mAdView = AdView(this)
                    mAdView.setAdSize(AdSize.BANNER)
                    mAdView.adUnitId =
                        SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_ads!![0].ad_unit_id
                    findViewById<RelativeLayout>(R.id.adViewBottom).addView(mAdView)

                    // Create an ad request.
                    val adRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // `initViews` must come before `getArguments`: the latter, through `showProduct`, writes
        // to views and reads `currencyposition`, `redirect` and `wooRewardsPoints`, which are all
        // set here.
        initViews()
        getArguments()
    }

    private fun initViews() {
        context = this
        // `f` is the shared price formatter declared further down. Fixing both fraction limits at
        // 2 makes every price carry exactly two decimals, e.g. 5 formats as "5.00" and 1234.567 as
        // "1,234.57" in a US locale, before `Helper.dotDecimal` is applied.
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        var active_plugins = SharedPreference.getInstance().selectedStore?.active_plugins

        try {
            // A null plugin list, or a plugin with a null name, throws inside the try and is
            // ignored, leaving `wooRewardsPoints` false.
            for (plugin in active_plugins!!) {
                if (plugin.name!!.equals("WooCommerce Points and Rewards")) {
                    wooRewardsPoints = true
                }
            }
        } catch (e: Exception) {
        }

        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        // If several entries carry the currency position id, the last one wins. A value that is
        // not a `String` leaves the default "left".
        for (i in wooCommerceSettingsList) {
            if (i.id.equals("woocommerce_currency_pos")) {

                val s = i.value
                if (s is String) {
                    currencyposition = s.lowercase()
                }

            }
        }

        val meResponse = SharedPreference.getInstance().wooCommerceSettingsList
        // Only the exact values "yes" and "no" change `redirect`; any other value, or no entry at
        // all, keeps it false.
        for (i in meResponse) {

            if (i.id == "woocommerce_cart_redirect_after_add"){
                if (i.value == "yes"){
                    redirect = true
                    Log.e("REDIRECT","True")
                }else if (i.value == "no"){
                    redirect = false
                    Log.e("REDIRECT","No")
                }
            }

        }

        rewardScreen = "Complete your order and earn <b>" + 202 + " Points</b> Points for a discount on a future purchase."

        viewPager = findViewById<ViewPager>(R.id.viewPager)
        ll_reviewsection =findViewById(R.id.ll_reviewsection)
        reviews_text = findViewById(R.id.reviews_text)

        reviews_text!!.setText(R.string.reviews)

        ratingrectionbar = findViewById(R.id.ratingrectionbar)
        cartLay = findViewById(R.id.cartLay)

        // On the first touch of the cart layer: if the screen was opened with a "class" extra it
        // just closes, returning to that caller; otherwise it opens the cart. The same rule is
        // repeated for the cart icon in `onClick`.
        cartLay!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if(event?.action == MotionEvent.ACTION_DOWN){

                    if (intent.getStringExtra("class") != null){
                        finish()
                    }else{
                        startActivity(Intent(this@NewProductDetailsActivity,NewCartActivity::class.java))
                        Helper.closeKeyboard(this@NewProductDetailsActivity)
                    }

                }
                // Passes the event on to the view's own handling so its normal press behaviour
                // still runs. With no view, the event counts as consumed.
                return view?.onTouchEvent(event) ?: true
            }
        })

        prodRating = findViewById(R.id.prodRating)

        rv_reward = findViewById(R.id.rv_reward)
        text_rewards = findViewById(R.id.text_rewards)

        poweredRel = findViewById(R.id.poweredLin)

        ll_uperreviewsection = findViewById(R.id.ll_uperreviewsection)
        rv_ratinglayout = findViewById(R.id.rv_ratinglayout)

        ll_stockstatus = findViewById(R.id.ll_stockstatus)

        text_additional = findViewById(R.id.text_additional)

        tableLayout = findViewById(R.id.properties_grid)
        text_ratingvalue = findViewById(R.id.text_ratingvalue)
        ratingrectionbar = findViewById(R.id.ratingrectionbar)
        ll_writeReview = findViewById(R.id.ll_writeReview)

        writeReview_text = findViewById(R.id.writeReview_text)
        writeReview_text!!.setText(R.string.writeareview)

        sliderDotspanel = findViewById(R.id.SliderDots)

        ll_back = findViewById(R.id.ll_back)
        iv_back = findViewById(R.id.iv_back)
        offLabel = findViewById(R.id.offLabel)
        saleLabel = findViewById(R.id.saleLabel)

        saleRelate = findViewById(R.id.saleLabelRelate)

        webViewDesc = findViewById(R.id.webViewDesc)
        text_desc =findViewById(R.id.text_desc)

        ll_firstAdditionals = findViewById(R.id.ll_firstAdditionals)
        ll_firstAdditional = findViewById(R.id.ll_firstAdditional)

        productImage = findViewById(R.id.blogImage)
        stockStatus = findViewById(R.id.stockStatus)

        card_toolbar = findViewById(R.id.card_toolbar)
        back = findViewById(R.id.back)
        cart = findViewById(R.id.cart)
        cart.setOnClickListener(this)
        marker = findViewById(R.id.cartMarker)

        text_sku = findViewById(R.id.text_sku)
        productPrice = findViewById(R.id.productPrice)
        productDiscountPrice = findViewById(R.id.productDiscountPrice)
        webViewShortDesc = findViewById(R.id.webViewShortDesc)
        additionalInfoTable = findViewById(R.id.additionalInfoTable)

        ll_writeReview!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Reviews go to the parent product when this is a variation
                var id:String?
                if (product!!.parentId ==  0 || product!!.parentId==null){
                    id=product!!.id.toString()
                }else{
                    id=product!!.parentId.toString()
                }
                var i = Intent(this@NewProductDetailsActivity, Activity_WriteAReview::class.java)
                overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                val extra = Bundle()
                extra.putString("product_id", id)
                // The id travels inside a nested bundle under the "extra" key, not as a top-level
                // extra.
                i.putExtra("extra", extra)
                startActivity(i)
            }
        })

        // Created empty here; each variation reply in `SuccessCallBack` appends to it, and
        // `displayValue`, `proceedToCart` and the popup all search it by id.
        productVariationsArrayList = ArrayList()

    }

    /**
     * Assigned in `getArguments`. Every request URL is read through it, so no request may start
     * before `getArguments` runs.
     */
    private var api: API? = null
    private var baseStyle: BaseStyle? = null

    /**
     * URL of the last variation request. `getAPIB` and `SuccessCallBack` compare the incoming
     * `apitype` with it to recognise the variation reply.
     */
    private var variation_api: String = ""
    /**
     * Id of the variation currently chosen or shown; 0 means none. It is seeded from the default
     * variation in `callProductVariationApi` and updated by the popup.
     */
    private var selectedVariationID: Int = 0

    /*  *
    * Functionality to set locale to current language selected by the use from app Settings
    * */
    private fun applyLanguage(activity: Activity, lang_code: String?) {
        // Makes the given code the process default locale and applies it to this activity's
        // resources, then runs `initViews` again. That rebinds the views and re-reads the plugin
        // and store settings under the new locale.
        val myLocale = Locale(lang_code)
        val res: Resources = resources
        val dm = res.displayMetrics
        val conf: Configuration = res.configuration

        Locale.setDefault(myLocale)
        conf.setLocale(myLocale)
        res.updateConfiguration(conf, dm)
        initViews()
    }

    /*  *
     * Functionality to set UI colors based on the JSON keys
     * */
    private fun setUiColor() {

        // Besides colours, this method shows or hides the powered-by strip, the related products
        // section and the review sections, and it starts the related, review and rating requests.
        // So it needs `api`, `nc`, `product` and `btn_addtoCart` to be set, which `getArguments`
        // and `showProduct` do before calling it.
        subscription_add_ons = ((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme
            ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()

        // Only a status of exactly 0 shows the strip; null or any other value hides it.
        if (subscription_add_ons.white_label_feature?.status == 0) {
            poweredRel?.visibility = View.VISIBLE

        } else {
            poweredRel?.visibility = View.GONE

        }

        // Requires the store's product settings to be present: a null anywhere in this chain makes
        // `!!` throw, and this call is not inside a try.
        show_related_bool =
            SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.product_settings?.show_related_products_bool!!

        text_recently_viewpoduct = findViewById(R.id.text_recently_viewpoduct)
        text_recently_viewpoduct!!.setText(R.string.realateTxt)
        // Tapping the heading opens a product list of related items through `getRelatedProducts`.
        text_recently_viewpoduct!!.setOnClickListener { getRelatedProducts() }
        relatedProdRV = findViewById(R.id.relatedProdRV)

        // Only the value 1 shows the section and fetches related products; the reply then fills
        // the horizontal list in `loadRelatedProducts`.
        if (show_related_bool!! == 1) {
            text_recently_viewpoduct!!.visibility = View.VISIBLE
            relatedProdRV!!.visibility = View.VISIBLE
            getAPI_PRODUCT_DETAILS_RELATED()
        } else {
            text_recently_viewpoduct!!.visibility = View.GONE
            relatedProdRV!!.visibility = View.GONE
        }
        Log.e("ShowRelatedBool", show_related_bool.toString())

        subscription_add_ons = ((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme
            ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()
        baseStyle = ((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme
            ?: Theme()).base_style

        // Without a base style, the add-to-cart button, status bar and toolbar keep their layout
        // defaults.
        if (baseStyle != null) { // null checks
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10f

            shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            val myAnim: Animation =
                AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            btn_addtoCart!!.startAnimation(myAnim)
            btn_addtoCart!!.background = shape
            btn_addtoCart!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            // `statusBarColor` takes effect only while the window draws the system bar
            // backgrounds, so this flag is set first.
            val window: Window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // finally change the color
            window.statusBarColor =
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            // Both the back and cart icons are tinted with the header's secondary colour so they
            // stay visible on the primary-coloured toolbar set just above.
            back!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            cart.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )

        }

        // The first pass over the settings decides whether reviews and ratings are fetched at all.
        // The second pass below decides whether the write-a-review link is shown. If the
        // `woocommerce_enable_reviews` entry is missing, neither pass changes anything and no
        // review request starts.
        val wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        for (item in wooCommerceSettingsList) {
            if (item.id == "woocommerce_enable_reviews") {

                // A null setting value makes `!!` throw here.
                if (item.value!! == "yes") {
                    getAPI_PRODUCT_DETAILS_REVIEWS()
                    getAPI_PRODUCT_DETAILS_RATING()
                } else {
                    rv_ratinglayout!!.visibility = View.GONE
                    ll_reviewsection!!.visibility = View.GONE
                    ll_uperreviewsection!!.visibility = View.GONE
                }
            }
        }

        for (item in wooCommerceSettingsList) {
            if (item.id == "woocommerce_enable_reviews") {

                if (item.value!! == "no") {
                    rv_ratinglayout!!.visibility = View.GONE
                    ll_reviewsection!!.visibility = View.GONE
                    ll_uperreviewsection!!.visibility = View.GONE
                    ll_writeReview!!.visibility = View.GONE
                } else {
                    // Runs only when reviews are enabled. A verification setting of "yes" hides
                    // the write-a-review link; any other value shows it. The inner loop variable
                    // shadows the outer one of the same name.
                    for (item in wooCommerceSettingsList) {
                        if (item.id == "woocommerce_review_rating_verification_required") {

                            if (item.value!! == "yes") {

                                ll_writeReview!!.visibility = View.GONE
                            } else {
                                ll_writeReview!!.visibility = View.VISIBLE

                            }
                        }
                    }

                }
            }
        }

    }

    /*  *
   * Functionality to get product rating count
   * */

    private fun getAPI_PRODUCT_DETAILS_RATING() {
        // The rating request carries no body; `getAPIB` adds the `product_id` query from the
        // current product when the builder is made. Any failure, such as `api` still being null,
        // is only printed.
        try {
            nc.NetworkAPICall(api!!.API_PRODUCT_DETAILS_RATING, false, Const.GET, JsonObject())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*  *
     * Functionality to get product variation in case its variable product
     * */
    var product_parent_id = 0
    /**
     * Works whether the screen was opened on the parent or on one variation. For example, product
     * 50 with `parentId` 0 and default variation 52 requests ".../50/variations" and seeds
     * `selectedVariationID` with 52. Variation 52 with parent 50 requests the same URL, also with
     * 52 as the seed. Either way `product_parent_id` ends up as 50.
     */
    private fun callProductVariationApi() {
        try {
            var prodID: Int? = product?.id
            // Throws inside the try when the product or its id is null, so no variation request is
            // sent.
            product_parent_id = product?.id!!
            Log.e("ProductIDDDDDDDMAin", "productDetailsParent" + product?.parentId)
            if (product?.parentId != null && product?.parentId != 0) {
                prodID = product?.parentId
                product_parent_id = product!!.parentId!!
                selectedVariationID = product!!.id!!
            } else {
                // A parent with no default variation seeds the selection with 0, which matches no
                // variation later.
                selectedVariationID = product!!.ams_default_variation_id ?: 0
            }
            // `getAPIB` adds `per_page=100` to this URL, so a single reply holds at most 100
            // variations.
            variation_api = api!!.API_PRODUCT_VARIATION + prodID + "/" + "variations"
            nc.NetworkAPICall(variation_api, false, Const.GET, JsonObject())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Collects the substrings from each '[' to the ']' at the same position in order
    fun returnsubstring(bodydata: String): ArrayList<String> {
        // Pairs the i-th '[' with the i-th ']'. For example, "a[b]c[d]" gives opens [1,5] and
        // closes [3,7], returning "[b]" and "[d]". When there are more '[' than ']', the first
        // unpaired opening makes `list_close[i]` throw, the catch below ends the loop, and the
        // pairs built so far are returned. Input without brackets returns an empty list.
        var list_open: ArrayList<Int> = ArrayList()
        var list_close: ArrayList<Int> = ArrayList()
        var result: ArrayList<String> = ArrayList()

        try {
            for (i in bodydata.indices) {

                if ((bodydata[i]).toString().equals("[")) {
                    try {
                        list_open.add(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else if ((bodydata[i]).toString().equals("]")) {
                    try {
                        list_close.add(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            for (i in list_open.indices) {
                // The end index is the closing position plus one so the ']' itself is part of the
                // span that `setupWebView` removes from the description.
                var span = bodydata.substring(list_open[i], list_close[i] + 1).toString()
                result.add(span)
            }
        } catch (e: java.lang.Exception) {

            e.printStackTrace()
        }
        return result
    }

    /*  *
     * Functionality to
     * 1. read the selected language code
     * 2. update cart marker and cart visibility
     * */
    override fun onResume() {
        // Runs on every return to the screen, so the language halves and the cart count follow
        // changes made in other screens. For a code like "en-US", `first_` is "en" and `second_`
        // is "US". A code without '-' makes `list[1]` throw, so `first_` gets the whole code and
        // `second_` keeps its previous value.
        super.onResume()

        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            val list: List<String> = lan!!.split("-")
            first_ = list[0]
            second_ = list[1]

        } catch (e: java.lang.Exception) {
            // A null language code also ends here, because `lan!!` throws; `first_` then becomes
            // null.
            first_ = lan

        }

        try {
            setMarker()

            if ((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme != null
            ) {
                // When login and signup are disabled (value 1), the cart entry point is hidden.
                // `INVISIBLE` keeps its space in the toolbar. Any exception in this block is
                // ignored.
                if ((((((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme
                        ?: Theme()).app_settings ?: AppSettings()).general_settings
                        ?: GeneralSettings()).disable_login_signup_module ?: 0) == 1
                ) {

                    cartLay!!.visibility = View.INVISIBLE

                }
            }

        } catch (e: java.lang.Exception) {

        }

    }

    /*  *
     * Functionality to  update cart Marker
     * */
    private fun setMarker() {
        // Shows the number of cart entries, not the total quantity. For example, one product with
        // quantity 3 plus another with quantity 1 shows "2". An empty cart hides the badge. A null
        // list leaves the badge unchanged.
        if (SharedPreference.getInstance().getCartProductsArrayList() != null) {
            val marker_size: Int =
                SharedPreference.getInstance().getCartProductsArrayList().size
            if (marker_size > 0) {
                marker.visibility = View.VISIBLE
                marker.text = "" + marker_size
            } else {
                marker.visibility = View.GONE
            }
        }
    }

    private var title: String? = null

    private var categoryId: String? = ""

    /**
     * The "class" intent extra; the value "cart" makes `loadProductProperties` show the attribute
     * of the variation named by `intentedVari`.
     */
    private var intentedClass: String? = ""
    /**
     * The "vari" intent extra: a variation id as text, compared with each variation's id string.
     */
    private var intentedVari: String? = ""

    // Reads the product passed with the intent, or loads it when only its id is passed, and shows it.
    private fun getArguments() {
        api = API.getInstance()
        // The same activity is both the context and the callback, so every request started through
        // `nc` comes back to `getAPIB`, `SuccessCallBack` and `ErrorCallBack` here.
        nc = NetworkCall(this, this)

        btn_addtoCart = findViewById(R.id.btn_addtoCart)
        // The button starts non-clickable. `displayValue` and `getProductBasicInfo` enable it only
        // when the product's status, stock and price allow a purchase.
        btn_addtoCart!!.isClickable = false
        text_productName = findViewById(R.id.text_productName)

        // Product tiles send the product (EXTRAS); the drawer and the blog and list images send its id ("extra").
        var bundle = intent.getBundleExtra(Constants.EXTRAS) ?: intent.getBundleExtra(Const.extra)

        // The screen must be started with one of the two bundles; if both are missing, `bundle!!`
        // throws before anything is shown.
        product = bundle!!.getSerializable(ProductsActivity.PRODUCT) as Product?

        userSelectionObjList = ArrayList<String>()

        intentedClass = intent.getStringExtra("class")
        intentedVari = intent.getStringExtra("vari")

        if (bundle != null) {
            title = bundle!!.getString(Constants.TITLE)

            product = bundle!!.getSerializable(ProductsActivity.PRODUCT) as Product?

            categoryId = bundle!!.getString(Constants.CATEGORY_ID)

            imageUrl = bundle.getString(ProductsActivity.IMAGE_URL)

        }
        // Given only an id (CATEGORY_ID from the drawer, PRODUCT_ID from the blog and list images), the
        // product is loaded first and the reply shows it.
        if (product == null) {
            // The drawer sends an integer id under `CATEGORY_ID`; otherwise the string
            // `PRODUCT_ID` is parsed, e.g. "75" becomes 75. A non-numeric string throws
            // `NumberFormatException`, and a missing id gives 0.
            productid = bundle.getInt(Constants.CATEGORY_ID, bundle.getString(Constants.PRODUCT_ID)?.toInt() ?: 0)
            // Returning here leaves the screen empty until the detail reply arrives and
            // `SuccessCallBack` calls `showProduct`.
            productDetailsapi()
            return
        }
        showProduct()
    }

    // Fills the screen from the product and sets up its handlers.
    private fun showProduct() {
        // Both selection lists are reset on every call, including the call made after the detail
        // reply, so earlier picks are not carried over.
        product?.userSelectionList = ArrayList<String>()
        product?.selected_attributes = ArrayList()

        // Must run after `product` is set: the review and rating requests it may start read
        // `product.id`.
        setUiColor()

        loadImage()

        btn_addtoCart!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                try {
                    // `getProduct()` is read at tap time, so a variation chosen in the popup after
                    // the screen opened is what gets added.
                    if (getProduct()!!.type.equals("external")) {
                        // External products open their link only when one is set
                        if (!getProduct()!!.externalUrl.equals("")) {

                            val intent_link_open = Intent(this@NewProductDetailsActivity.applicationContext, CustomWebviewActivity::class.java)
                            val bd = Bundle()
                            bd.putString("link", getProduct()!!.externalUrl)
                            intent_link_open.putExtra("extra", bd)
                            startActivity(Intent((intent_link_open)))
                        }

                    } else {
                        // Gives an 80 ms vibration as feedback before the product is added.
                        val vibs = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        vibs.vibrate(80)

                        // Cleared so a plain add never carries extras left over from the
                        // frequently-bought section; `addFreqToCart` fills this field instead.
                        getProduct()!!.frequently_bought_together = null
                        proceedToCart()
                    }
                } catch (e: Exception) {
                }

            }
        })

        val productName: String
        // The two-argument `fromHtml` exists only from API 24; older devices use the one-argument
        // form. Either way entities are decoded, e.g. "Tom &amp; Jerry" becomes "Tom & Jerry".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            productName = Html.fromHtml(
                product!!.name,
                Html.FROM_HTML_MODE_LEGACY
            ).toString()
        } else {
            productName = Html.fromHtml(
                product!!.name
            ).toString()
        }

        text_productName!!.text = productName

        // `loadImage` has already requested the first product image into the same view. This later
        // request for the image URL from the intent replaces it in that view.
        if (imageUrl != null && imageUrl != "") {
            Glide.with(this).load(imageUrl).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into(productImage!!)
        }

        loadImageSlider()

        // Any non-simple type, including "variable", waits for the variation reply, which then
        // runs `displayValue` and `loadProductProperties`. Only simple products are filled in at
        // once.
        if (product!!.type != "simple") {
            callProductVariationApi()
        } else {
            displayValue()
            loadProductProperties()

        }

        // Also blocks the UI thread until the recently-viewed list has been written, because that
        // method joins its worker thread.
        addProductInRecentlyViews()
        back!!.setOnClickListener {
            finish()
        }
        ll_back!!.setOnClickListener {
            finish()
        }
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // Close as soon as the back area is pressed
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    finish()
                }

                return v?.onTouchEvent(event) ?: true
            }

        })

    }

// Activity that shows a product: displayValue fills the price, discount, reward,
// SKU, sale label, stock and add-to-cart views, and sets up the short and full
// description web views.

    private var idList:String=""

    /**
     * Points settings read from `SharedPreference` in `displayValue`: the earn ratio, the rounding
     * mode and the message template.
     */
    private var redeemPointsSettings: RedeemPointsSettings? = null

    /**
     * Called directly for simple products, after the variation reply for other types, and again
     * after each popup choice. For a variable parent it first copies the default variation into
     * `product`, then renders price, discount, reward points, SKU, sale badge, stock and button
     * state, and finally loads both descriptions.
     */
    private fun displayValue() {
        if (product!!.manage_stock == true) {
            stockStatus!!.visibility = View.VISIBLE
            ll_stockstatus!!.visibility = View.VISIBLE

        } else {
            stockStatus!!.visibility = View.GONE
            ll_stockstatus!!.visibility = View.GONE
        }

        try {
            // A null or non-numeric average rating throws, and the catch skips the rating settings
            // below. Both branches show the rating views; only a positive rating fills the bar and
            // applies the two review settings.
            if (product?.averageRating!!.toFloat() <= 0.0) {
                prodRating!!.visibility = View.VISIBLE
                rv_ratinglayout!!.visibility = View.VISIBLE
            } else {
                prodRating!!.visibility = View.VISIBLE
                rv_ratinglayout!!.visibility = View.VISIBLE
                prodRating!!.rating = product?.averageRating!!.toFloat()
                val wooCommerceSettingsList =
                    SharedPreference.getInstance().wooCommerceSettingsList

                for (i in wooCommerceSettingsList.indices) {
                    // The rating setting shows or hides the star bars, and the reviews setting
                    // below can hide the whole review area. Both are checked only for products
                    // that already have a rating.
                    if (wooCommerceSettingsList[i].id == "woocommerce_enable_review_rating") {
                        if (wooCommerceSettingsList[i].value!! == "yes") {
                            prodRating!!.visibility = View.VISIBLE
                            ratingrectionbar!!.visibility = View.VISIBLE

                        } else {
                            prodRating!!.visibility = View.GONE
                            ratingrectionbar!!.visibility = View.GONE

                        }
                    }
                }

                for (i in wooCommerceSettingsList.indices) {
                    if (wooCommerceSettingsList[i].id == "woocommerce_enable_reviews") {
                        if (wooCommerceSettingsList[i].value!! == "no") {
                            rv_ratinglayout!!.visibility = View.GONE
                            ll_reviewsection!!.visibility = View.GONE
                            ll_uperreviewsection!!.visibility = View.GONE

                        }
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (product?.type.equals("variable")) {
            Log.e("ProductIDDDDDDDTestUp", "variable" +product?.parentId.toString())
            // Only a parent variable product (`parentId` 0) goes through the default-variation
            // copy. After a successful copy `parentId` is no longer 0, so a later call on the same
            // product takes the else branch and only records `idList`.
            if (product?.parentId == 0 && product?.variations!!.size > 0) {
                Log.e("ParentIF","if")

                idList = selectedVariationID.toString()
                // Finds the variation whose id equals `selectedVariationID`, the default variation
                // seeded by `callProductVariationApi`.
                val variantMatchedArray =  productVariationsArrayList.filter { (it.id).toString() == selectedVariationID.toString() }

                if (variantMatchedArray.isNotEmpty()){
                    // The product now stands for that variation: the old id becomes `parentId` and
                    // the variation's id, prices, stock fields and attributes replace its own.
                    product?.parentId = product?.id
                    Log.e("ProductIDDDDDDDTest", "variable" + product?.parentId.toString())
                    if (product?.id != null){
                        product?.id =  variantMatchedArray.first().id
                        Log.e("ProductIDDDDDDD", "variable" + product?.id.toString())
                        Log.e("ProductIDDDDDDD", "variable1" + variantMatchedArray.first().id)

                    }

                    product?.price_ = variantMatchedArray.first().price_
                    product?.salePrice_ = variantMatchedArray.first().salePrice_
                    product?.regularPrice_ = variantMatchedArray.first().regularPrice_
                    product?.sku = variantMatchedArray.first().sku
                    product?.purchasable = variantMatchedArray.first().purchasable
                    product?.virtual = variantMatchedArray.first().virtual
                    product?.manage_stock = variantMatchedArray.first().manage_stock
                    product?.stockQuantity = variantMatchedArray.first().stockQuantity
                    product?.onSale = variantMatchedArray.first().onSale
                    product?.stock_status = variantMatchedArray.first().stock_status
                    Log.e("stock_status", variantMatchedArray.first().stock_status.toString())
                    product?.defaultAttribute = variantMatchedArray.first().attributes

                    try{
                        val salePrice = variantMatchedArray.first().salePrice_?.toDouble()
                        val regularPrice = variantMatchedArray.first().regularPrice_?.toDouble()
                        // Example: sale price 15 and regular price 20 give 75%, so the stored
                        // discount is "25". An empty or null sale price throws, and the previous
                        // percentage is kept.
                        val percentage = (salePrice!!/regularPrice!!) *100
                        product?.ams_product_discount_percentage = (100-percentage).toInt().toString().replace(".0", "")
                    }catch (e: Exception){
                        e.printStackTrace()
                    }

                    if (variantMatchedArray.first().attributes!!.isNotEmpty()){
                        // Only the first attribute's option of the variation is recorded as the
                        // user's selection.
                        product?.userSelectionList?.add(variantMatchedArray.first().attributes!![0].option!!)
                    }

                    if (variantMatchedArray.first().image != null){
                        // `imageArrayList` is the same list object as `product.images`, so the
                        // variation image is placed first in both. The variation reply reloads the
                        // slider right after this call so the image shows first.
                        imageArrayList.add(0, variantMatchedArray.first().image!!)
                    }

                    // Empty texts on a variation keep the parent's descriptions.
                    if(variantMatchedArray.first().description != null && variantMatchedArray.first().description != ""){
                        product?.description = variantMatchedArray.first().description
                    }
                    if(variantMatchedArray.first().shortDescription != null && variantMatchedArray.first().shortDescription != ""){
                        product?.shortDescription = variantMatchedArray.first().shortDescription
                    }

                } else {

                    // No variation with that id was found, so only the id is recorded and the
                    // parent's fields stay as they are.
                    idList = selectedVariationID.toString()

                    Log.e("checkselectedID", "selectedID1 " +selectedVariationID.toString())
                    Log.e("checkselectedID", "selectedID1 "+idList)

                }

            } else {

                Log.e("checkselectedID", "selectedID2 " +selectedVariationID.toString())
                Log.e("checkselectedID", "selectedID2 "+idList)

                Log.e("ParentIF","else")

                idList = selectedVariationID.toString()
            }

        }
        try {
            // The sale price wins when present; otherwise the base price is shown. f groups by
            // locale, then the grouping marks are dropped and the decimal mark becomes a dot, so
            // 1234.5 shows as "1234.5". A value that does not parse throws and skips the whole
            // price block, including the strike-through price.
            if (!product!!.salePrice_.isNullOrEmpty()) {
                // Layout by position, e.g. with symbol "$" and 10: "left" gives "$" then the
                // number, "right" the number then "$", "right_space" the number, a space and "$",
                // and "left_space" "$", a space and the number. Any other value falls back to the
                // "left" layout.
                if (currencyposition == "left") {
                    productPrice!!.text = Constants.currencySymbol + Helper.dotDecimal(f.format((product!!.salePrice_ ?: "0").toDouble()))

                } else if (currencyposition == "right") {
                    productPrice!!.text = Helper.dotDecimal(f.format((product!!.salePrice_ ?: "0").toDouble()))+Constants.currencySymbol

                } else if (currencyposition == "right_space") {
                    productPrice!!.text = Helper.dotDecimal(f.format((product!!.salePrice_ ?: "0").toDouble()))+" "+Constants.currencySymbol

                } else if (currencyposition == "left_space"){
                    productPrice!!.text = Constants.currencySymbol +" "+ Helper.dotDecimal(f.format((product!!.salePrice_ ?: "0").toDouble()))

                }else{
                    productPrice!!.text = Constants.currencySymbol + Helper.dotDecimal(f.format((product!!.salePrice_ ?: "0").toDouble()))

                }

            } else {
                if (currencyposition == "left") {
                    productPrice!!.text = Constants.currencySymbol + Helper.dotDecimal(f.format((product!!.price_ ?: "0").toDouble()))

                } else if (currencyposition == "right") {

                    productPrice!!.text = Helper.dotDecimal(f.format((product!!.price_ ?: "0").toDouble()))+Constants.currencySymbol

                } else if (currencyposition == "right_space") {

                    productPrice!!.text = Helper.dotDecimal(f.format((product!!.price_ ?: "0").toDouble()))+" "+Constants.currencySymbol

                } else if (currencyposition == "left_space"){
                    productPrice!!.text = (Constants.currencySymbol +" "+ Helper.dotDecimal(f.format((product!!.price_ ?: "0").toDouble())))

                }else{
                    productPrice!!.text = Constants.currencySymbol + Helper.dotDecimal(f.format((product!!.price_ ?: "0").toDouble()))

                }

            }

            // A product on sale shows the regular price struck through next to the price; a
            // product not on sale, or with an unknown sale flag, hides it.
            if (product!!.onSale != false && product!!.onSale != null) {
                productDiscountPrice!!.visibility = View.VISIBLE
                productDiscountPrice!!.setPaintFlags(productDiscountPrice!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)

                if (!product!!.regularPrice_.isNullOrEmpty()) {
                    if (currencyposition == "left") {

                        productDiscountPrice!!.text = Constants.currencySymbol + Helper.dotDecimal(f.format((product!!.regularPrice_ ?: "0").toDouble()))

                    } else if (currencyposition == "right") {

                        productDiscountPrice!!.text =  Helper.dotDecimal(f.format((product!!.regularPrice_ ?: "0").toDouble()))+Constants.currencySymbol

                    } else if (currencyposition == "right_space") {

                        productDiscountPrice!!.text =  Helper.dotDecimal(f.format((product!!.regularPrice_ ?: "0").toDouble()))+" "+Constants.currencySymbol

                    }else if (currencyposition == "left_space"){
                        productDiscountPrice!!.text = Constants.currencySymbol + " "+Helper.dotDecimal(f.format((product!!.regularPrice_ ?: "0").toDouble()))

                    }else{
                        productDiscountPrice!!.text = Constants.currencySymbol + Helper.dotDecimal(f.format((product!!.regularPrice_ ?: "0").toDouble()))

                    }
                }
            } else {
                productDiscountPrice!!.visibility = View.GONE
            }

        }catch (e : Exception){
            e.printStackTrace()
        }

        //reward sections
        try {
            // Example: ratio "1:10" and price 50 give 50 / (10 / 1) = 5 points. The rounding
            // setting "floor" rounds down and any other value rounds up. "5.0" then loses ".0",
            // and the result replaces `{points}` in the message, shown in bold colour.
            if (wooRewardsPoints == true){
                rv_reward!!.visibility = View.VISIBLE
                text_rewards!!.visibility = View.VISIBLE
                redeemPointsSettings = SharedPreference.getInstance().redeemPointsSettings

                rewardRatio = redeemPointsSettings!!.wcPointsRewardsEarnPointsRatio

                // A ratio without ':' makes index 1 throw. The catch leaves the reward views
                // visible with their earlier text.
                first = rewardRatio!!.split(":")[0]
                second = rewardRatio!!.split(":")[1]

                val async = Html.fromHtml(redeemPointsSettings!!.wcPointsRewardsSingleProductMessage.toString(),0).toString()

                // Points are based on `price_`, not on the sale or regular price fields.
                var points = (product!!.price_!!.toFloat()/(second?.toDouble()!!/first?.toDouble()!!))

                val finalstr = async.replace("{points}", "<font color=\"#58D16C\"><b>" + (if (redeemPointsSettings!!.wcPointsRewardsEarnPointsRounding=="floor") Math.floor(points) else Math.ceil(
                    points
                ))
                    .toString().replace(".0", "") + "</b> </font>")
                    .replace("{points_label}", "<font color=\"#58D16C\"><b>points</b></font>")

                text_rewards!!.text = finalstr
                // The raw HTML string set on the line above is replaced at once by its parsed
                // form, so only the styled text is seen.
                text_rewards!!.text = Html.fromHtml(finalstr)
            }else{
                rv_reward!!.visibility = View.GONE
                text_rewards!!.visibility = View.GONE
            }

        }catch (e : Exception){
            e.printStackTrace()
        }
        // A null SKU leaves the SKU view as it was; only an empty SKU hides it.
        if (product!!.sku!=null) {
            if (product!!.sku!=""){
            text_sku!!.visibility = View.VISIBLE
            text_sku!!.text = getString(R.string.sku)+product!!.sku!!
            }else{
                text_sku!!.visibility = View.GONE
            }
        }
        // A null sale flag leaves the sale badge untouched.
        if (product!!.onSale != null) {
            if (product!!.onSale!!) {
                saleRelate!!.visibility = View.VISIBLE
                saleLabel!!.visibility = View.VISIBLE
                try {
                    if (product!!.ams_product_discount_percentage!!.equals(null) && (product!!.ams_product_discount_percentage == "0" && product!!.ams_product_discount_percentage == "")) {
                        saleLabel!!.text = getString(R.string.sale)
                        saleLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            8f)
                        offLabel!!.visibility = View.GONE
                    }
                    else {
                        // With the store's discount setting at 1, the badge shows the rounded
                        // percentage, e.g. "25" is formatted as "25", read back as 25.0 and shown
                        // as "25%" followed by a line break and the "off" text. Any other setting
                        // shows the plain sale text.
                        if(SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool == 1){
                            try{
                                // A stored "0" is recomputed from the sale and regular prices
                                // before display, as in the variation copy above.
                                if (product?.ams_product_discount_percentage == "0") {
                                    val salePrice = product?.salePrice_?.toDouble()
                                    val regularPrice = product?.regularPrice_?.toDouble()
                                    val percentage = (salePrice!!/regularPrice!!) *100
                                    product?.ams_product_discount_percentage = (100-percentage).toInt().toString().replace(".0", "")

                                    val formattedResult= String.format("%.0f", product!!.ams_product_discount_percentage!!.toDouble())
                                    val formatted= formattedResult.toDouble()
                                    saleLabel!!.text = formatted.toString().replace(".0", "")+"% \n "+getString(R.string.off)
                                    saleLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                        9f)
                                    offLabel!!.visibility = View.VISIBLE
                                    offLabel!!.setText(R.string.off)
                                }
                                else {
                                    val formattedResult= String.format("%.0f", product!!.ams_product_discount_percentage!!.toDouble())
                                    val formatted= formattedResult.toDouble()

                                    saleLabel!!.text = formatted.toString().replace(".0", "")+"% \n "+getString(R.string.off)
                                    saleLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                        9f)
                                    offLabel!!.visibility = View.VISIBLE
                                    offLabel!!.setText(R.string.off)
                                }
                            }catch (e : Exception){
                                e.printStackTrace()
                            }
                        }

                        else {

                            saleLabel!!.text = getString(R.string.sale)
                            saleLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                8f)
                            offLabel!!.visibility = View.GONE
                        }

                    }
                } catch (e: Exception) {
                    saleLabel!!.text = getString(R.string.sale)
                    saleLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        8f)
                    offLabel!!.visibility = View.GONE
                }
            } else saleRelate!!.visibility = View.GONE
        }

        // External products use the store's own button text. An empty link hides the button. The
        // status block below still runs afterwards and may overwrite text and visibility;
        // `getProductBasicInfo`, which runs at the end through `setupWebView`, applies this
        // external rule again last.
        if (product!!.type == "external") {
            if (product!!.externalUrl == "") {
                btn_addtoCart!!.visibility = View.GONE
                btn_addtoCart!!.text = product!!.buttonText
            } else {
                btn_addtoCart!!.isClickable = true
                btn_addtoCart!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = product!!.buttonText
            }

        }
        // Runs whether or not the product is on sale, so the struck-through text is refreshed even
        // while the view is hidden.
        productDiscountPrice!!.setPaintFlags(productDiscountPrice!!.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        if (!product!!.regularPrice_.isNullOrEmpty()) {
            if (currencyposition == "left") {

                productDiscountPrice!!.text = Constants.currencySymbol + Helper.dotDecimal(f.format((product!!.regularPrice_ ?: "0").toDouble()))

            } else if (currencyposition == "right") {

                productDiscountPrice!!.text = Helper.dotDecimal(f.format((product!!.regularPrice_ ?: "0").toDouble()))+Constants.currencySymbol

            } else if (currencyposition == "right_space") {

                productDiscountPrice!!.text = Helper.dotDecimal(f.format((product!!.regularPrice_ ?: "0").toDouble()))+" "+Constants.currencySymbol

            } else if (currencyposition == "left_space"){

                productDiscountPrice!!.text = Constants.currencySymbol +" "+ Helper.dotDecimal(f.format((product!!.regularPrice_ ?: "0").toDouble()))

            }else{
                productDiscountPrice!!.text = Constants.currencySymbol + Helper.dotDecimal(f.format((product!!.regularPrice_ ?: "0").toDouble()))

            }

        }
        // Button decision order: an unpublished product is unavailable. A purchasable in-stock
        // product with an empty price is unavailable, otherwise it gets a styled add-to-cart
        // button. A purchasable product that is not in stock can still be added when backorders
        // are "notify" or "yes", and is out of stock otherwise. A product that is not purchasable
        // is unavailable.
        if (product?.status != "publish") {
            btn_addtoCart!!.visibility = View.VISIBLE
            btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
            btn_addtoCart!!.isClickable = false
        } else {
            if (product?.purchasable == true) {
                if (product?.stock_status == "instock") {
                    if (product!!.price_ == "") {
                        btn_addtoCart!!.visibility = View.VISIBLE
                        btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
                        btn_addtoCart!!.isClickable = false
                    } else {

                        // The zero-price and priced branches style the button the same way; only
                        // the priced branch also sets it visible explicitly. A non-numeric price
                        // throws here.
                        if (product?.price_?.toFloat() == 0.0f){

                            val animation: Animation =
                                AnimationUtils.loadAnimation(
                                    this, R.anim.add_to_cart_slide_up)
                            // Missing store or theme data fall back to default objects.
                            baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                            val border = GradientDrawable()
                            border.setShape(GradientDrawable.RECTANGLE)
                            border.cornerRadius = 10f
                            border.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                            btn_addtoCart!!.startAnimation(animation)
                            btn_addtoCart!!.background = border
                            btn_addtoCart!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                            btn_addtoCart!!.text = getString(R.string.add_to_cart)
                            btn_addtoCart!!.isClickable = true

                        }else{
                            val animation: Animation =
                                AnimationUtils.loadAnimation(
                                    this, R.anim.add_to_cart_slide_up)
                            baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                            val border = GradientDrawable()
                            border.setShape(GradientDrawable.RECTANGLE)
                            border.cornerRadius = 10f
                            border.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                            btn_addtoCart!!.startAnimation(animation)
                            btn_addtoCart!!.background = border
                            btn_addtoCart!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                            btn_addtoCart!!.visibility = View.VISIBLE
                            btn_addtoCart!!.text = getString(R.string.add_to_cart)
                            btn_addtoCart!!.isClickable = true
                        }

                    }
                    ll_stockstatus!!.background = resources.getDrawable(R.drawable.n_rectangle)
                    stockStatus!!.text = getString(R.string.instock)
                    stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.stock))

                } else {
                    // "notify" and "yes" both allow adding with a backorder label. Only "notify"
                    // uses the string resource; "yes" shows fixed English text.
                    if (product?.backorders == "notify") {
                        stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.callClr))
                        btn_addtoCart!!.visibility = View.VISIBLE
                        stockStatus!!.visibility = View.VISIBLE
                        ll_stockstatus!!.visibility = View.VISIBLE
                        ll_stockstatus!!.background = resources.getDrawable(R.drawable.n_rectangle)
                        stockStatus!!.text = getString(R.string.back_order)

                        val animation: Animation =
                            AnimationUtils.loadAnimation(
                                this, R.anim.add_to_cart_slide_up)
                        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                        val border = GradientDrawable()
                        border.setShape(GradientDrawable.RECTANGLE)
                        border.cornerRadius = 10f
                        border.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                        btn_addtoCart!!.startAnimation(animation)
                        btn_addtoCart!!.background = border
                        btn_addtoCart!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                        btn_addtoCart!!.text = getString(R.string.add_to_cart)
                        btn_addtoCart!!.isClickable = true
                    } else if (product?.backorders == "yes") {
                        stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.callClr))
                        btn_addtoCart!!.visibility = View.VISIBLE
                        stockStatus!!.visibility = View.VISIBLE
                        ll_stockstatus!!.visibility = View.VISIBLE
                        stockStatus!!.text = "Back Order"

                        val animation: Animation =
                            AnimationUtils.loadAnimation(
                                this, R.anim.add_to_cart_slide_up)
                        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                        val border = GradientDrawable()
                        border.setShape(GradientDrawable.RECTANGLE)
                        border.cornerRadius = 10f
                        border.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                        btn_addtoCart!!.startAnimation(animation)
                        btn_addtoCart!!.background = border
                        btn_addtoCart!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                        btn_addtoCart!!.text = getString(R.string.add_to_cart)
                        ll_stockstatus!!.background = resources.getDrawable(R.drawable.n_rectangle)
                        btn_addtoCart!!.isClickable = true
                    } else {
                        stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.red))
                        btn_addtoCart!!.visibility = View.VISIBLE
                        stockStatus!!.visibility = View.VISIBLE
                        ll_stockstatus!!.visibility = View.VISIBLE
                        ll_stockstatus!!.background = resources.getDrawable(R.drawable.r_rectangle)
                        stockStatus!!.text = getString(R.string.outOfStock)
                        btn_addtoCart!!.text = getString(R.string.outOfStock)
                        btn_addtoCart!!.setBackgroundColor(resources.getColor(R.color.callClr))
                        btn_addtoCart!!.isClickable = false
                    }
                }
            } else {
                btn_addtoCart!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
                btn_addtoCart!!.isClickable = false
            }
        }

        try{
            // When a short description exists, `setupWebViewForShort` itself ends by calling
            // `setupWebView`. The line after this block calls it again, so `getProductBasicInfo`
            // runs twice in that case.
            if(product!!.shortDescription!=""&& product!!.shortDescription!=null) {
                try {
                    slideToRight(webViewShortDesc!!)
                    webViewShortDesc!!.visibility = View.VISIBLE
                } catch (e:Exception){

                }
                setupWebViewForShort()
            }

        }catch (e : Exception){
            e.printStackTrace()
        }
        setupWebView()

    }

    // Network
    lateinit var nc: NetworkCall

    // Data members
    private var product: Product? = null
    /**
     * Accessor used by the button listener and the recently-viewed thread so they read the current
     * product object.
     */
    private fun getProduct() = product
    private fun getContext(): Context = this
    /**
     * URL of the product detail request. `getAPIB`, `SuccessCallBack` and `ErrorCallBack` compare
     * the incoming `apitype` with it; it stays empty until `productDetailsapi` runs.
     */
    private var prodDetailApi = ""
    /**
     * Product id taken from the intent when no product object was passed; `productDetailsapi`
     * appends it to the detail URL.
     */
    private var productid = 0

    // ArrayLists
    lateinit var imageUrls: ArrayList<String>
    /**
     * After `loadImageSlider` this is the same list object as `product.images` when that list
     * exists, so adding or removing entries in one changes the other.
     */
    lateinit var imageArrayList: ArrayList<Image> //get all image array list from model class

    // Widgets
    private var productImage: ImageView? = null
    /**
     * Number of slider pages, taken from the adapter; it sizes `dots` and bounds the loop in the
     * page listener.
     */
    private var dotscount = 0
    lateinit var dots: Array<ImageView?>

    //others
    private var variationimageposition = 0
    /**
     * Last page the user swiped to; passed to the zoom screen so it opens on the same image.
     */
    private var selectedViewPagerPosition:Int = 0

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide animation is applied after `super.onBackPressed()` has already started
        // finishing the screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        this.finish()
    }

    //Hit api for getting product details
    private fun productDetailsapi() {
        // Example: product id 75 gives the detail base URL followed by "75". The full string is
        // kept so the reply can be recognised by equality.
        prodDetailApi  = api!!.API_PRODUCT_DETAILS + productid
        nc.NetworkAPICall(prodDetailApi, false,Const.GET,JsonObject())
    }

    private fun loadImage() {
        // Uses the first image's source when there is a non-empty one, and "" otherwise.
        // Placeholder and error use the same drawable, so a missing image still shows it.
        val imageUrl = if (product?.images?.isNotEmpty() == true && product?.images?.size!! > 0 && product!!.images!![0].src != "")
            product!!.images!![0].src else ""

        Glide.with(this).load(imageUrl)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(productImage!!)
    }

    fun slideToTop(view: View) {
        val slideAnimation = AnimationUtils
            .loadAnimation(this, R.anim.slide_from_bottom_to_top)
        // The view is made visible before the animation starts so the slide-in can be seen.
        // `slideToRight` below does the same with the other animation.
        view.visibility = View.VISIBLE
        view.startAnimation(slideAnimation)
    }

    fun slideToRight(view: View) {
        val slideAnimation = AnimationUtils
            .loadAnimation(this, R.anim.right)
        view.visibility = View.VISIBLE
        view.startAnimation(slideAnimation)
    }

    /**
     * Builds the image pager and one dot per page. Called from `showProduct`, after the variation
     * reply and after popup choices. Dots are appended with `addView`, so the rebuilding callers
     * clear the adapter and the dot panel first. Each call also registers another page listener on
     * the same pager.
     */
    private fun loadImageSlider(){
        try{
            viewPager!!.visibility = View.VISIBLE
            // Takes the product's own image list, not a copy, so the variation image insertions
            // elsewhere change the product too. A product without images gets a new empty list.
            imageArrayList = if (product?.images != null) {
                product!!.images!!
            }
            else {
                ArrayList()
            }
            imageUrls = ArrayList()
            // Entries with an empty source are left out of the URL list but stay in
            // `imageArrayList`, which the adapter also receives.
            for (image in imageArrayList) {
                if (image.src != "")
                    imageUrls.add(image.src!!)
                else if(image.src != ""){
                    imageUrls.add(image.src!!)
                }
                else if( image.src != ""){
                    imageUrls.add(image.src!!)
                }
            }
            viewPagerAdapter = ViewPagerAdapter(this, imageUrls,imageArrayList)
            viewPager!!.adapter = viewPagerAdapter
            // Opens at the variation image position, which is 0 unless a popup choice set it.
            viewPager!!.currentItem = variationimageposition

            // The dot row is shown only when there are at least two images to swipe through.
            if (imageUrls.size <= 1) {
                sliderDotspanel!!.visibility = View.GONE
            } else {
                sliderDotspanel!!.visibility = View.VISIBLE
            }

            dotscount = viewPagerAdapter.count
            dots = arrayOfNulls(dotscount)

            // A failure while building the dots stops adding them, but the slider is still set up
            try {
                for (i in 0 until dotscount) {
                    dots[i] = ImageView(this)
                    dots[i]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext, R.drawable.non_active_dot
                        )
                    )

                    val params =  LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(0, 0, 0, 0)
                    dots[i]?.setPadding(4,0,4,0)
                    sliderDotspanel!!.addView(dots[i] as View, params)
                }
            }
            catch (e:Exception) {
                e.printStackTrace()
            }
            // With variation images on, the dot at `variationimageposition` is marked. An index
            // outside `dots` throws, and the outer catch then skips adding the page listener.
            if (dots.isNotEmpty()) {
                if(variationimageenable) {
                    dots[variationimageposition]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext, R.drawable.active_dot
                        )
                    )
                } else {
                    dots[0]?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.active_dot))
                }
            }

            viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Every dot is reset to inactive before the selected one is marked, so exactly one
                // dot shows as active after a swipe.
                override fun onPageSelected(position: Int) {
                    try {
                        selectedViewPagerPosition = position
                        for (i in 0 until dotscount) {
                            dots[i]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    applicationContext, R.drawable.non_active_dot
                                )
                            )
                        }
                        dots[position]?.setImageDrawable(
                            ContextCompat.getDrawable(
                                applicationContext, R.drawable.active_dot
                            )
                        )
                    }
                    catch (e:Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        catch(e:Exception) {
            e.printStackTrace()
        }
    }

/*
 * Product details screen: loads the product's properties and builds the short and full description views.
 */

    lateinit var descCnsLay: RelativeLayout
    private var description: String? = null
    private var expandCollapseFullDesc: AppTextViewMedium? = null
    private var expandCollapseShortDesc: AppTextViewMedium? = null
    /**
     * Set to true by the description web view's `onPageFinished`. The pre-draw listener in
     * `addFullDesc` waits for it before fixing the height.
     */
    private var loadingComplete: Boolean = false
    /**
     * Last measured height of the description web view, in pixels.
     */
    private var webViewHeight: Float = 0f

    /**
     * Rows are appended, never cleared, so each call adds to the rows already in the table.
     * Variation attributes become selectable rows in `tableLayout` through `addProperty`, and
     * visible attributes become text rows in the additional information block.
     */
    fun loadProductProperties() {
        variableProperties = ArrayList()
        if (product!!.attributes != null && !product!!.attributes!!.isNullOrEmpty()) {
            // Only attributes marked as used for variations can be chosen; the others appear only
            // as additional information.
            val tempAttributes = product!!.attributes!!.filter {
                it.variation == true
            }
            if (product!!.type != "simple") {
                val variations = product!!.attributes!!.filter {
                    it.variation == true
                }

                // The variation named by the "vari" intent extra, used when the screen was opened
                // from the cart.
                val selectedVariation = productVariationsArrayList.filter {
                    it.id.toString() == intentedVari
                }
                // Opened from the cart: show the chosen variation's attribute
                if (intentedClass.equals("cart")) {
                    if (selectedVariation.isNotEmpty()) {
                        try {
                            // Only the first attribute of that variation gets a row.
                            addProperty(
                                selectedVariation.first().attributes!![0].name!!,
                                selectedVariation.first().attributes!![0].option!!
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // Each variation attribute row shows the default option for its name. If
                    // defaults exist but none matches the name it shows "-". If there are no
                    // defaults at all it shows the "choose an option" text, and `proceedToCart`
                    // refuses to add the product while the last row still shows that text.
                    for (tempAttribute in tempAttributes) {
                        if (!product?.defaultAttribute.isNullOrEmpty()) {
                            val defaultAttribute = product!!.defaultAttribute!!.filter {
                                it.name == tempAttribute.name
                            }.run {
                                if (size > 0) product!!.defaultAttribute!!.filter {
                                    it.name == tempAttribute.name
                                }.first() else null
                            }
                            addProperty(
                                tempAttribute.name!!,
                                if (defaultAttribute == null) "-" else defaultAttribute.option!!
                            )
                        } else {
                            addProperty(
                                tempAttribute.name!!,
                                getString(R.string.choose_an_option)
                            )
                        }
                    }
                }
                // This block and the next run on complementary conditions: no defaults but at
                // least one variation attribute, or any defaults. A product with no defaults and
                // no variation attributes gets no additional information rows.
                if (product?.defaultAttribute.isNullOrEmpty() && variations.isNotEmpty()) {
                    for (attribute in product!!.attributes!!) {
                        if (attribute.visible == true)
                            addPropertyForAdditionalInfo(
                                attribute.name!!,
                                if (attribute.options == null) "" else TextUtils.join(
                                    ",",
                                    attribute.options!!
                                )
                            )
                    }
                }

                if (!product?.defaultAttribute.isNullOrEmpty()) {
                    for (attribute in product!!.attributes!!) {
                        if (attribute.visible == true)
                            addPropertyForAdditionalInfo(
                                attribute.name!!,
                                if (attribute.options == null) "" else TextUtils.join(
                                    ",",
                                    attribute.options!!
                                )
                            )
                    }
                }
            } else {

                if (!product?.attributes.isNullOrEmpty()) {
                    for (attribute in product!!.attributes!!) {
                        if (attribute.visible == true)
                            addPropertyForAdditionalInfo(
                                attribute.name!!,
                                if (attribute.options == null) "" else TextUtils.join(
                                    ",",
                                    attribute.options!!
                                )
                            )
                    }
                }

            }
        }
        variableProperties = ArrayList()
    }

    private fun addShortDesc() {
        // Shows the container and the short description web view with a slide-in when the text is
        // non-empty; otherwise hides the container and its expand toggle. Setup failures before
        // the page is loaded are ignored.
        try {
            if (product!!.shortDescription != "" && product!!.shortDescription != null) {
                try {
                    descCnsLay.visibility = View.VISIBLE
                    slideToRight(descCnsLay)
                    webViewShortDesc!!.visibility = View.VISIBLE
                } catch (e: Exception) {
                }
                setupWebViewForShort()
            } else {
                descCnsLay.visibility = View.GONE
                expandCollapseShortDesc!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addFullDesc() {
        // A null description passes this check. The description heading and web view are shown and
        // a pre-draw listener is attached to fix the web view's height.
        if (product!!.description != "") {
            try {
                webViewDesc!!.visibility = View.VISIBLE
                text_desc!!.visibility = View.VISIBLE
                text_desc!!.setText(R.string.description)
                viewTreeObserver = webViewDesc!!.viewTreeObserver

            } catch (e: Exception) {
            }
            viewTreeObserver!!.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    var measuredHeight: Int? = null
                    try {
                        measuredHeight = webViewDesc!!.measuredHeight
                    } catch (e: Exception) {
                    }
                    webViewHeight = measuredHeight!!.toFloat()
                    // Example: once the page has finished and the view measures 840 px, the layout
                    // is set to the screen width by 840 px and the listener removes itself. Until
                    // both hold, it keeps running on every draw.
                    if (measuredHeight.toInt() != 0) {
                        if (loadingComplete) {
                            try {
                                webViewDesc!!.layoutParams = RelativeLayout.LayoutParams(
                                    resources.displayMetrics.widthPixels,
                                    webViewHeight.toInt()
                                )
                                webViewDesc!!.viewTreeObserver.removeOnPreDrawListener(this)
                            } catch (e: Exception) {
                            }
                        }
                    }
                    // Returning true lets every draw pass proceed while this listener stays
                    // registered; the listener removes itself only once the measured height is
                    // non-zero and loadingComplete is true.
                    return true
                }
            })
            setupWebView()
        }
        expandCollapseFullDesc!!.setOnClickListener { }
    }

    private fun setupWebViewForShort() {
        try {
            // JavaScript is enabled and the text size reduced before the HTML is loaded.
            webViewShortDesc!!.settings.javaScriptEnabled = true
            webViewShortDesc!!.settings.textSize = WebSettings.TextSize.SMALLER
            // The body font size in pixels comes from `Helper.getPixelsForDp` for 7, so the text
            // scales with screen density.
            val finalTextSize = Helper.getPixelsForDp(resources, 7)

            // Links are disabled by breaking their href attributes
            val css =
                "<html><head><style>@font-face{font-family: Poppins-Light; src: url('file:///android_asset/fonts/Poppins-Light.ttf');}" +
                        "a{text-decoration:none !important;color: #192f6b;}iframe{width:100% !important;height:auto;}td{max-width: 100% !important; height:auto;}" +
                        "table{max-width: 100% !important; height:auto;}tbody{max-width: 100% !important; height:auto; }" +
                        "img{width:100% !important;height:auto;}image{width:100% !important;height:auto;}" +
                        "video{max-width: 100% !important;height:auto;}object{max-width: 100% !important;height:auto;}" +
                        "body{font-size:" + finalTextSize + "px !important;font-family:Poppins-Light !important;font-weight: Light;color: #333333;}" +
                        "video{width:100px !important;}ul{padding-left:15px!important}div{max-width: 100%;height: auto;}" +
                        "</style></head><body>" + product!!.shortDescription!!.replace(
                    Regex("href"),
                    "h"
                ) + "</body></html>"
            // Loaded as a string with no base URL. The font is referenced by an absolute asset URL
            // and every image, video, table and iframe is limited to the view's width by the CSS
            // above.
            webViewShortDesc!!.loadDataWithBaseURL(null, css, "text/html", "UTF-8", null)
        } catch (e: Exception) {
        }
        // Runs after the short description has been loaded, so the full description and
        // `getProductBasicInfo` follow on every call.
        setupWebView()
    }

    private var request: String = ""

    lateinit var viewProductRow1: View

    private fun setupWebView() {
        try {
            webViewDesc!!.settings.javaScriptEnabled = true
            webViewDesc!!.settings.textSize = WebSettings.TextSize.SMALLER
            // `onPageFinished` releases the height listener of `addFullDesc`. Returning true from
            // `shouldOverrideUrlLoading` keeps any navigation started inside the description from
            // loading.
            webViewDesc!!.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    loadingComplete = true
                    super.onPageFinished(view, url)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    return true
                }
            }
            var displaymetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displaymetrics)
            var screenwidth: Int = displaymetrics.widthPixels
            // Videos are sized to a third of the screen width minus 10 px, e.g. 1080 px gives 350
            // px.
            screenwidth = screenwidth / 3 - 10

            Log.e("screen width ", screenwidth.toString())
            var fontSize = Helper.getPixelsForDp(resources, 7)

            var bodydata = product!!.description

            // A null description makes `bodydata!!` throw inside the try, so nothing is loaded and
            // the section stays as it was, but `getProductBasicInfo` still runs.
            var regex_str = returnsubstring(bodydata!!)
            for (s in regex_str) {
                // Removes each bracketed span found by `returnsubstring`, e.g. "Intro [x] text"
                // becomes "Intro  text".
                bodydata = bodydata!!.replace(s, "")
            }

            val html =
                "<html><head><style>@font-face{font-family:Poppins-Light; src: url('file:///android_asset/fonts/Poppins-Light.ttf');}.wp-video-shortcode video{width:" + screenwidth + "px !important;}" +
                        "a{text-decoration:none !important;color: #192f6b;} " +
                        "video{width:" + screenwidth + "px !important;}" +
                        "td{max-width: 100% !important; height:auto;}" +
                        "table{max-width: 100% !important; height:auto;}" +
                        "tbody{max-width: 100% !important; height:auto; }" +
                        "img{max-width:100% !important;height:auto}" +
                        "image{width:100% !important;height:auto}" +
                        "object{max-width:100%;height:auto}" +
                        "iframe{width:100% !important;}" +
                        "object{max-width: 100% !important;height:auto;}" +
                        "body{font-family:Poppins-Light !important;font-weight: Light;color: #333333;font-size:" + fontSize + "px !important;}" +
                        "ul{padding-left:15px!important}" +
                        "div{max-width: 100%;height: auto;}" +
                        "</style></head><body>" + bodydata + "</body></html>"

            webViewDesc!!.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)

            // The emptiness check is made after the brackets are removed, so a description made
            // only of bracketed spans hides the heading, the web view and both additional rows.
            if (bodydata == "") {
                text_desc!!.visibility = View.GONE
                ll_firstAdditional!!.visibility = View.GONE
                ll_firstAdditionals!!.visibility = View.GONE
                webViewDesc!!.visibility = View.GONE
            } else {
                text_desc!!.visibility = View.VISIBLE
                webViewDesc!!.visibility = View.VISIBLE
                ll_firstAdditional!!.visibility = View.VISIBLE
                ll_firstAdditionals!!.visibility = View.VISIBLE
                text_desc!!.setText(R.string.description)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        getProductBasicInfo()
    }

        private fun addPropertyForAdditionalInfo(key: String, value: String) {
        // The setting is read again on every call; `!!` throws when it is missing. Any value other
        // than 1 hides the additional information heading.
        additional_info_bool =
            SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_additional_information_bool!!
        Log.e("ShowRelatedBool1", additional_info_bool.toString())

        if (additional_info_bool != 1 && additional_info_bool != null) {
            text_additional!!.visibility = View.GONE
            ll_firstAdditional!!.visibility = View.GONE
        } else {
            text_additional!!.visibility = View.VISIBLE
            text_additional!!.setText(R.string.addTxt)
        }

        viewProductRow1 = LayoutInflater.from(this).inflate(R.layout.additional_info_data, null)
        LayoutInflater.from(this).inflate(R.layout.underline, null)
        var k=key.toUpperCase()
        // Keys named NETWORK or MERCHANT, in any case, get no row, but the heading update above
        // has already run for them.
        if (!(k == "NETWORK" || k == "MERCHANT")) {
            val foregroundColorSpanKey = ForegroundColorSpan(ContextCompat.getColor(applicationContext, R.color.varientDescClr))
            // Convert key to spannable string
            val spannableStringKey = SpannableString("$key: ")
            spannableStringKey.setSpan(foregroundColorSpanKey, 0, spannableStringKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            viewProductRow1.findViewById<TextView>(R.id.value).text = spannableStringKey

            // Convert value to spannable string
            val foregroundColorSpanValue = ForegroundColorSpan(ContextCompat.getColor(applicationContext, R.color.varientDescClr))
            val spannableStringValue = SpannableString(value)
            spannableStringValue.setSpan(foregroundColorSpanValue, 0, spannableStringValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Commas in the value get a following space, and `Html.fromHtml(...).toString()` drops
            // tags, e.g. "Red,<b>Blue</b>" is appended as "Red, Blue".
            viewProductRow1.findViewById<TextView>(R.id.value).append(Html.fromHtml(" ${spannableStringValue.toString().replace(",", ", ")}", 0).toString())
            additionalInfoTable!!.visibility = View.VISIBLE

            additional_info_bool =
                SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_additional_information_bool!!
            Log.e("ShowRelatedBool1", additional_info_bool.toString())

            // The row is added to the table only when the setting is 1; otherwise the whole block
            // is hidden.
            if (additional_info_bool != 1 && additional_info_bool != null) {
                additionalInfoTable!!.visibility = View.GONE
                ll_firstAdditional!!.visibility = View.GONE
                ll_firstAdditional!!.visibility = View.GONE
            } else {
                additionalInfoTable!!.visibility = View.VISIBLE
                ll_firstAdditional!!.visibility = View.VISIBLE
                ll_firstAdditional!!.visibility = View.VISIBLE
                additionalInfoTable!!.addView(viewProductRow1)
            }

            // A row with an empty key hides the block's heading and first row again.
            if (key == ""){
                ll_firstAdditional!!.visibility = View.GONE
                text_additional!!.visibility = View.GONE
            }else{
                ll_firstAdditional!!.visibility = View.VISIBLE
            }

        }
    }

    /**
     * `defKey`, `defValue` and `defValue_` hold the key and value of the most recently added row.
     * The popup also updates `defValue_`, and `proceedToCart` checks it against the "choose an
     * option" text.
     */
    private var defValue=""
    private var defKey=""
    lateinit var viewProductRow: View

    private var defValue_=""
    /**
     * Each call appends one key/value row to `tableLayout`. Tapping the value finds that row's
     * key, builds the menu choices in `valueList` and opens `showPopMenu`. With defaults present,
     * the choices come from variations whose other attributes match the defaults; without them,
     * from variations that carry none of the other attributes.
     */
    private fun addProperty(key: String, value: String) {

        viewProductRow = LayoutInflater.from(this).inflate(R.layout.product_row, null)
        LayoutInflater.from(this)
            .inflate(R.layout.underline, null)

        // NETWORK and MERCHANT rows are skipped before anything is recorded or added.
        if (key.uppercase(Locale.getDefault()) == "NETWORK" || key.uppercase(Locale.getDefault()) == "MERCHANT") {
            return
        }
        defKey=key
        defValue=value
        defValue_=value
        (viewProductRow.findViewById<View>(R.id.key) as TextView).text = key
        (viewProductRow.findViewById<View>(R.id.value) as TextView).text = value
        if (!product!!.defaultAttribute.isNullOrEmpty()){

            if (product!!.defaultAttribute.orEmpty().isNotEmpty()){
                (viewProductRow.findViewById<View>(R.id.value) as TextView)
                    .setOnClickListener { view ->

                        selectedValue = view

                        valueList = ArrayList()
                        // Scans the table for the row whose value view is the tapped one, to read
                        // the key shown in that row.
                        for (i in 0 until tableLayout!!.childCount) {
                            if (tableLayout!!.getChildAt(i).findViewById<View>(R.id.value) != null) {
                                val viewTv = tableLayout!!.getChildAt(i).findViewById<View>(R.id.value)
                                if (viewTv == selectedValue) {
                                    val tvKey = tableLayout!!.getChildAt(i).findViewById<View>(R.id.key) as TextView
                                    val key= tvKey.text.toString()
                                    val attributesList = product?.defaultAttribute?.filter { attribute ->
                                            attribute.name != key
                                    } as ArrayList<Attribute>

                                    // Variations whose other attributes match the defaults (ignoring non-alphanumerics)
                                    val filterList = ArrayList<Map<String, Any>>()
                                    variationMapList?.filterTo(filterList) { map ->
                                        attributesList.all {
                                            // Example: defaults Color=Red and Size=M, tap on Size.
                                            // The other defaults are [Color=Red], so variation {id
                                            // 11, Color "Red", Size "S"} is kept and {id 12, Color
                                            // "Blue", Size "M"} is dropped, giving ["S"].
                                            // Variations without a Color entry are kept too. Only
                                            // letters and digits are compared, so "Light-Blue"
                                            // matches "Light Blue", but case still matters.
                                            map[it.name] == null || (map[it.name] as String).filter { s -> s.isLetterOrDigit() } == it.option?.filter { s -> s.isLetterOrDigit() }
                                        }
                                    }

                                    for (valueMap in filterList) {
                                        if (valueMap[key] != null) {
                                            valueList.add(valueMap[key] as String)
                                        }
                                    }
                                    // When no variation fits, all options of that attribute are
                                    // offered. Several matching variations with the same value add
                                    // it more than once.
                                    if (valueList.size <= 0) {
                                        val options=(product!!.attributes!!.filter { it.name==key } as ArrayList<Attribute>).first().options
                                        valueList = options as ArrayList<String>
                                    }
                                }
                            }
                        }
                        showPopMenu(view)
                    }
            }

        }
        else{
            // Without defaults, the listener is attached only when the first attribute has
            // options.
            val options=product!!.attributes!![0].options
            if (!options.isNullOrEmpty()){
                if (product!!.attributes!![0].options!!.isNotEmpty()) {
                    (viewProductRow.findViewById<View>(R.id.value) as TextView)
                        .setOnClickListener { view ->

                            selectedValue = view

                            valueList = ArrayList()
                            for (i in 0 until tableLayout!!.childCount) {
                                if (tableLayout!!.getChildAt(i).findViewById<View>(R.id.value) != null) {
                                    val viewTv = tableLayout!!.getChildAt(i).findViewById<View>(R.id.value)
                                    if (viewTv == selectedValue) {
                                        val tvKey = tableLayout!!.getChildAt(i).findViewById<View>(R.id.key) as TextView
                                        val key= tvKey.text.toString()
                                        val attributesList = product?.attributes?.filter { attribute ->
                                            attribute.name != key
                                        } as ArrayList<Attribute>

                                        // Variations that carry none of the other attributes
                                        val filterList = ArrayList<Map<String, Any>>()
                                        // For a single-attribute product every variation passes,
                                        // so all its values are offered. With two or more
                                        // attributes, variations usually carry the other
                                        // attributes too and are filtered out, so the options
                                        // fallback below is used.
                                        variationMapList?.filterTo(filterList) { map ->
                                            attributesList.none {
                                                (map[it.name] as String?) != null
                                            }
                                        }

                                        for (valueMap in filterList) {
                                            if (valueMap[key] != null) {
                                                valueList.add(valueMap[key] as String)
                                            }
                                        }
                                        if (valueList.size <= 0) {
                                            val options=(product!!.attributes!!.filter { it.name==key } as ArrayList<Attribute>).first().options
                                            valueList = options as ArrayList<String>
                                        }
                                    }
                                }
                            }
                            showPopMenu(view)
                        }
                }
            }
        }

        try {
            // A failure to add the row is printed and the row is dropped.
            tableLayout!!.addView(viewProductRow)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The rating reply, passed whole to the all-reviews screen.
     */
    private var productRating: ReviewsData? = null
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    /**
     * Product price plus the chosen extras, shown with the shared formatter.
     */
    private var totalAmountForFrequentSection = 0.0
    /**
     * Uses the default locale's grouping and decimal marks; the fraction digits are fixed in
     * `initViews`. Every price on this screen is formatted with this one instance.
     */
    private val f = NumberFormat.getNumberInstance()

    // Sets the rating, stock status, cart button state and variation description for the product.
    private fun getProductBasicInfo() {
        try {
            // Both branches keep the rating bar visible; only a positive rating fills it. A null
            // or non-numeric rating is caught and the bar is left as it was.
            if (product?.averageRating!!.toFloat() <= 0) {
                prodRating!!.visibility = View.VISIBLE
            } else {
                prodRating!!.visibility = View.VISIBLE
                prodRating!!.rating = product?.averageRating!!.toFloat()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(product!!.name, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(product!!.name).toString()
        }

        if (product!!.manage_stock == true) {
            stockStatus!!.visibility = View.VISIBLE
            ll_stockstatus!!.visibility = View.VISIBLE
        } else {
            stockStatus!!.visibility = View.GONE
            ll_stockstatus!!.visibility = View.GONE
        }

        // This runs after the stock and button code of `displayValue`, so its choices win. An
        // in-stock product ends with its stock label hidden. Backorder and out-of-stock cases
        // change text and colours here but leave the clickability set earlier.
        if (product?.status.equals("publish") == false) {
            btn_addtoCart!!.visibility = View.VISIBLE
            btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
            btn_addtoCart?.isClickable = false

        }else if (product?.purchasable != true) {
            btn_addtoCart!!.visibility = View.VISIBLE
            btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
            btn_addtoCart?.isClickable = false

        }else if (product?.stock_status.equals("instock")) {
            if(product!!.price_.equals("")){
                btn_addtoCart!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
                btn_addtoCart?.isClickable = false
            }else if(product?.price_!=null&&product?.price_?.toFloat()==0.0f){
                btn_addtoCart!!.text = getString(R.string.add_to_cart)
                btn_addtoCart?.isClickable = true

            }else{
                btn_addtoCart!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = getString(R.string.add_to_cart)
                btn_addtoCart?.isClickable = true
            }
            stockStatus!!.visibility = View.GONE
            stockStatus!!.text = getString(R.string.instock)
            stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.stock))
            btn_addtoCart!!.text = getString(R.string.add_to_cart)
        } else {
            if (product?.backorders.equals("notify")) {
                stockStatus!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.callClr
                    )
                )
                stockStatus!!.visibility = View.VISIBLE
                stockStatus!!.text = getString(R.string.back_order)
                ll_stockstatus!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = getString(R.string.add_to_cart)
                ll_stockstatus!!.background = resources.getDrawable(R.drawable.n_rectangle)
            } else if (product?.backorders.equals("yes")) {
                stockStatus!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.callClr
                    )
                )
                stockStatus!!.visibility = View.VISIBLE
                ll_stockstatus!!.visibility = View.VISIBLE
                ll_stockstatus!!.background = resources.getDrawable(R.drawable.n_rectangle)
                stockStatus!!.text = "Back Order"
                btn_addtoCart!!.text = getString(R.string.add_to_cart)
                btn_addtoCart!!.setBackgroundColor(resources.getColor(R.color.callClr))
            } else {
                stockStatus!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.red
                    )
                )
                stockStatus!!.visibility = View.VISIBLE
                stockStatus!!.text = getString(R.string.outOfStock)
                ll_stockstatus!!.background = resources.getDrawable(R.drawable.r_rectangle)
                btn_addtoCart!!.text = getString(R.string.outOfStock)
                btn_addtoCart!!.setBackgroundColor(resources.getColor(R.color.callClr))
            }

        }
        if (product!!.type.equals("external")) {
            if (product!!.externalUrl.equals("")) {
                btn_addtoCart!!.visibility = View.GONE
                btn_addtoCart!!.text = product!!.buttonText
            } else {
                btn_addtoCart!!.isClickable = true
                btn_addtoCart!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = product!!.buttonText
            }
        }

        val totalReviews = if (productRating?.total_star_ratings != null) {
            productRating!!.total_star_ratings?.toInt()
        } else {
            0
        }
        try{
            // The variation description gets its own web view with the same style rules. An empty,
            // non-null description loads an empty page to clear what was shown before.
            if (product!!.variation_description!=null&&product!!.variation_description!=""){
                webViewvarientDesc!!.visibility= View.VISIBLE
                val settings: WebSettings = webViewvarientDesc!!.settings
                webViewvarientDesc!!.getSettings().setJavaScriptEnabled(true)
                settings.setTextSize(WebSettings.TextSize.SMALLER)

                val cartItemPrice2 = Helper.getPixelsForDp(
                   resources,7)

                var loadingText=""
                loadingText="<html><head>"+"<style>"+"@font-face{font-family: Poppins-Light; src: url('file:///android_asset/fonts/Poppins-Light.ttf');}"+"a{text-decoration:none !important;color: #192f6b;}"+"iframe{width:100% !important; height:auto;}"+"td{max-width: 100% !important; height:auto;}"+"table{max-width: 100% !important; height:auto;}tbody{max-width: 100% !important; height:auto; }"+"img{max-width:100% !important; height:auto}"+"image{max-width: 100%;height:auto}"+"video{max-width: 100% !important;height:auto;}"+"object{max-width: 100% !important;height:auto;}"+"body{ font-family:Poppins-Light!important!important;font-weight: Light;" +
                        "color: #333333;font-size:"+cartItemPrice2+"px !important;}ul{padding-left:15px!important}div{max-width: 100%;height: auto;}"+"</style>"+"</head>" +
                        "<body>"+ product!!.variation_description+"</body></html>"

                webViewvarientDesc!!.loadDataWithBaseURL(null,loadingText,"text/html","UTF-8",null)
                Log.d("webviewHeight", webViewvarientDesc!!.height.toString())

            }else if (product!!.variation_description!=null){
                webViewvarientDesc!!.loadDataWithBaseURL(null,"","text/html","UTF-8",null)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        (if (product!=null)
            product!!.price_
        else
            null)?.let {
            it.isBlank()

        }

    }

    private fun addFreqToCart(){
        // The items chosen in the frequently-bought adapter are attached to the product so the
        // normal cart path adds them with it.
        val frequentlyBoughtProducts= frequentProdListAdapter.frequently_bought_togetherList

        product!!.frequently_bought_together=frequentlyBoughtProducts

        proceedToCart()
    }

    fun showTotalFrequent(total:Double) {
        // Example: price "20" plus 5.5 in extras gives 25.5, shown as the symbol followed by
        // "25.50" from `f`. A null or non-numeric price throws.
        totalAmountForFrequentSection =product!!.price_!!.toFloat()+total
        frequentlyBoughtTotalPrice!!.text =
            Constants.currencySymbol+""+f.format(totalAmountForFrequentSection)
    }

    fun showRemovedFreq(itemPriceRemoved:Double){
        // Starts from `totalAmount`, not from the product price, and adds the removed item's price
        // passed in.
        totalAmountForFrequentSection =totalAmount+itemPriceRemoved
        frequentlyBoughtTotalPrice!!.text =
            Constants.currencySymbol+""+f.format(totalAmountForFrequentSection)

    }

    private var initLayoutParams: ViewGroup.LayoutParams? = null

    private var browse = 0
    private var totalReview_ = 0

    // api
    private var productReviewAPi = ""

    private fun loadRelatedProducts(relatedprodlist: ArrayList<Product>?) {
        // A null list hides both the related heading and the list. A non-null list fills a
        // horizontal `RecyclerView`.
        if (relatedprodlist != null) {

            val adapter = RelatedProductAdapter(this, relatedprodlist)
            relatedProdRV!!.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            relatedProdRV!!.adapter = adapter

        } else {
            relatedProdRV!!.visibility = View.GONE
            text_recently_viewpoduct!!.visibility = View.GONE
        }
    }

    private fun getRelatedProducts() {
        val intent = Intent(this, ProductsActivity::class.java)
        val b = Bundle()
        // Opens the product list with the current product's id under `PRODUCT_ID`, wrapped in the
        // `RELATEDPROD` bundle.
        b.putString(Constants.PRODUCT_ID, product!!.id!!.toString())
        intent.putExtra(Constants.RELATEDPROD, b)
        startActivity(intent)
        Helper.closeKeyboard(this@NewProductDetailsActivity)

    }

    private fun loadReview(productreview: ArrayList<ProductReviews>?) {
        // A null review list makes `!!` throw before anything is shown.
        Log.e("ReviewList", productreview!!.size.toString())

        reviewListView = findViewById(R.id.reviewListView) as RecyclerView?
        ll_seeAllReviews = findViewById(R.id.ll_seeAllReviews) as LinearLayout?
        seeAllReviews_text = findViewById(R.id.seeAllReviews_text) as TextView?
        seereviews = findViewById<TextView?>(R.id.seereviews)
        seereviewsArrow = findViewById<ImageView?>(R.id.seereviewsArrow)

        seereviewsArrow!!.visibility = View.VISIBLE
        seereviews!!.setText(R.string.seeAllReviews)

        // No reviews hides the "see reviews" link at the top.
        if (productreview.size == 0) {
            seereviews!!.visibility = View.GONE
        }

        ll_seeAllReviews!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, AllReviewsActivity::class.java)
            try {
                // Variations are reviewed under their parent product
                val id = product?.parentId?.takeIf { it != 0 } ?: product?.id!!

                val bundle = Bundle()
                bundle.putSerializable(Constants.PRODUCT_RATING, productRating)
                bundle.putString(Constants.PRODUCT_ID, id.toString())
                bundle.putString(Constants.AVERAGE_RATING, product!!.averageRating)
                // The all-reviews screen gets the rating count as text; a null count sends "0".
                bundle.putSerializable(
                    Constants.TotalReviews,
                    (product!!.ratingCount?.toInt() ?: 0).toString()
                )
                intent.putExtra(Constants.EXTRAS, bundle)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            startActivity(intent)
            overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
            Helper.closeKeyboard(this@NewProductDetailsActivity)
        })

        seereviews!!.setOnClickListener(View.OnClickListener {
            val scrollView = findViewById<NestedScrollView>(R.id.scroll_nested)
            // The top link scrolls smoothly over 500 ms to the bottom of the additional
            // information block, where the reviews follow.
            scrollView.smoothScrollTo(0, additionalInfoTable!!.bottom, 500)
        })

        //adapter and listener
        if (productreview != null && productreview.size > 0) {

            // The review request asks for at most 4 reviews, so 4 results mean there may be more.
            // "See all" is shown only then, and hidden for 1 to 3 reviews.
            if (productreview.size <= 3) {
                ll_seeAllReviews!!.visibility = View.GONE

            } else {

                ll_seeAllReviews!!.visibility = View.VISIBLE
                seeAllReviews_text!!.setText(R.string.seeAllReviews)
            }

            val adapter = NewReviewListViewAdapter(productreview, this)
            reviewListView!!.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
            reviewListView!!.adapter = adapter
        } else {
            reviewListView!!.visibility = View.GONE
        }
    }

    private fun calculateRating(ratingIndex: Int): Int {
        // Example: 3 of 12 reviews gives 25. With no reviews the division by zero gives NaN for a
        // 0 index and Infinity otherwise, which `toInt()` turns into 0 and `Int.MAX_VALUE`.
        val cal = (ratingIndex.toDouble() / totalReview_.toDouble()) * 100.0

        return cal.toInt()
    }

    fun startZoomActitvity() {

        Helper.closeKeyboard(this@NewProductDetailsActivity)
        val intent = Intent(this, ZoomActivity::class.java)
        val b = Bundle()
        // The zoom screen opens at the swiped-to page and gets the whole image list, including any
        // variation image placed first.
        b.putSerializable("position", selectedViewPagerPosition)
        b.putSerializable(Constants.IMGLIST, imageArrayList)
        intent.putExtra(Constants.EXTRAS, b)
        startActivity(intent)
    }

    fun convertToHtml(htmlString: String): String {
        // Wraps the text in a CDATA section, e.g. "a<b" becomes "<![CDATA[a<b]]>".
        val str = StringBuilder()
        str.append("<![CDATA[")
        str.append(htmlString)
        str.append("]]>")
        return str.toString()
    }

    override fun onClick(view: View) {
        // `browse` is reset on every click before the view id is checked.
        browse = 0
        when (view.id) {
            // The cart icon follows the same rule as the cart layer's touch handler: close when
            // opened with a "class" extra, otherwise open the cart.
            R.id.backbtn_thisscreen, R.id.cart -> {
                if (intent.getStringExtra("class") != null) {
                    finish()
                } else {
                    startActivity(Intent(this, NewCartActivity::class.java))
                    Helper.closeKeyboard(this@NewProductDetailsActivity)
                }
            }

            R.id.addBothToCartBtn -> {
                addFreqToCart()
            }
        }
    }

    /**
     * Keeps the aspect ratio and makes the longer side equal to `maxSize`. Example: 400×200 with
     * 100 gives ratio 2, so 100×50; 200×400 gives 50×100. A square image takes the else branch, so
     * 100×100.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    fun destroyWebView() {
        try {
            // Puts back the web view's layout parameters kept in `initLayoutParams`; a failure is
            // only printed.
            webViewDesc!!.layoutParams = initLayoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * `NetworkCall` asks for one builder per request URL. Each stored URL is checked in turn for
     * string equality, every match gets a 15 s timeout, and an unknown URL gets null.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        if (apitype == prodDetailApi) {
            return Ion.with(this).load(Const.GET, prodDetailApi).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_FREQUENT) {
            // No method is given for the frequently-bought request, so Ion uses its default, GET.
            return Ion.with(this).load(api!!.API_PRODUCT_DETAILS_FREQUENT).setTimeout(15000)
        } else if (apitype == productReviewAPi) {
            return Ion.with(this).load(Const.GET, productReviewAPi).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {
            // The rating request is scoped to the current product id at the moment the builder is
            // made.
            return Ion.with(this).load(Const.GET, api!!.API_PRODUCT_DETAILS_RATING).addQuery(
                "product_id",
                product?.id.toString()
            ).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RELATED) {
            // Related products are requested with `include=` followed by the comma list from
            // `getValueParam`.
            return Ion.with(this).load(
                Const.GET,
                api!!.API_PRODUCT_DETAILS_RELATED
            ).addQuery(getKeyParam(), getValueParam())
                .setTimeout(15000)
        } else if (apitype == variation_api) {
            // Asks for up to 100 variations in a single page.
            return Ion.with(this).load(Const.GET, variation_api).addQuery(
                "per_page",
                "100"
            ).setTimeout(15000)

        } else {
            return null
        }
    }

    private fun getValueParam(): String {
        // Example: related ids [3,5,3] become "3,5," after removing duplicates and then "3,5" once
        // the trailing comma is dropped. Null or empty ids make `deleteCharAt(-1)` throw, and the
        // catch returns "".
        var value = ""
        product?.relatedIds?.let {
            it.distinct().forEach {
                value += it.toString() + ","
            }
        }
        try {
            val s = StringBuffer(value)
            s.deleteCharAt(s.length - 1)
            value = s.toString()
        } catch (e: Exception) {
        }
        return value
    }

    private var productVariations: Product? = null
    private var productRelated: Product? = null
    private var requestUrl = ""
    private var progress_bar: ProgressBar? = null
    private var bottomProress: ProgressBar? = null
    private var loadingTxt: AppTextViewLight? = null
    private fun startErrorActivity() {
        // Opens the error screen and closes this one, so the product screen is not left behind it.
        val i = Intent(this, ErrorActivity::class.java)
        startActivity(i)
        finish()
    }

    private fun getAPI_PRODUCT_DETAILS_REVIEWS() {
            // The URL with its query is stored so the reply can be recognised; the request asks
            // for 4 reviews of the current product id.
            productReviewAPi = api!!.API_PRODUCT_DETAILS_REVIEWS + "?per_page=4&product_id=" + product?.id
            nc.NetworkAPICall(productReviewAPi, false, Const.GET, JsonObject())
        }

    private fun getAPI_PRODUCT_DETAILS_RELATED() {
            nc.NetworkAPICall(api!!.API_PRODUCT_DETAILS_RELATED, false, Const.GET, JsonObject())
        }

    /**
     * Dispatches each reply by comparing `apitype` with the stored URLs. The detail reply merges
     * into or creates the product and shows it; reviews go to `loadReview`; the rating goes to
     * `loadRating`; related products fill the list; variations are appended and trigger a full
     * refresh. A `JsonParseException` in any branch is reported to Crashlytics and opens the error
     * screen, dropping the rest of that reply.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == this.prodDetailApi) {
            val gson = Helper.getGson(Product::class.java)
            product_modelArrayList = ArrayList()
            try {
                val p = gson.fromJson<Product>(jsonstring.toString(), Product::class.java!!)
                if (p.parentId.toString().isEmpty() && p.parentId != 0) {
                    product_parent_id = p.parentId!!
                }

                // Fields are copied onto the existing product rather than replacing it, so any
                // field not listed here keeps its earlier value; a screen given only an id takes
                // the reply's product whole.
                if (this.product == null) this.product = p
                this.product?.id = p.id
                Log.e("ProductIDDDDDDD", "productDetails" + this.product?.id.toString())
                this.product?.name = p.name ?: ""
                this.product?.slug = p.slug ?: ""
                this.product?.permalink = p.permalink ?: ""
                this.product?.type = p.type ?: ""
                this.product?.status = p.status ?: ""
                this.product?.featured = p.featured
                if (!p.description.equals("")) {
                    this.product?.description = p.description
                }
                if (!p.shortDescription.equals("")) {
                    this.product?.shortDescription = p.shortDescription
                }
                this.product?.sku = p.sku
                this.product?.price_ = p.price_
                this.product?.regularPrice_ = p.regularPrice_
                this.product?.salePrice_ = p.salePrice_
                this.product?.priceHtml = p.priceHtml
                this.product?.onSale = p.onSale
                this.product?.purchasable = p.purchasable
                this.product?.totalSales = p.totalSales
                this.product?.virtual = p.virtual
                this.product?.downloadable = p.downloadable
                this.product?.downloads = p.downloads
                this.product?.downloadLimit = p.downloadLimit
                this.product?.downloadExpiry = p.downloadExpiry

                this.product?.externalUrl = p.externalUrl
                this.product?.buttonText = p.buttonText
                this.product?.taxClass = p.taxClass
                this.product?.taxStatus = p.taxStatus
                this.product?.manage_stock = p.manage_stock
                this.product?.stockQuantity = p.stockQuantity
                this.product?.stock_status = p.stock_status
                this.product?.backorders = p.backorders
                this.product?.backordersAllowed = p.backordersAllowed
                this.product?.backordered = p.backordered
                this.product?.soldIndividually = p.soldIndividually
                this.product?.weight = p.weight
                this.product?.dimensions = p.dimensions
                this.product?.shippingRequired = p.shippingRequired
                this.product?.shippingTaxable = p.shippingTaxable
                this.product?.shippingClass = p.shippingClass
                this.product?.shippingClassId = p.shippingClassId
                this.product?.reviewsAllowed = p.reviewsAllowed
                this.product?.averageRating = p.averageRating
                this.product?.ratingCount = p.ratingCount
                this.product?.relatedIds = p.relatedIds
                this.product?.upsellIds = p.upsellIds
                this.product?.crossSellIds = p.crossSellIds
                this.product?.parentId = p.parentId
                Log.e("ProductIDDDDDDD", "productDetailsParent" + (this.product?.parentId
                        ?: null).toString())

                this.product?.purchaseNote = p.purchaseNote
                this.product?.categories = p.categories
                this.product?.images = p.images
                this.product?.groupedProducts = p.groupedProducts
                this.product?.shippingClassId = p.shippingClassId

                // The list holds the same `product` object, so taking index 0 out again below
                // gives back the merged product.
                product_modelArrayList.add(product!!)
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                startErrorActivity()
                return
            }

            product = product_modelArrayList[0]
            // Starts the screen fill that `getArguments` skipped while only an id was known.
            showProduct()
        } else {
            if (apitype == api!!.API_PRODUCT_DETAILS_FREQUENT) {
                val gson = Helper.getGson(Product::class.java)
                val status = jsonstring.optString(Const.SUCCESS)
                // The frequently-bought reply carries a success flag; any other value passes the
                // reply's message to `ErrorCallBack`.
                if (status == Const.TRUE) {
                    val data = jsonstring.getJSONArray(Const.DATA)
                    val product_freq = ArrayList<Product>()
                    for (i in 0 until data.length()) {
                        try {
                            val product = gson.fromJson<Product>(data.get(i).toString(), Product::class.java!!)

                            product_freq.add(product)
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
                   val productDetail = product_freq[0]
                    progress_bar!!.visibility = View.GONE
                    bottomProress!!.visibility = View.VISIBLE
                    loadingTxt!!.visibility = View.VISIBLE
                } else {
                    val msg = jsonstring.optString(Constants.MESSAGE)
                    ErrorCallBack(msg, apitype)
                }
            } else if (apitype == productReviewAPi) {
                val gson = Helper.getGson(Product::class.java)
                productReviewArrayList = ArrayList<ProductReviews>()
                for (i in 0 until jsonArray.length()) {
                    try {
                        val productrev = gson.fromJson<ProductReviews>(jsonArray.get(i).toString(), ProductReviews::class.java!!)
                        productReviewArrayList.add(productrev)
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
                // The reviews arrive as a top-level JSON array, parsed item by item.
                loadReview(productReviewArrayList)
            } else if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {
                val gson = Helper.getGson(Product::class.java)
                try {
                    productRating = gson.fromJson<ReviewsData>(jsonstring.toString(), ReviewsData::class.java)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                    startErrorActivity()
                    return
                }

                // `productRating` is non-null here, because a parse failure returns before this
                // line.
                loadRating(productRating!!)
            } else if (apitype == api!!.API_PRODUCT_DETAILS_RELATED) {
                val gson = Helper.getGson(Product::class.java)
                // The detail list is replaced by the related items; the detail product itself
                // stays in `product`.
                product_modelArrayList = ArrayList()
                for (i in 0 until jsonArray.length()) {
                    try {
                        productRelated = gson.fromJson<Product>(jsonArray.get(i).toString(), Product::class.java!!)

                        product_modelArrayList.add(productRelated!!)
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
                if (product_modelArrayList.size > 0) {
                    // The related list is filled only when the setting is 1 or unset.
                    if(show_related_bool==1 || show_related_bool==null) loadRelatedProducts(product_modelArrayList)
                }
            } else if (apitype == variation_api) {
                val gson = Helper.getGson(Product::class.java)
                for (i in 0 until jsonArray.length()) {
                    try {
                        productVariations = gson.fromJson<Product>(jsonArray.get(i).toString(), Product::class.java!!)

                        // Variations are appended to the existing list, so a second variation
                        // reply would add them again.
                        productVariationsArrayList.add(productVariations!!)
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

                Log.e("checkselectedID", productVariationsArrayList.size.toString())
                // Order matters. `displayValue` copies the default variation out of the list just
                // filled. `loadProductProperties` then uses the defaults that copy set.
                // `getVariationMatrix` builds the maps the popup needs. The slider is rebuilt last
                // so the variation image that `displayValue` placed first appears.
                displayValue()
                loadProductProperties()
                getVariationMatrix()
                isMatrixAvailable = true
                // The adapter and dots are cleared first because `loadImageSlider` appends dots to
                // the panel.
                viewPager!!.adapter = null
                sliderDotspanel!!.removeAllViews()
                loadImageSlider()
            }
        }

    }

    // Keeps at most 10 recently viewed products, newest first, without duplicates.
    private fun addProductInRecentlyViews() {
        if (product != null) {
            // The database work runs on a worker thread, but `join` below makes the UI thread wait
            // until it ends.
            val thread = Thread {
                val recentlyViewedProducts = AppDataBase.getAppDatabase(getContext())
                    .recentlyViewedDao().getRecentlyViewedProducts()
                if (recentlyViewedProducts != null) {
                    // The stored row is deleted and a new row with the updated list is inserted;
                    // the list is never changed in place in the database.
                    AppDataBase.getAppDatabase(getContext())
                        .recentlyViewedDao().delete(recentlyViewedProducts)
                    val list = recentlyViewedProducts.recentlyViewedProducts
                    if (list != null) {
                        for (i in list.indices) {
                            // Matching is by id only, so viewing a product again moves it to the
                            // front instead of adding a copy. Example: [A, B, C] viewed B gives
                            // [B, A, C].
                            if (list.get(i).id == this.getProduct()!!.id) {
                                list.removeAt(i)
                                break
                            }
                        }
                        // After the duplicate is removed the list holds at most 10 items; when it
                        // holds exactly 10, the tenth is dropped before the new item goes to the
                        // front.
                        if (list.size < 10) {
                            list.add(0, getProduct()!!)
                        } else {
                            list.removeAt(9)
                            list.add(0, getProduct()!!)
                        }

                        val viewedProducts = RecentlyViewedProducts()
                        viewedProducts.recentlyViewedProducts = list

                        AppDataBase.getAppDatabase(getContext())
                            .recentlyViewedDao().insert(viewedProducts)
                    }
                } else {
                    val viewedProducts = RecentlyViewedProducts()
                    val list = ArrayList<Product>()
                    list.add(this.getProduct()!!)

                    viewedProducts.recentlyViewedProducts = list

                    AppDataBase.getAppDatabase(getContext())
                        .recentlyViewedDao().insert(viewedProducts)
                }
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    private fun proceedToCart() {
        // `proceedToCart` blocks the add while the last attribute row still shows "choose an
        // option", naming that attribute in a toast. For a parent variable product it then copies
        // in the variation matching `selectedVariationID` before `validateProduct` decides the
        // cart change.
        Log.e("WhatisText", defValue_)
        Log.e("WhatisTextKey", defKey)
        if (defValue_ == getString(R.string.choose_an_option)) {
            Toast.makeText(this, getString(R.string.choose_option) + " " + defKey, Toast.LENGTH_SHORT)
                .show()
        } else {
            // Applies only while the product is still the parent. After `displayValue` or the
            // popup has copied a variation in, `parentId` is non-zero and the product is added as
            // it is.
            if (product?.type == "variable" && (product?.parentId == 0 || product?.parentId == null)) {
                Log.e("IfMai", "yes")
                idList = selectedVariationID.toString()
                val list =
                    productVariationsArrayList.filter { it.id.toString() == idList }
                if (list.isNotEmpty()) {
                    // The parent id recorded when the variation request was sent is restored, so
                    // the cart entry knows its parent.
                    product?.parentId = product_parent_id
                    product?.id = list.first().id
                    Log.e("ProductIDDDDDDD", "proceedToCart" + list.first().id.toString())
                    product?.price_ = list.first().price_ //Price
                    product?.salePrice_ = list.first().salePrice_ //Sale PRice
                    product?.regularPrice_ = list.first().regularPrice_

                    product?.sku = list.first().sku
                    product?.purchasable = list.first().purchasable
                    product?.virtual = list.first().virtual
                    product?.manage_stock = list.first().manage_stock
                    product?.stockQuantity = list.first().stockQuantity
                    product?.onSale = list.first().onSale
                    product?.stock_status = list.first().stock_status
                    product?.defaultAttribute = list.first().attributes
                    try {
                        var salePrice = list.first().salePrice_?.toDouble()
                        var regularPrice = list.first().regularPrice_?.toDouble()
                        var per_uncut = 100
                        // Example: sale 15 and regular 20 give 100 - 75 = 25, stored as "25". A
                        // missing price throws and keeps the old value.
                        var discount_per_gen = per_uncut - (salePrice!! / regularPrice!! * per_uncut)
                        var d = discount_per_gen
                        var discount_per = d.toInt()
                        product?.ams_product_discount_percentage = discount_per.toString().replace(".0","")

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (list.first().image != null) {
                        // The product's images are cut down to the variation image alone. This is
                        // the same list the slider uses.
                        product?.images?.clear()
                        product?.images?.add(list.first().image!!)
                    }

                    if (list.first().description != null && list.first().description != "") {
                        product?.description = list.first().description
                    }
                    if (list.first().shortDescription != null && list.first().shortDescription != "") {
                        product?.shortDescription = list.first().shortDescription
                    }
                }
            }

            validateProduct()
        }
    }

    lateinit var cartProducts: ArrayList<Product>

    // Adds the current product to the cart when stock and sold-individually rules allow it,
    // then either opens the cart or shows the "product added" bottom sheet.
    private fun validateProduct()
    {
        // Managed stock: an existing cart entry with the same id blocks the add if it is sold
        // individually, and allows it only while its quantity is below `stockQuantity`. A product
        // not yet in the cart needs a stock above 0. Example: stock 3 with quantity 3 in the cart
        // adds nothing and shows nothing. An empty cart skips these checks and always adds.
        val setGetProducts = SharedPreference.getInstance().cartProductsArrayList
        if (product?.manage_stock==true) {
            if (setGetProducts.isNotEmpty()) {
                var productExists = false
                var canBeAdded = false
                var check = false
                val maxQuantity = product?.stockQuantity ?: 0
                for (i in setGetProducts) {
                    if (i.id == product?.id) {
                        Log.e("ProductIDDDDDDD", "localsave" + product?.id.toString())
                        Log.e("ParentKiIdIf", product?.parentId.toString())
                        if (i.soldIndividually == true) {
                            check = true
                        } else if ((i.quantity!!) < (product?.stockQuantity!!))
                            canBeAdded = true
                        productExists = true
                    }
                }
                if(check) {
                    canBeAdded = false
                }
                else if(productExists==false && maxQuantity>0)
                {
                    canBeAdded =true
                }
                // When the add is refused nothing is shown; the screen stays as it is.
                if (canBeAdded) {
                    if(redirect)
                    {
                        cartProducts = SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                // Increments the entry with the same id, or appends the product
                                // with quantity 1 once the last index is reached without a match.
                                // Example: [A(2)] plus A gives [A(3)]; plus B gives [A(2), B(1)].
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        var quant: Int = cartProducts[i].quantity!!
                                        quant = quant + 1
                                        cartProducts[i].quantity = quant
                                        break
                                    } else if (cartProducts.size - 1 == i) {
                                        product!!.quantity = 1
                                        cartProducts.add(product!!)
                                        break
                                    }
                                }
                            } else {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                            // The updated list is written back so the cart screen and the badge
                            // read the new contents.
                            SharedPreference.getInstance().cartProductsArrayList = cartProducts
                        }

                        Log.e("CartRedirect","Log1")

                        val intent = Intent(this@NewProductDetailsActivity, NewCartActivity::class.java)
                        // The cart screen receives the product, and this screen closes so going
                        // back does not return to it.
                        intent.putExtra(ProductsActivity.PRODUCT, product)
                        startActivity(intent)
                        finish()

                    }else
                    {
                        cartProducts = SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        var quant: Int = cartProducts[i].quantity!!
                                        quant = quant + 1
                                        cartProducts[i].quantity = quant
                                        break
                                    } else if (cartProducts.size - 1 == i) {
                                        product!!.quantity = 1
                                        cartProducts.add(product!!)
                                        break
                                    }
                                }
                            } else {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                            SharedPreference.getInstance().cartProductsArrayList = cartProducts
                        }

                        // The badge is refreshed first, then a bottom sheet offers a button,
                        // styled with the store colours, that opens the cart and closes this
                        // screen; the cross only dismisses the sheet.
                        setMarker()
                        val bottomSheet = BottomSheetDialog(this@NewProductDetailsActivity)
                        bottomSheet.setContentView(R.layout.bottom_dialog)
                        val cross = bottomSheet.findViewById<ImageView>(R.id.iv_cross)
                        val snackGoCart = bottomSheet.findViewById<Button>(R.id.snackGoToCart)
                        val cartMessage = bottomSheet.findViewById<TextView>(R.id.cartMessage)
                        cartMessage!!.setText(R.string.productAdded)
                        snackGoCart!!.setText(R.string.view_cart)
                        val buttonbgi = GradientDrawable()
                        buttonbgi.shape = GradientDrawable.RECTANGLE
                        buttonbgi.cornerRadius = 10f
                        buttonbgi.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                        snackGoCart.background = buttonbgi
                        snackGoCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                        snackGoCart.setOnClickListener {
                            run {
                                val intent = Intent(this, NewCartActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        }
                        cross!!.setOnClickListener {
                            overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                            bottomSheet.dismiss()
                        }
                        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                        bottomSheet.show()
                    }
                }

            }
            else
            {
                if(redirect)
                {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    var quant: Int = cartProducts[i].quantity!!
                                    quant = quant + 1
                                    cartProducts[i].quantity = quant
                                    break
                                } else if (cartProducts.size - 1 == i) {
                                    product!!.quantity = 1
                                    cartProducts.add(product!!)
                                    break
                                }
                            }
                        } else {
                            product!!.quantity = 1
                            cartProducts.add(product!!)
                        }
                        SharedPreference.getInstance().cartProductsArrayList = cartProducts
                    }

                    Log.e("CartRedirect","Log2")
                    val intent = Intent(this@NewProductDetailsActivity, NewCartActivity::class.java)
                    intent.putExtra(ProductsActivity.PRODUCT, product)
                    startActivity(intent)
                    finish()
                }
                else
                {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    var quant: Int = cartProducts[i].quantity!!
                                    quant = quant + 1
                                    cartProducts[i].quantity = quant
                                    break
                                } else if (cartProducts.size - 1 == i) {
                                    product!!.quantity = 1
                                    cartProducts.add(product!!)
                                    break
                                }
                            }
                        } else {
                            product!!.quantity = 1
                            cartProducts.add(product!!)
                        }
                        SharedPreference.getInstance().cartProductsArrayList = cartProducts
                    }

                    setMarker()
                    val bottomSheet = BottomSheetDialog(this@NewProductDetailsActivity)
                    bottomSheet.setContentView(R.layout.bottom_dialog)
                    val cross = bottomSheet.findViewById<ImageView>(R.id.iv_cross)
                    val snackGoCart = bottomSheet.findViewById<Button>(R.id.snackGoToCart)
                    val cartMessage = bottomSheet.findViewById<TextView>(R.id.cartMessage)
                    cartMessage!!.setText(R.string.productAdded)
                    snackGoCart!!.setText(R.string.view_cart)
                    val buttonbgi = GradientDrawable()
                    buttonbgi.shape = GradientDrawable.RECTANGLE
                    buttonbgi.cornerRadius = 10f
                    buttonbgi.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                    snackGoCart.background = buttonbgi
                    snackGoCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                    snackGoCart.setOnClickListener {
                        run {
                            val intent = Intent(this, NewCartActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    }
                    cross!!.setOnClickListener {
                        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                        bottomSheet.dismiss()
                    }
                    overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                    bottomSheet.show()

                }
            }

        } else {
            // Without stock management there is no quantity limit. Only a same-id entry marked
            // sold individually blocks the add; otherwise the same add-or-increment step runs,
            // e.g. [A(5)] plus A gives [A(6)].
            if(setGetProducts.isNotEmpty())
            {
                var productExists=false
                for (i in setGetProducts) {
                    if (i.id == product?.id) {
                        Log.e("ProductIDDDDDDD", "localelse" + product?.id.toString())
                        Log.e("ParentKiIdElse", product?.parentId.toString())
                        if (i.soldIndividually == true) {
                            productExists = true
                        }
                    }
                }

                if(productExists==false)
                {
                    if(redirect)
                    {
                        cartProducts = SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        var quant: Int = cartProducts[i].quantity!!
                                        quant = quant + 1
                                        cartProducts[i].quantity = quant
                                        break
                                    } else if (cartProducts.size - 1 == i) {
                                        product!!.quantity = 1
                                        cartProducts.add(product!!)
                                        break
                                    }
                                }
                            } else {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                            SharedPreference.getInstance().cartProductsArrayList = cartProducts
                        }

                        Log.e("CartRedirect","Log3")
                        val intent = Intent(this@NewProductDetailsActivity, NewCartActivity::class.java)
                        intent.putExtra(ProductsActivity.PRODUCT, product)
                        startActivity(intent)
                        finish()
                    }
                    else
                    {
                        cartProducts = SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        var quant: Int = cartProducts[i].quantity!!
                                        quant = quant + 1
                                        cartProducts[i].quantity = quant
                                        break
                                    } else if (cartProducts.size - 1 == i) {
                                        product!!.quantity = 1
                                        cartProducts.add(product!!)
                                        break
                                    }
                                }
                            } else {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                            SharedPreference.getInstance().cartProductsArrayList = cartProducts
                        }

                        setMarker()
                        val bottomSheet = BottomSheetDialog(this@NewProductDetailsActivity)
                        bottomSheet.setContentView(R.layout.bottom_dialog)
                        val cross = bottomSheet.findViewById<ImageView>(R.id.iv_cross)
                        val snackGoCart = bottomSheet.findViewById<Button>(R.id.snackGoToCart)
                        val cartMessage = bottomSheet.findViewById<TextView>(R.id.cartMessage)
                        cartMessage!!.setText(R.string.productAdded)
                        snackGoCart!!.setText(R.string.view_cart)
                        val buttonbgi = GradientDrawable()
                        buttonbgi.shape = GradientDrawable.RECTANGLE
                        buttonbgi.cornerRadius = 10f
                        buttonbgi.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                        snackGoCart.background = buttonbgi
                        snackGoCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                        snackGoCart.setOnClickListener {
                            run {
                                val intent = Intent(this, NewCartActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        }
                        cross!!.setOnClickListener {
                            overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                            bottomSheet.dismiss()
                        }
                        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                        bottomSheet.show()

                    }

                }

            } else
            {
                if(redirect)
                {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    var quant: Int = cartProducts[i].quantity!!
                                    quant = quant + 1
                                    cartProducts[i].quantity = quant
                                    break
                                } else if (cartProducts.size - 1 == i) {
                                    product!!.quantity = 1
                                    cartProducts.add(product!!)
                                    break
                                }
                            }
                        } else {
                            product!!.quantity = 1
                            cartProducts.add(product!!)
                        }
                        SharedPreference.getInstance().cartProductsArrayList = cartProducts
                    }

                    Log.e("CartRedirect","Log4")
                    val intent = Intent(this@NewProductDetailsActivity, NewCartActivity::class.java)
                    intent.putExtra(ProductsActivity.PRODUCT, product)
                    startActivity(intent)
                    finish()
                }
                else
                {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    var quant: Int = cartProducts[i].quantity!!
                                    quant = quant + 1
                                    cartProducts[i].quantity = quant
                                    break
                                } else if (cartProducts.size - 1 == i) {
                                    product!!.quantity = 1
                                    cartProducts.add(product!!)
                                    break
                                }
                            }
                        } else {
                            product!!.quantity = 1
                            cartProducts.add(product!!)
                        }
                        SharedPreference.getInstance().cartProductsArrayList = cartProducts
                    }

                    setMarker()
                    val bottomSheet = BottomSheetDialog(this@NewProductDetailsActivity)
                    bottomSheet.setContentView(R.layout.bottom_dialog)
                    val cross = bottomSheet.findViewById<ImageView>(R.id.iv_cross)
                    val snackGoCart = bottomSheet.findViewById<Button>(R.id.snackGoToCart)
                    val cartMessage = bottomSheet.findViewById<TextView>(R.id.cartMessage)
                    cartMessage!!.setText(R.string.productAdded)
                    snackGoCart!!.setText(R.string.view_cart)
                    val buttonbgi = GradientDrawable()
                    buttonbgi.shape = GradientDrawable.RECTANGLE
                    buttonbgi.cornerRadius = 10f
                    buttonbgi.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                    snackGoCart.background = buttonbgi
                    snackGoCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                    snackGoCart.setOnClickListener {
                        run {
                            val intent = Intent(this, NewCartActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    }
                    cross!!.setOnClickListener {
                        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                        bottomSheet.dismiss()
                    }
                    overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                    bottomSheet.show()

                }
            }

        }

    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        try {

            Log.e("ERROR",jsonstring)
            jsonstring.equals("No internet connection")
            // Without the product there is nothing to show, so the error screen is opened.
            if (apitype == prodDetailApi && product == null) {
                startErrorActivity()
                return
            }
            // A failed rating request is followed by a reviews request only when `isreviewsenable`
            // is true, and a failed reviews request starts the related request, so one failure
            // does not stop the sections after it. Other failures are only logged.
            if(apitype == api!!.API_PRODUCT_DETAILS_RATING) {
                if(isreviewsenable)
                {
                    getAPI_PRODUCT_DETAILS_REVIEWS()
                }
            }
            if (apitype == productReviewAPi) {
                getAPI_PRODUCT_DETAILS_RELATED()
            }
            if ((SharedPreference.getInstance().selectedStore ?:StoreData()).theme != null) {
                val disableLoginSignup = ((((SharedPreference.getInstance().selectedStore ?:StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module
                if (disableLoginSignup != null) {
                    disableLoginSignup.toInt()
                }
            }

        } catch (e: Exception) {

        }
    }

// This file shows part 16 of 17 of NewProductDetailsActivity. This part handles the
// product variation popup menu: it shows the value choices, applies the chosen value,
// finds the matching variation and refreshes the product details and image slider.
// Members used here and declared in other parts:
//   internal val productVariationsArrayList: ArrayList<Product>
//   internal val imageArrayList: ArrayList<Image>
//   internal var product_modelArrayList: ArrayList<Product>
//   var variationimageposition: Int
//   var variationimageenable: Boolean
//   private fun displayValue()
//   private fun loadImageSlider()
//   private fun startErrorActivity()
    internal var selectedValue: View? = null
    /**
     * Menu choices for the value view last tapped, filled by the `addProperty` listeners just
     * before `showPopMenu` runs.
     */
    internal lateinit var valueList: ArrayList<String>

    /**
     * Reset to false at the start of each menu choice.
     */
    private var combination_found = false

    /**
     * Menu items are added only when `v` is the view recorded in `selectedValue`. A choice updates
     * the row text, replaces that attribute in `defaultAttribute`, and looks for the first
     * variation whose map agrees with every chosen option. When one is found, its fields are
     * copied into `product`, its image is moved to the front, and the slider and `displayValue`
     * are refreshed.
     */
    fun showPopMenu(v: View) {
        selectedView = v
        // The themed wrapper makes the popup use `popupMenuStyle` instead of the activity's theme.
        val wrapper = ContextThemeWrapper(this, R.style.popupMenuStyle) as Context
        val popup = PopupMenu(wrapper, v)
        if (selectedValue != null && v.id == selectedValue!!.id) {

            if (valueList.size > 0) {
                for (itm in 0 until valueList.size) {
                    popup.menu.add(valueList[itm])
                }
            }
        }
        popup.setOnMenuItemClickListener { item ->
            combination_found = false
            product?.userSelectionList = ArrayList()

            if (valueList.size > 0 && this@NewProductDetailsActivity.selectedValue != null && v.id == this@NewProductDetailsActivity.selectedValue!!.id) {
                for (itm in valueList.indices) {
                    if (valueList[itm].equals(item.title)) {
                        (v as TextView).text = valueList[itm]
                        for (k in 0 until tableLayout!!.childCount) {
                            // Identity comparison finds the row that owns the tapped value view,
                            // to read the attribute name shown in that row.
                            if (tableLayout!!.getChildAt(k).findViewById<View>(R.id.value) != null && tableLayout!!.getChildAt(k).findViewById<View>(R.id.value) === v) {
                                val keyTextView = tableLayout!!.getChildAt(k).findViewById<TextView>(R.id.key)
                                var k1 = keyTextView.text.toString()
                                var v1 = v.text.toString()
                                Log.e("WhatisText","AfterChange"+v.text.toString())
                                // Recorded so `proceedToCart` no longer sees "choose an option"
                                // once a real value has been picked in the last row.
                                defValue_ = v1.toString()

                                var attributeArrayList = ArrayList<Attribute>()

                                product?.userSelectionList?.add(v1)

                                if (product?.defaultAttribute == null) {
                                    product?.defaultAttribute = ArrayList();
                                } else {
                                    // The entries may be a variation's own attributes; the picked
                                    // one is replaced below, never changed in place.
                                    attributeArrayList = product?.defaultAttribute as ArrayList<Attribute>
                                }

                                var modifiedList = ArrayList<Attribute>()
                                var isSet = true;
                                for (attribute in attributeArrayList) {
                                    if (attribute.name == k1) {
                                        // Example: defaults [Color=Red, Size=M] and the choice
                                        // Size=S give [Color=Red, Size=S]. A key not yet present
                                        // is appended by the block below.
                                        modifiedList.add(Attribute().apply { name = k1; option = v1 })
                                        isSet = false;
                                    } else {
                                        modifiedList.add(attribute)
                                    }
                                }

                                if (isSet) {
                                    var attribute = Attribute()
                                    attribute.name = k1;
                                    attribute.option = v1;
                                    modifiedList.add(attribute);
                                }

                                product!!.defaultAttribute = modifiedList

                                // Cleared so that `idList` stays empty when no variation fits the
                                // new combination.
                                idList = ""
                                var variationList = ArrayList<Map<String, Any>>()
                                if (variationMapList != null) {
                                    for (variationMap in variationMapList!!) {
                                        Log.e("AfterVariationCahnge",variationMap.toString())
                                        var isEqual = true;
                                        for (attribute in modifiedList) {
                                            // An attribute missing from a variation's map does not
                                            // rule it out. Only letters and digits are compared
                                            // and case is kept, so "red" does not match "Red",
                                            // while "Light-Blue" matches "LightBlue".
                                            if (variationMap.get(attribute.name) != null) {

                                                var varmapString =
                                                    (variationMap.get(attribute.name) as String).filter { it.isLetterOrDigit() };
                                                var choseString =
                                                    attribute.option?.filter { it.isLetterOrDigit() };

                                                if (varmapString != choseString) {
                                                    isEqual = false;
                                                    break;
                                                }
                                            }
                                        }
                                        if (isEqual) {

                                            variationList.add(variationMap)
                                        }
                                    }
                                }

                                if (variationList.isNotEmpty()) {
                                    // The first variation map that fits supplies the id.
                                    idList = variationList.first().get("id") as String;
                                    try {
                                        var selectedProduct: Product? = null
                                        product_modelArrayList = ArrayList()

                                        // The last variation whose id matches the chosen combination wins
                                        val variationId = idList.toInt()
                                        if (!productVariationsArrayList.isNullOrEmpty()) {
                                            for (variation in productVariationsArrayList) {
                                                if (variation.id == variationId) {
                                                    selectedProduct = variation
                                                }
                                            }
                                        }

                                        if (selectedProduct != null) {
                                            product?.defaultAttribute = selectedProduct.attributes

                                            try {
                                                // Any earlier entry with the same source is removed
                                                // before the image is put first, e.g. [P, V, Q] with
                                                // image V becomes [V, P, Q]. A variation without an
                                                // image throws, and the list is left as it was.
                                                val variationImage = selectedProduct.image!!
                                                imageArrayList.removeAll { it.src == variationImage.src }
                                                imageArrayList.add(0, variationImage)
                                            } catch (e: Exception) {

                                            }

                                            product?.id = selectedProduct.id
                                            // `selectedVariationID` follows the choice, so a later
                                            // `proceedToCart` or `displayValue` looks up this same
                                            // variation.
                                            selectedVariationID = selectedProduct.id!!

                                            Log.e(
                                                "ProductIDDDDDDD",
                                                "variationChange" + product?.id.toString()
                                            )

                                            product?.featured = selectedProduct.featured;

                                            if (selectedProduct.description?.isBlank() == false) {
                                                product?.description = selectedProduct.description;
                                            }
                                            if (selectedProduct.shortDescription?.isBlank() == false) {
                                                product?.shortDescription =
                                                        selectedProduct.shortDescription;
                                            }
                                            product?.sku = selectedProduct.sku;
                                            product?.catalogVisibility =
                                                    selectedProduct.catalogVisibility;
                                            product?.price_ = selectedProduct.price_;
                                            product?.regularPrice_ = selectedProduct.regularPrice_;
                                            product?.salePrice_ = selectedProduct.salePrice_;
                                            product?.onSale = selectedProduct.onSale;
                                            product?.purchasable = selectedProduct.purchasable;
                                            product?.virtual = selectedProduct.virtual;
                                            product?.manage_stock = selectedProduct.manage_stock;
                                            product?.stockQuantity = selectedProduct.stockQuantity;
                                            product?.stock_status = selectedProduct.stock_status;
                                            // Taking the variation's `parentId` makes the product
                                            // a variation from here on, so `displayValue` and
                                            // `proceedToCart` skip their default-variation copy.
                                            product?.parentId = selectedProduct.parentId;

                                            val selectedProductList =
                                                productVariationsArrayList.filter {
                                                    it.id.toString() == "${selectedVariationID}"
                                                }

                                            // Looks up the same id in the same list as
                                            // `selectedProduct`, so the result is that variation's
                                            // attributes and `first()` always has an element.
                                            product?.defaultAttribute =
                                                    selectedProductList.first().attributes
                                            product?.shippingClassId =
                                                    selectedProduct.shippingClassId;

                                            try {
                                                // Example: sale 30 and regular 40 give 100 - 75 =
                                                // 25, stored as "25". A missing sale price throws
                                                // and the previous percentage stays.
                                                var discountsale = (100.0 - ((selectedProduct.salePrice_!!.toDouble() / selectedProduct.regularPrice_!!.toDouble()) * 100));
                                                var productSale_ = discountsale.toInt();
                                                product?.ams_product_discount_percentage =
                                                        productSale_.toString().replace(".0", "")

                                            } catch (e: java.lang.Exception) {
                                                e.printStackTrace();
                                            }

                                            // Because the image was just moved to the front, the
                                            // match is normally found at index 0. Any extra dots
                                            // this inner `loadImageSlider` call adds are cleared
                                            // by the rebuild below.
                                            for ((i, item) in imageArrayList.withIndex()) {
                                                if (item.src == selectedProduct.image?.src) {

                                                    Log.e("getpostion ", i.toString())
                                                    variationimageposition = i
                                                    variationimageenable = true
                                                    loadImageSlider()
                                                }
                                            }

                                            product_modelArrayList.add(product!!)
                                        }
                                    } catch (e: JsonParseException) {
                                        e.printStackTrace();
                                        Crashlytics.setString("requestUrl", requestUrl);
                                        Crashlytics.setString("request", request);
                                        Crashlytics.setString(
                                            "reason",
                                            e.message + "---->" + e.cause
                                        );
                                        Crashlytics.logException(e);
                                        startErrorActivity();
                                    }
                                    // The adapter and dots are cleared before the final rebuild so
                                    // the dot row matches the new image order.
                                    viewPager!!.adapter = null;
                                    sliderDotspanel!!.removeAllViews();

                                    loadImageSlider()
                                    // With `parentId` now set, `displayValue` skips its
                                    // default-variation copy and only refreshes price, badge,
                                    // stock, button and descriptions from the copied fields.
                                    displayValue();
                                }
                            }
                        }
                    }
                }
            }
            // Returning true marks the menu click as handled.
            true
        }
        // The items of `comment_menu` are inflated after the value items and appear below them.
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    /**
     * Scratch map reused by `getVariationMatrix` for the variation being built.
     */
    private lateinit var variationMap: MutableMap<String, Any>
    /**
     * One map per variation: "id" maps to the id text, and each variation attribute name maps to
     * its option. It stays null until the variation reply, so an earlier tap finds no variations
     * and offers the attribute's full option list.
     */
    private var variationMapList: ArrayList<MutableMap<String, Any>>? = null

    companion object {
        /**
         * Divides by the density relative to 160 dpi, e.g. 300 px at 480 dpi gives 300 / 3 = 100
         * dp.
         */
        fun convertPixelsToDp(px: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            return px / (metrics.densityDpi /
                    160f)
        }

        /**
         * Readable from other classes but can be changed only here.
         */
        var VIEW_NAME_HEADER_IMAGE: String = "detail:header:image"
            private set
        var VIEW_NAME_HEADER_TITLE: String = "detail:header:title"
            private set
        lateinit var IMAGE_URL: String
    }

    inner class UlTagHandler : Html.TagHandler {
        /**
         * Ends a list with a line break and starts each list item on a new line with a tab and a
         * bullet; the `StyleSpan` created here is not applied to the output.
         */
        override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
            val bold = StyleSpan(Typeface.BOLD)
            if (tag == "ul" && !opening) output.append("\n")
            if (tag == "li" && opening) output.append("<b> \n\t\u2022 </b>")
        }
    }

    private fun getVariationMatrix() {
        try {
            // Only attributes marked for variations become map keys. A null attribute list makes
            // the cast fail, and the catch leaves `variationMapList` as it was before the call.
            val onlyVariations = product?.attributes?.filter { s -> s.variation == true } as ArrayList<Attribute>

            variationMapList = ArrayList<MutableMap<String, Any>>()
            for (productVaritation in productVariationsArrayList) {
                variationMap = mutableMapOf()
                variationMap["id"] = productVaritation.id.toString()
                for (varitation in onlyVariations) {
                    for (insideVariation in productVaritation.attributes!!) {
                        if (insideVariation.name == varitation.name) {
                            // Example: variation 11 with Color=Red and Size=S, where the product
                            // varies by Color and Size, gives
                            // {"id":"11","Color":"Red","Size":"S"}. Names must match exactly, and
                            // a null option throws.
                            variationMap[insideVariation.name.toString()] = insideVariation.option!!
                        }
                    }
                }
                variationMapList?.add(variationMap)

            }
            variationMapList?.forEach {
                Log.e("RRRR", it.toString())

            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    private fun loadRating(productRating: ReviewsData) {
        // The bar and the value text come from `product.averageRating`, which must be numeric;
        // null makes `!!` throw.
        ratingrectionbar!!.rating = product?.averageRating?.toFloat()!!
        // A rating of 0 or less shows "0.0" and hides the reviews heading. Otherwise the rating is
        // shown as a decimal, e.g. "4.5".
        if (product?.averageRating?.toFloat()!! <= 0.0) {
            val rvratingcell = findViewById<RelativeLayout>(R.id.rvrating_cell)
            rvratingcell.visibility = View.VISIBLE
            reviews_text!!.visibility = View.GONE
            ll_uperreviewsection!!.visibility = View.VISIBLE
            text_ratingvalue!!.text = "0.0"
        } else {
            val rvratingcell = findViewById<RelativeLayout>(R.id.rvrating_cell)
            rvratingcell.visibility = View.VISIBLE
            reviews_text!!.visibility = View.VISIBLE
            ll_uperreviewsection!!.visibility = View.VISIBLE
            text_ratingvalue!!.text = product?.averageRating?.toDouble().toString().replace(",", ".")
        }
    }

    // Builds the default attribute selection when the product has none yet
    private fun loadselectedAttrubute() {
        // For each attribute the first option is taken as its selection, and the list is stored on
        // the product only when the first attribute is a variation attribute.
        // `selected_attributes!!` is read before the null check, so a null list throws.
        if (product!!.selected_attributes!!.size == 0 || product!!.selected_attributes == null) {
            product!!.selected_attributes = ArrayList()
            selected_attribute = ArrayList()
            if (product!!.attributes!!.isNotEmpty() && product!!.attributes!![0].variation == true) {

                product?.attributes?.filter { s -> s.variation == true }?.forEach { value ->
                    val obj = Attribute()

                    product?.defaultAttribute?.forEach { attribute ->
                        if (value.name!!.lowercase(Locale.getDefault()) == attribute.name!!.lowercase(Locale.getDefault())) {

                            obj.name = value.name
                            obj.option = value.options!![0]
                            obj.slug = value.slug
                            obj.options = value.options

                            selected_attribute.add(obj)
                        } else {
                            obj.name = value.name
                            obj.option = value.options!![0]
                            obj.slug = value.slug
                            obj.options = value.options
                            selected_attribute.add(obj)
                        }
                    }

                    if (product!!.defaultAttribute.isNullOrEmpty()) {
                        obj.name = value.name
                        obj.option = value.options!![0]

                        selected_attribute.add(obj)
                    }
                }

                product!!.attributes!!.forEach { value ->
                    val obj = Attribute()
                    if (product?.defaultAttribute != null) {
                        for (attribute in product!!.defaultAttribute!!) {
                            if (value.name!!.lowercase(Locale.getDefault()) == attribute.name!!.lowercase(Locale.getDefault())) {
                                obj.name = value.name
                                obj.option = value.options!![0]
                                obj.slug = value.slug
                                obj.options = value.options
                                selected_attribute.add(obj)
                                break
                            }
                        }

                        if (product!!.defaultAttribute!!.size == 0) {
                            obj.name = value.name
                            if (!value.options.isNullOrEmpty()) {
                                obj.option = value.options!![0]
                            }
                            selected_attribute.add(obj)

                        }
                    }
                }

                product!!.selected_attributes = selected_attribute
            }
        }
    }

    private fun getKeyParam(): String {
        // Query key paired with `getValueParam` in the related products request.
        return "include"
    }
}
