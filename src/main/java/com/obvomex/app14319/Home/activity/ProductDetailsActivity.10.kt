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

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {

    lateinit var productName: AppTextViewMedium
    private var productSku: AppTextViewMedium? = null
    private var prodReviewCount: AppTextViewRegular? = null
    private var prodRating: RatingBar? = null
    lateinit var addToCart: AppTextViewMedium
    lateinit var productPrice: AppTextViewMedium
    lateinit var productDiscountPrice: AppTextViewMedium
    lateinit var stockStatus: AppTextViewMedium
    lateinit var saleRelate: RelativeLayout
    lateinit var saleLabel: AppTextViewSemiBold
    lateinit var offLabel: AppTextViewSemiBold

    private var priceLay: RelativeLayout? = null
    private var rating_reviewLay: RelativeLayout? = null

    private var webViewvarientDesc:WebView? = null


    private var product: Product? = null
    private var productRating: ReviewsData? = null
    private var isreviewsenable =false
    private var firstInit = true

    private val f: NumberFormat = NumberFormat.getNumberInstance()


    /**
     * Fills the views with the product's basic information
     */
    private fun getProductBasicInfo() {
        try {
            // A null product or rating throws at the !! and is swallowed by the catch, leaving the
            // rating bar in its previous state. A rating of zero or below also leaves the bar
            // untouched.
            if (product?.averageRating?.toFloat()!! <= 0f) {
            } else {
                prodRating!!.visibility = View.VISIBLE
                prodRating!!.rating = product?.averageRating?.toFloat()!!
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            productName.text = Html.fromHtml(
                product!!.name,
                Html.FROM_HTML_MODE_LEGACY
            ).toString()
        } else {
            productName.text = Html.fromHtml(product!!.name).toString()

        }

        priceLay!!.visibility = View.VISIBLE

        rating_reviewLay!!.visibility = View.VISIBLE

        if (product!!.manage_stock == true) {

            // Show stock status

            stockStatus!!.visibility = View.VISIBLE

        } else {

            // Hide stock status
            stockStatus!!.visibility = View.GONE
        }



            // Any status other than the "publish" string blocks purchase, whatever the stock says.
            if (product?.status != getString(R.string.publish)) {

                addToCart.visibility = View.VISIBLE
                addToCart.setText(getString(R.string.product_not_unavailable))
                addToCart.isClickable=false

            } else {
                if (product?.purchasable== true) {
                    if (product?.stock_status ==getString(R.string.in_stock)) {

                        // An empty price makes the product unavailable even though it is in stock
                        // and purchasable. A price that is not numeric throws
                        // NumberFormatException on the next check, and this method does not catch
                        // it.
                        if(product!!.price_=="")
                        {
                            addToCart.visibility = View.VISIBLE
                            addToCart.setText(getString(R.string.product_not_unavailable))
                            addToCart.isClickable=false
                        }
                        else if (product?.price_?.toFloat()==0f){

                            addToCart.setText(getString(R.string.addToCart))
                            addToCart.isClickable=true

                        }else{

                            addToCart.visibility = View.VISIBLE
                            addToCart.setText(getString(R.string.addToCart))
                            addToCart.isClickable=true

                        }

                        stockStatus!!.visibility = View.GONE
                        stockStatus!!.text = getString(R.string.instock)


                        stockStatus!!.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.stock
                            )
                        )
                    } else {

                        // Backorders "notify" and "yes" both keep the button clickable while out
                        // of stock. Only "notify" changes the status text, so with "yes" the stock
                        // label keeps whatever text it had before.
                        if (product?.backorders=="notify") {


                            stockStatus!!.setTextColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.callClr
                                )
                            )

                            addToCart.visibility = View.VISIBLE
                            stockStatus!!.visibility = View.VISIBLE

                            stockStatus!!.setText("Back Order")
                            addToCart.text =getString(R.string.addToCart)

                            addToCart.isClickable=true


                        } else if (product?.backorders=="yes") {

                            stockStatus!!.setTextColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.callClr
                                )
                            )

                            addToCart.visibility = View.VISIBLE
                            stockStatus!!.visibility = View.VISIBLE

                            addToCart.text =getString(R.string.addToCart)

                            addToCart.isClickable=true

                        } else {

                            stockStatus!!.setTextColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.red
                                )
                            )

                            addToCart.visibility = View.VISIBLE
                            stockStatus!!.visibility = View.VISIBLE

                            stockStatus!!.text = getString(R.string.outOfStock)

                            addToCart.text =getString(R.string.outOfStock)

                            // This background colour is never reset in this method, so it stays if
                            // the method runs again for a product that is in stock.
                            addToCart.setBackgroundColor(resources.getColor(R.color.callClr))

                            addToCart.isClickable=false
                        }
                    }
                }
                else {
                    addToCart.visibility = View.VISIBLE
                    addToCart.setText(getString(R.string.unpurchasable))
                    addToCart.isClickable=false

                }
            }


        // External products override the stock-based button state. An empty URL hides the button
        // but still sets its text.
        if (product!!.type == "external") {

            if (product!!.externalUrl == "") {
                addToCart.visibility = View.GONE
                addToCart.setText(product!!.buttonText)
            } else {
                addToCart.isClickable = true
                addToCart.visibility = View.VISIBLE
                addToCart.setText(product!!.buttonText)
            }
        }



        // Set review count
        if (productRating?.total_star_ratings != null) {


            // The review count shows only when the star total is non-zero and reviews are enabled;
            // a null total leaves the view untouched.
            if (productRating?.total_star_ratings == 0) {
                prodReviewCount!!.visibility = View.GONE
            } else {
                if (isreviewsenable) {
                    prodReviewCount!!.text = "${product!!.ratingCount ?: 0} reviews"
                } else {
                    prodReviewCount!!.visibility = View.GONE
                }

            }
        }


        // A null onSale skips the whole price block, so the price views keep their earlier text.
        if (product!!.onSale != null) {
        if (product!!.onSale as Boolean) {

            // to turn on sale label
            saleRelate.visibility = View.VISIBLE
            saleLabel.visibility = View.VISIBLE

            try {
                // A null, "0" or empty percentage shows the plain sale label. Any exception in
                // this block, including a failed parse further down, falls back to the same plain
                // label in the outer catch.
                if (product!!.ams_product_discount_percentage.equals(null) || product!!.ams_product_discount_percentage == "0" || product!!.ams_product_discount_percentage ==""){
                    saleLabel.text = getString(R.string.sale)
                    saleLabel.setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f
                    )
                    offLabel.visibility =View.GONE

                }else{

                    val showDiscount=SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.product_settings?.show_discount_percentage_bool
                    // The percentage is shown only when the selected store's setting equals 1;
                    // null or any other value shows the plain sale label.
                    if (showDiscount!=null && showDiscount ==1){
                        try {
                            val  getAmsDiscountValue =product!!.ams_product_discount_percentage ?: throw NullPointerException()
                            // Rounds to a whole number and then strips ".0", so "12.6" becomes
                            // "13.0" and then "13%" above "OFF". A value that cannot be parsed
                            // makes the inner catch swallow the error, which leaves the label text
                            // and size as they were.
                            val discount = "%.0f".format(getAmsDiscountValue.toDouble()).toDouble()
                            saleLabel.text =discount.toString().replace(".0","") + "%" + " \n " + "OFF"
                            saleLabel.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                9f
                            )
                            offLabel.visibility = View.VISIBLE

                        }catch (e:Exception){

                        }
                    }else{
                        saleLabel.text = getString(R.string.sale)
                        saleLabel.setTextSize(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f
                        )
                        offLabel.visibility =View.GONE

                    }



                }

            }catch (e:Exception){
                saleLabel.text = getString(R.string.sale)
                saleLabel.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f
                )
                offLabel.visibility =View.GONE

            }



            productDiscountPrice.visibility = View.VISIBLE

            // To strike the regular price
            productDiscountPrice.paintFlags =
                productDiscountPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The regular price is formatted with the default-locale NumberFormat, but its commas
            // are not replaced. Sale and plain prices replace "," with ".", so a thousands
            // separator becomes a dot: "1,234.5" is shown as "1.234.5".
            if (!product!!.regularPrice_.isNullOrEmpty()) {
                productDiscountPrice.text = Constants.currencySymbol + f.format(
                    (product!!.regularPrice_
                        ?: "0").toDouble()
                )
            }
            if (!product!!.salePrice_.isNullOrEmpty()) {
                productPrice.text =Constants.currencySymbol + f.format(
                    (product!!.salePrice_?: "0").toDouble()
                ).replace(",", ".")
            } else {

                productPrice.text = Constants.currencySymbol + f.format(
                    (product!!.price_?: "0").toDouble()
                ).replace(",", ".")
            }
        } else {
            saleLabel.visibility = View.GONE
            productDiscountPrice.visibility = View.GONE
            // This blank check repeats at the inner branch, which is reached only when the price
            // is not blank, so the inner blank case never runs there.
            if (product?.price_.isNullOrBlank()) {
                productPrice.text = ""
                productDiscountPrice.visibility = View.GONE
                addToCart.isClickable = false

            } else if (product?.price_?.toFloat() ==0f) {

                // A zero price is shown as fixed text rather than through the formatter.
                productPrice.text = Constants.currencySymbol + "0.00"
                productDiscountPrice.visibility = View.GONE
                addToCart.isClickable = true
            }else   {
                if (product?.price_.isNullOrBlank()) {
                    productPrice.text = ""
                    addToCart.isClickable = false
                } else {
                    productPrice.text = Constants.currencySymbol + f.format(
                        (product!!.price_?: "0").toDouble()
                    ).replace(",", ".")  // Adding currency symbol to Product Price
                    // Compared with the literal "outofstock", whereas the purchasable branch
                    // compares against the in_stock string resource.
                    if (product?.stock_status=="outofstock") {
                        addToCart.isClickable = false
                        addToCart.setBackgroundColor(resources.getColor(R.color.callClr))
                    }else {
                        addToCart.isClickable = true
                    }
                }
            }

        }
        }

        Log.e("SKU" ,product!!.sku.toString())
        if (product!!.sku != null) {
            if (product!!.sku != "") {
                productSku!!.visibility=View.VISIBLE
                productSku!!.text = "SKU: " + product!!.sku
            }
        }
        // Runs only on the first call to this method, after all the branches above, so on that
        // call the add-to-cart button ends up hidden whatever they decided; later calls keep their
        // result.
        if (firstInit) {
            addToCart.visibility = View.GONE
            firstInit = false
        }
        try {

            if(product!!.variation_description!=null)
                if(product!!.variation_description!="")
                {
                    webViewvarientDesc!!.visibility = View.VISIBLE
                    val webSettings: WebSettings = webViewvarientDesc!!.getSettings()
                    // JavaScript is turned on while the product's variation description is put
                    // into the page body as is.
                    webSettings.javaScriptEnabled = true
                    webSettings.textSize = WebSettings.TextSize.SMALLER

                    // The body font size is 5dp converted to pixels and written into the CSS in px
                    // units.
                    val fontSize = Helper.getPixelsForDp(resources, 5)

                    val htmlData =
                        "<html><head><style>@font-face{font-family: Montserrat-Light; src: " +
                                "url('file:///android_asset/fonts/Montserrat-Light.ttf');" +
                                "}" +
                                "a{text-decoration:none " +
                                "!important;color: #192f6b;}" +
                                "iframe{width:100% !important; height:auto;}" +
                                "td{max-width: 100% " +
                                "!important; height:auto;}" +
                                "table{max-width: 100% " +
                                "!important; height:auto;}" +
                                "tbody{max-width: 100% " +
                                "!important; height:auto; }" +
                                "img{max-width:100%" +
                                " !important; height:auto}" +
                                "image{max-width: 100%;height:auto}" +
                                "video{max-width: 100%" +
                                " !important;height:auto;}" +
                                "object{max-width: 100%" +
                                " !important;height:auto;}" +
                                "body{ font-family:Montserrat-Light!important!important;font-weight: Light;color: #192f6b;" +
                                "font-size:" +
                                fontSize +
                                "px " +
                                "!important;}" +
                                "ul{padding-left:15px!important}" +
                                "div{max-width: 100%;" +
                                "height: auto;}</style></head><body>" +
                                product!!.variation_description +
                                "</body></html>"



                    webViewvarientDesc!!.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null)
                    // The height is read right after loading starts, before layout, so it may not
                    // reflect the new content.
                    Log.d("webviewHeight", webViewvarientDesc!!.getHeight().toString());
                }else{
                    // An empty description clears the WebView but leaves it visible if an earlier
                    // call showed it.
                    webViewvarientDesc!!.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);

                }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }


        //call this for to hide the add to cart button when price not properly set from server
        if (product?.price_.isNullOrBlank()  ) {

            addToCart.visibility = View.GONE

        }

    }










}
