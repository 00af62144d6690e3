package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.BlogActivity
import com.obvomex.app14319.Home.activity.BlogCategoryListActivity
import com.obvomex.app14319.Home.activity.CategoryListActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import java.util.Timer
import java.util.TimerTask

/**
 * Binds dashboard sections, picking one row layout per item from its enable flag, its style
 * view_type and the selected store's service_type.
 */
class RecyclerViewDataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var HIDE_TYPE: Int = 1
    private var NORMAL_TYPE: Int = 2
    private val BLOG_BANNER_TYPE: Int = 4
    private val FEATURED_TYPE: Int = 5
    private val SALES_TYPE: Int = 6
    private val POPULAR_BLOG_TYPE: Int = 7
    private val CMS_TYPE: Int = 8
    private val POWERD_BY_TYPE: Int = 9
    private val SOCIAL_LINKS_TYPE: Int = 10
    private val PAGE_TYPE: Int = 11
    private var PATTERN_TYPE: Int = 12
    private lateinit var mContext: Context

    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null

    private var lan: String? = null
    private var first: String? = null
    private var second: String? = null

    // Holder for a page row; it holds the RecyclerView with the list of pages
    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {
        internal var bottomRecycler: RecyclerView

        init {
            bottomRecycler = view.findViewById<View>(R.id.bottomListRecycler) as RecyclerView

        }
    }


    /**
     * Checks run in order and the first match wins. A disabled item (enable != 1) is always
     * HIDE_TYPE, whatever its style.
     */
    override fun getItemViewType(position: Int): Int {
        val enable = dashboardItemsArrayList!![position].enable
        if (enable == 1) {
            // prod_1_2 becomes PATTERN_TYPE only with a non-empty value list. With no values it
            // falls through to NORMAL_TYPE.
            if (dashboardItemsArrayList!![position].style!!.view_type == "prod_1_2"
                && (!dashboardItemsArrayList!![position].value.isNullOrEmpty())
            )
                return PATTERN_TYPE
            else if (dashboardItemsArrayList!![position].style!!.view_type == "page_nx1") {
                return PAGE_TYPE
            } else if (dashboardItemsArrayList!![position].style!!.view_type == "prod_4x1"
                && ((SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type ?: 0) <= 3 && (!dashboardItemsArrayList!![position].value.isNullOrEmpty())
            ) {
                return FEATURED_TYPE
            } else if (dashboardItemsArrayList!![position].style!!.view_type == "prod_2x2"
                && ((SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type ?: 0) <= 3 && (!dashboardItemsArrayList!![position].value.isNullOrEmpty())
            ) {
                return SALES_TYPE
            } else if (dashboardItemsArrayList!![position].style!!.view_type == "blog_2x2"
                && SharedPreference.getInstance().selectedStore!!.service_type != 1 &&
                (!dashboardItemsArrayList!![position].value.isNullOrEmpty())
            ) {
                return POPULAR_BLOG_TYPE
            } else if (dashboardItemsArrayList!![position].style!!.view_type == "blog_banner"
                && (!dashboardItemsArrayList!![position].value.isNullOrEmpty())
            ) {
                return BLOG_BANNER_TYPE
            } else if (dashboardItemsArrayList!![position].style!!.view_type == "powered_by") {
                return POWERD_BY_TYPE
            } else if (dashboardItemsArrayList!![position].style!!.view_type == "sociallinks_type") {
                return SOCIAL_LINKS_TYPE
            } else if (dashboardItemsArrayList!![position].style!!.view_type == "web_view") {
                return CMS_TYPE
            } else {
                return NORMAL_TYPE
            }
        } else {
            return HIDE_TYPE
        }
    }

    /**
     * HIDE_TYPE and POWERD_BY_TYPE rows bind nothing here, so they keep the layout they were
     * created with.
     */
    override fun onBindViewHolder(itemRowHolder: RecyclerView.ViewHolder, i: Int) {
        val items: DashboardItems = dashboardItemsArrayList?.get(i)!!
        try {
            // A code such as "en-US" gives first = "en" and second = "US". A code with no "-"
            // throws on index 1, so first becomes the whole code and second keeps its value from
            // an earlier bind.
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            first = lan!!.split("-")[0]
            second = lan!!.split("-")[1]
        } catch (e: Exception) {
            first = lan
        }

        if (getItemViewType(i) == NORMAL_TYPE) {
            setNormalType(itemRowHolder as ItemRowHolder, i, items)
        } else if (getItemViewType(i) == BLOG_BANNER_TYPE) {
            setBlogBanner(itemRowHolder as ItemBlogBannerHolder, i, items)
        } else if (getItemViewType(i) == FEATURED_TYPE) {
            prod4x1Featured(itemRowHolder as ItemRowHolderFeatured, i, items)
        } else if (getItemViewType(i) == SALES_TYPE) {
            prod2xnSaleItem(itemRowHolder as ItemRowHolderFeatured, i, items)
        } else if (getItemViewType(i) == POPULAR_BLOG_TYPE) {
            prod2xnBlog(itemRowHolder as ItemRowHolderFeatured, i, items)
        } else if (getItemViewType(i) == PATTERN_TYPE) {
            try {
                setPatternType1Ratio2(
                    itemRowHolder as ItemRowHolder_,
                    i,
                    items
                )
            } catch (e: Exception) {
            }
        } else if (getItemViewType(i) == PAGE_TYPE) {
            setPageType(itemRowHolder as ItemRowHolderPages, i, items)
        } else if (getItemViewType(i) == SOCIAL_LINKS_TYPE) {
            socialLinkType(itemRowHolder as SocialLinksItemRowHolder)
        } else if (getItemViewType(i) == CMS_TYPE) {
            WEB_VIEW(itemRowHolder as CmsItemRowHolder, items)
        }
    }

    /**
     * Only the first value's target_url is used, and it goes into both web views. A null URL loads
     * "". An empty or null list loads nothing.
     */
    private fun WEB_VIEW(itemRowHolder: CmsItemRowHolder, dashboardItems: DashboardItems) {
        if (dashboardItems.value != null && dashboardItems.value!!.size > 0) {
            itemRowHolder.cmswebview.loadUrl(dashboardItems.value!![0].target_url ?: "")
            itemRowHolder.cmswebviewmain.loadUrl(dashboardItems.value!![0].target_url ?: "")
        }
    }

    private fun setNormalType(
        itemRowHolder: ItemRowHolder,
        i: Int,
        dashboardItems: DashboardItems
    ) {

        // Holders are recycled, so margins and visibilities are reset on every bind. Otherwise a
        // previous row's state would show through when the branch below leaves a view untouched.
        val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0) // Margins: left, top, right, bottom
        itemRowHolder.txtbtn.layoutParams = params

        val params1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
        params1.setMargins(0, 0, 0, 0) // Margins: left, top, right, bottom
        itemRowHolder.recycler_view_list.layoutParams = params1

        itemRowHolder.viewPager.visibility = View.GONE
        itemRowHolder.itemTitle.visibility = View.GONE
        itemRowHolder.recycler_view_list.visibility = View.GONE
        itemRowHolder.backgroundLay.visibility = View.GONE
        itemRowHolder.dashboard_btn_type.visibility = View.GONE


        // The listener is attached only when view_more is set, and the button stays GONE here in
        // both branches.
        if (dashboardItemsArrayList!![i].style!!.view_more) {
            itemRowHolder.dashboard_btn_type.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // clickInProgress is shared through HomeFragment, so any second tap within
                    // about 1000 ms of an accepted tap is ignored.
                    if (HomeFragment.clickInProgress) return
                    HomeFragment.clickInProgress = true
                    // The order matters: blog_cat_2x2 is tested before the name check. For
                    // example, a "sticky_blogs" section with another view_type opens BlogActivity
                    // with STICKY set to true.
                    if (dashboardItems.style!!.view_type == "blog_cat_2x2") {
                        val intent = Intent(mContext, BlogCategoryListActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        // Each target activity gets its bundle under its own extra key:
                        // "categories", "blogs" or Constants.DASHBOARD.
                        intent.putExtra("categories", bundle)
                        mContext.startActivity(intent)
                    } else if (dashboardItems.name!!.contains("blog")) {
                        val intent = Intent(mContext, BlogActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        if (dashboardItems.name == "sticky_blogs") {
                            bundle.putBoolean(Constants.STICKY, true)
                        } else {
                            bundle.putBoolean(Constants.STICKY, false)
                        }
                        intent.putExtra("blogs", bundle)
                        mContext.startActivity(intent)
                    } else if (dashboardItems.style!!.view_type == "cate_2xn") {
                        val intent = Intent(mContext, CategoryListActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        intent.putExtra(Constants.DASHBOARD, bundle)
                        mContext.startActivity(intent)
                    } else {
                        val intent = Intent(mContext, ProductsActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        intent.putExtra(Constants.DASHBOARD, bundle)
                        mContext.startActivity(intent)
                    }
                    // Reset the clickInProgress flag after a short delay
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000L)
                }
            })
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }

        // prod_1xn rows are told apart by name. Blog rows are skipped when service_type is 1. Any
        // other view_type leaves every view hidden.
        if (dashboardItems.style!!.view_type == "banner") {
            try {
                setBanner(itemRowHolder, i)
            } catch (e: Exception) {
            }
        } else if (dashboardItems.style!!.view_type == "cate_2xn") {
            cat2xn(itemRowHolder, i, dashboardItems)
        } else if (dashboardItems.style!!.view_type == "prod_1xn" && dashboardItemsArrayList!![i].name == "recently_viewed_products") {
            prod1xnRecentlyViews(itemRowHolder, i)
        } else if (dashboardItems.style!!.view_type == "prod_1xn" && dashboardItemsArrayList!![i].name == "cart") {
            setCart(itemRowHolder, i)
        } else if (dashboardItems.style!!.view_type == "blog_cat_2x2" &&
            SharedPreference.getInstance().selectedStore!!.service_type != 1
        ) {
            blogscat2xn(itemRowHolder, i)
        } else if (dashboardItems.style!!.view_type == "blog_1xn" && SharedPreference.getInstance().selectedStore!!.service_type != 1) {
            blogprod1xn(itemRowHolder, i)
        }
    }


}
