/*
 * Shows one web page, whose address comes from the launching intent's "extra" bundle under "link",
 * in a WebView under a themed toolbar with back, forward and refresh buttons. onCreate binds and
 * configures the views in initViews, which also starts the load and sets how interactive the page
 * is, and then colours the toolbar and status bar in setUiColor. The inner CustomWebViewClient
 * hides the WebView during the first load. After every finished load it injects scripts that strip
 * header, footer, sidebar and widget elements, reveals the page, syncs the arrow buttons and hides
 * the spinner. Link navigation and touch interactivity both depend on two string flags in the
 * selected store's cms settings, which are read from SharedPreference each time they are checked.
 */
package com.obvomex.app14319.NewScreens

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference

class CustomWebviewActivity : AppCompatActivity() {
    /**
     * Bundle read in initViews; the refresh button reads "link" from it again, so it must be set
     * before any refresh tap.
     */
    internal var c: Bundle? = null
    /**
     * Stays "show" until the first onPageFinished sets it to "hide"; only loads that start while
     * it is "show" make the WebView invisible.
     */
    internal var ShowOrHideWebViewInitialUse = "show"
    /**
     * These view fields are null until initViews binds them, and every use dereferences them with
     * !!, so nothing may touch them before initViews has run.
     */
    var iv_refresh: ImageView? = null
    var iv_back_arrow: ImageView? = null
    var iv_forward_arrow: ImageView? = null
    var card_toolbar: CardView? = null
    var iv_back:ImageView? = null
    var text_toolbar:TextView? = null
    var ll_back: LinearLayout? = null
    var progress:ProgressBar? = null
    var customWebview: WebView? = null
    /**
     * Cached by setUiColor; when it stays null, the toolbar keeps the colours from the layout.
     */
    private var baseStyle: BaseStyle? = null

    /**
     * initViews must run before setUiColor, because setUiColor dereferences the views that
     * initViews binds and would throw on null fields otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_webview)
        initViews()
        setUiColor()
    }


    /**
     * Each colour string passes through Helper.colorcodeverify before Color.parseColor. The
     * secondary header colour goes to the title and icons, and the primary colour goes to the
     * toolbar background and status bar.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().getSelectedStore()?.theme?.base_style
        if (baseStyle!=null){
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            // SRC_IN keeps each icon's shape from its alpha and replaces its pixels with the tint
            // colour.
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN);
            iv_refresh!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN);
            iv_back_arrow!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN);
            iv_forward_arrow!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN);
            // Window.statusBarColor exists only from API 21, so older devices keep the default
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // The status bar colour has an effect only with system bar backgrounds drawn and
                // translucent status off, which is why the two flag calls come first.
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }

    /**
     * Order inside: bind views, configure the WebView and attach its client, wire the arrows, load
     * the link, and then apply the interactivity flags.
     */
    private fun initViews() {
        card_toolbar=findViewById(R.id.card_toolbar)
        iv_back=findViewById(R.id.iv_back)
        ll_back=findViewById(R.id.ll_back)
        text_toolbar=findViewById(R.id.text_toolbar)
        iv_refresh=findViewById(R.id.iv_refresh)
        iv_back_arrow=findViewById(R.id.iv_back_arrow)
        iv_forward_arrow=findViewById(R.id.iv_forward_arrow)
        progress=findViewById(R.id.progressBar)
        customWebview=findViewById(R.id.webview)
        // This closes the activity; going back in the page history is handled by the arrow buttons
        // instead.
        ll_back!!.setOnClickListener{
            finish()
        }
        // JavaScript must be on for the javascript: URLs that onPageFinished injects to run; DOM
        // storage serves pages that use localStorage.
        customWebview!!.settings.javaScriptEnabled = true
        customWebview!!.settings.domStorageEnabled = true
        // Clearing the cache here, together with LOAD_NO_CACHE below, means every load, refreshes
        // included, is fetched from the network.
        customWebview!!.clearCache(true)
        customWebview!!.clearFormData()
        customWebview!!.clearHistory()
        customWebview!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // The client is attached before loadUrl, so the first page's start and finish callbacks
        // reach it.
        customWebview!!.webViewClient = CustomWebViewClient()
        // Compatibility mode: secure pages may still show plain-HTTP images, but plain-HTTP
        // scripts are blocked.
        customWebview!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        customWebview!!.settings.loadsImagesAutomatically = true
        // OVER_SCROLL_NEVER turns off the overscroll glow at the page edges.
        customWebview!!.overScrollMode = WebView.OVER_SCROLL_NEVER
        iv_back_arrow!!.setOnClickListener{
            // The spinner is shown here and hidden only in onPageFinished.
            progress!!.visibility=View.VISIBLE
            if (customWebview!!.canGoBack()) {
                customWebview!!.goBack()
            }
        }
        iv_forward_arrow!!.setOnClickListener {
            progress!!.visibility=View.VISIBLE
            if (customWebview!!.canGoForward()) {
                customWebview!!.goForward()
            }
        }

        // Precondition: the caller must put a bundle under "extra"; without one, c!! throws. The
        // same "link" string serves as both the toolbar title and the URL.
        c = intent.getBundleExtra("extra")
        text_toolbar!!.setText(c!!.getString("link"))
        customWebview!!.loadUrl(c!!.getString("link"))
        // interaction with the page is disabled only when both hyperlinks and form inputs are switched off
        try {
            // Reading the flags: when both are "0", the page loses click, long-click and focus.
            // Any other pair, for example "0" and "1", or null when no store is selected, leaves
            // it fully interactive.
            if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "0"
                &&
                SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "0"){

                customWebview!!.isLongClickable = false
                customWebview!!.isFocusableInTouchMode = false
                customWebview!!.isClickable = false
                customWebview!!.isFocusable = false
            }else if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == ""
                &&
                SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == ""){

                customWebview!!.isLongClickable = true
                customWebview!!.isFocusableInTouchMode = true
                customWebview!!.isClickable = true
                customWebview!!.isFocusable = true
            }else{
                customWebview!!.isLongClickable = true
                customWebview!!.isFocusableInTouchMode = true
                customWebview!!.isClickable = true
                customWebview!!.isFocusable = true
            }

        }catch (e: java.lang.Exception){

            // If reading the settings throws, the page falls back to fully interactive.
            customWebview!!.isLongClickable = true
            customWebview!!.isFocusableInTouchMode = true
            customWebview!!.isClickable = true
            customWebview!!.isFocusable = true

        }


        // This check runs after the try block with the same flags, so the state it sets is the one
        // that stands: both "0" means not interactive, and any other combination means
        // interactive.
        if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "0"
            &&
            SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "0"){

            customWebview!!.isLongClickable = false
            customWebview!!.isFocusableInTouchMode = false
            customWebview!!.isClickable = false
            customWebview!!.isFocusable = false
        }else if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "0"
            &&
            SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "0"){

            customWebview!!.isLongClickable = true
            customWebview!!.isFocusableInTouchMode = true
            customWebview!!.isClickable = true
            customWebview!!.isFocusable = true
        }else{
            customWebview!!.isLongClickable = true
            customWebview!!.isFocusableInTouchMode = true
            customWebview!!.isClickable = true
            customWebview!!.isFocusable = true
        }

        // Refresh reloads the original link from c, not the current URL, so after following links
        // it returns to the starting page.
        iv_refresh!!.setOnClickListener {
            progress!!.visibility=View.VISIBLE
            customWebview!!.loadUrl(c!!.getString("link"))
        }

    }
    /**
     * Declared inner so that it can reach the activity's views and ShowOrHideWebViewInitialUse.
     */
    inner class CustomWebViewClient : WebViewClient() {
        override fun onPageStarted(webview: WebView, url: String, favicon: Bitmap?) {
            Log.e("URL_STARTED", url)

            // Hiding happens only before the first finished load; later navigations stay visible
            // while they load.
            if (ShowOrHideWebViewInitialUse == "show") {

                customWebview!!.visibility = View.INVISIBLE

            }
        }

        /**
         * Each removal is its own javascript: load wrapped in its own function, so when an element
         * is missing and head is undefined, the error stops only that one script. Index [0]
         * removes just the first match.
         */
        override fun onPageFinished(view_: WebView, url: String) {
            // strip the site's header, footer and widgets from the loaded page
            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsByClassName('et_pb_widget woocommerce widget_product_search')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )
            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsByClassName('et_pb_widget woocommerce widget_recent_reviews')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )
            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsByClassName('et_pb_widget widget_execphp')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )


            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsByTagName('header')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )
            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsByTagName('footer')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsById('sidebar')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsById('header')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsByClassName('header')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsById('footer')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsByClassName('footer')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsById('.header')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsByClassName('.header')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsById('.footer')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsByClassName('.footer')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsById('#header')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsByClassName('#header')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsById('#footer')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "var head = document.getElementsByClassName('#footer')[0];"
                        + "head.parentNode.removeChild(head);" + "})()"
            )

            /////SIDEBAR////

            view_.loadUrl(
                "javascript:(function() { "
                        + "document.getElementsByClassName('sidebar')[0].style.display='none';"
                        + " })()"
            )
            // The sidebar scripts set display to none instead of removing the node, so the element
            // stays in the DOM but is not rendered.
            view_.loadUrl(
                "javascript:(function() { "
                        + "document.getElementById('sidebar').style.display='none';"
                        + "})()"
            )

            view_.loadUrl(
                "javascript:(function() { "
                        + "document.getElementsByClassName('.sidebar')[0].style.display='none';"
                        + " })()"
            )
            view_.loadUrl(
                "javascript:(function() { "
                        + "document.getElementById('.sidebar').style.display='none';"
                        + "})()"
            )
            view_.loadUrl(
                "javascript:(function() { "
                        + "document.getElementsByClassName('#sidebar')[0].style.display='none';"
                        + " })()"
            )
            view_.loadUrl(
                "javascript:(function() { "
                        + "document.getElementById('#sidebar').style.display='none';"
                        + "})()"
            )



            // Arrow states follow the WebView history after every finished load; a disabled view
            // does not deliver clicks to its listener.
            iv_back_arrow!!.setEnabled(view_.canGoBack())
            iv_forward_arrow!!.setEnabled(view_.canGoForward())

            view_.visibility = View.VISIBLE
            // From now on onPageStarted leaves the WebView visible, so later loads show the old
            // page until the new one arrives.
            ShowOrHideWebViewInitialUse = "hide"

            // This is the only place the spinner is hidden, and it pairs with the VISIBLE calls in
            // the button listeners.
            progress!!.visibility=View.GONE

            super.onPageFinished(view_, url)

        }

        /**
         * Returning false lets the WebView load the link itself. Returning true cancels the
         * navigation and starts nothing else, so the tap does nothing. This overload is the one
         * called on API 24 and later.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(webview: WebView, request: WebResourceRequest): Boolean {
            Log.e("URL_OVERRIDE", "Request" + request.url.toString())

            // navigation stays inside the WebView only when both hyperlinks and form inputs are enabled
            if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "1"
                &&
                SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "1"){

                // Only "1" for both flags allows navigation. With "1" and "0", or a null store,
                // links are blocked. With "" and "", links are blocked even though initViews
                // leaves the page interactive.
                return false
            }
            else{
                return true
            }

        }
        /**
         * Older API levels call this String overload instead, so it applies the same flag rule to
         * keep both paths consistent.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {

            Log.e("URL_OVERRIDE","String"+url)


            return if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_hyperlinks_on_web_view_bool == "1"
                &&
                SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.cms_settings?.enable_form_inputs_on_web_view_bool == "1"){

                false
            }
            else{
                true
            }

        }

    }
}
