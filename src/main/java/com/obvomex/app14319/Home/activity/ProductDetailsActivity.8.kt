package com.obvomex.app14319.Home.activity

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.obvomex.app14319.CustomViews.ExpandableTextView
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import java.text.NumberFormat

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {

    private var loadingComplete: Boolean = false

    private var product: Product? = null


    private var description: String? = null


    private var request = ""


    private val f = NumberFormat.getNumberInstance()
    private var additional_info_bool: Int? = 0
    private var fadedLayForAdditionalInfo: LinearLayout? = null



    lateinit var additionalInfoTable: LinearLayout
    lateinit var viewProductRow: View
    lateinit var additionalLay: CardView


    private var webViewDesc: WebView? = null
    private var webViewShortDesc: WebView? = null




    private fun showFullDescription() {
        try {

            webViewDesc?.settings?.javaScriptEnabled = true
            webViewDesc?.settings?.domStorageEnabled = true

            webViewDesc?.overScrollMode = View.OVER_SCROLL_NEVER

            val sizeInDp = 3
            val sizeInPixel: Float = Helper.getPixelsForDp(resources, sizeInDp)

            var headTag =
                "<html><head><style>a{text-decoration:none !important;color: #192F6B;}iframe{width:100% !important;}body{ !important;font-size:$sizeInPixel" + "px !important;color: #192F6B;}" +
                        "div{max-width: 100%;height: auto;}" +
                        "</style></head>" +
                        "<body>"

            webViewDesc?.loadData(
                headTag + product!!.description + "</body></html>",
                "text/html",
                "UTF-8"
            )

        } catch (e: Exception) {

        }
    }

    private fun setupWebViewForShort() {
        try {

            webViewShortDesc?.settings?.javaScriptEnabled = true

            webViewShortDesc?.settings?.setTextSize(WebSettings.TextSize.SMALLER)


            val sizeInDp = 6
            val sizeInPixel: Float = Helper.getPixelsForDp(resources, sizeInDp)

            val shortDesc = product!!.shortDescription!!

            // Break "href" attributes so links in the short description are not active
            val desc = shortDesc.replace(Regex("href"), "h")

            var data = "<html><head><style>" +
                    "@font-face{font-family: Montserrat-Light; src: url('file:///android_asset/fonts/Montserrat-Light.ttf');}" +
                    "a{text-decoration:none !important;color: #192f6b;}" +
                    "iframe{width:100% !important;height:auto;}" +
                    "td{max-width: 100% !important; height:auto;}" +
                    "table{max-width: 100% !important; height:auto;}" +
                    "tbody{max-width: 100% !important; height:auto; }" +
                    "img{width:100% !important;height:auto;}" +
                    "image{width:100% !important;height:auto;}" +
                    "video{max-width: 100% !important;height:auto;}" +
                    "object{max-width: 100% !important;height:auto;}" +
                    "body{font-size:" + sizeInPixel + "px !important;" +
                    "font-family:Montserrat-Light !important;font-weight: Light;color: #192f6b;" +
                    "}" +
                    "video{width:100px !important;}" +
                    "ul{padding-left:15px!important}" +
                    "div{max-width: 100%;" +
                    "height: auto;}" +
                    "</style></head>" +
                    "<body>" + desc + "</body></html>"

            webViewShortDesc?.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
        } catch (e: Exception) {
        }
    }

    private fun setupWebView() {
        try {

            webViewDesc?.settings?.javaScriptEnabled = true

            webViewDesc?.settings?.setTextSize(WebSettings.TextSize.SMALLER)

            webViewDesc?.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    loadingComplete = true

                    super.onPageFinished(view, url)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    return true
                }
            }

            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val widthWEBView = displayMetrics.widthPixels / 3 - 10

            var newWidth = widthWEBView

            Log.e("screen width ", newWidth.toString())

            val sizeInDp = 6
            val sizeInPixel: Float = Helper.getPixelsForDp(resources, sizeInDp)

            var desc = product!!.description!!

            // Remove embedded link targets from the description before rendering
            val regexToRemove = returnsubstring(desc)

            for (item in regexToRemove) {
                desc = desc.replace(item, "")
            }

            var data = "<html><head><style>" +
                    "@font-face{font-family: Montserrat-Light; src: url('file:///android_asset/fonts/Montserrat-Light.ttf');}" +
                    ".wp-video-shortcode video{width:${newWidth}px !important;}" +
                    "a{text-decoration:none !important;color: #192f6b;}" +
                    " video{width:${newWidth}px !important;}" +
                    "td{max-width: 100% !important; height:auto;}" +
                    "table{max-width: 100% !important; height:auto;}" +
                    "tbody{max-width: 100% !important; height:auto; }" +
                    "img{max-width:100% !important;height:auto}" +
                    "image{width:100% !important;height:auto}" +
                    "object{max-width:100%;height:auto}" +
                    "iframe{width:100% !important;}" +
                    "object{max-width: 100% !important;height:auto;}" +
                    "body{font-family:Montserrat-Light !important;font-weight: Light;color: #192f6b;font-size:" + sizeInPixel + "px !important;" +
                    "}" +
                    "ul{padding-left:15px!important}" +
                    "div{max-width: 100%;" +
                    "height: auto;}" +
                    "</style></head>" +
                    "<body>" + desc + "</body></html>"


            webViewDesc?.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
        } catch (e: Exception) {

        }
    }

    private fun updateWebView() {

        webViewDesc!!.visibility = View.VISIBLE

    }

    @JavascriptInterface
    fun resize(height: Float) {
        try {
            runOnUiThread(Runnable {
                webViewDesc!!.layoutParams = LinearLayout.LayoutParams(
                    resources.displayMetrics.widthPixels,
                    (height * resources.displayMetrics.density).toInt()
                )
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun addPropertyForAdditionalInfo(
        key: String,
        value: String

    ) {

        val the_bool = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_additional_information_bool!!
        additional_info_bool = the_bool
        Log.e("ShowRelatedBool1", the_bool.toString())



        if (the_bool == 1) {
            additionalLay.visibility = View.VISIBLE
        } else {
            additionalLay.visibility = View.GONE
        }

        fadedLayForAdditionalInfo!!.visibility = View.GONE

        viewProductRow = LayoutInflater.from(this).inflate(R.layout.additional_info_data, null)
        LayoutInflater.from(this).inflate(R.layout.underline, null)


        when (key.toUpperCase()) {
            "NETWORK", "MERCHANT" -> {

            }
            else -> {

                val str = SpannableString(key + ":\n")
                str.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.initialPriceColor
                        )
                    ),
                    0,
                    str.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                viewProductRow.findViewById<ExpandableTextView>(R.id.value).text = str

                val str2 = SpannableString(value)
                str2.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.varientDescClr
                        )
                    ),
                    0,
                    str2.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                viewProductRow.findViewById<ExpandableTextView>(R.id.value).append(
                    Html.fromHtml(
                        str2.toString(),
                        Html.FROM_HTML_MODE_LEGACY
                    ).toString()
                )

                additionalInfoTable.addView(viewProductRow)


            }
        }


    }

}
