package com.obvomex.app14319.Home.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ProductReviews
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Receives every API response for the product screen and routes it by apitype. When several
 * branches share the same key, for example an empty variation_api or productReviewAPi, only the
 * first branch that matches in the when will run.
 */
class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var product_parent_id = 0

    private var scrollView: ScrollView? = null

    lateinit var viewPager: ViewPager
    lateinit var sliderDotspanel: LinearLayout
    lateinit var product_modelArrayList: ArrayList<Product>
    private var product: Product? = null
    private var productRelated: Product? = null
    private var prodDetailApi: String = ""
    private var productReviewAPi: String = ""
    private var variation_api: String = ""
    private var productRating: ReviewsData? = null
    lateinit var productReviewArrayList: ArrayList<ProductReviews>

    private var productVariations: Product? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    private var isMatrixAvailable: Boolean = false
    private var show_related_bool: Int? = null
    private var api: API? = null

    private var bottomProress: ProgressBar? = null
    private var progress_bar: ProgressBar? = null
    private var loadingTxt: AppTextViewLight? = null

    private var prodReviewCount: AppTextViewRegular? = null
    lateinit var addToCart: AppTextViewMedium


    private var request: String = ""
    private var requestUrl: String = ""

    // Handles the results of the product API calls and updates the screen with them.
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        // The branches compare against runtime strings, so their order matters. prodDetailApi is
        // checked first, then the frequent, review, rating and related keys, and variation_api
        // last.
        when (apitype) {
            prodDetailApi -> {
                val gson = Helper.getGson(Product::class.java)
                scrollView!!.smoothScrollTo(0, 0)
                destroyWebView()

                product_modelArrayList = arrayListOf()
                try {
                    val product_new = gson.fromJson(jsonstring.toString(), Product::class.java)
                    // This condition only holds when parentId prints as an empty string, and an
                    // Int or Int? never prints that way. So product_parent_id keeps its previous
                    // value unless the condition can be met.
                    if (product_new.parentId.toString()
                            .isEmpty() && (product_new.parentId == null ||
                        product_new.parentId != 0)
                    )
                        product_parent_id = product_new.parentId!!


                    // The parsed fields are copied one by one into the existing product rather
                    // than replacing it, so fields not listed here keep their earlier values. If
                    // product is null, every ?. assignment is skipped and the !! on the add below
                    // throws.
                    product?.id = product_new.id
                    Log.e("ProductIDDDDDDD", "productDetails" + product?.id.toString())
                    product?.name = product_new.name ?: ""

                    product?.slug = product_new.slug ?: ""
                    product?.permalink = product_new.permalink ?: ""
                    product?.type = product_new.type ?: ""
                    product?.status = product_new.status ?: ""
                    product?.featured = product_new.featured
                    // An empty description or short description is not copied, so any text already
                    // held is kept. A null value does not equal "", so a null is still copied
                    // over.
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
                    // shippingClassId is assigned a second time here with the same value as
                    // before.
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

                // The list holds exactly the one product added above, so index 0 is the product
                // that was just merged.
                this.product = product_modelArrayList.get(0)
                progress_bar!!.visibility = View.GONE
                bottomProress!!.visibility = View.GONE

                loadingTxt!!.visibility = View.GONE
                getProductBasicInfo()
                // The old adapter and the dot indicators are cleared before loadImageSlider runs,
                // so the images of a previous product do not stay on screen.
                viewPager.adapter = null
                sliderDotspanel.removeAllViews()
                loadImageSlider()
                addShortDesc()
                loadselectedAttrubute()
                addFullDesc()

                // Loading indicators are shown again because further requests for this product are
                // still expected after the details arrive.
                bottomProress!!.visibility = View.VISIBLE
                loadingTxt!!.visibility = View.VISIBLE


                // A missing store or theme falls back to defaults. A null
                // disable_login_signup_module counts as 0, so only an explicit 1 hides addToCart.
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
            this.api!!.API_PRODUCT_DETAILS_FREQUENT -> {
                val gson = Helper.getGson(Product::class.java)

                // Only a success field equal to Const.TRUE is parsed. Anything else is passed to
                // ErrorCallBack with the server's message.
                if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {

                    val jsonArray = jsonstring.getJSONArray(Const.DATA)

                    // This local list shadows the product_modelArrayList field, so the field is
                    // left unchanged by this branch.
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
                    // If the data array is empty, get(0) throws. Only the first entry of the array
                    // is shown.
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

                // The review list is rebuilt on every response. If any single entry fails to
                // parse, the whole screen goes to the error activity instead of skipping that
                // entry.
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
                // Review count taps are enabled only once reviews or ratings have loaded.
                prodReviewCount!!.isClickable = true
                loadReview(productReviewArrayList)
                // The related products request starts only after the reviews have been handled, so
                // related products depend on the review call succeeding.
                getAPI_PRODUCT_DETAILS_RELATED()

                bottomProress!!.visibility = View.VISIBLE
                loadingTxt!!.visibility = View.VISIBLE
            }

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
                        // productRelated ends up holding the last entry parsed.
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
                // show_related_bool set to null means show. Any value other than 1 hides related
                // products, and an empty list never renders.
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
                // productVariationsArrayList is rebuilt on every response, and the matrix below is
                // built from this new list.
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
                // The matrix must exist before isMatrixAvailable is set and before
                // getToChangeProductData reads from it. The basic info and properties are then
                // redrawn from the changed data.
                getVariationMatrix()
                isMatrixAvailable = true
                getToChangeProductData()
                getProductBasicInfo()
                loadProductProperties()
                addProductInRecentlyViews()
                progress_bar!!.visibility = View.GONE
                bottomProress!!.visibility = View.GONE
                loadingTxt!!.visibility = View.GONE
                // addToCart is shown by default here. The external type check and the login
                // setting below may hide it again, and those checks run last so they take
                // priority.
                addToCart.visibility = View.VISIBLE

                // External products with an empty externalUrl hide the button but still set its
                // label. A non-empty URL makes the button clickable and shows buttonText.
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
}
