package com.obvomex.app14319.Home.activity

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
import java.util.Map
import java.util.Timer

// Product details screen: product info, variations, reviews, frequently bought and related
// products, and cart actions.
class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    internal lateinit var additionalInfoTable: LinearLayout

    /**
     * Reading any lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so each one must be set before its first use.
     */
    lateinit var userSelectionObjList: ArrayList<String>
    private var selectedValue: View? = null
    private var totalAmount = 0f

    /**
     * lateinit is not allowed on primitive types, so Int, Float and Boolean state is given a
     * starting value instead. 0 here means no product id has been set yet.
     */
    private var productid: Int = 0
    lateinit var nc: NetworkCall
    private var productSku: AppTextViewMedium? = null
    internal lateinit var descCnsLay: RelativeLayout
    lateinit var dots: Array<ImageView>
    lateinit var searchEditText: EditText
    lateinit var searchEditTextLay: LinearLayout
    lateinit var search: ImageView
    lateinit var cart: ImageView
    private var ll_seeAllReviews: LinearLayout? = null
    private var ll_writeReview: LinearLayout? = null
    private var reviewListView: RecyclerView? = null
    lateinit var variableProperties: ArrayList<String>
    private var text_recently_viewpoduct: TextView? = null
    private var productDataLay: LinearLayout? = null
    private var bottomProress: ProgressBar? = null
    private var reviewRatingLay: CardView? = null
    private var webViewDesc: WebView? = null
    private var webViewHeight: Float = 0f
    private var productVariations: Product? = null
    lateinit var product_modelArrayList: ArrayList<Product>
    lateinit var closeSearch: ImageView
    private var webViewvarientDesc: WebView? = null
    internal lateinit var productImage: ImageView
    internal lateinit var viewPager: ViewPager
    lateinit var viewPagerAdapter: ViewPagerAdapter
    private var btn_addtoCart: Button? = null
    private var progress_bar: ProgressBar? = null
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
    private var product_parent_id = 0
    private var currentProdName: AppTextViewRegular? = null
    private var currentProdImg: ImageView? = null
    /**
     * Held so the same receiver instance can later be unregistered.
     */
    private var mNetworkReceiver: BroadcastReceiver? = null
    private var frequentProdList: CustomListView? = null
    internal lateinit var productVariationsArrayList: ArrayList<Product>
    private var frequentlyConsLay: CardView? = null
    private var browse: Int = 0
    lateinit var productReviewArrayList: ArrayList<ProductReviews>
    internal lateinit var saleRelate: RelativeLayout
    lateinit var imageUrls: ArrayList<String>
    private var mCurrentPosition: Int = 0
    /**
     * Empty until the request URL is built. The same applies to prodDetailApi and variation_api.
     */
    private var productReviewAPi = ""
    internal lateinit var cartLay: FrameLayout
    internal lateinit var cartProducts: ArrayList<Product>
    lateinit var totalRating: AppTextViewRegular
    private var totalReview: AppTextViewRegular? = null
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
    private var frequently_bought_together: ArrayList<Product>? = null
    private var ll_stockstatus: LinearLayout? = null

    lateinit var marker: TextView
    private var poweredRel: RelativeLayout? = null
    private var addBothToCartBtn: AppTextViewMedium? = null
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    private var totalAmountForFrequentSection: Double = 0.0
    lateinit var frequentProdListAdapter: FrequentProdListAdapter

    lateinit var mainImage: Bitmap
    lateinit var scaled: Bitmap

    lateinit var selectedView: View
    lateinit var viewProductRow: View
    lateinit var viewTreeObserver: ViewTreeObserver
    internal lateinit var snackLinearLayout: RelativeLayout
    internal lateinit var snackText: AppTextViewSemiBold
    internal lateinit var snackGoToCart: AppTextViewSemiBold
    internal lateinit var tableLayout: TableLayout
    internal lateinit var valueList: ArrayList<String>
    private var api: API? = null
    private var prodDetailApi: String = ""
    private var variation_api: String = ""
    /**
     * This is the imported java.util.List interface, not Kotlin's read-only List, so the
     * referenced object can be modified in place.
     */
    lateinit var selected_attribute: List<Attribute>
    private var baseStyle: BaseStyle? = null
    /**
     * Also java.util.Map from the imports. Null means no variation entry is held yet.
     */
    private var variationMap: Map<String, Any>? = null
    private var variationMapList: ArrayList<Map<String, Any>>? = null
    private var isMatrixAvailable: Boolean = false
    private var combination_found: Boolean = false
    /**
     * Stays 0 until a variation is chosen, so 0 must not be mistaken for a real variation id.
     */
    private var selectedVariationID: Int = 0
    private var selectedViewPagerPosition: Int = 0

    private var webViewShortDesc: WebView? = null

    internal var product: Product? = null
    internal var timer: Timer? = null
    lateinit var mainToolLay: RelativeLayout
    private var request = ""
    private var requestUrl = ""
    private var categoryId = ""
    private var relatedProdLay: LinearLayout? = null
    private var viewAllRelatedProducts: AppTextViewMedium? = null
    private var viewAllReviewVtn: TextView? = null
    private var isreviewsenable: Boolean = false
    private var loadingComplete: Boolean = false
    private var loadingTxt: AppTextViewLight? = null
    /**
     * Nullable but defaults to 0, so reads must handle both null and 0.
     */
    private var show_related_bool: Int? = 0
    private var expandCollapseForAddInfo: AppTextViewMedium? = null
    private var fadedLayForAdditionalInfo: LinearLayout? = null
    private var fadedLayForReviewRV: LinearLayout? = null
    /**
     * Nullable with a 0 default, the same pattern as show_related_bool.
     */
    private var additional_info_bool: Int? = 0
    var redirect: Boolean = false
    /**
     * Created eagerly so this field is never null, even before any data loads.
     */
    private var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()
    private var intentedClass = ""
    private var intentedVari = ""
    /**
     * Starts empty rather than null, so iterating it before settings arrive simply does nothing.
     */
    private var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Defaults to "left" until a setting replaces it.
     */
    private var currencyposition: String = "left"
    private var variationimageenable: Boolean = false
    private var variationimageposition: Int = 0
    private var initLayoutParams: ViewGroup.LayoutParams? = null
    private var scrollView: ScrollView? = null
    private var file1: TextView? = null
    private var file2: TextView? = null
    private var file3: TextView? = null
    private var uri: Uri? = null
    private var photoURI: Uri? = null
    private var defValue = ""
    private var defValue_ = ""
    private var defKey = ""
    private var idList = ""
    private var image1Path = ""
    private var image2Path = ""
    private var image3Path = ""
    /**
     * The two request codes must stay distinct so the results of the image picker and the camera
     * can be told apart.
     */
    private var SELECT_IMAGE = 1
    private var REQUEST_CAMERA_EDIT = 2
    private var pictureName = ""
    private var selectedPath = ""
    private var cameraFilePathTemp = ""
    /**
     * getNumberInstance() follows the device's default locale for grouping and decimal separators.
     * For example, 1234.5 may appear as "1,234.5" or "1.234,5". NumberFormat instances are not
     * synchronized, so each one should only be used from a single thread.
     */
    private val f = NumberFormat.getNumberInstance()
    /**
     * This is a separate instance from f, so changing the digit settings on one does not affect
     * the other.
     */
    private val numberFormat = NumberFormat.getNumberInstance()
    private var imageUrl = ""
    /**
     * True until the first initialization pass clears it, so that pass can run differently from
     * later ones.
     */
    private var firstInit = true

    /**
     * Properties in a companion object belong to the class, not to an activity instance. Because
     * these are vars, a change would be seen by every instance of this screen.
     */
    companion object {
        private var IMAGE_URL = "image_url"
        private var VIEW_NAME_HEADER_IMAGE = "detail:header:image"
        private var VIEW_NAME_HEADER_TITLE = "detail:header:title"
    }
}
