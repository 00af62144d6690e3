package com.obvomex.app14319.Home.activity

import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.CustomViews.AppTextViewSemiBold
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import java.text.NumberFormat

// Product details screen. getProductBasicInfo fills in a product's basic details:
// name, rating, price, sale label, stock state, add-to-cart button, SKU and
// variation description.
class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var addToCart: AppTextViewMedium
    private var productName: TextView? = null
    private var productPrice: TextView? = null
    private var stockStatus: TextView? = null
    lateinit var saleLabel: AppTextViewSemiBold
    private var prodReviewCount: AppTextViewRegular? = null
    private var productSku: AppTextViewMedium? = null
    private var productDiscountPrice: TextView? = null
    private var priceLay: RelativeLayout? = null
    private var rating_reviewLay: RelativeLayout? = null
    private var prodRating: RatingBar? = null
    private var product: Product? = null
    private var productRating: ReviewsData? = null
    private var firstInit = true
    private var isreviewsenable: Boolean = false
    private val f = NumberFormat.getNumberInstance()
    lateinit var saleRelate: RelativeLayout
    lateinit var offLabel: AppTextViewSemiBold

    private var webViewvarientDesc: WebView? = null

    private fun getProductBasicInfo() {
        try {
            // A null or unparsable averageRating throws here and is caught below, so the rating
            // bar simply keeps its current visibility and value.
            if (product?.averageRating?.toFloat()!! > 0) {
                prodRating!!.visibility = View.VISIBLE
                prodRating!!.rating = product?.averageRating?.toFloat()!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // FROM_HTML_MODE_LEGACY needs API 24; older devices use the one-argument fromHtml. Either
        // way entities and tags in the name become plain text.
        val productNameText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(product!!.name, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(product!!.name).toString()
        }

        productName!!.text = productNameText
        priceLay!!.visibility = View.VISIBLE
        rating_reviewLay!!.visibility = View.VISIBLE

        if (product!!.manage_stock == true) {
            stockStatus!!.visibility = View.VISIBLE
        } else {
            stockStatus!!.visibility = View.GONE
        }

        // Status is checked before purchasability, so an unpublished product always shows the
        // unavailable label whatever its stock or price.
        if (product?.status != getString(R.string.publish)) {
            addToCart.visibility = View.VISIBLE
            addToCart.text = resources.getString(R.string.product_not_unavailable)
            addToCart.isClickable = false
        } else if (product?.purchasable == true) {
            if (product?.stock_status.equals(
                    getString(
                        R.string.in_stock
                    )
                )
            ) {
                // An empty price string takes this branch; a blank or non-numeric one reaches
                // toFloat below and throws a NumberFormatException that nothing here catches.
                if (product!!.price_.equals("")) {
                    addToCart.visibility = View.VISIBLE
                    addToCart.text = resources.getString(R.string.product_not_unavailable)
                    addToCart.isClickable = false
                } else {
                    // Both branches end with the same text and clickability; the zero-price branch
                    // only leaves the button's visibility untouched.
                    if (product?.price_?.toFloat() == 0.0f) {
                        addToCart.text = resources.getString(R.string.addToCart)
                        addToCart.isClickable = true
                    } else {
                        addToCart.visibility = View.VISIBLE
                        addToCart.text = resources.getString(R.string.addToCart)
                        addToCart.isClickable = true
                    }
                }
                // The in-stock text and colour are set even though the view is hidden, so they
                // show only if a later call makes it visible.
                stockStatus!!.visibility = View.GONE
                stockStatus!!.text = resources.getString(R.string.instock)
                stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.stock))


            } else if (product?.backorders.equals("notify")) {
                stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.callClr))
                addToCart.visibility = View.VISIBLE
                stockStatus!!.visibility = View.VISIBLE
                stockStatus!!.text = "Back Order"
                addToCart.text = resources.getString(R.string.addToCart)
                addToCart.isClickable = true

            } else if (product?.backorders.equals("yes")) {
                stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.callClr))
                addToCart.visibility = View.VISIBLE
                stockStatus!!.visibility = View.VISIBLE
                addToCart.text = resources.getString(R.string.addToCart)
                addToCart.isClickable = true

            } else {
                stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.red))
                addToCart.visibility = View.VISIBLE
                stockStatus!!.visibility = View.VISIBLE
                stockStatus!!.text = resources.getString(R.string.outOfStock)
                addToCart.text = resources.getString(R.string.outOfStock)
                addToCart.setBackgroundColor(resources.getColor(R.color.callClr))
                addToCart.isClickable = false
            }
        } else {
            addToCart.visibility = View.VISIBLE
            addToCart.text = getString(R.string.unpurchasable)
            addToCart.isClickable = false
        }


        // External products override the purchase state above: the button takes the product's own
        // buttonText, and a non-empty URL makes it clickable even if it was disabled earlier.
        if (product!!.type.equals("external")) {
            if (product!!.externalUrl.equals("")) {
                addToCart.visibility = View.GONE
                addToCart.text = product!!.buttonText
            } else {
                addToCart.isClickable = true
                addToCart.visibility = View.VISIBLE
                addToCart.text = product!!.buttonText
            }
        }


        // When total_star_ratings is null the review count view is left as it is; a zero count
        // hides it.
        if (productRating?.total_star_ratings != null) {
            if (productRating?.total_star_ratings != 0) {
                if (isreviewsenable) {
                    prodReviewCount!!.text =
                        "${product!!.ratingCount ?: 0} reviews"
                } else {
                    prodReviewCount!!.visibility = View.GONE
                }
            } else {
                prodReviewCount!!.visibility = View.GONE
            }
        }


        if (product!!.onSale != null) {
            if (product!!.onSale!!) {
                saleRelate.visibility = View.VISIBLE
                saleLabel.visibility = View.VISIBLE
                try {
                    // Any of these tests failing, or a null percentage making the !! throw, falls
                    // back to the plain "sale" label via the outer catch.
                    if (product!!.ams_product_discount_percentage!!.equals(null) || product!!.ams_product_discount_percentage!!.equals("0") ||
                        product!!.ams_product_discount_percentage!!.equals("") || SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool != 1) {
                        saleLabel.text =resources.getString(R.string.sale)
                        saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8f)
                        offLabel.visibility = View.GONE
                    }else{
                        try {
                            val discountValue : Double = product!!.ams_product_discount_percentage!!.toDouble()
                            // Rounds to a whole number before display, e.g. "33.6" becomes "34",
                            // then 34.0, then "34" after removing ".0". The "%.0f" format follows
                            // the default locale.
                            val formattedValue = String.format("%.0f", discountValue)
                            val formattedValueD = formattedValue.toDouble()
                            // replace removes every ".0", not only a trailing one, so the text
                            // relies on the value already being a whole number.
                            saleLabel.text = "${formattedValueD.toString().replace(".0","")}% \n OFF"
                            saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9f)
                            offLabel.visibility =View.VISIBLE
                        } catch (e : Exception) {
                            // an unparsable percentage leaves the label unchanged
                        }
                    }

                }catch (e : Exception){
                    saleLabel.text =resources.getString(R.string.sale)
                    saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8f)
                    offLabel.visibility = View.GONE
                }
                productDiscountPrice!!.visibility = View.VISIBLE
                // OR-ing the flag keeps any existing paint flags; the crossed-out text is the
                // regular price shown next to the sale price.
                productDiscountPrice!!.paintFlags =
                    productDiscountPrice!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                if (!product!!.regularPrice_.isNullOrEmpty()) {
                    productDiscountPrice!!.text =
                        "${Constants.currencySymbol + f.format(
                            (product!!.regularPrice_ ?: "0").toDouble()
                        )}"
                }
                if (!product!!.salePrice_.isNullOrEmpty()) {
                    productPrice!!.text =
                        "${Constants.currencySymbol + f.format(
                            (product!!.salePrice_ ?: "0").toDouble()
                        ).replace(",", ".")}"
                } else {
                    productPrice!!.text = "${Constants.currencySymbol + f.format(
                        (product!!.price_ ?: "0").toDouble()).replace(",",".")
                    }"
                }
            } else {
                saleLabel.visibility = View.GONE
                productDiscountPrice!!.visibility = View.GONE
                // The checks run in order: blank, then zero, then any other price. A non-numeric
                // price throws at toFloat and is not caught.
                if (product?.price_.isNullOrBlank()) {
                    productPrice!!.text = ""
                    productDiscountPrice!!.visibility = View.GONE
                    addToCart.isClickable =false
                } else if (product?.price_?.toFloat() == 0.0f) {
                    // A zero price is written literally as "0.00" rather than through the number
                    // formatter.
                    productPrice!!.text = "${Constants.currencySymbol}" + "0.00"
                    productDiscountPrice!!.visibility = View.GONE
                    addToCart.isClickable =true
                } else if (!product?.price_.isNullOrBlank()) {
                    productPrice!!.text = "${Constants.currencySymbol + f.format(
                        (product!!.price_ ?: "0").toDouble()
                    ).replace(",",".")}"

                    // Clickability here is set after the stock logic above and replaces the state
                    // chosen there.
                    if(product?.stock_status.equals("outofstock")){
                        addToCart.isClickable =false
                        addToCart.setBackgroundColor(resources.getColor(R.color.callClr))
                    }else{
                        addToCart.isClickable =true
                    }
                } else {
                    productPrice!!.text = ""
                    addToCart.isClickable =false

                }
            }
        }

        Log.e("SKU", "${product!!.sku}")
        if (product!!.sku != null && product!!.sku != "") {
            productSku!!.visibility = View.VISIBLE
            productSku!!.text = "SKU: ${product!!.sku!!}"
        }

        // On the first call the button is hidden no matter what the checks above decided; later
        // calls keep their computed visibility.
        if (firstInit) {
            addToCart.visibility = View.GONE
            firstInit = false
        }


        try {
            if(product!!.variation_description!=null && product!!.variation_description!="") {
                webViewvarientDesc!!.visibility = View.VISIBLE
                val webSettingsVar: WebSettings = webViewvarientDesc!!.settings
                webSettingsVar.javaScriptEnabled = true
                webSettingsVar.textSize = WebSettings.TextSize.SMALLER
                // The 5 dp value converted to pixels becomes the body font size in the HTML below.
                val pixelpx = Helper.getPixelsForDp(resources ,5)
                var strHtmlCodeVar =
                   """<html><head><style>@font-face{font-family: Montserrat-Light; src: url('file:///android_asset/fonts/Montserrat-Light.ttf');}a{text-decoration:none !important;color: #192f6b;}iframe{width:100% !important; height:auto;}td{max-width: 100% !important; height:auto;}table{max-width: 100% !important; height:auto;}tbody{max-width: 100% !important; height:auto; }img{max-width:100% !important; height:auto}image{max-width: 100%;height:auto}video{max-width: 100% !important;height:auto;}object{max-width: 100% !important;height:auto;}body{ font-family:Montserrat-Light!important!important;font-weight: Light;color: #192f6b;font-size:${pixelpx}px !important;}ul{padding-left:15px!important}div{max-width: 100%;height: auto;}</style></head><body>${product!!.variation_description}</body></html>"""
                // A null base URL and UTF-8 encoding are passed; the font is referenced by an
                // asset file URL inside the style block.
                webViewvarientDesc!!.loadDataWithBaseURL(null, strHtmlCodeVar, "text/html", "UTF-8", null)
                Log.d("webviewHeight",webViewvarientDesc!!.height.toString())
            }else{
                // Loading an empty document clears any description shown for an earlier variation.
                webViewvarientDesc!!.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        // This runs last, so a blank price hides the button even after the external-product branch
        // showed it.
        if(product?.price_.isNullOrBlank()){
            addToCart.visibility = View.GONE
        }
    }

}
