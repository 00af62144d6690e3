package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import java.util.ArrayList
import java.util.Timer
import org.xml.sax.XMLReader

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    companion object {
        val VIEW_NAME_HEADER_IMAGE = "imageTransition"
        val VIEW_NAME_HEADER_TITLE = "titleTransition"
        var IMAGE_URL: String = ""

        // Converts a length in pixels to density-independent pixels.
        fun convertPixelsToDp(px: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            val dp = px / (metrics.densityDpi / 160f)
            return dp
        }
    }

    private var product: Product? = null
    private var api: API? = null
    private var webViewDesc: WebView? = null
    private var timer: Timer? = null
    lateinit var addToCart: AppTextViewMedium
    lateinit var context: Context
    private var isreviewsenable: Boolean = false
    private var productReviewAPi: String = ""

    /*
     -  function is used to check product stock quantity with the cart products quantity
    */

    private fun validateProductFromCart(savedCartProductsList: ArrayList<Product>) {
        // With stock management on, the product is returned only when a matching cart entry
        // reports a higher stockQuantity than this product. With no match, or with only the "Not
        // in stock" case, the screen stays open.
        if (product?.manage_stock == true) {
            if (!savedCartProductsList.isEmpty()) {
                var isProductPresent = false
                var isStockBalance = false
                var selectedProduct: Product? = null

                //check product in cart if present then check with stock product quantity
                for (cartProduct in savedCartProductsList) {
                    if (cartProduct.id == product?.id) {
                        // A sold-individually item already in the cart can't gain quantity, so the
                        // add button is disabled instead of the product being returned.
                        if (cartProduct.soldIndividually == true) {
                            // this means we can't increase quantity of this product,so we stay on the same page and show message to user can't increase the quantity
                            isProductPresent = true
                        } else if (cartProduct.stockQuantity!! > product?.stockQuantity!!) {

                            //this means we can increase the quantity stock is less than cart item quantity
                            isStockBalance = true
                        } else {
                            Toast.makeText(context, "Not in stock", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // The flags take the outcome of every matching cart entry, so sold-individually
                // wins even if another match set isStockBalance.
                if (isProductPresent) {
                    addToCart.isClickable = false
                    Toast.makeText(
                        context,
                        getString(R.string.allowed_subs),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (isStockBalance) {
                    selectedProduct = product
                    val intent = Intent()
                    intent.putExtra(ProductsActivity.PRODUCT, selectedProduct)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            } else {
                // An empty cart has nothing to compare against, so the product is returned to the
                // caller as is.
                val intent = Intent()
                intent.putExtra(ProductsActivity.PRODUCT, product)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else {
            // Without stock management only the sold-individually rule can block the product. Any
            // other case returns it.
            if (!savedCartProductsList.isEmpty()) {
                var isProductPresent = false

                //check product in cart if present then check with stock product quantity
                for (cartProduct in savedCartProductsList) {
                    if (cartProduct.id == product?.id) {
                        if (cartProduct.soldIndividually == true) {
                            // this means we can't increase quantity of this product,so we stay on the same page and show message to user can't increase the quantity
                            isProductPresent = true
                        }
                    }
                }

                if (isProductPresent) {
                    addToCart.isClickable = false
                    Toast.makeText(
                        context,
                        getString(R.string.allowed_subs),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val intent = Intent()
                    intent.putExtra(ProductsActivity.PRODUCT, product)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            } else {
                val intent = Intent()
                intent.putExtra(ProductsActivity.PRODUCT, product)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Log.e("ERROR", jsonstring)
        jsonstring.equals("No internet connection")
        // A failed rating call still moves on to reviews when reviews are enabled, and a failed
        // review call moves on to related products. One failure does not stop the loading chain.
        if (apitype == api!!.API_PRODUCT_DETAILS_RATING && isreviewsenable) {
            getAPI_PRODUCT_DETAILS_REVIEWS()
        }
        if (apitype == productReviewAPi) {
            getAPI_PRODUCT_DETAILS_RELATED()
        }
        // Each missing level falls back to a default object and a missing flag counts as 0. Add to
        // cart is hidden only when disable_login_signup_module is exactly 1. With no theme on the
        // selected store this check is skipped.
        if ((SharedPreference.instance.selectedStore ?: StoreData()).theme != null) {
            if (((((SharedPreference.instance.selectedStore ?: StoreData()).theme
                        ?: Theme()).app_settings ?: AppSettings()).general_settings
                    ?: GeneralSettings()).disable_login_signup_module ?: 0 == 1
            ) addToCart.visibility = View.GONE
        }

    }

    override fun onDestroy() {
        // The timer is cancelled and purged before teardown so no scheduled task runs against a
        // destroyed activity.
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
        }
        // The web view is released before super.onDestroy(). Both calls sit inside the same try
        // block.
        try {
            webViewDesc!!.destroy()
            super.onDestroy()
        } catch (e: Exception) {

        }
    }

    /**
     * Name of the query key used with the product request parameters.
     */
    private fun getKeyParam(): String {
        return "include"
    }

    private fun loadFullSizeImage() {
    }

    /**
     * Called by Html.fromHtml for tags it doesn't handle itself, which lets list markup keep its
     * line breaks.
     */
    inner class UlTagHandler : Html.TagHandler {

        override fun handleTag(
            opening: Boolean,
            tag: String,
            output: Editable,
            xmlReader: XMLReader
        ) {
            val boldStyleSpan = StyleSpan(Typeface.BOLD)

            if (tag == "ul" && !opening) {
                // If it's an unordered list (ul), add a newline before closing </ul>.
                output.append("\n")
            }
            // Each opening li starts a new line with a tab and a bullet character, so list items
            // render on separate indented lines.
            if (tag == "li" && opening) {
                output.append("<b> \n\t\u2022 </b>")
            }
        }

    }


}
