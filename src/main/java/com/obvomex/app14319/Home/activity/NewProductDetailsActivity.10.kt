package com.obvomex.app14319.Home.activity

import android.os.Build
import android.text.Html
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.FrequentProdListAdapter
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.constants.Constants
import java.text.NumberFormat

/**
 * Product detail screen. Holds the product, its rating data and the frequently-bought-together
 * running total shown under that section.
 */
class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var prodRating: RatingBar? = null
    private var product: Product? = null
    private var productRating: ReviewsData? = null
    private var stockStatus: TextView? = null
    private var ll_stockstatus: RelativeLayout? = null
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    lateinit var frequentProdListAdapter: FrequentProdListAdapter
    /**
     * Base amount that showRemovedFreq adds a removed item's price to. It starts at 0.0f and is
     * not changed by any shown code.
     */
    private var totalAmount = 0.0f
    private var totalAmountForFrequentSection = 0.0
    private var btn_addtoCart: Button? = null
    /**
     * Uses the default locale's grouping and decimal marks, so 1234.5 is shown as "1,234.5" in an
     * English locale.
     */
    private val f = NumberFormat.getNumberInstance()

    private var webViewvarientDesc: WebView?=null

    // Sets the rating, stock status, cart button state and variation description for the product.
    private fun getProductBasicInfo() {
        try {
            // A missing rating or one that cannot be parsed throws, and the catch below skips only
            // the rating. The bar stays visible either way, and a rating of zero or less leaves
            // the bar's current value unchanged.
            if (product?.averageRating!!.toFloat() <= 0) {
                prodRating!!.visibility = View.VISIBLE
            } else {
                prodRating!!.visibility = View.VISIBLE
                prodRating!!.rating = product?.averageRating!!.toFloat()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Html.fromHtml(String) is deprecated from API 24, so the flag form is used there. The
        // decoded name is not stored or shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(product!!.name, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(product!!.name).toString()
        }

        if (product!!.manage_stock == true) {
            stockStatus!!.visibility = View.VISIBLE
            ll_stockstatus!!.visibility = View.VISIBLE
        } else {
            stockStatus!!.visibility = View.GONE
            ll_stockstatus!!.visibility = View.GONE
        }


        // The checks run in priority order: unpublished, then not purchasable, then in stock, then
        // backorder. Each earlier state overrides later ones and disables clicks on the button.
        if (product?.status.equals("publish") == false) {
            btn_addtoCart!!.visibility = View.VISIBLE
            btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
            btn_addtoCart?.isClickable = false

        }else if (product?.purchasable != true) {
            btn_addtoCart!!.visibility = View.VISIBLE
            btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
            btn_addtoCart?.isClickable = false

        }else if (product?.stock_status.equals("instock")) {
            // An empty price string is tested before toFloat(), which would throw
            // NumberFormatException on "".
            if(product!!.price_.equals("")){
                btn_addtoCart!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = getString(R.string.product_not_unavailable)
                btn_addtoCart?.isClickable = false
            }else if(product?.price_!=null&&product?.price_?.toFloat()==0.0f){
                btn_addtoCart!!.text = getString(R.string.add_to_cart)
                btn_addtoCart?.isClickable = true

            }else{
                btn_addtoCart!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = getString(R.string.add_to_cart)
                btn_addtoCart?.isClickable = true
            }
            // This runs after every price branch, so an in-stock product always ends with the "add
            // to cart" label and a hidden stock text.
            stockStatus!!.visibility = View.GONE
            stockStatus!!.text = getString(R.string.instock)
            stockStatus!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.stock))
            btn_addtoCart!!.text = getString(R.string.add_to_cart)
        } else {
            // Status is not "instock" here, so the backorders setting decides between the
            // backorder label and the out-of-stock label.
            if (product?.backorders.equals("notify")) {
                stockStatus!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.callClr
                    )
                )
                stockStatus!!.visibility = View.VISIBLE
                stockStatus!!.text = getString(R.string.back_order)
                ll_stockstatus!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = getString(R.string.add_to_cart)
                ll_stockstatus!!.background = resources.getDrawable(R.drawable.n_rectangle)
            } else if (product?.backorders.equals("yes")) {
                stockStatus!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.callClr
                    )
                )
                stockStatus!!.visibility = View.VISIBLE
                ll_stockstatus!!.visibility = View.VISIBLE
                ll_stockstatus!!.background = resources.getDrawable(R.drawable.n_rectangle)
                stockStatus!!.text = "Back Order"
                btn_addtoCart!!.text = getString(R.string.add_to_cart)
                btn_addtoCart!!.setBackgroundColor(resources.getColor(R.color.callClr))
            } else {
                stockStatus!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.red
                    )
                )
                stockStatus!!.visibility = View.VISIBLE
                stockStatus!!.text = getString(R.string.outOfStock)
                ll_stockstatus!!.background = resources.getDrawable(R.drawable.r_rectangle)
                btn_addtoCart!!.text = getString(R.string.outOfStock)
                btn_addtoCart!!.setBackgroundColor(resources.getColor(R.color.callClr))
            }

        }
        // External products override the label set above with the product's own button text. The
        // button is hidden when no external URL is set.
        if (product!!.type.equals("external")) {
            if (product!!.externalUrl.equals("")) {
                btn_addtoCart!!.visibility = View.GONE
                btn_addtoCart!!.text = product!!.buttonText
            } else {
                btn_addtoCart!!.isClickable = true
                btn_addtoCart!!.visibility = View.VISIBLE
                btn_addtoCart!!.text = product!!.buttonText
            }
        }

        // A null star count gives 0 reviews, and a non-null one is converted with toInt().
        val totalReviews = if (productRating?.total_star_ratings != null) {
            productRating!!.total_star_ratings?.toInt()
        } else {
            0
        }
        try{
            // The description is wrapped in a full HTML page whose CSS caps media and tables at
            // 100% width, so wide content cannot overflow the WebView.
            if (product!!.variation_description!=null&&product!!.variation_description!=""){
                webViewvarientDesc!!.visibility= View.VISIBLE
                val settings: WebSettings = webViewvarientDesc!!.settings
                webViewvarientDesc!!.getSettings().setJavaScriptEnabled(true)
                settings.setTextSize(WebSettings.TextSize.SMALLER)



                // Body font size is 7dp converted to pixels for this screen's density. At density
                // 3.0 it is 21px.
                val cartItemPrice2 = Helper.getPixelsForDp(
                   resources,7)

                var loadingText=""
                loadingText="<html><head>"+"<style>"+"@font-face{font-family: Poppins-Light; src: url('file:///android_asset/fonts/Poppins-Light.ttf');}"+"a{text-decoration:none !important;color: #192f6b;}"+"iframe{width:100% !important; height:auto;}"+"td{max-width: 100% !important; height:auto;}"+"table{max-width: 100% !important; height:auto;}tbody{max-width: 100% !important; height:auto; }"+"img{max-width:100% !important; height:auto}"+"image{max-width: 100%;height:auto}"+"video{max-width: 100% !important;height:auto;}"+"object{max-width: 100% !important;height:auto;}"+"body{ font-family:Poppins-Light!important!important;font-weight: Light;" +
                        "color: #333333;font-size:"+cartItemPrice2+"px !important;}ul{padding-left:15px!important}div{max-width: 100%;height: auto;}"+"</style>"+"</head>" +
                        "<body>"+ product!!.variation_description+"</body></html>"

                webViewvarientDesc!!.loadDataWithBaseURL(null,loadingText,"text/html","UTF-8",null)
                // Logged before layout of the new content has run, so this shows the height from
                // the previous layout pass.
                Log.d("webviewHeight", webViewvarientDesc!!.height.toString())


            }else if (product!!.variation_description!=null){
                // A non-null empty description clears any earlier content. A null description
                // leaves the WebView untouched.
                webViewvarientDesc!!.loadDataWithBaseURL(null,"","text/html","UTF-8",null)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }


        (if (product!=null)
            product!!.price_
        else
            null)?.let {
            it.isBlank()

        }

    }

    private fun addFreqToCart(){
        val frequentlyBoughtProducts= frequentProdListAdapter.frequently_bought_togetherList

        // Attaches the adapter's current selection to the product before proceedToCart reads it.
        product!!.frequently_bought_together=frequentlyBoughtProducts

        proceedToCart()
    }

    fun showTotalFrequent(total:Double) {
        // Total is the product price plus the selected items' sum. A price of "10" with total 5.5
        // gives 15.5. A null price throws, and an unparsable one throws NumberFormatException.
        totalAmountForFrequentSection =product!!.price_!!.toFloat()+total
        frequentlyBoughtTotalPrice!!.text =
            Constants.currencySymbol+""+f.format(totalAmountForFrequentSection)
    }

    fun showRemovedFreq(itemPriceRemoved:Double){
        // Starts from totalAmount, not from the current section total, so the result is
        // totalAmount plus the given price.
        totalAmountForFrequentSection =totalAmount+itemPriceRemoved
        frequentlyBoughtTotalPrice!!.text =
            Constants.currencySymbol+""+f.format(totalAmountForFrequentSection)

    }
}
