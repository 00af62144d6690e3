/*
 * Lists the line items of an order, showing each item's name, formatted price, quantity and image.
 * Each view holder's init reads the stored WooCommerce settings and writes the currency symbol
 * position into the adapter-wide currencyposition field. onBindViewHolder then reads that field to
 * put Constants.currencySymbol before or after the number. Because holders are created before they
 * are bound, the field is set before any price is shown.
 */
package com.obvomex.app14319.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.ModelClasses.Orders.Line_items
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.R
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class MyOrderList_adapter(internal var ctx: Context, val line_items: ArrayList<Line_items>) : RecyclerView.Adapter<MyOrderList_adapter.MyOrderListViewHolder>() {
    /**
     * Uses the English locale so the grouping and decimal marks do not change with the device
     * locale. For example, 1234.5 is shown as "1,234.5".
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Stays "left" when no "woocommerce_currency_pos" entry exists or its value is not a String.
     */
    internal var currencyposition = "left"

    inner class MyOrderListViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        internal var productImage: ImageView = itemView.findViewById(R.id.blogImage)
        internal var productName: AppTextViewRegular = itemView.findViewById(R.id.productName)
        internal var productPrice: AppTextViewMedium = itemView.findViewById(R.id.productPrice)
        internal var productQty: TextView = itemView.findViewById(R.id.productQty)

        /**
         * Runs for every holder created and overwrites the shared field each time. If several
         * entries match, the last one wins.
         */
        init {
            // Currency symbol position comes from the stored WooCommerce settings
            wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
            for (wooCommerceSettings in wooCommerceSettingsList) {

                if (wooCommerceSettings.id == "woocommerce_currency_pos") {
                    // The String check keeps the cast from failing. Lowercasing with Locale.ROOT
                    // lets a value such as "Right" match the exact "right" test during binding.
                    if (wooCommerceSettings.value is String) {
                        currencyposition = ((wooCommerceSettings.value ?: "") as String).toLowerCase(Locale.ROOT)
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyOrderListViewHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.list_orderdetails, parent, false)
        return MyOrderListViewHolder(layoutView)
    }

    override fun getItemCount(): Int {
        return line_items.size
    }

    override fun onBindViewHolder(holder: MyOrderListViewHolder, position: Int) {

            holder.productName.text = line_items[position].name
        // Only the exact values "left" and "right" are told apart. Any other value, such as
        // "right_space", uses the same symbol-first layout as "left".
        if (currencyposition == "left") {
            // The !! throws if a line item has a null price.
            holder.productPrice.text = Constants.currencySymbol + f.format(line_items[position].price!!)
        } else if (currencyposition == "right") {
            // The right-hand layout adds a space between the number and the symbol; the left-hand
            // layouts do not.
            holder.productPrice.text = f.format(line_items[position].price!!) + " " + Constants.currencySymbol
        }
        else
            holder.productPrice.text = Constants.currencySymbol + f.format(line_items[position].price!!)


        holder.productQty.text = line_items[position].quantity.toString()

            // The placeholder drawable is shown while the image loads and also when loading fails.
            Glide.with(ctx).load(line_items[position].image).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.productImage)

    }
}
