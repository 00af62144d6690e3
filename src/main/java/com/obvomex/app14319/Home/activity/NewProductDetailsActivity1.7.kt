package com.obvomex.app14319.Home.activity

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.ExpandableTextView
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import java.text.NumberFormat

class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var additionalInfoTable: LinearLayout
    lateinit var additionalLay: CardView
    internal lateinit var cart: ImageView
    private var product: Product? = null
    lateinit var viewTreeObserver: ViewTreeObserver
    private val f = NumberFormat.getNumberInstance()
    private var additional_info_bool: Int? = 0
    private var webViewDesc: WebView? = null
    lateinit var viewProductRow: View
    private var description: String? = null
    private var webViewShortDesc: WebView? = null
    private var expandCollapseFullDesc: AppTextViewMedium? = null
    private var request = ""
    private var webViewHeight: Float = 0.0f
    private var fadedLayForAdditionalInfo: LinearLayout? = null
    private var loadingComplete = false
    private var fullDescConsLay: CardView? = null

    private fun addFullDesc() {
        // An empty description hides the section and frees the cart at once; otherwise the cart
        // becomes clickable only once the pre-draw listener has sized the web view.
        if (product!!.description == "") {
            cart.isClickable = true
            fullDescConsLay!!.visibility = View.GONE
            expandCollapseFullDesc!!.visibility = View.GONE
        } else {
            fullDescConsLay!!.visibility = View.VISIBLE
            slideToRight(fullDescConsLay!!)
            try {
                webViewDesc!!.visibility = View.VISIBLE
                viewTreeObserver = webViewDesc!!.viewTreeObserver
            } catch (e: Exception) {
            }
            // viewTreeObserver is lateinit; if the try above failed before assigning it, this line
            // throws.
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    var measuredHeight: Int? = null
                    try {
                        measuredHeight = webViewDesc?.measuredHeight
                    } catch (e: Exception) {
                    }
                    // If the catch above swallowed a failure, measuredHeight is still null and
                    // this throws inside the draw pass.
                    webViewHeight = measuredHeight!!.toFloat()
                    // Once the page has loaded, fix the web view to its measured height
                    if (measuredHeight != 0 && loadingComplete) {
                        try {
                            // The height is fixed to the measured value at that moment, so content
                            // that grows later is clipped.
                            webViewDesc?.layoutParams = RelativeLayout.LayoutParams(
                                resources.displayMetrics.widthPixels,
                                webViewHeight.toInt()
                            )
                            webViewDesc!!.viewTreeObserver
                                .removeOnPreDrawListener(this)

                            cart.isClickable = true
                            // Resetting the flag means a later page load must finish again before
                            // the height is fixed anew.
                            loadingComplete = false
                        } catch (e: Exception) {
                        }


                    }
                    // Returning false cancels every draw while the listener is attached, so the
                    // view stays undrawn until loading completes with a nonzero height and the
                    // listener is removed.
                    return false
                }


            })

            // The listener is attached before loading starts so that the first draw after
            // onPageFinished can be caught.
            setupWebView()
        }
        expandCollapseFullDesc!!.setOnClickListener { }

    }

    override fun onStop() {
        try {
            // If webViewDesc is null the exception skips super.onStop as well, since both share
            // one try.
            webViewDesc!!.onPause()
            super.onStop()
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        try {
            // As in onStop, a failure here also skips super.onPause.
            webViewDesc!!.onPause()
            super.onPause()
        } catch (e: Exception) {
        }
    }

    private fun showFullDescription() {
        try {
            webViewDesc?.settings?.javaScriptEnabled = true
            webViewDesc?.settings?.domStorageEnabled = true
            webViewDesc?.setOverScrollMode(WebView.OVER_SCROLL_NEVER)
            val newPX: Float = Helper.getPixelsForDp(resources, 3)
            val html = "<html><head><style>a{text-decoration:none !important;color: #192F6B;}" +
                    "iframe{width:100% !important;}" +
                    "body{ !important;font-size:" + newPX + "px !important;color: #192F6B;}" +
                    "div{max-width: 100%;height: auto;}" +
                    "</style></head><body>" + product!!.description + "</body></html>"

            // Plain loadData is used here, so the asset font used by the other two builders is not
            // referenced.
            webViewDesc?.loadData(html, "text/html", "UTF-8")
        } catch (e: Exception) {
        }


    }

    private fun setupWebViewForShort() {
        try {
            webViewShortDesc?.settings?.javaScriptEnabled = true
            webViewShortDesc?.settings?.textSize = WebSettings.TextSize.SMALLER;
            val newPX: Float = Helper.getPixelsForDp(resources, 6)
            val html = "<html><head><style>@font-face{font-family: Montserrat-Light; " +
                    "src: url('file:///android_asset/fonts/Montserrat-Light.ttf');}" +
                    "a{text-decoration:none !important;color: #192f6b;}" +
                    "iframe{width:100% !important;height:auto;}" +
                    "td{max-width: 100% !important; height:auto;}" +
                    "table{max-width: 100% !important; height:auto;}" +

                    "tbody{max-width: 100% !important; height:auto; }" +
                    "img{width:100% !important;height:auto;}" +
                    "image{width:100% !important;height:auto;}" +
                    "video{max-width: 100% !important;height:auto;}" +

                    "object{max-width: 100% !important;height:auto;}" +
                    "body{font-size:" + newPX + "px !important;" +
                    "font-family:Montserrat-Light !important;" +
                    "font-weight: Light;" +
                    "color: #192f6b;}" +
                    "video{width:100px !important;}" +
                    "ul{padding-left:15px!important}" +
                    "div{max-width: 100%;height: auto;}" +
                    "</style></head><body>" + product!!.shortDescription!!.replace(
                Regex("href"),
                "h"
            ) + "</body></html>"
            webViewShortDesc?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        } catch (e: Exception) {
        }

    }


    private fun setupWebView() {
        try {
            webViewDesc?.settings?.javaScriptEnabled = true
            webViewDesc?.settings?.textSize = WebSettings.TextSize.SMALLER;
            webViewDesc?.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    loadingComplete = true
                    super.onPageFinished(view, url)

                }

                // Returning true keeps every link inside the description from opening any page.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {

                    return true
                }
            }
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // A third of the screen width minus 10 px, used as the video width; on a 1080 px wide
            // screen this gives 350.
            val width = displayMetrics.widthPixels / 3 - 10
            Log.e("screen width ", width.toString())
            val newPX: Float = Helper.getPixelsForDp(resources, 6)

            // Throws if description is null; the exception is swallowed by the surrounding catch
            // and nothing is loaded.
            var replacedString: String = product!!.description!!

            // Strip the bracketed shortcodes from the description
            for (i in returnsubstring(replacedString)) {
                replacedString = replacedString.replace(i, "");
            }


            val html = "<html><head><style>@font-face{font-family: Montserrat-Light; " +
                    "src: url('file:///android_asset/fonts/Montserrat-Light.ttf');}" +
                    ".wp-video-shortcode video{width:" + width + "px !important;}" +
                    "a{text-decoration:none !important;color: #192f6b;}" +
                    " video{width:" + width + "px !important;}" +
                    "td{max-width: 100% !important; height:auto;}" +
                    "table{max-width: 100% !important; height:auto;}" +
                    "tbody{max-width: 100% !important; height:auto; }" +
                    "img{max-width:100% !important;height:auto}" +
                    "image{width:100% !important;height:auto}" +
                    "object{max-width:100%;height:auto}" +
                    "iframe{width:100% !important;}" +
                    "object{max-width: 100% !important;height:auto;}" +
                    "body{font-family:Montserrat-Light !important;font-weight: Light;" +
                    "color: #192f6b;" + "font-size:" + newPX + "px !important;}" +
                    "ul{padding-left:15px!important}" +
                    "div{max-width: 100%;height: auto;}" +
                    "</style></head><body>" + replacedString + "</body></html>"


            webViewDesc?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        } catch (e: Exception) {
        }

    }

    private fun updateWebView() {
        webViewDesc!!.visibility = View.VISIBLE
    }

    /**
     * Called from page JavaScript on a binder thread, hence the hop to the UI thread; the height
     * arrives in CSS pixels and is scaled by density, so 200 at density 2.5 becomes 500 px.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        try {
            runOnUiThread(object : Runnable {
                override fun run() {
                    // LinearLayout params are set here, while the pre-draw path uses
                    // RelativeLayout params for the same view; the type must match the web view's
                    // actual parent.
                    webViewDesc!!.layoutParams = LinearLayout.LayoutParams(
                        resources.displayMetrics.widthPixels,
                        ((height) * resources.displayMetrics.density).toInt()
                    );
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun addPropertyForAdditionalInfo(key: String, value: String) {
        // The !! throws when any link in the settings chain is null, so the null branch further
        // down can never be reached.
        additional_info_bool = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_additional_information_bool!!
        Log.e("ShowRelatedBool1", additional_info_bool.toString());
        // Only the value 1 shows the additional-info card; any other number hides it.
        if (additional_info_bool != null && additional_info_bool?.equals(1) == true) {
            additionalLay.visibility = View.VISIBLE
        } else if (additional_info_bool != null) {
            additionalLay.visibility = View.GONE
        } else {
            additionalLay.visibility = View.VISIBLE
        }
        fadedLayForAdditionalInfo!!.visibility = View.GONE
        // A fresh row is inflated on every call so each key/value pair gets its own view in the
        // table.
        viewProductRow = LayoutInflater.from(this)
            .inflate(R.layout.additional_info_data, null)

        LayoutInflater.from(this)
            .inflate(R.layout.underline, null)

        // Rows for keys NETWORK and MERCHANT, in any case, are inflated but never added.
        when (key.toUpperCase()) {
            "NETWORK" -> {
            }
            "MERCHANT" -> {
            }
            else -> {
                // The key and the value are written into the same value view: the key in one
                // colour, then the value appended below.
                val text = SpannableString("$key:\n")
                val color = applicationContext.let { ContextCompat.getColor(it, R.color.initialPriceColor) }
                text.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                viewProductRow.findViewById<ExpandableTextView>(R.id.value)
                    .setText(text)



                val text1 = SpannableString(value)
                val color1 =
                        applicationContext.let {
                            ContextCompat.getColor(
                                it,
                                R.color.varientDescClr
                            )
                        }

                text1.setSpan(
                    ForegroundColorSpan(color1),
                    0,
                    text1.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                viewProductRow.findViewById<ExpandableTextView>(R.id.value)
                    .append((Html.fromHtml(text1.toString(), Html.FROM_HTML_MODE_LEGACY)).toString())
                additionalInfoTable.addView(viewProductRow)
            }
        }


    }


}
