package com.obvomex.app14319.Home.activity

import android.content.Context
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
import java.util.ArrayList
import java.util.Timer

/**
 * Implements the network callback and click listener itself, so it can be passed directly as the
 * receiver for both.
 */
class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var closeSearch: ImageView
    internal lateinit var searchEditTextLay: LinearLayout
    internal lateinit var searchEditText: EditText
    internal lateinit var marker: TextView
    internal lateinit var cart: ImageView
    internal lateinit var search: ImageView
    internal lateinit var mainToolLay: RelativeLayout
    /**
     * Every lateinit property here throws UninitializedPropertyAccessException if read before it
     * is assigned, so any reader must run after the assignment.
     */
    internal lateinit var context: Context
    internal lateinit var totalRating: AppTextViewRegular
    internal lateinit var scaled: Bitmap
    internal lateinit var mainImage: Bitmap
    internal lateinit var nc: NetworkCall
    /**
     * Starts at 0 until a value is assigned.
     */
    internal var totalAmount: Float = 0.toFloat()
    internal lateinit var selectedView: View
    internal lateinit var fadedLayFullDesc: LinearLayout
    internal lateinit var fadedLayShortDesc: LinearLayout
    var categoryId: String? = ""

    internal lateinit var productReviewArrayList: ArrayList<ProductReviews>

    lateinit var userSelectionObjList: ArrayList<String>

    internal var photoURI: Uri? = null

    internal lateinit var product_modelArrayList: ArrayList<Product>

    internal var isMatrixAvailable = false
    internal var title: String? = null
    lateinit var variableProperties: ArrayList<String>
    internal lateinit var valueList: ArrayList<String>
    internal lateinit var selected_attribute: List<Attribute>


    internal lateinit var imageArrayList: ArrayList<Image>
    internal lateinit var imageUrls: ArrayList<String>

    /**
     * Path fields start as an empty string rather than null, so code that tests only for null will
     * not treat them as unset.
     */
    internal var image1Path: String? = ""
    internal var image2Path: String? = ""
    internal var image3Path: String? = ""

    internal var file1: TextView? = null
    internal var file2: TextView? = null
    internal var file3: TextView? = null
    internal var uri: Uri? = null
    internal var selectedValue: View? = null
    /**
     * These two values must stay different so that whatever they are compared against can tell the
     * two cases apart.
     */
    internal var SELECT_IMAGE = 1
    internal var REQUEST_CAMERA_EDIT = 2
    internal var pictureName = ""
    internal var selectedPath: String? = ""
    internal var isreviewsenable: Boolean = false
    internal var timer: Timer? = null

    internal lateinit var viewProductRow: View
    internal lateinit var viewPagerAdapter: ViewPagerAdapter
    internal lateinit var viewTreeObserver: ViewTreeObserver

    var cameraFilePathTemp = ""
    var imageUrl: String? = ""
    internal lateinit var frequentProdListAdapter: FrequentProdListAdapter

    internal var frequently_bought_together: ArrayList<Product>? = null

    var variationimageenable: Boolean = false


    var variationimageposition: Int = 0

    /**
     * Nullable even though it starts at 0, so a reader must still handle null.
     */
    internal var show_related_bool: Int? = 0
    internal var additional_info_bool: Int? = 0

    internal var poweredRel: RelativeLayout? = null
    internal var poweredImage: ImageView? = null
    var subscription_add_ons = SubscriptionAddOns()
    /**
     * The list reference is fixed by val, but its contents can still be added to or cleared.
     */
    internal val wooCommerceSettingsList = ArrayList<WooCommerceSettings>()

}
