/*
 * Shows one product's detail screen: the Product passed in the launching intent is drawn at once
 * (name, images, price, stock, sale badge, HTML descriptions, attribute rows) and then refreshed
 * as network responses arrive. Every request goes through nc; getAPIB builds it and
 * SuccessCallBack handles the reply, both choosing a branch by comparing apitype with URL fields
 * such as variation_api and productReviewAPi, so each field is set before its request. For a
 * variable product the variation reply feeds getVariationMatrix, whose variationMapList decides
 * the options offered when an attribute row is tapped; a pick copies the matching variation onto
 * product and redraws. Add-to-cart runs through onClick, proceedToCart and validateProduct, which
 * edit the cart list kept by SharedPreference or open CartActivity. These steps share mutable
 * fields, chiefly product, selectedVariationID, idList and defValue_, and most of them expect
 * initViews to have found the views first.
 */
package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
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
import java.util.Timer
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.google.gson.JsonObject
import java.util.Locale
import android.os.Handler
import android.text.Html
import android.view.MenuItem
import com.obvomex.app14319.constants.Constants
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.bumptech.glide.Glide
import android.transition.Transition
import androidx.core.view.isVisible
import android.text.TextUtils
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.obvomex.app14319.CustomViews.ExpandableTextView
import android.graphics.Paint
import android.util.TypedValue
import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app14319.CustomViews.RelatedProductAdapter
import com.obvomex.app14319.CustomViews.ReviewListViewAdapter
import android.graphics.BitmapFactory
import android.os.Vibrator
import android.widget.Toast
import com.obvomex.app14319.Utils.GetFilePath
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import android.view.ContextThemeWrapper
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import android.content.res.ColorStateList
import com.obvomex.app14319.ModelClasses.RecentlyViewedProducts
import com.obvomex.app14319.RoomDatabase.AppDataBase
import android.graphics.Typeface
import android.text.Editable
import android.text.style.StyleSpan
import org.xml.sax.XMLReader

/**
 * Implements the NetworkCall callback interface so that nc hands its work back here: getAPIB
 * builds each request, and SuccessCallBack or ErrorCallBack receive the result, all keyed by the
 * apitype string. As a View.OnClickListener it serves addToCart, addBothToCartBtn and cart, which
 * initViews registers with this; a click from a view not named in onClick does nothing.
 */
class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    lateinit var searchEditTextLay: LinearLayout
    lateinit var mainToolLay: RelativeLayout
    internal lateinit var sliderDotspanel: LinearLayout
    private var combination_found: Boolean = false
    internal lateinit var productImage: ImageView
    internal lateinit var snackLinearLayout: RelativeLayout
    internal lateinit var productName: AppTextViewMedium
    private var productSku: AppTextViewMedium? = null
    internal lateinit var productPrice: AppTextViewMedium
    internal lateinit var productDiscountPrice: AppTextViewMedium
    internal lateinit var snackText: AppTextViewSemiBold
    internal lateinit var addToCart: AppTextViewMedium
    private var addBothToCartBtn: AppTextViewMedium? = null
    /**
     * Set in loadImageSlider; its page count decides how many slider dots are built.
     */
    lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * lateinit and assigned only when the variation response arrives, so every method that reads
     * it depends on that response having come first; an empty response leaves it empty rather than
     * unset.
     */
    internal lateinit var productVariationsArrayList: ArrayList<Product>
    lateinit var productReviewArrayList: ArrayList<ProductReviews>
    private var priceLay: RelativeLayout? = null
    internal lateinit var saleLabel: AppTextViewSemiBold
    internal lateinit var offLabel: AppTextViewSemiBold
    internal lateinit var saleRelate: RelativeLayout
    /**
     * Number of dots built by loadImageSlider, equal to the adapter's page count; the page
     * listener loops up to this value, so it has to match the dots array it indexes.
     */
    private var dotscount: Int = 0
    /**
     * Largest of the five star counts, set by loadRating and used as the divisor in
     * calculateRating; when it is zero loadRating hides the rating card.
     */
    private var totalReview_: Int = 0
    /**
     * One slot per slider page; a slot stays null when building its dot threw, which is why every
     * use goes through ?.
     */
    lateinit var dots: Array<ImageView?>
    internal lateinit var viewPager: ViewPager

    lateinit var searchEditText: EditText

    lateinit var cart: ImageView
    private var frequentProdList: CustomListView? = null
    lateinit var frequentProdListAdapter: FrequentProdListAdapter
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    private var poweredRel: RelativeLayout? = null
    private var poweredImage: ImageView? = null
    private var productRelated: Product? = null
    private var relatedProdRV: RecyclerView? = null
    private var mNetworkReceiver: BroadcastReceiver? = null
    /**
     * Taken from webViewDesc in addFullDesc just before a pre-draw listener is added to it.
     */
    lateinit var viewTreeObserver: ViewTreeObserver
    internal lateinit var snackGoToCart: AppTextViewSemiBold
    /**
     * Created in getArguments with this activity as both context and callback; every request on
     * this screen goes through it, so getArguments must run before any request method.
     */
    lateinit var nc: NetworkCall
    /**
     * The product on screen. It arrives through the launching intent and is then edited in place
     * by the detail response, variation picks and proceedToCart, so its id can change from the
     * parent id to a variation id while the screen is open; most methods dereference it with !!.
     */
    internal var product: Product? = null
    /**
     * Holds each variation in turn while the variation response is parsed.
     */
    private var productVariations: Product? = null
    private var baseStyle: BaseStyle? = null
    /**
     * Rebuilt for every variation in getVariationMatrix; it maps "id" and each variation attribute
     * name to a String.
     */
    private lateinit var variationMap: MutableMap<String, Any>
    /**
     * Id of the variation treated as chosen. initViews and callProductVariationApi seed it from
     * the intent product (its own id when it is a variation, else ams_default_variation_id or 0),
     * and a pop-up pick replaces it. getToChangeProductData and proceedToCart look it up in
     * productVariationsArrayList, where 0 matches no variation.
     */
    private var selectedVariationID: Int = 0
    /**
     * Parent product id, set in callProductVariationApi; proceedToCart writes it back into
     * product.parentId after copying a variation's fields.
     */
    private var product_parent_id: Int = 0

    private var api: API? = null
    /**
     * List rebuilt by several handlers: the detail response and a pop-up pick put the edited
     * product at index 0 and read it back from there, and the related response fills it with
     * related products.
     */
    lateinit var product_modelArrayList: ArrayList<Product>
    /**
     * Star counts from the rating response; null until that response arrives, so
     * getProductBasicInfo skips the review count until then, and getAllReviews passes on whatever
     * it holds.
     */
    private var productRating: ReviewsData? = null
    private var reviewRatingLay: CardView? = null
    private var totalReview: AppTextViewRegular? = null
    lateinit var totalRating: AppTextViewRegular
    private var prodRating: RatingBar? = null
    private var prodReviewCount: AppTextViewRegular? = null
    private var viewAllReviewVtn: TextView? = null
    private var oneStarProgressBar: ProgressBar? = null
    private var oneStarReviewCount: AppTextViewRegular? = null
    private var twoStarProgressBar: ProgressBar? = null
    private var twoStarReviewCount: AppTextViewRegular? = null
    private var threeStarProgressBar: ProgressBar? = null
    private var threeStarReviewCount: AppTextViewRegular? = null
    private var fourStarProgressBar: ProgressBar? = null
    private var fourStarReviewCount: AppTextViewRegular? = null
    private var fiveStarProgressBar: ProgressBar? = null
    private var fiveStarReviewCount: AppTextViewRegular? = null
    private var averageRatingLay: RelativeLayout? = null
    private var rating_reviewLay: RelativeLayout? = null
    internal lateinit var tableLayout: TableLayout
    private var viewAllRelatedProducts: AppTextViewMedium? = null
    internal lateinit var attributeConsLay: CardView
    lateinit var search: ImageView
    lateinit var closeSearch: ImageView
    internal lateinit var cartLay: FrameLayout
    lateinit var fadedLayShortDesc: LinearLayout
    lateinit var fadedLayFullDesc: LinearLayout
    /**
     * Last measured height of webViewDesc in pixels, written on every pre-draw pass by the
     * listener in addFullDesc.
     */
    var webViewHeight: Float = 0.toFloat()
    private var productDataLay: LinearLayout? = null
    private var bottomProress: ProgressBar? = null
    internal lateinit var stockStatus: AppTextViewMedium
    private var frequentlyConsLay: CardView? = null
    internal lateinit var descCnsLay: RelativeLayout
    private var fullDescConsLay: CardView? = null
    internal lateinit var additionalLay: CardView
    private var relatedProdLay: LinearLayout? = null
    private var title: String? = null
    internal var description: String? = null
    private var progress_bar: ProgressBar? = null
    private var currentProdImg: ImageView? = null
    private var currentProdName: AppTextViewRegular? = null
    private var webViewDesc: WebView? = null
    private var webViewShortDesc: WebView? = null
    private var webViewvarientDesc: WebView? = null
    private var expandCollapseShortDesc: AppTextViewMedium? = null
    private var expandCollapseFullDesc: AppTextViewMedium? = null
    private var expandCollapseForAddInfo: AppTextViewMedium? = null
    private var fadedLayForReviewRV: LinearLayout? = null
    private var fadedLayForAdditionalInfo: LinearLayout? = null
    /**
     * The frequently bought products after loadSelectedAttributeForFrequentProd has given each one
     * a selection; the same list is stored on product.
     */
    private var frequently_bought_together: ArrayList<Product>? = null
    /**
     * Computed in loadFrequentProducts as all frequently bought prices plus this product's price;
     * showRemovedFreq adds its argument to it.
     */
    private var totalAmount: Float = 0.toFloat()
    /**
     * Running sum of the frequently bought prices alone, reset to 0 at the start of
     * loadFrequentProducts.
     */
    private var total_sum: Float = 0.toFloat()
    /**
     * Total last shown by showTotalFrequent or showRemovedFreq.
     */
    private var totalAmountForFrequentSection: Double = 0.0
    internal lateinit var additionalInfoTable: LinearLayout


    private var reviewListView: CustomListView? = null


    /**
     * Copy of the saved cart read again just before every add; the add path edits it and writes
     * the whole list back through SharedPreference.
     */
    internal lateinit var cartProducts: ArrayList<Product>

    /**
     * Options offered by the next pop-up. The value-row click listeners rebuild it just before
     * calling showPopMenu, and the menu-item listener matches the chosen title against it.
     */
    lateinit var valueList: ArrayList<String>
    lateinit var userSelectionObjList: ArrayList<String>


    private var loadingTxt: AppTextViewLight? = null
    /**
     * Set true by onPageFinished in setupWebView; the pre-draw listener in addFullDesc resizes the
     * description only after that and then sets it back to false, so each page load allows one
     * resize.
     */
    private var loadingComplete: Boolean = false


    /**
     * Cart badge; setMarker shows the cart size here and hides it at zero.
     */
    lateinit var marker: TextView

    /**
     * One map per variation from getVariationMatrix, or null before the variation response; while
     * it is null the option listeners find no variations and fall back to the attribute's own
     * option list.
     */
    private var variationMapList: ArrayList<Map<String, Any>>? = null
    /**
     * getProductBasicInfo hides addToCart on its first call only and then clears this flag; later
     * callers such as the simple-product path in initViews and the variation response show the
     * button again themselves.
     */
    private var firstInit = true

    /**
     * The value view last tapped in an attribute row; showPopMenu compares ids against it before
     * listing options.
     */
    private var selectedValue: View? = null

    /**
     * Page last selected in the image slider, passed to ZoomActivity as "position".
     */
    private var selectedViewPagerPosition: Int = 0

    /**
     * addProperty sets defKey, defValue and defValue_ from each row it adds, so after a full load
     * they hold the last row's attribute and initial value. A pop-up pick updates only defValue_,
     * and proceedToCart refuses to go on while defValue_ is still "Choose an option".
     */
    private var defValue = ""
    private var defValue_ = ""
    private var defKey = ""
    lateinit var selected_attribute: MutableList<Attribute>
    /**
     * Holds a variation id as a String, or empty while none is matched; set by
     * getToChangeProductData, proceedToCart, the pop-up handler and getDefaultProductId.
     */
    private var idList = ""

    /**
     * Layout params webViewDesc had when first found; destroyWebView puts them back before a fresh
     * description is loaded, undoing the fixed height the pre-draw listener set.
     */
    private var initLayoutParams: ViewGroup.LayoutParams? = null
    lateinit var selectedView: View
    /**
     * Product id used by productDetailsapi: the parent id when the intent product is a variation,
     * otherwise its own id.
     */
    private var productid: Int = 0
    /**
     * These three strings are both the request URL and the key that getAPIB and SuccessCallBack
     * compare apitype against, so each is assigned just before its request is sent.
     */
    private var productReviewAPi = ""
    private var prodDetailApi = ""
    private var variation_api = ""
    private var request = ""
    private var requestUrl = ""
    private var categoryId: String? = ""
    lateinit var variableProperties: ArrayList<String>
    private var file1: TextView? = null
    private var file2: TextView? = null
    private var file3: TextView? = null
    /**
     * Empty string means no image is attached in that slot. Paths are kept as strings beside the
     * TextViews file1 to file3.
     * Path fields start as an empty string rather than null, so code that tests only for null will
     * not treat them as unset.
     */
    private var image1Path: String? = ""
    private var image2Path: String? = ""
    private var image3Path: String? = ""
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture; other
     * codes, and any result other than RESULT_OK, are ignored.
     */
    private var SELECT_IMAGE = 1
    private var REQUEST_CAMERA_EDIT = 2
    private var pictureName = ""
    /**
     * onSelectImageCameraResult opens this URI and takes the file name from its path, so it has to
     * point at the capture file before the camera result arrives.
     */
    private var photoURI: Uri? = null
    private var selectedPath: String? = ""
    /**
     * Path stored into the chosen image slot after a camera capture.
     */
    private var cameraFilePathTemp = ""
    lateinit var imageArrayList: ArrayList<Image>
    lateinit var imageUrls: ArrayList<String>
    lateinit var mainImage: Bitmap
    private var uri: Uri? = null
    lateinit var scaled: Bitmap
    /**
     * Price formatter; initViews fixes it at exactly two fraction digits, so 12.5 formats as
     * "12.50" and 3 as "3.00", in the default locale's notation.
     */
    private val f = NumberFormat.getNumberInstance()
    /**
     * Set from the setting woocommerce_cart_redirect_after_add: "yes" makes an accepted add open
     * CartActivity with the product instead of adding it here; "no" or any other value leaves it
     * false.
     */
    var redirect: Boolean = false
    /**
     * Rating formatter with exactly one fraction digit, so an average of 4.26 shows as "4.3" and 4
     * as "4.0".
     */
    private val numberFormat = NumberFormat.getNumberInstance()
    private var scrollView: ScrollView? = null
    private var mCurrentPosition = 0
    private var timer: Timer? = null
    /**
     * Read from the store's product settings in setUiColor; the related response shows related
     * products when this is 1 or null.
     */
    private var show_related_bool: Int? = 0
    /**
     * Last show_additional_information_bool value read by addPropertyForAdditionalInfo.
     */
    private var additional_info_bool: Int? = 0
    private var subscription_add_ons = SubscriptionAddOns()
    /**
     * The "class" extra; the value "cart" makes loadProductProperties show the attribute of the
     * variation named by intentedVari and lets onClick accept a variation matched that way.
     */
    private var intentedClass: String? = ""
    /**
     * The "vari" extra, compared against each variation id converted to a String.
     */
    private var intentedVari: String? = ""
    private var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * Currency position from the store settings; stays "left" when no entry is stored or its value
     * is not a String.
     */
    private var currencyposition = "left"

    /**
     * Which image slot, 1 to 3, an image result fills; onClick resets it to 0, and with 0 the
     * result handlers decode the image but fill no slot.
     */
    private var browse: Int = 0

    lateinit var context: Context
    var imageUrl: String? = ""

    lateinit var viewProductRow: View
    /**
     * Set once the variation response has built variationMapList.
     */
    private var isMatrixAvailable: Boolean = false
    /**
     * True only when the store setting woocommerce_enable_reviews is the String "yes"; it gates
     * the review count text, the review line in loadRating and the view-all button.
     */
    private var isreviewsenable: Boolean = false
    /**
     * Set when a picked variation's image matches a slider image; loadImageSlider then opens the
     * pager at variationimageposition and marks that dot active.
     */
    private var variationimageenable: Boolean = false
    private var variationimageposition: Int = 0

    companion object {
        private var IMAGE_URL = "image_url"
        /**
         * Shared-element transition names given to productImage and productName in onCreate; the
         * launching screen has to use the same strings for the image and title to animate between
         * screens.
         */
        val VIEW_NAME_HEADER_IMAGE = "imageTransition"
        val VIEW_NAME_HEADER_TITLE = "titleTransition"

        // Converts a length in pixels to density-independent pixels.
        fun convertPixelsToDp(px: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            // densityDpi / 160 is the scale factor, so 300 px on a 480 dpi screen gives 300 / 3 =
            // 100 dp; at 160 dpi the value comes back unchanged.
            val dp = px / (metrics.densityDpi / 160f)
            return dp
        }
    }

    /**
     * Order matters: getArguments creates nc and api and reads the product, initViews finds the
     * views, starts the first render and may send the variation request, and only then can the
     * transition names, colours and later requests that read those fields run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        // Reads the intent before initViews, which needs product, nc and api.
        getArguments()
        initViews()
        // Must run after initViews() so the views exist; the names are what shared-element
        // transitions match on.
        ViewCompat.setTransitionName(productImage, VIEW_NAME_HEADER_IMAGE);
        ViewCompat.setTransitionName(productName, VIEW_NAME_HEADER_TITLE);
        // Sent on every open; getAPIB adds an include query holding the distinct related ids from
        // product.relatedIds, e.g. "3,5,".
        getAPI_PRODUCT_DETAILS_RELATED()
        setUiColor()

        // Scans the store settings for two ids; a later entry with the same id overwrites an
        // earlier one, and a reviews entry with value "yes" sends a review request and a rating
        // request each time it is seen.
        wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()
        for (i in wooCommerceSettingsList.indices) {
            // A non-String value is skipped, so currencyposition keeps its "left" default.
            if (wooCommerceSettingsList[i].id == "woocommerce_currency_pos" &&
                wooCommerceSettingsList[i].value is String) {
                currencyposition =
                    if (wooCommerceSettingsList[i].value != null) wooCommerceSettingsList[i].value as String else ""
            }

            // Reviews count as enabled only when the value is exactly "yes"; any other value, or a
            // non-String one, hides the view-all button. Without such an entry neither request is
            // sent and isreviewsenable stays false.
            if (wooCommerceSettingsList[i].id == "woocommerce_enable_reviews") {

                if (wooCommerceSettingsList[i].value is String) {

                    if (wooCommerceSettingsList[i].value != null && wooCommerceSettingsList[i].value ==
                        "yes")
                    {
                        isreviewsenable  = true
                        getAPI_PRODUCT_DETAILS_REVIEWS()
                        getAPI_PRODUCT_DETAILS_RATING()
                    }
                    else
                    {
                        viewAllReviewVtn!!.visibility = View.GONE
                        isreviewsenable  = false
                    }
                } else {
                    viewAllReviewVtn!!.visibility = View.GONE
                    isreviewsenable  = false
                }
            }
        }

    }

    /**
     * Sets the process-wide default Locale as well as this activity's resource configuration, so
     * later string lookups and any Locale.getDefault caller in the process see language.
     */
    private fun applyLanguage(context: Context, language: String) {
        val locale = Locale(language)
        val resources = resources
        val configuration = resources.configuration
        val displayMetrics = resources.displayMetrics

        Locale.setDefault(locale)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, displayMetrics)
    }

    private fun setUiColor() {

        // The !! means a selected store without product settings throws here, and onCreate does
        // not catch it, so the store data has to be loaded before this screen opens.
        show_related_bool =
            SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.product_settings?.show_related_products_bool!!

        Log.e("ShowRelatedBool", "" + show_related_bool)

        // A store without add-ons gets a fresh SubscriptionAddOns, so the field is never null when
        // read below.
        subscription_add_ons =
            SharedPreference.getInstance().getSelectedStore()?.theme?.subscription_add_ons ?: SubscriptionAddOns()

        // the "powered by" bar is only shown when the white label status is 0
        if (subscription_add_ons.white_label_feature?.status != 0) {
            poweredRel?.visibility = View.GONE
        } else {
            poweredRel?.visibility = View.VISIBLE
        }

        baseStyle = SharedPreference.getInstance().getSelectedStore()?.theme?.base_style

        // All toolbar, button and status-bar colours come from base_style; without one the
        // layout's own colours stay. Each colour string passes through Helper.colorcodeverify
        // before Color.parseColor, which throws on a string it cannot parse.
        if (baseStyle != null) {
            search.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            val back = ContextCompat.getDrawable(applicationContext, R.mipmap.back)
            back!!.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(back)
            val mTitle = findViewById<AppTextViewMedium>(R.id.toolbar_title)
            mTitle!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            // The slide-up animation plays on addToCart each time colours are applied, even while
            // the button is still hidden.
            val myAnim: Animation =
                AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            addToCart.startAnimation(myAnim)
            addToCart.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            addToCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))

            snackGoToCart.setTextColor(Color.parseColor("#000000"))

            var toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.setBackgroundColor(
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            );

            // The status bar colour only takes effect when the window draws system bar backgrounds
            // and the bar is not translucent, hence the flag changes before it is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = window
                // draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // finally change the color
                window.statusBarColor = Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_primary_color)
                )
            }
        }
    }

    /**
     * getAPIB attaches product_id from product.id to this URL, so the request asks about whatever
     * id product holds when the builder is made, which is the variation id once one has been
     * applied.
     */
    private fun getAPI_PRODUCT_DETAILS_RATING() {
        try {
            var url =
                api!!.API_PRODUCT_DETAILS_RATING
            nc.NetworkAPICall(
                url,
                false,
                Const.GET,
                JsonObject()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for the variations of the parent product. A variation with id 57 and parent 50 requests
     * 50/variations with selectedVariationID 57 and product_parent_id 50; a parent with id 50 and
     * parentId 0 or null requests 50/variations with selectedVariationID taken from
     * ams_default_variation_id, or 0.
     */
    private fun callProductVariationApi() {
        try {
            var prdId = product?.getId()
            // Throws when product or its id is null; the catch below then prints it and no request
            // is sent.
            product_parent_id = product?.getId()!!

            Log.e("ProductIDDDDDDDMAin", "productDetailsParent" + product?.getParentId().toString());

            if (product?.getParentId() != null) {
                if (product?.getParentId() != 0) {
                    prdId = product?.getParentId()
                    product_parent_id = product!!.getParentId()!!
                    selectedVariationID = product!!.getId()!!
                } else {
                    selectedVariationID = product!!.getAms_default_variation_id() ?: 0
                }
            } else {
                selectedVariationID = product!!.getAms_default_variation_id() ?: 0
            }
            // variation_api is set before the call because getAPIB and SuccessCallBack recognise
            // the response by comparing against this field.
            variation_api =
                api!!.API_PRODUCT_VARIATION + prdId + "/" + "variations";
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

    /**
     * Pairs the n-th "[" with the n-th "]" by position and returns each span, brackets included:
     * "a [x] b [y]" gives "[x]" and "[y]". Spans are not matched by nesting, so "[a[b]]" gives
     * "[a[b]" and "[b]]". When a pairing cannot be cut, for example more "[" than "]", the lookup
     * throws and the catch returns the spans built so far; surplus "]" are ignored.
     */
    fun returnsubstring(bodydata: String): ArrayList<String> {
        var startlist: ArrayList<Int> = ArrayList()
        var endlist: ArrayList<Int> = ArrayList()
        var stringlist = ArrayList<String>()
        try {
            for (i in bodydata.indices) {
                var charat: Char = bodydata[i];
                if (charat.toString() == "[") {
                    try {
                        startlist.add(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (charat.toString() == "]") {
                    try {
                        endlist.add(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            for (j in startlist.indices) {
                var rawstring: String =
                    bodydata.substring(startlist.get(j), (endlist.get(j) + 1))
                stringlist.add(rawstring)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return stringlist
    }

    /**
     * Runs each time the screen comes back: the badge is refreshed because another screen may have
     * changed the cart, and the add controls are hidden when the store's
     * disable_login_signup_module is 1. Any exception here is swallowed.
     */
    override fun onResume() {
        super.onResume()
        try {
            setMarker()
            if (SharedPreference.getInstance().getSelectedStore()?.theme != null) {
                if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.general_settings?.disable_login_signup_module == 1) {
                    addToCart.visibility = View.GONE
                    cartLay.visibility = View.INVISIBLE
                }
            }
            if (webViewDesc != null) {
                webViewDesc!!.onResume()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Shows the saved cart's size on the badge, e.g. 3 items shows "3", and hides it at 0; a null
     * list leaves the badge as it was.
     */
    private fun setMarker() {
        var cartList = SharedPreference.getInstance().getCartProductsArrayList()
        if (cartList != null) {
            val j = cartList.size
            // get size of cart list
            if (j > 0) {
                marker.visibility = View.VISIBLE
                marker.setText("" + j)
            } else {
                marker.visibility = View.GONE
            }
        }
    }

    /**
     * Reads the launch data. The product comes from the bundle under Constants.EXTRAS as a
     * Serializable; the cast throws when that bundle holds none, and without the bundle product
     * stays null. The "class" and "vari" extras are read from the intent itself, outside the
     * bundle.
     */
    private fun getArguments() {
        api = API.instance
        nc = NetworkCall(this, this)

        // addToCart is found here rather than in initViews, and initViews and setUiColor rely on
        // it already being set.
        addToCart = findViewById(R.id.addToCart)

        val extras = intent.getBundleExtra(Constants.EXTRAS)

        intentedClass = intent.getStringExtra("class")

        intentedVari = intent.getStringExtra("vari")
        Log.e("WhatIsClassVari", intentedVari.toString())

        // read the product passed with the intent
        if (null != extras) {
            title = extras.getString(Constants.TITLE)
            product = extras.getSerializable(ProductsActivity.PRODUCT) as Product
            Log.e("ProductIDDDDDDDBundle", "productDetailsParent" + product?.parentId.toString())
            categoryId = extras.getString(Constants.CATEGORY_ID)
            imageUrl = extras.getString(ProductsActivity.IMAGE_URL)
            val name: AppTextViewMedium = findViewById(R.id.name)
            // Html.fromHtml turns entities such as &amp; into characters and drops markup before
            // the name is shown.
            name.text = Html.fromHtml(product!!.name, Html.FROM_HTML_MODE_LEGACY).toString()
        }

        // An empty list, not null, gets past the !! in loadselectedAttrubute's size check and
        // marks the product as having no selection yet.
        product?.selected_attributes = ArrayList()

    }

    /**
     * A non-null imageUrl means the screen was opened with a shared image: the data layout is
     * hidden and the finish waits 200 ms before supportFinishAfterTransition, so the image
     * animates back alone. imageUrl is null only when the bundle was present but lacked
     * ProductsActivity.IMAGE_URL; then the screen finishes with a slide animation.
     */
    override fun onBackPressed() {
        if (imageUrl != null) {
            productDataLay!!.visibility = View.GONE

            //-----Delay-------
            val handler = Handler()
            handler.postDelayed({ supportFinishAfterTransition() }, 200)

        } else {
            finish()
            overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            Helper.closeKeyboard(this)

            super.onBackPressed()
        }
    }

    /**
     * The toolbar's up arrow behaves like back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finds every view, sets listeners and starts the first render. Which render path runs depends
     * on product.type and parentId; rating, review and related data are filled in later by
     * SuccessCallBack.
     */
    private fun initViews() {
        userSelectionObjList = ArrayList()
        product?.userSelectionList = ArrayList()
        // f shows prices with two decimals, numberFormat shows the average rating with one.
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        numberFormat.minimumFractionDigits = 1
        numberFormat.maximumFractionDigits = 1

        context = this
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        getSupportActionBar()!!.setTitle(null)
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()!!.setDisplayShowHomeEnabled(true);

        productDataLay = findViewById(R.id.productDataLay) as LinearLayout?
        cartLay = findViewById(R.id.cartLay) as FrameLayout

        productName = findViewById(R.id.productName) as AppTextViewMedium
        productImage = findViewById(R.id.blogImage) as ImageView
        productPrice = findViewById(R.id.productPrice) as AppTextViewMedium
        productSku = findViewById(R.id.productSku) as AppTextViewMedium?
        productDiscountPrice = findViewById(R.id.productDiscountPrice) as AppTextViewMedium
        viewPager = findViewById(R.id.viewPager) as ViewPager
        saleLabel = findViewById(R.id.saleLabel) as AppTextViewSemiBold
        saleRelate = findViewById(R.id.saleLabelRelate) as RelativeLayout
        offLabel = findViewById(R.id.offLabel) as AppTextViewSemiBold
        prodRating = findViewById(R.id.prodRating) as RatingBar?
        stockStatus = findViewById(R.id.stockStatus) as AppTextViewMedium
        fullDescConsLay = findViewById(R.id.fullDescConsLay) as CardView?
        frequentlyConsLay = findViewById(R.id.frequentlyConsLay) as CardView?
        frequentProdList = findViewById(R.id.frequentProdList) as CustomListView?
        poweredRel = findViewById(R.id.poweredLin) as RelativeLayout?
        poweredImage = findViewById(R.id.poweredImage) as ImageView?
        scrollView = findViewById(R.id.scrollView) as ScrollView?

        try {
            // initLayoutParams is read right after the view is found, before any height is pinned,
            // so destroyWebView can restore the layout's original size.
            webViewDesc = findViewById(R.id.webViewDesc) as WebView?
            initLayoutParams = webViewDesc!!.getLayoutParams()
        } catch (ignore: Exception) {
        }

        try {
            webViewShortDesc = findViewById(R.id.webViewShortDesc) as WebView?
            webViewvarientDesc = findViewById(R.id.varientDesc) as WebView? //variation desc
        } catch (ignore: Exception) {
        }
        totalRating = findViewById(R.id.totalRating) as AppTextViewRegular
        totalReview = findViewById(R.id.totalReview) as AppTextViewRegular?
        prodReviewCount = findViewById(R.id.prodReviewCount) as AppTextViewRegular?

        fiveStarProgressBar = findViewById(R.id.fiveStarProgressBar) as ProgressBar?
        fourStarProgressBar = findViewById(R.id.fourStarProgressBar) as ProgressBar?
        threeStarProgressBar = findViewById(R.id.threeStarProgressBar) as ProgressBar?
        twoStarProgressBar = findViewById(R.id.twoStarProgressBar) as ProgressBar?
        oneStarProgressBar = findViewById(R.id.oneStarProgressBar) as ProgressBar?

        fiveStarReviewCount = findViewById(R.id.fiveStarReviewCount) as AppTextViewRegular?
        fourStarReviewCount = findViewById(R.id.fourStarReviewCount) as AppTextViewRegular?
        threeStarReviewCount = findViewById(R.id.threeStarReviewCount) as AppTextViewRegular?
        twoStarReviewCount = findViewById(R.id.twoStarReviewCount) as AppTextViewRegular?
        oneStarReviewCount = findViewById(R.id.oneStarReviewCount) as AppTextViewRegular?

        fadedLayForAdditionalInfo =
            findViewById(R.id.fadedLayForAdditionalInfo) as LinearLayout?
        expandCollapseForAddInfo =
            findViewById(R.id.expandCollapseForAddInfo) as AppTextViewMedium?
        additionalLay = findViewById(R.id.additionalLay) as CardView
        attributeConsLay = findViewById(R.id.attributeConsLay) as CardView
        loadingTxt = findViewById(R.id.loadingTxt) as AppTextViewLight?

        snackLinearLayout =
            findViewById(R.id.snackbar) as RelativeLayout
        snackText = findViewById(R.id.snackText) as AppTextViewSemiBold
        snackGoToCart = findViewById<View>(R.id.snackGoToCart) as AppTextViewSemiBold
        snackGoToCart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent =
                    Intent(this@ProductDetailsActivity, CartActivity::class.java)
                startActivity(intent)
                finish()
            }
        })

        averageRatingLay = findViewById(R.id.averageRatingLay) as RelativeLayout?
        reviewRatingLay = findViewById(R.id.reviewRatingLay) as CardView?
        reviewListView = findViewById(R.id.reviewListView) as CustomListView?
        fadedLayForReviewRV =
            findViewById(R.id.fadedLayForReviewRV) as LinearLayout?
        viewAllReviewVtn = findViewById(R.id.viewAllReviewVtn) as TextView?

        descCnsLay = findViewById(R.id.descCnsLay) as RelativeLayout
        currentProdImg = findViewById(R.id.currentProdImg) as ImageView?

        currentProdName = findViewById(R.id.currentProdName) as AppTextViewRegular?
        frequentlyBoughtTotalPrice = findViewById(R.id.frequentlyBoughtTotalPrice) as AppTextViewMedium?
        addBothToCartBtn = findViewById(R.id.addBothToCartBtn) as AppTextViewMedium?

        rating_reviewLay = findViewById(R.id.rating_reviewLay) as RelativeLayout?
        priceLay = findViewById(R.id.priceLay) as RelativeLayout?
        expandCollapseShortDesc =
            findViewById(R.id.readmore_readless_Txt) as AppTextViewMedium?
        fadedLayShortDesc = findViewById(R.id.fadedLay) as LinearLayout

        expandCollapseFullDesc =
            findViewById(R.id.expandCollapseFullDesc) as AppTextViewMedium?
        fadedLayFullDesc = findViewById(R.id.fadedLayForFullDesc) as LinearLayout

        progress_bar = findViewById(R.id.progress_bar) as ProgressBar?
        bottomProress = findViewById(R.id.bottomProress) as ProgressBar?

        addToCart.setVisibility(View.GONE)
        // The review count stays unclickable until the review or rating response arrives.
        prodReviewCount!!.setClickable(false)
        tableLayout = findViewById(R.id.properties_grid) as TableLayout
        additionalInfoTable = findViewById(R.id.additionalInfoTable) as LinearLayout
        sliderDotspanel = findViewById<View>(R.id.SliderDots) as LinearLayout


        addToCart.setOnClickListener(this)
        addBothToCartBtn!!.setOnClickListener(this)
        // addToCart and cart start unclickable; addToCart is enabled in getProductBasicInfo, and
        // cart in addFullDesc once the description is shown.
        addToCart.setClickable(false)
        //AddToCart Number
        marker = findViewById<View>(R.id.marker) as TextView
        cart = findViewById<View>(R.id.cart) as ImageView
        cart.setOnClickListener(this)
        cart.setClickable(false)
        search = findViewById<View>(R.id.search) as ImageView
        // Tapping search swaps the toolbar content for the search field and opens the keyboard;
        // closeSearch reverses it.
        search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mainToolLay.setVisibility(View.GONE)
                searchEditTextLay.visibility = View.VISIBLE
                searchEditText.requestFocus()
                Helper.showKeyboard(this@ProductDetailsActivity)
            }
        })
        searchEditTextLay =
            findViewById<View>(R.id.searchEditTextLay) as LinearLayout
        mainToolLay = findViewById<View>(R.id.mainToolLay) as RelativeLayout
        closeSearch = findViewById<View>(R.id.closeSearch) as ImageView
        closeSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Helper.closeKeyboard(this@ProductDetailsActivity)
                searchEditTextLay.visibility = View.GONE
                mainToolLay.visibility = View.VISIBLE
            }
        })
        searchEditText = findViewById<View>(R.id.searchEditText) as EditText
        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                textView: TextView,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // Only the keyboard's search action runs a search; the field is cleared afterwards
                // whether or not a search was started.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    searchEditText.setText("")
                    return true
                }
                return false
            }
        })

        // The first image is shown right away, before the product type decides how the rest is
        // drawn.
        loadImage()
        productDataLay!!.setVisibility(View.VISIBLE)
        slideToTop(productDataLay!!)


        try {
            // With a type present: a simple product with parentId 0 is drawn now, and so is a
            // variation (non-zero parentId); a variable parent gets only the slider and
            // descriptions here and waits for the variation response for price and attributes. A
            // null parentId fails "== 0" and takes the variation path.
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
                productImage.setVisibility(View.GONE)
                viewPager.setVisibility(View.VISIBLE)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && addTransitionListener()) {
                if (imageUrl != null && imageUrl != "") {
                    Glide.with(this).load(imageUrl).placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder).into(
                            productImage
                        )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // productid becomes the parent id for a variation and the product's own id otherwise;
        // selectedVariationID becomes the variation's own id, or the default variation id, or 0.
        if(product!=null)    {
            if ((product!!.parentId != null) ) {
                if (product!!.parentId == 0) {
                    productid = product!!.id!!
                    selectedVariationID = product!!.ams_default_variation_id ?: 0
                } else {
                    productid = product!!.parentId!!
                    selectedVariationID = product!!.id!!
                }
            } else{
                productid = product!!.id!!
                selectedVariationID = product!!.ams_default_variation_id ?: 0
            }
            //based upon product type initialize ui
            if(product!!.type!="simple") {
                callProductVariationApi()
            }
            else{
                getProductBasicInfo()
                loadProductProperties()
                addProductInRecentlyViews()
                addToCart.setVisibility(View.VISIBLE)
            }
        }




        // Values other than "yes" and "no" leave redirect unchanged; with several entries the last
        // one wins.
        for (settings: WooCommerceSettings in SharedPreference.getInstance().wooCommerceSettingsList) {
            if(settings.id=="woocommerce_cart_redirect_after_add"){
                if(settings.value=="yes"){
                    redirect=true
                    Log.e("REDIRECT","True")
                }
                else if(settings.value=="no"){
                    redirect=false
                    Log.e("REDIRECT","No")
                }
            }
        }

    }

    /**
     * prodDetailApi is assigned before the call because it doubles as the key for getAPIB and
     * SuccessCallBack.
     */
    private fun productDetailsapi() {
        prodDetailApi = api!!.API_PRODUCT_DETAILS+productid
        nc.NetworkAPICall(prodDetailApi, false, Const.GET, JsonObject())
    }
    /**
     * Uses the first image's src, or an empty string when there are no images, in which case Glide
     * shows the placeholder set as the error drawable.
     */
    private fun loadImage() {
        var largeString = product?.images?.takeIf { it.isNotEmpty() }?.let { it[0].src } ?: ""
        Glide.with(context)
            .load(largeString)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(productImage)
    }
    /**
     * The listener runs configProduct once, when the enter transition ends, and removes itself on
     * end or cancel so a later transition does not repeat it; after a cancel configProduct is not
     * called. The transition lasts 200 ms.
     */
    private fun addTransitionListener(): Boolean {
        val window = window
        val transition = window.sharedElementEnterTransition

        transition.setDuration(200)

        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                // start post-transition logic here
                configProduct()
                transition.removeListener(this)
            }
            override fun onTransitionResume(transition: Transition) {
            }
            override fun onTransitionPause(transition: Transition) {
            }
            override fun onTransitionCancel(transition: Transition) {
                transition.removeListener(this)
            }
            override fun onTransitionStart(transition: Transition) {
            }
        })
        return true
    }
    /**
     * Swaps the single image for the slider and draws the product once the transition ends. The
     * three chained expressions all read the same first image, so largeString is the first src or
     * empty, and an empty string loads nothing.
     */
    private fun configProduct() {
        viewPager.visibility = View.VISIBLE
        productImage.visibility = View.GONE
        var largeString = product?.images?.takeIf { it.isNotEmpty() }?.let { it[0].src }
            ?: product?.images?.takeIf { it.isNotEmpty() }?.let { it[0].src }
            ?: product?.images?.takeIf { it.isNotEmpty() }?.let { it[0].src } ?: ""
        if (largeString != "")
            Glide.with(this)
                .load(largeString)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(productImage)

        addProductInRecentlyViews()
        getProductBasicInfo()
        loadImageSlider()
        addShortDesc()
        loadselectedAttrubute()
        addFullDesc()

    }
    /**
     * isVisible is set before the animation starts, so a view that was GONE appears and then
     * slides; slideToRight does the same with the R.anim.right animation.
     */
    fun slideToTop(view: View){
        val animSlideUp = AnimationUtils.loadAnimation(this,R.anim.slide_from_bottom_to_top)
        view.isVisible = true
        view.startAnimation(animSlideUp)
    }
    fun slideToRight(view: View){
        val animSlideUp = AnimationUtils.loadAnimation(this,R.anim.right)
        view.isVisible = true
        view.startAnimation(animSlideUp)
    }
    /**
     * Rebuilds the slider from product.images. Callers that run it again clear sliderDotspanel
     * first, because each run adds a fresh set of dots; each run also adds another page-change
     * listener to viewPager, and every one of them updates the dots array held at that moment.
     */
    private fun loadImageSlider() {

        // A product without images gets an empty list, which gives a pager with no pages and no
        // dots.
        imageArrayList = product!!.images ?: ArrayList()

        imageUrls = ArrayList()
        // Images with an empty src are left out of imageUrls, while imageArrayList keeps them; the
        // adapter receives both lists.
        for (i in imageArrayList) {
            if (i.src != "" )
                imageUrls.add(i.src!!)
            else if (i.src != "")
                imageUrls.add(i.src!!)
            else if (i.src != "")
                imageUrls.add(i.src!!)
        }

        viewPagerAdapter = ViewPagerAdapter(
            this,
            imageUrls, imageArrayList
        )

        viewPager.setAdapter(viewPagerAdapter)

        // Opens on the page of the picked variation's image, or on page 0 when none has been
        // picked.
        viewPager.setCurrentItem(variationimageposition)

        // One image or none needs no page indicator.
        if (imageUrls.size <= 1) {
            sliderDotspanel.visibility = View.GONE
        } else {
            sliderDotspanel.visibility = View.VISIBLE
        }

        // create one dot per page
        // and add it to the dots panel.
        dotscount= viewPagerAdapter.count
        // The dot count follows the adapter's count, not imageUrls.size.
        dots = arrayOfNulls(dotscount)
        for (i in 0 until dotscount) {

            try {
                dots[i] = ImageView(this)
                dots[i]?.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.non_active_dot
                    )
                )
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Dots sit side by side with no margin and 4 px of horizontal padding.
                params.setMargins(0, 0, 0, 0)
                if (dots[i] != null)
                    dots[i]?.setPadding(4, 0, 4, 0)
                sliderDotspanel.addView(dots[i], params)
            } catch (e: Exception) {
                e.printStackTrace()
                // After a failure no more dots are built; the unfilled slots stay null and the ?.
                // calls below skip them.
                break
            }
        }

        // below line is use to set
        // active dot as dots indicator.
        if (dots.isNotEmpty()) {
            // variationimageposition has to be a valid dot index here; it comes from the image
            // loop in showPopMenu, which sets it to an index of imageArrayList.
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
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Records the page for startZoomActitvity, resets every dot and marks the new page's
            // dot; the catch covers a page index outside the dots array.
            override fun onPageSelected(position: Int) {
                selectedViewPagerPosition = position
                try {
                    for (i in 0 until dotscount) {
                        dots[i]?.setImageDrawable(
                            ContextCompat.getDrawable(
                                applicationContext,
                                R.drawable.non_active_dot
                            )
                        )
                    }

                    // below line is change
                    // the dot image.
                    dots[position]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.active_dot
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }


  /**
   * Blank input does nothing; otherwise ProductsActivity opens with the trimmed text as
   * "searchKeyword". The trim drops every character up to and including the space character at
   * both ends.
   */
  private fun performSearch(){
        if (searchEditText.text.toString().trim { it <= ' ' } != "") {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", searchEditText.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }

    /**
     * Builds the attribute rows and additional-information rows. For a non-simple product with
     * attributes it reads productVariationsArrayList, and this branch is reached only after the
     * variation response has set it. A simple product with attributes gets only
     * additional-information rows; a product without attributes gets no rows.
     */
    fun loadProductProperties() {
        variableProperties = arrayListOf()
        if (product!!.attributes != null && product!!.attributes!!.isNotEmpty() && product!!.type != "simple") {
            slideToRight(attributeConsLay)
            slideToRight(additionalLay)
            val productAttr =
                product!!.attributes!!.filter { r -> r.variation == true }
            val attributes =
                product!!.attributes!!.filter { r -> r.variation == true }
            // Variations whose id, as a String, equals the "vari" extra; empty when the extra is
            // null or matches nothing.
            val newProductAttributeMap = productVariationsArrayList.filter {
                (it.id).toString() == intentedVari
            }
            // Opened from the cart: only the first attribute of the matched variation gets a row,
            // showing that variation's option. A failure such as a missing name is printed and no
            // row is added.
            if (intentedClass == "cart") {
                if (newProductAttributeMap.size > 0) try {
                    val name = newProductAttributeMap.first().attributes!![0].name!!
                    val option = newProductAttributeMap.first().attributes!![0].option!!
                    addProperty(name, option)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Otherwise every variation attribute gets a row: "Choose an option" when the
                // product has no defaults, else the default with the same name, or "-" when the
                // defaults skip that attribute. That "Choose an option" text is what proceedToCart
                // later checks through defValue_.
                for (productAttribute in productAttr) {
                    if (product?.defaultAttribute.isNullOrEmpty())
                        addProperty(productAttribute.name!!, "Choose an option")
                    else {
                        val defaultAttr =
                            product!!.defaultAttribute!!.filter { it.name == productAttribute.name }
                                .firstOrNull()
                        addProperty(productAttribute.name!!, if (defaultAttr == null) "-" else defaultAttr.option!!)
                    }
                }
            }
            // The two blocks below have complementary conditions on defaultAttribute; both list
            // every visible attribute with its options joined by ",", so options Red and Blue give
            // "Red,Blue". With no defaults and no variation attributes, no additional rows are
            // added.
            if (product?.defaultAttribute.isNullOrEmpty() && attributes.isNotEmpty())

                for (attributes in product!!.attributes!!) {
                    if (attributes.visible == true)
                        addPropertyForAdditionalInfo(
                            attributes.name!!,
                            if (attributes.options == null) "" else TextUtils.join(
                                ",",
                                attributes.options!!
                            )
                        )
                }

            if (!product?.defaultAttribute.isNullOrEmpty())
                for (attributes in product!!.attributes!!) {
                    if (attributes.visible == true)
                        addPropertyForAdditionalInfo(
                            attributes.name!!,
                            if (attributes.options == null) "" else TextUtils.join(
                                ",",
                                attributes.options!!
                            )
                        )
                }
        } else if (product!!.attributes != null && !product?.attributes.isNullOrEmpty()) {
            for (attributes in product!!.attributes!!) {
                if (attributes.visible == true)
                    addPropertyForAdditionalInfo(
                        attributes.name!!,
                        if (attributes.options == null) "" else TextUtils.join(
                            ",",
                            attributes.options!!
                        )
                    )
            }
        }
        variableProperties = arrayListOf()
    }

    /**
     * Builds the same rows from the defaults alone: defaultAttribute must not be null, and every
     * variation attribute needs a default with the same name, or first() throws
     * NoSuchElementException.
     */
    fun loadProductProperties_() {
        variableProperties = arrayListOf()
        if (product!!.attributes != null && product!!.attributes!!.isNotEmpty()) {
            slideToRight(attributeConsLay)
            slideToRight(additionalLay)
            val attributes =
                product!!.attributes!!.filter { r -> r.variation == true }
            for (productAttribute in attributes) {
                val defaultAttr =
                    product!!.defaultAttribute!!.filter { it.name == productAttribute.name }.first()
                addProperty(productAttribute.name!!, if (defaultAttr == null) "" else defaultAttr.option!!)
            }
        }

    }


    /**
     * Hides the short-description card when the text is empty or null; otherwise shows the card
     * with its slide-in and renders the text through setupWebViewForShort.
     */
    private fun addShortDesc() {
        try {
            if (product!!.shortDescription == "" || product!!.shortDescription == null) {
                descCnsLay.visibility = View.GONE
                expandCollapseShortDesc!!.visibility = View.GONE
            } else {
                try {
                    descCnsLay.visibility = View.VISIBLE
                    slideToRight(descCnsLay)
                    webViewShortDesc!!.visibility = View.VISIBLE
                } catch (e: Exception) {

                }
                setupWebViewForShort()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only an exactly empty description hides the card, and then cart becomes clickable at once
     * since no resize will happen. Otherwise the card is shown, a pre-draw listener waits for the
     * loaded page to be measured, and setupWebView loads the HTML; the listener is added before
     * the load so it sees the first pass after onPageFinished.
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
            // Once the description has loaded and been measured, pin the web view to that height
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                // Worked case: once onPageFinished has set loadingComplete and the view measures
                // 840 px, the view is fixed at screen width by 840 px, the listener is removed,
                // cart becomes clickable and loadingComplete is reset. A measured height of 0
                // keeps waiting.
                override fun onPreDraw(): Boolean {
                    var webViewHeights: Int? = null
                    try {
                        webViewHeights = webViewDesc!!.measuredHeight
                    } catch (e: Exception) {

                    }
                    webViewHeight = webViewHeights!!.toFloat()
                    if (webViewHeights != 0 && loadingComplete) {
                        try {
                            webViewDesc!!.layoutParams = RelativeLayout.LayoutParams(
                                resources.displayMetrics.widthPixels,
                                webViewHeight.toInt()
                            )
                            webViewDesc!!.viewTreeObserver.removeOnPreDrawListener(this)
                            cart.isClickable = true
                            loadingComplete = false
                        } catch (e: Exception) {

                        }

                    }
                    // Returning true lets every draw pass proceed while this listener stays
                    // registered, until measuring succeeds and the listener removes itself.
                    return true
                }
            })
            setupWebView()
        }
        // An empty listener: the expand/collapse text reacts to taps but changes nothing.
        expandCollapseFullDesc!!.setOnClickListener { }
    }

    /**
     * The description web view is paused here and in onPause and resumed in onResume; super.onStop
     * sits in the same try, after the web view call.
     */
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
     * Loads the full description with loadData rather than loadDataWithBaseURL and with a 3 dp
     * body font; unlike setupWebView it also enables DOM storage and installs no WebViewClient.
     */
    private fun showFullDescription() {
        try {

            webViewDesc?.settings?.javaScriptEnabled = true
            webViewDesc?.settings?.domStorageEnabled = true

            webViewDesc?.overScrollMode = View.OVER_SCROLL_NEVER

            val sizeInDp = 3
            val sizeInPixel: Float = Helper.getPixelsForDp(resources, sizeInDp)

            var headTag =
                "<html><head><style>a{text-decoration:none !important;color: #192F6B;}iframe{width:100% !important;}body{ !important;font-size:$sizeInPixel" + "px !important;color: #192F6B;}" +
                        "div{max-width: 100%;height: auto;}" +
                        "</style></head>" +
                        "<body>"

            webViewDesc?.loadData(
                headTag + product!!.description + "</body></html>",
                "text/html",
                "UTF-8"
            )

        } catch (e: Exception) {

        }
    }

    private fun setupWebViewForShort() {
        try {

            webViewShortDesc?.settings?.javaScriptEnabled = true

            // SMALLER is a preset text zoom, applied on top of the CSS font size set below.
            webViewShortDesc?.settings?.setTextSize(WebSettings.TextSize.SMALLER)


            val sizeInDp = 6
            val sizeInPixel: Float = Helper.getPixelsForDp(resources, sizeInDp)

            val shortDesc = product!!.shortDescription!!

            // Break "href" attributes so links in the short description are not active
            val desc = shortDesc.replace(Regex("href"), "h")

            // Rules marked !important take effect over the description's own inline styles,
            // keeping images, videos, tables and iframes within the screen width. The body font
            // size is 6 dp converted to pixels by Helper.getPixelsForDp.
            var data = "<html><head><style>" +
                    "@font-face{font-family: Montserrat-Light; src: url('file:///android_asset/fonts/Montserrat-Light.ttf');}" +
                    "a{text-decoration:none !important;color: #192f6b;}" +
                    "iframe{width:100% !important;height:auto;}" +
                    "td{max-width: 100% !important; height:auto;}" +
                    "table{max-width: 100% !important; height:auto;}" +
                    "tbody{max-width: 100% !important; height:auto; }" +
                    "img{width:100% !important;height:auto;}" +
                    "image{width:100% !important;height:auto;}" +
                    "video{max-width: 100% !important;height:auto;}" +
                    "object{max-width: 100% !important;height:auto;}" +
                    "body{font-size:" + sizeInPixel + "px !important;" +
                    "font-family:Montserrat-Light !important;font-weight: Light;color: #192f6b;" +
                    "}" +
                    "video{width:100px !important;}" +
                    "ul{padding-left:15px!important}" +
                    "div{max-width: 100%;" +
                    "height: auto;}" +
                    "</style></head>" +
                    "<body>" + desc + "</body></html>"

            // With a null base URL, relative links and image paths in the text have nothing to
            // resolve against.
            webViewShortDesc?.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
        } catch (e: Exception) {
        }
    }

    /**
     * Installs the client that flags the finished load and blocks navigation, then loads the full
     * description wrapped in a style block like the short one's, plus a fixed video width.
     */
    private fun setupWebView() {
        try {

            webViewDesc?.settings?.javaScriptEnabled = true

            webViewDesc?.settings?.setTextSize(WebSettings.TextSize.SMALLER)

            webViewDesc?.webViewClient = object : WebViewClient() {
                // loadingComplete lets the pre-draw listener in addFullDesc pin the height only
                // after the page is loaded, when its measured height is final.
                override fun onPageFinished(view: WebView?, url: String?) {
                    loadingComplete = true

                    super.onPageFinished(view, url)
                }

                // Returning true cancels every navigation, so tapping a link in the description
                // leaves the page as it is and opens nothing.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    return true
                }
            }

            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Videos get a third of the screen width minus 10 px, e.g. a 1080 px wide screen gives
            // 350 px.
            val widthWEBView = displayMetrics.widthPixels / 3 - 10

            var newWidth = widthWEBView

            Log.e("screen width ", newWidth.toString())

            val sizeInDp = 6
            val sizeInPixel: Float = Helper.getPixelsForDp(resources, sizeInDp)

            var desc = product!!.description!!

            // Remove embedded link targets from the description before rendering
            val regexToRemove = returnsubstring(desc)

            // Each bracketed span found by returnsubstring is removed, and String.replace removes
            // every occurrence of the same text at once.
            for (item in regexToRemove) {
                desc = desc.replace(item, "")
            }

            var data = "<html><head><style>" +
                    "@font-face{font-family: Montserrat-Light; src: url('file:///android_asset/fonts/Montserrat-Light.ttf');}" +
                    ".wp-video-shortcode video{width:${newWidth}px !important;}" +
                    "a{text-decoration:none !important;color: #192f6b;}" +
                    " video{width:${newWidth}px !important;}" +
                    "td{max-width: 100% !important; height:auto;}" +
                    "table{max-width: 100% !important; height:auto;}" +
                    "tbody{max-width: 100% !important; height:auto; }" +
                    "img{max-width:100% !important;height:auto}" +
                    "image{width:100% !important;height:auto}" +
                    "object{max-width:100%;height:auto}" +
                    "iframe{width:100% !important;}" +
                    "object{max-width: 100% !important;height:auto;}" +
                    "body{font-family:Montserrat-Light !important;font-weight: Light;color: #192f6b;font-size:" + sizeInPixel + "px !important;" +
                    "}" +
                    "ul{padding-left:15px!important}" +
                    "div{max-width: 100%;" +
                    "height: auto;}" +
                    "</style></head>" +
                    "<body>" + desc + "</body></html>"


            webViewDesc?.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
        } catch (e: Exception) {

        }
    }

    private fun updateWebView() {

        webViewDesc!!.visibility = View.VISIBLE

    }

    /**
     * Callable from page JavaScript once this activity is added as a JavaScript interface. Such
     * calls arrive off the UI thread, so the new size is posted with runOnUiThread. height is in
     * CSS pixels and is scaled by density, e.g. 500 at density 3.0 gives a 1500 px tall view at
     * screen width.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        try {
            runOnUiThread(Runnable {
                webViewDesc!!.layoutParams = LinearLayout.LayoutParams(
                    resources.displayMetrics.widthPixels,
                    (height * resources.displayMetrics.density).toInt()
                )
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun addPropertyForAdditionalInfo(
        key: String,
        value: String

    ) {

        // Reads show_additional_information_bool for every row, and a store without product
        // settings throws here through the !!. A value of 1 shows the additional card; anything
        // else hides it, even though the row is still added.
        val the_bool = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_additional_information_bool!!
        additional_info_bool = the_bool
        Log.e("ShowRelatedBool1", the_bool.toString())



        if (the_bool == 1) {
            additionalLay.visibility = View.VISIBLE
        } else {
            additionalLay.visibility = View.GONE
        }

        fadedLayForAdditionalInfo!!.visibility = View.GONE

        // The row is inflated without a parent; the separate underline inflation is not attached
        // anywhere.
        viewProductRow = LayoutInflater.from(this).inflate(R.layout.additional_info_data, null)
        LayoutInflater.from(this).inflate(R.layout.underline, null)


        // Attributes named NETWORK or MERCHANT, in any letter case, get no row.
        when (key.toUpperCase()) {
            "NETWORK", "MERCHANT" -> {

            }
            else -> {

                // The row reads, for example, "Color:\n" followed by "Red,Blue". The value goes
                // through Html.fromHtml and back to plain text, so tags are dropped and entities
                // decoded before it is appended.
                val str = SpannableString(key + ":\n")
                str.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.initialPriceColor
                        )
                    ),
                    0,
                    str.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                viewProductRow.findViewById<ExpandableTextView>(R.id.value).text = str

                val str2 = SpannableString(value)
                str2.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.varientDescClr
                        )
                    ),
                    0,
                    str2.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                viewProductRow.findViewById<ExpandableTextView>(R.id.value).append(
                    Html.fromHtml(
                        str2.toString(),
                        Html.FROM_HTML_MODE_LEGACY
                    ).toString()
                )

                additionalInfoTable.addView(viewProductRow)


            }
        }


    }

    /**
     * Adds one attribute row, name and current value, to tableLayout and records it in defKey,
     * defValue and defValue_. Tapping the value computes the options offered for that attribute,
     * stores them in valueList and opens showPopMenu. NETWORK and MERCHANT rows are skipped in any
     * letter case.
     */
    private fun addProperty(key: String, value: String) {
        attributeConsLay.visibility = View.VISIBLE
        viewProductRow = LayoutInflater.from(this).inflate(R.layout.product_row, null)

        LayoutInflater.from(this).inflate(R.layout.underline, null)
        if (key.toUpperCase() != "NETWORK") {
            if (key.toUpperCase() != "MERCHANT") {
                defKey = key
                defValue = value
                defValue_ = value
                viewProductRow.findViewById<AppTextViewMedium>(R.id.key).setText(key)
                viewProductRow.findViewById<AppTextViewMedium>(R.id.value).setText(value)
                // With no defaults the listener is attached only when the product's first
                // attribute has options; with defaults, only when the default list is non-empty.
                // Each for loop breaks after its first pass, so it acts as a non-empty check
                // rather than a loop.
                if (product?.defaultAttribute.isNullOrEmpty()) {
                    if (!product!!.attributes!![0].options.isNullOrEmpty()) {
                        for (a in product!!.attributes!![0].options!!) {
                            viewProductRow.findViewById<AppTextViewMedium>(R.id.value)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        Helper.closeKeyboard(this@ProductDetailsActivity)
                                        closeSearch.performClick()
                                        selectedValue = v
                                        valueList = arrayListOf()
                                        // The tapped view is matched to its row by identity, which
                                        // gives selectedKey from that row's key text.
                                        for (i in 0 until tableLayout.childCount) {
                                            if (tableLayout.getChildAt(i)
                                                    .findViewById<View>(R.id.value) != null &&
                                                tableLayout.getChildAt(i)
                                                    .findViewById<View>(R.id.value) == selectedValue
                                            ) {
                                                val selectedKey =
                                                    tableLayout.getChildAt(i)
                                                        .findViewById<AppTextViewMedium>(R.id.key).text.toString()
                                                // Options with no defaults: a variation counts only
                                                // if it lacks every other attribute. With attributes
                                                // Color and Size and Color tapped, a map {id,
                                                // Color=Red} adds Red, while any map that also
                                                // carries Size is skipped. With no usable map,
                                                // valueList becomes all of Color's options.
                                                val arr = product?.attributes?.filter {
                                                    it.name != selectedKey
                                                } as ArrayList<Attribute>
                                                val list: ArrayList<Map<String, Any>> = arrayListOf()
                                                if (variationMapList != null) {
                                                    for (map in variationMapList!!) {
                                                        var isValid = true
                                                        for (attr in arr) {
                                                            // any other attribute present in the variation rules it out
                                                            if (map[attr.name] != null) {
                                                                map[attr.name] as String
                                                                isValid = false
                                                                break
                                                            }
                                                        }
                                                        if (isValid)
                                                            list.add(map)
                                                    }
                                                }
                                                for (map in list) {
                                                    if (map[selectedKey] != null) {
                                                        valueList.add(map[selectedKey] as String)
                                                    }
                                                }
                                                if (valueList.size <= 0) {
                                                    valueList =
                                                        (product?.attributes?.filter { it.name == selectedKey })!!.first().options!!
                                                }
                                            }
                                        }
                                        showPopMenu(v)
                                    }
                                })
                            break
                        }
                    }
                } else {
                    for (a in product!!.defaultAttribute!!) {
                        viewProductRow.findViewById<AppTextViewMedium>(R.id.value)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    Helper.closeKeyboard(this@ProductDetailsActivity)
                                    closeSearch.performClick()
                                    selectedValue = v
                                    valueList = arrayListOf()
                                    for (i in 0 until tableLayout.childCount) {
                                        if (tableLayout.getChildAt(i)
                                                .findViewById<View>(R.id.value) != null &&
                                            tableLayout.getChildAt(i)
                                                .findViewById<View>(R.id.value) == selectedValue
                                        ) {
                                            val selectedKey =
                                                tableLayout.getChildAt(i)
                                                    .findViewById<AppTextViewMedium>(R.id.key).text.toString()
                                            // Options with defaults: a variation counts when each
                                            // other default is either absent from it or equal to
                                            // it after keeping only letters and digits, with case
                                            // still counting. With default Size=L and Color
                                            // tapped, {Color=Red, Size=L} adds Red and
                                            // {Color=Blue, Size=M} adds nothing. Values are not
                                            // de-duplicated, and an empty result falls back to the
                                            // attribute's full options.
                                            val arr = product?.defaultAttribute?.filter {
                                                it.name != selectedKey
                                            } as ArrayList<Attribute>
                                            val list: ArrayList<Map<String, Any>> = arrayListOf()
                                            if (variationMapList != null) {
                                                for (map in variationMapList!!) {
                                                    var isValid = true
                                                    for (attr in arr) {
                                                        if (map[attr.name] != null && ((map[attr.name] as String)
                                                                .filter { it.isLetterOrDigit() } != attr.option?.filter { it.isLetterOrDigit() })
                                                        ) {
                                                            isValid = false
                                                            break
                                                        }
                                                    }
                                                    if (isValid)
                                                        list.add(map)
                                                }
                                            }
                                            for (map in list) {
                                                if (map[selectedKey] != null) {
                                                    valueList.add(map[selectedKey] as String)
                                                }
                                            }
                                            if (valueList.size <= 0) {
                                                valueList =
                                                    (product?.attributes?.filter { it.name == selectedKey })!!.first().options!!
                                            }
                                        }
                                    }
                                    showPopMenu(v)
                                }
                            })
                        break
                    }
                }
                try {
                    // Adding a row whose view already has a parent throws; the catch prints it and
                    // the row is left out.
                    tableLayout.addView(viewProductRow)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Fills the views with the product's basic information
     */
    private fun getProductBasicInfo() {
        // The rating bar is shown only for an average above 0; a null or unparsable average throws
        // inside this try and is ignored.
        try {
            if (product?.averageRating?.toFloat()!! <= 0f) {
            } else {
                prodRating!!.visibility = View.VISIBLE
                prodRating!!.rating = product?.averageRating?.toFloat()!!
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Html.fromHtml with a flags argument needs API 24; older versions use the
            // one-argument form.
            productName.text = Html.fromHtml(
                product!!.name,
                Html.FROM_HTML_MODE_LEGACY
            ).toString()
        } else {
            productName.text = Html.fromHtml(product!!.name).toString()

        }

        priceLay!!.visibility = View.VISIBLE

        rating_reviewLay!!.visibility = View.VISIBLE

        // Stock status visibility set here can be changed again by the branches below: the
        // in-stock branch hides it, the backorder and out-of-stock branches show it.
        if (product!!.manage_stock == true) {

            // Show stock status

            stockStatus!!.visibility = View.VISIBLE

        } else {

            // Hide stock status
            stockStatus!!.visibility = View.GONE
        }



            // The button state comes from status, purchasable, stock_status and price_, compared
            // against string resources, so those resources must hold the same values the server
            // sends. An unpublished product shows "not available"; a published, purchasable one
            // then splits on stock.
            if (product?.status != getString(R.string.publish)) {

                addToCart.visibility = View.VISIBLE
                addToCart.setText(getString(R.string.product_not_unavailable))
                addToCart.isClickable=false

            } else {
                if (product?.purchasable== true) {
                    // In stock: an empty price gives "not available" and no click; any other price
                    // gives add to cart and a clickable button. The stock label is hidden either
                    // way.
                    if (product?.stock_status ==getString(R.string.in_stock)) {

                        if(product!!.price_=="")
                        {
                            addToCart.visibility = View.VISIBLE
                            addToCart.setText(getString(R.string.product_not_unavailable))
                            addToCart.isClickable=false
                        }
                        else if (product?.price_?.toFloat()==0f){

                            addToCart.setText(getString(R.string.addToCart))
                            addToCart.isClickable=true

                        }else{

                            addToCart.visibility = View.VISIBLE
                            addToCart.setText(getString(R.string.addToCart))
                            addToCart.isClickable=true

                        }

                        stockStatus!!.visibility = View.GONE
                        stockStatus!!.text = getString(R.string.instock)


                        stockStatus!!.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.stock
                            )
                        )
                    } else {

                        // Not in stock: backorders "notify" shows "Back Order" and allows adding;
                        // "yes" shows the label with whatever text it already had and allows
                        // adding; any other value shows out of stock and disables and recolours
                        // the button.
                        if (product?.backorders=="notify") {


                            stockStatus!!.setTextColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.callClr
                                )
                            )

                            addToCart.visibility = View.VISIBLE
                            stockStatus!!.visibility = View.VISIBLE

                            stockStatus!!.setText("Back Order")
                            addToCart.text =getString(R.string.addToCart)

                            addToCart.isClickable=true


                        } else if (product?.backorders=="yes") {

                            stockStatus!!.setTextColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.callClr
                                )
                            )

                            addToCart.visibility = View.VISIBLE
                            stockStatus!!.visibility = View.VISIBLE

                            addToCart.text =getString(R.string.addToCart)

                            addToCart.isClickable=true

                        } else {

                            stockStatus!!.setTextColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.red
                                )
                            )

                            addToCart.visibility = View.VISIBLE
                            stockStatus!!.visibility = View.VISIBLE

                            stockStatus!!.text = getString(R.string.outOfStock)

                            addToCart.text =getString(R.string.outOfStock)

                            addToCart.setBackgroundColor(resources.getColor(R.color.callClr))

                            addToCart.isClickable=false
                        }
                    }
                }
                else {
                    addToCart.visibility = View.VISIBLE
                    addToCart.setText(getString(R.string.unpurchasable))
                    addToCart.isClickable=false

                }
            }


        // External products show the store's button text; an empty externalUrl hides the button,
        // and otherwise onClick opens externalUrl in CustomWebviewActivity.
        if (product!!.type == "external") {

            if (product!!.externalUrl == "") {
                addToCart.visibility = View.GONE
                addToCart.setText(product!!.buttonText)
            } else {
                addToCart.isClickable = true
                addToCart.visibility = View.VISIBLE
                addToCart.setText(product!!.buttonText)
            }
        }



        // Set review count
        if (productRating?.total_star_ratings != null) {


            // Reached only once the rating response has set productRating: a total of 0 hides the
            // count, and otherwise it shows ratingCount, 0 when null, when reviews are enabled.
            if (productRating?.total_star_ratings == 0) {
                prodReviewCount!!.visibility = View.GONE
            } else {
                if (isreviewsenable) {
                    prodReviewCount!!.text = "${product!!.ratingCount ?: 0} reviews"
                } else {
                    prodReviewCount!!.visibility = View.GONE
                }

            }
        }


        if (product!!.onSale != null) {
        if (product!!.onSale as Boolean) {

            // to turn on sale label
            saleRelate.visibility = View.VISIBLE
            // The label shows "sale" unless a discount percentage is present and non-zero and the
            // store's show_discount_percentage_bool is 1.
            saleLabel.visibility = View.VISIBLE

            try {
                if (product!!.ams_product_discount_percentage.equals(null) || product!!.ams_product_discount_percentage == "0" || product!!.ams_product_discount_percentage ==""){
                    saleLabel.text = getString(R.string.sale)
                    saleLabel.setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f
                    )
                    offLabel.visibility =View.GONE

                }else{

                    val showDiscount=SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.product_settings?.show_discount_percentage_bool
                    if (showDiscount!=null && showDiscount ==1){
                        try {
                            val  getAmsDiscountValue =product!!.ams_product_discount_percentage ?: throw NullPointerException()
                            // Worked case: "33.3333" is formatted with no decimals as "33", parsed
                            // to 33.0 and printed as "33.0", and removing ".0" leaves "33", so the
                            // label reads "33% \n OFF". A null percentage throws into the empty
                            // catch, which leaves the label as it was.
                            val discount = "%.0f".format(getAmsDiscountValue.toDouble()).toDouble()
                            saleLabel.text =discount.toString().replace(".0","") + "%" + " \n " + "OFF"
                            saleLabel.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                9f
                            )
                            offLabel.visibility = View.VISIBLE

                        }catch (e:Exception){

                        }
                    }else{
                        saleLabel.text = getString(R.string.sale)
                        saleLabel.setTextSize(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f
                        )
                        offLabel.visibility =View.GONE

                    }



                }

            }catch (e:Exception){
                saleLabel.text = getString(R.string.sale)
                saleLabel.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f
                )
                offLabel.visibility =View.GONE

            }



            // On sale, productDiscountPrice shows the struck regular price and productPrice the
            // sale price, or price_ when there is no sale price; regular "20" and sale "15" show
            // 20.00 struck and 15.00, each after Constants.currencySymbol.
            productDiscountPrice.visibility = View.VISIBLE

            // To strike the regular price
            productDiscountPrice.paintFlags =
                productDiscountPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The regular, sale and plain prices here are formatted with the default-locale
            // NumberFormat, then its grouping marks are dropped and its decimal mark becomes a dot.
            if (!product!!.regularPrice_.isNullOrEmpty()) {
                productDiscountPrice.text = Constants.currencySymbol + Helper.dotDecimal(f.format(
                    (product!!.regularPrice_
                        ?: "0").toDouble()
                ))
            }
            if (!product!!.salePrice_.isNullOrEmpty()) {
                productPrice.text =Constants.currencySymbol + Helper.dotDecimal(f.format(
                    (product!!.salePrice_?: "0").toDouble()
                ))
            } else {

                productPrice.text = Constants.currencySymbol + Helper.dotDecimal(f.format(
                    (product!!.price_?: "0").toDouble()
                ))
            }
        } else {
            // Not on sale: a blank price shows nothing and disables the button, a price of 0 shows
            // the currency symbol and "0.00", and any other price is formatted, with stock_status
            // "outofstock" disabling and recolouring the button.
            saleLabel.visibility = View.GONE
            productDiscountPrice.visibility = View.GONE
            if (product?.price_.isNullOrBlank()) {
                productPrice.text = ""
                productDiscountPrice.visibility = View.GONE
                addToCart.isClickable = false

            } else if (product?.price_?.toFloat() ==0f) {

                productPrice.text = Constants.currencySymbol + "0.00"
                productDiscountPrice.visibility = View.GONE
                addToCart.isClickable = true
            }else   {
                if (product?.price_.isNullOrBlank()) {
                    productPrice.text = ""
                    addToCart.isClickable = false
                } else {
                    productPrice.text = Constants.currencySymbol + Helper.dotDecimal(f.format(
                        (product!!.price_?: "0").toDouble()
                    ))  // Adding currency symbol to Product Price
                    if (product?.stock_status=="outofstock") {
                        addToCart.isClickable = false
                        addToCart.setBackgroundColor(resources.getColor(R.color.callClr))
                    }else {
                        addToCart.isClickable = true
                    }
                }
            }

        }
        }

        Log.e("SKU" ,product!!.sku.toString())
        // The SKU line appears only for a non-null, non-empty sku and is not hidden again here, so
        // a later product without an sku keeps the previous text.
        if (product!!.sku != null) {
            if (product!!.sku != "") {
                productSku!!.visibility=View.VISIBLE
                productSku!!.text = "SKU: " + product!!.sku
            }
        }
        // First call only: addToCart is hidden whatever state was set above, and the callers show
        // it again later.
        if (firstInit) {
            addToCart.visibility = View.GONE
            firstInit = false
        }
        try {

            // A variation description is rendered into its own web view with a similar style block
            // and a 5 dp font; an empty one loads blank content so the previous variation's text
            // is cleared, while a null one leaves the view as it was.
            if(product!!.variation_description!=null)
                if(product!!.variation_description!="")
                {
                    webViewvarientDesc!!.visibility = View.VISIBLE
                    val webSettings: WebSettings = webViewvarientDesc!!.getSettings()
                    webSettings.javaScriptEnabled = true
                    webSettings.textSize = WebSettings.TextSize.SMALLER

                    val fontSize = Helper.getPixelsForDp(resources, 5)

                    val htmlData =
                        "<html><head><style>@font-face{font-family: Montserrat-Light; src: " +
                                "url('file:///android_asset/fonts/Montserrat-Light.ttf');" +
                                "}" +
                                "a{text-decoration:none " +
                                "!important;color: #192f6b;}" +
                                "iframe{width:100% !important; height:auto;}" +
                                "td{max-width: 100% " +
                                "!important; height:auto;}" +
                                "table{max-width: 100% " +
                                "!important; height:auto;}" +
                                "tbody{max-width: 100% " +
                                "!important; height:auto; }" +
                                "img{max-width:100%" +
                                " !important; height:auto}" +
                                "image{max-width: 100%;height:auto}" +
                                "video{max-width: 100%" +
                                " !important;height:auto;}" +
                                "object{max-width: 100%" +
                                " !important;height:auto;}" +
                                "body{ font-family:Montserrat-Light!important!important;font-weight: Light;color: #192f6b;" +
                                "font-size:" +
                                fontSize +
                                "px " +
                                "!important;}" +
                                "ul{padding-left:15px!important}" +
                                "div{max-width: 100%;" +
                                "height: auto;}</style></head><body>" +
                                product!!.variation_description +
                                "</body></html>"



                    webViewvarientDesc!!.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null)
                    Log.d("webviewHeight", webViewvarientDesc!!.getHeight().toString());
                }else{
                    webViewvarientDesc!!.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);

                }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }


        //call this for to hide the add to cart button when price not properly set from server
        if (product?.price_.isNullOrBlank()  ) {

            // Runs last, so it overrides every branch above: with a blank price the button is
            // hidden.
            addToCart.visibility = View.GONE

        }

    }

    /**
     * Shows the frequently bought together card from the response product: each entry gets a
     * default selection, the list is stored on this.product and shown through
     * FrequentProdListAdapter, and the total is the entries' prices plus this product's. Entries
     * of 10 and 15.5 with a price of 20 give 45.5, shown as "45.50"; a null entry price counts as
     * 0, and a null list on the response product throws.
     */
    private fun loadFrequentProducts(product: Product) {
        total_sum = 0f
        frequentProdList = findViewById(R.id.frequentProdList)

        frequently_bought_together = ArrayList()

        for (prod in product.frequently_bought_together!!) {
            val newProd: Product = loadSelectedAttributeForFrequentProd(prod)
            frequently_bought_together!!.add(newProd)
        }
        this.product!!.frequently_bought_together = frequently_bought_together
        if (frequently_bought_together != null) {
            if (frequently_bought_together!!.size > 0) {
                frequentlyConsLay!!.visibility = View.VISIBLE
                slideToRight(frequentlyConsLay!!)
                currentProdName!!.text = this.product!!.name ?: ""
                val imgStr = (this.product!!.images ?: Image("").img_src) as String
                if (imgStr != "" && currentProdImg != null) {
                    Glide.with(this.context)
                            .load(imgStr)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into((currentProdImg)!!)
                }

                for (i in frequently_bought_together!!) {
                    total_sum += i.price_?.toFloat() ?: "0".toFloat()
                }
                totalAmount = total_sum + (this.product!!.price_ ?: "0").toFloat()

                frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol + f.format(totalAmount)

                frequentProdListAdapter = FrequentProdListAdapter(this.context, R.layout.frequent_prod_list_item, frequently_bought_together!!)
                frequentProdList!!.adapter = frequentProdListAdapter

            } else {
                frequentlyConsLay!!.visibility = View.GONE
            }
        } else {
            frequentlyConsLay!!.visibility = View.GONE
        }
    }

    /**
     * Sends the adapter's current list along with the product, so proceedToCart sees the bundle;
     * the single add path in onClick clears frequently_bought_together first.
     */
    private fun addFreqToCart() {
        val arrayList = frequentProdListAdapter.frequently_bought_togetherList
        this.product!!.frequently_bought_together = arrayList
        proceedToCart()
    }

    // Preselects the default attribute option, or the first option of every attribute when no defaults exist
    private fun loadSelectedAttributeForFrequentProd(product: Product): Product {
        // Fills only products with no selection yet. For each attribute whose name matches a
        // default, ignoring case, it stores the attribute's first option rather than the default's
        // option; with an empty default list every attribute gets its first option.
        // defaultAttribute must not be null and every attribute used needs at least one option.
        if ((product.selected_attributes ?: ArrayList<Attribute>()).isEmpty()) {
            product.selected_attributes = ArrayList()
            val arrAttribute = ArrayList<Attribute>()
            if (product.attributes != null) {
                for (attribute in product.attributes!!) {
                    val attribute1 = Attribute()
                    for (defAttr in product.defaultAttribute!!) {
                        if (attribute.name!!.toLowerCase() == defAttr.name!!.toLowerCase()) {
                            attribute1.name = attribute.name
                            attribute1.option = attribute.options!![0]
                            arrAttribute.add(attribute1)
                            break
                        }
                    }
                    if (product.defaultAttribute!!.size == 0) {
                        attribute1.name = attribute.name
                        attribute1.option = attribute.options!![0]
                        arrAttribute.add(attribute1)
                    }

                }

            }
            product.selected_attributes = arrAttribute
        }
        return product
    }

    /**
     * New total is this product's price plus total; price_ has to be a non-null number or this
     * throws.
     */
    fun showTotalFrequent(total: Double) {
        totalAmountForFrequentSection = (product!!.price_!!.toFloat() + total).toDouble()
        frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol + f.format(totalAmountForFrequentSection)
    }

    /**
     * New total is totalAmount from loadFrequentProducts plus total, so a negative argument lowers
     * it.
     */
    fun showRemovedFreq(total: Double) {

        totalAmountForFrequentSection = (totalAmount + total).toDouble()
        frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol + f.format(totalAmountForFrequentSection)
    }

    /**
     * Shows the related products in a horizontal list; a null or empty list hides the section.
     * With more than three products a click listener to the full list is attached, while the
     * view-all link is set GONE in both branches.
     */
    private fun loadRelatedProducts(relatedProducts: ArrayList<Product>?) {
        relatedProdLay = findViewById(R.id.relatedProdLay)
        viewAllRelatedProducts = findViewById(R.id.viewAllRelatedProducts)
        relatedProdRV = findViewById(R.id.relatedProdRV)
        if (relatedProducts != null) {
            if (relatedProducts.size > 0) {
                relatedProdLay!!.visibility = View.VISIBLE
                relatedProdRV!!.visibility = View.VISIBLE
                val relatedProductAdapter = RelatedProductAdapter(this, relatedProducts)
                relatedProdRV!!.layoutManager = LinearLayoutManager(
                        this,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
                relatedProdRV!!.adapter = relatedProductAdapter
                if (relatedProducts.size > 3) {
                    viewAllRelatedProducts!!.visibility = View.GONE
                    viewAllRelatedProducts!!.setText(R.string.viewAll)
                    viewAllRelatedProducts!!.setOnClickListener {
                        getRelatedProducts()
                    }
                } else {
                    viewAllRelatedProducts!!.visibility = View.GONE
                }
            } else {
                relatedProdLay!!.visibility = View.GONE
            }
        } else {
            relatedProdLay!!.visibility = View.GONE
        }


    }

    /**
     * Opens ProductsActivity with this product's id in a bundle under Constants.RELATEDPROD.
     */
    private fun getRelatedProducts() {
        val intent = Intent(this, ProductsActivity::class.java)
        val bundle = Bundle()
        bundle.putString(Constants.PRODUCT_ID, product!!.id!!.toString())
        intent.putExtra(Constants.RELATEDPROD, bundle)
        startActivity(intent)
        Helper.closeKeyboard(this.context as Activity)
    }

    /**
     * The review request asks for 4 per page, so at most four arrive: view-all appears exactly
     * when four come back, and only the first three are listed. With no reviews both the average
     * and the review cards are hidden. The view-all listener is attached even while the button is
     * hidden.
     */
    private fun loadReview(productreview: ArrayList<ProductReviews>) {
        Log.e("ReviewList", productreview.size.toString())

        try {
            if (productreview.size > 3) {
                viewAllReviewVtn!!.visibility = View.VISIBLE
            } else {
                viewAllReviewVtn!!.visibility = View.GONE

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only the first three reviews are shown here
        val productreviewList = if (productreview.size > 0) {
            if (productreview.size > 3) {
                ArrayList(productreview.subList(0, 3))
            } else {
                productreview
            }
        } else {
            null

        }
        if (productreviewList != null && productreviewList.size > 0) {
            val reviewListViewAdapter = ReviewListViewAdapter(this.context, R.layout.review_rv_item, productreviewList)

            reviewListView!!.adapter = reviewListViewAdapter
            reviewRatingLay!!.visibility = View.VISIBLE

        } else {
            averageRatingLay!!.visibility = View.GONE
            reviewRatingLay!!.visibility = View.GONE
        }

        if (!isreviewsenable) {
            viewAllReviewVtn!!.visibility = View.GONE
        }
        viewAllReviewVtn!!.setOnClickListener {
            getAllReviews()
        }
    }

    /**
     * Opens the full review list. The id sent is the parent id when there is a non-zero one, else
     * the product id, so a variation's reviews are asked for under its parent; the rating data,
     * average and count, as a String, go in the same bundle.
     */
    private fun getAllReviews() {

        val intent = Intent(this.context, AllReviewsActivity::class.java)
        val bundle = Bundle()
        val prodID: Int = (product?.parentId?.takeIf { it != 0 } ?: product?.id!!)

        bundle.putSerializable(Constants.PRODUCT_RATING, productRating)
        bundle.putString(Constants.PRODUCT_ID, prodID.toString())
        bundle.putString(Constants.AVERAGE_RATING, product!!.averageRating)
        bundle.putSerializable(Constants.totalReviews, ((product!!.ratingCount) ?: 0).toString())
        intent.putExtra(Constants.EXTRAS, bundle)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
        Helper.closeKeyboard(this.context as Activity)
    }

    /**
     * Percentage of the largest star count, not of all reviews: counts 5, 3, 2, 0, 0 give
     * totalReview_ 5, so three stars fills 60 and the largest bar 100. When every count is 0, 0/0
     * is NaN and toInt gives 0.
     */
    private fun calculateRating(i: Int): Int {
        return ((i.toDouble() / totalReview_) * 100).toInt()
    }

    /**
     * Hands ZoomActivity the image list and the current page; imageArrayList is lateinit and set
     * by loadImageSlider, which must have run first.
     */
    fun startZoomActitvity() {
        closeSearch.performClick()
        Helper.closeKeyboard(context as ProductDetailsActivity)
        val it = Intent(context, ZoomActivity::class.java)
        val initialaData = Bundle()
        initialaData.putSerializable("position", selectedViewPagerPosition)
        initialaData.putSerializable(Constants.IMGLIST, imageArrayList)
        it.putExtra(Constants.EXTRAS, initialaData)
        context.startActivity(it)
    }

    /*
   Html content manager
    */
    fun convertToHtml(htmlString: String): String {
        // For example "<b>x</b>" becomes "<![CDATA[<b>x</b>]]>".
        return "<![CDATA[$htmlString]]>"
    }

    /**
     * browse is reset to 0 on every click, so a later image result fills no slot until something
     * sets it again.
     */
    override fun onClick(view: View) {
        browse = 0
        when (view.getId()) {
            // External products never reach the cart: the link opens in CustomWebviewActivity, and
            // the method returns even when the link is empty.
            R.id.addToCart -> try {
                if (product!!.type.equals("external", false)) {
                    if (!product!!.externalUrl.equals("", false)) {
                        val intentProd = Intent(getApplicationContext(), CustomWebviewActivity::class.java)
                        val b = Bundle()
                        b.putString("link", product!!.externalUrl)
                        intentProd.putExtra("extra", b)
                        startActivity(Intent(intentProd))
                    }
                    return
                }
                val loop = arrayListOf<Attribute>()
                // The add goes ahead when the number of variation attributes equals the number of
                // defaults: a simple product with no variation attributes and an empty default
                // list passes as 0 == 0, while a null default list never passes this test.
                for (i in product!!.attributes!!) {
                    if (i.variation == true)
                        loop.add(i)
                }
                if (product != null && loop.size == product?.defaultAttribute?.size) {
                    Log.e("OnClick", "Default")
                    val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    v.vibrate(80)
                    product!!.frequently_bought_together = null
                    proceedToCart()
                } else {
                 val attributeList = arrayListOf<Attribute>()
                 for (i in product!!.attributes!!) {
                     if (i.variation == true)
                         attributeList.add(i)
                 }
                 // Next, the add goes ahead when every attribute is a variation attribute, such as
                 // a variable product whose only attribute is its colour.
                 if (product != null && attributeList.size==product?.attributes?.size) {
                     val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                     v.vibrate(80)
                     product!!.frequently_bought_together = null
                     proceedToCart()
                     Log.e("OnClick", "Attribute")
                 } else {
                     val variationList = arrayListOf<Attribute>()
                     for (i in product!!.attributes!!) {
                         if (i.variation == true)
                             variationList.add(i)
                     }
                     // Next, when opened from the cart, when the variation attribute count equals
                     // that of the first variation; productVariationsArrayList must be set and
                     // non-empty here, or the exception is swallowed and nothing happens.
                     if (variationList.size == productVariationsArrayList.first().attributes!!.size && intentedClass.equals("cart")) {
                         val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                         v.vibrate(80)
                         product!!.frequently_bought_together = null
                         proceedToCart()
                         Log.e("OnClick", "Cart")
                     } else {
                         // Last, a simple product is added and any other case asks the user to
                         // choose an option. Every accepted path vibrates for 80 ms and clears
                         // frequently_bought_together, so only addBothToCartBtn sends the bundle.
                         // Exceptions, such as from null attributes, are swallowed.
                         if (product?.type == "simple") {
                             val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                             v.vibrate(80)
                             product!!.frequently_bought_together = null
                             proceedToCart()
                             Log.e("OnClick", "Simple")
                         } else {
                             Toast.makeText(context, getString(R.string.choose_option), Toast.LENGTH_SHORT).show()
                         }
                     }
                 }
                }
            } catch (e: Exception) {
            }
            // With a "class" extra the screen simply finishes; otherwise CartActivity opens on
            // top.
            R.id.closeImageView -> if (intent.getStringExtra("class") != null) {
                finish()
            } else {
                val intent = Intent(this, CartActivity::class.java)
                startActivity(intent)
                Helper.closeKeyboard(this)
            }
            R.id.addBothToCartBtn -> addFreqToCart()
        }
    }

    /**
     * The name is the app name, a yyyyMMdd_HHmmss timestamp and ".jpg"; two calls within the same
     * second give the same name.
     */
    private fun getPictureName(): String {
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return resources.getString(R.string.app_name) + timestamp + ".jpg"
    }

    /**
     * Only RESULT_OK results with one of the two request codes are handled; a gallery result needs
     * data, and data!! throws without it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                onSelectImageGalleryResult(data!!)
            } else if (requestCode == REQUEST_CAMERA_EDIT) {
                onSelectImageCameraResult(data)
            }
        }
    }

    /**
     * Decodes the chosen image into mainImage, resolves its file path with GetFilePath and stores
     * it in the slot named by browse. The label is the last non-empty segment of the URI path, so
     * "/a/b/photo.jpg" shows "photo.jpg" and "/a/b/" shows "b". Only FileNotFoundException shows
     * the toast.
     */
    private fun onSelectImageGalleryResult(data: Intent) {

        val selectedImage = data.data
        try {
            mainImage = BitmapFactory.decodeStream(contentResolver.openInputStream(selectedImage!!))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }


        var uri = data.data
        selectedPath = GetFilePath.getPath(this, uri!!)
        Log.i("Image File Path", "" + selectedPath)
        // The last non-empty path segment is shown as the file name
        if (browse == 1) {
            image1Path = selectedPath
            val parts = selectedImage!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file1!!.text = parts[parts.size - 1]
        } else if (browse == 2) {
            image2Path = selectedPath
            val parts = selectedImage!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file2!!.text = parts[parts.size - 1]

        } else if (browse == 3) {
            val parts = selectedImage!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            file3!!.text = parts[parts.size - 1]
            image3Path = selectedPath
        }


    }

    /**
     * The capture is read from photoURI, not from data, so photoURI and cameraFilePathTemp must
     * point at the capture file beforehand. The image is decoded, scaled to at most 200 px into
     * scaled, and the temp path goes into the slot named by browse.
     */
    private fun onSelectImageCameraResult(data: Intent?) {


        try {
            mainImage = BitmapFactory.decodeStream(contentResolver.openInputStream(photoURI!!))
            scaled = getResizedBitmap(mainImage, 200)
            selectedPath = cameraFilePathTemp
            val uri = selectedPath
            if (browse == 1) {
                image1Path = uri
                val parts = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file1!!.text = parts[parts.size - 1]
            } else if (browse == 2) {
                val parts = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file2!!.text = parts[parts.size - 1]
                image2Path = uri
            } else if (browse == 3) {
                val parts = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                file3!!.text = parts[parts.size - 1]
                image3Path = uri
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Keeps the aspect ratio and makes the longer side maxSize: 4000×3000 with 200 gives ratio
     * 1.33 and 200×150, 3000×4000 gives 150×200, and a square gives 200×200. Smaller images are
     * scaled up the same way.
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

    /**
     * Lists valueList in a pop-up anchored at v. Every value view uses R.id.value, so the id
     * comparison with selectedValue holds for any value view tapped. The items of
     * R.menu.comment_menu are inflated after the option items and are added to the same menu.
     */
    fun showPopMenu(v: View) {
        selectedView = v
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.popupMenuStyle)

        val popup = androidx.appcompat.widget.PopupMenu(contextThemeWrapper, v)


        if (selectedValue != null) {
            if (v.id == selectedValue!!.id) {
                if (valueList.size > 0) {
                    for (i in 0 until valueList.size) {
                        popup.menu.add(valueList[i])
                    }
                }
            }
        }

        // On a pick the row shows the new value, the product's defaults are updated for that key,
        // and the variation whose values all match the defaults is copied onto product, after
        // which price, slider and descriptions are redrawn and the page scrolls to the top. A pick
        // that matches no variation only changes the row text and the defaults.
        popup.setOnMenuItemClickListener { item ->
            combination_found = false
            // userSelectionList keeps only the latest pick.
            product?.userSelectionList = ArrayList()
            if (valueList.size > 0 && selectedValue != null) {
                if (v.id == selectedValue!!.id) {
                    for (i in 0 until valueList.size) {
                        if (valueList[i] == item.title) {
                            (v as AppTextViewMedium).setText(valueList[i])
                            for (j in 0 until tableLayout.childCount) {
                                val linearLayout = tableLayout.getChildAt(j)
                                if (linearLayout.findViewById<View>(R.id.value) != null) {
                                    if (linearLayout.findViewById<View>(R.id.value) == v) {

                                        val keyText = (linearLayout.findViewById<View>(R.id.key) as AppTextViewMedium).text.toString()
                                        val valueText = (v).text.toString()



                                        Log.e("WhatisText", "AfterChange" + (v).text.toString())


                                        // defValue_ now holds a real option, so proceedToCart
                                        // stops asking the user to choose one.
                                        defValue_ = valueText

                                        val list = ArrayList<Map<String, Any?>>()
                                        product?.userSelectionList?.add(valueText)
                                        var attributeDefaultList = ArrayList<Attribute>()
                                        // A null default list is replaced by an empty one first so
                                        // the pick can be recorded.
                                        if (product?.defaultAttribute == null) {
                                            product?.defaultAttribute = ArrayList()
                                        } else {
                                            attributeDefaultList = product?.defaultAttribute as ArrayList<Attribute>
                                        }
                                        val attrlist = ArrayList<Attribute>()
                                        // Replaces the option of an existing default with the same
                                        // key, otherwise appends a new one: defaults [Color=Red,
                                        // Size=M] and a pick of Size=L give [Color=Red, Size=L],
                                        // and a first pick of Size=L with no defaults gives
                                        // [Size=L].
                                        var noKeyPresent = true
                                        attributeDefaultList.forEach {
                                            if (it.name == keyText) {
                                                it.option = valueText
                                                noKeyPresent = false
                                            }
                                            attrlist.add(it)
                                        }

                                        if (noKeyPresent) {
                                            val attribute = Attribute()
                                            attribute.name = keyText
                                            attribute.option = valueText
                                            attrlist.add(attribute)
                                        }


                                        product!!.defaultAttribute = attrlist
                                        idList = ""

                                        // Keep the variations whose values match every selected option,
                                        // comparing letters and digits only
                                        variationMapList?.forEach { p ->
                                            Log.e("AfterVariationCahnge", p.toString())
                                            // An attribute a variation does not mention counts as
                                            // matching, so with [Color=Red, Size=L] both {id=91,
                                            // Color=Red, Size=L} and {id=92, Color=Red} match;
                                            // "Light-Blue" and "LightBlue" compare equal, "Red"
                                            // and "red" do not.
                                            val bool = attrlist.all { attr ->
                                                val option = p[attr.name]
                                                if (option == null) {
                                                    true
                                                } else {
                                                    val stringOption = (option as String).filter { ischars -> ischars.isLetterOrDigit()}
                                                    val stringAttr = attr.option?.filter { ischars -> ischars.isLetterOrDigit()}

                                                    stringOption == stringAttr



                                                }
                                            }
                                            if (bool) {
                                                list.add(p)
                                            }
                                        }




                                        if (list.isNotEmpty()) {

                                            // The first matching map wins; its id is a String
                                            // because getVariationMatrix stored it with toString.
                                            idList = list.first()["id"] as String

                                            try {
                                                var product_model: Product? = null
                                                product_modelArrayList = ArrayList()
                                                // A non-numeric id throws NumberFormatException,
                                                // which the catch below, limited to
                                                // JsonParseException, does not handle.
                                                val variationId = idList.toInt()

                                                if (!productVariationsArrayList.isNullOrEmpty()) {
                                                    productVariationsArrayList.forEach {
                                                        // If several variations share the id, the last one
                                                        // found is used.
                                                        if (it.id == variationId) {
                                                            product_model = it

                                                        }
                                                    }
                                                }



                                                if (product_model != null) {
                                                    // Only the listed fields are copied; descriptions
                                                    // are kept when the variation's are blank, and
                                                    // parentId becomes the variation's parent.
                                                    product?.id = product_model!!.id
                                                    selectedVariationID = product_model!!.id!!
                                                    Log.e("ProductIDDDDDDD", "variationChange" + product?.id.toString())
                                                    product?.featured = product_model!!.featured
                                                    if (!product_model!!.description.isNullOrBlank()) {
                                                        product?.description = product_model!!.description
                                                    }
                                                    if (!product_model!!.shortDescription.isNullOrBlank()) {
                                                        product?.shortDescription = product_model!!.shortDescription
                                                    }
                                                    product?.sku = product_model!!.sku
                                                    product?.catalogVisibility = product_model!!.catalogVisibility
                                                    product?.price_ = product_model!!.price_
                                                    product?.regularPrice_ = product_model!!.regularPrice_
                                                    product?.salePrice_ = product_model!!.salePrice_
                                                    product?.onSale = product_model!!.onSale
                                                    product?.purchasable = product_model!!.purchasable
                                                    product?.virtual = product_model!!.virtual
                                                    product?.manage_stock = product_model!!.manage_stock
                                                    product?.stockQuantity = product_model!!.stockQuantity
                                                    product?.stock_status = product_model!!.stock_status
                                                    product?.shippingClassId = product_model!!.shippingClassId
                                                    product?.parentId = product_model!!.parentId

                                                   // Discount percentage from sale and regular price
                                                   try {
                                                       val doubleSale = product_model!!.salePrice_?.toDouble()
                                                       val doubleReg = product_model!!.regularPrice_?.toDouble()
                                                       // Discount is 100 − sale / regular × 100: sale 15
                                                       // and regular 20 give 25.0, stored as "25", and 12.5
                                                       // with 20 gives "37.5". A missing sale or regular
                                                       // price throws and is printed, leaving the old
                                                       // percentage.
                                                       val ddv = 100.0 - doubleSale!! / doubleReg!! * 100.0
                                                       product?.ams_product_discount_percentage = ddv.toString().removeSuffix(".0")
                                                   }
                                                   catch (e:java.lang.Exception){
                                                       e.printStackTrace()
                                                   }

                                                    // Every image whose src equals the variation image's
                                                    // src, compared case-sensitively, rebuilds the
                                                    // slider at that index; the slider is built once
                                                    // more below after its dots are cleared, so the
                                                    // final pager and dots come from that later build.
                                                    for (v in 0 until imageArrayList.size) {
                                                        if (imageArrayList[v].src.equals(product_model!!.image?.src, false)) {

                                                                Log.e("getpostion ", "$v")

                                                                variationimageposition = v
                                                                variationimageenable = true
                                                                loadImageSlider()

                                                        }

                                                    }


                                                    product_modelArrayList.add(product!!)

                                                }

                                            } catch (e: JsonParseException) {
                                                e.printStackTrace()
                                                Crashlytics.setString("requestUrl", requestUrl)
                                                Crashlytics.setString("request", request)
                                                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                                                Crashlytics.logException(e)
                                                startErrorActivity()
                                            }


                                            // product is read back from index 0, where the copy
                                            // above put it; it is the same object that was edited.
                                            product = product_modelArrayList[0]


                                            progress_bar!!.visibility = View.GONE
                                            bottomProress!!.visibility = View.GONE
                                            loadingTxt!!.visibility = View.GONE

                                            getProductBasicInfo()
                                            // The adapter is dropped and the old dots removed
                                            // before rebuilding, because each loadImageSlider run
                                            // adds another set of dots.
                                            viewPager.adapter = null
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
                    }
                }
            }
            true
        }
        popup.inflate(R.menu.comment_menu)
        popup.show()


    }

    /**
     * Restores the description view's original layout params, undoing the fixed height set by the
     * pre-draw listener; the view itself is not destroyed.
     */
    fun destroyWebView() {
        try {
            webViewDesc!!.layoutParams = initLayoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Comma-separated list of the distinct related product ids, each followed by a comma.
    private fun getValueParam(): String {
        var result = ""
        if (product?.relatedIds != null) {
            // relatedIds [3, 5, 3] gives "3,5,"; a null list gives an empty string.
            val list: List<Int> = product?.relatedIds!!.distinct()
            for (productId: Int in list) {
                result += productId.toString()
                result += ","
            }
        }

        return result
    }

    // Builds the network request for each product API type.
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Branches are compared by string value from top to bottom, so the URL fields act as
        // request keys, and an apitype equal to none of them yields null. Every request gets a
        // 15000 ms timeout. The frequent branch loads its URL without a method argument, while the
        // others pass Const.GET.
        return when (apitype) {
            prodDetailApi -> {
                Ion.with(this)
                    .load(Const.GET, prodDetailApi)
                    .setTimeout(15000)
            }
            api!!.API_PRODUCT_DETAILS_FREQUENT -> {
                Ion.with(this)
                    .load(api!!.API_PRODUCT_DETAILS_FREQUENT)
                    .setTimeout(15000)

            }
            productReviewAPi -> {
                Ion.with(this)
                    .load(Const.GET, productReviewAPi)
                    .setTimeout(15000)
            }
            // product_id is read when the builder is made, so it reflects the id product holds at
            // that moment.
            api!!.API_PRODUCT_DETAILS_RATING -> {
                Ion.with(this)
                    .load(Const.GET, api!!.API_PRODUCT_DETAILS_RATING)
                    .addQuery("product_id", product?.id.toString())
                    .setTimeout(15000)
            }
            // include gets getValueParam's list, e.g. include=3,5,.
            api!!.API_PRODUCT_DETAILS_RELATED -> {
                Ion.with(this)
                    .load(Const.GET, api!!.API_PRODUCT_DETAILS_RELATED)
                    .addQuery(getKeyParam(), getValueParam())
                    .setTimeout(15000)
            }

            // At most 100 variations are asked for in one page.
            variation_api -> {
                Ion.with(this@ProductDetailsActivity)
                    .load(Const.GET, variation_api)
                    .addQuery("per_page", "100")
                    .setTimeout(15000)
            }



            else -> null
        }
    }

    // Handles the results of the product API calls and updates the screen with them.
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        // Each branch parses the body with Gson, keeps the result in the fields above and redraws
        // the affected parts; a JsonParseException is reported to Crashlytics and opens
        // ErrorActivity, which finishes this screen.
        when (apitype) {
            // Detail response: scroll to the top and reset the description height before the
            // fields change.
            prodDetailApi -> {
                val gson = Helper.getGson(Product::class.java)
                scrollView!!.smoothScrollTo(0, 0)
                destroyWebView()

                product_modelArrayList = arrayListOf()
                try {
                    val product_new = gson.fromJson(jsonstring.toString(), Product::class.java)
                    if (product_new.parentId.toString()
                            .isEmpty() && (product_new.parentId == null ||
                        product_new.parentId != 0)
                    )
                        product_parent_id = product_new.parentId!!


                    // The response is copied onto the existing product field by field rather than
                    // replacing it, so fields not listed here, such as attributes,
                    // defaultAttribute and variations, keep their values; descriptions are copied
                    // only when they differ from the empty string.
                    product?.id = product_new.id
                    Log.e("ProductIDDDDDDD", "productDetails" + product?.id.toString())
                    product?.name = product_new.name ?: ""

                    product?.slug = product_new.slug ?: ""
                    product?.permalink = product_new.permalink ?: ""
                    product?.type = product_new.type ?: ""
                    product?.status = product_new.status ?: ""
                    product?.featured = product_new.featured
                    if (product_new.description != "")
                        product?.description = product_new.description
                    if (product_new.shortDescription != "")
                        product?.shortDescription = product_new.shortDescription
                    product?.sku = product_new.sku
                    product?.price_ = product_new.price_
                    product?.regularPrice_ = product_new.regularPrice_
                    product?.salePrice_ = product_new.salePrice_
                    product?.priceHtml = product_new.priceHtml
                    product?.onSale = product_new.onSale
                    product?.purchasable = product_new.purchasable
                    product?.totalSales = product_new.totalSales
                    product?.virtual = product_new.virtual
                    product?.downloadable = product_new.downloadable
                    product?.downloads = product_new.downloads
                    product?.downloadLimit = product_new.downloadLimit
                    product?.downloadExpiry = product_new.downloadExpiry
                    product?.externalUrl = product_new.externalUrl
                    product?.buttonText = product_new.buttonText
                    product?.taxClass = product_new.taxClass
                    product?.taxStatus = product_new.taxStatus
                    product?.manage_stock = product_new.manage_stock
                    product?.stockQuantity = product_new.stockQuantity
                    product?.stock_status = product_new.stock_status
                    product?.backorders = product_new.backorders
                    product?.backordersAllowed = product_new.backordersAllowed
                    product?.backordered = product_new.backordered
                    product?.soldIndividually = product_new.soldIndividually
                    product?.weight = product_new.weight
                    product?.dimensions = product_new.dimensions
                    product?.shippingRequired = product_new.shippingRequired
                    product?.shippingTaxable = product_new.shippingTaxable
                    product?.shippingClass = product_new.shippingClass
                    product?.shippingClassId = product_new.shippingClassId
                    product?.reviewsAllowed = product_new.reviewsAllowed
                    product?.averageRating = product_new.averageRating
                    product?.ratingCount = product_new.ratingCount
                    product?.relatedIds = product_new.relatedIds
                    product?.upsellIds = product_new.upsellIds
                    product?.crossSellIds = product_new.crossSellIds
                    product?.parentId = product_new.parentId
                    Log.e("ProductIDDDDDDD", "productDetailsParent" + product?.parentId.toString())
                    product?.purchaseNote = product_new.purchaseNote
                    product?.categories = product_new.categories
                    product?.images = product_new.images
                    product?.groupedProducts = product_new.groupedProducts
                    product?.shippingClassId = product_new.shippingClassId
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

                // Redraws in the same order as the other refreshes: basic info, slider after
                // clearing the adapter and dots, short description, selection, full description.
                this.product = product_modelArrayList.get(0)
                progress_bar!!.visibility = View.GONE
                bottomProress!!.visibility = View.GONE

                loadingTxt!!.visibility = View.GONE
                getProductBasicInfo()
                viewPager.adapter = null
                sliderDotspanel.removeAllViews()
                loadImageSlider()
                addShortDesc()
                loadselectedAttrubute()
                addFullDesc()

                // The bottom progress and loading text are shown again afterwards, since other
                // sections are still loading.
                bottomProress!!.visibility = View.VISIBLE
                loadingTxt!!.visibility = View.VISIBLE


                if ((SharedPreference.getInstance().selectedStore
                        ?: StoreData()).theme != null) {


                    // Each missing level of store settings is replaced by an empty default, so
                    // only a disable_login_signup_module of 1 hides the add button.
                    if (((((SharedPreference.getInstance().selectedStore!!.theme
                            ?: Theme()).app_settings
                            ?: AppSettings()).general_settings
                            ?: GeneralSettings()).disable_login_signup_module
                            ?: 0) == 1
                    ) {
                        addToCart.visibility = View.GONE
                    }
                }
            }
            this.api!!.API_PRODUCT_DETAILS_FREQUENT -> {
                val gson = Helper.getGson(Product::class.java)

                // Only a success flag equal to Const.TRUE is processed; otherwise the body's
                // message goes to ErrorCallBack. The first product of data is used, so an empty
                // data array throws here.
                if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {

                    val jsonArray = jsonstring.getJSONArray(Const.DATA)

                    var product_modelArrayList = arrayListOf<Product>()
                    for (i in 0 until jsonArray.length()) {
                        try {
                            val product = gson.fromJson(
                                jsonArray.get(i).toString(),
                                Product::class.java
                            )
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

                    }
                    var productFrequent = product_modelArrayList.get(0)
                    progress_bar!!.visibility = View.GONE
                    loadFrequentProducts(productFrequent)


                    bottomProress!!.visibility = View.VISIBLE
                    loadingTxt!!.visibility = View.VISIBLE

                } else {
                    val description = jsonstring.optString(Constants.MESSAGE)
                    ErrorCallBack(description, apitype)
                }

            }
            productReviewAPi -> {

                val gson = Helper.getGson(Product::class.java)

                // Review response: each item becomes a ProductReviews, and after they are shown
                // the related products are requested again, so with reviews enabled they are
                // fetched once from onCreate and once more here.
                productReviewArrayList = arrayListOf()
                for (i in 0 until jsonArray.length()) {
                    try {
                        val productReview = gson.fromJson(
                            jsonArray.get(i).toString(),
                            ProductReviews::class.java
                        )
                        productReviewArrayList.add(productReview!!)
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
                progress_bar!!.visibility = View.GONE
                prodReviewCount!!.isClickable = true
                loadReview(productReviewArrayList)
                getAPI_PRODUCT_DETAILS_RELATED()

                bottomProress!!.visibility = View.VISIBLE
                loadingTxt!!.visibility = View.VISIBLE
            }

            // Rating response: the star counts are parsed as ReviewsData and drawn by loadRating.
            this.api!!.API_PRODUCT_DETAILS_RATING -> {
                val gson = Helper.getGson(Product::class.java)

                try {
                    productRating = gson.fromJson(
                        jsonstring.toString(),
                        ReviewsData::class.java
                    )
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
            }

            this.api!!.API_PRODUCT_DETAILS_RELATED -> {

                val gson = Helper.getGson(Product::class.java)

                product_modelArrayList = arrayListOf()
                for (i in 0 until jsonArray.length()) {
                    try {
                        productRelated = gson.fromJson(
                            jsonArray.get(i).toString(),
                            Product::class.java
                        )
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

                progress_bar!!.visibility = View.GONE
                bottomProress!!.visibility = View.GONE
                loadingTxt!!.visibility = View.GONE
                // Related products are shown when any arrived and show_related_bool is 1 or null.
                if (product_modelArrayList.size > 0 && if (show_related_bool != null) {
                        show_related_bool == 1
                    } else {
                        true
                    }) {
                    loadRelatedProducts(product_modelArrayList)
                }
            }
            variation_api -> {
                val gson = Helper.getGson(Product::class.java)
                // Variation response, where the order matters: the matrix is built first for the
                // option pop-ups, getToChangeProductData copies the selected variation onto
                // product, and only then are price, attribute rows and the recently viewed entry
                // drawn from the updated product.
                productVariationsArrayList = arrayListOf()
                for (i in 0 until jsonArray.length()) {
                    try {
                        productVariations = gson.fromJson(
                            jsonArray.get(i).toString(),
                            Product::class.java
                        )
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
                getVariationMatrix()
                isMatrixAvailable = true
                getToChangeProductData()
                getProductBasicInfo()
                loadProductProperties()
                addProductInRecentlyViews()
                progress_bar!!.visibility = View.GONE
                bottomProress!!.visibility = View.GONE
                loadingTxt!!.visibility = View.GONE
                // Shows the button that the first getProductBasicInfo call hid; the external and
                // login checks below can hide it again.
                addToCart.visibility = View.VISIBLE

                if (product!!.type == "external") {
                    if (product!!.externalUrl == "") {
                        addToCart.visibility = View.GONE
                        addToCart.text = product!!.buttonText
                    } else {
                        addToCart.isClickable = true
                        addToCart.visibility = View.VISIBLE
                        addToCart.text = product!!.buttonText
                    }
                }

                if ((SharedPreference.getInstance().selectedStore
                        ?: StoreData()).theme != null) {


                    if (((((SharedPreference.getInstance().selectedStore!!.theme
                            ?: Theme()).app_settings
                            ?: AppSettings()).general_settings
                            ?: GeneralSettings()).disable_login_signup_module
                            ?: 0) == 1
                    ) {
                        addToCart.visibility = View.GONE
                    }
                }
            }
        }
    }

    // Copies the data of the selected variation onto the displayed variable product.
    private fun getToChangeProductData() {
        // Only for type "variable". When the product is a parent with variations and
        // selectedVariationID is in the response, parentId becomes the old id and the variation's
        // id, prices, stock, attributes, image and non-empty descriptions replace the product's:
        // parent 50 with selected 57 ends with parentId 50 and id 57.
        if (product?.type.equals("variable")) {

            Log.e("ProductIDDDDDDDTestUp", "variable" + product?.parentId)
            // variations!! throws when the parent has no variations list; a product with a
            // non-zero parentId goes to the else below.
            if (product?.parentId == 0 && product?.variations!!.size > 0) {
                Log.e("ParentIF", "if")
                idList = selectedVariationID.toString()
                // A selectedVariationID of 0, or one not in the response, takes the else branch,
                // which clears the defaults so every row asks the user to choose.
                val value = productVariationsArrayList.filter {
                    it.id.toString() == selectedVariationID.toString()
                }

                if (value.isNotEmpty()) {
                    product?.parentId = product?.id

                    Log.e("ProductIDDDDDDDTest", "variable" + product?.parentId)
                    if (product?.id != null) {
                        product?.id = value.first().id

                        Log.e("ProductIDDDDDDD", "variable" + product?.id)
                        Log.e("ProductIDDDDDDD", "variable1" + value.first().id)
                    }


                    product?.price_ = value.first().price_
                    product?.salePrice_ = value.first().salePrice_
                    product?.regularPrice_ = value.first().regularPrice_
                    product?.sku = value.first().sku
                    product?.purchasable = value.first().purchasable
                    product?.virtual = value.first().virtual
                    product?.manage_stock = value.first().manage_stock
                    product?.stockQuantity = value.first().stockQuantity
                    product?.onSale = value.first().onSale
                    product?.stock_status = value.first().stock_status
                    Log.e("stock_status", value.first().stock_status.toString())
                    // The variation's own attributes become the defaults, so the rows show its
                    // options and onClick's count check can pass.
                    product?.defaultAttribute = value.first().attributes

                    try {
                        val discount =
                            100.0 - value.first().salePrice_?.toDouble()!! / value.first().regularPrice_!!.toDouble() * 100.0
                        // Same formula as in the pop-up handler: sale 15 and regular 20 give "25".
                        product?.ams_product_discount_percentage = discount.toString().removeSuffix(".0")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }


                    if (value.first().attributes!!.isNotEmpty())
                        product?.userSelectionList?.add(value.first().attributes!!.get(0).option!!)


                    // The image list is replaced by the single variation image, so the slider
                    // afterwards shows only that image.
                    if (value.first().image != null) {
                        product?.images?.clear()
                        product?.images?.add(value.first().image!!)
                    }



                    if (value.first().description != null && value.first().description != "")
                        product?.description = value.first().description


                    if (value.first().shortDescription != null && value.first().shortDescription != "")
                        product?.shortDescription = value.first().shortDescription

                    loadselectedAttrubute()
                } else {
                    Log.e("checkselectedID", "selectedID1 " + selectedVariationID.toString())
                    Log.e("checkselectedID", "selectedID1 " + idList)
                    product?.defaultAttribute = null

                    idList = selectedVariationID.toString()
                    loadselectedAttrubute()
                }
            } else {
                Log.e("checkselectedID", "selectedID2 " + selectedVariationID.toString())
                Log.e("checkselectedID", "selectedID2 " + idList)
                Log.e("ParentIF", "else")
                product?.defaultAttribute = null

                idList = selectedVariationID.toString()
                loadselectedAttrubute()
            }

        }

    }



    // Builds one map per variation: its id plus the option of each variation attribute.
    private fun getVariationMatrix() {
        // Only attributes marked as variation attributes become keys; the cast relies on filter
        // returning an ArrayList.
        var attributes = product?.attributes?.filter { it.variation == true } as ArrayList<Attribute>

        variationMapList = ArrayList()

        // Variation 91 with Color=Red and Size=L gives {id="91", Color="Red", Size="L"}. An
        // attribute of the variation that is not among the product's variation attributes is left
        // out, and one the variation lacks gets no key, which the matchers treat as any value.
        for (variation in productVariationsArrayList) {
            variationMap = LinkedHashMap()
            variationMap["id"] = variation.id.toString()

            for (attrib in attributes) {
                for (item in variation.attributes!!) {
                    if (item.name == attrib.name) {
                        variationMap[item.name.toString()] = item.option as String
                    }
                }
            }
            variationMapList?.add(variationMap)
        }

        variationMapList?.forEach {
            Log.e("RRRR", it.toString())
        }
    }

    /**
     * Draws the rating card: badge background by average, the average with one decimal, the review
     * count, then the five count texts and bars. productRating must carry all five counts, or the
     * !! below throws.
     */
    private fun loadRating(productRating: ReviewsData?) {
        slideToRight(reviewRatingLay!!)
        // Background of the average rating badge by rating band
        when (product?.averageRating!!.toDouble()) {
            in 4.0..5.0 -> {
                // when takes the first matching range, so a boundary value goes to the higher
                // badge: 4.0 gives star_5, 3.0 star_4, 2.0 star_3, 1.0 star_2 and 3.5 star_4;
                // averages below 1.0 keep the layout's own background.
                averageRatingLay!!.setBackgroundResource(R.drawable.star_5)
            }
            in 3.0..4.0 -> {
                averageRatingLay!!.setBackgroundResource(R.drawable.star_4)
            }
            in 2.0..3.0 -> {
                averageRatingLay!!.setBackgroundResource(R.drawable.star_3)
            }
            in 1.0..2.0 -> {
                averageRatingLay!!.setBackgroundResource(R.drawable.star_2)
            }
            else -> {
                if (product?.averageRating?.toFloat() != null && product?.averageRating?.toFloat()!! >= 0) {
                    if (product?.averageRating?.toFloat() == 1f) {
                        averageRatingLay!!.setBackgroundResource(R.drawable.star_1)
                    }
                }
            }
        }

        var Rating_Count = product?.averageRating?.toDouble()

        // An average of 4.26 shows as "4.3".
        totalRating.text = numberFormat.format(Rating_Count)

        if (isreviewsenable) {
            totalReview!!.text ="${product!!.ratingCount ?: 0} reviews"
        }


        // The counts are written as text and parsed back from these views to compute each bar, so
        // they go through toString and toInt as plain integers.
        fiveStarReviewCount!!.text = productRating?.rating5.toString()
        fourStarReviewCount!!.text = productRating?.rating4.toString()
        threeStarReviewCount!!.text = productRating?.rating3.toString()
        twoStarReviewCount!!.text = productRating?.rating2.toString()
        oneStarReviewCount!!.text = productRating?.rating1.toString()

        val highReview = ArrayList<Int>()
        highReview.add(productRating?.rating5!!)
        highReview.add(productRating.rating4!!)
        highReview.add(productRating.rating3!!)
        highReview.add(productRating.rating2!!)
        highReview.add(productRating.rating1!!)

        // Sorted high to low, so index 0 is the largest single count, used as 100 % for the bars.
        java.util.Collections.sort(highReview, java.util.Collections.reverseOrder())

        totalReview_ = highReview[0]

        // When every count is zero the card is hidden.
        if (totalReview_ == 0) {
            reviewRatingLay!!.visibility = View.GONE
        }


        fiveStarProgressBar!!.progress = calculateRating(fiveStarReviewCount!!.text.toString().toInt())
        fiveStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.star_5)
            )
        fourStarProgressBar!!.progress = calculateRating(fourStarReviewCount!!.text.toString().toInt())
        fourStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.star_4)
            )
        threeStarProgressBar!!.progress =
            calculateRating(threeStarReviewCount!!.text.toString().toInt())
        threeStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.star_3)
            )
        twoStarProgressBar!!.progress = calculateRating(twoStarReviewCount!!.text.toString().toInt())
        twoStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.star_2)
            )
        oneStarProgressBar!!.progress = calculateRating(oneStarReviewCount!!.text.toString().toInt())
        oneStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.star_1)
            )
    }


    //API CALL FOR PRODUCTS DETAILS FREQUENTLY BOUGHT
    private fun getAPI_PRODUCT_DETAILS_FREQUENT() {
        // Sent as POST with an empty body; the handler expects a success flag and a data array in
        // the reply.
        nc.NetworkAPICall(api!!.API_PRODUCT_DETAILS_FREQUENT, false, Const.POST, JsonObject())
    }

    //API CALL FOR PRODUCTS DETAILS REVIEWS
    private fun getAPI_PRODUCT_DETAILS_REVIEWS() {
        // per_page=4 lets loadReview tell whether there are more than three reviews; the URL is
        // also the key SuccessCallBack matches, so it is stored in productReviewAPi first.
        productReviewAPi = "${api!!.API_PRODUCT_DETAILS_REVIEWS}?per_page=4&product_id=${product?.id}"
        nc.NetworkAPICall(productReviewAPi, false, Const.GET, JsonObject())
    }

    //API CALL FOR PRODUCTS DETAILS RELATED
    private fun getAPI_PRODUCT_DETAILS_RELATED() {
        nc.NetworkAPICall(api!!.API_PRODUCT_DETAILS_RELATED, false, Const.GET, JsonObject())
    }

    // Preselects the first option of each attribute when the product has no selection yet.
    private fun loadselectedAttrubute() {
        // Runs only while the product has no selection; selected_attributes must not be null,
        // since the size check comes first with !!. Nothing is selected unless attributes is
        // non-empty and its first entry is a variation attribute.
        if (product!!.selected_attributes!!.size == 0 || product!!.selected_attributes == null) {
            product!!.selected_attributes = ArrayList()
            selected_attribute = ArrayList()
            if (product?.attributes?.isNotEmpty()!! && product?.attributes!![0].variation == true) {
                // For every variation attribute the option is always its first option. When
                // defaults exist, the same Attribute object is added once per default, whether or
                // not the names match; with no defaults it is added once, without slug and
                // options.
                product?.attributes?.filter { it.variation == true }?.forEach { attribute: Attribute ->
                    val a = Attribute()
                    product?.defaultAttribute?.let {
                        for (defaultAttribute in it) {
                            if (attribute.name!!.lowercase(Locale.getDefault()) == defaultAttribute.name!!.lowercase(Locale.getDefault())) {
                                a.name = attribute.name
                                a.option = attribute.options!![0]
                                a.slug = attribute.slug
                                a.options = attribute.options
                                selected_attribute.add(a)
                            } else {
                                a.name = attribute.name
                                a.option = attribute.options!![0]
                                a.slug = attribute.slug
                                a.options = attribute.options
                                selected_attribute.add(a)
                            }
                        }
                    }
                    if (product!!.defaultAttribute.isNullOrEmpty()) {
                        a.name = attribute.name
                        a.option = attribute.options!![0]
                        selected_attribute.add(a)
                    }
                }
                // Second pass, only when the default list is not null: attributes named in the
                // defaults, ignoring case, are added once with their first option, and with an
                // empty default list every attribute is added, with its first option when it has
                // any.
                for (attribute in product!!.attributes!!) {
                    val a = Attribute()
                    if (product?.defaultAttribute != null) {
                        for (defaultAttribute in product?.defaultAttribute!!) {
                            if (attribute.name!!.lowercase(Locale.getDefault()) == defaultAttribute.name!!.lowercase(Locale.getDefault())) {
                                a.name = attribute.name
                                a.option = attribute.options!![0]
                                a.slug = attribute.slug
                                a.options = attribute.options
                                selected_attribute.add(a)
                                break
                            }
                        }
                        if (product!!.defaultAttribute?.size!! == 0 ) {
                            a.name = attribute.name
                            if (!attribute.options.isNullOrEmpty()) {
                                a.option = attribute.options!![0]}
                            selected_attribute.add(a)
                        }
                    }
                }

                // Keeps the first entry per name, so the repeats from both passes collapse: Color
                // added three times and Size twice end as one Color and one Size.
                product!!.selected_attributes = ArrayList(selected_attribute.distinctBy { it.name })
            }
        }
    }


    // Keeps the recently viewed list at most 10 products long, newest first.
    private fun addProductInRecentlyViews() {
        // The database work runs on a new thread, but join() waits for it, so the calling thread
        // blocks until the list has been saved.
        if (product != null) {
            val thread = Thread(Runnable {
                val recentlyViewedProducts =
                    AppDataBase.getAppDatabase(context).recentlyViewedDao().getRecentlyViewedProducts()
                if (recentlyViewedProducts != null) {
                    // The stored record is deleted and a new one holding the edited list is
                    // inserted.
                    AppDataBase.getAppDatabase(context).recentlyViewedDao().delete(recentlyViewedProducts)
                    val productArrayList = recentlyViewedProducts.recentlyViewedProducts
                    if (productArrayList != null) {
                        // An earlier entry with the same id is removed first, so the product moves
                        // to the front instead of appearing twice. A full list of 10 without it
                        // drops index 9 and inserts at 0, staying at 10; if it sat at index 4, the
                        // list shrinks to 9 first and grows back to 10.
                        for (i in productArrayList.indices) {
                            if (productArrayList[i].id == product!!.id) {
                                productArrayList.removeAt(i)
                                break
                            }
                        }
                        if (productArrayList.size < 10) {
                            productArrayList.add(0, product!!)
                        } else {
                            productArrayList.removeAt(9)
                            productArrayList.add(0, product!!)
                        }
                        val recentlyViewedProduct = RecentlyViewedProducts()
                        recentlyViewedProduct.recentlyViewedProducts = productArrayList
                        AppDataBase.getAppDatabase(context).recentlyViewedDao().insert(recentlyViewedProduct)
                    }
                } else {
                    val recentlyViewedProduct = RecentlyViewedProducts()
                    val tempProductList = ArrayList<Product>()
                    tempProductList.add(product!!)
                    recentlyViewedProduct.recentlyViewedProducts = tempProductList
                    AppDataBase.getAppDatabase(context).recentlyViewedDao().insert(recentlyViewedProduct)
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
     * Opens ErrorActivity and finishes this screen.
     */
    private fun startErrorActivity() {
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()
    }


    /**
     * Entry point for every add: while defValue_ is still "Choose an option" it only shows a
     * toast. For a variable parent the selected variation's fields are copied onto product first,
     * setting parentId to product_parent_id and id to the variation id, so the cart entry is the
     * variation; validateProduct then decides whether and how it is added.
     */
    private fun proceedToCart() {
        Log.e("WhatisText", defValue_)
        if (defValue_ == "Choose an option") {
            Toast.makeText(context, getString(R.string.choose_option), Toast.LENGTH_SHORT).show()
        } else {
            if (product?.type.equals("variable")
                && (product?.parentId == null || product?.parentId == 0)
            ) {
                Log.e("IfMai", "yes")
                idList = selectedVariationID.toString()
                // The !! requires productVariationsArrayList to have been set by the variation
                // response.
                val temp: List<Product> =
                    productVariationsArrayList!!.filter { it.id?.toString() == idList }!!


                if (temp.isNotEmpty()) {

                    product?.parentId = product_parent_id
                    product?.id = temp.first().id
                    Log.e("ProductIDDDDDDD", "proceedToCart" + temp.first().id)
                    product?.price_ = temp.first().price_
                    product?.salePrice_ = temp.first().salePrice_
                    product?.regularPrice_ = temp.first().regularPrice_
                    product?.sku = temp.first().sku
                    product?.purchasable = temp.first().purchasable
                    product?.virtual = temp.first().virtual
                    product?.manage_stock = temp.first().manage_stock
                    product?.stockQuantity = temp.first().stockQuantity

                    product?.onSale = temp.first().onSale
                    product?.stock_status = temp.first().stock_status
                    product?.defaultAttribute = temp.first().attributes

                    try {
                        // Sale 15 and regular 20 give "25.0", and removing ".0" leaves "25".
                        product?.ams_product_discount_percentage =
                            (100 - (temp.first().salePrice_?.toDouble()!! / temp.first().regularPrice_?.toDouble()!! * 100)).toString().replace(".0","")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    if (temp.first().image != null) {
                        product?.images?.clear()
                        product?.images?.add(temp.first().image!!)
                    }
                    if (temp.first().description != null && temp.first().description!="") {
                        product?.description = temp.first().description
                    }
                    if (temp.first().shortDescription != null && temp.first().shortDescription!="") {
                        product?.shortDescription = temp.first().shortDescription
                    }
                }
            }
            validateProduct()
        }
    }

    // Puts the chosen option into the product's default attributes (adding the
    // attribute if it is missing), looks for variations whose attributes match,
    // and returns the id of the product's first variation.
    private fun getDefaultProductId(): String {

        val defDefaultAttribute = defKey
        val defDefaultOption = defValue

        val defaultAttribute = product?.defaultAttribute
        val defList = defaultAttribute as ArrayList<Attribute>
        val defTempList = ArrayList<Attribute>()
        var isMissingFromDefaults = true
        for (x in defList) {

            if (x.name == defDefaultAttribute) {
                x.option = defDefaultOption
                isMissingFromDefaults = false
            }
            defTempList.add(x)
        }
        if (isMissingFromDefaults) {
            val attribute = Attribute()
            attribute.name = defDefaultAttribute
            attribute.option = defDefaultOption
            defTempList.add(attribute)
        }
        product!!.defaultAttribute = defTempList

        idList = ""
        val attributeSet = ArrayList<Map<String, Any>>()

        if (variationMapList != null) {
            for (x in variationMapList!!) {

                var isFoundExact = true

                for (y in defTempList) {

                    if (x[y.name] != null) {

                        val atrKey = x[y.name] as String
                        val atrOpt = y.option

                        // Compare letters and digits only, ignoring case
                        val atrOptSearch = atrOpt?.filter { it.isLetterOrDigit() }!!.lowercase(Locale.getDefault())
                        // Case is ignored here as well as non-alphanumeric characters, so "Light
                        // Blue" matches "lightblue"; a key the variation lacks is skipped.
                        val attributeSearch = atrKey.filter { it.isLetterOrDigit() }.lowercase(Locale.getDefault())

                        if (atrOptSearch != attributeSearch) {

                            isFoundExact = false
                            break
                        }
                    }
                }
                if (isFoundExact) {

                    attributeSet.add(x)
                }
            }
        }

        if (attributeSet.isNotEmpty()) {

            idList = attributeSet.first()["id"] as String
        }

        idList = product?.variations!!.elementAt(0).toString()
        return idList
    }

    /**
     * Adds product to the saved cart, or hands it to CartActivity, depending on stock management,
     * what the cart already holds and redirect. Cart lines are matched by id, so after
     * proceedToCart different variations of one parent become separate lines.
     */
    private fun validateProduct() {
        val cartproducts = SharedPreference.getInstance().cartProductsArrayList
        // 1.If products managed stock
        if (product?.manage_stock == true) {
            // Managed stock with a non-empty cart: a product already in the cart is accepted while
            // its cart quantity is below stockQuantity, and one not yet in the cart when
            // stockQuantity is above 0. Quantity 2 of stock 5 passes, 5 of 5 shows "Not in stock",
            // and stock 0 for a new item does nothing.
            if (cartproducts.isNotEmpty()) {
                //2.Check stock quantity
                val maxquantity = product?.stockQuantity ?: 0
                // 3. Check Product is Already in cart
                var isAlreadyInCart = false
                // 4.Check this product have sold individually
                var canGo = false
                var isSoldIndividually = false
                run sold@{
                    // return@lit ends only the current forEach step, like continue; a
                    // sold-individually match skips the quantity check for that line.
                    cartproducts.forEach lit@{
                        if(it.id==product?.id) {
                            Log.e("ProductIDDDDDDD", "localsave" + product?.id.toString())
                            Log.e("ParentKiIdIf", product?.parentId.toString())
                            isAlreadyInCart = true
                            if (it.soldIndividually==true) {
                                isSoldIndividually = true
                                return@lit
                            }


                            //5. check quantity of stock with product
                            if (it.quantity!! < product?.stockQuantity!!) {
                                canGo = true
                                return@lit
                            } else {
                                Toast.makeText(context, "Not in stock", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                // 3.if product not yet in cart and still in stock
                val canGo2 = (!isAlreadyInCart && maxquantity > 0)

                // A sold-individually line already in the cart disables the button and shows a
                // message.
                if (isSoldIndividually){
                    addToCart.isClickable = false
                    Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT).show()
                }
               else if (canGo2||canGo) {
                    // With redirect the product goes to CartActivity through the intent and this
                    // screen finishes, without the saved cart being changed here.
                    if(redirect){
                        Log.e("CartRedirect","Log1")
                        val intent = Intent(this, CartActivity::class.java)
                        intent.putExtra(ProductsActivity.PRODUCT, product)
                        startActivity(intent)
                        finish()
                    }else {
                        // add to cart
                        cartProducts = SharedPreference.getInstance().cartProductsArrayList
                        if (product != null) {
                            if (cartProducts.size > 0) {
                                for (i in 0 until cartProducts.size) {
                                    if (cartProducts[i].id == product!!.id) {
                                        cartProducts[i].quantity = cartProducts[i].quantity!! + 1
                                        break
                                    } else if (cartProducts.size - 1 == i) {
                                        product!!.quantity = 1
                                        cartProducts.add(product!!)
                                    }
                                }
                            } else {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                            // The whole edited list is written back, then the badge is refreshed.
                            SharedPreference.getInstance().cartProductsArrayList = cartProducts
                        }
                        setMarker()
                        val anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                        snackLinearLayout.startAnimation(anim)
                        snackLinearLayout.visibility = View.VISIBLE

                        // The "added" bar slides up and fades out after 3000 ms.
                        snackLinearLayout.postDelayed(object : Runnable {
                            override fun run() {
                                val anim =
                                    AnimationUtils.loadAnimation(this@ProductDetailsActivity, R.anim.fadeout)
                                snackLinearLayout.startAnimation(anim)
                                snackLinearLayout.visibility = View.INVISIBLE
                            }
                        }, 3000)
                    }
                }
            } else if(redirect){
                // Managed stock with an empty cart is redirected or added without any stock check.
                Log.e("CartRedirect","Log2")
                val intent = Intent(this, CartActivity::class.java)
                intent.putExtra(ProductsActivity.PRODUCT, product)
                startActivity(intent)
                finish()
            }else {
                cartProducts =
                    SharedPreference.getInstance().cartProductsArrayList
                if (product != null) {
                    if (cartProducts.size > 0) {
                        for (i in 0 until cartProducts.size) {
                            if (cartProducts[i].id == product!!.id) {
                                cartProducts[i].quantity = cartProducts[i].quantity!! + 1
                                break
                            } else if (cartProducts.size - 1 == i) {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                        }
                    } else {
                        product!!.quantity = 1
                        cartProducts.add(product!!)
                    }
                    SharedPreference.getInstance().cartProductsArrayList = cartProducts
                }
                setMarker()

                val anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                snackLinearLayout.startAnimation(anim)
                snackLinearLayout.visibility = View.VISIBLE

                snackLinearLayout.postDelayed(object : Runnable {
                    override fun run() {
                        val anim =
                            AnimationUtils.loadAnimation(this@ProductDetailsActivity, R.anim.fadeout)
                        snackLinearLayout.startAnimation(anim)
                        snackLinearLayout.visibility = View.INVISIBLE
                    }
                }, 3000)
            }
        }

        // If product not managed stock
        else if (cartproducts.isNotEmpty()) {
            // Unmanaged stock with items in the cart: only a sold-individually line with the same
            // id blocks the add; otherwise it goes to the cart with no quantity limit.
            var isSoldIndividually = false
            cartproducts.forEach {
                if (it.id==product?.id){
                    Log.e("ProductIDDDDDDD", "localelse" + product?.id.toString())
                    Log.e("ParentKiIdElse", product?.parentId.toString())
                    if (it.soldIndividually == true) {
                        isSoldIndividually = true
                    }
                }
            }
            if (isSoldIndividually){
                addToCart.isClickable = false
                Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT).show()
            }
          else  if(redirect){
                Log.e("CartRedirect","Log3")
                val intent = Intent(this, CartActivity::class.java)
                intent.putExtra(ProductsActivity.PRODUCT, product)
                startActivity(intent)
                finish()
            }else {
                cartProducts =
                    SharedPreference.getInstance().cartProductsArrayList
                if (product != null) {
                    if (cartProducts.size > 0) {
                        for (i in 0 until cartProducts.size) {
                            if (cartProducts[i].id == product!!.id) {
                                cartProducts[i].quantity = cartProducts[i].quantity!! + 1
                                break
                            } else if (cartProducts.size - 1 == i) {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                        }
                    } else {
                        product!!.quantity = 1
                        cartProducts.add(product!!)
                    }
                    SharedPreference.getInstance().cartProductsArrayList = cartProducts
                }
                setMarker()

                val anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                snackLinearLayout.startAnimation(anim)
                snackLinearLayout.visibility = View.VISIBLE

                snackLinearLayout.postDelayed(object : Runnable {
                    override fun run() {
                        val anim =
                            AnimationUtils.loadAnimation(this@ProductDetailsActivity, R.anim.fadeout)
                        snackLinearLayout.startAnimation(anim)
                        snackLinearLayout.visibility = View.INVISIBLE
                    }
                }, 3000)
            }
        } else{
            // Unmanaged stock with an empty cart is always redirected or added.
            if(redirect){
                Log.e("CartRedirect","Log4")
                val intent = Intent(this, CartActivity::class.java)
                intent.putExtra(ProductsActivity.PRODUCT, product)
                startActivity(intent)
                finish()
            }else {
                cartProducts =
                    SharedPreference.getInstance().cartProductsArrayList
                if (product != null) {
                    if (cartProducts.size > 0) {
                        for (i in 0 until cartProducts.size) {
                            if (cartProducts[i].id == product!!.id) {
                                cartProducts[i].quantity = cartProducts[i].quantity!! + 1
                                break
                            } else if (cartProducts.size - 1 == i) {
                                product!!.quantity = 1
                                cartProducts.add(product!!)
                            }
                        }
                    } else {
                        product!!.quantity = 1
                        cartProducts.add(product!!)
                    }
                    SharedPreference.getInstance().cartProductsArrayList = cartProducts
                }
                setMarker()

                val anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
                snackLinearLayout.startAnimation(anim)
                snackLinearLayout.visibility = View.VISIBLE

                snackLinearLayout.postDelayed(object : Runnable {
                    override fun run() {
                        val anim =
                            AnimationUtils.loadAnimation(this@ProductDetailsActivity, R.anim.fadeout)
                        snackLinearLayout.startAnimation(anim)
                        snackLinearLayout.visibility = View.INVISIBLE
                    }
                }, 3000)
            }
        }

    }

    /*
     -  function is used to check product stock quantity with the cart products quantity
    */

    private fun validateProductFromCart(savedCartProductsList: ArrayList<Product>) {
        // Returns the product to the caller through setResult and finishes, instead of editing the
        // cart. A managed-stock product already in the cart goes back only when the cart line's
        // stockQuantity exceeds the product's; an empty cart always returns it.
        if (product?.manage_stock == true) {
            if (!savedCartProductsList.isEmpty()) {
                var isProductPresent = false
                var isStockBalance = false
                var selectedProduct: Product? = null

                //check product in cart if present then check with stock product quantity
                for (cartProduct in savedCartProductsList) {
                    if (cartProduct.id == product?.id) {
                        // A sold-individually line blocks the return and shows a message; a larger
                        // stock figure on the cart line lets it through, and a smaller or equal
                        // one shows "Not in stock".
                        if (cartProduct.soldIndividually == true) {
                            // this means we can't increase quantity of this product,so we stay on the same page and show message to user can't increase the quantity
                            isProductPresent = true
                        } else if (cartProduct.stockQuantity!! > product?.stockQuantity!!) {

                            //this means we can increase the quantity stock is less than cart item quantity
                            isStockBalance = true
                        } else {
                            Toast.makeText(context, "Not in stock", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                if (isProductPresent) {
                    addToCart.isClickable = false
                    Toast.makeText(
                        context,
                        getString(R.string.allowed_subs),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (isStockBalance) {
                    selectedProduct = product
                    val intent = Intent()
                    intent.putExtra(ProductsActivity.PRODUCT, selectedProduct)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            } else {
                val intent = Intent()
                intent.putExtra(ProductsActivity.PRODUCT, product)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else {
            if (!savedCartProductsList.isEmpty()) {
                var isProductPresent = false

                //check product in cart if present then check with stock product quantity
                for (cartProduct in savedCartProductsList) {
                    if (cartProduct.id == product?.id) {
                        if (cartProduct.soldIndividually == true) {
                            // this means we can't increase quantity of this product,so we stay on the same page and show message to user can't increase the quantity
                            isProductPresent = true
                        }
                    }
                }

                if (isProductPresent) {
                    addToCart.isClickable = false
                    Toast.makeText(
                        context,
                        getString(R.string.allowed_subs),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val intent = Intent()
                    intent.putExtra(ProductsActivity.PRODUCT, product)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            } else {
                val intent = Intent()
                intent.putExtra(ProductsActivity.PRODUCT, product)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * A failed rating request sends the review request when reviews are enabled, and a failed
     * review request sends the related request, so one failure does not stop the later sections;
     * the add button is hidden again when login is disabled.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Log.e("ERROR", jsonstring)
        jsonstring.equals("No internet connection")
        if (apitype == api!!.API_PRODUCT_DETAILS_RATING && isreviewsenable) {
            getAPI_PRODUCT_DETAILS_REVIEWS()
        }
        if (apitype == productReviewAPi) {
            getAPI_PRODUCT_DETAILS_RELATED()
        }
        if ((SharedPreference.instance.selectedStore ?: StoreData()).theme != null) {
            if (((((SharedPreference.instance.selectedStore ?: StoreData()).theme
                        ?: Theme()).app_settings ?: AppSettings()).general_settings
                    ?: GeneralSettings()).disable_login_signup_module ?: 0 == 1
            ) addToCart.visibility = View.GONE
        }

    }

    /**
     * Cancels the timer when one was set and destroys the description web view; super.onDestroy
     * sits in the same try.
     */
    override fun onDestroy() {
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
     * Query key for the related request; the value is getValueParam's list.
     */
    private fun getKeyParam(): String {
        return "include"
    }

    private fun loadFullSizeImage() {
    }

    /**
     * Html calls handleTag only for tags it does not handle itself: a closing ul adds a line
     * break, and an opening li appends the text shown, a newline, tab and bullet, to output.
     */
    inner class UlTagHandler : Html.TagHandler {

        override fun handleTag(
            opening: Boolean,
            tag: String,
            output: Editable,
            xmlReader: XMLReader
        ) {
            val boldStyleSpan = StyleSpan(Typeface.BOLD)

            if (tag == "ul" && !opening) {
                // If it's an unordered list (ul), add a newline before closing </ul>.
                output.append("\n")
            }
            if (tag == "li" && opening) {
                output.append("<b> \n\t\u2022 </b>")
            }
        }

    }
}
