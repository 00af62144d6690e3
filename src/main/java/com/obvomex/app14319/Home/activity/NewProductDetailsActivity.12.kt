package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ProductReviews
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Receives every network reply for this screen and routes it by the request string it was sent
 * with; a reply that matches none of the branches is dropped.
 */
class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    lateinit var nc: NetworkCall
    private var api: API? = null
    private var product: Product? = null
    lateinit var product_modelArrayList: ArrayList<Product>
    private var productVariations: Product? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    private var productRelated: Product? = null
    private var productRating: ReviewsData? = null
    lateinit var productReviewArrayList: ArrayList<ProductReviews>
    private  var show_related_bool: Int? =null
    private var productReviewAPi = ""
    private var prodDetailApi = ""
    private var variation_api = ""
    private var product_parent_id = 0
    private var request = ""
    private var requestUrl = ""
    private var progress_bar: ProgressBar? = null
    private var bottomProress: ProgressBar? = null
    private var loadingTxt: AppTextViewLight? = null
    private var viewPager: ViewPager? = null
    private var sliderDotspanel: LinearLayout? = null
    private var isMatrixAvailable = false
    /**
     * Opens the error screen and closes this one, so the user cannot go back to a screen that only
     * partly loaded.
     */
    private fun startErrorActivity() {
        val i = Intent(this, ErrorActivity::class.java)
        startActivity(i)
        finish()
    }

    private val aPI_PRODUCT_DETAILS_REVIEWS: Unit
        get() {
            // Asks for at most 4 reviews; if product is null, the text "null" is sent as
            // product_id.
            productReviewAPi = api!!.API_PRODUCT_DETAILS_REVIEWS + "?per_page=4&product_id=" + product?.id
            nc.NetworkAPICall(productReviewAPi, false, Const.GET, JsonObject())
        }

    private val aPI_PRODUCT_DETAILS_RELATED: Unit
        get() {
            // The request string is passed unchanged, so the reply is matched against
            // API_PRODUCT_DETAILS_RELATED itself.
            nc.NetworkAPICall(api!!.API_PRODUCT_DETAILS_RELATED, false, Const.GET, JsonObject())
        }

    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // Compared against prodDetailApi before any api!! access, so the details reply is handled
        // even when api is null; every later branch dereferences api.
        if (apitype == this.prodDetailApi) {
            val gson = Helper.getGson(Product::class.java)
            product_modelArrayList = ArrayList()
            try {
                val p = gson.fromJson<Product>(jsonstring.toString(), Product::class.java!!)
                // Both halves of this condition must hold together, so it takes a parentId whose
                // string form is empty and which is also non-zero.
                if (p.parentId.toString().isEmpty() && p.parentId != 0) {
                    product_parent_id = p.parentId!!
                }

                // Fields are copied onto the existing product rather than replacing it, so any
                // field not listed here keeps its earlier value; if product is null, every
                // assignment is skipped and the product!! below throws.
                this.product?.id = p.id
                Log.e("ProductIDDDDDDD", "productDetails" + this.product?.id.toString())
                this.product?.name = p.name ?: ""
                this.product?.slug = p.slug ?: ""
                this.product?.permalink = p.permalink ?: ""
                this.product?.type = p.type ?: ""
                this.product?.status = p.status ?: ""
                this.product?.featured = p.featured
                // An empty description or short description never replaces one already held, so
                // text shown earlier stays; a null is not equal to "" and does overwrite it.
                if (!p.description.equals("")) {
                    this.product?.description = p.description
                }
                if (!p.shortDescription.equals("")) {
                    this.product?.shortDescription = p.shortDescription
                }
                this.product?.sku = p.sku
                this.product?.price_ = p.price_
                this.product?.regularPrice_ = p.regularPrice_
                this.product?.salePrice_ = p.salePrice_
                this.product?.priceHtml = p.priceHtml
                this.product?.onSale = p.onSale
                this.product?.purchasable = p.purchasable
                this.product?.totalSales = p.totalSales
                this.product?.virtual = p.virtual
                this.product?.downloadable = p.downloadable
                this.product?.downloads = p.downloads
                this.product?.downloadLimit = p.downloadLimit
                this.product?.downloadExpiry = p.downloadExpiry

                this.product?.externalUrl = p.externalUrl
                this.product?.buttonText = p.buttonText
                this.product?.taxClass = p.taxClass
                this.product?.taxStatus = p.taxStatus
                this.product?.manage_stock = p.manage_stock
                this.product?.stockQuantity = p.stockQuantity
                this.product?.stock_status = p.stock_status
                this.product?.backorders = p.backorders
                this.product?.backordersAllowed = p.backordersAllowed
                this.product?.backordered = p.backordered
                this.product?.soldIndividually = p.soldIndividually
                this.product?.weight = p.weight
                this.product?.dimensions = p.dimensions
                this.product?.shippingRequired = p.shippingRequired
                this.product?.shippingTaxable = p.shippingTaxable
                this.product?.shippingClass = p.shippingClass
                this.product?.shippingClassId = p.shippingClassId
                this.product?.reviewsAllowed = p.reviewsAllowed
                this.product?.averageRating = p.averageRating
                this.product?.ratingCount = p.ratingCount
                this.product?.relatedIds = p.relatedIds
                this.product?.upsellIds = p.upsellIds
                this.product?.crossSellIds = p.crossSellIds
                this.product?.parentId = p.parentId
                Log.e("ProductIDDDDDDD", "productDetailsParent" + (this.product?.parentId
                        ?: null).toString())

                this.product?.purchaseNote = p.purchaseNote
                this.product?.categories = p.categories
                this.product?.images = p.images
                this.product?.groupedProducts = p.groupedProducts
                // shippingClassId is already set a few lines above; this assigns the same value a
                // second time.
                this.product?.shippingClassId = p.shippingClassId

                // The list only ever holds this single product, which is why index 0 is read back
                // right after the try block.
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

            // Reached only after a successful add, so index 0 exists.
            product = product_modelArrayList[0]
            getProductBasicInfo()
        } else {
            if (apitype == api!!.API_PRODUCT_DETAILS_FREQUENT) {
                val gson = Helper.getGson(Product::class.java)
                // This reply carries its own success flag; any value other than Const.TRUE goes
                // through ErrorCallBack with the server message.
                val status = jsonstring.optString(Const.SUCCESS)
                if (status == Const.TRUE) {
                    val data = jsonstring.getJSONArray(Const.DATA)
                    val product_freq = ArrayList<Product>()
                    for (i in 0 until data.length()) {
                        try {
                            // A single bad element abandons the whole list and opens the error
                            // screen, rather than skipping that item; the reviews, related and
                            // variation loops work the same way.
                            val product = gson.fromJson<Product>(data.get(i).toString(), Product::class.java!!)

                            product_freq.add(product)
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
                   // Throws IndexOutOfBoundsException when the data array is empty, because
                   // nothing checks the size first.
                   val productDetail = product_freq[0]
                    // Swaps the main spinner for the bottom loader and loading text once this
                    // reply has been parsed.
                    progress_bar!!.visibility = View.GONE
                    bottomProress!!.visibility = View.VISIBLE
                    loadingTxt!!.visibility = View.VISIBLE
                } else {
                    val msg = jsonstring.optString(Constants.MESSAGE)
                    ErrorCallBack(msg, apitype)
                }
            } else if (apitype == productReviewAPi) {
                val gson = Helper.getGson(Product::class.java)
                // Rebuilt on every reviews reply, so the reviews from an earlier reply never pile
                // up.
                productReviewArrayList = ArrayList<ProductReviews>()
                for (i in 0 until jsonArray.length()) {
                    try {
                        val productrev = gson.fromJson<ProductReviews>(jsonArray.get(i).toString(), ProductReviews::class.java!!)
                        productReviewArrayList.add(productrev)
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
                    productRating = gson.fromJson<ReviewsData>(jsonstring.toString(), ReviewsData::class.java)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                    startErrorActivity()
                    return
                }

                // Safe to force-unwrap because a parse failure returns before this point.
                loadRating(productRating!!)
            } else if (apitype == api!!.API_PRODUCT_DETAILS_RELATED) {
                val gson = Helper.getGson(Product::class.java)
                // This reuses the list that held the main product; the current product was already
                // taken out of it at index 0, so overwriting it here does not lose that product.
                product_modelArrayList = ArrayList()
                for (i in 0 until jsonArray.length()) {
                    try {
                        productRelated = gson.fromJson<Product>(jsonArray.get(i).toString(), Product::class.java!!)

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
                    // A null flag counts as enabled, so related products show unless the flag
                    // holds some other value; an empty reply shows nothing at all.
                    if(show_related_bool==1 || show_related_bool==null) loadRelatedProducts(product_modelArrayList)
                }
            } else if (apitype == variation_api) {
                val gson = Helper.getGson(Product::class.java)
                // Unlike the other branches, this one appends to productVariationsArrayList
                // without recreating it, so that list must be set up before the first variation
                // reply arrives.
                for (i in 0 until jsonArray.length()) {
                    try {
                        productVariations = gson.fromJson<Product>(jsonArray.get(i).toString(), Product::class.java!!)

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
                // Order matters: the displayed values and properties are set up, the variation
                // matrix is built and flagged as available, and only then is the image slider
                // cleared and reloaded.
                displayValue()
                loadProductProperties()
                getVariationMatrix()
                isMatrixAvailable = true
                // The old adapter and page dots are removed first so that loadImageSlider does not
                // add a second row of dots on top of the first.
                viewPager!!.adapter = null
                sliderDotspanel!!.removeAllViews()
                loadImageSlider()
            }
        }

    }
}
