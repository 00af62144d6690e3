/*
 * Shows one store product and lets the user pick a variation and add it to a cart kept in
 * SharedPreference. The activity starts from a Product passed in the intent bundle and draws what
 * it already holds. It then asks NetworkCall for ratings, reviews, related products and
 * variations; getAPIB and SuccessCallBack both pick their branch by comparing the request's URL
 * string with fields such as productReviewAPi and variation_api. For variable products the
 * variation list is turned into per-variation maps by getVariationMatrix, and each attribute row
 * opens a popup menu built from those maps. A pick copies the matching variation's id, prices and
 * stock into the shared product field and redraws the screen. Add-to-cart goes from onClick
 * through proceedToCart to validateProduct, and each viewed product is also written to a
 * recently-viewed list in the Room database.
 */
package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import android.content.BroadcastReceiver
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.CustomViews.AppTextViewSemiBold
import com.obvomex.app14319.CustomViews.CustomListView
import com.obvomex.app14319.CustomViews.FrequentProdListAdapter
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ProductReviews
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.ViewPagerAdapter
import java.text.NumberFormat
import java.util.ArrayList
import java.util.List
import java.util.Timer
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.animation.AnimationUtils
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.newactivity.Activity_WriteAReview
import com.google.gson.JsonObject
import java.util.Locale
import android.os.Build
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.bumptech.glide.Glide
import android.transition.Transition
import androidx.core.content.ContextCompat
import android.text.TextUtils
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.obvomex.app14319.CustomViews.ExpandableTextView
import android.graphics.Paint
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app14319.CustomViews.RelatedProductAdapter
import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Vibrator
import android.widget.Toast
import com.obvomex.app14319.Utils.GetFilePath
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import android.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONObject
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import java.util.Collections
import com.obvomex.app14319.ModelClasses.RecentlyViewedProducts
import com.obvomex.app14319.RoomDatabase.AppDataBase
import java.io.IOException
import java.io.Serializable
import android.graphics.Typeface
import android.text.Editable
import android.text.style.StyleSpan
import org.xml.sax.XMLReader

// Product details screen: product info, variations, reviews, frequently bought and related
// products, and cart actions.
class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    /**
     * Rows for the "additional information" card; addPropertyForAdditionalInfo appends one
     * inflated row here per visible attribute, and nothing in this class removes them.
     */
    internal lateinit var additionalInfoTable: LinearLayout

    lateinit var userSelectionObjList: ArrayList<String>
    /**
     * Value view of the attribute row the user last tapped. The row click listeners in addProperty
     * set it, and showPopMenu only fills and handles its menu when the anchor view's id equals
     * this view's id.
     */
    private var selectedValue: View? = null
    /**
     * Price of the current product plus every frequently-bought item, set by loadFrequentProducts;
     * showRemovedFreq adds its argument to this base rather than to the running section total.
     */
    internal var totalAmount:Float = 0.toFloat()

    /**
     * Id used to build the product-details URL: the parent id when the product handed in is a
     * variation (parentId not 0), otherwise the product's own id.
     */
    private var productid: Int = 0
    /**
     * Created in getArguments with this activity as both context and callback, before setUiColor
     * runs, because setUiColor already issues the related and reviews requests through it.
     */
    lateinit var nc: NetworkCall
    private var productSku: AppTextViewMedium? = null
    internal lateinit var descCnsLay: RelativeLayout
    /**
     * One ImageView per slider page, rebuilt by every loadImageSlider call; the page listener
     * resets all of them to the inactive drawable and then marks the selected index.
     */
    lateinit var dots: Array<ImageView?>
    lateinit var searchEditText: EditText
    lateinit var searchEditTextLay: LinearLayout
    lateinit var search: ImageView
    lateinit var cart: ImageView
    private var ll_seeAllReviews: LinearLayout? = null
    private var ll_writeReview: LinearLayout? = null
    private var reviewListView: View? = null
    /**
     * Reset to an empty list at the start and again at the end of loadProductProperties.
     */
    lateinit var variableProperties: ArrayList<String>
    private var text_recently_viewpoduct: TextView? = null
    private var productDataLay: LinearLayout? = null
    private var bottomProress: ProgressBar? = null
    private var reviewRatingLay: CardView? = null
    private var webViewDesc: WebView? = null
    /**
     * Height last measured by the pre-draw listener in addFullDesc; once the page has finished
     * loading it becomes the fixed height of the description web view.
     */
    private var webViewHeight: Float = 0f
    /**
     * Last variation parsed in the variation response loop; each parsed variation is also appended
     * to productVariationsArrayList.
     */
    private var productVariations: Product? = null
    /**
     * Scratch list reused by several paths: the detail response and a popup pick put the updated
     * product at index 0 and read it back into product, and the related response fills it with
     * related products.
     */
    lateinit var product_modelArrayList: ArrayList<Product>
    lateinit var closeSearch: ImageView
    private var webViewvarientDesc: WebView? = null
    internal lateinit var productImage: ImageView
    internal lateinit var viewPager: ViewPager
    lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Bound in getArguments rather than initViews because setUiColor, which getArguments calls,
     * already animates and colors it.
     */
    private var btn_addtoCart: Button? = null
    private var progress_bar: ProgressBar? = null
    /**
     * Page count taken from the slider adapter; the dot loops run over 0 until this value.
     */
    private var dotscount: Int = 0
    private var prodRating: RatingBar? = null
    private var prodReviewCount: AppTextViewRegular? = null
    internal lateinit var addToCart: AppTextViewMedium
    private var productName: TextView? = null
    private var poweredImage: ImageView? = null
    internal lateinit var saleLabel: AppTextViewSemiBold
    internal lateinit var offLabel: AppTextViewSemiBold
    private var productPrice: TextView? = null
    private var productDiscountPrice: TextView? = null
    /**
     * Per-star counts parsed from the rating response. loadRating draws the bars from it,
     * getAllReviews forwards it, and getProductBasicInfo reads total_star_ratings to choose
     * whether the review count label shows.
     */
    private var productRating: ReviewsData? = null
    internal lateinit var sliderDotspanel: LinearLayout
    private var priceLay: RelativeLayout? = null
    private var averageRatingLay: RelativeLayout? = null
    private var productRelated: Product? = null
    internal lateinit var attributeConsLay: CardView
    internal var description: String? = null
    internal var title: String? = null

    lateinit var imageArrayList: ArrayList<Image>
    internal lateinit var additionalLay: CardView
    private var stockStatus: TextView? = null

    private var relatedProdRV: RecyclerView? = null
    /**
     * Parent product id kept so proceedToCart can restore parentId after product.id has been
     * replaced by a variation id. callProductVariationApi sets it.
     */
    private var product_parent_id = 0
    private var currentProdName: AppTextViewRegular? = null
    private var currentProdImg: ImageView? = null
    private var mNetworkReceiver: BroadcastReceiver? = null
    private var frequentProdList: CustomListView? = null
    /**
     * Every variation returned for the parent product. It is assigned only when the variation
     * response arrives, so code that reads it (row building for cart-opened products, the
     * add-to-cart checks, popup picks) relies on that response having come first.
     */
    internal lateinit var productVariationsArrayList: ArrayList<Product>
    private var frequentlyConsLay: CardView? = null
    /**
     * Which file slot an image result fills: 1, 2 or 3 pick file1/image1Path, file2/image2Path or
     * file3/image3Path; any other value fills none. onClick sets it to 0.
     */
    private var browse: Int = 0
    lateinit var productReviewArrayList: ArrayList<ProductReviews>
    internal lateinit var saleRelate: RelativeLayout
    lateinit var imageUrls: ArrayList<String>
    private var mCurrentPosition: Int = 0
    /**
     * Full reviews URL built by getAPI_PRODUCT_DETAILS_REVIEWS. The same string is the key
     * getAPIB, SuccessCallBack and ErrorCallBack compare against, so it must not be rebuilt
     * between the request and its answer.
     */
    private var productReviewAPi = ""
    internal lateinit var cartLay: FrameLayout
    internal lateinit var cartProducts: ArrayList<Product>
    lateinit var totalRating: AppTextViewRegular
    private var totalReview: AppTextViewRegular? = null
    /**
     * Largest single star count found by loadRating. calculateRating divides by it, so the most
     * common star fills its bar to 100.
     */
    private var totalReview_: Int = 0
    private var total_sum: Float = 0f
    private var fiveStarProgressBar: ProgressBar? = null
    private var fiveStarReviewCount: AppTextViewRegular? = null
    private var fourStarProgressBar: ProgressBar? = null
    private var fourStarReviewCount: AppTextViewRegular? = null
    private var threeStarProgressBar: ProgressBar? = null
    private var threeStarReviewCount: AppTextViewRegular? = null
    private var twoStarProgressBar: ProgressBar? = null
    private var twoStarReviewCount: AppTextViewRegular? = null
    private var oneStarProgressBar: ProgressBar? = null
    private var oneStarReviewCount: AppTextViewRegular? = null
    private var fullDescConsLay: CardView? = null
    private var expandCollapseFullDesc: AppTextViewMedium? = null
    lateinit var fadedLayFullDesc: LinearLayout
    private var expandCollapseShortDesc: AppTextViewMedium? = null
    lateinit var fadedLayShortDesc: LinearLayout
    private var rating_reviewLay: RelativeLayout? = null
    /**
     * Frequently-bought items with default attribute choices filled in by
     * loadSelectedAttributeForFrequentProd; this list is also stored on
     * product.frequently_bought_together.
     */
    private var frequently_bought_together: ArrayList<Product>? = null
    private var ll_stockstatus: LinearLayout? = null

    internal lateinit var marker: TextView
    private var poweredRel: RelativeLayout? = null
    private var addBothToCartBtn: AppTextViewMedium? = null
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    /**
     * Section total after the user adds or removes frequently-bought items, recomputed by
     * showTotalFrequent and showRemovedFreq.
     */
    private var totalAmountForFrequentSection: Double = 0.0
    lateinit var frequentProdListAdapter: FrequentProdListAdapter

    /**
     * Bitmap decoded from the last gallery or camera result; scaled holds its copy whose longer
     * side is 200 px.
     */
    lateinit var mainImage: Bitmap
    lateinit var scaled: Bitmap

    /**
     * Anchor view of the most recent popup menu.
     */
    lateinit var selectedView: View
    lateinit var viewProductRow: View
    lateinit var viewTreeObserver: ViewTreeObserver
    internal lateinit var snackLinearLayout: RelativeLayout
    internal lateinit var snackText: AppTextViewSemiBold
    internal lateinit var snackGoToCart: AppTextViewSemiBold
    internal lateinit var tableLayout: TableLayout
    internal lateinit var valueList: ArrayList<String>
    /**
     * Singleton from API.getInstance. Its URL fields serve both as request targets and as the keys
     * that getAPIB and SuccessCallBack compare incoming apitype strings with.
     */
    private var api: API? = null
    /**
     * Product-details URL, API_PRODUCT_DETAILS followed by productid (productid 42 gives that base
     * plus "42"); it stays empty until productDetailsapi builds it.
     */
    private var prodDetailApi: String = ""
    /**
     * Variations URL: API_PRODUCT_VARIATION, then the parent id, then "/variations". A parent id
     * of 42 yields the base plus "42/variations".
     */
    private var variation_api: String = ""
    /**
     * Working list for loadselectedAttrubute; the de-duplicated result is copied into
     * product.selected_attributes.
     */
    lateinit var selected_attribute: MutableList<Attribute>
    private var baseStyle: BaseStyle? = null
    /**
     * Map for a single variation while getVariationMatrix builds it; a new map is created for each
     * variation.
     */
    private lateinit var variationMap: MutableMap<String, Any>
    /**
     * One map per variation: key "id" holds the variation id as a string, and each variation
     * attribute the variation sets maps its name to the option. Example: {id=101, Color=Red,
     * Size=M}. addProperty, showPopMenu and getDefaultProductId search these maps.
     */
    private var variationMapList: ArrayList<Map<String, Any>>? = null
    /**
     * Becomes true once getVariationMatrix has run for the variation response.
     */
    private var isMatrixAvailable: Boolean = false
    /**
     * Reset to false at the start of every popup menu pick.
     */
    private var combination_found: Boolean = false
    /**
     * Variation the screen refers to. It is the incoming product's id when that product is a
     * variation, else its ams_default_variation_id, else 0. showPopMenu updates it, and
     * getToChangeProductData and proceedToCart look the variation up by it.
     */
    private var selectedVariationID: Int = 0
    /**
     * Slider page currently shown; startZoomActitvity passes it so the zoom screen opens on the
     * same image.
     */
    private var selectedViewPagerPosition: Int = 0

    private var webViewShortDesc: WebView? = null

    /**
     * Product on screen. It is changed in place as variations are picked, so after a pick its id,
     * prices, stock, images and descriptions are the variation's while parentId points at the
     * parent.
     */
    internal var product: Product? = null
    internal var timer: Timer? = null
    lateinit var mainToolLay: RelativeLayout
    private var request = ""
    private var requestUrl = ""
    var categoryId: String? = ""
    private var relatedProdLay: LinearLayout? = null
    private var viewAllRelatedProducts: AppTextViewMedium? = null
    private var viewAllReviewVtn: TextView? = null
    /**
     * Starts false and gates the review count texts in getProductBasicInfo and loadRating, and the
     * reviews retry in ErrorCallBack.
     */
    private var isreviewsenable: Boolean = false
    /**
     * Set true by onPageFinished of the description web view. The pre-draw listener fixes the
     * view's height only while this is true, and then sets it back to false.
     */
    private var loadingComplete: Boolean = false
    private var loadingTxt: AppTextViewLight? = null
    /**
     * Theme setting read in setUiColor; 1 shows the related-products section and requests it. The
     * related response also loads the list when the value is null.
     */
    private var show_related_bool: Int? = 0
    private var expandCollapseForAddInfo: AppTextViewMedium? = null
    private var fadedLayForAdditionalInfo: LinearLayout? = null
    private var fadedLayForReviewRV: LinearLayout? = null
    /**
     * Theme setting re-read for each additional-info row; 1 shows that card and any other non-null
     * value hides it.
     */
    private var additional_info_bool: Int? = 0
    /**
     * Copied from the store setting with id "woocommerce_cart_redirect_after_add": "yes" makes a
     * successful add open CartActivity, "no" shows the in-page snackbar, and any other value
     * leaves it unchanged.
     */
    private var redirect = false
    /**
     * Subscription add-ons from the store theme. Each missing link in the chain falls back to a
     * new default object, so this is never null.
     */
    private var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()
    /**
     * The "class" intent extra. "cart" means the screen was opened from the cart; that changes how
     * attribute rows are built and adds an extra add-to-cart rule in onClick.
     */
    private var intentedClass: String? = ""
    /**
     * The "vari" intent extra: id of the variation to show when opened from the cart. It is
     * compared as a string with each variation's id.
     */
    private var intentedVari: String? = ""
    private var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    private var currencyposition: String = "left"
    /**
     * Set when a picked variation's image is found in the gallery. loadImageSlider then marks the
     * dot at variationimageposition instead of dot 0.
     */
    private var variationimageenable: Boolean = false
    /**
     * Gallery index of the picked variation's image; loadImageSlider also opens the pager at this
     * page.
     */
    var variationimageposition = 0
    /**
     * Layout params the description web view had at start-up. destroyWebView restores them before
     * a fresh description load, so the pre-draw listener measures the new content instead of
     * keeping the old fixed height.
     */
    private var initLayoutParams: ViewGroup.LayoutParams? = null
    private var scrollView: ScrollView? = null
    private var file1: TextView? = null
    private var file2: TextView? = null
    private var file3: TextView? = null
    private var uri: Uri? = null
    /**
     * Camera output URI that onSelectImageCameraResult decodes and whose last path segment it
     * shows as the file name.
     */
    private var photoURI: Uri? = null
    /**
     * Value text of the last attribute row built by addProperty; getDefaultProductId writes it
     * into the matching default attribute.
     */
    private var defValue = ""
    /**
     * Last value set on an attribute row, either by addProperty or by a popup pick. proceedToCart
     * refuses to continue while it still equals "Choose an option".
     */
    private var defValue_ = ""
    /**
     * Key of the last attribute row built by addProperty; getDefaultProductId uses it to find or
     * add a default attribute.
     */
    private var defKey = ""
    /**
     * Variation id as a string, set by whichever path last resolved a variation (popup match,
     * getToChangeProductData, proceedToCart, getDefaultProductId).
     */
    private var idList = ""
    internal var image1Path: String? = ""
    internal var image2Path: String? = ""
    internal var image3Path: String? = ""
    /**
     * Request code for the gallery pick that onActivityResult routes to
     * onSelectImageGalleryResult; REQUEST_CAMERA_EDIT below routes camera results.
     */
    private var SELECT_IMAGE = 1
    private var REQUEST_CAMERA_EDIT = 2
    /**
     * File name for a new photo: the app_name string, then a yyyyMMdd_HHmmss timestamp of the
     * current time, then ".jpg". Each read builds a new name.
     */
    private val pictureName: String
        get() {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            return resources.getString(R.string.app_name) + timeStamp + ".jpg"
        }
    internal var selectedPath:String? = ""
    /**
     * Path of the camera file; onSelectImageCameraResult copies it into selectedPath.
     */
    private var cameraFilePathTemp = ""
    /**
     * Price formatter fixed to two fraction digits by initViews, so 12.5 prints as "12.50"
     * (grouping and decimal signs follow the default locale).
     */
    private val f = NumberFormat.getNumberInstance()
    /**
     * Average-rating formatter fixed to one fraction digit, so an average of 4.666 shows as "4.7".
     */
    private val numberFormat = NumberFormat.getNumberInstance()
    var imageUrl: String? = ""
    /**
     * Makes getProductBasicInfo hide the add-to-cart button on its first run only; later runs
     * leave the visibility their own branches chose.
     */
    private var firstInit = true

    companion object {
        private var IMAGE_URL = "image_url"
        private var VIEW_NAME_HEADER_IMAGE = "detail:header:image"
        private var VIEW_NAME_HEADER_TITLE = "detail:header:title"
        /**
         * Divides pixels by densityDpi / DENSITY_DEFAULT (160). On a 480 dpi screen the divisor is
         * 3, so 300 px becomes 100 dp.
         */
        fun convertPixelsToDp(px: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            return px / (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }
    }

/*
 * Product details screen.
 */

    private fun applyLanguage(context: Context, localeCode: String) {
        // Builds a Locale from the code, makes it the JVM default and puts it on this activity's
        // resource configuration; strings loaded afterwards use it. The context argument is not
        // read.
        val locale = Locale(localeCode)
        val configuration: Configuration = resources.configuration
        val displayMetrics: DisplayMetrics = resources.displayMetrics

        Locale.setDefault(locale)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, displayMetrics)
    }

    /**
     * Order matters: the layout must be set before any findViewById, and getArguments must run
     * before initViews because initViews reads the product, api and nc that getArguments sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)

        ll_writeReview = findViewById(R.id.ll_writeReview)
        // Opens the write-a-review screen without extras, so the product id is not passed along.
        ll_writeReview!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@NewProductDetailsActivity1, Activity_WriteAReview::class.java)
                startActivity(intent)
            }

        })

        getArguments()
        initViews()
    }

    /**
     * Reads theme settings and starts the related and reviews requests. The chain to
     * show_related_products_bool ends in !!, so a missing store, theme or setting throws here, and
     * onCreate does not catch it.
     */
    private fun setUiColor() {

        show_related_bool =
            SharedPreference.getInstance().selectedStore
                ?.theme

                ?.app_settings

                ?.product_settings
                ?.show_related_products_bool!!

        text_recently_viewpoduct = findViewById(R.id.text_recently_viewpoduct)
        relatedProdRV = findViewById(R.id.relatedProdRV)
        // Only a value of 1 shows the related section and requests it; any other value hides both
        // views and no related request is made.
        if (show_related_bool!! == 1) {
            text_recently_viewpoduct!!.visibility = View.VISIBLE
            relatedProdRV!!.visibility = View.VISIBLE

            getAPI_PRODUCT_DETAILS_RELATED()

        } else {
            text_recently_viewpoduct!!.visibility = View.GONE
            relatedProdRV!!.visibility = View.GONE
        }
        Log.e("ShowRelatedBool", show_related_bool.toString())

        subscription_add_ons = ((SharedPreference.getInstance().selectedStore ?: StoreData())
            .theme ?: Theme())
            .subscription_add_ons ?: SubscriptionAddOns()

        // The add-to-cart button is styled only when the theme has a base style. Each color goes
        // through Helper.colorcodeverify before Color.parseColor.
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData())
            .theme ?: Theme())
            .base_style
        if (baseStyle != null) {
            val animSlideUp = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            btn_addtoCart!!.startAnimation(animSlideUp)
            btn_addtoCart!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.button_color
                    )
                )
            )
            btn_addtoCart!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.button_text_color
                    )
                )
            )
        }
        // Reviews are requested whatever the related-products setting is; that answer arrives in
        // SuccessCallBack under productReviewAPi.
        getAPI_PRODUCT_DETAILS_REVIEWS()

    }

    /**
     * Requests the star breakdown. getAPIB adds product_id as a query parameter, and any exception
     * while issuing the call is only printed.
     */
    private fun getAPI_PRODUCT_DETAILS_RATING() {

        try {
            nc.NetworkAPICall(
                api!!.API_PRODUCT_DETAILS_RATING,
                false,
                Const.GET,
                JsonObject()
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works out the parent product and asks for all of its variations. A variation (parentId 42,
     * id 101) gives parent 42 and selectedVariationID 101. A parent (id 42, parentId 0, default
     * variation 101) gives parent 42 and selectedVariationID 101, or 0 when it has no default.
     * getAPIB adds per_page=100 to the request.
     */
    private fun callProductVariationApi() {
        try {

            var product_parent_id = product?.id

            this.product_parent_id = product?.id!!
            Log.e("ProductIDDDDDDDMAin", "productDetailsParent" + "${product?.parentId}".toString())
            if (product?.parentId != null && product?.parentId != 0) {
                product_parent_id = product?.parentId
                this.product_parent_id = product?.parentId!!
                selectedVariationID = product?.id!!
            } else {
                if (product?.ams_default_variation_id != null) {
                    selectedVariationID = product?.ams_default_variation_id!!
                } else {
                    selectedVariationID = 0
                }
            }
            variation_api =
                api!!.API_PRODUCT_VARIATION + product_parent_id + "/" + "variations"
            nc.NetworkAPICall(
                variation_api,
                false,
                Const.GET,
                JsonObject()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Collects every "[...]" span of the text, pairing the n-th "[" with the n-th "]".
    fun returnsubstring(bodydata: String): java.util.ArrayList<String> {
        // Records every "[" and "]" position and pairs them by index. For "a [x] b [y]" starts are
        // 2 and 8 and ends are 4 and 10, giving "[x]" and "[y]". With more "[" than "]",
        // endIndex.get throws once the ends run out, and the outer catch keeps the spans collected
        // so far.
        var startIndex = java.util.ArrayList<Int>()
        var endIndex = java.util.ArrayList<Int>()
        val listofbody = java.util.ArrayList<String>()
        try {
            for (i in bodydata.indices) {
                val letter = bodydata[i].toString()
                if (letter == "[") {
                    try {
                        startIndex.add(i);
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (letter == "]") {
                    try {
                        endIndex.add(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
            for (i in startIndex.indices) {
                val span =
                    bodydata.substring(startIndex.get(i), endIndex.get(i) + 1)
                listofbody.add(span)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return listofbody
    }

    /**
     * Refreshes the cart badge each time the screen returns, hides the cart button and cart icon
     * when the store turns login/signup off (value 1), and resumes the description web view.
     * Exceptions are ignored.
     */
    override fun onResume() {
        super.onResume()
        try {
            setMarker()
            if ((SharedPreference.getInstance().selectedStore
                    ?: StoreData()).theme != null
            ) {
                if ((((((SharedPreference.getInstance().selectedStore
                        ?: StoreData()).theme ?: Theme())
                        .app_settings ?: AppSettings())
                        .general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0) == 1
                ) {
                    addToCart.visibility = View.GONE
                    cartLay.visibility = View.INVISIBLE
                }
            }
            if (webViewDesc != null)
                (webViewDesc as WebView).onResume()
        } catch (e: Exception) {

        }
    }

    /**
     * The badge counts entries in the saved cart list, not their quantities; with zero entries it
     * hides, and with a null list it is left unchanged.
     */
    private fun setMarker() {
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val noOfProducts = SharedPreference.getInstance().cartProductsArrayList.size
            if (noOfProducts > 0) {
                marker.visibility = View.VISIBLE
                marker.text = noOfProducts.toString() + ""
            } else {
                marker.visibility = View.GONE
            }
        }
    }

    /**
     * Reads the intent. Without a bundle, product stays null and initViews skips its product
     * setup. The bundle's PRODUCT extra is cast to Product, so a missing or different value
     * throws.
     */
    private fun getArguments() {
        api = API.getInstance()
        nc = NetworkCall(this, this)

        btn_addtoCart = findViewById(R.id.btn_addtoCart)

        val bundle = intent.getBundleExtra(Constants.EXTRAS)
        intentedClass = intent.getStringExtra("class")
        intentedVari = intent.getStringExtra("vari")
        Log.e("WhatIsClassVari", intentedVari.toString())

        if (bundle != null) {
            title = bundle.getString(Constants.TITLE)

            product = bundle.getSerializable(ProductsActivity.PRODUCT) as Product
            Log.e("ProductIDDDDDDDBundle", "productDetailsParent" + "${product?.parentId}".toString())

            categoryId = bundle.getString(Constants.CATEGORY_ID)
            imageUrl = bundle.getString(ProductsActivity.IMAGE_URL)
        }

        // An empty selected_attributes list makes loadselectedAttrubute rebuild the selection on
        // its next call instead of keeping an old one.
        product?.selected_attributes = ArrayList()
        setUiColor()
    }

    /**
     * With an image URL the screen came in through a shared-element transition: product data is
     * hidden and the return transition starts 200 ms later. Otherwise the activity finishes with a
     * slide animation.
     */
    override fun onBackPressed() {
        if (imageUrl != null) {
            productDataLay!!.visibility = View.GONE
            Handler().postDelayed({
                supportFinishAfterTransition()
            }, 200)
        } else {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            Helper.closeKeyboard(this)
            super.onBackPressed()
        }

    }

    /**
     * The toolbar home button behaves like Back and also closes the keyboard.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Binds the views, sets click and editor listeners, shows the product data and
    // decides which product id and variation to use.
    private fun initViews() {
        userSelectionObjList = ArrayList()
        product?.userSelectionList = ArrayList()
        // Two fraction digits for prices and one for the average rating; both formatters are
        // fields, so these settings hold for the whole screen.
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        numberFormat.minimumFractionDigits = 1
        numberFormat.maximumFractionDigits = 1

        productDataLay = findViewById(R.id.productDataLay)
        cartLay = findViewById(R.id.cartLay)
        productName = findViewById(R.id.productName)
        productImage = findViewById(R.id.blogImage)
        productPrice = findViewById(R.id.productPrice)
        productSku = findViewById(R.id.productSku)
        productDiscountPrice = findViewById(R.id.productDiscountPrice)
        viewPager = findViewById(R.id.viewPager)
        saleLabel = findViewById(R.id.saleLabel)
        saleRelate = findViewById(R.id.saleLabelRelate)
        offLabel = findViewById(R.id.offLabel)
        prodRating = findViewById(R.id.prodRating)
        stockStatus = findViewById(R.id.stockStatus)
        fullDescConsLay = findViewById(R.id.fullDescConsLay)
        frequentlyConsLay = findViewById(R.id.frequentlyConsLay)
        frequentProdList = findViewById(R.id.frequentProdList)
        poweredRel = findViewById(R.id.poweredLin)
        poweredImage = findViewById(R.id.poweredImage)
        scrollView = findViewById(R.id.scrollView)
        try {
            webViewDesc = findViewById(R.id.webViewDesc)
            initLayoutParams = webViewDesc!!.layoutParams
        } catch (e: Exception) {
        }
        try {
            webViewShortDesc = findViewById(R.id.webViewShortDesc)
            webViewvarientDesc = findViewById(R.id.varientDesc)
        } catch (e: Exception) {
        }
        totalRating = findViewById(R.id.totalRating)
        totalReview = findViewById(R.id.totalReview)
        prodReviewCount = findViewById(R.id.prodReviewCount)
        fiveStarProgressBar = findViewById(R.id.fiveStarProgressBar)
        fourStarProgressBar = findViewById(R.id.fourStarProgressBar)
        threeStarProgressBar = findViewById(R.id.threeStarProgressBar)
        twoStarProgressBar = findViewById(R.id.twoStarProgressBar)
        oneStarProgressBar = findViewById(R.id.oneStarProgressBar)
        fiveStarReviewCount = findViewById(R.id.fiveStarReviewCount)
        fourStarReviewCount = findViewById(R.id.fourStarReviewCount)
        threeStarReviewCount = findViewById(R.id.threeStarReviewCount)
        twoStarReviewCount = findViewById(R.id.twoStarReviewCount)
        oneStarReviewCount = findViewById(R.id.oneStarReviewCount)
        fadedLayForAdditionalInfo = findViewById(R.id.fadedLayForAdditionalInfo)
        expandCollapseForAddInfo = findViewById(R.id.expandCollapseForAddInfo)
        additionalLay = findViewById(R.id.additionalLay)
        attributeConsLay = findViewById(R.id.attributeConsLay)
        loadingTxt = findViewById(R.id.loadingTxt)
        snackLinearLayout = findViewById(R.id.snackbar)
        snackText = findViewById(R.id.snackText)
        snackGoToCart = findViewById(R.id.snackGoToCart)
        snackGoToCart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@NewProductDetailsActivity1, CartActivity::class.java)
                startActivity(intent)
                finish()
            }
        })

        averageRatingLay = findViewById(R.id.averageRatingLay)
        reviewRatingLay = findViewById(R.id.reviewRatingLay)
        reviewListView = findViewById(R.id.reviewListView)
        fadedLayForReviewRV = findViewById(R.id.fadedLayForReviewRV)
        viewAllReviewVtn = findViewById(R.id.viewAllReviewVtn)
        descCnsLay = findViewById(R.id.descCnsLay)

        currentProdImg = findViewById(R.id.currentProdImg)
        currentProdName = findViewById(R.id.currentProdName)
        frequentlyBoughtTotalPrice = findViewById(R.id.frequentlyBoughtTotalPrice)
        addBothToCartBtn = findViewById(R.id.addBothToCartBtn)
        rating_reviewLay = findViewById(R.id.rating_reviewLay)
        priceLay = findViewById(R.id.priceLay)
        expandCollapseShortDesc = findViewById(R.id.readmore_readless_Txt)
        fadedLayShortDesc = findViewById(R.id.fadedLay)
        expandCollapseFullDesc = findViewById(R.id.expandCollapseFullDesc)
        fadedLayFullDesc = findViewById(R.id.fadedLayForFullDesc)
        progress_bar = findViewById(R.id.progress_bar)
        bottomProress = findViewById(R.id.bottomProress)

        // The button starts hidden and not clickable; getProductBasicInfo and the variation
        // response decide when it shows and what it says.
        addToCart = findViewById(R.id.addToCart)
        addToCart.visibility = View.GONE
        prodReviewCount!!.isClickable = false
        tableLayout = findViewById(R.id.properties_grid)
        additionalInfoTable = findViewById(R.id.additionalInfoTable)
        sliderDotspanel = findViewById<View>(R.id.SliderDots) as LinearLayout
        addToCart.setOnClickListener(this)
        addBothToCartBtn!!.setOnClickListener(this)
        addToCart.isClickable = false
        marker = findViewById(R.id.marker)
        cart = findViewById(R.id.cart)
        cart.setOnClickListener(this)
        cart.isClickable = false
        search = findViewById(R.id.search)
        // The listener uses mainToolLay and searchEditText, which are bound a few lines below;
        // both are assigned before any click can arrive.
        search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mainToolLay.visibility = View.GONE
                searchEditTextLay.visibility = View.VISIBLE
                searchEditText.requestFocus()
                Helper.showKeyboard(this@NewProductDetailsActivity1)
            }

        })

        searchEditTextLay = findViewById(R.id.searchEditTextLay)
        mainToolLay = findViewById(R.id.mainToolLay)
        closeSearch = findViewById(R.id.closeSearch)
        closeSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Helper.closeKeyboard(this@NewProductDetailsActivity1)
                searchEditTextLay.visibility = View.GONE
                mainToolLay.visibility = View.VISIBLE
            }

        })
        searchEditText = findViewById(R.id.searchEditText)
        // Only the keyboard's search action runs a search and clears the field; other editor
        // actions are left to the default handling by returning false.
        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    searchEditText.setText("")
                    return true
                }
                return false
            }
        })

        // Shows the first product image at once, before the slider or the transition takes over.
        loadImage()

        productDataLay!!.visibility = View.VISIBLE
        slideToTop(productDataLay!!)
        // A product with a type already holds full data and is drawn now. A simple parent or any
        // variation gets basic info, selection and recently-viewed now; a variable parent waits
        // for its variations before that. Its slider and descriptions still load here.
        try {

            if (product!!.type != null) {
                if (product?.parentId == 0) {
                    if (product!!.type == "simple") {
                        getProductBasicInfo()
                        loadselectedAttrubute()
                        addProductInRecentlyViews()
                    }
                } else {
                    getProductBasicInfo()
                    loadselectedAttrubute()
                    addProductInRecentlyViews()
                }

                loadImageSlider()
                addShortDesc()
                addFullDesc()

                productImage.visibility = View.GONE
                viewPager.visibility = View.VISIBLE
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (addTransitionListener()) {
                        if (imageUrl != null && imageUrl != "") {
                            Glide.with(this).load(imageUrl)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder)
                                .into(productImage);
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Example: a variation with id 101 and parentId 42 gives productid 42 and
        // selectedVariationID 101. A product with id 42 and parentId 0 or null gives productid 42
        // and its default variation id, or 0 when there is none.
        if (product != null) {

            if (product!!.parentId != null
                && product!!.parentId != 0
            ) {
                productid = product!!.parentId!!
                selectedVariationID = product!!.id!!
            } else {
                if (product!!.parentId != null && product!!.parentId == 0) {
                    productid = product!!.id!!
                    selectedVariationID =
                        (product!!.ams_default_variation_id?.toInt() ?: 0)
                } else {
                    productid = product!!.id!!
                    selectedVariationID =
                        (product!!.ams_default_variation_id?.toInt() ?: 0)
                }
            }
            // Any non-simple type goes through the variation request, and drawing continues in
            // SuccessCallBack. Simple products get their attribute rows and a visible button right
            // away.
            if (product!!.type != "simple") {
                callProductVariationApi()
            } else {
                getProductBasicInfo()
                loadProductProperties()
                addProductInRecentlyViews()
                addToCart.visibility = View.VISIBLE
            }
        }

        // Scans the store settings for the cart-redirect entry; if several entries carry that id,
        // the last "yes" or "no" wins.
        val wooCommerceSettingsList: MutableList<WooCommerceSettings> =
            SharedPreference.getInstance().wooCommerceSettingsList

        for (wooCommerceSetting in wooCommerceSettingsList) {
            if (wooCommerceSetting.id == "woocommerce_cart_redirect_after_add") {
                if (wooCommerceSetting.value == "yes") {
                    redirect = true
                    Log.e("REDIRECT", "True")
                } else if (wooCommerceSetting.value == "no") {
                    redirect = false
                    Log.e("REDIRECT", "No")
                }
            }
        }
    }

    /**
     * Builds the details URL from productid and requests it; the answer is matched in
     * SuccessCallBack by comparing with prodDetailApi.
     */
    private fun productDetailsapi() {
        val header = JsonObject()
        prodDetailApi = "${api!!.API_PRODUCT_DETAILS}$productid"
        nc.NetworkAPICall(
            prodDetailApi,
            false,
            Const.GET,
            header
        )
    }

    /**
     * An empty string is used when the product has no images, and Glide then shows the placeholder
     * drawable.
     */
    private fun loadImage() {
        val imageUrl:String=product?.images?.let{
            if(it.isNotEmpty()&&it.size>0) {
                product!!.images!![0].src
            }else{""}
        }?:""
        Glide.with(this@NewProductDetailsActivity1)
            .load(imageUrl)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(productImage)
    }

    /**
     * Runs configProduct once the shared-element enter transition ends, with the transition
     * shortened to 200 ms. The listener removes itself on end or cancel so it fires once. The !!
     * means a window without such a transition throws here.
     */
    private fun addTransitionListener(): Boolean {
        val transition = window.sharedElementEnterTransition!!
        transition.duration = 200
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {

            }

            override fun onTransitionEnd(transition: Transition) {
                configProduct()
                transition.removeListener(this)
            }

            override fun onTransitionCancel(transition: Transition) {
                transition.removeListener(this)
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })
        return true
    }

    /**
     * Swaps the static image for the slider and draws the full product after the enter transition.
     * It loads the first image again only when one exists.
     */
    private fun configProduct() {

        viewPager.visibility = View.VISIBLE
        productImage.visibility = View.GONE

        var imageUrl:String?=if (product != null) {
            product!!.let {
                if(it.images.orEmpty().isNotEmpty()){
                    it.images!![0].src
                }else if(it.images.orEmpty().isNotEmpty()){
                    it.images!![0].src
                }else if(it.images.orEmpty().isNotEmpty()){
                    it.images!![0].src
                }else{""}
            }
        } else {""}
        if (imageUrl!="") {
            Glide.with(this@NewProductDetailsActivity1)
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(productImage)
        }

        addProductInRecentlyViews()
        getProductBasicInfo()
        loadImageSlider()
        addShortDesc()
        loadselectedAttrubute()
        addFullDesc()

    }

    /**
     * Both slide helpers make the view visible before animating it, so a view hidden with GONE
     * still plays its entrance.
     */
    fun slideToTop(view: View) {
        val animate =
                AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom_to_top)

        view.visibility = View.VISIBLE
        view.startAnimation(animate)

    }
    fun slideToRight(view: View) {
        val animate =
            AnimationUtils.loadAnimation(this, R.anim.right)

        view.visibility = View.VISIBLE
        view.startAnimation(animate)

    }
    /**
     * Rebuilds the slider from product.images, keeping only non-empty sources. The dots are
     * appended to sliderDotspanel without clearing it; the response and popup paths call
     * removeAllViews first, which keeps one dot per page.
     */
    private fun loadImageSlider() {
        imageArrayList = product!!.images ?: arrayListOf()

        imageUrls = arrayListOf()
        for (item in imageArrayList) {
            if (item.src != "") {
                imageUrls.add(item.src!!)
            } else if (item.src != "") {
                imageUrls.add(item.src!!)
            } else if (item.src != "") {
                imageUrls.add(item.src!!)
            }
        }
        viewPagerAdapter =
                ViewPagerAdapter(
                        this@NewProductDetailsActivity1,
                        imageUrls, imageArrayList
                )
        viewPager.adapter = viewPagerAdapter
        // The pager starts on the variation image position, which stays 0 until a variation image
        // has been found.
        viewPager.currentItem = variationimageposition
        // The dot row shows only when there are at least two image URLs.
        if (imageUrls.size > 1) {
            sliderDotspanel.visibility = View.VISIBLE
        } else {
            sliderDotspanel.visibility = View.GONE
        }
        dotscount = viewPagerAdapter.count
        dots = arrayOfNulls(dotscount)
        for (i in 0 until dotscount) {
            try {
                dots[i] = ImageView(this@NewProductDetailsActivity1)
                dots[i]?.setImageDrawable(
                        ContextCompat.getDrawable(
                                applicationContext,
                                R.drawable.non_active_dot
                        )
                )
                val params =
                        LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                params.setMargins(0, 0, 0, 0)
                dots[i]?.setPadding(4, 0, 4, 0)
                sliderDotspanel.addView(dots[i], params)
            } catch (e: Exception) {
                e.printStackTrace()
                break
            }
        }
        // With variationimageenable the dot at variationimageposition is marked active, otherwise
        // dot 0; that position must be less than dotscount.
        if (dots.isNotEmpty()) {

            if (variationimageenable) {
                dots[variationimageposition]?.setImageDrawable(
                        ContextCompat.getDrawable(
                                applicationContext,
                                R.drawable.active_dot
                        )
                )
            } else {
                dots[0]?.setImageDrawable(
                        ContextCompat.getDrawable(
                                applicationContext,
                                R.drawable.active_dot
                        )
                )
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            // Stores the page for the zoom screen, then moves the active marker: every dot is
            // reset and only the selected one is marked. Errors such as an out-of-range index are
            // printed and ignored.
            override fun onPageSelected(position: Int) {
                try {
                    selectedViewPagerPosition = position
                    for (i in 0 until dotscount) {
                        dots[i]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                        applicationContext,
                                        R.drawable.non_active_dot
                                )
                        )
                    }
                    dots[position]?.setImageDrawable(
                            ContextCompat.getDrawable(
                                    applicationContext,
                                    R.drawable.active_dot
                            )
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    /**
     * Blank input does nothing; otherwise the trimmed text goes to ProductsActivity as
     * "searchKeyword".
     */
    private fun performSearch() {
        if (searchEditText.text.toString().trim() != "") {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", searchEditText.text.toString().trim())
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }

    /**
     * Builds the attribute and additional-info rows. Simple products list each visible attribute
     * with its options joined by commas (["S","M","L"] shows "S,M,L"). Variable products get one
     * selectable row per variation attribute, plus the additional-info rows.
     */
    fun loadProductProperties() {
        variableProperties = ArrayList()
        if (product!!.attributes != null && product!!.attributes!!.isNotEmpty()) {
            if (product?.type == "simple") {
                //SIMPLE
                if (product?.attributes != null && product?.attributes?.isNotEmpty()==true) {
                    product!!.attributes!!.filter { it.visible == true }.forEach {
                        addPropertyForAdditionalInfo(
                            it.name!!, if (it.options==null){
                                ""
                            }else{
                                TextUtils.join(",", it.options!!)
                            }
                        )
                    }
                }
            } else {
                //VARIABLE

                slideToRight(attributeConsLay)
                slideToRight(additionalLay)

                // gg and hh hold the same list: the attributes flagged as variation attributes.
                val gg = product!!.attributes!!.filter { it.variation == true }
                val hh = product!!.attributes!!.filter { it.variation == true }
                val filterVariation = productVariationsArrayList.filter {
                    it.id.toString() == intentedVari
                }

                // When opened from the cart, only one row is built, from the first attribute of
                // the variation whose id equals intentedVari; any error here is printed and
                // skipped.
                if (intentedClass.equals("cart")) {
                    try {
                        if (filterVariation.isNotEmpty()) {
                            val name = filterVariation.first().attributes!![0].name!!
                            val options = filterVariation.first().attributes!![0].option!!

                            addProperty(
                                name,
                                options
                            )
                        }
                    }catch (ex:Exception){
                        ex.printStackTrace()
                    }
                } else {
                    // Each variation attribute shows its default option, "-" when defaults exist
                    // but none names it, or "Choose an option" when there are no defaults at all.
                    // proceedToCart looks for that last text.
                    for (g in gg) {
                        if (product?.defaultAttribute!=null && product?.defaultAttribute?.isNotEmpty()==true) {
                            val dd =
                                product!!.defaultAttribute!!.filter { it.name == g.name }
                                    .firstOrNull()
                            addProperty(g.name!!, if (dd == null) "-" else dd.option!!)
                        } else {
                            addProperty(
                                g.name!!, "Choose an option"
                            )
                        }
                    }
                }

                // The two blocks below add the visible attributes to the additional-info card when
                // defaults exist, or when there are none but at least one variation attribute
                // exists.
                if ((product?.defaultAttribute==null || product?.defaultAttribute?.isEmpty()==true)){
                    if (hh.isNotEmpty()){
                        product!!.attributes!!.filter { it.visible == true }.forEach {
                            addPropertyForAdditionalInfo(

                                it.name!!, if (it.options==null){
                                    ""
                                }else{
                                    TextUtils.join(",", it.options!!)
                                }
                            )
                        }
                    }
                }

                if (product?.defaultAttribute!=null && product?.defaultAttribute?.isNotEmpty()==true) {
                    product!!.attributes!!.filter { it.visible == true }.forEach {
                        addPropertyForAdditionalInfo(
                            it.name!!, if (it.options==null){
                                ""
                            }else{
                                TextUtils.join(",", it.options!!)
                            }
                        )
                    }
                }
            }
        }

        variableProperties =  ArrayList()
    }

    /**
     * Needs defaultAttribute to be non-null, and .first() throws NoSuchElementException when no
     * default attribute has the row's name.
     */
    fun loadProductProperties_() {
        variableProperties = ArrayList()
        if (product!!.attributes != null && product!!.attributes!!.isNotEmpty()) {
            slideToRight(attributeConsLay)
            slideToRight(additionalLay)

            val gg = product!!.attributes!!.filter { it.variation == true }
            for (g in gg) {
                val dd: Attribute? = product!!.defaultAttribute!!.filter { it.name == g.name }.first()
                addProperty(g.name!!, if (dd == null) "" else dd.option!!)
            }
        }
    }

    /**
     * Shows the short description only when it is neither empty nor null, and returns early so the
     * hide steps below are skipped. Any other case hides the card and its read-more toggle.
     */
    private fun addShortDesc(){

        //ShortDesc
        try {
            if (product!!.shortDescription != "") {
                if (product!!.shortDescription != null){
                    try {
                        descCnsLay.visibility = View.VISIBLE
                        slideToRight(descCnsLay)
                        webViewShortDesc!!.visibility = View.VISIBLE
                    }catch (ex:Exception){}

                    //Load
                    setupWebViewForShort()
                    return
                }
            }
            descCnsLay.visibility = View.GONE
            expandCollapseShortDesc!!.visibility = View.GONE
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * An empty description hides the card and makes the cart icon clickable at once. Otherwise the
     * icon becomes clickable only after the pre-draw listener has fixed the web view's height.
     */
    private fun addFullDesc() {
        if (product!!.description == "") {
            cart.isClickable = true
            fullDescConsLay!!.visibility = View.GONE
            expandCollapseFullDesc!!.visibility = View.GONE
        } else {
            fullDescConsLay!!.visibility = View.VISIBLE
            slideToRight(fullDescConsLay!!)
            try {
                webViewDesc!!.visibility = View.VISIBLE
                viewTreeObserver = webViewDesc!!.viewTreeObserver
            } catch (e: Exception) {
            }
            // The listener runs before every frame until it removes itself, which happens only
            // after onPageFinished has set loadingComplete and the measured height is nonzero.
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    var measuredHeight: Int? = null
                    try {
                        measuredHeight = webViewDesc?.measuredHeight
                    } catch (e: Exception) {
                    }
                    webViewHeight = measuredHeight!!.toFloat()
                    // Once the page has loaded, fix the web view to its measured height
                    if (measuredHeight != 0 && loadingComplete) {
                        try {
                            webViewDesc?.layoutParams = RelativeLayout.LayoutParams(
                                resources.displayMetrics.widthPixels,
                                webViewHeight.toInt()
                            )
                            webViewDesc!!.viewTreeObserver
                                .removeOnPreDrawListener(this)

                            cart.isClickable = true
                            loadingComplete = false
                        } catch (e: Exception) {
                        }

                    }
                    // Returning true lets every draw proceed while the listener is attached, until
                    // loading completes with a nonzero height and the listener is removed.
                    return true
                }

            })

            // The HTML is loaded after the listener is attached, so the first frame of the new
            // content is already watched.
            setupWebView()
        }
        expandCollapseFullDesc!!.setOnClickListener { }

    }

    override fun onStop() {
        try {
            webViewDesc!!.onPause()
            super.onStop()
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        try {
            webViewDesc!!.onPause()
            super.onPause()
        } catch (e: Exception) {
        }
    }

    /**
     * Wraps the description in inline styles and loads it with loadData; the body font size is the
     * pixel value Helper.getPixelsForDp returns for 3.
     */
    private fun showFullDescription() {
        try {
            webViewDesc?.settings?.javaScriptEnabled = true
            webViewDesc?.settings?.domStorageEnabled = true
            webViewDesc?.setOverScrollMode(WebView.OVER_SCROLL_NEVER)
            val newPX: Float = Helper.getPixelsForDp(resources, 3)
            val html = "<html><head><style>a{text-decoration:none !important;color: #192F6B;}" +
                    "iframe{width:100% !important;}" +
                    "body{ !important;font-size:" + newPX + "px !important;color: #192F6B;}" +
                    "div{max-width: 100%;height: auto;}" +
                    "</style></head><body>" + product!!.description + "</body></html>"

            webViewDesc?.loadData(html, "text/html", "UTF-8")
        } catch (e: Exception) {
        }

    }

    /**
     * Styles the short description so images, tables, iframes and video fit the width, with the
     * body font size taken from Helper.getPixelsForDp for 6. Each "href" is rewritten to "h", an
     * attribute the browser does not know, so links in the text have no target.
     */
    private fun setupWebViewForShort() {
        try {
            webViewShortDesc?.settings?.javaScriptEnabled = true
            webViewShortDesc?.settings?.textSize = WebSettings.TextSize.SMALLER;
            val newPX: Float = Helper.getPixelsForDp(resources, 6)
            val html = "<html><head><style>@font-face{font-family: Montserrat-Light; " +
                    "src: url('file:///android_asset/fonts/Montserrat-Light.ttf');}" +
                    "a{text-decoration:none !important;color: #192f6b;}" +
                    "iframe{width:100% !important;height:auto;}" +
                    "td{max-width: 100% !important; height:auto;}" +
                    "table{max-width: 100% !important; height:auto;}" +

                    "tbody{max-width: 100% !important; height:auto; }" +
                    "img{width:100% !important;height:auto;}" +
                    "image{width:100% !important;height:auto;}" +
                    "video{max-width: 100% !important;height:auto;}" +

                    "object{max-width: 100% !important;height:auto;}" +
                    "body{font-size:" + newPX + "px !important;" +
                    "font-family:Montserrat-Light !important;" +
                    "font-weight: Light;" +
                    "color: #192f6b;}" +
                    "video{width:100px !important;}" +
                    "ul{padding-left:15px!important}" +
                    "div{max-width: 100%;height: auto;}" +
                    "</style></head><body>" + product!!.shortDescription!!.replace(
                Regex("href"),
                "h"
            ) + "</body></html>"
            webViewShortDesc?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        } catch (e: Exception) {
        }

    }

    /**
     * Returning true from shouldOverrideUrlLoading stops the web view loading any link the user
     * taps, since nothing else is done with it. Video width is a third of the screen width minus
     * 10: a 1080 px screen gives 350 px.
     */
    private fun setupWebView() {
        try {
            webViewDesc?.settings?.javaScriptEnabled = true
            webViewDesc?.settings?.textSize = WebSettings.TextSize.SMALLER;
            webViewDesc?.webViewClient = object : WebViewClient() {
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
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels / 3 - 10
            Log.e("screen width ", width.toString())
            val newPX: Float = Helper.getPixelsForDp(resources, 6)

            // Bracketed spans found by returnsubstring are removed one by one before the text is
            // wrapped in HTML.
            var replacedString: String = product!!.description!!

            // Strip the bracketed shortcodes from the description
            for (i in returnsubstring(replacedString)) {
                replacedString = replacedString.replace(i, "");
            }

            val html = "<html><head><style>@font-face{font-family: Montserrat-Light; " +
                    "src: url('file:///android_asset/fonts/Montserrat-Light.ttf');}" +
                    ".wp-video-shortcode video{width:" + width + "px !important;}" +
                    "a{text-decoration:none !important;color: #192f6b;}" +
                    " video{width:" + width + "px !important;}" +
                    "td{max-width: 100% !important; height:auto;}" +
                    "table{max-width: 100% !important; height:auto;}" +
                    "tbody{max-width: 100% !important; height:auto; }" +
                    "img{max-width:100% !important;height:auto}" +
                    "image{width:100% !important;height:auto}" +
                    "object{max-width:100%;height:auto}" +
                    "iframe{width:100% !important;}" +
                    "object{max-width: 100% !important;height:auto;}" +
                    "body{font-family:Montserrat-Light !important;font-weight: Light;" +
                    "color: #192f6b;" + "font-size:" + newPX + "px !important;}" +
                    "ul{padding-left:15px!important}" +
                    "div{max-width: 100%;height: auto;}" +
                    "</style></head><body>" + replacedString + "</body></html>"

            webViewDesc?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        } catch (e: Exception) {
        }

    }

    private fun updateWebView() {
        webViewDesc!!.visibility = View.VISIBLE
    }

    /**
     * Exposed to page JavaScript when the object is added as a JavaScript interface. Such calls
     * arrive off the UI thread, so the resize is posted with runOnUiThread. A height of 500 on a
     * density-3 screen becomes 1500 px.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        try {
            runOnUiThread(object : Runnable {
                override fun run() {
                    webViewDesc!!.layoutParams = LinearLayout.LayoutParams(
                        resources.displayMetrics.widthPixels,
                        ((height) * resources.displayMetrics.density).toInt()
                    );
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reads the additional-info setting for each row; its chain ends in !!, so a missing setting
     * throws. Rows whose key is NETWORK or MERCHANT (any case) are skipped, and the separator
     * inflated below is not attached anywhere.
     */
    private fun addPropertyForAdditionalInfo(key: String, value: String) {
        additional_info_bool = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_additional_information_bool!!
        Log.e("ShowRelatedBool1", additional_info_bool.toString());
        if (additional_info_bool != null && additional_info_bool?.equals(1) == true) {
            additionalLay.visibility = View.VISIBLE
        } else if (additional_info_bool != null) {
            additionalLay.visibility = View.GONE
        } else {
            additionalLay.visibility = View.VISIBLE
        }
        fadedLayForAdditionalInfo!!.visibility = View.GONE
        viewProductRow = LayoutInflater.from(this)
            .inflate(R.layout.additional_info_data, null)

        LayoutInflater.from(this)
            .inflate(R.layout.underline, null)

        when (key.toUpperCase()) {
            "NETWORK" -> {
            }
            "MERCHANT" -> {
            }
            else -> {
                // The row text is the key with a colon and line break, colored with
                // initialPriceColor, followed by the value.
                val text = SpannableString("$key:\n")
                val color = applicationContext.let { ContextCompat.getColor(it, R.color.initialPriceColor) }
                text.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                viewProductRow.findViewById<ExpandableTextView>(R.id.value)
                    .setText(text)

                val text1 = SpannableString(value)
                val color1 =
                        applicationContext.let {
                            ContextCompat.getColor(
                                it,
                                R.color.varientDescClr
                            )
                        }

                text1.setSpan(
                    ForegroundColorSpan(color1),
                    0,
                    text1.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The value is parsed as HTML and turned back into a String before it is appended,
                // so entities such as "&amp;" become characters and tags are dropped.
                viewProductRow.findViewById<ExpandableTextView>(R.id.value)
                    .append((Html.fromHtml(text1.toString(), Html.FROM_HTML_MODE_LEGACY)).toString())
                additionalInfoTable.addView(viewProductRow)
            }
        }

    }

    /**
     * Adds one selectable attribute row to tableLayout and records it in defKey and defValue.
     * Tapping the value builds valueList, the options offered by showPopMenu. Rows whose key is
     * NETWORK or MERCHANT (any case) are not added.
     */
    private fun addProperty(key: String, value: String) {
        attributeConsLay.visibility = View.VISIBLE
        val lInflater1 = LayoutInflater.from(this)
        viewProductRow = lInflater1.inflate(R.layout.product_row, null)
        val underline = LayoutInflater.from(this).inflate(R.layout.underline, null) as View

        if (key.toUpperCase() == "NETWORK") {
            // network rows are not shown
        } else if (key.toUpperCase() == "MERCHANT") {
            // merchant rows are not shown
        } else {

            defKey = key
            defValue = value
            defValue_ = value

            (viewProductRow.findViewById<View>(R.id.key) as AppTextViewMedium).text = key
            (viewProductRow.findViewById<View>(R.id.value) as AppTextViewMedium).text = value

            // Without defaults, a listener is set only when the first attribute has options, and
            // it offers values from variations that set the tapped attribute and no other. With
            // attributes Color and Size, {id, Color=Red} is kept and {id, Color=Red, Size=M} is
            // dropped.
            if (product!!.defaultAttribute == null || product!!.defaultAttribute!!.isEmpty()) {

                if (!product!!.attributes!!.get(0).options.isNullOrEmpty()) {
                    for (options in product!!.attributes!!.get(0).options!!) {
                        break
                    }
                    viewProductRow.findViewById<View>(R.id.value).setOnClickListener {
                        Helper.closeKeyboard(this)
                        closeSearch!!.performClick()

                        selectedValue = it
                        valueList = ArrayList<String>()

                        val count: Int = tableLayout.childCount
                        for (i in 0..count - 1) {

                            if (((tableLayout.getChildAt(i) as View).findViewById<View>(R.id.value) != null) && (tableLayout.getChildAt(
                                    i
                                ) as View).findViewById<View>(R.id.value) == selectedValue
                            ) {
                                var s =
                                    (tableLayout.getChildAt(i) as View).findViewById<TextView>(R.id.key).text.toString()

                                // Every product attribute except the tapped one; a variation that
                                // sets any of them is left out of the menu.
                                val otherAttribute =
                                    product?.attributes?.filter { a ->
                                        return@filter a.name != s
                                    } as ArrayList<Attribute>

                                val variationWithOnlySelectedAttributeFiltered =
                                    ArrayList<Map<String, Any>>()
                                variationMapList?.forEach { variation ->

                                    var include = true

                                    // any other attribute set on the variation excludes it
                                    for (attribute in otherAttribute) {
                                        if (variation.get(attribute.name) != null) {
                                            variation[attribute.name] as String
                                            include = false
                                            break
                                        }
                                    }

                                    if (include)
                                        variationWithOnlySelectedAttributeFiltered.add(variation)
                                }

                                variationWithOnlySelectedAttributeFiltered.forEach { obj ->
                                    if (obj[s] != null)
                                        valueList.add(obj[s] as String)
                                }
                                // When no variation qualifies, the menu falls back to all options
                                // of the tapped attribute; .first() requires an attribute with
                                // that name.
                                if (valueList.size <= 0) {
                                    valueList = product!!.attributes!!.filter { a -> a.name == s }
                                        .first().options as ArrayList<String>
                                }
                            }
                        }
                        showPopMenu(it)
                    }
                }
            } else {
                for (defAttribute in product!!.defaultAttribute ?: ArrayList()) {
                    break
                }
                // With defaults, the menu lists values from variations whose other attributes,
                // where set, equal the current choices after dropping non-alphanumerics. "X-Large"
                // matches "XLarge", but "large" does not match "Large".
                viewProductRow.findViewById<View>(R.id.value).setOnClickListener {

                    Helper.closeKeyboard(this)
                    closeSearch!!.performClick()

                    selectedValue = it
                    valueList = ArrayList<String>()

                    val count: Int = tableLayout.childCount
                    for (i in 0..count - 1) {
                        if (((tableLayout.getChildAt(i) as View).findViewById<View>(R.id.value) != null) && (tableLayout.getChildAt(
                                i
                            ) as View).findViewById<View>(R.id.value) == selectedValue
                        ) {
                            var s =
                                (tableLayout.getChildAt(i) as View).findViewById<TextView>(R.id.key).text.toString()

                            val otherAttribute =
                                product?.defaultAttribute?.filter { a ->
                                    return@filter a.name != s
                                } as ArrayList<Attribute>

                            val variationWithOnlySelectedAttributeFiltered =
                                ArrayList<Map<String, Any>>()
                            variationMapList?.forEach { variation ->

                                var include = true

                                for (attribute in otherAttribute) {
                                    if (variation.get(attribute.name) != null) {
                                        val toCompare =
                                            (variation[attribute.name] as String)
                                                .filter { c -> c.isLetterOrDigit() }

                                        if (toCompare != attribute.option?.filter { c -> c.isLetterOrDigit() }) {
                                            include = false
                                            break
                                        }
                                    }
                                }

                                if (include)
                                    variationWithOnlySelectedAttributeFiltered.add(variation)
                            }

                            variationWithOnlySelectedAttributeFiltered.forEach { obj ->
                                if (obj[s] != null)
                                    valueList.add(obj[s] as String)
                            }
                            if (valueList.size <= 0) {
                                valueList = product!!.attributes!!.filter { a -> a.name == s }
                                    .first().options as ArrayList<String>
                            }
                        }
                    }
                    showPopMenu(it)

                }
            }

            // A failure to add the row is printed and the row is left out.
            try {
                tableLayout.addView(viewProductRow)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

// Product details screen. getProductBasicInfo fills in a product's basic details:
// name, rating, price, sale label, stock state, add-to-cart button, SKU and
// variation description.

    private fun getProductBasicInfo() {
        try {
            // Stars show only for an average above 0; a null or non-numeric average throws and the
            // catch leaves the stars unchanged.
            if (product?.averageRating?.toFloat()!! > 0) {
                prodRating!!.visibility = View.VISIBLE
                prodRating!!.rating = product?.averageRating?.toFloat()!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The name can contain HTML entities; it is decoded to plain text, using the legacy flag
        // on N and later.
        val productNameText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(product!!.name, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(product!!.name).toString()
        }

        productName!!.text = productNameText
        priceLay!!.visibility = View.VISIBLE
        rating_reviewLay!!.visibility = View.VISIBLE

        if (product!!.manage_stock == true) {
            stockStatus!!.visibility = View.VISIBLE
        } else {
            stockStatus!!.visibility = View.GONE
        }

        // A status other than the publish string marks the product unavailable. Otherwise
        // purchasable products go through the stock branches below, and all other products are
        // labeled unpurchasable.
        if (product?.status != getString(R.string.publish)) {
            addToCart.visibility = View.VISIBLE
            addToCart.text = resources.getString(R.string.product_not_unavailable)
            addToCart.isClickable = false
        } else if (product?.purchasable == true) {
            // In stock with an empty price is unavailable; a zero or positive price allows adding.
            // The zero branch leaves the button's visibility as it was.
            if (product?.stock_status.equals(
                    getString(
                        R.string.in_stock
                    )
                )
            ) {
                if (product!!.price_.equals("")) {
                    addToCart.visibility = View.VISIBLE
                    addToCart.text = resources.getString(R.string.product_not_unavailable)
                    addToCart.isClickable = false
                } else {
                    if (product?.price_?.toFloat() == 0.0f) {
                        addToCart.text = resources.getString(R.string.addToCart)
                        addToCart.isClickable = true
                    } else {
                        addToCart.visibility = View.VISIBLE
                        addToCart.text = resources.getString(R.string.addToCart)
                        addToCart.isClickable = true
                    }
                }
                stockStatus!!.visibility = View.GONE
                stockStatus!!.text = resources.getString(R.string.instock)
                stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.stock))

            } else if (product?.backorders.equals("notify")) {
                // Backorder "notify" and "yes" both keep adding allowed; only "notify" sets the
                // "Back Order" text.
                stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.callClr))
                addToCart.visibility = View.VISIBLE
                stockStatus!!.visibility = View.VISIBLE
                stockStatus!!.text = "Back Order"
                addToCart.text = resources.getString(R.string.addToCart)
                addToCart.isClickable = true

            } else if (product?.backorders.equals("yes")) {
                stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.callClr))
                addToCart.visibility = View.VISIBLE
                stockStatus!!.visibility = View.VISIBLE
                addToCart.text = resources.getString(R.string.addToCart)
                addToCart.isClickable = true

            } else {
                // Any other stock state is out of stock: the label and button say so, the button
                // is recolored, and it is not clickable.
                stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.red))
                addToCart.visibility = View.VISIBLE
                stockStatus!!.visibility = View.VISIBLE
                stockStatus!!.text = resources.getString(R.string.outOfStock)
                addToCart.text = resources.getString(R.string.outOfStock)
                addToCart.setBackgroundColor(resources.getColor(R.color.callClr))
                addToCart.isClickable = false
            }
        } else {
            addToCart.visibility = View.VISIBLE
            addToCart.text = getString(R.string.unpurchasable)
            addToCart.isClickable = false
        }

        // External products reuse the button with the product's own text. An empty external URL
        // hides it, and onClick opens the URL otherwise.
        if (product!!.type.equals("external")) {
            if (product!!.externalUrl.equals("")) {
                addToCart.visibility = View.GONE
                addToCart.text = product!!.buttonText
            } else {
                addToCart.isClickable = true
                addToCart.visibility = View.VISIBLE
                addToCart.text = product!!.buttonText
            }
        }

        // The review count label is touched only after a rating response has set
        // total_star_ratings. A zero total hides it, and so does a nonzero total while
        // isreviewsenable is false.
        if (productRating?.total_star_ratings != null) {
            if (productRating?.total_star_ratings != 0) {
                if (isreviewsenable) {
                    prodReviewCount!!.text =
                        "${product!!.ratingCount ?: 0} reviews"
                } else {
                    prodReviewCount!!.visibility = View.GONE
                }
            } else {
                prodReviewCount!!.visibility = View.GONE
            }
        }

        if (product!!.onSale != null) {
            if (product!!.onSale!!) {
                saleRelate.visibility = View.VISIBLE
                saleLabel.visibility = View.VISIBLE
                // A null percentage makes the !! throw and the outer catch shows the plain sale
                // label. The label also stays plain for "0", "", or when
                // show_discount_percentage_bool is not 1.
                try {
                    if (product!!.ams_product_discount_percentage!!.equals(null) || product!!.ams_product_discount_percentage!!.equals("0") ||
                        product!!.ams_product_discount_percentage!!.equals("") || SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool != 1) {
                        saleLabel.text =resources.getString(R.string.sale)
                        saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8f)
                        offLabel.visibility = View.GONE
                    }else{
                        try {
                            // Example: "33.33" formats with %.0f to "33", parses to 33.0, prints
                            // as "33.0", and the ".0" is removed, so the label reads "33% \n OFF".
                            val discountValue : Double = product!!.ams_product_discount_percentage!!.toDouble()
                            val formattedValue = String.format("%.0f", discountValue)
                            val formattedValueD = formattedValue.toDouble()
                            saleLabel.text = "${formattedValueD.toString().replace(".0","")}% \n OFF"
                            saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9f)
                            offLabel.visibility =View.VISIBLE
                        } catch (e : Exception) {
                            // an unparsable percentage leaves the label unchanged
                        }
                    }

                }catch (e : Exception){
                    saleLabel.text =resources.getString(R.string.sale)
                    saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8f)
                    offLabel.visibility = View.GONE
                }
                // The regular price is shown struck through next to the sale price; with no sale
                // price, the plain price is shown instead.
                productDiscountPrice!!.visibility = View.VISIBLE
                productDiscountPrice!!.paintFlags =
                    productDiscountPrice!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                if (!product!!.regularPrice_.isNullOrEmpty()) {
                    productDiscountPrice!!.text =
                        "${Constants.currencySymbol + Helper.dotDecimal(f.format(
                            (product!!.regularPrice_ ?: "0").toDouble()
                        ))}"
                }
                if (!product!!.salePrice_.isNullOrEmpty()) {
                    productPrice!!.text =
                        "${Constants.currencySymbol + Helper.dotDecimal(f.format(
                            (product!!.salePrice_ ?: "0").toDouble()
                        ))}"
                } else {
                    productPrice!!.text = "${Constants.currencySymbol + Helper.dotDecimal(f.format(
                        (product!!.price_ ?: "0").toDouble()))
                    }"
                }
            } else {
                // Not on sale: a blank price shows nothing and disables adding, a zero price shows
                // the symbol with "0.00", and any other price is formatted and is clickable unless
                // the stock status is "outofstock".
                saleLabel.visibility = View.GONE
                productDiscountPrice!!.visibility = View.GONE
                if (product?.price_.isNullOrBlank()) {
                    productPrice!!.text = ""
                    productDiscountPrice!!.visibility = View.GONE
                    addToCart.isClickable =false
                } else if (product?.price_?.toFloat() == 0.0f) {
                    productPrice!!.text = "${Constants.currencySymbol}" + "0.00"
                    productDiscountPrice!!.visibility = View.GONE
                    addToCart.isClickable =true
                } else if (!product?.price_.isNullOrBlank()) {
                    productPrice!!.text = "${Constants.currencySymbol + Helper.dotDecimal(f.format(
                        (product!!.price_ ?: "0").toDouble()
                    ))}"

                    if(product?.stock_status.equals("outofstock")){
                        addToCart.isClickable =false
                        addToCart.setBackgroundColor(resources.getColor(R.color.callClr))
                    }else{
                        addToCart.isClickable =true
                    }
                } else {
                    productPrice!!.text = ""
                    addToCart.isClickable =false

                }
            }
        }

        // The SKU row shows only for a non-empty SKU; it is not hidden again when a later
        // variation has none.
        Log.e("SKU", "${product!!.sku}")
        if (product!!.sku != null && product!!.sku != "") {
            productSku!!.visibility = View.VISIBLE
            productSku!!.text = "SKU: ${product!!.sku!!}"
        }

        // The first call hides the button even when a branch above showed it; later calls keep
        // what the branches chose.
        if (firstInit) {
            addToCart.visibility = View.GONE
            firstInit = false
        }

        // A variation description loads into its own web view; otherwise that view is loaded with
        // an empty page so the previous variation's text is cleared.
        try {
            if(product!!.variation_description!=null && product!!.variation_description!="") {
                webViewvarientDesc!!.visibility = View.VISIBLE
                val webSettingsVar: WebSettings = webViewvarientDesc!!.settings
                webSettingsVar.javaScriptEnabled = true
                webSettingsVar.textSize = WebSettings.TextSize.SMALLER
                val pixelpx = Helper.getPixelsForDp(resources ,5)
                var strHtmlCodeVar =
                   """<html><head><style>@font-face{font-family: Montserrat-Light; src: url('file:///android_asset/fonts/Montserrat-Light.ttf');}a{text-decoration:none !important;color: #192f6b;}iframe{width:100% !important; height:auto;}td{max-width: 100% !important; height:auto;}table{max-width: 100% !important; height:auto;}tbody{max-width: 100% !important; height:auto; }img{max-width:100% !important; height:auto}image{max-width: 100%;height:auto}video{max-width: 100% !important;height:auto;}object{max-width: 100% !important;height:auto;}body{ font-family:Montserrat-Light!important!important;font-weight: Light;color: #192f6b;font-size:${pixelpx}px !important;}ul{padding-left:15px!important}div{max-width: 100%;height: auto;}</style></head><body>${product!!.variation_description}</body></html>"""
                webViewvarientDesc!!.loadDataWithBaseURL(null, strHtmlCodeVar, "text/html", "UTF-8", null)
                Log.d("webviewHeight",webViewvarientDesc!!.height.toString())
            }else{
                webViewvarientDesc!!.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        // Runs last, so a blank price hides the button whatever the branches above decided.
        if(product?.price_.isNullOrBlank()){
            addToCart.visibility = View.GONE
        }
    }

    /**
     * Fills the frequently-bought card. Each item gets default attribute choices, and the total
     * adds the items' prices to the current price: items at 10 and 5.5 with a current price of 20
     * make 35.5, shown as "35.50". A null item price counts as 0.
     */
    private fun loadFrequentProducts(product: Product) {
        total_sum = 0.0F
        frequentProdList = findViewById<View>(R.id.frequentProdList) as CustomListView
        frequently_bought_together = ArrayList()

        // The !! requires the passed product to carry a frequently-bought list.
        for (freq in product.frequently_bought_together!!) {
            val prod = loadSelectedAttributeForFrequentProd(freq)
            frequently_bought_together!!.add(prod)
        }

        this.product!!.frequently_bought_together= frequently_bought_together

        if (frequently_bought_together != null) {
            if (frequently_bought_together!!.size > 0) {
                frequentlyConsLay!!.visibility = View.VISIBLE
                slideToRight(frequentlyConsLay!!)
                currentProdName!!.text = this.product!!.name ?: ""
                val currentProdUrl = (this.product!!.images ?: Image("").img_src) as String
                if (currentProdUrl != ""&& currentProdImg !=null) {
                    Glide.with(this).load(currentProdUrl).placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder).into(currentProdImg!!)
                }
                var i = 0
                while (i < frequently_bought_together!!.size) {
                    total_sum += (frequently_bought_together!![i].price_ ?: "0").toFloat()
                    i++
                }
                val currentProdPrice = this.product!!.price_ ?: "0"
                totalAmount = total_sum + currentProdPrice.toFloat()
                frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol + f.format(totalAmount)

                frequentProdListAdapter =
                    FrequentProdListAdapter(this, R.layout.frequent_prod_list_item, frequently_bought_together!!)
                frequentProdList!!.adapter = frequentProdListAdapter

            } else {
                frequentlyConsLay!!.visibility = View.GONE

            }
        } else {
            frequentlyConsLay!!.visibility = View.GONE
        }
    }

    /**
     * The adapter's list, which holds the items as the user left them in the card, becomes the
     * product's frequently-bought list before the normal cart path runs.
     */
    private fun addFreqToCart() {
        val productList = frequentProdListAdapter.frequently_bought_togetherList
        product!!.frequently_bought_together = productList
        proceedToCart()
    }

    /**
     * Fills selected_attributes only when the item has none. Each attribute whose name matches a
     * default attribute (ignoring case) gets its own first option, and every attribute does when
     * there are no defaults. The same object is changed and returned.
     */
    private fun loadSelectedAttributeForFrequentProd(product: Product): Product {

        val selectedAttr = product.selected_attributes ?: ArrayList()
        if (selectedAttr.isEmpty()) {
            product.selected_attributes = ArrayList()
            val newSelectedAttributeList = ArrayList<Attribute>()
            if (product.attributes != null) {
                // When attributes exist, defaultAttribute must be non-null and every matching
                // attribute needs at least one option, or the !! and [0] throw.
                for (attribute in product.attributes!!) {
                    val selectedAttribute = Attribute()
                    for (defaultAttribute in product.defaultAttribute!!) {
                        if (attribute.name!!.toLowerCase() == defaultAttribute.name!!.toLowerCase()) {
                            selectedAttribute.name = attribute.name
                            selectedAttribute.option = attribute.options!![0]
                            newSelectedAttributeList.add(selectedAttribute)
                            break
                        }
                    }
                    if (product.defaultAttribute!!.isEmpty()) {
                        selectedAttribute.name = attribute.name
                        selectedAttribute.option = attribute.options!![0]
                        newSelectedAttributeList.add(selectedAttribute)
                    }
                }
            }

            product.selected_attributes = newSelectedAttributeList
        }

        return product
    }

    /**
     * Section total is the current product's price plus the given amount; a null price makes the
     * !! throw.
     */
    fun showTotalFrequent(total: Double) {
        totalAmountForFrequentSection = (product!!.price_?.toFloat())!! + total
        frequentlyBoughtTotalPrice!!.text  = Constants.currencySymbol + f.format(totalAmountForFrequentSection)
    }

    /**
     * Starts from totalAmount, the full total set when the card was built, and adds the given
     * amount to it.
     */
    fun showRemovedFreq(total: Double) {
        totalAmountForFrequentSection = totalAmount + total
        frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol + f.format(totalAmountForFrequentSection)
    }

    /**
     * A null list hides the section; a list is shown in a horizontal RecyclerView (orientation 0
     * is horizontal).
     */
    private fun loadRelatedProducts(relatedProductsList: ArrayList<Product>?) {
        if (relatedProductsList != null) {
            val adapter =
                RelatedProductAdapter (
                    this,
                    relatedProductsList
                )
            relatedProdRV!!.layoutManager = LinearLayoutManager(this, 0, false)
            relatedProdRV!!.adapter = adapter
        } else {
            relatedProdRV!!.visibility = View.GONE
            text_recently_viewpoduct!!.visibility = View.GONE

        }
    }

    /**
     * Opens the product list in related mode, passing this product's id inside the RELATEDPROD
     * bundle.
     */
    private fun getRelatedProducts() {
        val intent = Intent(this, ProductsActivity::class.java)
        val bRelatedProd = Bundle()
        bRelatedProd.putString(Constants.PRODUCT_ID, product!!.id!!.toString())
        intent.putExtra(Constants.RELATEDPROD, bRelatedProd)
        startActivity(intent)

        Helper.closeKeyboard(this)
    }

    /**
     * Trims the list to at most three reviews but hands them to no adapter. Because the trimmed
     * list never exceeds three, the size check hides the see-all row in every case; an empty list
     * hides the review list.
     */
    private fun loadReview(productreview: ArrayList<ProductReviews>) {
      Log.e("ReviewList",productreview.size.toString())
        reviewListView = findViewById<View>(R.id.reviewListView)
        ll_seeAllReviews = findViewById(R.id.ll_seeAllReviews)
        if (productreview != null && productreview.size > 0) {
            val threeReview = (if (productreview.size > 3) ArrayList(
                productreview.subList(
                    0,
                    3
                )
            ) else productreview)

            if (threeReview.size <= 3)
                ll_seeAllReviews!!.visibility = View.GONE
            else
                ll_seeAllReviews!!.visibility = View.VISIBLE

        } else {
            reviewListView!!.visibility = View.GONE

        }

    }

    private fun getAllReviews()
    {

        val intent = Intent(this, AllReviewsActivity::class.java)
        val args = Bundle()
        // Variations are reviewed under their parent product
        val parentId = product?.parentId?.takeIf { it != 0 } ?: product?.id!!
        // Passes the star breakdown, the parent id (42 for a variation with parentId 42, the own
        // id when parentId is 0 or null), the average rating and the rating count as a string.
        args.putSerializable(Constants.PRODUCT_RATING, productRating)
        args.putString(Constants.PRODUCT_ID, parentId.toString())

            args.putString(Constants.AVERAGE_RATING, product!!.averageRating)
            args.putSerializable(Constants.totalReviews,(product!!.ratingCount?:0).toString())

        intent.putExtra(Constants.EXTRAS, args)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
        Helper.closeKeyboard(this)
    }

    /**
     * Share of a star count against the largest count, in percent: 10 of a largest 40 gives 25.
     * With every count at 0, 0.0/0.0 is NaN, which toInt turns into 0.
     */
    private fun calculateRating(rating: Int): Int {
        return (((rating.toDouble()) / totalReview_.toDouble()) * 100).toInt()
    }

    /**
     * Closes the search bar and keyboard, then opens the zoom screen at the current page with the
     * full image list.
     */
    fun startZoomActitvity() {
        closeSearch.performClick()
        Helper.closeKeyboard(this)
        val zoomIntent = Intent(this, ZoomActivity::class.java)
        val bZoom = Bundle()
        bZoom.putSerializable("position", selectedViewPagerPosition)
        bZoom.putSerializable(Constants.IMGLIST, imageArrayList)
        zoomIntent.putExtra(Constants.EXTRAS, bZoom)
        startActivity(zoomIntent)

    }

    /**
     * Wraps the text in a CDATA section: "<b>x</b>" becomes "<![CDATA[<b>x</b>]]>".
     */
    fun convertToHtml(htmlString: String): String {

        val productDescription= "<![CDATA["+htmlString+"]]>"

        return productDescription
    }

    override fun onClick(view: View) {
        // Resetting the slot means a later image result fills none of the file slots until browse
        // is set to 1, 2 or 3.
        browse = 0
        when (view.id) {
            // The first rule that holds adds the product: as many defaults as variation
            // attributes, every attribute being a variation attribute, a cart-opened product whose
            // variation attribute count equals the first variation's, or a simple product.
            // Otherwise a "choose an option" toast shows. Any exception ends the click silently.
            R.id.addToCart -> try {
                if (product!!.type == "external") {
                    // An external product opens CustomWebviewActivity with its URL as "link"
                    // inside the "extra" bundle; an empty URL does nothing.
                    if (product!!.externalUrl != "") {
                        val viewIntent = Intent(applicationContext, CustomWebviewActivity::class.java)
                        val extraBundle = Bundle()
                        extraBundle.putString("link", product!!.externalUrl)
                        viewIntent.putExtra("extra", extraBundle)
                        startActivity(Intent(viewIntent))
                    }
                } else {
                    // Count the attributes marked as variations and compare against what has been chosen
                    if ((product?.attributes as ArrayList<Attribute>).filter { it.variation == true }.size == product?.defaultAttribute?.size
                    ) {
                        Log.e("OnClick", "Default")
                        // A short 80 ms vibration confirms the tap, and the frequently-bought list
                        // is cleared so only this product goes through proceedToCart.
                        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        v.vibrate(80)
                        product!!.frequently_bought_together = null
                        proceedToCart()
                    } else if ((product?.attributes as ArrayList<Attribute>).filter { it.variation == true }.size == product?.attributes?.size) {
                        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        v.vibrate(80)
                        product!!.frequently_bought_together = null
                        proceedToCart()
                        Log.e("OnClick", "Attribute")
                    }else if ((product?.attributes as ArrayList<Attribute>).filter { it.variation == true }.size == productVariationsArrayList.first().attributes!!.size && intentedClass=="cart") {
                        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        v.vibrate(80)
                        product!!.frequently_bought_together = null
                        proceedToCart()
                        Log.e("OnClick", "Cart")

                    } else if (product?.type == "simple") {
                        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        v.vibrate(80)
                        product!!.frequently_bought_together = null
                        proceedToCart()
                        Log.e("OnClick", "Simple")
                    } else {
                        Toast.makeText(this, getString(R.string.choose_option), Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
            }
            // Adds the product together with the frequently-bought items chosen in the card.
            R.id.addBothToCartBtn -> {
                addFreqToCart()
            }
            // When opened with a "class" extra, finishing returns to the screen that opened this
            // one; otherwise the cart opens.
            R.id.cartLl -> if (intent.getStringExtra("class") != null) {
                finish()
            } else {
                startActivity(Intent(this, CartActivity::class.java))
                Helper.closeKeyboard(this)
            }
        }
    }

    /**
     * Only RESULT_OK answers are handled; the gallery branch needs data to be non-null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                onSelectImageGalleryResult(data!!)
            } else if (requestCode == REQUEST_CAMERA_EDIT) {
                onSelectImageCameraResult(data)
            }
        }
    }

    /**
     * Decodes the picked image into mainImage; if the stream cannot be opened, a toast is shown
     * and the path is still resolved through GetFilePath.
     */
    private fun onSelectImageGalleryResult(data: Intent) {
        val uri = data.data

        try {
            val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(uri!!))
            mainImage=bitmap
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }
        selectedPath = GetFilePath.getPath(this, data.data!!)
        Log.i("Image File Path", "" + selectedPath)
        // The file name shown is the last segment of the URI path
        if (browse == 1) {
            image1Path = selectedPath
            // The shown file name is the last non-empty path segment: a path
            // "/external/images/media/57" shows "57".
            val st = uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file1!!.text = st[st.size - 1]
        } else if (browse == 2) {
            image2Path = selectedPath
            val st = uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file2!!.text = st[st.size - 1]
        } else if (browse == 3) {
            val st = uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file3!!.text = st[st.size - 1]
            image3Path = selectedPath
        }
    }

    /**
     * Reads the photo from photoURI rather than from data, and keeps a copy whose longer side is
     * 200 px.
     */
    private fun onSelectImageCameraResult(data: Intent?) {
        try {
            val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(photoURI!!))
            mainImage=bitmap
            scaled= getResizedBitmap(mainImage,200)
            selectedPath = cameraFilePathTemp
            if (browse == 1) {
                image1Path = selectedPath
                val st = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file1!!.text = st[st.size - 1]
            } else if (browse == 2) {
                val st = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file2!!.text = st[st.size - 1]
                image2Path = selectedPath
            } else if (browse == 3) {
                val st = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file3!!.text = st[st.size - 1]
                image3Path = selectedPath
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. 800x400 (ratio 2)
     * becomes 200x100, 300x600 (ratio 0.5) becomes 100x200, and a square becomes 200x200.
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

    // Lists the values of the tapped attribute; picking one applies the matching variation to the product
    fun showPopMenu(v: View) {
        // The menu style comes from popupMenuStyle through a ContextThemeWrapper.
        selectedView = v

        val wrapper = ContextThemeWrapper(this, R.style.popupMenuStyle)
        val popup = PopupMenu(wrapper, v)

        // The values are added only when the anchor is the row view recorded in selectedValue, so
        // a stale valueList is not offered under another row.
        if (selectedValue != null && v.id == selectedValue!!.id)
            if (valueList.size > 0) {
                for (i in 0 until valueList.size) {
                    popup.menu.add(valueList.get(i))
                }
            }

        // On a pick the value is written into the row, stored as the attribute's choice in
        // product.defaultAttribute, and the first variation map agreeing with all choices supplies
        // the variation that is copied into product.
        popup.setOnMenuItemClickListener { item ->
            combination_found = false
            product?.setUserSelectionList(ArrayList<String>())

            if (valueList.size > 0 && selectedValue != null && v.id == selectedValue!!.id)
                for (i in 0 until valueList.size) {
                    if (valueList.get(i) == item.title) {
                        (v as AppTextViewMedium).text =
                            valueList.get(i)
                        for (j in 0 until tableLayout.childCount) {
                            if (tableLayout.getChildAt(j).findViewById<View>(R.id.value) != null && tableLayout.getChildAt(
                                    j
                                ).findViewById<View>(R.id.value) == v
                            ) {
                                val key = (tableLayout.getChildAt(j)
                                    .findViewById<View>(R.id.key) as AppTextViewMedium).text.toString()
                                val value =
                                    (v as AppTextViewMedium).text.toString()
                                //Add Key Value Attributes
                                Log.e(
                                    "WhatisText",
                                    "AfterChange" + (v as AppTextViewMedium).text.toString())
                                // The chosen value replaces defValue_, so proceedToCart no longer
                                // sees "Choose an option" for this row.
                                defValue_ = value
                                var attributeArrayListForCombination = ArrayList<Attribute>()
                                product?.getUserSelectionList()?.add(value)
                                if (product?.getDefaultAttribute() == null) {
                                    product?.defaultAttribute = ArrayList()
                                } else {
                                    attributeArrayListForCombination =
                                        product?.getDefaultAttribute() as ArrayList<Attribute>
                                }
                                // The choice for this key overwrites an existing default entry
                                // with the same name, or is appended as a new entry when none
                                // exists.
                                var newAttributeEntry = true
                                val attributeArrayList = ArrayList<Attribute>()
                                for (model in attributeArrayListForCombination) {
                                    if (model.name == key) {
                                        model.option = value
                                        newAttributeEntry = false
                                    }
                                    attributeArrayList.add(model)
                                }
                                if (newAttributeEntry) {
                                    val newProductVariation =
                                        Attribute()
                                    newProductVariation.name = key
                                    newProductVariation.option = value
                                    attributeArrayList.add(newProductVariation)
                                }
                                product!!.defaultAttribute = attributeArrayList

                                //Get Variation ID from Attribute List
                                idList = ""
                                val variationIDList =
                                    ArrayList<Map<String, Any>>()
                                // A map matches when every chosen attribute it sets equals the
                                // choice after non-alphanumerics are dropped (case kept). The
                                // choice "Dark Blue" matches "Dark-Blue", since both become
                                // "DarkBlue".
                                if (variationMapList != null) {
                                    for (list in variationMapList!!) {
                                        Log.e("AfterVariationCahnge", list.toString())
                                        var isEqual = true
                                        for (attribute in attributeArrayList) {
                                            if (list[attribute.name] != null) {
                                                val product =
                                                    (list[attribute.name] as String).filter { it.isLetterOrDigit() }
                                                val variation =
                                                    attribute.option?.filter { it.isLetterOrDigit() }
                                                if (product != variation) {
                                                    isEqual = false
                                                    break
                                                }
                                            }
                                        }
                                        if (isEqual) variationIDList.add(list)
                                    }
                                }
                                if (variationIDList.isNotEmpty()) {
                                    idList =
                                        variationIDList.first()["id"] as String

                                    //Check Variation Id Available in Existing List----------------------
                                    try {
                                        // Finds the loaded variation whose id equals the matched
                                        // id, and copies its id, prices, stock, SKU and non-blank
                                        // descriptions into product.
                                        product_modelArrayList = ArrayList<Product>()
                                        val IDInVar = Integer.parseInt(idList)
                                        var currentVariation: Product? = null
                                        if (productVariationsArrayList != null && productVariationsArrayList.isNotEmpty())
                                            for (variation in productVariationsArrayList) {
                                                if (variation.id != null && variation.id!! == IDInVar)
                                                    currentVariation = variation
                                            }
                                        if (currentVariation != null) {
                                            product?.id = currentVariation.id
                                            selectedVariationID = currentVariation.id!!
                                            Log.e(
                                                "ProductIDDDDDDD",
                                                "variationChange" + product?.id.toString()
                                            )
                                            product?.featured = currentVariation.featured
                                            if (currentVariation.description != null && !currentVariation.description!!.isBlank())
                                                product?.description = currentVariation.description

                                            if (currentVariation.shortDescription != null && !currentVariation.shortDescription!!.isBlank())
                                                product?.shortDescription =
                                                    currentVariation.shortDescription

                                            product?.sku = currentVariation.sku
                                            product?.catalogVisibility =
                                                currentVariation.catalogVisibility
                                            product?.price_ = currentVariation.price_
                                            product?.regularPrice_ = currentVariation.regularPrice_
                                            product?.salePrice_ = currentVariation.salePrice_
                                            product?.onSale = currentVariation.onSale
                                            product?.purchasable = currentVariation.purchasable
                                            product?.virtual = currentVariation.virtual
                                            product?.manage_stock = currentVariation.manage_stock
                                            product?.stockQuantity = currentVariation.stockQuantity
                                            product?.stock_status = currentVariation.stock_status
                                            product?.shippingClassId = currentVariation.shippingClassId
                                            product?.parentId = currentVariation.parentId

                                            try {
                                                // Discount from the variation's prices: sale 75 and
                                                // regular 100 give 25.0, stored as "25". A null or
                                                // non-numeric price is printed and the old value
                                                // stays.
                                                product?.ams_product_discount_percentage =
                                                    (100 - ((currentVariation.salePrice_!!.toDouble() / currentVariation.regularPrice_!!.toDouble()) * 100)).toString().removeSuffix(
                                                        ".0"
                                                    )
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }

                                            //Get position of the variation image in the image list------------------------------
                                            var pos = 0
                                            // If the variation's image is in the gallery, that
                                            // position is remembered and the slider is rebuilt to
                                            // open there.
                                            for (variationImage in imageArrayList) {
                                                if (variationImage.src ==
                                                    currentVariation.image?.src
                                                ) {
                                                    Log.e("getpostion ", "" + pos)
                                                    variationimageposition = pos
                                                    variationimageenable = true
                                                    loadImageSlider()
                                                }
                                                pos++
                                            }
                                            product_modelArrayList.add(product!!)
                                        }
                                    } catch (e: JsonParseException) {
                                        e.printStackTrace()
                                        Crashlytics.setString("requestUrl", requestUrl)
                                        Crashlytics.setString("request", request)
                                        Crashlytics.setString(
                                            "reason",
                                            e.message + "---->" + e.cause
                                        )
                                        Crashlytics.logException(e)
                                        startErrorActivity()
                                    }

                                    // Reads back the product placed at index 0 above, then hides
                                    // the loading indicators and redraws the screen for the new
                                    // variation.
                                    product = product_modelArrayList[0]
                                    progress_bar!!.visibility = View.GONE
                                    bottomProress!!.visibility = View.GONE
                                    loadingTxt!!.visibility = View.GONE
                                    getProductBasicInfo()

                                    //Reset Viewpager Data

                                    viewPager.setAdapter(null)
                                    // The adapter is removed and the dot row cleared before
                                    // loadImageSlider, so the slider gets one dot per page.
                                    sliderDotspanel.removeAllViews()
                                    loadImageSlider()

                                    addShortDesc()

                                    addFullDesc()
                                    scrollView!!.smoothScrollTo(0, 0)
                                }
                            }
                        }
                    }
                }
            // Returning true marks the menu click as handled.
            true
        }
        // Adds the items of R.menu.comment_menu after the values added above, then shows the menu
        // at the tapped row.
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    /**
     * Restores the description web view's start-up layout params, undoing a fixed height from an
     * earlier load.
     */
    fun destroyWebView() {
        try {
            webViewDesc!!.layoutParams = initLayoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the Ion request for a key that equals one of the tracked URLs, each with a 15 s
     * timeout. The rating call gets product_id, the related call the "include" id list, and the
     * variation call per_page=100. Other keys get null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == prodDetailApi) {
            // Branches are tried in order, so if two tracked strings were equal, the earlier
            // branch would handle both.
            return Ion.with(this).load(Const.GET, prodDetailApi).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_FREQUENT) {
            return Ion.with(this).load(api!!.API_PRODUCT_DETAILS_FREQUENT).setTimeout(15000)
        } else if (apitype == productReviewAPi) {
            return Ion.with(this).load(Const.GET, productReviewAPi).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {
            val builder = Ion.with(this).load(Const.GET, api!!.API_PRODUCT_DETAILS_RATING)
            return builder.addQuery("product_id", "" + product?.id).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RELATED) {
            return Ion.with(this).load(Const.GET, api!!.API_PRODUCT_DETAILS_RELATED)
                .addQuery(keyParam,getValueParam()).setTimeout(15000)
        }else if(apitype == variation_api){
            return Ion.with(this).load(Const.GET, variation_api)
                .addQuery("per_page","100").setTimeout(15000)
        }
        return null
    }

    // Comma-separated list of the product's distinct related ids, each followed by a comma
    private fun getValueParam():String{
        // Example: related ids [5, 7, 5] give "5,7,". A null list gives an empty string.
        var str = ""
        if(product?.relatedIds!=null){
            for (each in product?.relatedIds!!.distinct()){
                str += each.toString()
                str += ","
            }
        }
        return str
    }


    // Handles the response of each API call and updates the screen from it.
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        var builderonSqlNext: StringBuilder
        // Details answer: parse the product, copy its fields onto the existing product object
        // (keeping its selection and defaults), then redraw the screen.
        if (apitype == prodDetailApi) {
            val gson = Helper.getGson(Product::class.java)
            // Scrolling to the top and restoring the web view params come first, so the new
            // description is measured from the start-up size.
            scrollView!!.smoothScrollTo(0, 0)
            destroyWebView()

            product_modelArrayList = ArrayList()

            try {
                val product = gson.fromJson(jsonstring.toString(), Product::class.java)

                if (product.parentId.toString().isEmpty()) {
                    if (product.parentId == null || product.parentId != 0) {
                        product_parent_id = product.parentId!!
                    }
                }

                this.product?.id = product.id
                builderonSqlNext = StringBuilder().append("productDetails")
                Log.e("ProductIDDDDDDD", builderonSqlNext.append(this.product?.id.toString()).toString())
                this.product?.name = product.name ?: ""
                this.product?.slug = product.slug ?: ""
                this.product?.permalink = product.permalink ?: ""
                this.product?.type = product.type ?: ""
                this.product?.status = product.status ?: ""
                this.product?.featured = product.featured
                // Empty descriptions in the answer do not replace the ones already shown.
                if (!product.description.equals("", ignoreCase = false)) {
                    this.product?.description = product.description
                }
                if (!product.shortDescription.equals("", ignoreCase = false)) {
                    this.product?.shortDescription = product.shortDescription
                }

                this.product?.sku = product.sku
                this.product?.price_ = product.price_
                this.product?.regularPrice_ = product.regularPrice_
                this.product?.salePrice_ = product.salePrice_
                this.product?.priceHtml = product.priceHtml
                this.product?.onSale = product.onSale

                this.product?.purchasable = product.purchasable
                this.product?.totalSales = product.totalSales
                this.product?.virtual = product.virtual
                this.product?.downloadable = product.downloadable
                this.product?.downloads = product.downloads
                this.product?.downloadLimit = product.downloadLimit

                this.product?.downloadExpiry = product.downloadExpiry
                this.product?.externalUrl = product.externalUrl
                this.product?.buttonText = product.buttonText
                this.product?.taxClass = product.taxClass
                this.product?.taxStatus = product.taxStatus
                this.product?.manage_stock = product.manage_stock
                this.product?.stockQuantity = product.stockQuantity
                this.product?.stock_status = product.stock_status
                this.product?.backorders = product.backorders
                this.product?.backordersAllowed = product.backordersAllowed
                this.product?.backordered = product.backordered
                this.product?.soldIndividually = product.soldIndividually
                this.product?.weight = product.weight
                this.product?.dimensions = product.dimensions

                this.product?.shippingRequired = product.shippingRequired
                this.product?.shippingTaxable = product.shippingTaxable
                this.product?.shippingClass = product.shippingClass
                this.product?.shippingClassId = product.shippingClassId
                this.product?.reviewsAllowed = product.reviewsAllowed
                this.product?.averageRating = product.averageRating
                this.product?.ratingCount = product.ratingCount
                this.product?.relatedIds = product.relatedIds
                this.product?.upsellIds = product.upsellIds
                this.product?.crossSellIds = product.crossSellIds
                this.product?.parentId = product.parentId
                builderonSqlNext = StringBuilder().append("productDetailsParent")
                Log.e("ProductIDDDDDDD", builderonSqlNext.append(this.product?.parentId.toString()).toString())
                this.product?.purchaseNote = product.purchaseNote
                this.product?.categories = product.categories
                this.product?.images = product.images
                this.product?.groupedProducts = product.groupedProducts
                this.product?.shippingClassId = product.shippingClassId
                // The updated product goes through the scratch list and is read back below; a
                // parse failure opens the error screen and returns before that.
                product_modelArrayList.add(this.product!!)

            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                startErrorActivity()
                return
            }

            this.product = product_modelArrayList[0]
            progress_bar!!.visibility = View.GONE
            bottomProress!!.visibility = View.GONE
            loadingTxt!!.visibility = View.GONE

            // Redraw order: basic info, a cleared and rebuilt slider, short description,
            // selection, then full description.
            getProductBasicInfo()
            viewPager.adapter = null
            sliderDotspanel.removeAllViews()
            loadImageSlider()

            addShortDesc()
            loadselectedAttrubute()
            addFullDesc()
            bottomProress!!.visibility = View.VISIBLE
            loadingTxt!!.visibility = View.VISIBLE
            // Login/signup turned off (value 1) hides the add button again, overriding
            // getProductBasicInfo.
            if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null) {
                val enableLoginOption: Int = (((SharedPreference.getInstance().selectedStore!!.theme ?: Theme()).app_settings
                        ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0
                if (enableLoginOption == 1) {
                    addToCart.visibility = View.GONE
                }
            }

        } else if (apitype == api!!.API_PRODUCT_DETAILS_FREQUENT) {
            val gson = Helper.getGson(Product::class.java)

            // Frequent answer: only a success flag equal to Const.TRUE is used; otherwise its
            // message goes to ErrorCallBack.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val data = jsonstring.getJSONArray(Const.DATA)
                val categoryProduct = ArrayList<Product>()
                val productSize = data.length()
                for (i in 0 until productSize) {
                    try {
                        val model = gson.fromJson(data.get(i).toString(), Product::class.java)
                        val product = model
                        categoryProduct.add(product)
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
                // The frequently-bought items are read from the first product of the data array.
                val product = categoryProduct[0]

                progress_bar!!.visibility = View.GONE
                loadFrequentProducts(product)
                bottomProress!!.visibility = View.VISIBLE
                loadingTxt!!.visibility = View.VISIBLE
            } else {
                val error = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(error, apitype)
            }
        } else if (apitype == productReviewAPi) {
            val gson = Helper.getGson(Product::class.java)

            // Reviews answer: each item parses as ProductReviews, and any parse failure opens the
            // error screen and stops.
            productReviewArrayList = ArrayList()
            val productSize = jsonArray.length()
            for (i in 0 until productSize) {
                try {
                    val model = gson.fromJson(jsonArray.get(i).toString(), ProductReviews::class.java)
                    val product = model
                    productReviewArrayList.add(product)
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
            loadReview(productReviewArrayList)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {

            val gson = Helper.getGson(Product::class.java)
            try {
                // Rating answer: after parsing, the review count becomes clickable and the star
                // bars are drawn.
                productRating = gson.fromJson(jsonstring.toString(), ReviewsData::class.java)
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                startErrorActivity()
                return
            }

            progress_bar!!.visibility = View.GONE
            prodReviewCount!!.isClickable = true
            loadRating(productRating)
            bottomProress!!.visibility = View.VISIBLE
            loadingTxt!!.visibility = View.VISIBLE
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RELATED) {
            val gson = Helper.getGson(Product::class.java)
            product_modelArrayList = ArrayList()
            val productSize = jsonArray.length()
            for (i in 0 until productSize) {
                try {
                    productRelated = gson.fromJson(jsonArray.get(i).toString(), Product::class.java)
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
                // Related products load when the setting is 1 or absent; an empty answer leaves
                // the section as it is.
                if (show_related_bool != null && show_related_bool == 1 || show_related_bool == null)
                    loadRelatedProducts(product_modelArrayList)
            }
        } else if (apitype == variation_api) {

            val gson = Helper.getGson(Product::class.java)
            // Variation answer: parse all variations, build the maps, move the selected
            // variation's data into product, then draw prices and attribute rows.
            productVariationsArrayList = ArrayList()
            val productSize = jsonArray.length()
            for (i in 0 until productSize) {
                try {
                    productVariations = gson.fromJson(jsonArray.get(i).toString(), Product::class.java)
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
            // The maps must exist before any attribute row can be tapped, and
            // getToChangeProductData must run before getProductBasicInfo so the variation's prices
            // are the ones drawn.
            getVariationMatrix()
            isMatrixAvailable = true
            getToChangeProductData()
            getProductBasicInfo()
            loadProductProperties()
            addProductInRecentlyViews()
            progress_bar!!.visibility = View.GONE
            bottomProress!!.visibility = View.GONE
            loadingTxt!!.visibility = View.GONE
            // Shows the button, then the external-product and login rules below may hide it again
            // or change its text.
            addToCart.visibility = View.VISIBLE
            if (product!!.type.equals("external", ignoreCase = false)) {
                if (product!!.externalUrl.equals("", ignoreCase = false)) {
                    addToCart.visibility = View.GONE
                    addToCart.text = product!!.buttonText
                } else {
                    addToCart.isClickable = true
                    addToCart.visibility = View.VISIBLE
                    addToCart.text = product!!.buttonText
                }
            }
            if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null) {
                val enableLoginOption: Int = (((SharedPreference.getInstance().selectedStore!!.theme ?: Theme()).app_settings
                        ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0
                if (enableLoginOption == 1) {
                    addToCart.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Copies the selected variation into a variable parent. Example: id 42, parentId 0 and
     * selectedVariationID 101 give id 101 and parentId 42, with prices, stock and attributes taken
     * from 101. Any other case clears the defaults and rebuilds the selection from each
     * attribute's first option.
     */
    private fun getToChangeProductData() {

        if (product?.type.equals("variable")) {
            Log.e("ProductIDDDDDDDTestUp" ,"variable" +product?.parentId.toString())

            // Needs product.variations to be non-null; the branch runs only for a parent with at
            // least one variation id.
            if (product?.parentId ==0 && product?.variations!!.size>0) {
                Log.e("ParentIF","if")
                idList = selectedVariationID.toString()

                var list = productVariationsArrayList.filter { product ->
                    product.id.toString() == selectedVariationID.toString()
                }

                if (list.size > 0) {
                    product?.parentId = product?.id
                    Log.e("ProductIDDDDDDDTest" ,"variable" +product?.parentId.toString())

                    if (product?.id != null) {
                        product?.id = list[0].id
                        Log.e("ProductIDDDDDDD" ,"variable" +product?.id.toString())
                        Log.e("ProductIDDDDDDD" ,"variable" +"1" +list[0].id)
                    }

                    product?.price_ = list[0].price_
                    product?.salePrice_ = list[0].salePrice_
                    product?.regularPrice_ = list[0].regularPrice_
                    product?.sku = list[0].sku
                    product?.purchasable = list[0].purchasable
                    product?.virtual = list[0].virtual
                    product?.manage_stock = list[0].manage_stock
                    product?.stockQuantity = list[0].stockQuantity
                    product?.onSale = list[0].onSale
                    product?.stock_status = list[0].stock_status
                    Log.e("stock_status",list[0].stock_status.toString())

                    // The variation's own attributes become the defaults, so the rows built later
                    // show its options.
                    product?.defaultAttribute = list[0].attributes

                    // Sale 30 and regular 40 give 100 - 75 = 25.0, stored as "25"; a missing price
                    // leaves the old value.
                    try {
                        // Discount percentage from the variation's sale and regular prices
                        val spPrice = (list[0].salePrice_!!.toDouble())
                        val spanprice = (list[0].regularPrice_!!.toDouble())
                        var strVal = 100.0 - (spPrice / spanprice) * 100.0

                        product?.ams_product_discount_percentage = strVal.toString().replace(".0", "")

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (list[0].attributes!!.isNotEmpty()){
                        product?.userSelectionList?.add(list[0].attributes!![0].option!!)

                    }

                    // A variation image replaces the whole image list with that one image.
                    if (list[0].image != null) {
                        if (product != null && product!!.images != null) {
                            product!!.images!!.clear()
                        }

                        if (product != null && product!!.images != null) {
                            product!!.images!!.add(list[0].image!!)
                        }
                    }

                    if (list[0].description != null && list[0].description != "") {
                        product?.description = list[0].description
                    }
                    if (list[0].shortDescription != null && list[0].shortDescription != "") {
                        product?.shortDescription = list[0].shortDescription
                    }

                    loadselectedAttrubute()

                } else {
                    Log.e("checkselectedID" ,"selectedID1 "+selectedVariationID)
                    Log.e("checkselectedID" ,"selectedID1 "+idList)
                    product?.defaultAttribute = null
                    idList = selectedVariationID.toString()
                    loadselectedAttrubute()
                }
            }
            else{
                Log.e("checkselectedID" ,"selectedID2 "+selectedVariationID)
                Log.e("checkselectedID" ,"selectedID2 "+idList)
                Log.e("ParentIF","else")
                product?.defaultAttribute = null
                idList = selectedVariationID.toString()
                loadselectedAttrubute()
            }

        }

    }

    // Builds one map per variation: its id plus the options of the variation attributes
    private fun getVariationMatrix() {
        // Needs product.attributes to be non-null. Example: variation 101 with Color=Red and
        // Size=M under variation attributes Color and Size gives {id=101, Color=Red, Size=M}. An
        // attribute the variation leaves unset is not put in its map.
        val selectiveAttributes: ArrayList<Attribute> = product?.attributes?.filter {
            it.variation == true
        } as ArrayList<Attribute>

        variationMapList = arrayListOf()
        for (product in productVariationsArrayList) {
            variationMap = mutableMapOf()
            variationMap.put("id", product.id.toString())

            for (attribute in selectiveAttributes) {
                // Each variation must have a non-null attribute list, and a matching option must
                // be non-null for the String cast.
                product.attributes!!.forEach { pro ->
                    if (pro.name == attribute.name) {
                        variationMap[attribute.name.toString()] = pro.option as String
                    }
                }
            }
            variationMapList?.add(variationMap)

        }
        variationMapList?.forEach { map ->
            Log.e("RRRR", map.toString())
        }
    }

    /**
     * Draws the star breakdown. Each count is written as text and parsed back for the bars. With
     * counts 8, 4, 0, 0, 2 the largest is 8, so the bars read 100, 50, 0, 0 and 25. All five
     * counts must be non-null.
     */
    @SuppressLint("SetTextI18n")
    private fun loadRating(productRating: ReviewsData?) {
        slideToRight(reviewRatingLay!!)
        // One fraction digit: an average of "4.666" shows as "4.7".
        totalRating.text=numberFormat.format(product?.averageRating?.toDouble())
        if(isreviewsenable){
            totalReview!!.text=(product!!.ratingCount?:0).toString() + " " + "reviews"
        }
        fiveStarReviewCount!!.text=productRating?.rating5.toString()
        fourStarReviewCount!!.text=productRating?.rating4.toString()
        threeStarReviewCount!!.text=productRating?.rating3.toString()
        twoStarReviewCount!!.text=productRating?.rating2.toString()
        oneStarReviewCount!!.text=productRating?.rating1.toString()

        val rating=ArrayList<Int>()
        rating.add(productRating?.rating5!!)
        rating.add(productRating.rating4!!)
        rating.add(productRating.rating3!!)
        rating.add(productRating.rating2!!)
        rating.add(productRating.rating1!!)
        Collections.sort(rating, Collections.reverseOrder())
        totalReview_= rating[0]
        // When every star count is 0 the card is hidden, and the bars all come out 0.
        if(totalReview_ ==0)
            reviewRatingLay!!.setVisibility(View.GONE)
        fiveStarProgressBar!!.progress = calculateRating(fiveStarReviewCount!!.text.toString().toInt())
        fiveStarProgressBar!!.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_5))
        fourStarProgressBar!!.progress = calculateRating(fourStarReviewCount!!.text.toString().toInt())
        fourStarProgressBar!!.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_4))
        threeStarProgressBar!!.progress = calculateRating(threeStarReviewCount!!.text.toString().toInt())
        threeStarProgressBar!!.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_3))
        twoStarProgressBar!!.progress = calculateRating(twoStarReviewCount!!.text.toString().toInt())
        twoStarProgressBar!!.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_2))
        oneStarProgressBar!!.progress = calculateRating(oneStarReviewCount!!.text.toString().toInt())
        oneStarProgressBar!!.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_1))
    }

    private fun getAPI_PRODUCT_DETAILS_FREQUENT() {
        nc.NetworkAPICall(api!!.getAPI_PRODUCT_DETAILS_FREQUENT(), false, Const.POST, JsonObject())
    }

    private fun getAPI_PRODUCT_DETAILS_REVIEWS() {

        // Asks for four reviews of the current product id: id 42 gives the base followed by
        // "?per_page=4&product_id=42". After getToChangeProductData this may be a variation's id.
        productReviewAPi  = api!!.getAPI_PRODUCT_DETAILS_REVIEWS() + "?per_page=4&product_id=" + product?.id

        nc.NetworkAPICall(productReviewAPi, false, Const.GET, JsonObject())
    }

    private fun getAPI_PRODUCT_DETAILS_RELATED() {
        nc.NetworkAPICall(api!!.getAPI_PRODUCT_DETAILS_RELATED(), false, Const.GET, JsonObject())
    }

    /**
     * Builds product.selected_attributes only when it is empty and the first attribute is a
     * variation attribute. Each entry takes its attribute's first option, not the default's
     * option, so [Red, Blue] with default Blue selects Red.
     */
    private fun loadselectedAttrubute() {

        // An existing non-empty selection is kept as it is
        if(  product!!.selected_attributes!!.size!=0 && product!!.selected_attributes != null){
            return
        }
        // Both lists start empty, so the result holds only what the passes below add.
        product!!.selected_attributes=ArrayList()
        selected_attribute= ArrayList()

        if(((((product?: throw NullPointerException()).attributes)?: throw NullPointerException()).isNotEmpty())   &&  ( (product?: throw NullPointerException() ) .attributes)!![0].variation == true){

            product?.attributes?.filter {
                it.variation == true
            }?.forEach {

                val attribute_selection = Attribute()

                // The same entry object is added once per default attribute; the distinctBy at the
                // end removes the repeats.
                product?.defaultAttribute?.forEach { defaultAttribute ->
                    if (it.name!!.lowercase(Locale.getDefault()) == defaultAttribute.name!!.lowercase(Locale.getDefault())){
                        attribute_selection.name = it.name
                        attribute_selection.option = it.options!![0]
                        attribute_selection.slug=it.slug
                        attribute_selection.options=it.options
                        selected_attribute.add(attribute_selection)

                    } else {
                        attribute_selection.name = it.name
                        attribute_selection.option = it.options!![0]
                        attribute_selection.slug=it.slug
                        attribute_selection.options=it.options

                        selected_attribute.add(attribute_selection)
                    }
                }

                if((product?: throw NullPointerException()).defaultAttribute==null || (product?: throw NullPointerException()).defaultAttribute!!.isEmpty()){
                    attribute_selection.name = it.name
                    attribute_selection.option = it.options!![0]
                    selected_attribute.add(attribute_selection)
                }
            }

            // Second pass over all attributes: one whose name matches a default is added, or every
            // attribute when the defaults list is empty.
            product?.attributes!!.forEach {

                val attribute_selection = Attribute()
                if(product?.defaultAttribute!=null){
                    for (defaultAttribute: Attribute in (product?: throw NullPointerException()).defaultAttribute!!){
                        if (it.name!!.lowercase(Locale.getDefault()) == defaultAttribute.name!!.lowercase(Locale.getDefault())){
                            attribute_selection.name = it.name
                            attribute_selection.option = it.options!![0]
                            attribute_selection.slug=it.slug
                            attribute_selection.options=it.options
                            selected_attribute.add(attribute_selection)
                            break
                        }

                    }
                    if ((product?: throw NullPointerException() ).defaultAttribute!!.isEmpty()){
                        attribute_selection.name = it.name
                        if((it.options?.isNotEmpty())==true){
                            attribute_selection.option = it.options!![0]
                        }
                        selected_attribute.add(attribute_selection)
                    }

                }

            }
            // Keeps the first entry for each name.
            product!!.selected_attributes = ArrayList(selected_attribute.distinctBy { it.name })
        }

    }

    // Keeps at most ten recently viewed products, newest first.
    private fun addProductInRecentlyViews() {
        // The database work runs on its own thread, and join waits for it, so the list is saved
        // before this method returns.
        if (product != null) {
            val thread = Thread(Runnable {
                val recentlyViewedProducts = AppDataBase.getAppDatabase(this@NewProductDetailsActivity1)
                    .recentlyViewedDao().getRecentlyViewedProducts()
                if (recentlyViewedProducts != null) {
                    AppDataBase.getAppDatabase(this@NewProductDetailsActivity1)
                        .recentlyViewedDao().delete(recentlyViewedProducts)
                    val recentProducts = recentlyViewedProducts.recentlyViewedProducts
                    if (recentProducts != null) {
                        // An entry with the same id is removed first, so the product moves to the
                        // front instead of appearing twice.
                        for (i in 0 until recentProducts.size) {
                            if (recentProducts[i].id == product!!.id) {
                                recentProducts.removeAt(i)
                                break
                            }
                        }
                        // Below ten entries the product is prepended; at ten, index 9 is dropped
                        // first, so the list stays at ten with the newest first.
                        if (recentProducts.size < 10) {
                            recentProducts.add(0, product!!)
                        } else {
                            recentProducts.removeAt(9)
                            recentProducts.add(0, product!!)
                        }
                        val products = RecentlyViewedProducts()
                        products.recentlyViewedProducts = recentProducts
                        AppDataBase.getAppDatabase(this@NewProductDetailsActivity1)
                            .recentlyViewedDao().insert(products)
                        return@Runnable
                    }
                } else {
                    val products = RecentlyViewedProducts()
                    val list = ArrayList<Product>()
                    list.add(product!!)
                    products.recentlyViewedProducts = list
                    AppDataBase.getAppDatabase(this@NewProductDetailsActivity1)
                        .recentlyViewedDao().insert(products)
                }
            })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Finishing after opening the error screen means Back does not return to a half-drawn page.
     */
    private fun startErrorActivity() {
        startActivity(
            Intent(
                this@NewProductDetailsActivity1, ErrorActivity::class.java
            )
        )
        finish()
    }

    private fun proceedToCart() {
        Log.e("WhatisText",defValue_)
        // Blocked while the last row or pick still reads "Choose an option".
        if (defValue_.equals("Choose an option")) {
            Toast.makeText(
                this@NewProductDetailsActivity1,
                getString(R.string.choose_option),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Because of the final "parentId != null" clause, this holds for any variable product
            // with a non-null parentId.
            if (product?.type == "variable" && (product?.parentId!=null && product?.parentId == 0 || product?.parentId!=null)) {
                Log.e("IfMai","yes")
                idList = selectedVariationID.toString()
                val list = productVariationsArrayList.filter {
                    it.id.toString()==idList
                }
                if (list.isNotEmpty())
                {
                    // The selected variation's id and data go onto product, and parentId is
                    // restored from product_parent_id, so the cart entry carries both ids.
                    product?.parentId = product_parent_id
                    product?.id = list.first().id
                    Log.e("ProductIDDDDDDD","proceedToCart"+list.first().id)
                    product?.price_ = list.first().price_
                    product?.salePrice_ = list.first().salePrice_
                    product?.regularPrice_ = list.first().regularPrice_
                    product?.sku = list.first().sku
                    product?.purchasable = list.first().purchasable
                    product?.virtual = list.first().virtual
                    product?.manage_stock = list.first().manage_stock
                    product?.stockQuantity = list.first().stockQuantity
                    product?.onSale = list.first().onSale
                    product?.stock_status = list.first().stock_status
                    product?.defaultAttribute = list.first().attributes

                    // Sale 45 and regular 60 give 25.0; removeSuffix turns it into "25". A missing
                    // price is printed and skipped.
                    try {
                        val salePrice = list.first().salePrice_?.toDouble()
                        val regularPrice = list.first().regularPrice_?.toDouble()
                        val discount = (100 - (salePrice!! / regularPrice!! * 100))
                        product?.ams_product_discount_percentage = discount.toString().removeSuffix(".0")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (list.first().image != null)
                    {
                        product?.images?.clear()
                        product?.images?.add(list.first().image!!)
                    }
                    if ((list.first().description!=null) && list.first().description!="")
                    {
                        product?.description=list.first().description
                    }
                    if ((list.first().shortDescription!=null) && list.first().shortDescription!="")
                    {
                        product?.shortDescription=list.first().shortDescription
                    }

                }

            }

            // Runs whether or not a variation was found above.
            validateProduct()
        }
    }

    @Throws(IOException::class)
    private fun getDefaultProductId():String{
        // Needs defaultAttribute to be non-null; the cast throws otherwise.
        val defaultAttribute = product?.defaultAttribute as ArrayList<Attribute>

        val modifiedList = mutableListOf<Attribute>()
        var needsNewAttribute = true

        // The entry named defKey takes defValue; when none has that name, a new entry is appended.
        defaultAttribute.forEach { attribute ->
            if (attribute.name == defKey) {
                attribute.option = defValue
                needsNewAttribute = false
            }
            modifiedList.add(attribute)
        }

        if (needsNewAttribute) {
            val newAttribute = Attribute().apply {
                name = defKey
                option = defValue
            }
            modifiedList.add(newAttribute)
        }

        product!!.defaultAttribute = modifiedList
        idList=""

        val productWithMatchingAttributes = mutableListOf<Map<String, Any>>()

        // Iterate through the list of maps; a value missing from the map counts as a match,
        // present values are compared by their letters and digits only, ignoring case
        variationMapList?.forEach { map ->
            val attributeValuesMatch = modifiedList.all { attribute ->
                val mapValue = map[attribute.name]
                val option = attribute.option?.filter { it.isLetterOrDigit() }
                mapValue == null || (mapValue as String).filter { it.isLetterOrDigit() }.toLowerCase() ==
                        option?.filter { it.isLetterOrDigit() }!!.toLowerCase()
            }

            if (attributeValuesMatch) {
                productWithMatchingAttributes.add(map)
            }
        }
        if (productWithMatchingAttributes.isNotEmpty()) {
            idList =
                (productWithMatchingAttributes.first())["id"] as String
        }

        idList = product!!.variations!![0].toString()
        return idList
    }


    // Checks the product against the saved cart, then either opens the cart or adds the product to it.
    private fun validateProduct() {

        // Cart list saved in SharedPreference; entries are matched by product id, which after a
        // variation pick is the variation's id.
        val cartProductsArrayList = SharedPreference.getInstance().cartProductsArrayList

        // Managed stock: an id already in the cart may go up by one only while its quantity is
        // below the stock, and a new id only when the stock is above 0. With stock 5, quantity 4
        // is allowed and quantity 5 shows "Not in stock".
        if (product?.manage_stock == true) {

            if (cartProductsArrayList.isNotEmpty()) {
                var alreadyInCart = false
                var soldIndividually = false
                var toAdd = false

                // A null stock quantity counts as 0, so a new product with no stock value is not
                // added.
                val stockCheck = product?.stockQuantity ?: 0

                for (i in cartProductsArrayList) {
                    if (i.id == product?.id) {

                        Log.e("ProductIDDDDDDD", "localsave" + product?.id)
                        Log.e("ParentKiIdIf", product?.parentId.toString())
                        if (i.soldIndividually == true) {
                            alreadyInCart = true
                            soldIndividually = true
                        } else if (i.quantity!! < product?.stockQuantity!!) {
                            alreadyInCart = true
                            toAdd = true
                        } else {
                            Toast.makeText(this, "Not in stock", Toast.LENGTH_SHORT)
                                .show()
                            alreadyInCart = true
                        }
                    }
                }

                if (!alreadyInCart) {
                    if (stockCheck > 0) {
                        toAdd = true
                    }
                }

                // A sold-individually product already in the cart disables the button instead of
                // adding again.
                if (soldIndividually) {
                    addToCart.isClickable = false
                } else if (toAdd) {
                    // With redirect on, the product goes to CartActivity as an extra and this
                    // screen finishes; the saved cart list is not changed here.
                    if (redirect) {
                        Log.e("CartRedirect","Log1")
                        val intent = Intent(this, CartActivity::class.java)
                        intent.putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                        startActivity(intent)
                        finish()
                    } else {
                        // The loop stops at the first entry with the same id (adding 1 to its
                        // quantity) or at the last index (appending with quantity 1). For cart ids
                        // [7, 9], product 9 raises its quantity, and product 11 is appended.
                        cartProducts =
                            SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        cartProducts[i].quantity =
                                            cartProducts[i].quantity!!.plus(
                                                1
                                            )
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
                            SharedPreference.getInstance()
                                .cartProductsArrayList = cartProducts
                        }
                        // Updates the badge, slides up the "added" snackbar, and fades it to
                        // INVISIBLE after 3000 ms.
                        setMarker()
                        val animation =
                            AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                        snackLinearLayout.startAnimation(animation)
                        snackLinearLayout.visibility = View.VISIBLE

                        snackLinearLayout.postDelayed({
                            val animation =
                                AnimationUtils.loadAnimation(this, R.anim.fadeout)
                            snackLinearLayout.startAnimation(animation)
                            snackLinearLayout.visibility = View.INVISIBLE
                        }, 3000)
                    }
                }

            } else {
                // Empty cart: the product is appended with quantity 1 without a stock check, or
                // sent to the cart screen when redirect is on.
                if (redirect) {
                    Log.e("CartRedirect","Log2")
                    val intent = Intent(this, CartActivity::class.java)
                    intent.putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                    startActivity(intent)
                    finish()
                } else {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    cartProducts[i].quantity =
                                        cartProducts[i].quantity!!.plus(1)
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
                    val animation =
                        AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                    snackLinearLayout.startAnimation(animation)
                    snackLinearLayout.visibility = View.VISIBLE

                    snackLinearLayout.postDelayed({
                        val animation =
                            AnimationUtils.loadAnimation(this, R.anim.fadeout)
                        snackLinearLayout.startAnimation(animation)
                        snackLinearLayout.visibility = View.INVISIBLE
                    }, 3000)
                }

            }
        } else {

            // Unmanaged stock: there is no stock check, and only a sold-individually entry with
            // the same id stops the add.
            if (cartProductsArrayList.isNotEmpty()) {

                var alreadyInCart = false
                for (i in 0 until cartProductsArrayList.size) {
                    if (cartProductsArrayList[i].id == product?.id) {
                        Log.e("ProductIDDDDDDD","localelse"+product?.id)
                        Log.e("ParentKiIdElse",product?.parentId.toString())
                        if (cartProductsArrayList[i].soldIndividually == true) {
                            alreadyInCart = true
                        }
                    }
                }

                if (alreadyInCart) {
                    addToCart.isClickable = false
                } else {
                    if (redirect) {
                        Log.e("CartRedirect","Log3")
                        val intent = Intent(this, CartActivity::class.java)
                        intent.putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                        startActivity(intent)
                        finish()
                    } else {
                        cartProducts =
                            SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        cartProducts[i].quantity =
                                            cartProducts[i].quantity!!.plus(
                                                1
                                            )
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
                            SharedPreference.getInstance()
                                .cartProductsArrayList = cartProducts
                        }
                        setMarker()
                        val animation =
                            AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                        snackLinearLayout.startAnimation(animation)
                        snackLinearLayout.visibility = View.VISIBLE

                        snackLinearLayout.postDelayed({
                            val animation =
                                AnimationUtils.loadAnimation(this, R.anim.fadeout)
                            snackLinearLayout.startAnimation(animation)
                            snackLinearLayout.visibility = View.INVISIBLE
                        }, 3000)
                    }
                }

            } else {
                if (redirect) {
                    Log.e("CartRedirect","Log4")
                    val intent = Intent(this, CartActivity::class.java)
                    intent.putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                    startActivity(intent)
                    finish()
                } else {
                    cartProducts = SharedPreference.getInstance().cartProductsArrayList
                    if (product != null) {
                        if (cartProducts.size > 0) {
                            for (i in 0 until cartProducts.size) {
                                if (cartProducts[i].id == product!!.id) {
                                    cartProducts[i].quantity =
                                        cartProducts[i].quantity!!.plus(1)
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
                    val animation =
                        AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                    snackLinearLayout.startAnimation(animation)
                    snackLinearLayout.visibility = View.VISIBLE

                    snackLinearLayout.postDelayed({
                        val animation =
                            AnimationUtils.loadAnimation(this, R.anim.fadeout)
                        snackLinearLayout.startAnimation(animation)
                        snackLinearLayout.visibility = View.INVISIBLE
                    }, 3000)
                }
            }
        }
    }

    /**
     * Query parameter name getAPIB uses for the related-products id list.
     */
    private val keyParam: String
        private get() = "include"

    private fun loadFullSizeImage() {
    }

    /**
     * Gives the product back to the caller with setResult and finishes. A sold-individually match
     * disables the button instead. Under managed stock, a match returns the product only when the
     * cart entry's stock quantity is above the product's; otherwise "Not in stock" is shown.
     */
    private fun validateProductFromCart(productlist: ArrayList<Product>) {
        var productFound = false
        var maxStockCheck = false
        if (product?.manage_stock == true) {
            if (productlist.size > 0) {
                for (cartProduct in productlist) {
                    if (cartProduct.id == product?.id) {
                        if (cartProduct.soldIndividually == true) {
                            productFound = true
                            continue
                        }
                        if (cartProduct.stockQuantity!! > product?.stockQuantity!!) {
                            maxStockCheck = true
                        } else {
                            Toast.makeText(
                                this@NewProductDetailsActivity1,
                                "Not in stock",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }
                if (productFound) {
                    addToCart.isClickable = false
                } else if (maxStockCheck) {
                    setResult(
                        RESULT_OK,
                        Intent().putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                    )
                    finish()
                }
            } else {
                setResult(
                    RESULT_OK,
                    Intent().putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                )
                finish()
            }
        } else {
            if (productlist.size > 0) {
                for (cartProduct in productlist) {
                    if (cartProduct.id == product?.id) {
                        if (cartProduct.soldIndividually == true) {
                            productFound = true
                        }
                    }
                }
                if (productFound) {
                    addToCart.isClickable = false
                } else {
                    setResult(
                        RESULT_OK,
                        Intent().putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                    )
                    finish()
                }
            } else {
                setResult(
                    RESULT_OK,
                    Intent().putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                )
                finish()
            }
        }
    }

    /**
     * Failures keep the request chain moving: a failed rating call asks for reviews (when reviews
     * are enabled), and a failed reviews call asks for related products.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Log.e("ERROR", jsonstring)
        jsonstring.equals("No internet connection")

        // Keys are compared with the same URL strings as in SuccessCallBack.
        if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {
            if (isreviewsenable) {
                getAPI_PRODUCT_DETAILS_REVIEWS()
            }
        }
        if (apitype == productReviewAPi) {
            getAPI_PRODUCT_DETAILS_RELATED()
        }
        // Hide the cart button when the store has login/signup disabled
        if ((if (SharedPreference.getInstance()
                .getSelectedStore() != null
        ) SharedPreference.getInstance()
                .getSelectedStore()!!.theme else StoreData().theme) != null &&
            ((((if (SharedPreference.getInstance()
                    .getSelectedStore() != null
            ) SharedPreference.getInstance()
                .getSelectedStore()!!.theme else StoreData().theme) ?: Theme()).app_settings
                ?: AppSettings())
                .general_settings
                ?: GeneralSettings()).disable_login_signup_module == 1
        ) {
            addToCart.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Stops the timer and removes its cancelled tasks before the web view is destroyed.
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
        }
        try {
            webViewDesc!!.destroy()
            super.onDestroy()
        } catch (e: Exception) {
        }
    }

    /**
     * Html calls handleTag for tags it does not render itself. A closing ul adds a line break, and
     * an opening li appends a newline, a tab and a bullet wrapped in the literal characters "<b>"
     * and "</b>".
     */
    inner class UlTagHandler : Html.TagHandler {
        override fun handleTag(
            opening: Boolean,
            tag: String,
            output: Editable,
            xmlReader: XMLReader
        ) {
            StyleSpan(Typeface.BOLD)
            if (tag == "ul" && !opening) {
                output.append("\n")
            }
            if (tag == "li" && opening) {
                output.append("<b> \n\t" + "\u2022" + " </b>")
            }
        }
    }

}
