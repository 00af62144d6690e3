package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.CustomViews.RelatedProductAdapter
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ProductReviews
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.constants.Constants
import com.example.trypbuddy.Adapter.NewReviewListViewAdapter
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.ArrayList

class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var api: API? = null
    internal var product: Product? = null
    lateinit var context: Context
    private var reviewListView: RecyclerView? = null
    private var productRating: ReviewsData? = null
    private var seereviews: TextView? = null
    private var seereviewsArrow: ImageView? = null
    private var relatedProdRV: RecyclerView? = null
    private var text_recently_viewpoduct: TextView? = null
    private var ll_seeAllReviews: LinearLayout? = null
    private var seeAllReviews_text: TextView? = null
    private var initLayoutParams: ViewGroup.LayoutParams? = null

    private var browse = 0
    private var totalReview_ = 0
    private var selectedViewPagerPosition = 0
    lateinit var imageArrayList: ArrayList<Image>
    private var webViewDesc: WebView? = null
    var additionalInfoTable: LinearLayout? = null

    // api
    private var productReviewAPi = ""
    private var prodDetailApi = ""
    private var variation_api: String = ""

    private fun loadRelatedProducts(relatedprodlist: ArrayList<Product>?) {
        // A null list hides both the related-products row and its heading; an empty list still
        // gets an adapter and stays visible.
        if (relatedprodlist != null) {

            val adapter = RelatedProductAdapter(this, relatedprodlist)
            relatedProdRV!!.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            relatedProdRV!!.adapter = adapter


        } else {
            relatedProdRV!!.visibility = View.GONE
            text_recently_viewpoduct!!.visibility = View.GONE
        }
    }

    private fun getRelatedProducts() {
        val intent = Intent(this, ProductsActivity::class.java)
        val b = Bundle()
        b.putString(Constants.PRODUCT_ID, product!!.id!!.toString())
        intent.putExtra(Constants.RELATEDPROD, b)
        startActivity(intent)
        Helper.closeKeyboard(this@NewProductDetailsActivity)


    }

    private fun loadReview(productreview: ArrayList<ProductReviews>?) {
        // productreview is dereferenced here, so a null list throws before the later null check is
        // reached.
        Log.e("ReviewList", productreview!!.size.toString())

        reviewListView = findViewById(R.id.reviewListView) as RecyclerView?
        ll_seeAllReviews = findViewById(R.id.ll_seeAllReviews) as LinearLayout?
        seeAllReviews_text = findViewById(R.id.seeAllReviews_text) as TextView?
        seereviews = findViewById<TextView?>(R.id.seereviews)
        seereviewsArrow = findViewById<ImageView?>(R.id.seereviewsArrow)

        seereviewsArrow!!.visibility = View.VISIBLE
        seereviews!!.setText(R.string.seeAllReviews)

        // An empty list hides the link that scrolls to the reviews, since there is nothing to jump
        // to.
        if (productreview.size == 0) {
            seereviews!!.visibility = View.GONE
        }

        ll_seeAllReviews!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, AllReviewsActivity::class.java)
            try {
                // Variations are reviewed under their parent product
                val id = if (product?.parentId != 0) {
                    product?.parentId!!
                } else {
                    product?.id!!
                }

                val bundle = Bundle()
                bundle.putSerializable(Constants.PRODUCT_RATING, productRating)
                bundle.putString(Constants.PRODUCT_ID, id.toString())
                bundle.putString(Constants.AVERAGE_RATING, product!!.averageRating)
                bundle.putSerializable(
                    Constants.TotalReviews,
                    (product!!.ratingCount?.toInt() ?: 0).toString()
                )
                intent.putExtra(Constants.EXTRAS, bundle)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            startActivity(intent)
            overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
            Helper.closeKeyboard(this@NewProductDetailsActivity)
        })

        seereviews!!.setOnClickListener(View.OnClickListener {
            val scrollView = findViewById<NestedScrollView>(R.id.scroll_nested)
            // Scrolls to the bottom of the additional-info table, where the reviews section
            // follows, over 500 ms.
            scrollView.smoothScrollTo(0, additionalInfoTable!!.bottom, 500)
        })


        //adapter and listener
        if (productreview != null && productreview.size > 0) {


            // Up to three reviews are shown inline only; the see-all entry appears only when there
            // are more than three.
            if (productreview.size <= 3) {
                ll_seeAllReviews!!.visibility = View.GONE

            } else {

                ll_seeAllReviews!!.visibility = View.VISIBLE
                seeAllReviews_text!!.setText(R.string.seeAllReviews)
            }

            val adapter = NewReviewListViewAdapter(productreview, this)
            reviewListView!!.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
            reviewListView!!.adapter = adapter
        } else {
            reviewListView!!.visibility = View.GONE
        }
    }

    private fun calculateRating(ratingIndex: Int): Int {
        // Percentage of totalReview_ that ratingIndex represents, truncated toward zero, e.g. 3 of
        // 8 gives 37. When totalReview_ is 0 the division yields NaN or infinity, which toInt
        // turns into 0 or Int.MAX_VALUE.
        val cal = (ratingIndex.toDouble() / totalReview_.toDouble()) * 100.0

        return cal.toInt()
    }

    fun startZoomActitvity() {

        Helper.closeKeyboard(this@NewProductDetailsActivity)
        val intent = Intent(this, ZoomActivity::class.java)
        val b = Bundle()
        b.putSerializable("position", selectedViewPagerPosition)
        b.putSerializable(Constants.IMGLIST, imageArrayList)
        intent.putExtra(Constants.EXTRAS, b)
        startActivity(intent)
    }

    fun convertToHtml(htmlString: String): String {
        val str = StringBuilder()
        // Wraps the text in a CDATA section so its markup is kept as literal character data.
        str.append("<![CDATA[")
        str.append(htmlString)
        str.append("]]>")
        return str.toString()
    }

    override fun onClick(view: View) {
        // Any click resets browse to 0 before the view is dispatched.
        browse = 0
        when (view.id) {
            R.id.backbtn_thisscreen -> {
                // A "class" extra means this screen was opened from another screen, so finishing
                // returns there; without it the cart screen is opened instead.
                if (intent.getStringExtra("class") != null) {
                    finish()
                } else {
                    startActivity(Intent(this, NewCartActivity::class.java))
                    Helper.closeKeyboard(this@NewProductDetailsActivity)
                }
            }

            R.id.addBothToCartBtn -> {
                addFreqToCart()
            }
        }
    }

    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        // Scales so the longer side equals maxSize while keeping the aspect ratio, e.g. 2000x1000
        // with maxSize 500 gives 500x250. A square image takes the else branch and becomes maxSize
        // on both sides.
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    fun destroyWebView() {
        try {
            // Restores the layout params saved in initLayoutParams; a null web view or missing
            // params is caught and only logged.
            webViewDesc!!.layoutParams = initLayoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        // Each branch matches the request type against the endpoint string it was registered with,
        // so the first equal string wins; a type matching none of them yields null and no request
        // is built.
        if (apitype == prodDetailApi) {
            return Ion.with(this).load(Const.GET, prodDetailApi).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_FREQUENT) {
            return Ion.with(this).load(api!!.API_PRODUCT_DETAILS_FREQUENT).setTimeout(15000)
        } else if (apitype == productReviewAPi) {
            return Ion.with(this).load(Const.GET, productReviewAPi).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {
            // The rating request is scoped to the current product by id; if product is null the
            // query value becomes the text "null".
            return Ion.with(this).load(Const.GET, api!!.API_PRODUCT_DETAILS_RATING).addQuery(
                "product_id",
                product?.id.toString()
            ).setTimeout(15000)
        } else if (apitype == api!!.API_PRODUCT_DETAILS_RELATED) {
            return Ion.with(this).load(
                Const.GET,
                api!!.API_PRODUCT_DETAILS_RELATED
            ).addQuery(getKeyParam(), getValueParam())
                .setTimeout(15000)
        } else if (apitype == variation_api) {
            // Variations are requested with per_page set to 100, so at most 100 are fetched in one
            // call.
            return Ion.with(this).load(Const.GET, variation_api).addQuery(
                "per_page",
                "100"
            ).setTimeout(15000)

        } else {
            return null
        }
    }

    private fun getValueParam(): String {
        // Builds a comma-separated list of the distinct related ids, e.g. [12, 7, 12] becomes
        // "12,7". Duplicates are dropped before joining, so each id is sent once.
        var value = ""
        product?.relatedIds?.let {
            it.distinct().forEach {
                value += it.toString() + ","
            }
        }
        // Removes the trailing comma left by the loop. With no related ids the buffer is empty,
        // deleteCharAt(-1) throws, the exception is swallowed and an empty value is returned.
        try {
            val s = StringBuffer(value)
            s.deleteCharAt(s.length - 1)
            value = s.toString()
        } catch (e: Exception) {
        }
        return value
    }

}
