package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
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
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager

import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.CustomViews.AppTextViewSemiBold
import com.obvomex.app14319.CustomViews.CustomListView
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.ArrayList

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var context: Context
    private var productDataLay: LinearLayout? = null
    lateinit var cartLay: FrameLayout
    lateinit var additionalInfoTable: LinearLayout
    lateinit var fadedLayShortDesc: LinearLayout
    lateinit var fadedLayFullDesc: LinearLayout

    lateinit var viewPager: ViewPager
    lateinit var sliderDotspanel: LinearLayout
    lateinit var productName: AppTextViewMedium
    lateinit var productImage: ImageView
    lateinit var productPrice: AppTextViewMedium
    private var productSku:    AppTextViewMedium? = null
    lateinit var stockStatus:   AppTextViewMedium
    lateinit var productDiscountPrice: AppTextViewMedium
    lateinit var saleLabel: AppTextViewSemiBold
    lateinit var saleRelate: RelativeLayout
    lateinit var offLabel: AppTextViewSemiBold
    private var prodRating: RatingBar? = null
    lateinit var addToCart: AppTextViewMedium
    private var expandCollapseShortDesc: AppTextViewMedium? = null
    private var expandCollapseFullDesc: AppTextViewMedium? = null

    lateinit var descCnsLay: RelativeLayout
    private var fullDescConsLay: CardView? = null


    //reviewsdata
    private var averageRatingLay: RelativeLayout? = null
    private var reviewRatingLay:  CardView? = null
    lateinit var totalRating: AppTextViewRegular
    private var totalReview: AppTextViewRegular? = null
    private var oneStarReviewCount:   AppTextViewRegular? = null
    private var twoStarReviewCount:   AppTextViewRegular? = null
    private var threeStarReviewCount: AppTextViewRegular? = null
    private var fourStarReviewCount:  AppTextViewRegular? = null
    private var fiveStarReviewCount:  AppTextViewRegular? = null
    private var reviewListView: CustomListView? = null
    private var prodReviewCount: AppTextViewRegular? = null
    private var oneStarProgressBar:   ProgressBar? = null
    private var twoStarProgressBar:   ProgressBar? = null
    private var threeStarProgressBar: ProgressBar? = null
    private var fourStarProgressBar:  ProgressBar? = null
    private var fiveStarProgressBar:  ProgressBar? = null
    private var fadedLayForAdditionalInfo: LinearLayout? = null
    private var fadedLayForReviewRV: LinearLayout? = null
    private var expandCollapseForAddInfo: AppTextViewMedium? = null
    private var scrollView: ScrollView? = null
    lateinit var additionalLay: CardView
    lateinit var attributeConsLay: CardView
    private var progress_bar: ProgressBar? = null
    private var bottomProress: ProgressBar? = null
    private var viewAllReviewVtn: TextView? = null
    private var rating_reviewLay: RelativeLayout? = null
    private var priceLay: RelativeLayout? = null
    private var poweredRel: RelativeLayout? = null
    private var poweredImage: ImageView? = null
    internal lateinit var mainToolLay: RelativeLayout

    private var frequentlyConsLay: CardView? = null
    private var frequentProdList: CustomListView? = null

    lateinit var cart: ImageView
    lateinit var search: ImageView


    internal lateinit var searchEditTextLay: LinearLayout
    internal lateinit var searchEditText: EditText
    lateinit var closeSearch: ImageView
    lateinit var marker: TextView
    private var loadingTxt: AppTextViewLight? = null

    //snackBar
    lateinit var snackLinearLayout: RelativeLayout
    lateinit var snackText: AppTextViewSemiBold
    lateinit var snackGoToCart: AppTextViewSemiBold

    //FreqButton
    private var currentProdImg: ImageView? = null
    private var currentProdName:  AppTextViewRegular? = null
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    private var addBothToCartBtn: AppTextViewMedium? = null


    //global varibales
    lateinit var tableLayout: TableLayout
    private val f: NumberFormat = NumberFormat.getNumberInstance()
    private val numberFormat: NumberFormat = NumberFormat.getNumberInstance()

    private var webViewShortDesc: WebView? = null
    private var webViewDesc: WebView? = null
    private var webViewvarientDesc: WebView? = null //variation descriptio
    private var initLayoutParams: ViewGroup.LayoutParams? = null
    private var redirect: Boolean = false
    var userSelectionObjList: ArrayList<String>? = null
    private var selectedVariationID = 0
    private var productid = 0


    private var product: Product? = null
    private var imageUrl: String? = ""

    private fun initViews() {
        // Fresh selection lists for this screen. The product copy is reset only when a product is
        // already set.
        userSelectionObjList = ArrayList()
        product?.userSelectionList = ArrayList()
        // Prices are formatted with exactly two decimals, for example 12.5 becomes "12.50". The
        // second formatter keeps one decimal for ratings, so 4.25 becomes "4.2" under the default
        // half-even rounding.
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
        // Opening the cart finishes this screen, so Back from the cart does not return here.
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
        // The review count and the cart icon start non-clickable, so taps do nothing until they
        // are enabled again.
        prodReviewCount!!.setClickable(false)
        tableLayout = findViewById(R.id.properties_grid) as TableLayout
        additionalInfoTable = findViewById(R.id.additionalInfoTable) as LinearLayout
        sliderDotspanel = findViewById<View>(R.id.SliderDots) as LinearLayout


        addToCart.setOnClickListener(this)
        addBothToCartBtn!!.setOnClickListener(this)
        // The listener is attached now, but the button stays non-clickable and hidden until the
        // product data allows adding to cart.
        addToCart.setClickable(false)
        //AddToCart Number
        marker = findViewById<View>(R.id.marker) as TextView
        cart = findViewById<View>(R.id.cart) as ImageView
        cart.setOnClickListener(this)
        cart.setClickable(false)
        search = findViewById<View>(R.id.search) as ImageView
        // The listener reads mainToolLay, searchEditTextLay and searchEditText, which are assigned
        // below. This is fine because the click can only happen after initViews has finished.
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
            // The keyboard is closed before the search row is hidden, then the toolbar content is
            // restored, reversing the open sequence.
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
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves them to the default handling. The field is cleared after the search is
                // started.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    searchEditText.setText("")
                    return true
                }
                return false
            }
        })

        // The header image loads and the content slides in before the product data is examined, so
        // something is visible while the rest is still being set up.
        loadImage()
        productDataLay!!.setVisibility(View.VISIBLE)
        slideToTop(productDataLay!!)


        // Products that carry a type are drawn at once from the passed data. Details and
        // recently-viewed tracking run here only for simple parents and for variations. Otherwise,
        // on Lollipop and later, when addTransitionListener() returns true, only the single image
        // is loaded. Any exception is printed and swallowed, so setup continues to the id
        // resolution below.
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
                // Once the slider is filled, the single shared-element image gives way to the
                // pager.
                productImage.setVisibility(View.GONE)
                viewPager.setVisibility(View.VISIBLE)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && addTransitionListener()) {
                // A null or empty imageUrl skips the Glide call, leaving the view's current
                // drawable. A failed load shows the placeholder.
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
        // Resolves which ids to load. A product with parentId 0, or with no parentId, is a parent:
        // its own id is the product id and the preselected variation comes from
        // ams_default_variation_id, or 0 when absent. A product with a nonzero parentId is itself
        // a variation: the parent id becomes productid and its own id becomes selectedVariationID.
        // For example, parentId 120 and id 134 give productid 120 and selectedVariationID 134.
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




        // Reads the stored WooCommerce "redirect to cart after add" setting. Only the exact values
        // "yes" and "no" change redirect. Any other value, or a missing setting, leaves it at
        // false. If the id appears more than once, the last match wins.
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


}
