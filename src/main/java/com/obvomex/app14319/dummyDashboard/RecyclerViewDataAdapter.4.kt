package com.obvomex.app14319.dummyDashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * RecyclerView adapter for dashboard sections of products. mContext starts activities, and for
 * product taps it is cast to HomeActivity, so it must be one. currencyposition places the currency
 * symbol in every price this adapter formats. dashboardItemsArrayList is read with !!, so a null
 * list fails inside the row's try and that row stays unbound.
 */
class RecyclerViewDataAdapter(
    private val mContext: Context,
    private var dashboardItemsArrayList: ArrayList<DashboardItems>?,
    private var currencyposition: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val currencyFormat: NumberFormat
    private var first: String? = null

    init {
        if (SharedPreference.instance.selectedStore != null) {
            // With a selected store, grouping and decimal marks follow Locale.US whatever the app
            // language is, so 1234.5 shows as "1,234.5".
            currencyFormat = NumberFormat.getNumberInstance(Locale.US)
        } else {
            // Without a selected store, the locale code in Constants.currentLocale decides the
            // marks. Under "de" the same 1234.5 shows as "1.234,5".
            currencyFormat = NumberFormat.getNumberInstance(Locale(Constants.currentLocale))

        }
        // These settings apply to every price this adapter shows: grouping is on, with at least
        // one and at most two fraction digits. Under Locale.US, 5 gives "5.0", 1234.567 gives
        // "1,234.57" and 19.999 gives "20.0".
        currencyFormat.isGroupingUsed = true
        currencyFormat.minimumFractionDigits = 1
        currencyFormat.maximumFractionDigits = 2
        // The locale code is read once, when the adapter is built. The right-to-left check on the
        // section title uses this copy, not the current value of Constants.currentLocale.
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
        // A null section binds nothing. The holder's views keep whatever they showed before.
        if (dashboardItems != null) {
            // The three image click listeners are attached at the very end, after every product is
            // bound. Any exception before that point also skips attaching them.
            try {
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.cornerRadius = 10F
                // Style is read from dashboardItemsArrayList at position, while products come from
                // dashboardItems, so position must be a valid index into that list and its style
                // must be non-null. The card background parses section_button_color as given.
                // Color.parseColor throws IllegalArgumentException on a string it does not know,
                // which stops the row before anything is shown. The card gets this drawable only
                // when View All is shown.
                drawable.setColor(Color.parseColor(dashboardItemsArrayList!!.get(position).style!!.section_button_color))


                // View All appears only when three things hold: style.view_more is set, the
                // section's enable is 1, and it has at least one product. Every other case hides
                // the button, so a reused holder does not keep a button bound for another section.
                if (dashboardItemsArrayList!!.get(position).style!!.view_more) {
                    if (dashboardItemsArrayList!!.get(position).enable == 1) {
                        if (dashboardItems.value!!.isNotEmpty()) {
                            itemRowHolder.getNewPro_Lay().visibility = View.VISIBLE
                            itemRowHolder.getDashboard_newlyPro_btn_type().visibility =
                                View.VISIBLE
                            itemRowHolder.getDashboard_newlyPro_btn_type()
                                .setText(mContext.resources.getString(R.string.viewAll))
                            itemRowHolder.getDashboard_newlyPro_btn_type().isAllCaps = false
                            // This first parse of section_button_text_color must succeed, or the
                            // row stops. The next call, which goes through Helper.colorcodeverify,
                            // sets the color that stays.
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
                            // This opens the full product list for the section. The section name
                            // and label travel in a nested Bundle under Constants.DASHBOARD, so
                            // the receiver reads that Bundle first and then the two strings.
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


                // The title is the section label. It is set before any product is read, so it
                // shows even if a product fails to bind.
                itemRowHolder.getNewlyProduct_itemTitle().text = dashboardItems.label
                // Only "ar" and "fa" force right-to-left on the title; every other code inherits
                // direction from the parent. If the copied locale code is null, first!! throws and
                // the row stops here.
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

                // These are declared outside the three product blocks so the click listeners at
                // the bottom can pass each product's image URL on. A product with no images leaves
                // its URL null.
                var productImage_1:String? = null
                var productImage_2:String? = null
                var productImage_3:String? = null

                // Only the first image is used. An empty src stays "" rather than null.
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
                    // The out-of-stock overlay is handled only when show_out_of_stock_bool is 1 or
                    // missing; for any other value these views are left as they are. stock_status
                    // must equal "outofstock" exactly. A match shows the overlay and dims the
                    // product to 20% opacity; anything else hides the overlay and restores full
                    // opacity.
                    if (dashboardItems.value!![0].stock_status == "outofstock") {
                        itemRowHolder.getOutofstock_product_one().visibility = View.VISIBLE
                        itemRowHolder.getLay_one().alpha = 0.2F
                    } else {
                        itemRowHolder.getOutofstock_product_one().visibility = View.GONE
                        itemRowHolder.getLay_one().alpha = 1F
                    }
                }

                var isOnsale_1: Boolean? = false

                // For variations, the price is the sale price or a min–max range, and the
                // struck-through original price is hidden. Other product types show the regular
                // price struck through, next to the sale price.
                if (dashboardItems.value!![0].product_type == "variation") {
                    // A null onSale makes isOnsale_1!! throw, which stops the row.
                    isOnsale_1 = dashboardItems.value!![0].onSale

                    /*ROW 1*/
                    if (isOnsale_1!!) {
                        itemRowHolder.getSaleRelate_1().visibility = View.VISIBLE
                        itemRowHolder.getNewly_Pord_SaleLabel_1().visibility = View.VISIBLE
                        // The discount percentage is considered only for "simple" products. Every
                        // other type gets the plain Sale label.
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
                                    // The percentage appears only when
                                    // show_discount_percentage_bool is exactly 1. A null or any
                                    // other value keeps the plain Sale label.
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
                                // If ams_product_discount_percentage is null, the !! in the
                                // condition above throws and control lands here. The product then
                                // gets the plain Sale label, with the amount and Off views hidden.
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

                        // Variations on sale hide the original price view. Only the single price
                        // or the range is shown.
                        itemRowHolder.getNewly_productOriginalPrice_1().visibility = View.GONE
                        // This check compares the two prices as strings, not as numbers. So "10"
                        // and "10.0" count as different, and two nulls count as equal, since both
                        // print as "null". When they are equal, only price_ is shown. Otherwise a
                        // min–max range is built from prod_min_price_ and prod_max_price_.
                        if (dashboardItems.value!![0].prod_min_price_.toString() == dashboardItems.value!![0].prod_max_price_.toString()) {
                            // currencyposition decides where Constants.currencySymbol goes. Take
                            // symbol "$" and price 1234.5 with a selected store, so Locale.US
                            // applies. "left" gives "$1,234.5", "right" gives "1,234.5$",
                            // "right_space" gives "1,234.5 $" and "left_space" gives "$ 1,234.5".
                            // Any other value, null included, falls back to the "left" form.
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

                            // In a range, each end carries its own symbol in the chosen position.
                            // With min 10 and max 25, "left" gives "$10.0 - $25.0", "right" gives
                            // "10.0$ - 25.0$" and "left_space" gives "$ 10.0 - $ 25.0".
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
                        // When not on sale, the sale label is hidden. The price text is built the
                        // same way as in the sale branch above.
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
                    // For non-variations, a null onSale makes the !! throw, which stops the row.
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

                        // Strike-through is added with a bitwise OR and is never cleared in this
                        // method, so a reused view keeps the flag.
                        itemRowHolder.getNewly_productOriginalPrice_1().visibility =
                            View.VISIBLE
                        itemRowHolder.getNewly_productOriginalPrice_1().paintFlags =
                            itemRowHolder.getNewly_productOriginalPrice_1().paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        // The original price text is set only when regularPrice_ has non-blank
                        // content. Otherwise the struck view keeps whatever text it held.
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

                        // salePrice_ wins when it has content. A null or blank sale price falls
                        // back to price_.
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
                        itemRowHolder.getNewly_Pord_SaleLabel_1().visibility = View.GONE
                        itemRowHolder.getNewly_productOriginalPrice_1().visibility = View.GONE
                        // When not on sale, a null or blank price_ empties the price text instead
                        // of passing null to format.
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

                // The first image loads only after row 1's pricing, so a pricing failure above
                // leaves the previous image in place. The placeholder is also the error drawable,
                // so a null, empty or unreachable URL ends on the placeholder.
                Glide.with(mContext).load(productImage_1).placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(itemRowHolder.getNewly_product_img_1())

                // A null averageRating makes the !! throw, which stops the row. A blank one hides
                // the bar. Anything else must parse as a float; "4.5" shows four and a half stars.
                if (dashboardItems.value!![0].averageRating?.isBlank()!!) {
                    itemRowHolder.getProdRating_1().visibility =
                        View.GONE
                } else {

                    itemRowHolder.getProdRating_1().visibility =
                        View.VISIBLE
                    itemRowHolder.getProdRating_1().rating =
                        dashboardItems.value!![0].averageRating!!.toFloat()
                }

                // The second product is bound only when the list holds two or more. Otherwise
                // getAverageRatingLay is made INVISIBLE, not GONE, so its space in the layout is
                // kept.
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
                        // Same out-of-stock rule as the first product, applied to value[1].
                        if (dashboardItems.value!![1].stock_status == "outofstock") {
                            itemRowHolder.getOutofstock_product_two().visibility = View.VISIBLE
                            itemRowHolder.getLay_two().alpha = 0.2F
                        } else {
                            itemRowHolder.getOutofstock_product_two().visibility = View.GONE
                            itemRowHolder.getLay_two().alpha = 1F
                        }
                    }

                    itemRowHolder.getNewly_product_productName_2().text = productName_2
                    if (dashboardItems.value!![1].images != null && dashboardItems.value!![1].images!!.isNotEmpty()) {
                        if (dashboardItems.value!![1].images!![0].src != "") {
                            productImage_2 = dashboardItems.value!![1].images!![0].src
                        } else if (dashboardItems.value!![1].images!![0].src != "") {
                            productImage_2 = dashboardItems.value!![1].images!![0].src
                        } else {
                            productImage_2 = ""
                        }
                    }


                    if (dashboardItems.value!![1].product_type == "variation") {
                        isOnsale_2 = dashboardItems.value!![1].onSale
                        if (isOnsale_2!!) {
                            itemRowHolder.getSaleRelate_2().visibility = View.VISIBLE
                            itemRowHolder.getNewly_Pord_SaleLabel_2().visibility = View.VISIBLE
                            // The test is the other way round from the first product, with the
                            // same outcome. Non-"simple" products get plain Sale, and "simple"
                            // ones may show the percentage.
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
                                                // Same rounding as the first product. "7.49" gives
                                                // "7", then "7.0", then "7", and the text reads
                                                // "7%".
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
                                    // A null or unparsable percentage lands here and falls back to
                                    // the plain Sale label.
                                    itemRowHolder.getNewly_Pord_SaleLabel_2()
                                        .setText(mContext.getString(R.string.sale))
                                    itemRowHolder.getOffLabel_2().visibility = View.GONE
                                    itemRowHolder.getSaleamt1().visibility = View.GONE
                                    itemRowHolder.getNewly_Pord_SaleLabel_2().visibility =
                                        View.VISIBLE
                                }

                            }

                            // Variations on sale hide the struck original price.
                            itemRowHolder.getNewly_productOriginalPrice_2().visibility = View.GONE


                            // Same string comparison as the first product; two null prices count
                            // as equal.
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
                        // A null onSale makes the !! throw, which stops the row.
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
                                        // The percentage shows only when
                                        // show_discount_percentage_bool is exactly 1.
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
                                    // A null percentage makes the !! in the condition throw and
                                    // lands here, showing the plain Sale label.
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
                            // Strike-through is ORed in and is not cleared in this method.
                            itemRowHolder.getNewly_productOriginalPrice_2().paintFlags =
                                itemRowHolder.getNewly_productOriginalPrice_2().paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            // The original price text is set only when regularPrice_ is non-blank.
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

                            // The sale price is preferred; a null or blank one falls back to
                            // price_.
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
                            // A null or blank price_ empties the text instead of reaching format.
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
                    // This runs after every row-2 branch above and overrides what they wrote. If
                    // price_ is exactly zero, for example "0" or "0.0", the text becomes "0.00"
                    // with no currency symbol and the struck original price is hidden. A null or
                    // blank price_ clears the text. A price_ that is not a number throws in
                    // toFloat and stops the row.
                    if (dashboardItems.value!![1].price_ != null && !dashboardItems.value!![1].price_!!.isBlank()) {
                        if (dashboardItems.value!![1].price_?.toFloat() == 0.0F) {
                            itemRowHolder.getNewly_productSalePrice_2().setText("0.00")
                            itemRowHolder.getNewly_productOriginalPrice_2().visibility = View.GONE
                        }
                    } else {
                        itemRowHolder.getNewly_productSalePrice_2().setText("")
                    }
                    // Same placeholder rule as the first image. productImage_2 stays null when the
                    // product has no images.
                    Glide.with(mContext).load(productImage_2).placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(itemRowHolder.getNewly_product_img_2())
                    // Same rating rule as the first product: a null rating stops the row, and a
                    // blank one hides the bar.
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
                    // INVISIBLE keeps the second product's space in the layout.
                    itemRowHolder.getAverageRatingLay().visibility = View.INVISIBLE
                }
                /*ROW 2 ENDS*/

                /*ROW 3*/
                if (dashboardItems.value!!.size > 2) {
                    // The third product is bound only when the list holds three or more. Otherwise
                    // getLay3 is made INVISIBLE, keeping its space.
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
                        // Same out-of-stock rule, applied to value[2].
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

                    // Declared non-null, so a null onSale throws at the !! on the next line and
                    // stops the row.
                    var isOnsale_3 = false

                    if (dashboardItems.value!![2].product_type == "variation") {
                        isOnsale_3 = dashboardItems.value!![2].onSale!!
                        if (isOnsale_3) {
                            itemRowHolder.getSaleRelate_3().visibility = View.VISIBLE
                            itemRowHolder.getNewly_Pord_SaleLabel_3().visibility = View.VISIBLE
                            // The percentage is considered only for "simple" products.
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
                                        // The percentage shows only when
                                        // show_discount_percentage_bool is exactly 1.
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
                                                // The third product puts OFF into the amount text
                                                // itself, on its own line. "15.4" gives "15", then
                                                // "15.0", then "15", and the text reads "15% \n
                                                // OFF".
                                                itemRowHolder.getSaleamt3().text = String.format(
                                                    "%.0f",
                                                    dashboardItems.value!![2].ams_product_discount_percentage!!.toDouble()
                                                ).toDouble().toString().replace(".0", "") + "% \n OFF"
                                                // Unlike the first two products, the sale label is
                                                // not hidden on this path. Its text is shrunk to 9
                                                // dp instead.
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
                                    // A null or unparsable percentage falls back to the plain Sale
                                    // label, with amount and Off hidden.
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

                            // Variations on sale hide the original price.
                            itemRowHolder.getNewly_productOriginalPrice_3().visibility = View.GONE

                            // Same string comparison as the first product; two null prices count
                            // as equal.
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
                        // A null onSale makes the !! throw, which stops the row.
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
                                        // The percentage shows only when
                                        // show_discount_percentage_bool is exactly 1.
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
                                                // Same OFF-in-text form as the variation path:
                                                // "15.4" gives "15% \n OFF".
                                                itemRowHolder.getSaleamt3().text = String.format(
                                                    "%.0f",
                                                    dashboardItems.value!![2].ams_product_discount_percentage!!.toDouble()
                                                ).toDouble().toString().replace(".0", "") + "% \n OFF"
                                                // The sale label stays visible here, shrunk to 9 dp.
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
                                    // A null percentage lands here and shows the plain Sale label.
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
                            // Strike-through is ORed in and is not cleared in this method.
                            itemRowHolder.getNewly_productOriginalPrice_3()
                                .setPaintFlags(itemRowHolder.getNewly_productOriginalPrice_3().getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                            // The original price text is set only when regularPrice_ is non-blank.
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

                            // The sale price is preferred; a null or blank one falls back to
                            // price_.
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
                            // A null or blank price_ empties the text.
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

                    // Same override for the third product. A zero price_ shows "0.00" with no
                    // symbol and hides the original price, a null or blank one clears the text,
                    // and text that is not a number throws in toFloat and stops the row.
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
                    // The placeholder covers a null, empty or failing URL.
                    Glide.with(mContext).load(productImage_3).placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(itemRowHolder.getNewly_product_img_3())
                    // Same rating rule: a null rating stops the row, and a blank one hides the
                    // bar.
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
                    // INVISIBLE keeps the third product's space.
                    itemRowHolder.getLay3().visibility = View.INVISIBLE
                }
                /*ROW 3 ENDS*/
                itemRowHolder.getNewly_product_img_1().setOnClickListener {

                    // HomeFragment.clickInProgress is one flag shared by all three product images,
                    // and by any other code that reads it. A second tap on any of them is ignored
                    // until the timer below clears it. The check and the set both come before any
                    // other work, so a quick double tap opens one detail screen instead of two.
                    if (HomeFragment.clickInProgress)
                        return@setOnClickListener
                    HomeFragment.clickInProgress = true

                    val bundle = Bundle()
                    // The product object itself goes into the Bundle, so its class must be
                    // Serializable. The details screen receives it under ProductsActivity.PRODUCT,
                    // together with the image URL, which may be null or "".
                    bundle.putSerializable(
                        ProductsActivity.PRODUCT, dashboardItems.value!![0]
                    )
                    bundle.putString(ProductsActivity.IMAGE_URL, productImage_1)

                    val i = Intent(mContext, NewProductDetailsActivity::class.java)
                    i.putExtra(Constants.EXTRAS, bundle)
                    // The name view is paired with
                    // NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE as a shared element, so the
                    // details screen's title needs that same transition name for the animation to
                    // match. The cast needs mContext to be a HomeActivity. Any other Context
                    // throws ClassCastException when the image is tapped, and since the listener
                    // runs later, the row's try does not cover it.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as HomeActivity,
                        Pair(
                            itemRowHolder.getNewly_product_productName_1(),
                            (NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                        )
                    )
                    // The soft keyboard is closed before the details screen starts.
                    Helper.closeKeyboard(mContext as Activity)
                    // The transition options travel with the launch as a Bundle.
                    ActivityCompat.startActivity(mContext, i, options.toBundle())
                    // The flag is cleared 1000 ms after the launch is requested, whether or not
                    // the details screen has appeared yet. Taps on any of the three images inside
                    // that window do nothing.
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000)
                }


                // Same flow as the first image, for value[1], with productImage_2 and the second
                // name view as the shared title.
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

                // Same flow as the first image, for value[2], with productImage_3 and the third
                // name view as the shared title.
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

}
