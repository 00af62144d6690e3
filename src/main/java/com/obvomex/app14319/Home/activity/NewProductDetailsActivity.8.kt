package com.obvomex.app14319.Home.activity

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference

class NewProductDetailsActivity : AppCompatActivity(),
    NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var product: Product? = null
    private var text_additional: TextView? = null
    private var text_desc: TextView? = null
    private var ll_firstAdditional: LinearLayout? = null
    private var ll_firstAdditionals:LinearLayout? = null
    private var description: String? = null
    private var webViewDesc: WebView? = null
    private var request: String = ""
    private var loadingComplete: Boolean = false
    private var additional_info_bool: Int? = 0

    lateinit var viewProductRow1: View


    private fun setupWebView() {
        try {
            webViewDesc!!.settings.javaScriptEnabled = true
            webViewDesc!!.settings.textSize = WebSettings.TextSize.SMALLER
            webViewDesc!!.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // Set only once the HTML below has finished rendering; it stays false while
                    // loading or if the load never completes.
                    loadingComplete = true
                    super.onPageFinished(view, url)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    // Returning true keeps every link tap inside the description from navigating,
                    // so the page shown is always the one built here.
                    return true
                }
            }
            var displaymetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displaymetrics)
            var screenwidth: Int = displaymetrics.widthPixels
            // Videos get a third of the screen width minus 10 pixels, e.g. a 1080 px wide screen
            // gives 1080 / 3 - 10 = 350 px.
            screenwidth = screenwidth / 3 - 10

            Log.e("screen width ", screenwidth.toString())
            var fontSize = Helper.getPixelsForDp(resources, 7)

            var bodydata = product!!.description

            // Each match returned here is stripped from the description before it is wrapped in
            // HTML, so removed fragments never reach the WebView.
            var regex_str = returnsubstring(bodydata!!)
            for (s in regex_str) {
                bodydata = bodydata!!.replace(s, "")
            }

            val html =
                "<html><head><style>@font-face{font-family:Poppins-Light; src: url('file:///android_asset/fonts/Poppins-Light.ttf');}.wp-video-shortcode video{width:" + screenwidth + "px !important;}" +
                        "a{text-decoration:none !important;color: #192f6b;} " +
                        "video{width:" + screenwidth + "px !important;}" +
                        "td{max-width: 100% !important; height:auto;}" +
                        "table{max-width: 100% !important; height:auto;}" +
                        "tbody{max-width: 100% !important; height:auto; }" +
                        "img{max-width:100% !important;height:auto}" +
                        "image{width:100% !important;height:auto}" +
                        "object{max-width:100%;height:auto}" +
                        "iframe{width:100% !important;}" +
                        "object{max-width: 100% !important;height:auto;}" +
                        "body{font-family:Poppins-Light !important;font-weight: Light;color: #333333;font-size:" + fontSize + "px !important;}" +
                        "ul{padding-left:15px!important}" +
                        "div{max-width: 100%;height: auto;}" +
                        "</style></head><body>" + bodydata + "</body></html>"

            // A null base URL leaves relative links and images in the description without a base
            // to resolve against.
            webViewDesc!!.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)


            // The check runs on the stripped text, so a description made only of removed fragments
            // also hides the whole description section.
            if (bodydata == "") {
                text_desc!!.visibility = View.GONE
                ll_firstAdditional!!.visibility = View.GONE
                ll_firstAdditionals!!.visibility = View.GONE
                webViewDesc!!.visibility = View.GONE
            } else {
                text_desc!!.visibility = View.VISIBLE
                webViewDesc!!.visibility = View.VISIBLE
                ll_firstAdditional!!.visibility = View.VISIBLE
                ll_firstAdditionals!!.visibility = View.VISIBLE
                text_desc!!.setText(R.string.description)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs whether or not the description loaded, so basic product info never depends on the
        // WebView step.
        getProductBasicInfo()
    }

    private var additionalInfoTable: LinearLayout? = null

        private fun addPropertyForAdditionalInfo(key: String, value: String) {
        // The non-null assertion throws if any link in the store settings chain is null, so this
        // setting must be loaded before rows are added.
        additional_info_bool =
            SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_additional_information_bool!!
        Log.e("ShowRelatedBool1", additional_info_bool.toString())


        // Only a value of exactly 1 shows the heading; any other number hides it.
        if (additional_info_bool != 1 && additional_info_bool != null) {
            text_additional!!.visibility = View.GONE
            ll_firstAdditional!!.visibility = View.GONE
        } else {
            text_additional!!.visibility = View.VISIBLE
            text_additional!!.setText(R.string.addTxt)
        }

        // A fresh row view is inflated on every call, so each key and value pair gets its own row
        // in the table.
        viewProductRow1 = LayoutInflater.from(this).inflate(R.layout.additional_info_data, null)
        LayoutInflater.from(this).inflate(R.layout.underline, null)
        var k=key.toUpperCase()
        // Keys named NETWORK or MERCHANT, in any letter case, never get a row.
        if (!(k == "NETWORK" || k == "MERCHANT")) {
            val foregroundColorSpanKey = ForegroundColorSpan(ContextCompat.getColor(applicationContext, R.color.varientDescClr))
            // Convert key to spannable string
            val spannableStringKey = SpannableString("$key: ")
            spannableStringKey.setSpan(foregroundColorSpanKey, 0, spannableStringKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            viewProductRow1.findViewById<TextView>(R.id.value).text = spannableStringKey

            // Convert value to spannable string
            val foregroundColorSpanValue = ForegroundColorSpan(ContextCompat.getColor(applicationContext, R.color.varientDescClr))
            val spannableStringValue = SpannableString(value)
            spannableStringValue.setSpan(foregroundColorSpanValue, 0, spannableStringValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The value passes through Html.fromHtml and toString, so entities are decoded, markup
            // is dropped, and the coloured span set above does not reach the row. Commas get a
            // following space, e.g. "Red,Blue" becomes "Red, Blue".
            viewProductRow1.findViewById<TextView>(R.id.value).append(Html.fromHtml(" ${spannableStringValue.toString().replace(",", ", ")}", 0).toString())
            additionalInfoTable!!.visibility = View.VISIBLE

            additional_info_bool =
                SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_additional_information_bool!!
            Log.e("ShowRelatedBool1", additional_info_bool.toString())

            // The setting is read again here, and the row is added to the table only when it
            // equals 1.
            if (additional_info_bool != 1 && additional_info_bool != null) {
                additionalInfoTable!!.visibility = View.GONE
                ll_firstAdditional!!.visibility = View.GONE
                ll_firstAdditional!!.visibility = View.GONE
            } else {
                additionalInfoTable!!.visibility = View.VISIBLE
                ll_firstAdditional!!.visibility = View.VISIBLE
                ll_firstAdditional!!.visibility = View.VISIBLE
                additionalInfoTable!!.addView(viewProductRow1)
            }

            // An empty key hides the section again after the row was added, so the last call
            // decides the section's visibility.
            if (key == ""){
                ll_firstAdditional!!.visibility = View.GONE
                text_additional!!.visibility = View.GONE
            }else{
                ll_firstAdditional!!.visibility = View.VISIBLE
            }

        }
    }

}
