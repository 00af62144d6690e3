package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Helper
import java.util.ArrayList

/**
 * Binds dashboard sections into ItemRowHolder rows. Each private method styles one section layout
 * and attaches a nested adapter.
 */
class RecyclerViewDataAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * Must be assigned before any binding, or the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dashboardItemsArrayList: ArrayList<DashboardItems>
    /**
     * Compared against "ar" and "fa" to choose the title text direction.
     */
    private var first: String? = null
    private var baseStyle: BaseStyle? = null

    private fun prod4x1Blog(itemRowHolder: ItemRowHolder, position: Int) {
        val buttonBackGroundDrawable = GradientDrawable()
        buttonBackGroundDrawable.shape = GradientDrawable.RECTANGLE
        buttonBackGroundDrawable.cornerRadius = 10f
        // This color is parsed without Helper.colorcodeverify, unlike the others in this method,
        // so section_button_color must already be a string Color.parseColor accepts. Otherwise it
        // throws IllegalArgumentException.
        buttonBackGroundDrawable.setColor(
            Color.parseColor(
                dashboardItemsArrayList[position].style.section_button_color
            )
        )
        // value is force-unwrapped, so a null list throws NullPointerException here instead of
        // skipping the section.
        var getValues = dashboardItemsArrayList[position].value
        // Show at most four entries
        if (getValues!!.size > 4) {
            // ArrayList(...) copies the first four entries, so the section adapter gets its own
            // list rather than a view into the model list. With 7 entries, 4 are shown.
            getValues = ArrayList<Product>(getValues.subList(0, 4))
        }

        // For an empty list nothing in the holder is touched.
        if (getValues!!.size > 0) {
            // This cast requires txtbtn to sit directly in a RelativeLayout. Any other parent
            // throws ClassCastException.
            val pram = itemRowHolder.txtbtn.getLayoutParams() as RelativeLayout.LayoutParams
            pram.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.setLayoutParams(pram)

            // The list's parent must supply margin-capable layout params for this cast to succeed.
            val param = itemRowHolder.recycler_view_list.getLayoutParams() as ViewGroup.MarginLayoutParams
            param.setMargins(6, 30, 6, 15)
            itemRowHolder.recycler_view_list.setLayoutParams(param)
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
            // The nested list is vertical, so up to four entries stack one under another.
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

            if (dashboardItemsArrayList[position].style.view_more) {
                itemRowHolder.dashboard_btn_type.setText(mContext.resources.getString(com.obvomex.app14319.R.string.viewAll))
                itemRowHolder.dashboard_btn_type.setBackground(buttonBackGroundDrawable)
            } else {
                itemRowHolder.dashboard_btn_type.setVisibility(View.GONE)
            }
        }
    }

    private fun blogprod1xn(itemRowHolder: ItemRowHolder, holder_position: Int) {
        val buttonBackGroundDrawable = GradientDrawable()
        buttonBackGroundDrawable.shape = GradientDrawable.RECTANGLE
        buttonBackGroundDrawable.cornerRadius = 10f
        // baseStyle must be set before any blog section is bound, because the !! throws otherwise.
        buttonBackGroundDrawable.setColor(Color.parseColor(baseStyle!!.button_color))
        val getValues = dashboardItemsArrayList[holder_position].value
        if (getValues != null && getValues.size > 0) {
            val pram = itemRowHolder.txtbtn.getLayoutParams() as RelativeLayout.LayoutParams
            pram.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.setLayoutParams(pram)

            val param = itemRowHolder.recycler_view_list.getLayoutParams() as ViewGroup.MarginLayoutParams
            // The negative side margins let the horizontal list reach past the section's left and
            // right edges.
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

            val itemListDataAdapter = SectioListDataAdapter_Prod1xn_Blog(
                mContext,
                getValues
            )
            itemRowHolder.recycler_view_list.setVisibility(View.VISIBLE)
            // Items scroll sideways in a single row, unlike the vertical list of the 4x1 section.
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

    private fun blogscat2xn(itemRowHolder: ItemRowHolder, holder_position: Int) {
        val getValues = dashboardItemsArrayList[holder_position].value
        val buttonBackGroundDrawable = GradientDrawable()
        buttonBackGroundDrawable.shape = GradientDrawable.RECTANGLE
        buttonBackGroundDrawable.cornerRadius = 10f
        buttonBackGroundDrawable.setColor(Color.parseColor(baseStyle!!.button_color))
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

            // The font file name is header_font_name plus ".ttf". For example, "Roboto" gives
            // "Roboto.ttf".
            Helper.checksystemfont(baseStyle!!.header_font_name + ".ttf", mContext)

            itemRowHolder.itemTitle.setText(dashboardItemsArrayList[holder_position].label)
            itemRowHolder.itemTitle.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList[holder_position].style.section_heading_color
                    )
                )
            )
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
            // The button gets a flat color just above, while the list card gets the rounded
            // drawable in the base button color.
            itemRowHolder.listCard.setBackground(buttonBackGroundDrawable)
            // Leave out the default "uncategorized" categories
            val removeArray = ArrayList<Product>()
            for (product in getValues) {
                if (product.getSlug() == "uncategorized" ||
                    product.getSlug() == "uncategorised"
                ) removeArray.add(product)
            }
            val collection: Collection<Product> = removeArray
            // removeAll changes the list held by the DashboardItems entry itself, so later binds
            // of this position start from the already filtered list.
            if (!collection.isEmpty()) getValues.removeAll(collection)

            var shape = ""
            var columns = 0
            // If either getter throws, shape stays "" and columns stays 0. That leads to exactness
            // 2 and a three-column grid below, but the adapter still receives columns 0.
            try {
                shape = dashboardItemsArrayList[holder_position].style.getBlog_categories_shape()
                columns = dashboardItemsArrayList[holder_position].style.getBlog_categories_columns()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The shape maps to "1" for round_corner, "2" for sharp_corner and "3" for
            // circular_corner. Any other value, including "", falls back to 2.
            var exactness = 2
            if (shape.equals("round_corner")) {
                exactness = 1
            } else if (shape.equals("sharp_corner")) {
                exactness = 2
            } else if (shape.equals("circular_corner")) {
                exactness = 3
            }

            // Only 1 to 4 are used as the span count. Any other value, such as 0 or 6, gives 3
            // spans, while the raw columns value is still passed to the adapter.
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
            val itemListDataAdapter: SectionListDataAdapter_cate_2xn_Blogs =
                SectionListDataAdapter_cate_2xn_Blogs(
                    mContext,
                    getValues,
                    exactness.toString(),
                    columns,
                    dashboardItemsArrayList[holder_position].style.blog_categories_bg_color,
                    dashboardItemsArrayList[holder_position].style.blog_categories_text_color
                )
            if (dashboardItemsArrayList[holder_position].style.view_more) {
                itemRowHolder.dashboard_btn_type.setVisibility(View.VISIBLE)
            } else {
                itemRowHolder.dashboard_btn_type.setVisibility(View.GONE)
            }
            itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)
        } else {
            // With no categories left to show, only txtbtn is hidden. The other views keep
            // whatever state they already had.
            itemRowHolder.txtbtn.setVisibility(View.GONE)
        }
    }
}
