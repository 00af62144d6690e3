package com.obvomex.app14319.dummyDashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import java.net.MalformedURLException
import java.net.URL

class RecyclerViewDataAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var str_cart_products:CartProducts?=null
    var baseStyle: BaseStyle?=null
    var EVENT_TYPE= "SCROLL"
    private var first:String?=null
    var dashboardItemsArrayList:ArrayList<DashboardItems>?=null

    inner class PowerdbyItemRowHolder : RecyclerView.ViewHolder {
        constructor(itemView: View?)  : super(itemView!!) {
        }
    }

    inner class SocialLinksItemRowHolder : RecyclerView.ViewHolder {
        var facebook: ImageView? = null
        var googlePlus: ImageView? = null
        var linkdIn: ImageView? = null
        var instagram:ImageView?=null
        var twitter:ImageView?=null
        var pintrest:ImageView?=null
        var youtube:ImageView?=null
        var tumbLr:ImageView?=null

        constructor(rootlayout: View?) : super(rootlayout!!) {
            facebook = rootlayout.findViewById<View>(R.id.facebook) as ImageView?
            googlePlus = rootlayout.findViewById<View>(R.id.googlePlus) as ImageView?
            linkdIn = rootlayout.findViewById<View>(R.id.linkdIn) as ImageView?
            instagram = rootlayout.findViewById<View>(R.id.instagram) as ImageView?
            twitter = rootlayout.findViewById<View>(R.id.twitter) as ImageView?
            pintrest = rootlayout.findViewById<View>(R.id.pintrest) as ImageView?
            youtube = rootlayout.findViewById<View>(R.id.youtube) as ImageView?
            tumbLr = rootlayout.findViewById<View>(R.id.tumbLr) as ImageView?
        }
    }

    inner class BlankItemRowHolder : RecyclerView.ViewHolder {

        constructor(rootlayout: View?) : super(rootlayout!!) {
        }
    }


    private fun setCart(itemRowHolder: ItemRowHolder, i: Int) {
        try {
            // Only an item whose enable is exactly 1 can show the cart row. Any other value, or a
            // disabled login module or a service_type above 3, falls through to the hiding steps
            // at the end.
            if (dashboardItemsArrayList!![i].enable == 1) {

                // Elvis binds tighter than the comparison, so a missing store or a null
                // service_type counts as 0 and passes this check.
                if ((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0 <= 3) {
                    // Each missing settings level is replaced by an empty object, so
                    // disable_login_signup_module defaults to 0. That keeps the cart row enabled
                    // unless the setting is explicitly nonzero.
                    if ((((((SharedPreference.getInstance().selectedStore
                            ?: StoreData()).theme
                            ?: Theme()).app_settings
                            ?: AppSettings()).general_settings
                            ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0) {

                        // The card behind the list is a rounded rectangle filled with
                        // button_color. An unparseable colour throws here, and the catch below
                        // then ends the method with the row left as it was.
                        val rectCurved = GradientDrawable()
                        rectCurved.shape = GradientDrawable.RECTANGLE as Int
                        rectCurved.setCornerRadius(10.0f)
                        rectCurved.setColor(Color.parseColor(baseStyle!!.button_color))


                        // A null or empty cart hides only txtbtn and returns early. backgroundLay
                        // and the button keep whatever state this recycled row had before.
                        if (SharedPreference.getInstance().cartProductsArrayList != null && SharedPreference.getInstance().cartProductsArrayList!!.size > 0) {
                            val cartArrayList = SharedPreference.getInstance().cartProductsArrayList!!

                            val params = itemRowHolder.txtbtn
                                .layoutParams as RelativeLayout.LayoutParams
                            // setMargins takes raw pixels, so these 30s are not scaled by screen
                            // density.
                            params.setMargins(30, 30, 30, 0) // Left, top, right, bottom
                            itemRowHolder.txtbtn.layoutParams = params


                            val layoutParams = itemRowHolder.recycler_view_list.getLayoutParams() as MarginLayoutParams
                            // Sets the Margin of the ViewGroup
                            layoutParams.setMargins(0, 30, 0, 0)
                            itemRowHolder.recycler_view_list.setLayoutParams(layoutParams)

                            itemRowHolder.txtbtn.visibility = View.VISIBLE

                            itemRowHolder.backgroundLay.visibility = View.VISIBLE
                            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)

                            itemRowHolder.itemTitle.visibility = View.VISIBLE

                           if(first!! == "ar" || first!! == "fa") itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL else itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT

                            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
                            itemRowHolder.itemTitle.setTextColor(Color.BLACK)

                            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE

                            itemRowHolder.dashboard_btn_type.text= "Go to Cart"
                            itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_text_color)))
                            itemRowHolder.dashboard_btn_type.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
                            itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_text_color)))

                            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                            itemRowHolder.dashboard_btn_type.text= mContext.resources.getString(R.string.viewAll)
                            itemRowHolder.dashboard_btn_type.isAllCaps=false




                            itemRowHolder.listCard.background=rectCurved
                            itemRowHolder.itemTitle.setTextColor(Color.BLACK)


                            // The horizontal list is fed from the stored cart products, not from
                            // this dashboard item's own values.
                            val itemListDataAdapter = SectionListDataAdapter_YourCart(mContext, cartArrayList)
                            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                            val layoutManager = LinearLayoutManager(
                                mContext,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                            itemRowHolder.recycler_view_list.layoutManager = layoutManager
                            itemRowHolder.recycler_view_list.adapter = itemListDataAdapter



                            // This cast assumes the adapter was created with an Activity context.
                            // Any other Context throws a ClassCastException when the button is
                            // tapped.
                            itemRowHolder.dashboard_btn_type.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    val intent = Intent(mContext, NewCartActivity::class.java)
                                    (mContext as Activity).startActivity(intent)
                                    Helper.closeKeyboard(mContext as Activity?)
                                }
                            })
                            // Returning here skips the hiding steps below, which would otherwise
                            // undo the visible state just set.
                            return
                        } else {
                           itemRowHolder.txtbtn.visibility = View.GONE
                        }
                        return
                    }
                }
            }
            // This is reached when the item is disabled, service_type is above 3, or the login
            // module is disabled.
            itemRowHolder.backgroundLay.visibility = View.GONE
            itemRowHolder.dashboard_btn_type.visibility = View.GONE

        } catch (e: Exception) {
        }

    }



    /**
     * This binds a row as a horizontal product list. When value is null or empty, nothing is
     * touched, so a recycled row keeps its previous views.
     */
    private fun prod1xn(itemRowHolder: ItemRowHolder, i: Int) {
        val singleSectionItems = dashboardItemsArrayList!![i].value
        if (singleSectionItems != null && singleSectionItems.size > 0) {

            val params = itemRowHolder.txtbtn
                .layoutParams as RelativeLayout.LayoutParams
            // The top margin is 50 px here, against 30 px in the cart row, so the two row types
            // space their headers differently.
            params.setMargins(30, 50, 30, 0) // Left, top, right, bottom
            itemRowHolder.txtbtn.layoutParams = params

            val layoutParams = itemRowHolder.recycler_view_list.getLayoutParams() as MarginLayoutParams
            // Sets the Margin of the ViewGroup
            layoutParams.setMargins(0, 0, 0, 0)
            itemRowHolder.recycler_view_list.setLayoutParams(layoutParams)

            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.innerPrimaryTxtColor)

            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
            itemRowHolder.itemTitle.setTextColor(mContext.resources.getColor(R.color.innerSecondaryTxtColor))

            itemRowHolder.dashboard_btn_type.text= mContext.resources.getString(R.string.viewAll)
            itemRowHolder.dashboard_btn_type.setTextColor(mContext.resources.getColor(R.color.innerPrimaryTxtColor))
            itemRowHolder.dashboard_btn_type.isAllCaps=false
            itemRowHolder.dashboard_btn_type.setBackgroundResource(R.drawable.view_all)



            val itemListDataAdapter = SectionListDataAdapter_Prod1xn(mContext, singleSectionItems)
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            val layoutManager = LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            itemRowHolder.recycler_view_list.layoutManager = layoutManager
            itemRowHolder.recycler_view_list.adapter = itemListDataAdapter

        }
    }

    /**
     * These non-null defaults let getItemCount and the !! accesses work before any data is loaded
     * from the database.
     */
    init {
        str_cart_products = CartProducts()
        baseStyle = BaseStyle()
        dashboardItemsArrayList = ArrayList<DashboardItems>()
    }

    /**
     * Malformed input is logged and turned into null instead of an exception, so callers must
     * handle a null result.
     */
    protected fun stringToURL(urlString: String?): URL? {
        try {
            return URL(urlString)
        } catch (malformedURLException: MalformedURLException) {
            malformedURLException.printStackTrace()
        }

        return null
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (dashboardItemsArrayList != null)  dashboardItemsArrayList!!.size else 0
    }

    // Reloads the dashboard items from the database on a worker thread and waits for it
    fun changeDataSet() {
        try {
            val runnable = Runnable {
                dashboardItemsArrayList = AppDataBase.getAppDatabase(
                    mContext
                )!!.dashboardItemsDao().dashboardArrayList as ArrayList<DashboardItems>
            }
            // Because of join, the calling thread blocks until the database read ends. The new
            // list is then in place before the caller goes on.
            val thread1 = Thread(runnable)
            thread1.start()
            thread1.join()

        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }

    inner class CustomWeChromeClient : WebChromeClient() {


        fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
           view.loadUrl("https://customer-site.example/home1/")
            return false
        }
    }


    inner class CustomWebViewClient : WebViewClient() {

        // Hides the page's header, footer and sidebar when the store settings ask for it
        override fun onPageFinished(view: WebView, url: String) {
            try {
                // A missing store, theme or dashboard_screen throws here, and the catch below then
                // leaves the page untouched.
                val theme = SharedPreference.getInstance().selectedStore!!.theme
                val dashboardScreen = theme!!.dashboard_screen
                val showWebViewHeaderFooter = dashboardScreen!!.show_web_view_header_footer
                // Only an explicit 0 strips the page. A null setting keeps the header and footer.
                if (showWebViewHeaderFooter != null && showWebViewHeaderFooter == 0) {
                    // Each snippet is a separate loadUrl call, so a missing element or a failing
                    // lookup stops only that one script, not the rest. This runs after every page
                    // load in the view, including in-page navigation.
                    view.loadUrl("javascript:(function() { var head = document.getElementsByTagName('header')[0];head.parentNode.removeChild(head);})()")
                    view.loadUrl("javascript:(function() { var head = document.getElementsByTagName('footer')[0];head.parentNode.removeChild(head);})()")
                    view.loadUrl("javascript:(function() { var head = document.getElementsById('sidebar')[0];head.parentNode.removeChild(head);})()")
                    view.loadUrl("javascript:(function() { var head = document.getElementsById('header')[0];head.parentNode.removeChild(head);})()")


                    view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('header')[0];head.parentNode.removeChild(head);})()")
                    view.loadUrl("javascript:(function() { var head = document.getElementsById('footer')[0];head.parentNode.removeChild(head);})()")
                    view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('footer')[0];head.parentNode.removeChild(head);})()")


                    view.loadUrl("javascript:(function() { var head = document.getElementsById('.header')[0];head.parentNode.removeChild(head);})()")
                    view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('.header')[0];head.parentNode.removeChild(head);})()")
                    view.loadUrl("javascript:(function() { var head = document.getElementsById('.footer')[0];head.parentNode.removeChild(head);})()")
                    view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('.footer')[0];head.parentNode.removeChild(head);})()")

                    view.loadUrl("javascript:(function() { var head = document.getElementsById('#header')[0];head.parentNode.removeChild(head);})()")
                    view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('#header')[0];head.parentNode.removeChild(head);})()")
                    view.loadUrl("javascript:(function() { var head = document.getElementsById('#footer')[0];head.parentNode.removeChild(head);})()")
                    view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('#footer')[0];head.parentNode.removeChild(head);})()")

                    // The sidebar is hidden with display:none, not removed, so it stays in the
                    // document.
                    view.loadUrl("javascript:(function() { document.getElementsByClassName('sidebar')[0].style.display='none'; })()")
                    view.loadUrl("javascript:(function() { document.getElementById('sidebar').style.display='none';})()")

                    view.loadUrl("javascript:(function() { document.getElementsByClassName('.sidebar')[0].style.display='none'; })()")
                    view.loadUrl("javascript:(function() { document.getElementById('.sidebar').style.display='none';})()")

                    view.loadUrl("javascript:(function() { document.getElementsByClassName('#sidebar')[0].style.display='none'; })()")
                    view.loadUrl("javascript:(function() { document.getElementById('#sidebar').style.display='none';})()")
                }
            } catch (e: Exception) {
            }

        }
    }

}
