package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.DashboardModel.Style
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.constants.Constants
import java.util.ArrayList

class RecyclerViewDataAdapter(context: Context,
                              private var dashboardItemsArrayList: ArrayList<DashboardItems>?,
                              private var baseStyle: BaseStyle?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Language code that decides the title text direction. It is null until assigned.
     */
    private var first: String? = null
    private val mContext: Context = context
    /**
     * Binds category products to the layout
     */
    private fun cat2xn(itemRowHolder: ItemRowHolder, position: Int, sectionItem: DashboardItems) {

        val itemsSingleRow: ArrayList<Product>? = dashboardItemsArrayList!![position].value

        val style: Style = dashboardItemsArrayList!![position].style!!

        // Button visibility is set before the empty check, so it is updated even when the section
        // has no products.
        if (style.view_more){
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
        }else{
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }


        if (itemsSingleRow != null) {
            if (itemsSingleRow.size > 0) {

                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.cornerRadius = 10f
                // parseColor throws IllegalArgumentException on a string it cannot parse. Unlike
                // the text colours, button_color is passed in without Helper.colorcodeverify.
                shape.setColor(Color.parseColor(baseStyle!!.button_color))

                // This cast only works while txtbtn sits inside a RelativeLayout. Margins here are
                // raw pixels, not dp.
                val params = itemRowHolder.txtbtn.layoutParams as(RelativeLayout.LayoutParams)
                params.setMargins(30, 30, 30, 0)
                itemRowHolder.txtbtn.layoutParams = params


                val par = itemRowHolder.recycler_view_list.layoutParams as(ViewGroup.MarginLayoutParams)
                par.setMargins(0, 30, 0, 0)
                itemRowHolder.recycler_view_list.layoutParams = par


                itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                itemRowHolder.itemTitle.visibility = View.VISIBLE

                // first must be set before any row is bound, or !! throws. Only "ar" and "fa"
                // force right-to-left titles.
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


                try {
                    shape2 = dashboardItemsArrayList!![position].style!!.product_categories_shape
                    columns = dashboardItemsArrayList!![position].style!!.product_categories_columns
                    type = dashboardItemsArrayList!![position].style!!.product_categories_type
                    productlabelshow = dashboardItemsArrayList!![position].style!!.show_product_category_name

                } catch (e: Exception) {
                    // The fallback reads the style of the item at index 1, so the list needs at
                    // least two entries. Otherwise IndexOutOfBoundsException is thrown from inside
                    // the catch block and is not caught.
                    type = dashboardItemsArrayList!![1].style!!.product_categories_type
                    columns = 3
                    productlabelshow = 1
                    // "1" matches none of the shape names below, so the fallback always ends up as
                    // finalItemType "2", the sharp-corner value.
                    shape2 = "1"
                }

                if (shape2.equals("round_corner")) {
                    finalItemType = "1"
                } else if (shape2.equals("sharp_corner")) {
                    finalItemType = "2"
                } else if (shape2.equals("circular_corner")) {
                    finalItemType = "3"
                } else {
                    finalItemType = "2"
                }

                // Only 1 to 4 columns are honoured. Any other value, such as 0 or 6, becomes 3.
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

                // Matches are collected first and removed afterwards, because removing while
                // iterating the same ArrayList would throw ConcurrentModificationException.
                for ( it in itemsSingleRow){
                    if(it.slug.equals("uncategorized") || it.slug.equals("uncategorised"))
                        items.add(it)
                }

                if(items.isNotEmpty())
                    // This edits the model's own list in place, so uncategorised products stay
                    // removed on later rebinds of this row.
                    itemsSingleRow.removeAll(items)

                // The section name is required. A null name throws here.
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
     * Binds a sale-items section. It shows up to four products in a two-column grid with an
     * optional view-all button.
     */
    private fun prod2xnSaleItem(itemRowHolder: ItemRowHolderFeatured, position: Int, sectionItem: DashboardItems?){
        if (sectionItem != null) {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10f
            shape.setColor(Color.parseColor(dashboardItemsArrayList!![position].style!!.section_button_color))
            val itemsSingleRow: ArrayList<Product>? = dashboardItemsArrayList!![position].value

            val style: Style = dashboardItemsArrayList!![position].style!!


            val newlist: ArrayList<Product>

            if (style.view_more){
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                // The listener is attached only when view_more is set. A recycled holder keeps any
                // earlier listener, but the button stays hidden.
                itemRowHolder.dashboard_btn_type.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(view: View) {
                        val katIntent = Intent(mContext, ProductsActivity::class.java)
                        val b = Bundle()
                        b.putString(Constants.SECTION_NAME, sectionItem.name)
                        b.putString(Constants.SECTION_NAME_LABEL, sectionItem.label)
                        // Section name and label travel inside a nested Bundle stored under
                        // Constants.DASHBOARD, not as top-level extras.
                        katIntent.putExtra(Constants.DASHBOARD, b)
                        mContext.startActivity(katIntent)

                    }
                })
            }else{
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }

            // A null product list fails the whole bind, whereas the category row just skips a null
            // list.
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
                itemRowHolder.backgroundLay.setBackgroundColor(Color.parseColor(dashboardItemsArrayList!![position].style!!.section_bg_color))
                itemRowHolder.dashboard_btn_type.isAllCaps = false
                itemRowHolder.featuredButtonCard.background = shape

                val itemListDataAdapter = SectionListDataAdapter_SaleItem(mContext, newlist)



                itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                // Sale items always use two columns, so the four items at most fill two rows.
                val mLayoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
                itemRowHolder.recycler_view_list.layoutManager = mLayoutManager
                itemRowHolder.recycler_view_list.adapter = itemListDataAdapter

            }
        }
    }
}
