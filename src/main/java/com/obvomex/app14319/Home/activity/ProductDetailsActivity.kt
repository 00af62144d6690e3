package com.obvomex.app14319.Home.activity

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

/**
 * Product detail screen state holder. It receives network results through
 * NetworkCall.MyNetworkCallBack and handles taps itself as a View.OnClickListener, so every field
 * here is shared between the response handlers and the click handling.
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
    lateinit var viewPagerAdapter: ViewPagerAdapter
    internal lateinit var productVariationsArrayList: ArrayList<Product>
    lateinit var productReviewArrayList: ArrayList<ProductReviews>
    private var priceLay: RelativeLayout? = null
    internal lateinit var saleLabel: AppTextViewSemiBold
    internal lateinit var offLabel: AppTextViewSemiBold
    internal lateinit var saleRelate: RelativeLayout
    private var dotscount: Int = 0
    private var totalReview_: Int = 0
    lateinit var dots: Array<ImageView>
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
    lateinit var viewTreeObserver: ViewTreeObserver
    internal lateinit var snackGoToCart: AppTextViewSemiBold
    /**
     * lateinit field. Reading it before assignment throws UninitializedPropertyAccessException,
     * and the same applies to every lateinit field in this class.
     */
    lateinit var nc: NetworkCall
    internal var product: Product? = null
    private var productVariations: Product? = null
    private var baseStyle: BaseStyle? = null
    private var variationMap: Map<String, Any>? = null
    /**
     * Stays 0 until a variation is chosen. Code that reads it cannot tell "none selected" apart
     * from a real id of 0.
     */
    private var selectedVariationID: Int = 0
    private var product_parent_id: Int = 0

    private var api: API? = null
    lateinit var product_modelArrayList: ArrayList<Product>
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
     * Holds a float height. It starts at 0, so any layout that uses it before a measurement gets a
     * zero height.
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
    var title: String? = null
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
    private var frequently_bought_together: ArrayList<Product>? = null
    /**
     * The three totals start at zero. Sums added into them carry over unless they are reset before
     * recalculating.
     */
    private var totalAmount: Float = 0.toFloat()
    private var total_sum: Float = 0.toFloat()
    /**
     * Double rather than Float, unlike the two totals above. Mixing them in arithmetic widens the
     * result to Double.
     */
    private var totalAmountForFrequentSection: Double = 0.0
    internal lateinit var additionalInfoTable: LinearLayout


    private var reviewListView: CustomListView? = null


    internal lateinit var cartProducts: ArrayList<Product>

    lateinit var valueList: ArrayList<String>
    lateinit var userSelectionObjList: ArrayList<String>


    private var loadingTxt: AppTextViewLight? = null
    private var loadingComplete: Boolean = false


    lateinit var marker: TextView

    private var variationMapList: ArrayList<Map<String, Any>>? = null
    /**
     * Starts true and marks the first pass of initialisation. Clearing it too early makes later
     * passes treat the screen as already set up.
     */
    private var firstInit = true

    private var selectedValue: View? = null

    private var selectedViewPagerPosition: Int = 0

    /**
     * Defaults start as empty strings rather than null, so callers test for emptiness instead of
     * null.
     */
    private var defValue = ""
    private var defValue_ = ""
    private var defKey = ""
    lateinit var selected_attribute: List<Attribute>
    /**
     * Accumulated as a string. It must be cleared before it is rebuilt, or ids from an earlier
     * pass remain in it.
     */
    private var idList = ""

    private var initLayoutParams: ViewGroup.LayoutParams? = null
    lateinit var selectedView: View
    private var productid: Int = 0
    private var productReviewAPi = ""
    private var prodDetailApi = ""
    private var variation_api = ""
    private var request = ""
    private var requestUrl = ""
    private var categoryId = ""
    lateinit var variableProperties: ArrayList<String>
    private var file1: TextView? = null
    private var file2: TextView? = null
    private var file3: TextView? = null
    /**
     * Empty string means no image is attached in that slot. Paths are kept as strings beside the
     * TextViews file1 to file3.
     */
    private var image1Path = ""
    private var image2Path = ""
    private var image3Path = ""
    /**
     * Request codes for picking an image and for the camera result. They must stay distinct so
     * each activity result can be routed to the right handler.
     */
    private var SELECT_IMAGE = 1
    private var REQUEST_CAMERA_EDIT = 2
    private var pictureName = ""
    private var photoURI: Uri? = null
    private var selectedPath = ""
    private var cameraFilePathTemp = ""
    lateinit var imageArrayList: ArrayList<Image>
    lateinit var imageUrls: ArrayList<String>
    lateinit var mainImage: Bitmap
    private var uri: Uri? = null
    lateinit var scaled: Bitmap
    /**
     * Both formatters come from NumberFormat.getNumberInstance(), which uses the device's default
     * locale. Grouping and decimal separators in formatted prices therefore change with the user's
     * locale settings.
     */
    private val f = NumberFormat.getNumberInstance()
    var redirect: Boolean = false
    private val numberFormat = NumberFormat.getNumberInstance()
    private var scrollView: ScrollView? = null
    private var mCurrentPosition = 0
    private var timer: Timer? = null
    /**
     * Nullable Int rather than Boolean. Any check must handle null as well as 0, and an unboxed
     * read throws if the value is null.
     */
    private var show_related_bool: Int? = 0
    private var additional_info_bool: Int? = 0
    private var subscription_add_ons = SubscriptionAddOns()
    private var intentedClass = ""
    private var intentedVari = ""
    private var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * Starts as "left", so currency placement defaults to the left until settings replace it. The
     * value is compared as a string, so any replacement must use the same spelling.
     */
    private var currencyposition = "left"

    private var browse: Int = 0

    lateinit var context: Context
    var imageUrl = ""

    lateinit var viewProductRow: View
    private var isMatrixAvailable: Boolean = false
    private var isreviewsenable: Boolean = false
    private var variationimageenable: Boolean = false
    private var variationimageposition: Int = 0

    /**
     * Shared keys used for the intent extra and the shared-element transition names. Both sides of
     * a transition must use identical strings, so these must not be edited independently.
     */
    companion object {
        private var IMAGE_URL = "image_url"
        private var VIEW_NAME_HEADER_IMAGE = "detail:header:image"
        private var VIEW_NAME_HEADER_TITLE = "detail:header:title"
    }

}
