/*
 * Shows each line item of an order as a row with its decoded product name, quantity, price,
 * thumbnail and a write-review button. The constructor reads the store's currency-position setting
 * once from the shared WooCommerce settings, and the shared formatter fixes prices to two
 * decimals. Each bind combines the two to place the currency symbol. Each bind also re-reads the
 * review setting to show or hide the button. A tap on the button opens the review screen for that
 * row's product.
 */
package com.obvomex.app14319.Utils

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.ModelClasses.Orders.Line_items
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.R
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.newactivity.Activity_WriteAReview
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class MyOrderdetailList_adapter(
    internal var ctx: Context,
    val line_items: ArrayList<Line_items>
) :
    RecyclerView.Adapter<MyOrderdetailList_adapter.MyOrderListViewHolder>() {
    /**
     * Locale.ENGLISH fixes the separators whatever the device locale, so with the two-digit limits
     * set in init a price of 1234.5 prints as "1,234.50".
     */
    private val f : NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()

    /**
     * Stays "left" when no setting matches or its value is not a String; otherwise it holds the
     * setting lowercased.
     */
    internal var currencyposition = "left"

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList

        // Every matching entry is applied in turn, so if the id appears more than once the last
        // String value wins.
        for (each in this.wooCommerceSettingsList) {
            if (each.id == "woocommerce_currency_pos") {
                if (each.value is String) {
                    val value = (each.value ?: "") as String
                    currencyposition = value.lowercase(Locale.ROOT )
                }
            }
        }
    }

    inner class MyOrderListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        internal var productName: TextView = itemView.findViewById<View>(R.id.blog_name_bottom) as TextView
        internal var productQty: TextView = itemView.findViewById<View>(R.id.qty) as TextView
        internal var productPrice: TextView = itemView.findViewById<View>(R.id.price) as TextView
        internal var productImage: ImageView = itemView.findViewById<View>(R.id.productImage) as ImageView
        internal var writeReview: LinearLayout = itemView.findViewById<View>(R.id.ll_writeReview) as LinearLayout

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyOrderListViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.order_details_products, parent, false)
        return MyOrderListViewHolder(v)
    }

    override fun getItemCount(): Int {
        return line_items.size
    }

    override fun onBindViewHolder(holder: MyOrderListViewHolder, position: Int) {
        // Decodes HTML in the product name: tags are dropped and entities such as "&amp;" become
        // "&". Older API levels only have the single-argument overload.
        var title = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(line_items[position].name, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(line_items[position].name).toString()
        }
        holder.productName.text = title
        holder.productQty.text = line_items[position].quantity.toString()
        // With symbol "$" and price 5: "left" gives "$5.00", "right" gives "5.00$", "right_space"
        // gives "5.00 $" and "left_space" gives "$ 5.00". Any other value is laid out like "left".
        if (currencyposition == "left") {
            holder.productPrice.text = Constants.currencySymbol + (f.format(line_items[position].price!!))
        } else if (currencyposition == "right") {
            holder.productPrice.text = (f.format(line_items[position].price!!)) + Constants.currencySymbol
        } else if (currencyposition == "right_space") {
            holder.productPrice.text = (f.format(line_items[position].price!!))+ " " + Constants.currencySymbol
        } else if (currencyposition == "left_space") {
            holder.productPrice.text = Constants.currencySymbol + " " + (f.format(line_items[position].price!!))
        } else{
            holder.productPrice.text = Constants.currencySymbol + (f.format(line_items[position].price!!))
        }

        Log.e("IMAGEKyaHAi?",line_items[position].ams_order_thumbnail.toString())
        Glide.with(ctx).load(line_items[position].ams_order_thumbnail).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.productImage)

        // Visibility is decided on every bind from the current shared settings. If no entry has
        // this id, the row keeps whatever visibility it was inflated or recycled with. Only the
        // exact value "yes" shows the button.
        for (i in SharedPreference.getInstance().wooCommerceSettingsList) {
            if (i.id == "woocommerce_enable_reviews") {
                if (i.value!! == "yes") {
                    holder.writeReview.visibility = View.VISIBLE
                } else {
                    holder.writeReview.visibility = View.GONE
                }
            }
        }

        // A new listener replaces the old one on each bind, so a recycled row opens the review for
        // its current item. The product id travels as a String inside a Bundle stored under the
        // "extra" key.
        holder.writeReview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(ctx, Activity_WriteAReview::class.java)
                val b2 = Bundle()
                b2.putString("product_id", line_items[position].product_id.toString())
                intent.putExtra("extra", b2)
                ctx.startActivity(intent)
            }
        })
    }
}
