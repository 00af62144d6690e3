package com.obvomex.app14319.Home.activity

import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Network.NetworkCall

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var product: Product? = null
    private var loadingComplete = false
    private var webViewHeight = 0f
    private var intentedClass: String = ""
    private var intentedVari: String = ""
    lateinit var viewTreeObserver: ViewTreeObserver
    lateinit var descCnsLay: RelativeLayout
    lateinit var attributeConsLay: CardView
    lateinit var additionalLay: CardView
    internal lateinit var cart: ImageView
    private var webViewDesc: WebView? = null
    private var webViewShortDesc: WebView? = null
    private var expandCollapseFullDesc: AppTextViewMedium? = null
    private var expandCollapseShortDesc: AppTextViewMedium? = null
    private var fullDescConsLay: CardView? = null

    lateinit var productVariationsArrayList: ArrayList<Product>
    lateinit var variableProperties: ArrayList<String>
    fun loadProductProperties() {
        variableProperties = arrayListOf()
        if (product!!.attributes != null && product!!.attributes!!.isNotEmpty() && product!!.type != "simple") {
            slideToRight(attributeConsLay)
            slideToRight(additionalLay)
            val productAttr =
                product!!.attributes!!.filter { r -> r.variation == true }
            val attributes =
                product!!.attributes!!.filter { r -> r.variation == true }
            val newProductAttributeMap = productVariationsArrayList.filter {
                (it.id).toString() == intentedVari
            }
            // When opened from the cart, only the first attribute of the variation whose id
            // matches intentedVari is shown; any failure there is only logged.
            if (intentedClass == "cart") {
                if (newProductAttributeMap.size > 0) try {
                    val name = newProductAttributeMap.first().attributes!![0].name!!
                    val option = newProductAttributeMap.first().attributes!![0].option!!
                    addProperty(name, option)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                for (productAttribute in productAttr) {
                    // Without default attributes every variation attribute shows "Choose an
                    // option"; with defaults, an attribute that has no matching default shows "-".
                    if (product?.defaultAttribute.isNullOrEmpty())
                        addProperty(productAttribute.name!!, "Choose an option")
                    else {
                        val prsadaf =
                            product!!.defaultAttribute!!.filter { it.name == productAttribute.name }
                                .firstOrNull()
                        addProperty(productAttribute.name!!, if (prsadaf == null) "-" else prsadaf.option!!)
                    }
                }
            }
            // This block and the next one are mutually exclusive except when there are no
            // variation attributes, in which case additional info is listed only if defaults
            // exist.
            if (product?.defaultAttribute.isNullOrEmpty() && attributes.isNotEmpty())

                for (attributes in product!!.attributes!!) {
                    if (attributes.visible == true)
                        addPropertyForAdditionalInfo(
                            attributes.name!!,
                            if (attributes.options == null) "" else TextUtils.join(
                                ",",
                                attributes.options!!
                            )
                        )
                }

            if (!product?.defaultAttribute.isNullOrEmpty())
                for (attributes in product!!.attributes!!) {
                    if (attributes.visible == true)
                        addPropertyForAdditionalInfo(
                            attributes.name!!,
                            if (attributes.options == null) "" else TextUtils.join(
                                ",",
                                attributes.options!!
                            )
                        )
                }
        } else if (product!!.attributes != null && !product?.attributes.isNullOrEmpty()) {
            for (attributes in product!!.attributes!!) {
                if (attributes.visible == true)
                    addPropertyForAdditionalInfo(
                        attributes.name!!,
                        if (attributes.options == null) "" else TextUtils.join(
                            ",",
                            attributes.options!!
                        )
                    )
            }
        }
        // variableProperties is reset again at the end, so nothing added during this call is kept
        // afterwards.
        variableProperties = arrayListOf()
    }

    fun loadProductProperties_() {
        variableProperties = arrayListOf()
        if (product!!.attributes != null && product!!.attributes!!.isNotEmpty()) {
            slideToRight(attributeConsLay)
            slideToRight(additionalLay)
            val attributes =
                product!!.attributes!!.filter { r -> r.variation == true }
            for (productAttribute in attributes) {
                val prsadaf =
                    product!!.defaultAttribute!!.filter { it.name == productAttribute.name }.first()
                addProperty(productAttribute.name!!, if (prsadaf == null) "" else prsadaf.option!!)
            }
        }

    }


    private fun addShortDesc() {
        try {
            // An empty or null short description hides the whole short-description section.
            if (product!!.shortDescription == "" || product!!.shortDescription == null) {
                descCnsLay.visibility = View.GONE
                expandCollapseShortDesc!!.visibility = View.GONE
            } else {
                try {
                    descCnsLay.visibility = View.VISIBLE
                    slideToRight(descCnsLay)
                    webViewShortDesc!!.visibility = View.VISIBLE
                } catch (e: Exception) {

                }
                setupWebViewForShort()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addFullDesc() {
        // Only an empty string hides the full description; a null description takes the visible
        // branch.
        if (product!!.description == "") {
            cart.isClickable = true
            fullDescConsLay!!.visibility = View.GONE
            expandCollapseFullDesc!!.visibility = View.GONE
        } else {
            fullDescConsLay!!.visibility = View.VISIBLE
            slideToRight(fullDescConsLay!!)
            try {
                webViewDesc!!.visibility = View.VISIBLE
                // If webViewDesc is null this assignment is skipped, and viewTreeObserver may
                // still be unset when the listener is added below.
                viewTreeObserver = webViewDesc!!.viewTreeObserver
            } catch (e: Exception) {

            }
            // Once the description has loaded and been measured, pin the web view to that height
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    var webViewHeights: Int? = null
                    try {
                        webViewHeights = webViewDesc!!.measuredHeight
                    } catch (e: Exception) {

                    }
                    // If webViewDesc is null the measure fails silently and the !! here throws
                    // inside the pre-draw callback.
                    webViewHeight = webViewHeights!!.toFloat()
                    // The height is only pinned once loadingComplete is set and the measured
                    // height is non-zero; after that the flag is reset so a later load must set it
                    // again before another resize.
                    if (webViewHeights != 0 && loadingComplete) {
                        try {
                            webViewDesc!!.layoutParams = RelativeLayout.LayoutParams(
                                resources.displayMetrics.widthPixels,
                                webViewHeight.toInt()
                            )
                            webViewDesc!!.viewTreeObserver.removeOnPreDrawListener(this)
                            // The cart only becomes clickable after the description height is
                            // fixed, or straight away when there is no description.
                            cart.isClickable = true
                            loadingComplete = false
                        } catch (e: Exception) {

                        }

                    }
                    // Returning false cancels every draw pass while this listener stays
                    // registered, so the description stays undrawn until measuring succeeds and
                    // the listener removes itself.
                    return false
                }
            })
            setupWebView()
        }
        expandCollapseFullDesc!!.setOnClickListener { }
    }

    override fun onStop() {
        try {
            webViewDesc!!.onPause()
            // super.onStop() runs after webViewDesc.onPause(), so if webViewDesc is null the
            // superclass call is skipped as well.
            super.onStop()
        } catch (e: Exception) {
        }
    }


    override fun onPause() {
        try {
            // Likewise, super.onPause() is skipped whenever pausing webViewDesc throws.
            webViewDesc!!.onPause()
            super.onPause()
        } catch (e: Exception) {

        }

    }


}
