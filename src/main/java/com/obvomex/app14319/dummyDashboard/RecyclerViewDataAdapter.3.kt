package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.StoreModel.AppsSocialLinks
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.Title
import com.obvomex.app14319.R

/**
 * Click handlers dereference mContext with !!, so a click needs a non-null context.
 */
class RecyclerViewDataAdapter(val dashboardItemList: ArrayList<DashboardItems>, private val mContext: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Must be assigned before socialLinkType runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var socialIcons: AppsSocialLinks

    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {
        internal var bottomRecycler: RecyclerView = view.findViewById(R.id.bottomListRecycler)
    }

    /**
     * Icons are only ever set to GONE here, never made visible again.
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


        // The URL is read from socialIcons at click time, not when the listener is attached. A
        // later reassignment changes where the click goes.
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

        // Built while productsList2 is still empty; the five entries and the "more" row are added
        // below.
        mContext?.let { SectionListDataAdapter_BottomMenu_list(it,productsList2) }.also { moreListDataAdapter = it }

        itemRowHolder.bottomRecycler.layoutManager = LinearLayoutManager(
            mContext, LinearLayoutManager.VERTICAL, false)

        // With a null value, or an empty list (which fails the check below), no adapter is
        // assigned to bottomRecycler here.
        if(singleItem.value!=null) {


            // More than four pages (five or more) shows exactly five, indexes 0..4, plus one
            // "more" row. Example: 7 pages give 6 rows.
            if (singleItem.value!!.size > 4) {
                // Show the first five entries followed by a "more" entry
                for (i in 0..4) {
                    productsList2.add(singleItem.value!![i])
                }

                if (productsList2.size > 4) {
                    // A product with no images, empty strings and quantity 0 stands for the "more"
                    // row, not a real page.
                    val product = Product(java.util.ArrayList<Image>(), "", "")
                    product.quantity = 0
                    val title = product.title ?: Title()

                    // Needs a non-null mContext, unlike the adapter creation above, which skips a
                    // null context.
                    title.rendered = mContext!!.getString(R.string._more)

                    (productsList2 as ArrayList<Product>).add(product)
                }
                itemRowHolder.bottomRecycler.adapter = moreListDataAdapter

            } else {
                // With one to four pages, listDataAdapter is used, which was built over
                // singleItem.value itself.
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

}
