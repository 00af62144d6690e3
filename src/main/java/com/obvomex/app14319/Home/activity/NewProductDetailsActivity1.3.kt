package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.newactivity.Activity_WriteAReview
import com.google.gson.JsonObject
import java.util.Locale

/*
 * Product details screen.
 */
class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {


    private var api: API? = null
    lateinit var nc: NetworkCall
    internal var currencyposition = "left"
    var text_recently_viewpoduct: TextView? = null

    var relatedProdRV: RecyclerView? = null
    var ll_writeReview: LinearLayout? = null
    var reviewListView: RecyclerView? = null
    var ll_seeAllReviews: LinearLayout? = null
    var ll_stockstatus: LinearLayout? = null

    lateinit var marker: TextView
    lateinit var addToCart: AppTextViewMedium
    lateinit var cartLay: FrameLayout
    private var product: Product? = null
    private var title: String? = null
    private var productDataLay: LinearLayout? = null
    var btn_addtoCart: Button? = null
    var productName: TextView? = null
    var productPrice: TextView? = null
    var productDiscountPrice: TextView? = null
    var stockStatus: TextView? = null
    private var variation_api = ""
    private var categoryId: String? = ""
    private var imageUrl: String? = ""
    private var baseStyle: BaseStyle? = null
    private var product_parent_id = 0
    private var selectedVariationID = 0
    private var webViewDesc: WebView? = null
    private var show_related_bool: Int? = null
    private var subscription_add_ons = SubscriptionAddOns()
    private var intentedClass: String? = ""
    private var intentedVari: String? = ""

    private fun applyLanguage(context: Context, localeCode: String) {
        val locale = Locale(localeCode)
        val configuration: Configuration = resources.configuration
        val displayMetrics: DisplayMetrics = resources.displayMetrics

        // Changes the JVM default locale as well as this activity's resources, so later
        // default-locale formatting also uses localeCode.
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, displayMetrics)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)


        ll_writeReview = findViewById(R.id.ll_writeReview)
        // Opens the review form with no extras, so the product is not passed to it.
        ll_writeReview!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@NewProductDetailsActivity1, Activity_WriteAReview::class.java)
                startActivity(intent)
            }

        })

        getArguments()
    }

    private fun setUiColor() {

        // The trailing !! throws when any part of the settings chain is missing. That happens
        // before the related-products views are toggled, and nothing here catches it.
        show_related_bool =
            SharedPreference.getInstance().selectedStore
                ?.theme

                ?.app_settings

                ?.product_settings
                ?.show_related_products_bool!!


        text_recently_viewpoduct = findViewById(R.id.text_recently_viewpoduct)
        relatedProdRV = findViewById(R.id.relatedProdRV)
        // The related-products request is only made when the setting is exactly 1; any other value
        // hides the header and list.
        if (show_related_bool!! == 1) {
            text_recently_viewpoduct!!.visibility = View.VISIBLE
            relatedProdRV!!.visibility = View.VISIBLE

            getAPI_PRODUCT_DETAILS_RELATED()

        } else {
            text_recently_viewpoduct!!.visibility = View.GONE
            relatedProdRV!!.visibility = View.GONE
        }
        Log.e("ShowRelatedBool", show_related_bool.toString())


        // Each missing level falls back to an empty default, so subscription_add_ons is never
        // null.
        subscription_add_ons = ((SharedPreference.getInstance().selectedStore ?: StoreData())
            .theme ?: Theme())
            .subscription_add_ons ?: SubscriptionAddOns()


        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData())
            .theme ?: Theme())
            .base_style
        // Button colours and the slide-up animation apply only when the store defines a base
        // style. btn_addtoCart must already be bound by getArguments, or the !! throws.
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
        // Reviews are requested whether or not a base style exists.
        getAPI_PRODUCT_DETAILS_REVIEWS()

    }


    private fun getAPI_PRODUCT_DETAILS_RATING() {

        try {
            // A failed request is only printed; the result arrives through the NetworkCall
            // callback.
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

    private fun callProductVariationApi() {
        try {

            var product_parent_id = product?.id

            // Throws when product is null, because the catch below swallows it and no variation
            // request is sent.
            this.product_parent_id = product?.id!!
            Log.e("ProductIDDDDDDDMAin", "productDetailsParent" + "${product?.parentId}".toString())
            // A non-zero parentId means this product is itself a variation. The request then goes
            // to the parent, and this product's id is preselected. "variations" of parent 12 for
            // product 40 selects 40.
            if (product?.parentId != null && product?.parentId != 0) {
                product_parent_id = product?.parentId
                this.product_parent_id = product?.parentId!!
                selectedVariationID = product?.id!!
            } else {
                // For a parent product, the store's default variation is preselected when one is
                // given; zero means none is chosen.
                if (product?.ams_default_variation_id != null) {
                    selectedVariationID = product?.ams_default_variation_id!!
                } else {
                    selectedVariationID = 0
                }
            }
            // Built from the local product_parent_id, which holds the parent id when there is one
            // and the product id otherwise.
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
            // Pairs the n-th "[" with the n-th "]" by position only, so nested brackets give
            // overlapping spans. More "[" than "]" throws when the end index runs out, and the
            // outer catch then returns the spans found so far. "a[b]c[d]" gives "[b]" and "[d]".
            for (i in startIndex.indices) {
                val extrqct =
                    bodydata.substring(startIndex.get(i), endIndex.get(i) + 1)
                listofbody.add(extrqct)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return listofbody
    }

    override fun onResume() {
        super.onResume()
        // Any exception from the marker or settings lookup is swallowed, so the screen still
        // resumes.
        try {
            setMarker()
            // When login and signup are disabled by the store settings, the add-to-cart text is
            // hidden. The cart frame is made invisible but keeps its space.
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
            // The description WebView is resumed only after it has been created.
            if (webViewDesc != null)
                (webViewDesc as WebView).onResume()
        } catch (e: Exception) {

        }
    }

    private fun setMarker() {
        // The badge is left unchanged when the cart list is null. It shows the count only when
        // that count is positive.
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
     * Builds api and nc before setUiColor, because setUiColor starts network calls through them.
     */
    private fun getArguments() {
        api = API.getInstance()
        nc = NetworkCall(this, this)

        btn_addtoCart = findViewById(R.id.btn_addtoCart)


        // Without the bundle, product stays null and later calls that force it will fail.
        val bundle = intent.getBundleExtra(Constants.EXTRAS)
        intentedClass = intent.getStringExtra("class")
        intentedVari = intent.getStringExtra("vari")
        Log.e("WhatIsClassVari", intentedVari.toString())

        if (bundle != null) {
            title = bundle.getString(Constants.TITLE)

            // The cast throws when the bundle has no Product under this key.
            product = bundle.getSerializable(ProductsActivity.PRODUCT) as Product
            Log.e("ProductIDDDDDDDBundle", "productDetailsParent" + "${product?.parentId}".toString())

            categoryId = bundle.getString(Constants.CATEGORY_ID)
            imageUrl = bundle.getString(ProductsActivity.IMAGE_URL)
        }

        // Resets any attribute selection carried over from the serialized product; this is skipped
        // when product is null.
        product?.selected_attributes = ArrayList()
        setUiColor()
    }

    override fun onBackPressed() {
        // A non-null imageUrl means the screen was opened with a shared-element transition. The
        // content is hidden and the reverse transition is delayed 200 ms; otherwise the slide-out
        // animation is used.
        if (imageUrl != null) {
            productDataLay!!.visibility = View.GONE
            Handler().postDelayed({
                supportFinishAfterTransition()
            }, 200)
        } else {
            // finish followed by super.onBackPressed both end the activity; the override sets the
            // exit animation.
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            Helper.closeKeyboard(this)
            super.onBackPressed()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Treats the toolbar home button the same as the system back action.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
