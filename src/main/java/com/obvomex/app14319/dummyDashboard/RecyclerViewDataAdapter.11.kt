package com.obvomex.app14319.dummyDashboard

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.TouchyWebView
import com.obvomex.app14319.constants.Constants
import java.util.ArrayList
import java.util.Collections

// This file shows part of the RecyclerViewDataAdapter class: the nested holder classes
// for the CMS row, the blog banner and the plain item row, with their views and setup.
// Members declared in other parts that this code uses:
//   internal var arrayListname: ArrayList<String>?
//   internal var arrayListenable: ArrayList<String>?
//   inner class CustomWebViewClient : WebViewClient()
class RecyclerViewDataAdapter(private var dashboardItemsArrayList: ArrayList<DashboardItems>, itemsViews: ArrayList<Items>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // BLOG BANNER
    inner class ItemBlogBannerHolder(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {
        var dashboard_btn_types : TextView

        var blogBannerTitle: TextView
        var blogBannerCard: CardView
        var blogViewPager: ViewPager
        /**
         * This must be assigned before its first read, or the read throws
         * UninitializedPropertyAccessException.
         */
        lateinit var dots: Array<ImageView>
        internal lateinit var sliderDotspanel: LinearLayout

        var dotscount = 0
        private var selectedViewPagerPosition = 0
        var blogBackground: RelativeLayout
        var leftImage: TextView
        var rightImage: TextView
        var left_right: RelativeLayout
        var txtbtn: RelativeLayout

        init {

            blogBannerTitle = view!!.findViewById(R.id.itemTitle)
            blogBannerCard = view.findViewById(R.id.featuredAllViews)
            blogViewPager = view.findViewById(R.id.blogViewPager)
            dashboard_btn_types = view.findViewById(R.id.dashboard_btn_types)
            blogBackground = view.findViewById<RelativeLayout>(R.id.blogBackLayout)
            sliderDotspanel = view.findViewById(R.id.blogSliderDots)
            leftImage = view.findViewById((R.id.left))
            rightImage = view.findViewById((R.id.right))
            left_right = view.findViewById(R.id.left_right)
            txtbtn = view.findViewById(R.id.txtbtn)

        }

        override fun onClick(v: View?) {}
    }

    // ITEM

    inner class ItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!),
        View.OnClickListener {
        var dashboard_btn_type: TextView
        var itemTitle: TextView
        var recycler_view_list: RecyclerView
        var listCard: CardView
        var backgroundLay: RelativeLayout
        var txtbtn: RelativeLayout
        var viewPager: ViewPager
        var bannername:TextView

        init {

            itemTitle = view!!.findViewById<TextView>(R.id.itemTitle)
            recycler_view_list = view.findViewById<RecyclerView>(R.id.recycler_view_list)
            dashboard_btn_type = view.findViewById(R.id.dashboard_btn_type)
            listCard = view.findViewById(R.id.listcard)
            backgroundLay = view.findViewById(R.id.backgroundLay)
            txtbtn = view.findViewById(R.id.txtbtn)
            viewPager = view.findViewById(R.id.viewPager)
            bannername = view.findViewById(R.id.bannername)
        }

        override fun onClick(view: View) {
        }
    }

    // CMS

    inner class CmsItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds two web views, and init leaves exactly one of them visible, depending on how many
         * dashboard items are enabled.
         */
        var rv_first: RelativeLayout
        var cmswebview: WebView
        var cmswebviewmain: TouchyWebView
        var progressBar1: ProgressBar
        var customViewContainer: FrameLayout? = null

        init {
            // Initialise the WebView//
            rv_first = view.findViewById<RelativeLayout>(R.id.rv_first)
            cmswebview = view.findViewById<WebView>(R.id.cmswebview)
            cmswebviewmain = view.findViewById<TouchyWebView>(R.id.cmswebviewmain)
            customViewContainer = view.findViewById<FrameLayout>(R.id.customViewContainer)
            // Each item's name and enable flag are stored as strings so that the enabled ones can
            // be counted below.
            for (i in dashboardItemsArrayList.indices) {
                // A failure on one item is printed and the loop moves on to the next, so the lists
                // may end up with fewer entries than dashboardItemsArrayList.
                try {
                    arrayListname!!.add(dashboardItemsArrayList[i].name.toString())
                    arrayListenable!!.add(dashboardItemsArrayList[i].enable.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // count the enabled items; a single one gets the full-height web view
            val cms_enable = Collections.frequency(arrayListenable, "1")
            Log.e("Value", cms_enable.toString())
            // Only exactly one enabled item, counted by the exact string "1", switches to the
            // full-height TouchyWebView; zero or several enabled items keep the inline cmswebview.
            if (Integer.valueOf(cms_enable).equals(1)) {
                cmswebviewmain.visibility = View.VISIBLE
                cmswebview.visibility = View.GONE
                // The height in pixels is the stored screen size less 180, so a stored 1920 gives
                // 1740.
                cmswebviewmain.layoutParams.height = SharedPreference.instance.getInt(Constants.screenSize, 0) - 180
            } else {
                cmswebviewmain.visibility = View.GONE
                cmswebview.visibility = View.VISIBLE
            }

            cmswebview.webViewClient = CustomWebViewClient()

            cmswebview.settings.setSupportMultipleWindows(true)
            cmswebview.settings.javaScriptEnabled = true
            cmswebview.settings.domStorageEnabled = true
            cmswebview.settings.loadsImagesAutomatically = true
            cmswebview.webViewClient = WebViewClient()
            cmswebview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            cmswebview.settings.javaScriptCanOpenWindowsAutomatically = true
            cmswebview.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            // The inline view sends a bare "Android" user agent, while the full-height view below
            // sends a mobile browser string, so a server may return different markup to each.
            cmswebview.settings.userAgentString = "Android"
            cmswebview.requestLayout()
            cmswebview.settings.defaultTextEncodingName = "utf-8"
            cmswebview.setVerticalScrollBarEnabled(true)
            cmswebview.setHorizontalScrollBarEnabled(true)
            cmswebview.settings.pluginState = WebSettings.PluginState.ON
            // Cached copies are used whenever they exist, even if expired, and the network is used
            // only on a cache miss.
            cmswebview.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            cmswebview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            cmswebview.settings.useWideViewPort = true
            // With useWideViewPort on, an initial scale of 1 percent makes WebView zoom out until
            // the page width fits the view.
            cmswebview.setInitialScale(1)

            // Between ACTION_DOWN and ACTION_UP the parent may not take over the gesture, so the
            // page scrolls inside the list; returning false leaves the WebView to handle the event
            // itself.
            cmswebviewmain.setOnTouchListener { v, event ->

                when (event.action) {
                    // disallow ScrollView to intercept touch events.
                    MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)

                    // allow ScrollView to intercept touch events.
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }

                false // the event is not consumed here
            }
            cmswebviewmain.settings.userAgentString = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36"
            cmswebviewmain.webViewClient = CustomWebViewClient()
            cmswebviewmain.webViewClient = WebViewClient()
            progressBar1 = view.findViewById(R.id.progressBar1)
            cmswebviewmain.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            cmswebviewmain.settings.domStorageEnabled = true
            cmswebviewmain.settings.javaScriptCanOpenWindowsAutomatically = true
            cmswebviewmain.isVerticalScrollBarEnabled = true
            cmswebviewmain.isHorizontalScrollBarEnabled = true

            cmswebviewmain.requestLayout()
            cmswebviewmain.webViewClient = WebViewClient()
            progressBar1 = view.findViewById(R.id.progressBar1)
            cmswebviewmain.settings.javaScriptEnabled = true
            cmswebviewmain.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            cmswebviewmain.setNestedScrollingEnabled(true)
            cmswebviewmain.settings.domStorageEnabled = true
            cmswebviewmain.setHorizontalScrollBarEnabled(true)
            cmswebviewmain.settings.pluginState = WebSettings.PluginState.ON
            cmswebviewmain.settings.javaScriptCanOpenWindowsAutomatically = true
            cmswebviewmain.webChromeClient = object : WebChromeClient() {

                // The bar follows only cmswebviewmain: it hides when progress reaches 100 and
                // shows again for any lower value.
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    progressBar1.progress = newProgress
                    if (newProgress == 100) {
                        progressBar1.visibility = View.GONE
                    } else {
                        progressBar1.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
