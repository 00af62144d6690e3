package com.obvomex.app14319.Home.activity

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.CustomViews.FrequentProdListAdapter
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ProductReviews
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.ViewPagerAdapter

/**
 * Serves as its own network-result callback and click listener, so the activity must outlive any
 * call it starts.
 */
class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {


    /**
     * Every lateinit field throws UninitializedPropertyAccessException if read before it is
     * assigned.
     */
    internal lateinit var marker: TextView
    internal lateinit var product_modelArrayList: ArrayList<Product>
    internal lateinit var searchEditText: EditText
    internal lateinit var productReviewArrayList: ArrayList<ProductReviews>
    /**
     * Fixed at "left"; as a val it can never change at runtime.
     */
    internal val currencyposition: String = "left"

    internal var isreviewsenable: Boolean = false
    internal var selectedValue: View? = null
    /**
     * Starts empty rather than null, so it can be read before any settings arrive.
     */
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    internal lateinit var totalRating: AppTextViewRegular

    internal lateinit var selected_attribute: List<Attribute>
    lateinit var userSelectionObjList: ArrayList<String>
    lateinit var variableProperties: ArrayList<String>

    /**
     * The two request codes, 1 and 2, must stay different for a returned result to be told apart.
     */
    internal var SELECT_IMAGE = 1
    internal var REQUEST_CAMERA_EDIT = 2

    internal var isMatrixAvailable = false
    var imageUrl: String? = ""
    var categoryId: String? = ""
    internal var poweredImage: ImageView? = null
    internal var poweredRel: RelativeLayout? = null
    internal lateinit var viewTreeObserver: ViewTreeObserver
    internal var file1: TextView? = null
    internal var file2: TextView? = null
    internal var file3: TextView? = null
    /**
     * Nullable, yet every image path starts as an empty string, so callers must handle both.
     */
    internal var image1Path: String? = ""
    internal var image2Path: String? = ""
    internal var image3Path: String? = ""
    internal var photoURI: Uri?= null
    internal var uri: Uri? = null
    internal var selectedPath:String? = ""
    internal var pictureName:String = ""
    var cameraFilePathTemp = ""
    /**
     * Running total that starts at zero.
     */
    internal var totalAmount:Float = 0.toFloat()
    /**
     * Both flags start at 0 but are nullable Int, so a null value must be handled as well.
     */
    internal var show_related_bool: Int? = 0
    internal var additional_info_bool: Int? = 0
    var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()
    internal var frequently_bought_together: ArrayList<Product>? = null
    internal lateinit var selectedView:View
    internal lateinit var frequentProdListAdapter:FrequentProdListAdapter
    internal lateinit var viewProductRow: View
    /**
     * Position 0 only matters once variationimageenable is true; it is false at first.
     */
    var variationimageposition = 0
    var variationimageenable = false

    internal lateinit var cart: ImageView
    internal lateinit var search: ImageView
    lateinit var closeSearch: ImageView
    internal lateinit var searchEditTextLay: LinearLayout
    internal lateinit var mainToolLay: RelativeLayout
    internal lateinit var fadedLayShortDesc: LinearLayout
    internal lateinit var fadedLayFullDesc: LinearLayout
    internal lateinit var imageArrayList: ArrayList<Image>
    internal lateinit var imageUrls: ArrayList<String>
    internal lateinit var nc: NetworkCall
    internal lateinit var mainImage: Bitmap
    internal lateinit var scaled: Bitmap
    internal lateinit var viewPagerAdapter: ViewPagerAdapter

}
