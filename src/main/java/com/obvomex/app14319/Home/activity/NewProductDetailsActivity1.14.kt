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
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each network response is routed here by its apitype. Several endpoints are held as per-screen
 * strings (prodDetailApi, productReviewAPi, variation_api) rather than constants, so they must be
 * set before their request is sent for a response to match.
 */
class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var progress_bar: ProgressBar? = null
    private var product: Product? = null
    private var product_parent_id = 0

    lateinit var product_modelArrayList: ArrayList<Product>
    private var productRelated: Product? = null
    private var productReviewAPi = ""
    lateinit var productReviewArrayList: ArrayList<ProductReviews>
    private var prodDetailApi = ""
    private var prodReviewCount: AppTextViewRegular? = null
    private var api: API? = null
    private var variation_api = ""
    private var scrollView: ScrollView? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    private var bottomProress: ProgressBar? = null
    private var productVariations: Product? = null
    private var isMatrixAvailable = false
    lateinit var addToCart: AppTextViewMedium
    lateinit var sliderDotspanel: LinearLayout
    lateinit var viewPager: ViewPager
    private var loadingTxt: AppTextViewLight? = null
    private var show_related_bool: Int? = null
    private var productRating: ReviewsData? = null
    private var request = ""
    private var requestUrl = ""

    // Handles the response of each API call and updates the screen from it.
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        var builderonSqlNext: StringBuilder
        // The branches are tested in order with string equality, so if two endpoint strings are
        // ever equal, only the first matching branch runs.
        if (apitype == prodDetailApi) {
            val gson = Helper.getGson(Product::class.java)
            // The scroll reset and destroyWebView run before the fields are refilled, so content
            // from a previously shown product is cleared first.
            scrollView!!.smoothScrollTo(0, 0)
            destroyWebView()


            // The list is rebuilt on every detail response and ends up holding only the current
            // product, at index 0.
            product_modelArrayList = ArrayList()

            try {
                val product = gson.fromJson(jsonstring.toString(), Product::class.java)

                if (product.parentId.toString().isEmpty()) {
                    if (product.parentId == null || product.parentId != 0) {
                        product_parent_id = product.parentId!!
                    }
                }

                this.product?.id = product.id
                builderonSqlNext = StringBuilder().append("productDetails")
                Log.e("ProductIDDDDDDD", builderonSqlNext.append(this.product?.id.toString()).toString())
                this.product?.name = product.name ?: ""
                this.product?.slug = product.slug ?: ""
                this.product?.permalink = product.permalink ?: ""
                this.product?.type = product.type ?: ""
                this.product?.status = product.status ?: ""
                this.product?.featured = product.featured
                // An empty description leaves the earlier value in place, because the match
                // against "" is exact and case-sensitive. A null description is not equal to "",
                // so null still overwrites.
                if (!product.description.equals("", ignoreCase = false)) {
                    this.product?.description = product.description
                }
                if (!product.shortDescription.equals("", ignoreCase = false)) {
                    this.product?.shortDescription = product.shortDescription
                }

                this.product?.sku = product.sku
                this.product?.price_ = product.price_
                this.product?.regularPrice_ = product.regularPrice_
                this.product?.salePrice_ = product.salePrice_
                this.product?.priceHtml = product.priceHtml
                this.product?.onSale = product.onSale

                this.product?.purchasable = product.purchasable
                this.product?.totalSales = product.totalSales
                this.product?.virtual = product.virtual
                this.product?.downloadable = product.downloadable
                this.product?.downloads = product.downloads
                this.product?.downloadLimit = product.downloadLimit

                this.product?.downloadExpiry = product.downloadExpiry
                this.product?.externalUrl = product.externalUrl
                this.product?.buttonText = product.buttonText
                this.product?.taxClass = product.taxClass
                this.product?.taxStatus = product.taxStatus
                this.product?.manage_stock = product.manage_stock
                this.product?.stockQuantity = product.stockQuantity
                this.product?.stock_status = product.stock_status
                this.product?.backorders = product.backorders
                this.product?.backordersAllowed = product.backordersAllowed
                this.product?.backordered = product.backordered
                this.product?.soldIndividually = product.soldIndividually
                this.product?.weight = product.weight
                this.product?.dimensions = product.dimensions

                this.product?.shippingRequired = product.shippingRequired
                this.product?.shippingTaxable = product.shippingTaxable
                this.product?.shippingClass = product.shippingClass
                this.product?.shippingClassId = product.shippingClassId
                this.product?.reviewsAllowed = product.reviewsAllowed
                this.product?.averageRating = product.averageRating
                this.product?.ratingCount = product.ratingCount
                this.product?.relatedIds = product.relatedIds
                this.product?.upsellIds = product.upsellIds
                this.product?.crossSellIds = product.crossSellIds
                this.product?.parentId = product.parentId
                builderonSqlNext = StringBuilder().append("productDetailsParent")
                Log.e("ProductIDDDDDDD", builderonSqlNext.append(this.product?.parentId.toString()).toString())
                this.product?.purchaseNote = product.purchaseNote
                this.product?.categories = product.categories
                this.product?.images = product.images
                this.product?.groupedProducts = product.groupedProducts
                this.product?.shippingClassId = product.shippingClassId
                product_modelArrayList.add(this.product!!)

            } catch (e: JsonParseException) {
                e.printStackTrace()
                // The request URL and body are attached as Crashlytics keys before logException,
                // so the report carries them. The error screen is then opened and the method
                // returns, so no half-parsed data reaches the views. Every branch below follows
                // the same pattern.
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                startErrorActivity()
                return
            }

            // The field is read back from the list, so later calls see the same object that was
            // added at index 0.
            this.product = product_modelArrayList[0]
            progress_bar!!.visibility = View.GONE
            bottomProress!!.visibility = View.GONE
            loadingTxt!!.visibility = View.GONE

            getProductBasicInfo()
            // The adapter and the dot indicators are cleared before loadImageSlider, so images and
            // dots from an earlier load are not kept alongside the new ones.
            viewPager.adapter = null
            sliderDotspanel.removeAllViews()
            loadImageSlider()

            addShortDesc()
            loadselectedAttrubute()
            addFullDesc()
            // The bottom spinner and loading text are hidden while the page is laid out, then
            // shown again; they stay visible after this branch returns.
            bottomProress!!.visibility = View.VISIBLE
            loadingTxt!!.visibility = View.VISIBLE
            // Each missing level of store, theme, app_settings and general_settings falls back to
            // a default object, and a missing flag counts as 0. Only the value 1 hides
            // add-to-cart; 0, null or any other value leaves it as it is.
            if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null) {
                val enableLoginOption: Int = (((SharedPreference.getInstance().selectedStore!!.theme ?: Theme()).app_settings
                        ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0
                if (enableLoginOption == 1) {
                    addToCart.visibility = View.GONE
                }
            }

        } else if (apitype == api!!.API_PRODUCT_DETAILS_FREQUENT) {
            val gson = Helper.getGson(Product::class.java)

            // The payload counts as successful only when its success field is the exact string
            // Const.TRUE. Otherwise the server message is passed on to ErrorCallBack under the
            // same apitype.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val data = jsonstring.getJSONArray(Const.DATA)
                val categoryProduct = ArrayList<Product>()
                val productSize = data.length()
                for (i in 0 until productSize) {
                    try {
                        val model = gson.fromJson(data.get(i).toString(), Product::class.java)
                        val product = model
                        categoryProduct.add(product)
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
                // Only the first parsed entry is used, so the data array must hold at least one
                // item.
                val product = categoryProduct[0]

                progress_bar!!.visibility = View.GONE
                loadFrequentProducts(product)
                bottomProress!!.visibility = View.VISIBLE
                loadingTxt!!.visibility = View.VISIBLE
            } else {
                val error = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(error, apitype)
            }
        } else if (apitype == productReviewAPi) {
            val gson = Helper.getGson(Product::class.java)

            // The review list is replaced on each response. A single item that fails to parse
            // aborts the whole list and opens the error screen.
            productReviewArrayList = ArrayList()
            val productSize = jsonArray.length()
            for (i in 0 until productSize) {
                try {
                    val model = gson.fromJson(jsonArray.get(i).toString(), ProductReviews::class.java)
                    val product = model
                    productReviewArrayList.add(product)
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
            loadReview(productReviewArrayList)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {

            val gson = Helper.getGson(Product::class.java)
            try {
                productRating = gson.fromJson(jsonstring.toString(), ReviewsData::class.java)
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
            // The review count becomes clickable only after the rating payload has parsed.
            prodReviewCount!!.isClickable = true
            loadRating(productRating)
            bottomProress!!.visibility = View.VISIBLE
            loadingTxt!!.visibility = View.VISIBLE
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RELATED) {
            val gson = Helper.getGson(Product::class.java)
            product_modelArrayList = ArrayList()
            val productSize = jsonArray.length()
            for (i in 0 until productSize) {
                try {
                    productRelated = gson.fromJson(jsonArray.get(i).toString(), Product::class.java)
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
            if (product_modelArrayList.size > 0) {
                // Since && binds tighter than ||, related products show when the flag is 1 or
                // unset (null). Any other value, for example 0, hides them.
                if (show_related_bool != null && show_related_bool == 1 || show_related_bool == null)
                    loadRelatedProducts(product_modelArrayList)
            }
        } else if (apitype == variation_api) {

            val gson = Helper.getGson(Product::class.java)
            productVariationsArrayList = ArrayList()
            val productSize = jsonArray.length()
            for (i in 0 until productSize) {
                try {
                    productVariations = gson.fromJson(jsonArray.get(i).toString(), Product::class.java)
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
            // The order matters here. The matrix is built before isMatrixAvailable is set to true,
            // and the product data is changed before the basic info and properties are rendered
            // from it.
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
            addToCart.visibility = View.VISIBLE
            // The type check is an exact, case-sensitive match on "external". An empty external
            // URL hides the button; otherwise the button is made clickable and shown with the
            // product's buttonText.
            if (product!!.type.equals("external", ignoreCase = false)) {
                if (product!!.externalUrl.equals("", ignoreCase = false)) {
                    addToCart.visibility = View.GONE
                    addToCart.text = product!!.buttonText
                } else {
                    addToCart.isClickable = true
                    addToCart.visibility = View.VISIBLE
                    addToCart.text = product!!.buttonText
                }
            }
            // The login/signup check is repeated after add-to-cart was made visible, so a value of
            // 1 still hides the button after the steps above.
            if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null) {
                val enableLoginOption: Int = (((SharedPreference.getInstance().selectedStore!!.theme ?: Theme()).app_settings
                        ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0
                if (enableLoginOption == 1) {
                    addToCart.visibility = View.GONE
                }
            }
        }

    }

}
