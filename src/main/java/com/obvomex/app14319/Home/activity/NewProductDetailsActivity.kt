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

/**
 * Product detail screen state. The class receives network results through
 * NetworkCall.MyNetworkCallBack and view clicks through View.OnClickListener, so one instance
 * handles both.
 */
class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    internal lateinit var selectedView: View
    /**
     * Request codes for image results; the two must stay distinct so a returned result can be told
     * apart.
     */
    internal var SELECT_IMAGE = 1
    internal var REQUEST_CAMERA_EDIT = 2
    internal var pictureName = ""
    internal var selectedPath: String? = ""
    internal var isMatrixAvailable: Boolean = false
    var seereviews: TextView? = null
    var text_ratingvalue: TextView? = null
    /**
     * lateinit fields here throw UninitializedPropertyAccessException if read before assignment,
     * so they must be set before any callback touches them.
     */
    internal lateinit var totalRating: AppTextViewRegular
    var text_additional: TextView? = null
    var text_sku: TextView? = null
    var text_desc: TextView? = null
    var text_recently_viewpoduct: TextView? = null
    var offLabel: TextView? = null
    var saleLabel: TextView? = null
    var relatedProdRV: RecyclerView? = null
    var reviewListView: RecyclerView? = null
    var productImage: ImageView? = null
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
    internal var isreviewsenable: Boolean = false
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
     * Nullable Int flags, where 0 is the starting value; callers must handle null as well as 0 and
     * other values.
     */
    internal var show_related_bool: Int? = 0
    internal var additional_info_bool: Int? = 0
    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null
    var card_toolbar: CardView? = null
    internal lateinit var frequentProdListAdapter: FrequentProdListAdapter
    var webViewShortDesc: WebView? = null
    var webViewDesc: WebView? = null
    var webViewvarientDesc: WebView? = null
    /**
     * Starts as a fresh empty SubscriptionAddOns, so it is never null even before any data
     * arrives.
     */
    var subscription_add_ons = SubscriptionAddOns()
    internal var poweredImage: ImageView? = null
    var poweredRel: RelativeLayout? = null
    /**
     * Starts empty rather than null, so iterating it before a load simply does nothing.
     */
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = arrayListOf()
    internal var uri: Uri? = null
    internal var photoURI: Uri? = null
    internal lateinit var scaled: Bitmap
    /**
     * Starts as "left", the currency symbol position used until another value is assigned.
     */
    internal var currencyposition = "left"
    /**
     * Null until assigned, which is distinct from an empty list; readers must check for null.
     */
    internal var frequently_bought_together: ArrayList<Product>? = null
    var imageUrl: String?=""

    var cameraFilePathTemp = ""

    var viewTreeObserver: ViewTreeObserver? = null
    var variationimageposition: Int = 0


    lateinit var variableProperties: ArrayList<String>

    lateinit var userSelectionObjList: ArrayList<String>
    internal lateinit var selected_attribute: List<Attribute>
    /**
     * Running total as a Float, starting at 0.0; Float rounding can drift on values like 0.1.
     */
    internal var totalAmount: Float = 0.toFloat()

}
