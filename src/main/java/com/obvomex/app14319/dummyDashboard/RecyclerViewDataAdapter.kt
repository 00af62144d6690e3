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

class RecyclerViewDataAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var NORMAL_TYPE = 0
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var mCustomView: View? = null
    internal var recentProductsLocal: ArrayList<Product>? = null
    internal var timer: Timer? = null
    internal var PATTERN_TYPE = 1
    internal var HIDE_TYPE = 2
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
    internal lateinit var timerTask: TimerTask
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    private var baseStyle: BaseStyle =  BaseStyle()

    var viewPageStates = HashMap<Int, Int>()

    var first: String? = null
    var second: String? = null

    var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()

    var socialIcons: AppsSocialLinks = AppsSocialLinks()
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    internal var currencyposition: String = "left"

    var lan:String? = null

    internal lateinit var arrayListname: ArrayList<String>
    internal lateinit var arrayListenable: ArrayList<String>

    init {


        val selectedStore = SharedPreference.getInstance().selectedStore
        // With a theme present, a null base_style throws here rather than falling back to the
        // default.
        if (selectedStore != null && SharedPreference.getInstance().selectedStore!!.theme != null) {
            baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style!!


            subscription_add_ons =
                SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons ?: SubscriptionAddOns()


            socialIcons =
                SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_social_links
                    ?: AppsSocialLinks()
        }


        // Prices always show two decimals with English separators, e.g. 1234.5 becomes "1,234.50".
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        wooCommerceSettingsList =
            SharedPreference.getInstance().wooCommerceSettingsList

        // The loop does not stop at the first match, so a later matching entry overrides an
        // earlier one. A non-String value keeps the default "left".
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
            try {
                // A failed query or a failed cast to ArrayList is caught below and leaves the list
                // empty.
                dashboardItemsArrayList =
                    AppDataBase.getAppDatabase(mContext).dashboardItemsDao().dashboardArrayList
                        as ArrayList<DashboardItems>
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("dashboard recycler issue: ", Unit.toString())
            }
        }

        t.start()
        try {
            // The constructor blocks here until the load finishes. If the load fails, the list
            // stays empty and only the two rows added below remain.
            t.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }


        // Read before the two extra rows are appended, so their positions are counted from the
        // stored items only.
        val listsize = dashboardItemsArrayList.size

        val dashboardItems_powerd_by = DashboardItems()
        val style_powerd_by = Style()

        val dashboardItems_social_links = DashboardItems()
        val style_social_links = Style()

        var enable = 0
        arrayListname = ArrayList()
        arrayListenable = ArrayList()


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
            enable = 0
            dashboardItems_social_links.enable = enable
        } else {
            enable = 1
            dashboardItems_social_links.enable = enable
        }

        // Positions are stored as strings.
        dashboardItems_social_links.position =
            (listsize + 1).toString()
        dashboardItems_social_links.name = "SocialLinks"



        style_powerd_by.view_type = "powered_by"
        dashboardItems_powerd_by.style = style_powerd_by

        val white_label_status = subscription_add_ons.white_label_feature?.status
        // Powered by is shown only when the status is exactly 0. A null status or any other value
        // hides it.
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


        dashboardItemsArrayList.add(dashboardItems_social_links)
        dashboardItemsArrayList.add(dashboardItems_powerd_by)
        // Both extra rows carry positions past every stored item, e.g. with 5 stored items the
        // social links row gets "6" and powered by gets "7", so sorting with DataCompare must keep
        // them after the stored items.
        dashboardItemsArrayList.sortWith(DataCompare)
    }


    internal var imageUrls: ArrayList<Product>? = null

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ItemRowHolder) {
            // A holder of this type is not recycled once attached, so its views are not reused for
            // another row.
            holder.isRecyclable = false
        }
        super.onViewAttachedToWindow(holder)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {

        val v: View
        // Each layout is inflated without a parent, so the root's layout_ attributes are not
        // applied.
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
     * Passing a null view throws here.
     */
    inner class BlankItemRowHolder( view: View?) : RecyclerView.ViewHolder(view!!) {
    }


    inner class PowerdbyItemRowHolder( view: View?) : RecyclerView.ViewHolder(view!!) {


    }


    inner class ItemRowHolderPages( view: View) : RecyclerView.ViewHolder(view) {


        internal var bottomRecycler: RecyclerView

        init {


            this.bottomRecycler = view.findViewById(R.id.bottomListRecycler)


        }

    }

}
