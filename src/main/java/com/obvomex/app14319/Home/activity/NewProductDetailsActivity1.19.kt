package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.style.StyleSpan
import android.util.DisplayMetrics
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
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import java.io.Serializable
import java.util.ArrayList
import java.util.Timer
import org.xml.sax.XMLReader

class NewProductDetailsActivity1 : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {
    private var api: API? = null
    private var product: Product? = null
    private var isreviewsenable = false
    lateinit var addToCart: AppTextViewMedium
    private var timer: Timer? = null
    private var webViewDesc: WebView? = null
    private var productReviewAPi = ""
    private val keyParam: String
        private get() = "include"

    private fun loadFullSizeImage() {
    }

    /**
     * Returns the product to the caller with RESULT_OK and finishes, unless a matching cart entry
     * is sold individually, which instead makes the add-to-cart button unclickable. An empty cart
     * always returns the product.
     */
    private fun validateProductFromCart(productlist: ArrayList<Product>) {
        var productFound = false
        var maxStockCheck = false
        if (product?.manage_stock == true) {
            if (productlist.size > 0) {
                for (cartProduct in productlist) {
                    if (cartProduct.id == product?.id) {
                        if (cartProduct.soldIndividually == true) {
                            productFound = true
                            // A sold-individually match skips the stock comparison, so it never
                            // sets maxStockCheck or shows the toast.
                            continue
                        }
                        // When stock is managed, the cart entry's stockQuantity must exceed the
                        // product's before it is returned; equal or lower only shows a toast and
                        // leaves the activity open.
                        if (cartProduct.stockQuantity!! > product?.stockQuantity!!) {
                            maxStockCheck = true
                        } else {
                            Toast.makeText(
                                this@NewProductDetailsActivity1,
                                "Not in stock",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }
                // productFound wins over maxStockCheck when both are set, so the button is
                // disabled rather than the activity closing.
                if (productFound) {
                    addToCart.isClickable = false
                } else if (maxStockCheck) {
                    setResult(
                        RESULT_OK,
                        Intent().putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                    )
                    finish()
                }
            } else {
                setResult(
                    RESULT_OK,
                    Intent().putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                )
                finish()
            }
        } else {
            // Without stock management only the sold-individually flag matters; any other cart
            // list returns the product.
            if (productlist.size > 0) {
                for (cartProduct in productlist) {
                    if (cartProduct.id == product?.id) {
                        if (cartProduct.soldIndividually == true) {
                            productFound = true
                        }
                    }
                }
                if (productFound) {
                    addToCart.isClickable = false
                } else {
                    setResult(
                        RESULT_OK,
                        Intent().putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                    )
                    finish()
                }
            } else {
                setResult(
                    RESULT_OK,
                    Intent().putExtra(ProductsActivity.PRODUCT, product as Serializable?)
                )
                finish()
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Log.e("ERROR", jsonstring)
        jsonstring.equals("No internet connection")

        // A failed rating call still moves on to reviews when reviews are enabled, and a failed
        // review call moves on to related products, so one error does not stop the later requests.
        if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {
            if (isreviewsenable) {
                getAPI_PRODUCT_DETAILS_REVIEWS()
            }
        }
        if (apitype == productReviewAPi) {
            getAPI_PRODUCT_DETAILS_RELATED()
        }
        // Hide the cart button when the store has login/signup disabled
        if ((if (SharedPreference.getInstance()
                .getSelectedStore() != null
        ) SharedPreference.getInstance()
                .getSelectedStore()!!.theme else StoreData().theme) != null &&
            ((((if (SharedPreference.getInstance()
                    .getSelectedStore() != null
            ) SharedPreference.getInstance()
                .getSelectedStore()!!.theme else StoreData().theme) ?: Theme()).app_settings
                ?: AppSettings())
                .general_settings
                ?: GeneralSettings()).disable_login_signup_module == 1
        ) {
            addToCart.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Cancelling and purging the timer stops scheduled tasks from running against a destroyed
        // activity.
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
        }
        try {
            webViewDesc!!.destroy()
            super.onDestroy()
        } catch (e: Exception) {
        }
    }

    inner class UlTagHandler : Html.TagHandler {
        override fun handleTag(
            opening: Boolean,
            tag: String,
            output: Editable,
            xmlReader: XMLReader
        ) {
            StyleSpan(Typeface.BOLD)
            if (tag == "ul" && !opening) {
                output.append("\n")
            }
            if (tag == "li" && opening) {
                // Each opening li adds a newline, a tab and a bullet before the item text; a
                // closing ul adds one newline after the list.
                output.append("<b> \n\t" + "\u2022" + " </b>")
            }
        }
    }

    companion object {
        val VIEW_NAME_HEADER_IMAGE: String? = null
        val VIEW_NAME_HEADER_TITLE: String? = null
        var IMAGE_URL: String? = null
        /**
         * Divides by the density scale relative to DENSITY_DEFAULT (160): at 480 dpi the scale is
         * 3, so 300 px gives 100 dp.
         */
        fun convertPixelsToDp(px: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            return px / (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }
    }
}
