/*
 * Feeds the home dashboard RecyclerView. Construction first reads theme styles and the currency
 * position setting. It then loads the stored dashboard sections from the Room database on a worker
 * thread and waits for them. Finally it appends a social-links row and a powered-by row and sorts
 * the list with DataCompare. getItemViewType turns each section's enable flag, style.view_type,
 * product list and store service_type into a type code. onCreateViewHolder inflates the matching
 * layout into an inner holder, and onBindViewHolder recomputes the code to pick a binder. Binders
 * share the list, the language prefix in first, currencyposition, currencyFormat and one banner
 * Timer. changeDataSet swaps the list without notifying the view.
 */
package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.DashboardModel.Style
import com.obvomex.app14319.ModelClasses.StoreModel.AppsSocialLinks
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.DataCompare
import com.obvomex.app14319.Utils.SharedPreference
import java.text.NumberFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import com.obvomex.app14319.Home.activity.BlogActivity
import com.obvomex.app14319.Home.activity.BlogCategoryListActivity
import com.obvomex.app14319.Home.activity.CategoryListActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.constants.Constants
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.ModelClasses.products.Title
import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.util.TypedValue
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Utils.Helper
import com.bumptech.glide.Glide
import android.view.Gravity
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.Utils.CircularViewPagerHandler
import com.obvomex.app14319.Utils.ViewPagerAdapterBanner
import java.util.ArrayList
import java.util.HashMap
import android.view.DragEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.obvomex.app14319.Utils.ViewPagerAdapterBlogBanner
import android.view.ViewGroup.MarginLayoutParams
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.NewScreens.NewCartActivity
import java.net.MalformedURLException
import java.net.URL
import android.view.MotionEvent
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.obvomex.app14319.Utils.TouchyWebView
import java.util.Collections
import android.widget.RatingBar

/**
 * Needs an Activity context. The product image taps cast mContext to HomeActivity, and the cart
 * button and the keyboard helper cast it to Activity, so any other Context type makes those taps
 * throw. The init blocks and the currencyFormat initializer run top to bottom during construction.
 * The database read in the second block holds the calling thread until it ends, so building the
 * adapter on the main thread blocks it for that read.
 */
class RecyclerViewDataAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Type codes returned by getItemViewType and switched on in onCreateViewHolder. RecyclerView
     * pools holders by this number, so every code from 0 to 10 must stay distinct and keep the
     * same layout and holder class. HIDE_TYPE (2) has no branch in onCreateViewHolder, so it lands
     * in the else branch and gets the blank layout.
     */
    private var NORMAL_TYPE = 0
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var mCustomView: View? = null
    /**
     * Holds the recently viewed products. prod1xnRecentlyViews sets it to a new empty list on each
     * bind and overwrites it from the database only when a record comes back, so a missing record
     * leaves it empty.
     */
    internal var recentProductsLocal: ArrayList<Product>? = null
    /**
     * One Timer for the whole adapter. setBanner and setBlogBanner cancel and purge whatever it
     * holds before replacing it, and a drag on either pager cancels it. So at most the banner
     * bound last keeps a running schedule.
     */
    internal var timer: Timer? = null
    internal var PATTERN_TYPE = 1
    internal var HIDE_TYPE = 2
    /**
     * The rows in display order. getItemCount, getItemViewType and every binder index into it by
     * adapter position. Replacing or reordering it without notifying the RecyclerView makes
     * positions point at other sections, and a holder made for one type may then be cast for
     * another.
     */
    private var dashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()
    private var sampledashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()
    private val PAGE_TYPE = 3
    private val BLOG_BANNER_TYPE = 4
    private val FEATURED_TYPE = 5
    private val SALES_TYPE = 6
    private val CMS_TYPE = 7
    private val POPULAR_BLOG_TYPE = 8
    private val POWERD_BY_TYPE = 9
    private val SOCIAL_LINKS_TYPE = 10
    /**
     * Holds the task built by the last banner bind; as a lateinit property, reading it before any
     * banner bind throws.
     */
    internal lateinit var timerTask: TimerTask
    /**
     * Fixed English-locale formatter for plain numbers, set in the second init block to exactly
     * two fraction digits. The price texts in the pattern row use currencyFormat instead.
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    /**
     * Store-wide button and header styles, replaced by the selected store's theme base_style when
     * there is one. The category, cart and blog rows colour their View All buttons from it, while
     * product sections use colours from their own section style.
     */
    private var baseStyle: BaseStyle =  BaseStyle()

    /**
     * Maps a pager's tag, which is the adapter position written to ViewPager.tag after setup, to a
     * page index. When setBanner or setBlogBanner finds an entry for a tagged pager, it moves that
     * pager to the saved page instead of building a new adapter.
     */
    var viewPageStates = HashMap<Any?, Int>()
    // the blog banner part's names for the constructor's context, the list and the pager pages
    private val context get() = mContext
    private val dataList get() = dashboardItemsArrayList
    private val pageStatesMap get() = viewPageStates

    /**
     * Parts of the language code. onBindViewHolder splits the stored code on "-", so "en-US" gives
     * first "en" and second "US". Binders compare first with "ar" and "fa" to set right-to-left
     * title direction. The last init block also sets first to Constants.currentLocale, which every
     * bind then replaces.
     */
    var first: String? = null
    var second: String? = null

    /**
     * white_label_feature.status decides the powered-by row. Status 0 enables it; any other
     * number, a null status or a missing feature disables it.
     */
    var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()

    /**
     * Social links from the store theme's app settings, or an empty AppsSocialLinks when there are
     * none. Its strings decide whether the social row is enabled and, per icon, whether that icon
     * is shown and which address a tap opens.
     */
    var socialIcons: AppsSocialLinks = AppsSocialLinks()
    /**
     * Store settings list from SharedPreference. Only the currency position entry is used, to set
     * currencyposition in the second init block.
     */
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Lowercased currency position setting. Price texts put the symbol before the number for
     * "left" and "left_space" and after it for "right" and "right_space", with a space in the
     * _space forms. Any other value falls back to the "left" layout. Example with symbol "$" and
     * 12.5: "$12.5", "12.5$", "$ 12.5" and "12.5 $".
     */
    internal var currencyposition: String = "left"

    /**
     * Raw language code read from SharedPreference on every bind and then split into first and
     * second.
     */
    var lan:String? = null

    /**
     * Created empty in the second init block. Each CmsItemRowHolder construction appends every
     * section's name and enable flag as strings. The number of "1" entries then decides which web
     * view that holder shows.
     */
    internal lateinit var arrayListname: ArrayList<String>
    internal lateinit var arrayListenable: ArrayList<String>

    internal var str_cart_products:CartProducts?=null
    /**
     * Runs first and sets a fresh cart holder, a default base style and an empty section list, so
     * the list exists even if the database read in the next block fails.
     */
    init {
        str_cart_products = CartProducts()
        baseStyle = BaseStyle()
        dashboardItemsArrayList = ArrayList<DashboardItems>()
    }

    init {


        // Theme-based fields keep their defaults when no store is selected or the store has no
        // theme. A store with a theme must carry base_style, because it is read with !!.
        // Subscription add-ons and social links fall back to empty objects.
        val selectedStore = SharedPreference.getInstance().selectedStore
        if (selectedStore != null && SharedPreference.getInstance().selectedStore!!.theme != null) {
            baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style!!


            subscription_add_ons =
                SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons ?: SubscriptionAddOns()


            socialIcons =
                SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_social_links
                    ?: AppsSocialLinks()
        }


        // Exactly two fraction digits for f, so 2 prints as "2.00" and 2.5 as "2.50".
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        wooCommerceSettingsList =
            SharedPreference.getInstance().wooCommerceSettingsList

        // Scans every setting. Only a String value under the currency position id is used,
        // lowercased, so "Right_Space" becomes "right_space". A non-String value or a missing
        // entry leaves "left". The continue does not leave the loop, so a later matching entry
        // would overwrite an earlier one.
        for (obj in wooCommerceSettingsList) {
            var ob: Any? = obj.value
            if (obj.id == "woocommerce_currency_pos") {
                if (ob is String) {
                    currencyposition = ob.lowercase()
                    continue
                }
            }
        }


        // Load the stored dashboard items off the main thread and wait for them
        val t = Thread {
            // If the read throws, or the result is not an ArrayList, the catch keeps the empty
            // list from the first init block. The adapter then holds only the two rows appended
            // below.
            try {
                dashboardItemsArrayList =
                    AppDataBase.getAppDatabase(mContext).dashboardItemsDao().dashboardArrayList
                        as ArrayList<DashboardItems>
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("dashboard recycler issue: ", Unit.toString())
            }
        }

        // join makes construction wait for the worker, so the size read below sees the loaded
        // list. If the wait is interrupted it ends early, and the list read below may not yet hold
        // the database result.
        t.start()
        try {
            t.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }


        // The two extra rows get positions one and two past the loaded count. With 6 stored items,
        // the social row gets "7" and the powered-by row "8". Positions are strings, and their
        // final place depends on DataCompare.
        val listsize = dashboardItemsArrayList.size

        val dashboardItems_powerd_by = DashboardItems()
        val style_powerd_by = Style()

        val dashboardItems_social_links = DashboardItems()
        val style_social_links = Style()

        var enable = 0
        arrayListname = ArrayList()
        arrayListenable = ArrayList()


        // These view_type strings are the ones getItemViewType matches to SOCIAL_LINKS_TYPE and
        // POWERD_BY_TYPE, so they must stay in step with that method.
        style_social_links.view_type = "sociallinks_type"
        dashboardItems_social_links.style = style_social_links

        // The social links row is shown only when at least one link is a web address
        if (!(socialIcons.facebook ?: "").contains("http")
            && !(socialIcons.googlePlus ?: "").contains("http")
            && !(socialIcons.linkedin ?: "").contains("http")
            && !(socialIcons.instagram ?: "").contains("http")
            && !(socialIcons.twitter ?: "").contains("http")
            && !(socialIcons.youtube ?: "").contains("http")
            && !(socialIcons.pintrest ?: "").contains("http")
            && !(socialIcons.tumblr ?: "").contains("http")
        ) {
            // With no link containing "http", the row gets enable 0 and getItemViewType returns
            // HIDE_TYPE for it. One valid link, for example only instagram, enables the whole row;
            // socialLinkType later hides the other seven icons.
            enable = 0
            dashboardItems_social_links.enable = enable
        } else {
            enable = 1
            dashboardItems_social_links.enable = enable
        }

        dashboardItems_social_links.position =
            (listsize + 1).toString()
        dashboardItems_social_links.name = "SocialLinks"


        style_powerd_by.view_type = "powered_by"
        dashboardItems_powerd_by.style = style_powerd_by

        // Status 0 enables the powered-by row. Any other number, or a null status when the add-on
        // has no white-label feature, disables it, and getItemViewType then returns HIDE_TYPE for
        // it.
        val white_label_status = subscription_add_ons.white_label_feature?.status
        if (white_label_status == 0) {
            enable = 1
            dashboardItems_powerd_by.enable = enable
        } else {
            enable = 0
            dashboardItems_powerd_by.enable = enable
        }

        dashboardItems_powerd_by.position =
            (listsize + 2).toString()
        dashboardItems_powerd_by.name = "poweredby"


        // Both rows are added even when disabled. A disabled row still takes a position and is
        // bound with the blank layout through HIDE_TYPE.
        dashboardItemsArrayList.add(dashboardItems_social_links)
        dashboardItemsArrayList.add(dashboardItems_powerd_by)
        // sortWith reorders the list in place, so the two new rows take places among the stored
        // ones as DataCompare decides.
        dashboardItemsArrayList.sortWith(DataCompare)
    }


    /**
     * Last value list taken by a banner or blog-banner bind. Because it is an adapter field,
     * binding another banner row replaces it, and the blog pager's page listener reads its size
     * when pages change.
     */
    internal var imageUrls: ArrayList<Product>? = null

    /**
     * Marks every attached plain ItemRowHolder as not recyclable, so RecyclerView does not give it
     * to another position once it has been on screen. That holder keeps its pager, timer listeners
     * and tag. setIsRecyclable(false) adds to a counter, so each further attach adds to it again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ItemRowHolder) {
            holder.setIsRecyclable(false)
        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Maps each code from getItemViewType to a layout and holder. onBindViewHolder casts to the
     * same holder class, so a type's layout and holder here must match its branch there. FEATURED,
     * SALES and POPULAR_BLOG share one layout and holder. Layouts are inflated with a null parent,
     * so the root's layout attributes are not applied against the RecyclerView. HIDE_TYPE and any
     * unknown code get the blank layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {

        val v: View
        if (i == PATTERN_TYPE) {
            val li = LayoutInflater.from(viewGroup.context)
            v = li.inflate(R.layout.list_item_, null)
            return ItemRowHolder_(v)
        } else if (i == NORMAL_TYPE) {

            val li = LayoutInflater.from(viewGroup.context)
            v = li.inflate(R.layout.list_item, null)
            return ItemRowHolder(v)
        } else if (i == FEATURED_TYPE || i == SALES_TYPE || i == POPULAR_BLOG_TYPE) {
            val li = LayoutInflater.from(viewGroup.context)
            v = li.inflate(R.layout.featured_item_list, null)
            return ItemRowHolderFeatured(v)
        } else if (i == PAGE_TYPE) {
            val li = LayoutInflater.from(viewGroup.context)
            v = li.inflate(R.layout.list_item_pages, null)
            return ItemRowHolderPages(v)
        } else if (i == BLOG_BANNER_TYPE) {
            val li = LayoutInflater.from(viewGroup.context)
            v = li.inflate(R.layout.blog_banner_item, null)
            return ItemBlogBannerHolder(v)
        } else if (i == CMS_TYPE) {
            val li = LayoutInflater.from(viewGroup.context)
            v = li.inflate(R.layout.cms_layout, null)
            return CmsItemRowHolder(v)
        } else if (i == POWERD_BY_TYPE) {
            val li = LayoutInflater.from(viewGroup.context)
            v = li.inflate(R.layout.powered_by_layout, null)
            return PowerdbyItemRowHolder(v)
        } else if (i == SOCIAL_LINKS_TYPE) {
            val li = LayoutInflater.from(viewGroup.context)
            v = li.inflate(R.layout.bottom_social_buttons, null)
            return SocialLinksItemRowHolder(v)
        } else {
            val li = LayoutInflater.from(viewGroup.context)
            v = li.inflate(R.layout.blank_layout, null)
            return BlankItemRowHolder(v)
        }


    }

    /**
     * Holder for hidden rows and unknown types. onBindViewHolder has no branch for their codes, so
     * these rows are never filled.
     */
    inner class BlankItemRowHolder( view: View?) : RecyclerView.ViewHolder(view!!) {
    }


    /**
     * The powered-by layout is shown as inflated, because onBindViewHolder has no branch for
     * POWERD_BY_TYPE.
     */
    inner class PowerdbyItemRowHolder( view: View?) : RecyclerView.ViewHolder(view!!) {


    }

    // Holder for a page row; it holds the RecyclerView with the list of pages
    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The nested list that setPageType fills with page entries and a vertical layout manager.
         */
        internal var bottomRecycler: RecyclerView

        init {
            bottomRecycler = view.findViewById<View>(R.id.bottomListRecycler) as RecyclerView

        }
    }


    /**
     * Checks the enable flag first: any value other than 1 gives HIDE_TYPE. Enabled items are
     * matched on style.view_type in the order written, and most product and blog types also need a
     * non-empty value list. An item that fails its extra test falls through to NORMAL_TYPE, so a
     * "prod_2x2" section with an empty list goes to setNormalType. For prod_4x1 and prod_2x2, a
     * missing store or service_type counts as 0; service_type 3 keeps them FEATURED or SALES,
     * while 4 makes them NORMAL. blog_2x2 reads the store with !!, so a selected store is
     * required.
     */
    override fun getItemViewType(position: Int): Int {
        val enable = dashboardItemsArrayList!![position].enable
        if (enable == 1) {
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
     * Reads the language setting on every bind. For "en-US", first is "en" and second is "US". A
     * code without "-" throws at index 1 after first was already set, and the catch then sets
     * first to the whole code, so "fr" gives first "fr".
     */
    override fun onBindViewHolder(itemRowHolder: RecyclerView.ViewHolder, i: Int) {
        val items: DashboardItems = dashboardItemsArrayList?.get(i)!!
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            first = lan!!.split("-")[0]
            second = lan!!.split("-")[1]
        } catch (e: Exception) {
            first = lan
        }

        // getItemViewType is recomputed for each branch, up to nine times per bind, and it reads
        // SharedPreference each time. The code it returns here must equal the one the holder was
        // created for, or the cast in the matching branch throws ClassCastException. HIDE_TYPE and
        // POWERD_BY_TYPE match no branch and stay as inflated.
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
            // Pattern rows are bound inside two catches. An exception ends the binding silently
            // and leaves the row with whatever was set before the failure.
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
            // The social row uses no section data; it reads socialIcons directly.
            socialLinkType(itemRowHolder as SocialLinksItemRowHolder)
        } else if (getItemViewType(i) == CMS_TYPE) {
            // CMS rows call loadUrl on every bind, so the page loads again each time the row is
            // rebound.
            WEB_VIEW(itemRowHolder as CmsItemRowHolder, items)
        }
    }

    /**
     * Loads the first entry's target_url into both web views. CmsItemRowHolder has already made
     * only one of them visible, so only that one is seen. A null target_url loads an empty string.
     * A null or empty value list leaves both views untouched.
     */
    private fun WEB_VIEW(itemRowHolder: CmsItemRowHolder, dashboardItems: DashboardItems) {
        if (dashboardItems.value != null && dashboardItems.value!!.size > 0) {
            itemRowHolder.cmswebview.loadUrl(dashboardItems.value!![0].target_url ?: "")
            itemRowHolder.cmswebviewmain.loadUrl(dashboardItems.value!![0].target_url ?: "")
        }
    }

    /**
     * Zeroes the margins and hides the pager, title, list, background and button before
     * dispatching on view_type, so the row starts blank whatever the holder carried. Each section
     * binder then shows what it needs. A view_type with no branch below, or a blog type when
     * service_type is 1, leaves the row fully hidden.
     */
    private fun setNormalType(
        itemRowHolder: ItemRowHolder,
        i: Int,
        dashboardItems: DashboardItems
    ) {

        // Margins are zeroed for the title bar and the list. Binders that show them set their own
        // margins afterwards, most often 30 px on the left, top and right of the title bar.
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


        // The listener is set only when view_more is true, but the reset above leaves the button
        // GONE. The section binder called below decides whether the button shows.
        if (dashboardItemsArrayList!![i].style!!.view_more) {
            itemRowHolder.dashboard_btn_type.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // HomeFragment.clickInProgress is shared by every listener that checks it. A
                    // second tap within about one second of the first is ignored. A Timer thread
                    // clears the flag, not the main thread.
                    if (HomeFragment.clickInProgress) return
                    HomeFragment.clickInProgress = true
                    // Destination by section. blog_cat_2x2 opens the blog category list. Any name
                    // containing "blog" opens the blog list, with STICKY true only for
                    // "sticky_blogs". cate_2xn opens the category list, and everything else the
                    // products list. The order matters: a blog_cat_2x2 section is caught by the
                    // first test even if its name contains "blog". name!! requires a name for
                    // every section past that first test.
                    if (dashboardItems.style!!.view_type == "blog_cat_2x2") {
                        val intent = Intent(mContext, BlogCategoryListActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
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

        // Dispatch for NORMAL_TYPE rows. prod_1xn sections are bound only when named
        // "recently_viewed_products" or "cart". Blog types are bound only when the store's
        // service_type is not 1, and the store is read with !!. Any other view_type keeps the row
        // blank from the reset above.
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

    /**
     * Hides icons link by link, then gives each icon a listener that opens its link in a Custom
     * Tab. Icons are only ever hidden here, so a valid link keeps the visibility its layout gives
     * it. Listeners read socialIcons when tapped, not when bound.
     */
    private fun socialLinkType(itemRowHolder: SocialLinksItemRowHolder){
        // Hide every icon whose link is empty, missing or not an http(s) address
        if (socialIcons.facebook.equals("") or !(socialIcons.facebook ?: "").contains("http")) {
            itemRowHolder.facebook?.visibility = View.GONE
        }

        if (socialIcons.googlePlus.equals("") or !(socialIcons.googlePlus ?: "").contains("http")) {
            itemRowHolder.googlePlus?.visibility = View.GONE
        }

        if (socialIcons.linkedin.equals("") or !(socialIcons.linkedin ?: "").contains("http")) {
            itemRowHolder.linkdIn?.visibility = View.GONE
        }

        if (socialIcons.instagram.equals("") or !(socialIcons.instagram ?: "").contains("http")) {
            itemRowHolder.instagram?.visibility = View.GONE
        }

        if (socialIcons.twitter.equals("") or !(socialIcons.twitter ?: "").contains("http")) {
            itemRowHolder.twitter?.visibility = View.GONE
        }

        if (socialIcons.pintrest.equals("") or !(socialIcons.pintrest ?: "").contains("http")) {
            itemRowHolder.pintrest?.visibility = View.GONE
        }

        if (socialIcons.youtube.equals("") or !(socialIcons.youtube ?: "").contains("http")) {
            itemRowHolder.youtube?.visibility = View.GONE
        }

        if (socialIcons.tumblr.equals("") or !(socialIcons.tumblr ?: "").contains("http")) {
            itemRowHolder.tumbLr?.visibility = View.GONE
        }


        // Each tap builds a fresh default CustomTabsIntent and parses the stored string as it is.
        // A hidden icon keeps its listener but cannot be tapped while GONE.
        itemRowHolder.facebook?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(mContext!!, Uri.parse(socialIcons.facebook))
            }
        })

        itemRowHolder.googlePlus?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(mContext!!, Uri.parse(socialIcons.googlePlus))
            }
        })

        itemRowHolder.linkdIn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(mContext!!, Uri.parse(socialIcons.linkedin))
            }
        })


        itemRowHolder.instagram?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(mContext!!, Uri.parse(socialIcons.instagram))
            }
        })

        itemRowHolder.twitter?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(mContext!!, Uri.parse(socialIcons.twitter))
            }
        })

        itemRowHolder.pintrest?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(mContext!!, Uri.parse(socialIcons.pintrest))
            }
        })

        itemRowHolder.youtube?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(mContext!!, Uri.parse(socialIcons.youtube))
            }
        })

        itemRowHolder.tumbLr?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(mContext!!, Uri.parse(socialIcons.tumblr))
            }
        })
    }


    /**
     * Builds two adapters: listDataAdapter over the whole value list and moreListDataAdapter over
     * productsList2. With more than four pages, the first five and a "more" entry are shown
     * through moreListDataAdapter. With one to four pages, all of them are shown through
     * listDataAdapter. A null or empty list attaches no adapter, so the nested list keeps the
     * adapter from an earlier bind, or none.
     */
    private fun setPageType(
        itemRowHolder: ItemRowHolderPages,
        i: Int,
        singleItem: DashboardItems
    ) {

        val productsList = java.util.ArrayList<Product>()
        val productsList2 = java.util.ArrayList<Product>()

        var moreListDataAdapter: SectionListDataAdapter_BottomMenu_list? = null
        var listDataAdapter: SectionListDataAdapter_BottomMenu_list? = null

        if(singleItem.value.isNullOrEmpty()){
            listDataAdapter = mContext?.let { SectionListDataAdapter_BottomMenu_list(it,java.util.ArrayList<Product>()) }
        }else{
            listDataAdapter = mContext?.let { SectionListDataAdapter_BottomMenu_list(it,singleItem?.value!!) }
        }

        mContext?.let { SectionListDataAdapter_BottomMenu_list(it,productsList2) }.also { moreListDataAdapter = it }

        // A vertical LinearLayoutManager is set on every bind, before any adapter is attached.
        itemRowHolder.bottomRecycler.layoutManager = LinearLayoutManager(
            mContext, LinearLayoutManager.VERTICAL, false)

        if(singleItem.value!=null) {


            // With 7 pages the list shows pages 1 to 5 and a sixth "more" row. With exactly 5 it
            // shows all five plus "more". With 4 it takes the else branch and shows the four pages
            // alone.
            if (singleItem.value!!.size > 4) {
                // Show the first five entries followed by a "more" entry
                for (i in 0..4) {
                    productsList2.add(singleItem.value!![i])
                }

                if (productsList2.size > 4) {
                    // The "more" row is a placeholder Product with no images, empty strings and
                    // quantity 0. Its rendered title is written to product.title when the
                    // constructor gives it one.
                    val product = Product(java.util.ArrayList<Image>(), "", "")
                    product.quantity = 0
                    val title = product.title ?: Title()

                    title.rendered = mContext!!.getString(R.string._more)

                    (productsList2 as ArrayList<Product>).add(product)
                }
                itemRowHolder.bottomRecycler.adapter = moreListDataAdapter

            } else {
                // With one to four pages, every page is listed through listDataAdapter, with no
                // extra row.
                if(productsList.size > 0 || !singleItem?.value.isNullOrEmpty()){
                    val product = Product(java.util.ArrayList<Image>(), "", "")
                    product.quantity = 0
                    val title = product.title ?: Title()

                    title.rendered = "See All Pages"
                    (productsList as ArrayList<Product>).add(product)

                    itemRowHolder.bottomRecycler.adapter = listDataAdapter
                }

            }
        }
    }

    /**
     * Formatter for every price in the pattern row. It is built in the following init block, which
     * runs after the earlier init blocks because Kotlin runs initializers top to bottom.
     */
    private val currencyFormat: NumberFormat

    /**
     * With a selected store, prices use US number rules: comma grouping and a dot for decimals.
     * Without one, the locale named by Constants.currentLocale is used. The formatter uses one or
     * two fraction digits, so 12 prints "12.0", 12.5 prints "12.5" and 1234.567 prints "1,234.57"
     * under US rules.
     */
    init {
        if (SharedPreference.instance.selectedStore != null) {
            currencyFormat = NumberFormat.getNumberInstance(Locale.US)
        } else {
            currencyFormat = NumberFormat.getNumberInstance(Locale(Constants.currentLocale))

        }
        currencyFormat.isGroupingUsed = true
        currencyFormat.minimumFractionDigits = 1
        currencyFormat.maximumFractionDigits = 2
        first = Constants.currentLocale
    }

    /**
     * Binds the pattern-1 ratio-2 dashboard row: up to three products with name, image,
     * price, sale label, stock state and rating, and their click listeners.
     * Any failure stops the binding of the rest of the row.
     */
    private fun setPatternType1Ratio2(
        itemRowHolder: ItemRowHolder_, position: Int, dashboardItems: DashboardItems?
    ) {
        // A null section is skipped entirely.
        if (dashboardItems != null) {
            try {
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.cornerRadius = 10F
                // section_button_color goes straight to parseColor. A value it cannot read, or
                // null, throws here, before anything in the row is bound.
                drawable.setColor(Color.parseColor(dashboardItemsArrayList!!.get(position).style!!.section_button_color))


                // getItemViewType gives PATTERN_TYPE only to enabled sections with a non-empty
                // list, so during normal binding view_more alone decides the View All button.
                if (dashboardItemsArrayList!!.get(position).style!!.view_more) {
                    if (dashboardItemsArrayList!!.get(position).enable == 1) {
                        if (dashboardItems.value!!.isNotEmpty()) {
                            itemRowHolder.getNewPro_Lay().visibility = View.VISIBLE
                            itemRowHolder.getDashboard_newlyPro_btn_type().visibility =
                                View.VISIBLE
                            itemRowHolder.getDashboard_newlyPro_btn_type()
                                .setText(mContext.resources.getString(R.string.viewAll))
                            itemRowHolder.getDashboard_newlyPro_btn_type().isAllCaps = false
                            itemRowHolder.getDashboard_newlyPro_btn_type().setTextColor(
                                Color.parseColor(
                                    dashboardItemsArrayList!![position].style!!.section_button_text_color
                                )
                            )
                            itemRowHolder.getNewCard().background = drawable
                            itemRowHolder.getDashboard_newlyPro_btn_type().setTextColor(
                                Color.parseColor(
                                    Helper.colorcodeverify(
                                        dashboardItemsArrayList!![position].style!!.section_button_text_color
                                    )
                                )
                            )
                            itemRowHolder.getNewPro_Lay().setBackgroundColor(
                                Color.parseColor(
                                    Helper.colorcodeverify(
                                        dashboardItemsArrayList!![position].style!!.section_bg_color
                                    )
                                )
                            )
                            itemRowHolder.getNewlyProduct_itemTitle().setTextColor(
                                Color.parseColor(
                                    Helper.colorcodeverify(
                                        dashboardItemsArrayList!![position].style!!.section_heading_color
                                    )
                                )
                            )
                            // View All opens ProductsActivity with the section name and label
                            // under Constants.DASHBOARD. This tap does not check
                            // HomeFragment.clickInProgress.
                            itemRowHolder.getDashboard_newlyPro_btn_type().setOnClickListener {
                                val intent = Intent(mContext, ProductsActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                                bundle.putString(
                                    Constants.SECTION_NAME_LABEL, dashboardItems.label
                                )
                                intent.putExtra(Constants.DASHBOARD, bundle)

                                mContext.startActivity(intent)
                            }
                        } else {
                            itemRowHolder.getDashboard_newlyPro_btn_type().visibility = View.GONE
                        }
                    } else {
                        itemRowHolder.getDashboard_newlyPro_btn_type().visibility = View.GONE
                    }
                } else {
                    itemRowHolder.getDashboard_newlyPro_btn_type().visibility = View.GONE
                }


                itemRowHolder.getNewlyProduct_itemTitle().text = dashboardItems.label
                // first!! requires the language prefix set in onBindViewHolder. "ar" and "fa" make
                // the title right-to-left; any other value inherits the direction of the parent.
                if (first!! == "ar" || first == "fa") {
                    itemRowHolder.getNewlyProduct_itemTitle().textDirection = View.TEXT_DIRECTION_RTL
                } else {
                    itemRowHolder.getNewlyProduct_itemTitle().textDirection = View.TEXT_DIRECTION_INHERIT
                }

                // fromHtml decodes markup and entities in the name, so "Tea &amp; Cake" becomes
                // "Tea & Cake", and toString drops any styling. The overload with a flag exists
                // from API 24, hence the version check. On an empty product list, value[0] throws
                // here, before any product view is bound.
                val productName_1 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(dashboardItems.value!!.get(0).name, Html.FROM_HTML_MODE_LEGACY)
                        .toString()
                } else {
                    Html.fromHtml(dashboardItems.value!!.get(0).name).toString()
                }

                itemRowHolder.getNewly_product_productName_1().text = productName_1

                // Image URLs are kept per slot and later passed both to Glide and to the detail
                // screen. A slot whose product has no images stays null. Glide then shows
                // R.drawable.placeholder, which is set as both the placeholder and the error
                // image.
                var productImage_1:String? = null
                var productImage_2:String? = null
                var productImage_3:String? = null

                // Only images[0] is read. Its src is used unless it is exactly "", in which case
                // the slot gets "".
                if (dashboardItems.value!![0].images != null && dashboardItems.value!![0].images!!.isNotEmpty()) {
                    if (dashboardItems.value!![0].images!![0].src != "") {
                        productImage_1 = dashboardItems.value!![0].images!![0].src
                    } else if (dashboardItems.value!![0].images!![0].src != "") {
                        productImage_1 = dashboardItems.value!![0].images!![0].src
                    } else {
                        productImage_1 = ""
                    }
                }

                /*ROW 1 PRODUCT, OUT OF STOCK LAYOUT VISIBILITY*/

                if (SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_out_of_stock_bool == 1 || SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_out_of_stock_bool == null) {
                    // Out-of-stock marking applies when show_out_of_stock_bool is 1 or unset. With
                    // any other value, neither branch runs and the slot keeps the label visibility
                    // and alpha from its layout or an earlier bind. An out-of-stock product is
                    // faded to alpha 0.2 under its label.
                    if (dashboardItems.value!![0].stock_status == "outofstock") {
                        itemRowHolder.getOutofstock_product_one().visibility = View.VISIBLE
                        itemRowHolder.getLay_one().alpha = 0.2F
                    } else {
                        itemRowHolder.getOutofstock_product_one().visibility = View.GONE
                        itemRowHolder.getLay_one().alpha = 1F
                    }
                }

                var isOnsale_1: Boolean? = false

                // Products with product_type "variation" show one price or a min-max range, with
                // no struck-through price. Other products show a struck regular price above the
                // sale price when on sale. In both paths onSale is read with !!, so a null onSale
                // throws and ends the row's binding.
                if (dashboardItems.value!![0].product_type == "variation") {
                    isOnsale_1 = dashboardItems.value!![0].onSale

                    /*ROW 1*/
                    if (isOnsale_1!!) {
                        itemRowHolder.getSaleRelate_1().visibility = View.VISIBLE
                        itemRowHolder.getNewly_Pord_SaleLabel_1().visibility = View.VISIBLE
                        // For sale items the label is either the plain sale text or a percentage
                        // with "off". The percentage path needs type "simple" and
                        // show_discount_percentage_bool equal to 1. Any exception, such as a null
                        // ams_product_discount_percentage hit by !!, falls back to the plain sale
                        // label.
                        if (dashboardItems.value!![0].type == "simple") {
                            try {
                                if (dashboardItems.value!![0].ams_product_discount_percentage!!.equals(null) && dashboardItems.value!![0].ams_product_discount_percentage == "0" && dashboardItems.value!![0].ams_product_discount_percentage == "") {
                                    itemRowHolder.getNewly_Pord_SaleLabel_1()
                                        .setText(mContext.getString(R.string.sale))
                                    itemRowHolder.getOffLabel_1().visibility = View.GONE
                                    itemRowHolder.getSaleamt().visibility = View.GONE
                                    itemRowHolder.getNewly_Pord_SaleLabel_1().visibility =
                                        View.VISIBLE
                                } else {
                                    if (SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool != 1) {
                                        itemRowHolder.getNewly_Pord_SaleLabel_1()
                                            .setText(mContext.getString(R.string.sale))
                                        itemRowHolder.getOffLabel_1().visibility = View.GONE
                                        itemRowHolder.getSaleamt().visibility = View.GONE
                                        itemRowHolder.getNewly_Pord_SaleLabel_1().visibility =
                                            View.VISIBLE
                                    } else {
                                        try {
                                            // The percentage is rounded to a whole number with
                                            // "%.0f", parsed back to a Double and printed, and
                                            // then ".0" is removed. So "25.4" becomes "25", then
                                            // 25.0, then "25.0", and the label shows "25%". If
                                            // parsing fails, the empty catch leaves the labels as
                                            // they were set before.
                                            itemRowHolder.getSaleamt().text = String.format(
                                                "%.0f",
                                                dashboardItems.value!![0].ams_product_discount_percentage!!.toDouble()
                                            ).toDouble().toString().replace(".0", "") + "%"
                                            itemRowHolder.getOffLabel_1().visibility = View.VISIBLE
                                            itemRowHolder.getOffLabel_1()
                                                .setText(mContext.getString(R.string.off))
                                            itemRowHolder.getNewly_Pord_SaleLabel_1().visibility =
                                                View.GONE
                                        } catch (e: Exception) {
                                        }
                                    }
                                }

                            } catch (e: Exception) {
                                itemRowHolder.getNewly_Pord_SaleLabel_1()
                                    .setText(mContext.getString(R.string.sale))
                                itemRowHolder.getOffLabel_1().visibility = View.GONE
                                itemRowHolder.getSaleamt().visibility = View.GONE
                                itemRowHolder.getNewly_Pord_SaleLabel_1().visibility =
                                    View.VISIBLE
                            }

                        } else {
                            itemRowHolder.getNewly_Pord_SaleLabel_1()
                                .setText(mContext.getString(R.string.sale))
                            itemRowHolder.getOffLabel_1().visibility = View.GONE
                            itemRowHolder.getSaleamt().visibility = View.GONE
                            itemRowHolder.getNewly_Pord_SaleLabel_1().visibility = View.VISIBLE
                        }

                        // The min and max prices are compared as strings. Equal strings print
                        // price_ alone, so "10" and "10" show one price. "10" and "25" show "$10.0
                        // - $25.0" under the left layout with symbol "$". "10" and "10.00" differ
                        // as strings and so print a range.
                        itemRowHolder.getNewly_productOriginalPrice_1().visibility = View.GONE
                        if (dashboardItems.value!![0].prod_min_price_.toString() == dashboardItems.value!![0].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            } else if (currencyposition == "right") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(currencyFormat.format(dashboardItems.value!![0].price_?.toDouble()) + Constants.currencySymbol)
                            } else if (currencyposition == "right_space") {
                                itemRowHolder.getNewly_productSalePrice_1().text =
                                    currencyFormat.format(dashboardItems.value!![0].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            } else {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            }
                        } else {

                            // Range texts with symbol "$", min "5" and max "12.5": left gives
                            // "$5.0 - $12.5", right "5.0$ - 12.5$", right_space "5.0 $ - 12.5 $",
                            // left_space "$ 5.0 - $ 12.5", and any other position the left form.
                            if (currencyposition == "left") {
                                itemRowHolder.getNewly_productSalePrice_1().setText(
                                    Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].prod_min_price_?.toDouble()
                                    ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].prod_max_price_?.toDouble()
                                    )
                                )
                            } else if (currencyposition == "right") {
                                itemRowHolder.getNewly_productSalePrice_1().setText(
                                    currencyFormat.format(
                                        dashboardItems.value!![0].prod_min_price_?.toDouble()
                                    ) + Constants.currencySymbol + " - " + currencyFormat.format(
                                        dashboardItems.value!![0].prod_max_price_?.toDouble()
                                    ) + Constants.currencySymbol
                                )
                            } else if (currencyposition == "right_space") {
                                itemRowHolder.getNewly_productSalePrice_1().setText(
                                    currencyFormat.format(dashboardItems.value!![0].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + currencyFormat.format(
                                        dashboardItems.value!![0].prod_max_price_?.toDouble()
                                    ) + " " + Constants.currencySymbol
                                )
                            } else if (currencyposition == "left_space") {
                                itemRowHolder.getNewly_productSalePrice_1().setText(
                                    Constants.currencySymbol + " " + currencyFormat.format(
                                        dashboardItems.value!![0].prod_min_price_?.toDouble()
                                    ) + " - " + Constants.currencySymbol + " " + currencyFormat.format(
                                        dashboardItems.value!![0].prod_max_price_?.toDouble()
                                    )
                                )
                            } else {
                                itemRowHolder.getNewly_productSalePrice_1().setText(
                                    Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].prod_min_price_?.toDouble()
                                    ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].prod_max_price_?.toDouble()
                                    )
                                )
                            }
                        }
                    } else {
                        // A variation not on sale has only its sale label hidden here. Its price
                        // text follows the same single-price or range rule as the sale case.
                        itemRowHolder.getNewly_Pord_SaleLabel_1().visibility = View.GONE
                        if (dashboardItems.value!![0].prod_min_price_.toString() == dashboardItems.value!![0].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            } else if (currencyposition == "right") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(currencyFormat.format(dashboardItems.value!![0].price_?.toDouble()) + Constants.currencySymbol)
                            } else if (currencyposition == "right_space") {
                                itemRowHolder.getNewly_productSalePrice_1().setText(
                                    currencyFormat.format(dashboardItems.value!![0].price_?.toDouble()) + " " + Constants.currencySymbol
                                )
                            } else if (currencyposition == "left_space") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            } else {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            }
                        } else {

                            if (currencyposition == "left") {
                                itemRowHolder.getNewly_productSalePrice_1().setText(
                                    Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].prod_min_price_?.toDouble()
                                    ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].prod_max_price_?.toDouble()
                                    )
                                )
                            } else if (currencyposition == "right") {
                                itemRowHolder.getNewly_productSalePrice_1().setText(
                                    currencyFormat.format(
                                        dashboardItems.value!![0].prod_min_price_?.toDouble()
                                    ) + Constants.currencySymbol + " - " + currencyFormat.format(
                                        dashboardItems.value!![0].prod_max_price_?.toDouble()
                                    ) + Constants.currencySymbol
                                )
                            } else if (currencyposition == "right_space") {
                                itemRowHolder.getNewly_productSalePrice_1().setText(
                                    currencyFormat.format(dashboardItems.value!![0].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + currencyFormat.format(
                                        dashboardItems.value!![0].prod_max_price_?.toDouble()
                                    ) + " " + Constants.currencySymbol
                                )
                            } else if (currencyposition == "left_space") {
                                itemRowHolder.getNewly_productSalePrice_1().setText(
                                    Constants.currencySymbol + " " + currencyFormat.format(
                                        dashboardItems.value!![0].prod_min_price_?.toDouble()
                                    ) + " - " + Constants.currencySymbol + " " + currencyFormat.format(
                                        dashboardItems.value!![0].prod_max_price_?.toDouble()
                                    )
                                )
                            } else {
                                itemRowHolder.getNewly_productSalePrice_1().setText(
                                    Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].prod_min_price_?.toDouble()
                                    ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].prod_max_price_?.toDouble()
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // A non-variation product on sale shows its regular price struck through above
                    // the sale price. STRIKE_THRU_TEXT_FLAG is ORed into the existing paint flags,
                    // so the view's other flags are kept.
                    if (dashboardItems.value!![0].onSale!!) {
                        itemRowHolder.getSaleRelate_1().visibility = View.VISIBLE
                        itemRowHolder.getNewly_Pord_SaleLabel_1().visibility = View.VISIBLE
                        if (dashboardItems.value!![0].type == "simple") {
                            try {
                                if (dashboardItems.value!![0].ams_product_discount_percentage!!.equals(
                                        null
                                    ) && dashboardItems.value!![0].ams_product_discount_percentage == "0" && dashboardItems.value!![0].ams_product_discount_percentage == ""
                                ) {
                                    itemRowHolder.getNewly_Pord_SaleLabel_1()
                                        .setText(mContext.getString(R.string.sale))
                                    itemRowHolder.getOffLabel_1().visibility = View.GONE
                                    itemRowHolder.getSaleamt().visibility = View.GONE
                                    itemRowHolder.getNewly_Pord_SaleLabel_1().visibility =
                                        View.VISIBLE
                                } else {
                                    if (SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool != 1) {
                                        itemRowHolder.getNewly_Pord_SaleLabel_1()
                                            .setText(mContext.getString(R.string.sale))
                                        itemRowHolder.getOffLabel_1().visibility = View.GONE
                                        itemRowHolder.getSaleamt().visibility = View.GONE
                                        itemRowHolder.getNewly_Pord_SaleLabel_1().visibility =
                                            View.VISIBLE
                                    } else {
                                        try {
                                            itemRowHolder.getSaleamt().text = String.format(
                                                "%.0f",
                                                dashboardItems.value!![0].ams_product_discount_percentage!!.toDouble()
                                            ).toDouble().toString().replace(".0", "") + "%"
                                            itemRowHolder.getOffLabel_1().visibility = View.VISIBLE
                                            itemRowHolder.getOffLabel_1()
                                                .setText(mContext.getString(R.string.off))
                                            itemRowHolder.getNewly_Pord_SaleLabel_1().visibility =
                                                View.GONE
                                        } catch (e: Exception) {
                                        }
                                    }
                                }

                            } catch (e: Exception) {
                                itemRowHolder.getNewly_Pord_SaleLabel_1()
                                    .setText(mContext.getString(R.string.sale))
                                itemRowHolder.getOffLabel_1().visibility = View.GONE
                                itemRowHolder.getSaleamt().visibility = View.GONE
                                itemRowHolder.getNewly_Pord_SaleLabel_1().visibility =
                                    View.VISIBLE
                            }

                        } else {
                            itemRowHolder.getNewly_Pord_SaleLabel_1()
                                .setText(mContext.getString(R.string.sale))
                            itemRowHolder.getOffLabel_1().visibility = View.GONE
                            itemRowHolder.getSaleamt().visibility = View.GONE
                            itemRowHolder.getNewly_Pord_SaleLabel_1().visibility = View.VISIBLE
                        }

                        itemRowHolder.getNewly_productOriginalPrice_1().visibility =
                            View.VISIBLE
                        itemRowHolder.getNewly_productOriginalPrice_1().paintFlags =
                            itemRowHolder.getNewly_productOriginalPrice_1().paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        // Each price line is written only when its string is non-blank. A blank
                        // regularPrice_ leaves the struck text as the layout or an earlier bind
                        // left it.
                        if (dashboardItems.value!![0].regularPrice_ != null && !dashboardItems.value!![0].regularPrice_!!.isBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.getNewly_productOriginalPrice_1()
                                    .setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![0].regularPrice_?.toDouble()
                                        )
                                    )
                            } else if (currencyposition == "right") {
                                itemRowHolder.getNewly_productOriginalPrice_1()
                                    .setText(
                                        currencyFormat.format(dashboardItems.value!![0].regularPrice_?.toDouble()) + Constants.currencySymbol
                                    )
                            } else if (currencyposition == "right_space") {
                                itemRowHolder.getNewly_productOriginalPrice_1().text =
                                    currencyFormat.format(dashboardItems.value!![0].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                itemRowHolder.getNewly_productOriginalPrice_1()
                                    .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                        dashboardItems.value!![0].regularPrice_?.toDouble()
                                    )
                                )
                            } else {
                                itemRowHolder.getNewly_productOriginalPrice_1()
                                    .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].regularPrice_?.toDouble()
                                    )
                                )
                            }
                        }

                        // A blank salePrice_ makes the main price line fall back to price_.
                        if (dashboardItems.value!![0].salePrice_ != null && !dashboardItems.value!![0].salePrice_!!.isBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].salePrice_?.toDouble()
                                    )
                                )
                            } else if (currencyposition == "right") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(currencyFormat.format(dashboardItems.value!![0].salePrice_?.toDouble()) + Constants.currencySymbol)
                            } else if (currencyposition == "right_space") {
                                itemRowHolder.getNewly_productSalePrice_1().text =
                                    currencyFormat.format(dashboardItems.value!![0].salePrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                        dashboardItems.value!![0].salePrice_?.toDouble()
                                    )
                                )
                            } else {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].salePrice_?.toDouble()
                                    )
                                )
                            }
                        } else {

                            if (currencyposition == "left") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            } else if (currencyposition == "right") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(currencyFormat.format(dashboardItems.value!![0].price_?.toDouble()) + Constants.currencySymbol)
                            } else if (currencyposition == "right_space") {
                                itemRowHolder.getNewly_productSalePrice_1().text =
                                    currencyFormat.format(dashboardItems.value!![0].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            } else {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            }
                        }
                    } else {
                        // When the product is not on sale, both the sale label and the original
                        // price are hidden. A blank price_ clears the main price to "".
                        itemRowHolder.getNewly_Pord_SaleLabel_1().visibility = View.GONE
                        itemRowHolder.getNewly_productOriginalPrice_1().visibility = View.GONE
                        if (dashboardItems.value!![0].price_ != null && !dashboardItems.value!![0].price_!!.isBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            } else if (currencyposition == "right") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(currencyFormat.format(dashboardItems.value!![0].price_?.toDouble()) + Constants.currencySymbol)
                            } else if (currencyposition == "right_space") {
                                itemRowHolder.getNewly_productSalePrice_1().text =
                                    currencyFormat.format(dashboardItems.value!![0].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            } else {
                                itemRowHolder.getNewly_productSalePrice_1()
                                    .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                        dashboardItems.value!![0].price_?.toDouble()
                                    )
                                )
                            }
                        } else {
                            itemRowHolder.getNewly_productSalePrice_1()
                                .setText("")
                        }
                    }
                }

                /*ROW 1 ENDS*/

                /*ROW 2*/
                var isOnsale_2: Boolean? = false

                // Loaded after slot 1's texts. productImage_1 is still null when the first product
                // has no images.
                Glide.with(mContext).load(productImage_1).placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(itemRowHolder.getNewly_product_img_1())

                // averageRating?.isBlank()!! throws when averageRating is null, which ends the
                // row. A non-blank value must parse as a Float; for example "4.5" sets the
                // RatingBar's rating to 4.5.
                if (dashboardItems.value!![0].averageRating?.isBlank()!!) {
                    itemRowHolder.getProdRating_1().visibility =
                        View.GONE
                } else {

                    itemRowHolder.getProdRating_1().visibility =
                        View.VISIBLE
                    itemRowHolder.getProdRating_1().rating =
                        dashboardItems.value!![0].averageRating!!.toFloat()
                }

                // Slot 2 is bound only when there are two or more products. Otherwise
                // averageRatingLay becomes INVISIBLE, which, unlike GONE, keeps its space in the
                // layout.
                if (dashboardItems.value!!.size > 1) {
                    itemRowHolder.getAverageRatingLay().visibility = View.VISIBLE
                    val productName_2 =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(
                                dashboardItems.value!![1].name, Html.FROM_HTML_MODE_LEGACY
                            )
                                .toString()
                        } else {
                            Html.fromHtml(dashboardItems.value!![1].name).toString()
                        }

                    /*ROW 2 PRODUCT OUT OF STOCK LAYOUT VISIBILITY*/
                    if (SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_out_of_stock_bool == 1 || SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_out_of_stock_bool == null) {
                        if (dashboardItems.value!![1].stock_status == "outofstock") {
                            itemRowHolder.getOutofstock_product_two().visibility = View.VISIBLE
                            itemRowHolder.getLay_two().alpha = 0.2F
                        } else {
                            itemRowHolder.getOutofstock_product_two().visibility = View.GONE
                            itemRowHolder.getLay_two().alpha = 1F
                        }
                    }

                    itemRowHolder.getNewly_product_productName_2().text = productName_2
                    // Slot 2's image is picked like slot 1's: images[0].src, or "" when that is
                    // empty, or null when there are no images.
                    if (dashboardItems.value!![1].images != null && dashboardItems.value!![1].images!!.isNotEmpty()) {
                        if (dashboardItems.value!![1].images!![0].src != "") {
                            productImage_2 = dashboardItems.value!![1].images!![0].src
                        } else if (dashboardItems.value!![1].images!![0].src != "") {
                            productImage_2 = dashboardItems.value!![1].images!![0].src
                        } else {
                            productImage_2 = ""
                        }
                    }


                    // For variations the test is written the other way round from slot 1, with
                    // type != "simple" first, but the choice is the same. Non-simple types get the
                    // plain sale label, and simple types try the percentage.
                    if (dashboardItems.value!![1].product_type == "variation") {
                        isOnsale_2 = dashboardItems.value!![1].onSale
                        if (isOnsale_2!!) {
                            itemRowHolder.getSaleRelate_2().visibility = View.VISIBLE
                            itemRowHolder.getNewly_Pord_SaleLabel_2().visibility = View.VISIBLE
                            if (dashboardItems.value!![1].type != "simple") {
                                itemRowHolder.getNewly_Pord_SaleLabel_2()
                                    .setText(mContext.getString(R.string.sale))
                                itemRowHolder.getOffLabel_2().visibility = View.GONE
                                itemRowHolder.getSaleamt1().visibility = View.GONE
                                itemRowHolder.getNewly_Pord_SaleLabel_2().visibility =
                                    View.VISIBLE
                            } else {
                                try {
                                    if (dashboardItems.value!![1].ams_product_discount_percentage!!.equals(
                                            null
                                        ) && dashboardItems.value!![1].ams_product_discount_percentage == "0" && dashboardItems.value!![1].ams_product_discount_percentage == ""
                                    ) {
                                        itemRowHolder.getNewly_Pord_SaleLabel_2()
                                            .setText(mContext.getString(R.string.sale))
                                        itemRowHolder.getOffLabel_2().visibility = View.GONE
                                        itemRowHolder.getSaleamt1().visibility = View.GONE
                                        itemRowHolder.getNewly_Pord_SaleLabel_2().visibility =
                                            View.VISIBLE
                                    } else {
                                        if (SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool != 1) {
                                            itemRowHolder.getNewly_Pord_SaleLabel_2()
                                                .setText(mContext.getString(R.string.sale))
                                            itemRowHolder.getOffLabel_2().visibility =
                                                View.GONE
                                            itemRowHolder.getSaleamt1().visibility = View.GONE
                                            itemRowHolder.getNewly_Pord_SaleLabel_2().visibility =
                                                View.VISIBLE
                                        } else {
                                            try {
                                                // Same rounding as slot 1, so "12.6" prints "13%".
                                                itemRowHolder.getSaleamt1().text = String.format(
                                                    "%.0f",
                                                    dashboardItems.value!![1].ams_product_discount_percentage!!.toDouble()
                                                ).toDouble().toString().replace(".0", "") + "%"
                                                itemRowHolder.getOffLabel_2().visibility =
                                                    View.VISIBLE
                                                itemRowHolder.getNewly_Pord_SaleLabel_2().visibility =
                                                    View.GONE
                                                itemRowHolder.getOffLabel_2()
                                                    .setText(mContext.getString(R.string.off))
                                            } catch (e: Exception) {
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    itemRowHolder.getNewly_Pord_SaleLabel_2()
                                        .setText(mContext.getString(R.string.sale))
                                    itemRowHolder.getOffLabel_2().visibility = View.GONE
                                    itemRowHolder.getSaleamt1().visibility = View.GONE
                                    itemRowHolder.getNewly_Pord_SaleLabel_2().visibility =
                                        View.VISIBLE
                                }

                            }

                            itemRowHolder.getNewly_productOriginalPrice_2().visibility = View.GONE


                            // Slot 2 uses the same string comparison as slot 1. "9.99" and "9.99"
                            // print price_ once, while "9.99" and "19.99" print a range in the
                            // chosen currency layout.
                            if (dashboardItems.value!![1].prod_min_price_.toString() == dashboardItems.value!![1].prod_max_price_.toString()) {
                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(currencyFormat.format(dashboardItems.value!![1].price_?.toDouble()) + Constants.currencySymbol)
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_2().text =
                                        currencyFormat.format(dashboardItems.value!![1].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                }
                            } else {


                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].prod_max_price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        currencyFormat.format(
                                            dashboardItems.value!![1].prod_min_price_?.toDouble()
                                        ) + Constants.currencySymbol + " - " + currencyFormat.format(
                                            dashboardItems.value!![1].prod_max_price_?.toDouble()
                                        ) + Constants.currencySymbol
                                    )
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        currencyFormat.format(dashboardItems.value!![1].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + currencyFormat.format(
                                            dashboardItems.value!![1].prod_max_price_?.toDouble()
                                        ) + " " + Constants.currencySymbol
                                    )
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![1].prod_max_price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].prod_max_price_?.toDouble()
                                        )
                                    )
                                }
                            }
                        } else {
                            itemRowHolder.getNewly_Pord_SaleLabel_2().visibility = View.GONE
                            if (dashboardItems.value!![1].prod_min_price_.toString() == dashboardItems.value!![1].prod_max_price_.toString()) {
                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(currencyFormat.format(dashboardItems.value!![1].price_?.toDouble()) + Constants.currencySymbol)
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_2().text =
                                        currencyFormat.format(dashboardItems.value!![1].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                }
                            } else {

                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].prod_max_price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        currencyFormat.format(
                                            dashboardItems.value!![1].prod_min_price_?.toDouble()
                                        ) + Constants.currencySymbol + " - " + currencyFormat.format(
                                            dashboardItems.value!![1].prod_max_price_?.toDouble()
                                        ) + Constants.currencySymbol
                                    )
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        currencyFormat.format(
                                            dashboardItems.value!![1].prod_min_price_?.toDouble()
                                        ) + " " + Constants.currencySymbol + " - " + currencyFormat.format(
                                            dashboardItems.value!![1].prod_max_price_?.toDouble()
                                        ) + " " + Constants.currencySymbol
                                    )
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![1].prod_max_price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].prod_max_price_?.toDouble()
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        // A non-variation slot 2 on sale shows a struck regular price and the sale
                        // price; otherwise it shows price_ alone, as slot 1 does.
                        if (dashboardItems.value!![1].onSale!!) {
                            itemRowHolder.getSaleRelate_2().visibility = View.VISIBLE
                            itemRowHolder.getNewly_Pord_SaleLabel_2().visibility = View.VISIBLE
                            if (dashboardItems.value!![1].type == "simple") {

                                try {
                                    if (dashboardItems.value!![1].ams_product_discount_percentage!!.equals(
                                            null
                                        ) && dashboardItems.value!![1].ams_product_discount_percentage == "0" && dashboardItems.value!![1].ams_product_discount_percentage == ""
                                    ) {
                                        itemRowHolder.getNewly_Pord_SaleLabel_2()
                                            .setText(mContext.getString(R.string.sale))
                                        itemRowHolder.getOffLabel_2().visibility = View.GONE
                                    } else {
                                        if (SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool != 1) {
                                            itemRowHolder.getNewly_Pord_SaleLabel_2()
                                                .setText(mContext.getString(R.string.sale))
                                            itemRowHolder.getOffLabel_2().visibility =
                                                View.GONE
                                            itemRowHolder.getOffLabel_2().visibility =
                                                View.GONE
                                            itemRowHolder.getSaleamt1().visibility = View.GONE
                                            itemRowHolder.getNewly_Pord_SaleLabel_2().visibility =
                                                View.VISIBLE
                                        } else {
                                            try {
                                                itemRowHolder.getSaleamt1().text = String.format(
                                                    "%.0f",
                                                    dashboardItems.value!![1].ams_product_discount_percentage!!.toDouble()
                                                ).toDouble().toString().replace(".0", "") + "%"
                                                itemRowHolder.getOffLabel_2().visibility =
                                                    View.VISIBLE
                                                itemRowHolder.getNewly_Pord_SaleLabel_2().visibility =
                                                    View.GONE
                                                itemRowHolder.getOffLabel_2()
                                                    .setText(mContext.getString(R.string.off))
                                            } catch (e: Exception) {
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    itemRowHolder.getNewly_Pord_SaleLabel_2()
                                        .setText(mContext.getString(R.string.sale))
                                    itemRowHolder.getOffLabel_2().visibility = View.GONE
                                }

                            } else {
                                itemRowHolder.getNewly_Pord_SaleLabel_2()
                                    .setText(mContext.getString(R.string.sale))
                                itemRowHolder.getOffLabel_2().visibility = View.GONE
                            }

                            /*Strike Through text sale price and OriginalPrice text */
                            itemRowHolder.getNewly_productOriginalPrice_2().visibility =
                                View.VISIBLE
                            // ORing the strike flag into the current paint flags keeps flags such
                            // as anti-aliasing that the TextView already has.
                            itemRowHolder.getNewly_productOriginalPrice_2().paintFlags =
                                itemRowHolder.getNewly_productOriginalPrice_2().paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            if (dashboardItems.value!![1].regularPrice_ != null && !dashboardItems.value!![1].regularPrice_!!.isBlank()) {
                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productOriginalPrice_2()
                                        .setText(
                                            Constants.currencySymbol + "" + currencyFormat.format(
                                                dashboardItems.value!![1].regularPrice_?.toDouble()
                                            )
                                        )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productOriginalPrice_2()
                                        .setText(
                                            currencyFormat.format(dashboardItems.value!![1].regularPrice_?.toDouble()) + Constants.currencySymbol
                                        )
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productOriginalPrice_2().text =
                                        currencyFormat.format(dashboardItems.value!![1].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productOriginalPrice_2()
                                        .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![1].regularPrice_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productOriginalPrice_2()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].regularPrice_?.toDouble()
                                        )
                                    )
                                }
                            }

                            // A blank salePrice_ makes slot 2's main price fall back to price_, in
                            // the same currency layout.
                            if (dashboardItems.value!![1].salePrice_ != null && !dashboardItems.value!![1].salePrice_!!.isBlank()) {
                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(
                                            Constants.currencySymbol + "" + currencyFormat.format(
                                                dashboardItems.value!![1].salePrice_?.toDouble()
                                            )
                                        )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(
                                            currencyFormat.format(dashboardItems.value!![1].salePrice_?.toDouble()) + Constants.currencySymbol
                                        )
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_2().text =
                                        currencyFormat.format(dashboardItems.value!![1].salePrice_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![1].salePrice_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].salePrice_?.toDouble()
                                        )
                                    )
                                }

                            } else {
                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(currencyFormat.format(dashboardItems.value!![1].price_?.toDouble()) + Constants.currencySymbol)
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_2().text =
                                        currencyFormat.format(dashboardItems.value!![1].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                }
                            }
                        } else {
                            itemRowHolder.getNewly_Pord_SaleLabel_2().visibility = View.GONE
                            itemRowHolder.getNewly_productOriginalPrice_2().visibility =
                                View.GONE
                            // When slot 2 is not on sale, a blank price_ clears its price text.
                            if (dashboardItems.value!![1].price_ != null && !dashboardItems.value!![1].price_!!.isBlank()) {

                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_2()
                                        .setText(currencyFormat.format(dashboardItems.value!![1].price_?.toDouble()) + Constants.currencySymbol)
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_2().text =
                                        currencyFormat.format(dashboardItems.value!![1].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_2().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![1].price_?.toDouble()
                                        )
                                    )
                                }
                            } else {
                                itemRowHolder.getNewly_productSalePrice_2()
                                    .setText("")
                            }
                        }
                    }
                    // After the price text is set, a price_ that parses to 0 replaces it with the
                    // literal "0.00", without a currency symbol, and hides the original price. A
                    // blank price_ clears the main price.
                    if (dashboardItems.value!![1].price_ != null && !dashboardItems.value!![1].price_!!.isBlank()) {
                        if (dashboardItems.value!![1].price_?.toFloat() == 0.0F) {
                            itemRowHolder.getNewly_productSalePrice_2().setText("0.00")
                            itemRowHolder.getNewly_productOriginalPrice_2().visibility = View.GONE
                        }
                    } else {
                        itemRowHolder.getNewly_productSalePrice_2().setText("")
                    }
                    // Glide is reached only inside the size check, so a section with one product
                    // never loads into img_2.
                    Glide.with(mContext).load(productImage_2).placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(itemRowHolder.getNewly_product_img_2())
                    if (dashboardItems.value!![1].averageRating?.isBlank()!!) {
                        itemRowHolder.getProdRating_2().visibility =
                            View.GONE
                    } else {
                        itemRowHolder.getProdRating_2().visibility =
                            View.VISIBLE
                        itemRowHolder.getProdRating_2().rating =
                            dashboardItems.value!![1].averageRating!!.toFloat()
                    }

                } else {
                    itemRowHolder.getAverageRatingLay().visibility = View.INVISIBLE
                }
                /*ROW 2 ENDS*/

                /*ROW 3*/
                if (dashboardItems.value!!.size > 2) {
                    // Slot 3 needs at least three products. Otherwise lay3 becomes INVISIBLE, so
                    // the slot keeps its space in the layout.
                    itemRowHolder.getLay3().visibility = View.VISIBLE
                    val productName_3 =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(
                                dashboardItems.value!![2].name, Html.FROM_HTML_MODE_LEGACY
                            )
                                .toString()
                        } else {
                            Html.fromHtml(dashboardItems.value!![2].name).toString()
                        }

                    /*ROW 3 PRODUCT OUT OF STOCK LAYOUT VISIBILITY*/
                    if (SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_out_of_stock_bool == 1 || SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_out_of_stock_bool == null) {
                        if (dashboardItems.value!![2].stock_status == "outofstock") {
                            itemRowHolder.getOutofstock_product_three().visibility = View.VISIBLE
                            itemRowHolder.getLay_three().alpha = 0.2F
                        } else {
                            itemRowHolder.getOutofstock_product_three().visibility = View.GONE
                            itemRowHolder.getLay_three().alpha = 1F
                        }
                    }
                    itemRowHolder.getNewly_product_productName_3().text =
                        productName_3
                    if (dashboardItems.value!![2].images != null && dashboardItems.value!![2].images!!.isNotEmpty()) {
                        if (dashboardItems.value!![2].images!![0].src != "") {
                            productImage_3 = dashboardItems.value!![2].images!![0].src
                        } else if (dashboardItems.value!![2].images!![0].src != "") {
                            productImage_3 = dashboardItems.value!![2].images!![0].src
                        } else {
                            productImage_3 = ""
                        }
                    }

                    var isOnsale_3 = false

                    if (dashboardItems.value!![2].product_type == "variation") {
                        // onSale!! throws for a null value, which ends the row's binding as it
                        // does for the other slots.
                        isOnsale_3 = dashboardItems.value!![2].onSale!!
                        if (isOnsale_3) {
                            itemRowHolder.getSaleRelate_3().visibility = View.VISIBLE
                            itemRowHolder.getNewly_Pord_SaleLabel_3().visibility = View.VISIBLE
                            if (dashboardItems.value!![2].type == "simple") {
                                try {
                                    if (dashboardItems.value!![2].ams_product_discount_percentage!!.equals(
                                            null
                                        ) && dashboardItems.value!![2].ams_product_discount_percentage == "0" && dashboardItems.value!![2].ams_product_discount_percentage == ""
                                    ) {

                                        itemRowHolder.getNewly_Pord_SaleLabel_3()
                                            .setText(mContext.getString(R.string.sale))
                                        itemRowHolder.getOffLabel_3().visibility = View.GONE
                                        itemRowHolder.getSaleamt3().visibility = View.GONE
                                        itemRowHolder.getNewly_Pord_SaleLabel_3().visibility =
                                            View.VISIBLE
                                    } else {
                                        if (SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool != 1) {
                                            itemRowHolder.getNewly_Pord_SaleLabel_3()
                                                .setText(mContext.getString(R.string.sale))
                                            itemRowHolder.getOffLabel_3().visibility =
                                                View.GONE
                                            itemRowHolder.getSaleamt3().visibility = View.GONE
                                            itemRowHolder.getNewly_Pord_SaleLabel_3().visibility =
                                                View.VISIBLE
                                        } else {
                                            try {
                                                // Slot 3 writes the percentage as "% \n OFF" into
                                                // saleamt3, so 25 shows as "25% " on one line and "
                                                // OFF" on the next. The sale label's text is set to
                                                // 9 dp.
                                                itemRowHolder.getSaleamt3().text = String.format(
                                                    "%.0f",
                                                    dashboardItems.value!![2].ams_product_discount_percentage!!.toDouble()
                                                ).toDouble().toString().replace(".0", "") + "% \n OFF"
                                                itemRowHolder.getNewly_Pord_SaleLabel_3()
                                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)

                                                itemRowHolder.getOffLabel_3().visibility =
                                                    View.VISIBLE
                                                itemRowHolder.getOffLabel_3()
                                                    .setText(mContext.getString(R.string.off))
                                            } catch (e: Exception) {
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    itemRowHolder.getNewly_Pord_SaleLabel_3()
                                        .setText(mContext.getString(R.string.sale))
                                    itemRowHolder.getOffLabel_3().visibility = View.GONE
                                    itemRowHolder.getSaleamt3().visibility = View.GONE
                                    itemRowHolder.getNewly_Pord_SaleLabel_3().visibility =
                                        View.VISIBLE
                                }

                            } else {
                                itemRowHolder.getNewly_Pord_SaleLabel_3()
                                    .setText(mContext.getString(R.string.sale))
                                itemRowHolder.getOffLabel_3().visibility = View.GONE
                                itemRowHolder.getSaleamt3().visibility = View.GONE
                                itemRowHolder.getNewly_Pord_SaleLabel_3().visibility =
                                    View.VISIBLE
                            }

                            itemRowHolder.getNewly_productOriginalPrice_3().visibility = View.GONE

                            // Same variation rule for slot 3. Equal min and max strings print
                            // price_ alone, so price_ "20" shows "$20.0" under the left layout
                            // with symbol "$".
                            if (dashboardItems.value!![2].prod_min_price_.toString() == dashboardItems.value!![2].prod_max_price_.toString()) {
                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(currencyFormat.format(dashboardItems.value!![2].price_?.toDouble()) + Constants.currencySymbol)
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_3().text =
                                        currencyFormat.format(dashboardItems.value!![2].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                }
                            } else {

                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].prod_max_price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        currencyFormat.format(
                                            dashboardItems.value!![2].prod_min_price_?.toDouble()
                                        ) + Constants.currencySymbol + " - " + currencyFormat.format(
                                            dashboardItems.value!![2].prod_max_price_?.toDouble()
                                        ) + Constants.currencySymbol
                                    )
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        currencyFormat.format(dashboardItems.value!![2].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + currencyFormat.format(
                                            dashboardItems.value!![2].prod_max_price_?.toDouble()
                                        ) + " " + Constants.currencySymbol
                                    )
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![2].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![2].prod_max_price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].prod_max_price_?.toDouble()
                                        )
                                    )
                                }
                            }
                        } else {
                            itemRowHolder.getNewly_Pord_SaleLabel_3().visibility = View.GONE
                            if (dashboardItems.value!![2].prod_min_price_.toString() == dashboardItems.value!![2].prod_max_price_.toString()) {
                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(currencyFormat.format(dashboardItems.value!![2].price_?.toDouble()) + Constants.currencySymbol)
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_3().text =
                                        currencyFormat.format(dashboardItems.value!![2].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                }
                            } else {

                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].prod_max_price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        currencyFormat.format(
                                            dashboardItems.value!![2].prod_min_price_?.toDouble()
                                        ) + Constants.currencySymbol + " - " + currencyFormat.format(
                                            dashboardItems.value!![2].prod_max_price_?.toDouble()
                                        ) + Constants.currencySymbol
                                    )
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        currencyFormat.format(dashboardItems.value!![2].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + currencyFormat.format(
                                            dashboardItems.value!![2].prod_max_price_?.toDouble()
                                        ) + " " + Constants.currencySymbol
                                    )
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![2].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![2].prod_max_price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].prod_max_price_?.toDouble()
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        if (dashboardItems.value!![2].onSale!!) {
                            itemRowHolder.getSaleRelate_3().visibility = View.VISIBLE
                            itemRowHolder.getNewly_Pord_SaleLabel_3().visibility = View.VISIBLE
                            if (dashboardItems.value!![2].type == "simple") {
                                try {
                                    if (dashboardItems.value!![2].ams_product_discount_percentage!!.equals(
                                            null
                                        ) && dashboardItems.value!![2].ams_product_discount_percentage == "0" && dashboardItems.value!![2].ams_product_discount_percentage == ""
                                    ) {
                                        itemRowHolder.getNewly_Pord_SaleLabel_3()
                                            .setText(mContext.getString(R.string.sale))
                                        itemRowHolder.getOffLabel_3().visibility = View.GONE
                                        itemRowHolder.getSaleamt3().visibility = View.GONE
                                        itemRowHolder.getNewly_Pord_SaleLabel_3().visibility =
                                            View.VISIBLE
                                    } else {
                                        if (SharedPreference.instance.selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool != 1) {
                                            itemRowHolder.getNewly_Pord_SaleLabel_3()
                                                .setText(mContext.getString(R.string.sale))
                                            itemRowHolder.getOffLabel_3().visibility =
                                                View.GONE
                                            itemRowHolder.getSaleamt3().visibility = View.GONE
                                            itemRowHolder.getNewly_Pord_SaleLabel_3().visibility =
                                                View.VISIBLE
                                        } else {
                                            try {
                                                itemRowHolder.getSaleamt3().text = String.format(
                                                    "%.0f",
                                                    dashboardItems.value!![2].ams_product_discount_percentage!!.toDouble()
                                                ).toDouble().toString().replace(".0", "") + "% \n OFF"
                                                itemRowHolder.getNewly_Pord_SaleLabel_3()
                                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)

                                                itemRowHolder.getOffLabel_3().visibility =
                                                    View.VISIBLE
                                                itemRowHolder.getOffLabel_3()
                                                    .setText(mContext.getString(R.string.off))
                                            } catch (e: Exception) {
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    itemRowHolder.getNewly_Pord_SaleLabel_3()
                                        .setText(mContext.getString(R.string.sale))
                                    itemRowHolder.getOffLabel_3().visibility = View.GONE
                                    itemRowHolder.getSaleamt3().visibility = View.GONE
                                    itemRowHolder.getNewly_Pord_SaleLabel_3().visibility =
                                        View.VISIBLE
                                }

                            } else {
                                itemRowHolder.getNewly_Pord_SaleLabel_3()
                                    .setText(mContext.getString(R.string.sale))
                                itemRowHolder.getOffLabel_3().visibility = View.GONE
                                itemRowHolder.getSaleamt3().visibility = View.GONE
                                itemRowHolder.getNewly_Pord_SaleLabel_3().visibility =
                                    View.VISIBLE
                            }

                            itemRowHolder.getNewly_productOriginalPrice_3().visibility =
                                View.VISIBLE
                            // Same strike-through step as the other slots, written with the
                            // Java-style setter and getter.
                            itemRowHolder.getNewly_productOriginalPrice_3()
                                .setPaintFlags(itemRowHolder.getNewly_productOriginalPrice_3().getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                            if (dashboardItems.value!![2].regularPrice_ != null && !dashboardItems.value!![2].regularPrice_!!.isBlank()) {
                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productOriginalPrice_3()
                                        .setText(
                                            Constants.currencySymbol + "" + currencyFormat.format(
                                                dashboardItems.value!![2].regularPrice_?.toDouble()
                                            )
                                        )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productOriginalPrice_3()
                                        .setText(
                                            currencyFormat.format(dashboardItems.value!![2].regularPrice_?.toDouble()) + Constants.currencySymbol
                                        )
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productOriginalPrice_3().setText(
                                        currencyFormat.format(dashboardItems.value!![2].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                                    )
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productOriginalPrice_3()
                                        .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![2].regularPrice_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productOriginalPrice_3()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].regularPrice_?.toDouble()
                                        )
                                    )
                                }
                            }

                            if (dashboardItems.value!![2].salePrice_ != null && !dashboardItems.value!![2].salePrice_!!.isBlank()) {
                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].salePrice_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        currencyFormat.format(dashboardItems.value!![2].salePrice_?.toDouble()) + Constants.currencySymbol
                                    )
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_3().text =
                                        currencyFormat.format(dashboardItems.value!![2].salePrice_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![2].salePrice_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_3().setText(
                                        Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].salePrice_?.toDouble()
                                        )
                                    )
                                }

                            } else {
                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(currencyFormat.format(dashboardItems.value!![2].price_?.toDouble()) + Constants.currencySymbol)
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_3().text =
                                        currencyFormat.format(dashboardItems.value!![2].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                }
                            }
                        } else {
                            itemRowHolder.getNewly_Pord_SaleLabel_3().visibility = View.GONE
                            itemRowHolder.getNewly_productOriginalPrice_3().visibility =
                                View.GONE
                            if (dashboardItems.value!![2].price_ != null && !dashboardItems.value!![2].price_!!.isBlank()) {
                                if (currencyposition == "left") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                } else if (currencyposition == "right") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(currencyFormat.format(dashboardItems.value!![2].price_?.toDouble()) + Constants.currencySymbol)
                                } else if (currencyposition == "right_space") {
                                    itemRowHolder.getNewly_productSalePrice_3().text =
                                        currencyFormat.format(dashboardItems.value!![2].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + " " + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                } else {
                                    itemRowHolder.getNewly_productSalePrice_3()
                                        .setText(Constants.currencySymbol + "" + currencyFormat.format(
                                            dashboardItems.value!![2].price_?.toDouble()
                                        )
                                    )
                                }
                            } else {
                                itemRowHolder.getNewly_productSalePrice_3()
                                    .setText("")

                            }
                        }
                    }

                    // Same zero-price step as slot 2. A price_ of "0" shows "0.00" and hides the
                    // original price; a blank price_ clears the text.
                    if (dashboardItems.value!![2].price_ != null && !dashboardItems.value!![2].price_!!.isBlank()) {
                        if (dashboardItems.value!![2].price_?.toFloat() == 0.0F) {
                            itemRowHolder.getNewly_productSalePrice_3().setText("0.00")
                            itemRowHolder.getNewly_productOriginalPrice_3().visibility =
                                View.GONE
                        }
                    } else {
                        itemRowHolder.getNewly_productSalePrice_3()
                            .setText("")
                    }
                    // Loaded only when slot 3 has a product. A null productImage_3 shows the
                    // placeholder.
                    Glide.with(mContext).load(productImage_3).placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(itemRowHolder.getNewly_product_img_3())
                    // As with the other slots, a null averageRating throws at !! and a non-blank
                    // value must parse as a Float.
                    if (dashboardItems.value!![2].averageRating?.isBlank()!!) {
                        itemRowHolder.getProdRating_3().visibility =
                            View.GONE
                    } else {
                        itemRowHolder.getProdRating_3().visibility =
                            View.VISIBLE
                        itemRowHolder.getProdRating_3().rating =
                            dashboardItems.value!![2].averageRating!!.toFloat()
                    }

                } else {
                    // INVISIBLE keeps slot 3's space, so a section with two products keeps the
                    // same slot layout.
                    itemRowHolder.getLay3().visibility = View.INVISIBLE
                }
                /*ROW 3 ENDS*/
                itemRowHolder.getNewly_product_img_1().setOnClickListener {

                    // Image taps are ignored while HomeFragment.clickInProgress is set. The
                    // listener reads dashboardItems.value when tapped, not when bound, and passes
                    // the product and the image URL picked above to the detail screen.
                    if (HomeFragment.clickInProgress)
                        return@setOnClickListener
                    HomeFragment.clickInProgress = true

                    val bundle = Bundle()
                    bundle.putSerializable(
                        ProductsActivity.PRODUCT, dashboardItems.value!![0]
                    )
                    bundle.putString(ProductsActivity.IMAGE_URL, productImage_1)

                    // The bundle goes into the Intent under Constants.EXTRAS. putSerializable
                    // needs Product to stay Serializable.
                    val i = Intent(mContext, NewProductDetailsActivity::class.java)
                    i.putExtra(Constants.EXTRAS, bundle)
                    // The scene transition pairs slot 1's name TextView with the transition name
                    // NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE. The name animates into the
                    // view that carries that transition name on the detail screen. The cast to
                    // HomeActivity requires that Activity as the context.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as HomeActivity,
                        Pair(
                            itemRowHolder.getNewly_product_productName_1(),
                            (NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                        )
                    )
                    // The keyboard is closed before the activity starts. The one-second timer then
                    // clears the shared flag on a Timer thread.
                    Helper.closeKeyboard(mContext as Activity)
                    ActivityCompat.startActivity(mContext, i, options.toBundle())
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000)
                }


                // Same flow for slot 2, with value[1], productImage_2 and slot 2's name view as
                // the shared element.
                itemRowHolder.getNewly_product_img_2().setOnClickListener {
                    if (HomeFragment.clickInProgress)
                        return@setOnClickListener
                    HomeFragment.clickInProgress = true

                    val bundle = Bundle()
                    bundle.putSerializable(
                        ProductsActivity.PRODUCT, dashboardItems.value!![1]
                    )
                    bundle.putString(ProductsActivity.IMAGE_URL, productImage_2)

                    val i = Intent(mContext, NewProductDetailsActivity::class.java)
                    i.putExtra(Constants.EXTRAS, bundle)
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as HomeActivity,
                        Pair(
                            itemRowHolder.getNewly_product_productName_2(),
                            (NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                        )
                    )
                    Helper.closeKeyboard(mContext as Activity)
                    ActivityCompat.startActivity(mContext, i, options.toBundle())
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000)
                }

                // Same flow for slot 3, with value[2], productImage_3 and slot 3's name view as
                // the shared element.
                itemRowHolder.getNewly_product_img_3().setOnClickListener {
                    if (HomeFragment.clickInProgress)
                        return@setOnClickListener
                    HomeFragment.clickInProgress = true

                    val bundle = Bundle()
                    bundle.putSerializable(
                        ProductsActivity.PRODUCT, dashboardItems.value!![2]
                    )
                    bundle.putString(ProductsActivity.IMAGE_URL, productImage_3)

                    val i = Intent(mContext, NewProductDetailsActivity::class.java)
                    i.putExtra(Constants.EXTRAS, bundle)
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as HomeActivity,
                        Pair(
                            itemRowHolder.getNewly_product_productName_3(),
                            (NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                        )
                    )
                    Helper.closeKeyboard(mContext as Activity)
                    ActivityCompat.startActivity(mContext, i, options.toBundle())
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000)
                }
            } catch (e: Exception) {
            }
        }
    }

    // Fills a banner row, starts its auto-rotation timer and wires the pager listeners.
    private fun setBanner(itemRowHolder: ItemRowHolder, i: Int) {
        // The outer catch swallows every failure, so a font size that does not parse or a colour
        // parseColor cannot read leaves the banner partly set.
        try {
            if (dashboardItemsArrayList!![i].enable == 1) {
                itemRowHolder.txtbtn.visibility = View.GONE
                var params = itemRowHolder.txtbtn.layoutParams
                (params as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)
                itemRowHolder.txtbtn.layoutParams = params

                params = itemRowHolder.recycler_view_list.layoutParams
                (params as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
                itemRowHolder.recycler_view_list.layoutParams = params

                // imageUrls takes this banner's list. The new pager adapter built further down
                // receives it.
                imageUrls = dashboardItemsArrayList!![i].value
                itemRowHolder.viewPager.visibility = View.VISIBLE
                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                // With no images, the text strip carries the banner alone. It gets the
                // right-to-left check for "ar" and "fa", and main_banner_solid_color as its
                // background. With images, text, colour, size and gravity are set, but not
                // direction or background.
                if (dashboardItemsArrayList!![i].value == null || dashboardItemsArrayList!![i].value!!.isEmpty()) {
                    // A non-empty main_banner_font_name is passed to Helper.checksystemfont with
                    // ".ttf" added, so "MyFont" becomes "MyFont.ttf".
                    if (dashboardItemsArrayList!![i].style!!.main_banner_font_name != "") {
                        Helper.checksystemfont(
                            dashboardItemsArrayList!![i].style!!.main_banner_font_name + ".ttf",
                            mContext
                        )
                    }
                    itemRowHolder.bannername.visibility = View.VISIBLE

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
                    itemRowHolder.bannername.setBackgroundColor(
                        Color.parseColor(
                            dashboardItemsArrayList!![i].style!!.main_banner_solid_color
                        )
                    )
                    if (dashboardItemsArrayList!![i].style!!.main_banner_text != "") {
                        // main_banner_font_size carries a px suffix, which is removed before the
                        // number is used as sp, so "18px" sets 18 sp. The size is set only when
                        // the banner text is non-empty. A value that is not a number after
                        // removing "px" throws into the outer catch.
                        itemRowHolder.bannername.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            dashboardItemsArrayList!![i].style!!
                                .main_banner_font_size.replace("px", "").toFloat()
                        )
                    }
                    // CSS flex values map to gravity: "center" to CENTER, "flex-start" to START
                    // and "flex-end" to END, the last two centred vertically. Any other value
                    // keeps the current gravity.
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
                // The adapter-wide timer is cancelled first, so binding any banner stops the
                // previous banner's rotation. The new task fires first after 4000 ms and then
                // every 4000 ms.
                if (timer != null) {
                    timer!!.cancel()
                    timer!!.purge()
                }
                timer = Timer()
                timer!!.schedule(
                    timerTask,
                    4000,
                    4000
                )

                // The path depends on the pager's tag. A tagged pager, already bound once because
                // the tag is set below, keeps its adapter and only restores a saved page if
                // viewPageStates has one. An untagged pager gets a new ViewPagerAdapterBanner over
                // imageUrls and a CircularViewPagerHandler.
                if (itemRowHolder.viewPager.tag != null) {
                    if (viewPageStates[itemRowHolder.viewPager.tag] != null) {
                        itemRowHolder.viewPager
                            .currentItem = viewPageStates[itemRowHolder.viewPager.tag]!!
                    }
                } else {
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
                // The position is stored as the tag after setup, so the next bind of this holder
                // takes the tagged path and keeps its adapter.
                itemRowHolder.viewPager.tag = i
                // Any drag event on the pager cancels the shared timer, which stops rotation for
                // every banner until the next banner bind. Returning false tells the view the
                // listener did not consume the event.
                itemRowHolder.viewPager
                    .setOnDragListener { v, event ->
                        if (timer != null) {
                            timer!!.cancel()
                            timer!!.purge()
                        }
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

    // set the blog banner data here
    private fun setBlogBanner(itemRowHolder: ItemBlogBannerHolder, i: Int, dashboardItems: DashboardItems?) {
        // The View All card is filled with the store's base_style button_color, not the section
        // style.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 10f
        drawable.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
        // view_more alone decides the View All button here. Its card gets the rounded drawable
        // built above.
        val viewMore = dataList!!.get(i).style!!.view_more
        if (viewMore) {
            itemRowHolder.dashboard_btn_types.visibility = View.VISIBLE
            itemRowHolder.dashboard_btn_types.text = context.resources.getString(R.string.viewAll)
            itemRowHolder.blogBannerCard.background = drawable
        } else {
            itemRowHolder.dashboard_btn_types.visibility = View.GONE
        }
        try {
            // The button opens BlogActivity with STICKY true only for the "sticky_blogs" section.
            // The listener is set even when view_more hid the button.
            if (dashboardItems != null) {
                imageUrls = dashboardItems.value
                itemRowHolder.dashboard_btn_types.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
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
                })
                // A null or empty post list hides the whole blog background, and the button
                // visibility set above stays as it is.
                if (imageUrls == null || imageUrls!!.isEmpty()) {
                    itemRowHolder.blogBackground.visibility = View.GONE
                } else {
                    itemRowHolder.dashboard_btn_types.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                    itemRowHolder.dashboard_btn_types.setAllCaps(false)
                    itemRowHolder.blogBackground.visibility = View.VISIBLE
                    itemRowHolder.blogBannerTitle.visibility = View.VISIBLE
                    // Right-to-left title for "ar" and "fa"; any other language inherits the
                    // direction of the parent.
                    if (first!! == "ar" || first!! == "fa") itemRowHolder.blogBannerTitle.textDirection = View.TEXT_DIRECTION_RTL else itemRowHolder.blogBannerTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                    itemRowHolder.blogBannerTitle.text = dataList!!.get(i).label
                    itemRowHolder.blogBannerTitle.setTextColor(Color.BLACK)
                    // The strip behind the blog banner uses a fixed colour resource, not a section
                    // colour.
                    itemRowHolder.blogBackground.setBackgroundResource(R.color.blog_banner_section_color)
                    timerTask = object : TimerTask() {
                        override fun run() {
                            itemRowHolder.blogViewPager.currentItem = itemRowHolder.blogViewPager.currentItem
                        }
                    }
                    // Binding a blog banner cancels the shared timer and leaves a fresh Timer with
                    // nothing scheduled on it, so a main banner's rotation stops here too.
                    if (timer != null) {
                        timer!!.cancel()
                        timer!!.purge()
                    }
                    timer = Timer()
                    // Same tag logic as setBanner. A pager that already carries a position tag
                    // only restores a saved page. A fresh pager gets a ViewPagerAdapterBlogBanner,
                    // a CircularViewPagerHandler and its dot indicators.
                    if (itemRowHolder.blogViewPager.tag != null) {
                        if (pageStatesMap[itemRowHolder.blogViewPager.tag] != null) {
                            itemRowHolder.blogViewPager.currentItem = pageStatesMap[itemRowHolder.blogViewPager.tag]!!
                        }
                    } else {
                        if (pageStatesMap.containsKey(itemRowHolder.blogViewPager.tag) && !pageStatesMap.containsKey(null)) itemRowHolder.blogViewPager.currentItem = pageStatesMap[itemRowHolder.blogViewPager.tag]!! else {
                            /////////////// blog images
                            val viewPagerAdapter = ViewPagerAdapterBlogBanner(context, imageUrls!!)
                            itemRowHolder.blogViewPager.adapter = viewPagerAdapter
                            itemRowHolder.blogViewPager.setOnPageChangeListener(CircularViewPagerHandler(itemRowHolder.blogViewPager))
                            // A single post hides the dot strip. The left and right arrow
                            // container is hidden in both cases.
                            if (imageUrls!!.size <= 1) {
                                itemRowHolder.sliderDotspanel.visibility = View.GONE
                                itemRowHolder.left_right.visibility = View.GONE
                            } else {
                                itemRowHolder.sliderDotspanel.visibility = View.VISIBLE
                                itemRowHolder.left_right.visibility = View.GONE
                            }
                            // Makes one dot per adapter page, each a new ImageView added to
                            // sliderDotspanel with 4 px side padding, and draws the first dot as
                            // active. The panel is not cleared first; this branch runs only while
                            // the pager has no tag.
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
                            if (!itemRowHolder.dots.isNullOrEmpty()) {
                                itemRowHolder.dots[0]?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.white_dot))
                            }
                        }
                    }
                    // Tagging after setup marks the pager as built, so rebinding the holder skips
                    // creating the adapter and dots.
                    itemRowHolder.blogViewPager.tag = i
                    // A drag on the blog pager cancels the shared timer, like the banner pager.
                    // Returning false tells the view the listener did not consume the event.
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
                        // On each page change, every dot is set inactive and then dot i is set
                        // active. Both arrow images are hidden on every page, whatever the
                        // position.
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
        // Shows at most four posts in a two-column grid; with six posts, only the first four reach
        // SectionListDataAdapter_2x2_Blog. The View All tap opens BlogActivity only when the
        // section name contains "blog"; for other names the tap does nothing.
        if (dashboardItems != null) {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = 10f
            // section_button_color goes straight to parseColor. Nothing in this method catches the
            // exception for a value it cannot read.
            drawable.setColor(Color.parseColor(dataList!!.get(i).style!!.section_button_color))
            var listitem = dataList!!.get(i).value
            val viewMore = dataList!!.get(i).style!!.view_more
            if (viewMore) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                itemRowHolder.dashboard_btn_type.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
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
            // value!! requires a list. getItemViewType gives POPULAR_BLOG_TYPE only to sections
            // whose list is non-empty.
            if (listitem!!.size > 4) {
                listitem = ArrayList(listitem.subList(0, 4))
            }
            if (listitem.size > 0) {
                // The title bar gets 30 px margins on the left, top and right. The list's params
                // are written back unchanged.
                var params: RelativeLayout.LayoutParams = itemRowHolder.txtbtn.getLayoutParams() as RelativeLayout.LayoutParams //casting the layout params as relative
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
                // The grid is vertical with two columns, so four posts make two rows of two.
                val itemListDataAdapter = SectionListDataAdapter_2x2_Blog(context, listitem)
                itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                itemRowHolder.recycler_view_list.setLayoutManager(GridLayoutManager(context, 2, RecyclerView.VERTICAL, false))
                itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)
                // The button text and card background are set only here, after the list is
                // attached. The click listener above was set regardless of the list size.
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
        /**
         * All views are looked up once when the holder is built. The cast of a missing id fails
         * then, so featured_item_list must contain every id used here.
         */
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

    /**
     * Views for the blog banner row. dots and dotscount are filled by setBlogBanner when it builds
     * the pager adapter.
     */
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
         * setBlogBanner replaces this array with one sized to the adapter's page count. dotscount
         * keeps that size for the loops that recolour the dots.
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

    /**
     * Shows at most the first four posts; with seven, posts 1 to 4 go to
     * SectionListDataAdapter_4x1_Blog in a vertical list. Margins are 30 px around the title bar
     * and 6, 30, 6 and 15 px around the list. The button gets a rounded drawable in
     * section_button_color when view_more is set.
     */
    private fun prod4x1Blog(itemRowHolder: ItemRowHolder, position: Int) {
        val buttonBackGroundDrawable = GradientDrawable()
        buttonBackGroundDrawable.shape = GradientDrawable.RECTANGLE
        buttonBackGroundDrawable.cornerRadius = 10f
        buttonBackGroundDrawable.setColor(
            Color.parseColor(
                dashboardItemsArrayList[position].style.section_button_color
            )
        )
        var getValues = dashboardItemsArrayList[position].value
        // Show at most four entries
        if (getValues!!.size > 4) {
            getValues = ArrayList<Product>(getValues.subList(0, 4))
        }

        if (getValues!!.size > 0) {
            val pram = itemRowHolder.txtbtn.getLayoutParams() as RelativeLayout.LayoutParams
            pram.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.setLayoutParams(pram)

            val param = itemRowHolder.recycler_view_list.getLayoutParams() as ViewGroup.MarginLayoutParams
            param.setMargins(6, 30, 6, 15)
            itemRowHolder.recycler_view_list.setLayoutParams(param)
            // The list gets the rounded courners_salesitem background as well as its margins.
            itemRowHolder.recycler_view_list.setBackgroundResource(com.obvomex.app14319.R.drawable.courners_salesitem)

            itemRowHolder.backgroundLay.setVisibility(View.VISIBLE)
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.setText(dashboardItemsArrayList.get(position).label)
            itemRowHolder.itemTitle.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList[position].style.section_heading_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList[position].style.section_button_text_color
                    )
                )
            )
            itemRowHolder.backgroundLay.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList[position].style.section_bg_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.setAllCaps(false)
            val itemListDataAdapter = SectionListDataAdapter_4x1_Blog(mContext, getValues)

            itemRowHolder.recycler_view_list.setVisibility(View.VISIBLE)
            itemRowHolder.recycler_view_list.setLayoutManager(
                LinearLayoutManager(
                    mContext,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )

            itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)

            // view_more decides the button. When it is false the button is hidden; when true it
            // gets the viewAll text and the rounded drawable.
            if (dashboardItemsArrayList[position].style.view_more) {
                itemRowHolder.dashboard_btn_type.setText(mContext.resources.getString(com.obvomex.app14319.R.string.viewAll))
                itemRowHolder.dashboard_btn_type.setBackground(buttonBackGroundDrawable)
            } else {
                itemRowHolder.dashboard_btn_type.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Horizontal list of every post in the section, on a white background with a black title. The
     * button card and text use the base_style colours, and view_more decides whether the button
     * shows. A null or empty list binds nothing, so the row stays blank from setNormalType's
     * reset.
     */
    private fun blogprod1xn(itemRowHolder: ItemRowHolder, holder_position: Int) {
        val buttonBackGroundDrawable = GradientDrawable()
        buttonBackGroundDrawable.shape = GradientDrawable.RECTANGLE
        buttonBackGroundDrawable.cornerRadius = 10f
        buttonBackGroundDrawable.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
        val getValues = dashboardItemsArrayList[holder_position].value
        if (getValues != null && getValues.size > 0) {
            val pram = itemRowHolder.txtbtn.getLayoutParams() as RelativeLayout.LayoutParams
            pram.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.setLayoutParams(pram)

            val param = itemRowHolder.recycler_view_list.getLayoutParams() as ViewGroup.MarginLayoutParams
            // Negative left and right margins of -5 and -14 px let the list reach past the edges
            // of its container.
            param.setMargins(-5, 30, -14, 0)
            itemRowHolder.recycler_view_list.setLayoutParams(param)
            itemRowHolder.backgroundLay.setVisibility(View.VISIBLE)
            itemRowHolder.backgroundLay.setBackgroundResource(com.obvomex.app14319.R.color.white)
            itemRowHolder.itemTitle.setVisibility(View.VISIBLE)
            // Right-to-left title for Arabic and Persian
            if (first!!.equals("ar") || first!!.equals("fa")) {
                itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
            } else {
                itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
            }

            itemRowHolder.itemTitle.setText(dashboardItemsArrayList[holder_position].label)
            itemRowHolder.itemTitle.setTextColor(Color.BLACK)
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.button_text_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.setAllCaps(false)

            // All posts are passed, with no four-item cap as in the 2x2 and 4x1 blog rows.
            val itemListDataAdapter = SectioListDataAdapter_Prod1xn_Blog(
                mContext,
                getValues
            )
            itemRowHolder.recycler_view_list.setVisibility(View.VISIBLE)
            itemRowHolder.recycler_view_list.setLayoutManager(
                LinearLayoutManager(
                    mContext,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )

            itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)

            if (dashboardItemsArrayList[holder_position].style.view_more) {
                itemRowHolder.dashboard_btn_type.setVisibility(View.VISIBLE)
                itemRowHolder.dashboard_btn_type.setText(mContext.resources.getString(com.obvomex.app14319.R.string.viewAll))
                itemRowHolder.listCard.setBackground(buttonBackGroundDrawable)
            } else {
                itemRowHolder.dashboard_btn_type.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Blog categories grid. It removes the "uncategorized" and "uncategorised" entries from the
     * section's own list. It maps blog_categories_shape to a shape code and
     * blog_categories_columns to a grid width. The button uses the base_style colours.
     */
    private fun blogscat2xn(itemRowHolder: ItemRowHolder, holder_position: Int) {
        val getValues = dashboardItemsArrayList[holder_position].value
        val buttonBackGroundDrawable = GradientDrawable()
        buttonBackGroundDrawable.shape = GradientDrawable.RECTANGLE
        buttonBackGroundDrawable.cornerRadius = 10f
        buttonBackGroundDrawable.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
        if (getValues != null && getValues.size > 0) {
            val pram = itemRowHolder.txtbtn.getLayoutParams() as RelativeLayout.LayoutParams
            pram.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.setLayoutParams(pram)

            val param = itemRowHolder.recycler_view_list.getLayoutParams() as ViewGroup.MarginLayoutParams
            param.setMargins(-5, 30, 0, 0)
            itemRowHolder.recycler_view_list.setLayoutParams(param)
            itemRowHolder.backgroundLay.setBackgroundResource(com.obvomex.app14319.R.color.white)
            itemRowHolder.backgroundLay.setVisibility(View.VISIBLE)
            itemRowHolder.itemTitle.visibility = View.VISIBLE

            // Right-to-left title for Arabic and Persian
            if (first!!.equals("ar") || first!!.equals("fa")) {
                itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
            } else {
                itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
            }

            // Helper.checksystemfont is called with the store's header font name plus ".ttf".
            Helper.checksystemfont(baseStyle!!.header_font_name + ".ttf", mContext)

            itemRowHolder.itemTitle.setText(dashboardItemsArrayList[holder_position].label)
            itemRowHolder.itemTitle.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList[holder_position].style.section_heading_color
                    )
                )
            )
            // The button is made visible, coloured from base_style and given the viewAll text
            // before view_more is checked further down.
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
            itemRowHolder.dashboard_btn_type.setText(mContext.resources.getString(com.obvomex.app14319.R.string.viewAll))
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.button_text_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.button_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.setAllCaps(false)

            itemRowHolder.recycler_view_list.setVisibility(View.VISIBLE)
            itemRowHolder.listCard.setBackground(buttonBackGroundDrawable)
            // Leave out the default "uncategorized" categories
            val removeArray = ArrayList<Product>()
            // The removal edits the section's own value list, so the removed entries are gone for
            // every later bind and for any other reader of that list.
            for (product in getValues) {
                if (product.slug == "uncategorized" ||
                    product.slug == "uncategorised"
                ) removeArray.add(product)
            }
            val collection: Collection<Product> = removeArray
            if (!collection.isEmpty()) getValues.removeAll(collection)

            var shape = ""
            var columns = 0
            // A failure while reading keeps the defaults "" and 0 for whatever was not yet read,
            // which gives shape code 2 and a three-column grid.
            try {
                shape = dashboardItemsArrayList[holder_position].style.blog_categories_shape
                columns = dashboardItemsArrayList[holder_position].style.blog_categories_columns
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Shape codes passed to the adapter as strings: round_corner 1, sharp_corner 2,
            // circular_corner 3, and 2 for anything else.
            var exactness = 2
            if (shape.equals("round_corner")) {
                exactness = 1
            } else if (shape.equals("sharp_corner")) {
                exactness = 2
            } else if (shape.equals("circular_corner")) {
                exactness = 3
            }

            // Grid width follows blog_categories_columns for values 1 to 4. A 0 from a failed
            // read, or any other value, gives 3 columns.
            if (columns == 4) {
                itemRowHolder.recycler_view_list.setLayoutManager(
                    GridLayoutManager(
                        mContext,
                        4,
                        GridLayoutManager.VERTICAL,
                        false
                    )
                )
            } else if (columns == 3) {
                itemRowHolder.recycler_view_list.setLayoutManager(
                    GridLayoutManager(
                        mContext,
                        3,
                        GridLayoutManager.VERTICAL,
                        false
                    )
                )
            } else if (columns == 2) {
                itemRowHolder.recycler_view_list.setLayoutManager(
                    GridLayoutManager(
                        mContext,
                        2,
                        GridLayoutManager.VERTICAL,
                        false
                    )
                )
            } else if (columns == 1) {
                itemRowHolder.recycler_view_list.setLayoutManager(
                    GridLayoutManager(
                        mContext,
                        1,
                        GridLayoutManager.VERTICAL,
                        false
                    )
                )
            } else {
                itemRowHolder.recycler_view_list.setLayoutManager(
                    GridLayoutManager(
                        mContext,
                        3,
                        GridLayoutManager.VERTICAL,
                        false
                    )
                )
            }
            // The adapter receives the raw columns value, even when the grid fell back to 3
            // columns because the value was out of range.
            val itemListDataAdapter: SectionListDataAdapter_cate_2xn_Blogs =
                SectionListDataAdapter_cate_2xn_Blogs(
                    mContext,
                    getValues,
                    exactness.toString(),
                    columns,
                    dashboardItemsArrayList[holder_position].style.blog_categories_bg_color,
                    dashboardItemsArrayList[holder_position].style.blog_categories_text_color
                )
            // view_more decides the button last, which overrides the VISIBLE set above.
            if (dashboardItemsArrayList[holder_position].style.view_more) {
                itemRowHolder.dashboard_btn_type.setVisibility(View.VISIBLE)
            } else {
                itemRowHolder.dashboard_btn_type.setVisibility(View.GONE)
            }
            itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)
        } else {
            // An empty or null list hides only the title bar. The list and background stay hidden
            // from the reset in setNormalType.
            itemRowHolder.txtbtn.setVisibility(View.GONE)
        }
    }

    /**
     * Binds category products to the layout
     */
    private fun cat2xn(itemRowHolder: ItemRowHolder, position: Int, sectionItem: DashboardItems) {

        // Categories grid for cate_2xn sections. view_more alone decides the View All button, and
        // its click listener comes from setNormalType.
        val itemsSingleRow: ArrayList<Product>? = dashboardItemsArrayList!![position].value

        val style: Style = dashboardItemsArrayList!![position].style!!

        if (style.view_more){
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
        }else{
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }


        // With a null or empty list, nothing beyond the button decision above is shown.
        if (itemsSingleRow != null) {
            if (itemsSingleRow.size > 0) {

                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.cornerRadius = 10f
                // Like the text colours, button_color goes through Helper.colorcodeverify, so a
                // value parseColor cannot read gives black instead of throwing.
                shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))

                // 30 px margins on the title bar's left, top and right; the list gets 30 px on top
                // only.
                val params = itemRowHolder.txtbtn.layoutParams as(RelativeLayout.LayoutParams)
                params.setMargins(30, 30, 30, 0)
                itemRowHolder.txtbtn.layoutParams = params


                val par = itemRowHolder.recycler_view_list.layoutParams as(ViewGroup.MarginLayoutParams)
                par.setMargins(0, 30, 0, 0)
                itemRowHolder.recycler_view_list.layoutParams = par


                itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                itemRowHolder.itemTitle.visibility = View.VISIBLE

                // Right-to-left title for "ar" and "fa"; other languages inherit the direction of
                // the parent.
                if(first!! == "ar" || first!! == "fa"){                         //for arbi support
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
                }
                else{
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                }

                itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
                itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
                itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_text_color)))
                itemRowHolder.dashboard_btn_type.isAllCaps = false
                itemRowHolder.listCard.background = shape
                itemRowHolder.itemTitle.setTextColor(Color.BLACK)


                var shape2: String
                var columns: Int
                var type: Int
                var productlabelshow: Int
                val finalItemType: String
                val finalNoOfcolumns: Int


                // If reading the style fields fails, the defaults are three columns, category
                // names shown and shape "1". "1" matches no shape name, so it gives code "2". The
                // type is then read from the item at index 1, which must exist and have a style.
                try {
                    shape2 = dashboardItemsArrayList!![position].style!!.product_categories_shape
                    columns = dashboardItemsArrayList!![position].style!!.product_categories_columns
                    type = dashboardItemsArrayList!![position].style!!.product_categories_type
                    productlabelshow = dashboardItemsArrayList!![position].style!!.show_product_category_name

                } catch (e: Exception) {
                    type = dashboardItemsArrayList!![1].style!!.product_categories_type
                    columns = 3
                    productlabelshow = 1
                    shape2 = "1"
                }

                // Shape names map to the codes the category adapter receives: round_corner "1",
                // sharp_corner "2", circular_corner "3", and "2" for anything else.
                if (shape2.equals("round_corner")) {
                    finalItemType = "1"
                } else if (shape2.equals("sharp_corner")) {
                    finalItemType = "2"
                } else if (shape2.equals("circular_corner")) {
                    finalItemType = "3"
                } else {
                    finalItemType = "2"
                }

                // Columns outside 1 to 4 become 3, so the layout manager branch below always
                // receives a value from 1 to 4.
                if (columns == 1) {
                    finalNoOfcolumns = 1
                } else if (columns == 2) {
                    finalNoOfcolumns = 2
                } else if (columns == 3) {
                    finalNoOfcolumns = 3
                } else if (columns == 4) {
                    finalNoOfcolumns = 4
                } else {
                    finalNoOfcolumns = 3
                }


                val items : ArrayList<Product> = ArrayList()

                // Same removal of uncategorized entries as the blog grid, applied in place to the
                // section's shared list.
                for ( it in itemsSingleRow){
                    if(it.slug.equals("uncategorized") || it.slug.equals("uncategorised"))
                        items.add(it)
                }

                if(items.isNotEmpty())
                    itemsSingleRow.removeAll(items)

                // name!! requires every cate_2xn section to have a name. The adapter receives the
                // shape code, column count, category type and the flag for showing names.
                val itemListDataAdapter = SectionListDataAdapter_Categories(mContext, itemsSingleRow, dashboardItemsArrayList!![position].name!!, finalItemType, finalNoOfcolumns, type, productlabelshow)
                itemRowHolder.recycler_view_list.visibility = View.VISIBLE

                if (finalNoOfcolumns == 4) {
                    itemRowHolder.recycler_view_list.layoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
                } else if (finalNoOfcolumns == 3) {
                    itemRowHolder.recycler_view_list.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
                } else if (finalNoOfcolumns == 2) {
                    itemRowHolder.recycler_view_list.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
                } else if (finalNoOfcolumns == 1) {
                    itemRowHolder.recycler_view_list.layoutManager = GridLayoutManager(mContext, 1, RecyclerView.VERTICAL, false)
                } else {
                    itemRowHolder.recycler_view_list.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
                }
                itemRowHolder.recycler_view_list.adapter = itemListDataAdapter

            }
        }
    }

    /**
     * Sale items grid. A null product list throws a NullPointerException out of onBindViewHolder,
     * since nothing here catches it. getItemViewType gives this type only to sections whose list
     * is non-empty.
     */
    private fun prod2xnSaleItem(itemRowHolder: ItemRowHolderFeatured, position: Int, sectionItem: DashboardItems?){
        if (sectionItem != null) {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10f
            // section_button_color goes straight to parseColor. A value it cannot read throws out
            // of the bind.
            shape.setColor(Color.parseColor(dashboardItemsArrayList!![position].style!!.section_button_color))
            val itemsSingleRow: ArrayList<Product>? = dashboardItemsArrayList!![position].value

            val style: Style = dashboardItemsArrayList!![position].style!!


            val newlist: ArrayList<Product>

            // View All opens ProductsActivity with the section name and label under
            // Constants.DASHBOARD, with no double-tap check.
            if (style.view_more){
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                itemRowHolder.dashboard_btn_type.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(view: View) {
                        val katIntent = Intent(mContext, ProductsActivity::class.java)
                        val b = Bundle()
                        b.putString(Constants.SECTION_NAME, sectionItem.name)
                        b.putString(Constants.SECTION_NAME_LABEL, sectionItem.label)
                        katIntent.putExtra(Constants.DASHBOARD, b)
                        mContext.startActivity(katIntent)

                    }
                })
            }else{
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }

            // The explicit throw makes a null list fail here, before the title and grid are
            // touched.
            if (itemsSingleRow == null)
                throw java.lang.NullPointerException()

            // show at most the first four sale items
            newlist = if (itemsSingleRow.size > 4) ArrayList(itemsSingleRow.subList(0,4)) else itemsSingleRow
            if (newlist.size > 0) {

                val params = itemRowHolder.txtbtn.layoutParams as(RelativeLayout.LayoutParams)
                params.setMargins(30, 30, 30, 0)
                itemRowHolder.txtbtn.layoutParams = params


                val par = itemRowHolder.recycler_view_list.layoutParams as(ViewGroup.MarginLayoutParams)
                itemRowHolder.recycler_view_list.layoutParams = par


                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                itemRowHolder.itemTitle.visibility = View.VISIBLE

                if(first!! == "ar" || first!! == "fa"){                         //for arbi support
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
                }
                else{
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                }
                itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
                itemRowHolder.itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_heading_color)))
                itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
                itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_button_text_color)))
                // section_bg_color goes straight to parseColor, while the heading and button text
                // colours pass through Helper.colorcodeverify first.
                itemRowHolder.backgroundLay.setBackgroundColor(Color.parseColor(dashboardItemsArrayList!![position].style!!.section_bg_color))
                itemRowHolder.dashboard_btn_type.isAllCaps = false
                itemRowHolder.featuredButtonCard.background = shape

                val itemListDataAdapter = SectionListDataAdapter_SaleItem(mContext, newlist)


                itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                // Two columns, so four sale items fill a 2 by 2 grid, and three leave one cell
                // empty in the second row.
                val mLayoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
                itemRowHolder.recycler_view_list.layoutManager = mLayoutManager
                itemRowHolder.recycler_view_list.adapter = itemListDataAdapter

            }
        }
    }

    /**
     * Featured products in a vertical list. With more than four products, the first four are
     * copied into a new list, so with 10 products indexes 0 to 3 go to
     * SectionListDataAdapter_Featured_products. Margins are 30 px around the title bar and 7 px at
     * the list's sides.
     */
    private fun prod4x1Featured(
        itemRowHolder: ItemRowHolderFeatured, i: Int,
        dashboardItems: DashboardItems?
    ) {
        if (dashboardItems != null) {
            // The button listener and visibility are set before the list is checked. With
            // view_more, View All opens ProductsActivity for this section.
            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                itemRowHolder.dashboard_btn_type.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent =
                            Intent(mContext, ProductsActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(
                            Constants.SECTION_NAME,
                            dashboardItems.name
                        )
                        bundle.putString(
                            Constants.SECTION_NAME_LABEL,
                            dashboardItems.label
                        )
                        intent.putExtra(Constants.DASHBOARD, bundle)
                        mContext.startActivity(intent)
                    }
                })
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }

            val gradientDrawableLooking = GradientDrawable()
            gradientDrawableLooking.shape = GradientDrawable.RECTANGLE
            gradientDrawableLooking.cornerRadius = 10f
            // section_button_color goes straight to parseColor, and value!! below requires a list.
            // getItemViewType gives FEATURED_TYPE only to non-empty lists.
            gradientDrawableLooking.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
            val singleSectionItems = dashboardItemsArrayList!![i].value!!
            var singleSectionItems1: ArrayList<Product>? = null
            // Show at most the first four products of the section
            if (singleSectionItems.size > 4) {
                singleSectionItems1 = ArrayList<Product>()
                for (k in 0..3) {
                    singleSectionItems1!!.add(singleSectionItems[k])
                }
            } else {
                singleSectionItems1 = singleSectionItems
            }
            if (singleSectionItems1!!.size > 0) {
                val params = itemRowHolder.txtbtn.getLayoutParams() as RelativeLayout.LayoutParams
                params.setMargins(30, 30, 30, 0)
                itemRowHolder.txtbtn.setLayoutParams(params)
                val params1 =
                    itemRowHolder.recycler_view_list.getLayoutParams() as ViewGroup.MarginLayoutParams
                // The list gets 7 px side margins, and the title bar gets 30 px on the left, top
                // and right.
                params1.setMargins(7, 0, 7, 0)
                itemRowHolder.recycler_view_list.setLayoutParams(params1)
                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                itemRowHolder.itemTitle.visibility = View.VISIBLE
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
                } else {
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                }
                itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
                itemRowHolder.itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![i].style!!.section_heading_color)))
                itemRowHolder.dashboard_btn_type.text = mContext.getResources().getString(R.string.viewAll)
                itemRowHolder.backgroundLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![i].style!!.section_bg_color)))
                itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![i].style!!.section_button_text_color)))
                itemRowHolder.dashboard_btn_type.setAllCaps(false)
                itemRowHolder.featuredButtonCard.background = gradientDrawableLooking
                val itemListDataAdapter =
                    SectionListDataAdapter_Featured_products(mContext, singleSectionItems1!!)
                itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                // Vertical layout manager, so the up to four featured products stack one under
                // another.
                itemRowHolder.recycler_view_list.layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
            }
        }
    }

    /**
     * Recently viewed row, bound only for enabled items and a service_type of 3 or less. It
     * repeats the database read on every bind, and the bind waits for that read. An empty result
     * hides the title bar.
     */
    private fun prod1xnRecentlyViews(itemRowHolder: ItemRowHolder, i: Int) {
        if (dashboardItemsArrayList!![i].enable == 1) {
            var selectedStore = SharedPreference.getInstance().getSelectedStore();
            // A missing store is replaced by an empty StoreData, whose null service_type counts as
            // 0 and so passes the test of 3 or less.
            selectedStore = (if (selectedStore == null) StoreData() else selectedStore)!!
            if ((selectedStore.service_type ?: 0) <= 3) {
                val gradientDrawableLooking = GradientDrawable()
                gradientDrawableLooking.shape = GradientDrawable.RECTANGLE
                gradientDrawableLooking.cornerRadius = 5f
                gradientDrawableLooking.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
                // A new empty list is set before the read, so a missing record shows nothing
                // instead of the previous bind's products.
                recentProductsLocal = ArrayList();

                // Read the recently viewed products off the main thread and wait for the result
                val thread1 = Thread {
                    val categoryData =
                           AppDataBase.getAppDatabase(mContext).recentlyViewedDao()
                               .getRecentlyViewedProducts()
                    if (categoryData != null)
                        recentProductsLocal = categoryData!!.recentlyViewedProducts
                }
                thread1.start()

                try {
                    thread1.join()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                // An empty list hides only the title bar. The list and background stay hidden from
                // the reset in setNormalType.
                if (recentProductsLocal != null && recentProductsLocal!!.size > 0) {
                    val params =
                        itemRowHolder.txtbtn.getLayoutParams() as RelativeLayout.LayoutParams
                    params.setMargins(30, 60, 30, 0)
                    itemRowHolder.txtbtn.setLayoutParams(params)
                    val params1 =
                        itemRowHolder.recycler_view_list.getLayoutParams() as ViewGroup.MarginLayoutParams
                    params1.setMargins(0, 30, 0, 0)
                    itemRowHolder.recycler_view_list.setLayoutParams(params1)

                    itemRowHolder.txtbtn.visibility = View.VISIBLE
                    itemRowHolder.viewPager.visibility = View.GONE
                    itemRowHolder.backgroundLay.visibility = View.VISIBLE
                    itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                    itemRowHolder.itemTitle.visibility = View.VISIBLE
                    if (first!!.equals("ar") || first!!.equals("fa")) {
                        itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
                    } else {
                        itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                    }
                    itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
                    itemRowHolder.itemTitle.setTextColor(mContext.getResources().getColor(R.color.colorBlack))
                    val itemListDataAdapter = SectionListDataAdapter_RecentlyViewed(
                        mContext,
                        recentProductsLocal!!
                    )
                    itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                    itemRowHolder.recycler_view_list.layoutManager =
                        LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
                } else {
                    itemRowHolder.txtbtn.visibility = View.GONE
                }
            }
        }
    }

    var EVENT_TYPE= "SCROLL"


    /**
     * Every icon field is nullable. A layout without one of the ids leaves that field null, and
     * socialLinkType skips it through ?. calls.
     */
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


    /**
     * Cart row. It shows only for enabled items, a service_type of 3 or less and
     * disable_login_signup_module 0, where missing settings count as 0. It also needs at least one
     * cart product in SharedPreference. The no-cart case hides the title bar and returns; every
     * other failed test hides the background and the button. A tap opens NewCartActivity.
     */
    private fun setCart(itemRowHolder: ItemRowHolder, i: Int) {
        try {
            if (dashboardItemsArrayList!![i].enable == 1) {

                // Elvis binds tighter than <=, so this reads as (service_type ?: 0) <= 3. A
                // missing store or service_type counts as 0.
                if ((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0 <= 3) {
                    // Each missing level of theme, app settings and general settings is replaced
                    // by an empty object. An unset disable_login_signup_module therefore counts as
                    // 0, and the row may show.
                    if ((((((SharedPreference.getInstance().selectedStore
                            ?: StoreData()).theme
                            ?: Theme()).app_settings
                            ?: AppSettings()).general_settings
                            ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0) {

                        // The card behind the list is a rounded rectangle filled with
                        // button_color, through Helper.colorcodeverify, so an unparseable colour
                        // gives black.
                        val rectCurved = GradientDrawable()
                        rectCurved.shape = GradientDrawable.RECTANGLE as Int
                        rectCurved.setCornerRadius(10.0f)
                        rectCurved.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))


                        // SharedPreference is asked twice for the cart list, once for the test and
                        // once for the adapter.
                        if (SharedPreference.getInstance().cartProductsArrayList != null && SharedPreference.getInstance().cartProductsArrayList!!.size > 0) {
                            val cartArrayList = SharedPreference.getInstance().cartProductsArrayList!!

                            val params = itemRowHolder.txtbtn
                                .layoutParams as RelativeLayout.LayoutParams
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


                            // A horizontal list of every cart product stored in SharedPreference.
                            val itemListDataAdapter = SectionListDataAdapter_YourCart(mContext, cartArrayList)
                            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                            val layoutManager = LinearLayoutManager(
                                mContext,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                            itemRowHolder.recycler_view_list.layoutManager = layoutManager
                            itemRowHolder.recycler_view_list.adapter = itemListDataAdapter


                            // The tap casts mContext to Activity, starts NewCartActivity and then
                            // closes the keyboard.
                            itemRowHolder.dashboard_btn_type.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    val intent = Intent(mContext, NewCartActivity::class.java)
                                    (mContext as Activity).startActivity(intent)
                                    Helper.closeKeyboard(mContext as Activity?)
                                }
                            })
                            // Returning skips the hiding at the end of the method. The no-cart
                            // branch returns too, which leaves the hidden state from
                            // setNormalType.
                            return
                        } else {
                           itemRowHolder.txtbtn.visibility = View.GONE
                        }
                        return
                    }
                }
            }
            // Reached when the item is disabled, the store's service_type is above 3, or
            // disable_login_signup_module is not 0.
            itemRowHolder.backgroundLay.visibility = View.GONE
            itemRowHolder.dashboard_btn_type.visibility = View.GONE

        } catch (e: Exception) {
        }

    }


    /**
     * A horizontal list of every product in the section, with inner theme colours and the view_all
     * drawable behind the button. A null or empty list binds nothing.
     */
    private fun prod1xn(itemRowHolder: ItemRowHolder, i: Int) {
        val singleSectionItems = dashboardItemsArrayList!![i].value
        if (singleSectionItems != null && singleSectionItems.size > 0) {

            val params = itemRowHolder.txtbtn
                .layoutParams as RelativeLayout.LayoutParams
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
     * Returns the parsed URL, or null after printing the stack trace when the string cannot be
     * parsed, for example one with no known protocol.
     */
    protected fun stringToURL(urlString: String?): URL? {
        try {
            return URL(urlString)
        } catch (malformedURLException: MalformedURLException) {
            malformedURLException.printStackTrace()
        }

        return null
    }

    /**
     * Counts every row, including hidden ones, which are still bound with the blank layout.
     */
    override fun getItemCount(): Int {
        return if (dashboardItemsArrayList != null)  dashboardItemsArrayList!!.size else 0
    }

    // Reloads the dashboard items from the database on a worker thread and waits for it
    fun changeDataSet() {
        // The loaded list replaces the old one as it is. The social and powered-by rows from the
        // constructor are not added, no sort runs and the adapter is not notified here. A caller
        // that wants the view to change must notify the RecyclerView itself.
        try {
            val runnable = Runnable {
                dashboardItemsArrayList = AppDataBase.getAppDatabase(
                    mContext
                )!!.dashboardItemsDao().dashboardArrayList as ArrayList<DashboardItems>
            }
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
            // Runs after each page load in either CMS web view. The store settings are read with
            // !!, so a missing store, theme or dashboard_screen lands in the empty catch and the
            // page stays intact. The page is edited only when show_web_view_header_footer is
            // exactly 0. Each javascript: URL runs as its own script, so one that throws in the
            // page does not stop the next.
            try {
                val theme = SharedPreference.getInstance().selectedStore!!.theme
                val dashboardScreen = theme!!.dashboard_screen
                val showWebViewHeaderFooter = dashboardScreen!!.show_web_view_header_footer
                if (showWebViewHeaderFooter != null && showWebViewHeaderFooter == 0) {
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

                    // The sidebar is hidden with display none rather than removed from the page.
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

// This file shows part of the RecyclerViewDataAdapter class: the nested holder classes
// for the CMS row, the blog banner and the plain item row, with their views and setup.
// Members declared in other parts that this code uses:
//   internal var arrayListname: ArrayList<String>?
//   internal var arrayListenable: ArrayList<String>?
//   inner class CustomWebViewClient : WebViewClient()


    // ITEM

    inner class ItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!),
        View.OnClickListener {
        /**
         * Shared holder for every NORMAL_TYPE section: banner, categories, recently viewed, cart
         * and blog lists. setNormalType hides these views before each binder shows the ones it
         * uses. list_item must contain every id looked up below.
         */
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
         * Holds two web views for one CMS row. cmswebviewmain, sized to the screen, is shown when
         * exactly one section is enabled, and cmswebview otherwise. WEB_VIEW loads the URL into
         * both.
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
            // The name and enable lists belong to the adapter and are not cleared here, so each
            // construction of this holder appends every section again.
            for (i in dashboardItemsArrayList.indices) {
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
            // Integer.valueOf(...).equals(1) is true only for a count of exactly 1. The
            // full-height view is then the stored screenSize minus 180 px, so a stored 2000 gives
            // 1820 px. The stored value defaults to 0 when absent.
            if (Integer.valueOf(cms_enable).equals(1)) {
                cmswebviewmain.visibility = View.VISIBLE
                cmswebview.visibility = View.GONE
                cmswebviewmain.layoutParams.height = SharedPreference.instance.getInt(Constants.screenSize, 0) - 180
            } else {
                cmswebviewmain.visibility = View.GONE
                cmswebview.visibility = View.VISIBLE
            }

            // Settings for the smaller web view: JavaScript and DOM storage on, and mixed content
            // in compatibility mode. LOAD_CACHE_ELSE_NETWORK serves a cached copy, even a stale
            // one, before going to the network. It also uses a wide viewport with a 1 percent
            // initial scale and the user agent string "Android".
            cmswebview.webViewClient = CustomWebViewClient()

            cmswebview.settings.setSupportMultipleWindows(true)
            cmswebview.settings.javaScriptEnabled = true
            cmswebview.settings.domStorageEnabled = true
            cmswebview.settings.loadsImagesAutomatically = true
            cmswebview.webViewClient = CustomWebViewClient()
            cmswebview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            cmswebview.settings.javaScriptCanOpenWindowsAutomatically = true
            cmswebview.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            cmswebview.settings.userAgentString = "Android"
            cmswebview.requestLayout()
            cmswebview.settings.defaultTextEncodingName = "utf-8"
            cmswebview.setVerticalScrollBarEnabled(true)
            cmswebview.setHorizontalScrollBarEnabled(true)
            cmswebview.settings.pluginState = WebSettings.PluginState.ON
            cmswebview.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            cmswebview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            cmswebview.settings.useWideViewPort = true
            cmswebview.setInitialScale(1)

            // ACTION_DOWN and ACTION_UP set and clear the request, and ViewGroup passes
            // requestDisallowInterceptTouchEvent up through every ancestor. So scrolling parents
            // such as the RecyclerView do not take over a drag that starts on the page. Returning
            // false lets the web view still handle the touch itself.
            cmswebviewmain.setOnTouchListener { v, event ->

                when (event.action) {
                    // disallow ScrollView to intercept touch events.
                    MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)

                    // allow ScrollView to intercept touch events.
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }

                false // the event is not consumed here
            }
            // The main web view sends a fixed mobile browser user agent string, unlike the
            // "Android" string of the other view.
            cmswebviewmain.settings.userAgentString = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36"
            cmswebviewmain.webViewClient = CustomWebViewClient()
            cmswebviewmain.webViewClient = CustomWebViewClient()
            progressBar1 = view.findViewById(R.id.progressBar1)
            cmswebviewmain.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            cmswebviewmain.settings.domStorageEnabled = true
            cmswebviewmain.settings.javaScriptCanOpenWindowsAutomatically = true
            cmswebviewmain.isVerticalScrollBarEnabled = true
            cmswebviewmain.isHorizontalScrollBarEnabled = true

            cmswebviewmain.requestLayout()
            cmswebviewmain.webViewClient = CustomWebViewClient()
            progressBar1 = view.findViewById(R.id.progressBar1)
            cmswebviewmain.settings.javaScriptEnabled = true
            cmswebviewmain.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            // Nested scrolling lets the main web view share scroll distance with a parent that
            // supports nested scrolling.
            cmswebviewmain.setNestedScrollingEnabled(true)
            cmswebviewmain.settings.domStorageEnabled = true
            cmswebviewmain.setHorizontalScrollBarEnabled(true)
            cmswebviewmain.settings.pluginState = WebSettings.PluginState.ON
            cmswebviewmain.settings.javaScriptCanOpenWindowsAutomatically = true
            // Progress updates drive progressBar1. It stays visible until a load reports 100 and
            // is then hidden; a later load below 100 shows it again. Only the main web view has
            // this client.
            cmswebviewmain.webChromeClient = object : WebChromeClient() {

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

    /**
     * Holder for the three-product pattern row. Views are looked up in property initializers, and
     * setPatternType1Ratio2 reads them through the get functions below.
     */
    inner class ItemRowHolder_(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

        /**
         * Every view is looked up when the holder is built, so list_item_ must contain every id
         * used here.
         */
        private val saleamt: TextView = v.findViewById(R.id.saleamt)
        private val newlyRelate: RelativeLayout = v.findViewById(R.id.newlyRelate)
        private val lay_one: RelativeLayout = v.findViewById(R.id.lay_one)
        private val lay_two: RelativeLayout = v.findViewById(R.id.lay_two)
        private val lay_three: RelativeLayout = v.findViewById(R.id.lay_three)
        private val saleamt3: TextView = v.findViewById(R.id.saleamt3)
        private val saleamt1: TextView = v.findViewById(R.id.saleamt1)
        internal var newly_product_img_1: ImageView = v.findViewById(R.id.newly_product_img_1)
        internal var newly_product_img_2: ImageView = v.findViewById(R.id.newly_product_img_2)
        internal var newly_product_img_3: ImageView = v.findViewById(R.id.newly_product_img_3)
        internal var outofstock_product_one: TextView = v.findViewById(R.id.outofstock_product_one)
        internal var outofstock_product_two: TextView = v.findViewById(R.id.outofstock_product_two)
        internal var outofstock_product_three: TextView = v.findViewById(R.id.outofstock_product_three)
        internal var newly_product_productName_1: TextView = v.findViewById(R.id.newly_product_productName_1)
        internal var newly_product_productName_2: TextView = v.findViewById(R.id.newly_product_productName_2)
        internal var newly_product_productName_3: TextView = v.findViewById(R.id.newly_product_productName_3)
        internal var newly_productSalePrice_1: TextView = v.findViewById(R.id.newly_productSalePrice_1)
        internal var newly_productSalePrice_2: TextView = v.findViewById(R.id.newly_productSalePrice_2)
        internal var newly_productSalePrice_3: TextView = v.findViewById(R.id.newly_productSalePrice_3)
        private val newly_productOriginalPrice_1: TextView = v.findViewById(R.id.newly_productOriginalPrice_1)
        private val newly_productOriginalPrice_2: TextView = v.findViewById(R.id.newly_productOriginalPrice_2)
        private val newly_productOriginalPrice_3: TextView = v.findViewById(R.id.newly_productOriginalPrice_3)
        private val newlyProduct_itemTitle: TextView = v.findViewById(R.id.newlyProduct_itemTitle)
        private val dashboard_newlyPro_btn_type: TextView = v.findViewById(R.id.dashboard_newlyPro_btn_type)
        private val newCard: CardView = v.findViewById(R.id.newCard)
        private val newPro_Lay: RelativeLayout = v.findViewById(R.id.newPro_Lay)
        private val newly_Pord_SaleLabel_1: TextView = v.findViewById(R.id.newly_Pord_SaleLabel_1)
        private val saleRelate_1: RelativeLayout = v.findViewById(R.id.saleLabelRelate_1)
        private val offLabel_1: TextView = v.findViewById(R.id.offLabel_1)
        private val newly_Pord_SaleLabel_2: TextView = v.findViewById(R.id.newly_Pord_SaleLabel_2)
        private val saleRelate_2: RelativeLayout = v.findViewById(R.id.saleLabelRelate_2)
        private val offLabel_2: TextView = v.findViewById(R.id.offLabel_2)
        private val newly_Pord_SaleLabel_3: TextView = v.findViewById(R.id.newly_Pord_SaleLabel_3)
        private val saleRelate_3: RelativeLayout = v.findViewById(R.id.saleLabelRelate_3)
        private val offLabel_3: TextView = v.findViewById(R.id.offLabel_3)
        private val prodRating_1: RatingBar = v.findViewById(R.id.prodRating_1)
        private val prodRating_2: RatingBar = v.findViewById(R.id.prodRating_2)
        private val prodRating_3: RatingBar = v.findViewById(R.id.prodRating_3)
        private val progressBar_first: ProgressBar = v.findViewById(R.id.progress_bar)
        private val progressBar_second: ProgressBar = v.findViewById(R.id.progress_bar_second)
        private val progressBar_third: ProgressBar = v.findViewById(R.id.progress_bar_third)
        private val averageRatingLay: RelativeLayout = v.findViewById(R.id.averageRatingLay)
        private val lay3: RelativeLayout = v.findViewById(R.id.lay3)
        // .4 reads the views through Java-style getters
        fun getAverageRatingLay() = averageRatingLay
        fun getDashboard_newlyPro_btn_type() = dashboard_newlyPro_btn_type
        fun getLay3() = lay3
        fun getLay_one() = lay_one
        fun getLay_three() = lay_three
        fun getLay_two() = lay_two
        fun getNewCard() = newCard
        fun getNewPro_Lay() = newPro_Lay
        fun getNewlyProduct_itemTitle() = newlyProduct_itemTitle
        fun getNewly_Pord_SaleLabel_1() = newly_Pord_SaleLabel_1
        fun getNewly_Pord_SaleLabel_2() = newly_Pord_SaleLabel_2
        fun getNewly_Pord_SaleLabel_3() = newly_Pord_SaleLabel_3
        fun getNewly_productOriginalPrice_1() = newly_productOriginalPrice_1
        fun getNewly_productOriginalPrice_2() = newly_productOriginalPrice_2
        fun getNewly_productOriginalPrice_3() = newly_productOriginalPrice_3
        fun getNewly_productSalePrice_1() = newly_productSalePrice_1
        fun getNewly_productSalePrice_2() = newly_productSalePrice_2
        fun getNewly_productSalePrice_3() = newly_productSalePrice_3
        fun getNewly_product_img_1() = newly_product_img_1
        fun getNewly_product_img_2() = newly_product_img_2
        fun getNewly_product_img_3() = newly_product_img_3
        fun getNewly_product_productName_1() = newly_product_productName_1
        fun getNewly_product_productName_2() = newly_product_productName_2
        fun getNewly_product_productName_3() = newly_product_productName_3
        fun getOffLabel_1() = offLabel_1
        fun getOffLabel_2() = offLabel_2
        fun getOffLabel_3() = offLabel_3
        fun getOutofstock_product_one() = outofstock_product_one
        fun getOutofstock_product_three() = outofstock_product_three
        fun getOutofstock_product_two() = outofstock_product_two
        fun getProdRating_1() = prodRating_1
        fun getProdRating_2() = prodRating_2
        fun getProdRating_3() = prodRating_3
        fun getSaleRelate_1() = saleRelate_1
        fun getSaleRelate_2() = saleRelate_2
        fun getSaleRelate_3() = saleRelate_3
        fun getSaleamt() = saleamt
        fun getSaleamt1() = saleamt1
        fun getSaleamt3() = saleamt3
        override fun onClick(v: View) {}

        /**
         * The holder registers itself as img_1's click listener, with an empty onClick.
         * setPatternType1Ratio2 replaces that listener when binding gets as far as setting the
         * click listeners.
         */
        init {
            newly_product_img_1.setOnClickListener(this)
        }
    }
}
