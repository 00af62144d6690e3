package com.obvomex.app14319.Home.activity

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
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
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

class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var redirect = false


    private var productDataLay: LinearLayout? = null
    lateinit var productImage: ImageView
    private var productName: TextView? = null
    private var productPrice: TextView? = null
    private var productSku: AppTextViewMedium? = null
    private var productDiscountPrice: TextView? = null
    lateinit var saleLabel: AppTextViewSemiBold
    lateinit var saleRelate: RelativeLayout
    lateinit var offLabel: AppTextViewSemiBold
    private var prodRating: RatingBar? = null
    lateinit var addToCart: AppTextViewMedium
    lateinit var cartLay: FrameLayout
    private var stockStatus: TextView? = null
    private val f = NumberFormat.getNumberInstance()
    lateinit var viewPager: ViewPager
    lateinit var sliderDotspanel: LinearLayout
    lateinit var tableLayout: TableLayout
    lateinit var additionalInfoTable: LinearLayout
    lateinit var marker: TextView
    private var webViewDesc: WebView? = null
    private var webViewShortDesc: WebView? = null
    private var webViewvarientDesc: WebView? = null
    private var initLayoutParams: ViewGroup.LayoutParams? = null
    private var product: Product? = null
    private var productid: Int = 0
    private var selectedVariationID: Int = 0
    private var imageUrl: String? = ""
    private var progress_bar: ProgressBar? = null
    lateinit var cart: ImageView
    lateinit var search: ImageView
    internal lateinit var searchEditTextLay: LinearLayout
    internal lateinit var mainToolLay: RelativeLayout
    lateinit var closeSearch: ImageView
    internal lateinit var searchEditText: EditText
    private var scrollView: ScrollView? = null
    private var poweredRel: RelativeLayout? = null
    private var poweredImage: ImageView? = null
    lateinit var totalRating: AppTextViewRegular
    private var totalReview: AppTextViewRegular? = null
    private var prodReviewCount: AppTextViewRegular? = null
    private var fiveStarProgressBar: ProgressBar? = null
    private var fourStarProgressBar: ProgressBar? = null
    private var threeStarProgressBar: ProgressBar? = null
    private var twoStarProgressBar: ProgressBar? = null
    private var oneStarProgressBar: ProgressBar? = null
    private var fiveStarReviewCount: AppTextViewRegular? = null
    private var fourStarReviewCount: AppTextViewRegular? = null
    private var threeStarReviewCount: AppTextViewRegular? = null
    private var twoStarReviewCount: AppTextViewRegular? = null
    private var oneStarReviewCount: AppTextViewRegular? = null
    private var fadedLayForAdditionalInfo: LinearLayout? = null
    private var expandCollapseForAddInfo: AppTextViewMedium? = null
    lateinit var additionalLay: CardView
    lateinit var attributeConsLay: CardView
    private var loadingTxt: AppTextViewLight? = null
    lateinit var snackLinearLayout: RelativeLayout
    lateinit var snackText: AppTextViewSemiBold
    lateinit var snackGoToCart: AppTextViewSemiBold
    private var averageRatingLay: RelativeLayout? = null
    private var reviewRatingLay: CardView? = null
    private var reviewListView: androidx.recyclerview.widget.RecyclerView? = null
    private var fadedLayForReviewRV: LinearLayout? = null
    private var viewAllReviewVtn: TextView? = null
    lateinit var descCnsLay: RelativeLayout
    private var currentProdImg: ImageView? = null
    private var currentProdName: AppTextViewRegular? = null
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    private var addBothToCartBtn: AppTextViewMedium? = null
    private var rating_reviewLay: RelativeLayout? = null
    private var priceLay: RelativeLayout? = null
    private var expandCollapseShortDesc: AppTextViewMedium? = null
    lateinit var fadedLayShortDesc: LinearLayout
    private var expandCollapseFullDesc: AppTextViewMedium? = null
    lateinit var fadedLayFullDesc: LinearLayout
    private var fullDescConsLay: CardView? = null
    private var frequentlyConsLay: CardView? = null
    private var frequentProdList: CustomListView? = null
    private var bottomProress: ProgressBar? = null
    private val numberFormat = NumberFormat.getNumberInstance()

    lateinit var userSelectionObjList: ArrayList<String>


    // Binds the views, sets click and editor listeners, shows the product data and
    // decides which product id and variation to use.
    private fun initViews() {
        userSelectionObjList = ArrayList()
        product?.userSelectionList = ArrayList()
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

        loadImage()

        productDataLay!!.visibility = View.VISIBLE
        slideToTop(productDataLay!!)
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
            if (product!!.type != "simple") {
                callProductVariationApi()
            } else {
                getProductBasicInfo()
                loadProductProperties()
                addProductInRecentlyViews()
                addToCart.visibility = View.VISIBLE
            }
        }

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

}
