package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.Home.activity.BlogActivity
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.CircularViewPagerHandler
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.ViewPagerAdapterBlogBanner
import com.obvomex.app14319.constants.Constants
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Binds dashboard sections by view_type. pageStatesMap holds the pager page per adapter position,
 * and first is the language code that decides title direction.
 */
class RecyclerViewDataAdapter(private val context: Context,
                              private var dataList: ArrayList<DashboardItems>?, private var pageStatesMap: HashMap<Int, Int>,
                              private var first: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var imageUrls: ArrayList<Product>? = null
    internal var timer: Timer? = null
    lateinit var timerTask: TimerTask
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Each cast below assumes the holder was created for the same view_type; a mismatch throws
        // ClassCastException. Other view types bind nothing.
        when (dataList!!.get(i).view_type) {
            "Blog_banner" -> {
                val itemBlogBannerHolder: ItemBlogBannerHolder = holder as ItemBlogBannerHolder
                setBlogBanner(itemBlogBannerHolder, i, dataList!!.get(i))
            }

            "Featured" -> {
                val itemRowHolderFeatured: ItemRowHolderFeatured = holder as ItemRowHolderFeatured
                prod2xnBlog(itemRowHolderFeatured, i, dataList!!.get(i))
            }
        }
    }

    private var baseStyle: BaseStyle? = null

    // set the blog banner data here
    private fun setBlogBanner(itemRowHolder: ItemBlogBannerHolder, i: Int, dashboardItems: DashboardItems?) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        // The corner radius is in pixels.
        drawable.cornerRadius = 10f
        drawable.setColor(Color.parseColor(baseStyle!!.button_color))
        val viewMore = dataList!!.get(i).style!!.view_more
        if (viewMore) {
            itemRowHolder.dashboard_btn_types.visibility = View.VISIBLE
            itemRowHolder.dashboard_btn_types.text = context.resources.getString(R.string.viewAll)
            itemRowHolder.blogBannerCard.background = drawable
        } else {
            itemRowHolder.dashboard_btn_types.visibility = View.GONE
        }
        // Any exception below is swallowed, so a failing step, such as a bad color string in
        // parseColor, leaves the banner with whatever was already set instead of crashing.
        try {
            if (dashboardItems != null) {
                imageUrls = dashboardItems.value
                itemRowHolder.dashboard_btn_types.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent(context, BlogActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        // Only the exact name "sticky_blogs" sets STICKY to true. The bundle
                        // travels under the "blogs" extra.
                        if (dashboardItems.name == "sticky_blogs") {
                            bundle.putBoolean(Constants.STICKY, true)
                        } else {
                            bundle.putBoolean(Constants.STICKY, false)
                        }
                        intent.putExtra("blogs", bundle)
                        context.startActivity(intent)
                    }
                })
                // A null or empty image list hides the whole banner background.
                if (imageUrls == null || imageUrls!!.isEmpty()) {
                    itemRowHolder.blogBackground.visibility = View.GONE
                } else {
                    itemRowHolder.dashboard_btn_types.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                    itemRowHolder.dashboard_btn_types.setAllCaps(false)
                    itemRowHolder.blogBackground.visibility = View.VISIBLE
                    itemRowHolder.blogBannerTitle.visibility = View.VISIBLE
                    // first is compared as a language code; "ar" and "fa" force a right-to-left
                    // title, anything else inherits direction.
                    if (first!! == "ar" || first!! == "fa") itemRowHolder.blogBannerTitle.textDirection = View.TEXT_DIRECTION_RTL else itemRowHolder.blogBannerTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                    itemRowHolder.blogBannerTitle.text = dataList!!.get(i).label
                    itemRowHolder.blogBannerTitle.setTextColor(Color.BLACK)
                    itemRowHolder.blogBackground.setBackgroundResource(R.color.blog_banner_section_color)
                    timerTask = object : TimerTask() {
                        override fun run() {
                            itemRowHolder.blogViewPager.currentItem = itemRowHolder.blogViewPager.currentItem
                        }
                    }
                    // The previous Timer is cancelled and purged before a new one replaces it, so
                    // each bind leaves at most one Timer held by this adapter.
                    if (timer != null) {
                        timer!!.cancel()
                        timer!!.purge()
                    }
                    timer = Timer()
                    // A tagged holder was bound before, so only its saved page is restored from
                    // pageStatesMap and the existing adapter and dots are kept.
                    if (itemRowHolder.blogViewPager.tag != null) {
                        if (pageStatesMap[itemRowHolder.blogViewPager.tag] != null) {
                            itemRowHolder.blogViewPager.currentItem = pageStatesMap[itemRowHolder.blogViewPager.tag]!!
                        }
                    } else {
                        // A holder without a tag has not been bound through this path yet, so this
                        // branch builds its pager adapter, circular page handler and dot row.
                        if (pageStatesMap.containsKey(itemRowHolder.blogViewPager.tag) && !pageStatesMap.containsKey(null)) itemRowHolder.blogViewPager.currentItem = pageStatesMap[itemRowHolder.blogViewPager.tag]!! else {
                            /////////////// blog images
                            val viewPagerAdapter = ViewPagerAdapterBlogBanner(context, imageUrls!!)
                            itemRowHolder.blogViewPager.adapter = viewPagerAdapter
                            itemRowHolder.blogViewPager.setOnPageChangeListener(CircularViewPagerHandler(itemRowHolder.blogViewPager))
                            // With one image or none the dot row is hidden. The arrow row is
                            // hidden in both cases.
                            if (imageUrls!!.size <= 1) {
                                itemRowHolder.sliderDotspanel.visibility = View.GONE
                                itemRowHolder.left_right.visibility = View.GONE
                            } else {
                                itemRowHolder.sliderDotspanel.visibility = View.VISIBLE
                                itemRowHolder.left_right.visibility = View.GONE
                            }
                            // There is one dot per pager page, so dot n stands for page n.
                            itemRowHolder.dotscount = viewPagerAdapter.getCount()
                            itemRowHolder.dots = arrayOfNulls<ImageView>(itemRowHolder.dotscount)
                            for (i in 0 until itemRowHolder.dotscount) {
                                itemRowHolder.dots[i] = ImageView(context)
                                itemRowHolder.dots[i]?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.non_active_dot))
                                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT)
                                params.setMargins(0, 0, 0, 0)
                                itemRowHolder.dots[i]?.setPadding(4, 0, 4, 0)
                                itemRowHolder.sliderDotspanel.addView(itemRowHolder.dots[i], params)
                            }
                            // Page 0 is shown first, so its dot starts highlighted.
                            if (!itemRowHolder.dots.isNullOrEmpty()) {
                                itemRowHolder.dots[0]?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.white_dot))
                            }
                        }
                    }
                    // The tag is set only after the restore check, so the next bind of this holder
                    // takes the restore path above; the tag is the adapter position that keys
                    // pageStatesMap.
                    itemRowHolder.blogViewPager.tag = i
                    // Any drag on the pager cancels the timer; returning false leaves the event
                    // unconsumed.
                    itemRowHolder.blogViewPager.setOnDragListener(object : View.OnDragListener {
                        override fun onDrag(view: View, dragEvent: DragEvent): Boolean {
                            if (timer != null) {
                                timer!!.cancel()
                                timer!!.purge()
                            }
                            return false
                        }
                    })
                    itemRowHolder.blogViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
                        // Every dot is reset to inactive before the selected one is lit, and both
                        // arrows stay hidden on every page.
                        override fun onPageSelected(i: Int) {
                            if (i == 0) {
                                itemRowHolder.leftImage.visibility = View.GONE
                                itemRowHolder.rightImage.visibility = View.GONE
                            } else if (i == imageUrls!!.size - 1) {
                                itemRowHolder.rightImage.visibility = View.GONE
                                itemRowHolder.leftImage.visibility = View.GONE
                            } else {
                                itemRowHolder.rightImage.visibility = View.GONE
                                itemRowHolder.leftImage.visibility = View.GONE
                            }
                            for (i in 0 until itemRowHolder.dotscount) {
                                itemRowHolder.dots[i]?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.non_active_dot))
                            }
                            // Here i is the selected page, not the adapter position, and it
                            // indexes dots safely only because dots was sized from the same pager
                            // adapter's count.
                            itemRowHolder.dots[i]?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.white_dot))
                        }

                        override fun onPageScrollStateChanged(i: Int) {}
                    })
                }
            } else {
                itemRowHolder.blogViewPager.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    // set the Featured_2x2_blogs data here
    private fun prod2xnBlog(itemRowHolder: ItemRowHolderFeatured, i: Int, dashboardItems: DashboardItems?) {
        if (dashboardItems != null) {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = 10f
            // This call is outside any try, so a malformed section_button_color makes parseColor
            // throw out of onBindViewHolder.
            drawable.setColor(Color.parseColor(dataList!!.get(i).style!!.section_button_color))
            var listitem = dataList!!.get(i).value
            val viewMore = dataList!!.get(i).style!!.view_more
            if (viewMore) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                itemRowHolder.dashboard_btn_type.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Only section names containing "blog" open BlogActivity; for any other
                        // name the click does nothing.
                        if (dashboardItems.name!!.contains("blog")) {
                            val intent = Intent(context, BlogActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                            bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                            if (dashboardItems.name == "sticky_blogs") {
                                bundle.putBoolean(Constants.STICKY, true)
                            } else {
                                bundle.putBoolean(Constants.STICKY, false)
                            }
                            intent.putExtra("blogs", bundle)
                            context.startActivity(intent)
                        }
                    }
                })
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
            // At most four items are shown, filling the 2x2 grid. For example, 7 items become
            // items 0 to 3. The copy keeps the section's own list out of the subList view.
            if (listitem!!.size > 4) {
                listitem = ArrayList(listitem.subList(0, 4))
            }
            // With no items, none of the section's views are touched, so they keep their state
            // from any earlier bind.
            if (listitem.size > 0) {
                var params: RelativeLayout.LayoutParams = itemRowHolder.txtbtn.getLayoutParams() as RelativeLayout.LayoutParams //casting the layout params as relative
                // Margins are in pixels: 30 on the left, top and right, and none at the bottom.
                params.setMargins(30, 30, 30, 0) //left, top, right, bottom
                itemRowHolder.txtbtn.setLayoutParams(params)
                val param = itemRowHolder.recycler_view_list.getLayoutParams() as ViewGroup.MarginLayoutParams
                itemRowHolder.recycler_view_list.setLayoutParams(param)
                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                itemRowHolder.itemTitle.visibility = View.VISIBLE
                if (first!! == "ar" || first!! == "fa") itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL else itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                itemRowHolder.backgroundLay.setBackgroundColor(Color.parseColor(dataList!!.get(i).style!!.section_bg_color))
                Log.e("backgroud color ", dataList!!.get(i).style!!.section_bg_color)
                itemRowHolder.itemTitle.text = dataList!!.get(i).label
                itemRowHolder.itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dataList!!.get(i).style!!.section_heading_color)))
                itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(dataList!!.get(i).style!!.section_button_text_color)))
                itemRowHolder.dashboard_btn_type.setAllCaps(false)
                val itemListDataAdapter = SectionListDataAdapter_2x2_Blog(context, listitem)
                itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                // Two columns in a vertical grid, so four items form two rows.
                itemRowHolder.recycler_view_list.setLayoutManager(GridLayoutManager(context, 2, RecyclerView.VERTICAL, false))
                itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)
                // The button text and rounded background are applied only once the section has
                // items.
                if (dataList!!.get(i).style!!.view_more) {
                    itemRowHolder.dashboard_btn_type.text = context.resources.getString(R.string.viewAll)
                    itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                    itemRowHolder.featuredButtonCard.background = drawable
                } else {
                    itemRowHolder.dashboard_btn_type.visibility = View.GONE
                }
            }
        }
    }

    //implement view holder
    inner class ItemRowHolderFeatured(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var itemTitle: TextView
        var dashboard_btn_type: TextView
        var recycler_view_list: RecyclerView
        var backgroundLay: RelativeLayout
        var txtbtn: RelativeLayout
        var featuredButtonCard: CardView

        init {
            txtbtn = itemView.findViewById<View>(R.id.txtbtn) as RelativeLayout
            itemTitle = itemView.findViewById<View>(R.id.itemTitle) as TextView
            dashboard_btn_type = itemView.findViewById<View>(R.id.dashboard_btn_type) as TextView
            featuredButtonCard = itemView.findViewById<View>(R.id.featuredButtonCard) as CardView
            recycler_view_list = itemView.findViewById<View>(R.id.recycler_view_list) as RecyclerView
            backgroundLay = itemView.findViewById<View>(R.id.backgroundLay) as RelativeLayout
        }

        override fun onClick(view: View) {}
    }

    inner class ItemBlogBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var blogViewPager: ViewPager
        var rightImage: ImageView
        var leftImage: ImageView
        internal var sliderDotspanel: LinearLayout
        var blogBackground: RelativeLayout
        var dashboard_btn_types: TextView
        var blogBannerTitle: TextView
        var left_right: LinearLayout
        var blogBannerCard: CardView
        /**
         * Starts empty and is replaced on first bind with one slot per banner page.
         */
        var dots: Array<ImageView?> = arrayOfNulls(0)
        var dotscount = 0

        init {
            blogViewPager = itemView.findViewById<View>(R.id.blogViewPager) as ViewPager
            left_right = itemView.findViewById<View>(R.id.left_right) as LinearLayout
            rightImage = itemView.findViewById<View>(R.id.right) as ImageView
            leftImage = itemView.findViewById<View>(R.id.left) as ImageView
            sliderDotspanel = itemView.findViewById<View>(R.id.SliderDots1) as LinearLayout
            blogBackground = itemView.findViewById<View>(R.id.blogBackground) as RelativeLayout
            blogBannerTitle = itemView.findViewById<View>(R.id.blogBannerTitle) as TextView
            dashboard_btn_types = itemView.findViewById<View>(R.id.dashboard_btn_types) as TextView
            blogBannerCard = itemView.findViewById<View>(R.id.blogBannerCard) as CardView
        }

        override fun onClick(view: View) {}
    }
}
