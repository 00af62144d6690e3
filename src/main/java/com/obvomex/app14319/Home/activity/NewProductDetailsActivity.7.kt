package com.obvomex.app14319.Home.activity

import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall

/*
 * Product details screen: loads the product's properties and builds the short and full description views.
 */
class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var descCnsLay: RelativeLayout
    private var description: String? = null
    private var expandCollapseFullDesc: AppTextViewMedium? = null
    private var expandCollapseShortDesc: AppTextViewMedium? = null
    private var loadingComplete: Boolean = false
    private var product: Product? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    private var text_desc: TextView? = null
    lateinit var variableProperties: ArrayList<String>
    var viewTreeObserver: ViewTreeObserver? = null
    var webViewDesc: WebView? = null
    private var webViewHeight: Float = 0f
    private var webViewShortDesc: WebView? = null
    private var intentedClass: String? = ""
    private var intentedVari: String? = ""

    fun loadProductProperties() {
        variableProperties = ArrayList()
        if (product!!.attributes != null && !product!!.attributes!!.isNullOrEmpty()) {
            val tempAttributes = product!!.attributes!!.filter {
                it.variation == true
            }
            if (product!!.type != "simple") {
                val variations = product!!.attributes!!.filter {
                    it.variation == true
                }

                val selectedVariation = productVariationsArrayList.filter {
                    // Matches by comparing the id as text with intentedVari, which holds an id
                    // string passed in.
                    it.id.toString() == intentedVari
                }
                // Opened from the cart: show the chosen variation's attribute
                if (intentedClass.equals("cart")) {
                    if (selectedVariation.isNotEmpty()) {
                        try {
                            // Only the first attribute of the chosen variation is shown; a missing
                            // name, option or list throws and is caught below, so nothing is
                            // added.
                            addProperty(
                                selectedVariation.first().attributes!![0].name!!,
                                selectedVariation.first().attributes!![0].option!!
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // Each variation attribute gets one row: its default option, "-" when defaults
                    // exist but none matches its name, or the "choose an option" prompt when there
                    // are no defaults.
                    for (tempAttribute in tempAttributes) {
                        if (!product?.defaultAttribute.isNullOrEmpty()) {
                            val defaultAttribute = product!!.defaultAttribute!!.filter {
                                it.name == tempAttribute.name
                            }.run {
                                // The same filter runs twice: the first time only decides whether
                                // a match exists, the second takes the first match; with no match
                                // the value shown is "-".
                                if (size > 0) product!!.defaultAttribute!!.filter {
                                    it.name == tempAttribute.name
                                }.first() else null
                            }
                            addProperty(
                                tempAttribute.name!!,
                                if (defaultAttribute == null) "-" else defaultAttribute.option!!
                            )
                        } else {
                            addProperty(
                                tempAttribute.name!!,
                                getString(R.string.choose_an_option)
                            )
                        }
                    }
                }
                // Without a default attribute, the additional info lists every visible attribute
                // only when at least one attribute is used for variations.
                if (product?.defaultAttribute.isNullOrEmpty() && variations.isNotEmpty()) {
                    for (attribute in product!!.attributes!!) {
                        if (attribute.visible == true)
                            addPropertyForAdditionalInfo(
                                attribute.name!!,
                                if (attribute.options == null) "" else TextUtils.join(
                                    ",",
                                    attribute.options!!
                                )
                            )
                    }
                }

                // With default attributes present, every visible attribute is listed whatever the
                // variation flags.
                if (!product?.defaultAttribute.isNullOrEmpty()) {
                    for (attribute in product!!.attributes!!) {
                        if (attribute.visible == true)
                            addPropertyForAdditionalInfo(
                                attribute.name!!,
                                if (attribute.options == null) "" else TextUtils.join(
                                    ",",
                                    attribute.options!!
                                )
                            )
                    }
                }
            } else {

                // Simple products list every visible attribute without looking at variations.
                if (!product?.attributes.isNullOrEmpty()) {
                    for (attribute in product!!.attributes!!) {
                        if (attribute.visible == true)
                            addPropertyForAdditionalInfo(
                                attribute.name!!,
                                if (attribute.options == null) "" else TextUtils.join(
                                    ",",
                                    attribute.options!!
                                )
                            )
                    }
                }

            }
        }
        // The list is replaced with a new empty one after all properties are added, so callers
        // never see the entries gathered above in this field.
        variableProperties = ArrayList()
    }

    private fun addShortDesc() {
        try {
            // A null or empty short description hides the description container and its
            // expand/collapse control.
            if (product!!.shortDescription != "" && product!!.shortDescription != null) {
                try {
                    descCnsLay.visibility = View.VISIBLE
                    slideToRight(descCnsLay)
                    webViewShortDesc!!.visibility = View.VISIBLE
                } catch (e: Exception) {
                }
                // Runs even when showing the container failed, since that try block swallows its
                // exception.
                setupWebViewForShort()
            } else {
                descCnsLay.visibility = View.GONE
                expandCollapseShortDesc!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addFullDesc() {
        if (product!!.description != "") {
            try {
                webViewDesc!!.visibility = View.VISIBLE
                text_desc!!.visibility = View.VISIBLE
                text_desc!!.setText(R.string.description)
                viewTreeObserver = webViewDesc!!.viewTreeObserver

            } catch (e: Exception) {
            }
            // Throws if viewTreeObserver is still null because the lookup above failed before
            // assigning it.
            viewTreeObserver!!.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    var measuredHeight: Int? = null
                    try {
                        measuredHeight = webViewDesc!!.measuredHeight
                    } catch (e: Exception) {
                    }
                    // If the measurement threw, measuredHeight is still null and this line throws,
                    // escaping the try above.
                    webViewHeight = measuredHeight!!.toFloat()
                    if (measuredHeight.toInt() != 0) {
                        if (loadingComplete) {
                            try {
                                // Pins the WebView to the full screen width and to the height
                                // measured in this pass, e.g. 1080 x 640 px, so later layout
                                // passes keep that size.
                                webViewDesc!!.layoutParams = RelativeLayout.LayoutParams(
                                    resources.displayMetrics.widthPixels,
                                    webViewHeight.toInt()
                                )
                                webViewDesc!!.viewTreeObserver.removeOnPreDrawListener(this)
                            } catch (e: Exception) {
                            }
                        }
                    }
                    // Returning false cancels the current draw pass, so the description WebView
                    // does not draw while this listener is attached; the listener removes itself
                    // only once the measured height is non-zero and loadingComplete is true.
                    return false
                }
            })
            setupWebView()
        }
        // The expand/collapse control for the full description gets an empty click handler, so
        // tapping it does nothing.
        expandCollapseFullDesc!!.setOnClickListener { }
    }

    private fun setupWebViewForShort() {
        try {
            webViewShortDesc!!.settings.javaScriptEnabled = true
            webViewShortDesc!!.settings.textSize = WebSettings.TextSize.SMALLER
            // Body font size is 7 dp converted to pixels for this screen, written into the CSS as
            // px.
            val finalTextSize = Helper.getPixelsForDp(resources, 7)

            // Links are disabled by breaking their href attributes
            val css =
                "<html><head><style>@font-face{font-family: Poppins-Light; src: url('file:///android_asset/fonts/Poppins-Light.ttf');}" +
                        "a{text-decoration:none !important;color: #192f6b;}iframe{width:100% !important;height:auto;}td{max-width: 100% !important; height:auto;}" +
                        "table{max-width: 100% !important; height:auto;}tbody{max-width: 100% !important; height:auto; }" +
                        "img{width:100% !important;height:auto;}image{width:100% !important;height:auto;}" +
                        "video{max-width: 100% !important;height:auto;}object{max-width: 100% !important;height:auto;}" +
                        "body{font-size:" + finalTextSize + "px !important;font-family:Poppins-Light !important;font-weight: Light;color: #333333;}" +
                        "video{width:100px !important;}ul{padding-left:15px!important}div{max-width: 100%;height: auto;}" +
                        "</style></head><body>" + product!!.shortDescription!!.replace(
                    Regex("href"),
                    "h"
                ) + "</body></html>"
            // A null base URL with UTF-8 data; the font is loaded by an absolute android_asset
            // URL, so it does not depend on the base URL.
            webViewShortDesc!!.loadDataWithBaseURL(null, css, "text/html", "UTF-8", null)
        } catch (e: Exception) {
        }
        // Runs even if the short description failed to load, since the exception above is
        // swallowed.
        setupWebView()
    }
}
