package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.CircularViewPagerHandler
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.ViewPagerAdapterBanner
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class RecyclerViewDataAdapter(context: Context, dataList: ArrayList<DashboardItems>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = dataList
    private val mContext: Context = context
    private var first: String? = null
    private var imageUrls: ArrayList<Product>? = null
    internal var timer: Timer? = null
    lateinit var timerTask: TimerTask
    private var viewPageStates: HashMap<Int, Int> = HashMap()

    // Fills a banner row, starts its auto-rotation timer and wires the pager listeners.
    private fun setBanner(itemRowHolder: ItemRowHolder, i: Int) {
        // Any exception below is swallowed, so a bad style value, a null language code or an
        // unexpected parent layout leaves the row partly bound with no error shown.
        try {
            // Only an enable value of 1 shows the banner; any other value hides both the pager and
            // the button.
            if (dashboardItemsArrayList!![i].enable == 1) {
                itemRowHolder.txtbtn.visibility = View.GONE
                var params = itemRowHolder.txtbtn.layoutParams
                (params as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)
                itemRowHolder.txtbtn.layoutParams = params

                params = itemRowHolder.recycler_view_list.layoutParams
                (params as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
                itemRowHolder.recycler_view_list.layoutParams = params

                imageUrls = dashboardItemsArrayList!![i].value
                itemRowHolder.viewPager.visibility = View.VISIBLE
                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                // Both branches set the same text, color, size and gravity; only this one sets the
                // text direction and background color.
                if (dashboardItemsArrayList!![i].value == null || dashboardItemsArrayList!![i].value!!.isEmpty()) {
                    if (dashboardItemsArrayList!![i].style!!.main_banner_font_name != "") {
                        Helper.checksystemfont(
                            dashboardItemsArrayList!![i].style!!.main_banner_font_name + ".ttf",
                            mContext
                        )
                    }
                    itemRowHolder.bannername.visibility = View.VISIBLE

                    // Arabic and Farsi get right-to-left text; every other language code inherits
                    // the direction from the parent.
                    if (this.first!!.equals("ar") || this.first!!.equals("fa")) {
                        itemRowHolder.bannername.textDirection = View.TEXT_DIRECTION_RTL
                    } else {
                        itemRowHolder.bannername.textDirection = View.TEXT_DIRECTION_INHERIT
                    }

                    itemRowHolder.bannername
                        .text = dashboardItemsArrayList!![i].style!!.main_banner_text
                    itemRowHolder.bannername.setTextColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                dashboardItemsArrayList!![i].style!!
                                    .main_banner_font_color
                            )
                        )
                    )
                    // Unlike the font color, this value goes to parseColor unchecked, which throws
                    // on a malformed color string.
                    itemRowHolder.bannername.setBackgroundColor(
                        Color.parseColor(
                            dashboardItemsArrayList!![i].style!!.main_banner_solid_color
                        )
                    )
                    if (dashboardItemsArrayList!![i].style!!.main_banner_text != "") {
                        // The size arrives in pixels but is applied as sp, for example "16px"
                        // becomes 16f sp. A non-numeric value throws NumberFormatException.
                        itemRowHolder.bannername.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            dashboardItemsArrayList!![i].style!!
                                .main_banner_font_size.replace("px", "").toFloat()
                        )
                    }
                    if (dashboardItemsArrayList!![i].style!!.main_banner_text_align == "center") {
                        itemRowHolder.bannername.gravity = Gravity.CENTER
                    } else if (dashboardItemsArrayList!![i].style!!.main_banner_text_align.equals("flex-start")) {
                        itemRowHolder.bannername.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    } else if (dashboardItemsArrayList!![i].style!!.main_banner_text_align.equals("flex-end")) {
                        itemRowHolder.bannername.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }
                } else {
                    if (dashboardItemsArrayList!![i].style!!.main_banner_font_name != "") {
                        Helper.checksystemfont(
                            dashboardItemsArrayList!![i].style!!.main_banner_font_name + ".ttf",
                            mContext
                        )
                    }
                    itemRowHolder.bannername.visibility = View.VISIBLE
                    itemRowHolder.bannername.text =
                        dashboardItemsArrayList!![i].style!!.main_banner_text
                    itemRowHolder.bannername.setTextColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                dashboardItemsArrayList!![i].style!!.main_banner_font_color
                            )
                        )
                    )
                    if (dashboardItemsArrayList!![i].style!!.main_banner_text != "") {
                        itemRowHolder.bannername.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            dashboardItemsArrayList!![i].style!!.main_banner_font_size.replace(
                                "px",
                                ""
                            )
                                .toFloat()
                        )
                    }
                    if (dashboardItemsArrayList!![i].style!!.main_banner_text_align == "center") {
                        itemRowHolder.bannername.gravity = Gravity.CENTER
                    } else if (dashboardItemsArrayList!![i].style!!.main_banner_text_align.equals("flex-start")) {
                        itemRowHolder.bannername.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    } else if (dashboardItemsArrayList!![i].style!!.main_banner_text_align.equals("flex-end")) {
                        itemRowHolder.bannername.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }
                }

                // Moves the banner pager one page on the UI thread at each tick
                timerTask = object : TimerTask() {
                    override fun run() {
                        itemRowHolder.viewPager.post {
                            itemRowHolder.viewPager.currentItem = itemRowHolder.viewPager.currentItem + 1
                        }
                    }
                }
                // There is one timer per adapter, so binding another banner row stops the previous
                // row's rotation. A cancelled Timer cannot be scheduled again, hence the new
                // instance.
                if (timer != null) {
                    timer!!.cancel()
                    timer!!.purge()
                }
                timer = Timer()
                // The first page change comes 4000 ms after binding, then one every 4000 ms.
                timer!!.schedule(
                    timerTask,
                    4000,
                    4000
                )

                // The tag holds the position from this holder's previous bind, set below.
                if (itemRowHolder.viewPager.tag != null) {
                    if (viewPageStates[itemRowHolder.viewPager.tag] != null) {
                        itemRowHolder.viewPager
                            .currentItem = viewPageStates[itemRowHolder.viewPager.tag]!!
                    }
                } else {
                    // With a null tag this condition is never true, so an untagged pager always
                    // gets its adapter and circular handler here. A holder that is already tagged
                    // keeps the adapter from its first bind.
                    if (viewPageStates.containsKey(itemRowHolder.viewPager.tag)
                        && !viewPageStates.containsKey(null)
                    ) {
                        itemRowHolder.viewPager.currentItem =
                            viewPageStates[itemRowHolder.viewPager.tag]!!
                    } else {
                        itemRowHolder.viewPager
                            .adapter = ViewPagerAdapterBanner(mContext, imageUrls!!)
                        itemRowHolder.viewPager
                            .setOnPageChangeListener(
                                CircularViewPagerHandler(
                                    itemRowHolder.viewPager
                                )
                            )
                    }
                }
                itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                // The tag is set only after the checks above, so those checks see the previous
                // bind's value.
                itemRowHolder.viewPager.tag = i
                itemRowHolder.viewPager
                    .setOnDragListener { v, event ->
                        if (timer != null) {
                            timer!!.cancel()
                            timer!!.purge()
                        }
                        // Returning false leaves the drag event unconsumed.
                        false
                    }
                itemRowHolder.viewPager
                    .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        }

                        override fun onPageSelected(position: Int) {
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }
                    })
            } else {
                itemRowHolder.viewPager.visibility = View.GONE
                itemRowHolder.txtbtn.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

}
