package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

class RecyclerViewDataAdapter(
        private val mContext: Context
    ) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Compared against "ar" and "fa" to pick the title direction; must be non-null before any row
     * is bound.
     */
    private var first: String? = null
    /**
     * Indexed by adapter position; must be set before binding.
     */
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null
    private var recentProductsLocal: ArrayList<Product>? = null


    /**
     * Binds a featured section as a vertical list of at most four products, with an optional
     * view-all button.
     */
    private fun prod4x1Featured(
        itemRowHolder: ItemRowHolderFeatured, i: Int,
        dashboardItems: DashboardItems?
    ) {
        if (dashboardItems != null) {
            // Reads the list entry at i rather than the dashboardItems argument; both the list and
            // its style must be non-null.
            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                // The click opens ProductsActivity with the section name and label in a bundle
                // under the DASHBOARD key.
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
            // Color.parseColor throws IllegalArgumentException if the string is not a valid color.
            gradientDrawableLooking.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
            val singleSectionItems = dashboardItemsArrayList!![i].value!!
            var singleSectionItems1: ArrayList<Product>? = null
            // Show at most the first four products of the section
            if (singleSectionItems.size > 4) {
                singleSectionItems1 = ArrayList<Product>()
                // Copies indices 0 to 3 into a new list, so a section of 10 products shows 4.
                for (k in 0..3) {
                    singleSectionItems1!!.add(singleSectionItems[k])
                }
            } else {
                // Sections with 4 or fewer products reuse the source list itself, not a copy.
                singleSectionItems1 = singleSectionItems
            }
            // When the section has no products, none of the views below are set.
            if (singleSectionItems1!!.size > 0) {
                val params = itemRowHolder.txtbtn.getLayoutParams() as RelativeLayout.LayoutParams
                params.setMargins(30, 30, 30, 0)
                itemRowHolder.txtbtn.setLayoutParams(params)
                val params1 =
                    itemRowHolder.recycler_view_list.getLayoutParams() as ViewGroup.MarginLayoutParams
                params1.setMargins(7, 0, 7, 0)
                itemRowHolder.recycler_view_list.setLayoutParams(params1)
                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                itemRowHolder.itemTitle.visibility = View.VISIBLE
                // first must be set before binding or !! throws; "ar" and "fa" force a
                // right-to-left title.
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
                itemRowHolder.recycler_view_list.layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
            }
        }
    }

    /**
     * Binds the recently viewed section only when its enable flag is 1, as a horizontal list read
     * from the local database.
     */
    private fun prod1xnRecentlyViews(itemRowHolder: ItemRowHolder, i: Int) {
        if (dashboardItemsArrayList!![i].enable == 1) {
            var selectedStore = SharedPreference.getInstance().getSelectedStore();
            // Falls back to a default StoreData so a missing selected store does not stop the
            // section from being bound.
            selectedStore = (if (selectedStore == null) StoreData() else selectedStore)!!
            // Only service types of 3 or below render this section; a missing store or
            // service_type counts as 0. For larger types the holder is left untouched.
            if ((selectedStore.service_type ?: 0) <= 3) {
                val gradientDrawableLooking = GradientDrawable()
                gradientDrawableLooking.shape = GradientDrawable.RECTANGLE
                gradientDrawableLooking.cornerRadius = 5f
                gradientDrawableLooking.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
                // Reset to an empty list before each query so a recycled row never shows the
                // previous result; if the DAO returns null, the check below hides the button.
                recentProductsLocal = ArrayList();

                // Read the recently viewed products off the main thread and wait for the result
                val thread1 = Thread {
                    val categoryData =
                           AppDataBase.getAppDatabase(mContext).recentlyViewedDao()
                               .getRecentlyViewedProducts()
                    if (categoryData != null)
                        setRecentProductsLocal(categoryData!!.recentlyViewedProducts)
                }
                thread1.start()

                try {
                    // join blocks the binding thread until the query has finished, so the size
                    // check below sees the thread's result; if interrupted, binding goes on with
                    // whatever list is set at that point.
                    thread1.join()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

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

}
