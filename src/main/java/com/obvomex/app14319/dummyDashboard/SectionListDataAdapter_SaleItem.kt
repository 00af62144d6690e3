/*
 * Renders products as sale-style cards in a RecyclerView and opens a product's detail screen when
 * its image is tapped. A shared currency-placement setting and a two-decimal English number format
 * are read once, when the adapter is built. Each bind picks a price layout from the product's type
 * and sale flag: a single price, a min–max range, or a struck-through regular price beside the
 * sale price. It also sets a sale or percent-off badge, an out-of-stock overlay, a star rating and
 * a Glide-loaded image. A static flag on HomeFragment, cleared by a one-second timer, lets only
 * one detail screen open at a time from these cards.
 */
package com.obvomex.app14319.dummyDashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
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
 * Binds a list of Product objects to cards inflated from prod_2xn_saleitem. The list passed in is
 * stored as given, so changes to it show only after the owner calls a notify method. The context
 * must be a HomeActivity for the image-click transition to work.
 */
class SectionListDataAdapter_SaleItem (private val mContext: Context, itemsList: ArrayList<Product>?) : RecyclerView.Adapter<SectionListDataAdapter_SaleItem.SingleItemRowHolder>() {
    private val itemsList: ArrayList<Product>?
    internal var currencyposition: String = "left"


    /**
     * Kotlin runs property initializers and init blocks from top to bottom. This block stores the
     * list before the formatter and the settings block below are set up.
     */
    init{
        this.itemsList=itemsList
    }

    /**
     * English locale gives a dot decimal and comma grouping on every device, whatever its
     * language. With the two-digit limits set below, 1234.5 formats as "1,234.50" and 3.456 as
     * "3.46".
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)

    /**
     * Replaced in the next init block by the list held in SharedPreference, so the empty list here
     * is only a starting value.
     */
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()

    /**
     * This block must stay below the declaration of f, because it configures f. The currency
     * position keeps its default of "left" unless a setting with id woocommerce_currency_pos holds
     * a String. It is read only once, so a later change to the setting does not reach an adapter
     * that already exists.
     */
    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        wooCommerceSettingsList=SharedPreference.getInstance().getWooCommerceSettingsList()
        for(i in wooCommerceSettingsList){
            // Only String values count. If several entries share this id, the last one wins.
            if(i.id.equals("woocommerce_currency_pos") && i.value is String){
                // Lowercasing with Locale.ROOT lets a value such as "LEFT_SPACE" match the
                // lowercase names checked in onBindViewHolder, and avoids locale-specific case
                // rules.
                currencyposition=(i.value as String).lowercase(Locale.ROOT)
            }
        }
    }
    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row only changes
     * text, visibility and images.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var saleRelate: RelativeLayout
        var saleLabel: TextView
        var offLabels: TextView
        var saleamt: TextView

        var imagelayout: RelativeLayout
        var productName: TextView
        var productSalePrice: TextView
        var productOriginalPrice: TextView
        var productmainlayout: LinearLayout
        var productImage: ImageView
        var outofstock: TextView
        var prodRating: RatingBar
        init {
            productName = this.itemView.findViewById(R.id.productName)
            productSalePrice = this.itemView.findViewById(R.id.productSalePrice)
            productOriginalPrice = this.itemView.findViewById(R.id.productOriginalPrice)
            productImage = this.itemView.findViewById(R.id.blogImage)
            saleLabel = this.itemView.findViewById(R.id.saleLabel)
            saleRelate = this.itemView.findViewById(R.id.saleLabelRelate)
            offLabels = this.itemView.findViewById(R.id.offLabels)
            saleamt = this.itemView.findViewById(R.id.saleamt)
            prodRating = this.itemView.findViewById(R.id.prodRating)
            outofstock = this.itemView.findViewById(R.id.outofstock)
            productmainlayout = this.itemView.findViewById(R.id.productmainlayout)
            imagelayout = this.itemView.findViewById(R.id.imagelayout)

            // Setting a listener makes the whole card clickable, but this one does nothing.
            // Opening the detail screen is wired only to the product image in onBindViewHolder.
            view.setOnClickListener { }
        }
    }


    /**
     * attachToRoot is false because RecyclerView attaches the row itself. The parent is still
     * passed so the layout params from the XML are applied.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.prod_2xn_saleitem, viewGroup, false)
        return SingleItemRowHolder(v)
    }


    /**
     * Every visibility and text set below must cover both states of a row, because rows are
     * reused. A card that showed a sale badge may next be bound to a product that is not on sale.
     */
    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {


        // A null list gives a count of zero, so RecyclerView never calls this method with a null
        // list.
        val singleItem: Product = itemsList!![i]

        var imageURL: String? = ""
        // imageURL stays empty when there are no images or the first src is empty. The Glide load
        // below is then skipped, and the view shows the default image instead.
        if (!singleItem.images.isNullOrEmpty()) {

            // A null src is assigned as is. The isNullOrBlank check before the Glide call then
            // treats it the same as an empty string.
            if (singleItem.images!![0].src != "") imageURL = singleItem.images!![0].src
            else imageURL = ""
        }

        // Product names can contain HTML entities such as "&amp;", so they are decoded to plain
        // text. The flagged overload is only available from API 24.
        val productName: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(singleItem.name, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(singleItem.name).toString()
        }

        holder.productName.text = productName


        // The overlay is applied when the store setting is 1 or missing. For any other value, the
        // stock label and image alpha are not touched here.
        if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_out_of_stock_bool == 1 ||
            SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_out_of_stock_bool == null
        ) {
            if (itemsList!![i].stock_status == "outofstock") {
                holder.outofstock.visibility = View.VISIBLE
                // An alpha of 0.2 fades the image area so the "out of stock" text stands out over
                // it.
                holder.imagelayout.alpha = 0.2f
            } else {
                holder.outofstock.visibility = View.GONE
                holder.imagelayout.alpha = 1f
            }
        }


        // Variation products never show a struck-through original price. They show either one
        // price or a min–max range. All other product types are handled in the else branch with
        // regular and sale prices.
        if (singleItem.product_type.equals("variation")) {
            // onSale must not be null; the !! throws if it is.
            if (singleItem.onSale!!) {
                holder.saleRelate.visibility = View.VISIBLE
                holder.saleLabel.visibility = View.VISIBLE
                // The percent amount starts hidden. It is shown only if a discount percentage is
                // parsed below.
                holder.saleamt.visibility = View.GONE
                // Only "simple" products can show a percent-off badge. Every other type gets the
                // plain sale label.
                if (singleItem.type == "simple") {
                    try {
                        // If the percentage is null, the !! throws before equals runs. The outer
                        // catch then shows the plain sale label, so null, "0" and "" all end up as
                        // "sale".
                        if (singleItem.ams_product_discount_percentage!!.equals(null) ||
                            singleItem.ams_product_discount_percentage!!.equals("0") ||
                            singleItem.ams_product_discount_percentage!!.equals("")
                        ) {
                            holder.saleLabel.text = mContext.getString(R.string.sale)
                            holder.offLabels.visibility = View.GONE
                            holder.saleLabel.visibility = View.VISIBLE
                        }
                        else {
                            // The percent badge needs the store setting to be exactly 1. A null
                            // setting or a missing path falls to the plain sale label.
                            if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool == 1) {
                                try {
                                    val value =
                                        singleItem.ams_product_discount_percentage!!.toDouble()
                                    // Rounds to a whole number. For "33.33": 33.33 becomes "33",
                                    // then 33.0, then "33.0", and removing ".0" leaves "33", shown
                                    // as "33%". For "10": 10.0 becomes "10", then "10.0", which is
                                    // shown as "10%".
                                    val formatValue = String.format("%.0f", value)
                                    var valueAfterFormate =
                                        formatValue.toDouble()
                                        .toString().replace(".0", "")
                                    holder.saleamt.text = "$valueAfterFormate%"
                                    holder.offLabels.visibility = View.VISIBLE
                                    holder.saleamt.visibility = View.VISIBLE
                                    holder.saleLabel.visibility = View.GONE
                                    holder.offLabels.text = mContext.getString(R.string.off)
                                } catch (e: Exception) {
                                    holder.saleLabel.text = mContext.getString(R.string.sale)
                                    holder.offLabels.visibility = View.GONE
                                }
                            } else {
                                holder.saleLabel.text = mContext.getString(R.string.sale)
                                holder.offLabels.visibility = View.GONE
                                holder.saleLabel.visibility = View.VISIBLE
                            }
                        }
                    } catch (e: Exception) {
                        holder.saleLabel.text = mContext.getString(R.string.sale)
                        holder.offLabels.visibility = View.GONE
                        holder.saleLabel.visibility = View.VISIBLE
                    }
                }
                else {
                    holder.saleLabel.text = mContext.getString(R.string.sale)
                    holder.offLabels.visibility = View.GONE
                    holder.saleLabel.visibility = View.VISIBLE
                }

                // Hidden for every variation on sale, so a recycled row that showed a struck price
                // does not keep it.
                holder.productOriginalPrice.visibility = View.GONE

                // The values are compared as strings, so two nulls count as equal ("null" ==
                // "null"). The single-price branch then formats price_ rather than the min price.
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {
                    // The positions follow the setting's names. With a symbol of $ and a price of
                    // 12, left gives "$12.00", right "12.00$", right_space "12.00 $" and
                    // left_space "$ 12.00". Any other value is laid out like left.
                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.price_?.toDouble()
                            ).toString()
                    } else if (currencyposition == "right") {
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.price_?.toDouble()
                            ).toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.price_?.toDouble()
                            ).toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + " " + f.format(
                                singleItem.price_?.toDouble()
                            ).toString()
                    } else {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.price_?.toDouble()
                            ).toString()
                    }

                }
                else {
                    // Range layout for the left position: min 10 and max 25 give "$10.00 -
                    // $25.00". The symbol sits before each bound.
                    if(currencyposition == "left"){
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()
                            ).toString() +
                                " - ${Constants.currencySymbol}${f.format((singleItem.prod_max_price_?.toDouble())
                                )}"
                    }
                    else if(currencyposition == "right"){
                        // Right position: min 10 and max 25 give "10.00$ - 25.00$".
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.prod_min_price_?.toDouble()
                            ).toString() + Constants.currencySymbol +
                                " - ${f.format(singleItem.prod_max_price_?.toDouble())}" +
                                "${Constants.currencySymbol}"
                    }
                    else if(currencyposition == "right_space"){
                        // Right position with a space: min 10 and max 25 give "10.00 $ - 25.00 $".
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.prod_min_price_?.toDouble()
                            ).toString() + " ${Constants.currencySymbol}"+
                                " - ${f.format(singleItem.prod_max_price_?.toDouble())}" +
                                " ${Constants.currencySymbol}"
                    }
                    else if(currencyposition == "left_space"){
                        // Left position with a space: min 10 and max 25 give "$ 10.00 - $ 25.00".
                        // The space after the second symbol comes from the next string piece.
                        holder.productSalePrice.text =
                            Constants.currencySymbol + " " + f.format(
                                singleItem.prod_min_price_?.toDouble()
                            ).toString() +
                                " - ${Constants.currencySymbol}" + // with dash
                                " ${f.format(singleItem.prod_max_price_?.toDouble())}"
                    }
                    else{
                        // Any unrecognised position falls back to the left range layout.
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.prod_min_price_?.toDouble()
                            ).toString() +
                                " - ${Constants.currencySymbol}${f.format((singleItem.prod_max_price_?.toDouble()))}"
                    }
                }
            }
            else {
                // The sale container, its labels and the original price are hidden, so a recycled
                // row keeps no sale state.
                holder.saleLabel.visibility = View.GONE
                holder.saleRelate.visibility = View.GONE
                holder.offLabels.visibility = View.GONE
                holder.saleamt.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                // Same single-price or range layout as the on-sale variation branch above. Only
                // the badges differ, and here they are hidden.
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {
                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.price_?.toDouble()
                            ).toString()
                    } else if (currencyposition == "right") {
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.price_?.toDouble()
                            ).toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.price_?.toDouble()
                            ).toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + " " + f.format(
                                singleItem.price_?.toDouble()
                            ).toString()
                    } else {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.price_?.toDouble()
                            ).toString()
                    }
                }
                else {
                    if(currencyposition == "left"){
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()
                            ).toString() +
                                " - ${Constants.currencySymbol}${f.format((singleItem.prod_max_price_?.toDouble())
                                )}"
                    }
                    else if(currencyposition == "right"){
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.prod_min_price_?.toDouble()
                            ).toString() + Constants.currencySymbol +
                                " - ${f.format(singleItem.prod_max_price_?.toDouble())}" +
                                "${Constants.currencySymbol}"
                    }
                    else if(currencyposition == "right_space"){
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.prod_min_price_?.toDouble()
                            ).toString() + " ${Constants.currencySymbol}"+
                                " - ${f.format(singleItem.prod_max_price_?.toDouble())}" +
                                " ${Constants.currencySymbol}"
                    }
                    else if(currencyposition == "left_space"){
                        holder.productSalePrice.text =
                            Constants.currencySymbol + " " + f.format(
                                singleItem.prod_min_price_?.toDouble()
                            ).toString() +
                                " - ${Constants.currencySymbol}" + // with dash
                                " ${f.format(singleItem.prod_max_price_?.toDouble())}"
                    }
                    else{
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.prod_min_price_?.toDouble()
                            ).toString() +
                                " - ${Constants.currencySymbol}${f.format((singleItem.prod_max_price_?.toDouble()))}"
                    }
                }
            }


        } else {
            // Non-variation products. When on sale, they show the regular price struck through,
            // with the sale price beside it.
            if (singleItem.onSale!!) {
                holder.saleRelate.visibility = View.VISIBLE
                holder.saleLabel.visibility = View.VISIBLE
                holder.saleamt.visibility = View.GONE

                // Same badge rules as the variation branch: only "simple" products with a numeric,
                // non-zero percentage and the setting at 1 get the percent-off badge.
                if (singleItem.type == "simple") {
                    try {
                        if (singleItem.ams_product_discount_percentage!!.equals(null) ||
                            singleItem.ams_product_discount_percentage!!.equals("0") ||
                            singleItem.ams_product_discount_percentage!!.equals("")
                        ) {
                            holder.saleLabel.text = mContext.getString(R.string.sale)
                            holder.offLabels.visibility = View.GONE
                            holder.saleLabel.visibility = View.VISIBLE
                        }
                        else {
                            if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool == 1) {
                                try {
                                    val value =
                                        singleItem.ams_product_discount_percentage!!.toDouble()
                                    val formatValue = String.format("%.0f", value)
                                    var valueAfterFormate =
                                        formatValue.toDouble()
                                        .toString().replace(".0", "")
                                    holder.saleamt.text = "$valueAfterFormate%"
                                    holder.offLabels.visibility = View.VISIBLE
                                    holder.saleamt.visibility = View.VISIBLE
                                    holder.saleLabel.visibility = View.GONE
                                    holder.offLabels.text = mContext.getString(R.string.off)
                                } catch (e: Exception) {
                                    holder.saleLabel.text = mContext.getString(R.string.sale)
                                    holder.offLabels.visibility = View.GONE
                                }
                            } else {
                                holder.saleLabel.text = mContext.getString(R.string.sale)
                                holder.offLabels.visibility = View.GONE
                                holder.saleLabel.visibility = View.VISIBLE
                            }
                        }
                    } catch (e: Exception) {
                        holder.saleLabel.text = mContext.getString(R.string.sale)
                        holder.offLabels.visibility = View.GONE
                        holder.saleLabel.visibility = View.VISIBLE
                    }
               }
               else {
                    holder.saleLabel.text = mContext.getString(R.string.sale)
                    holder.offLabels.visibility = View.GONE
                    holder.saleLabel.visibility = View.VISIBLE
                }

                // The strike flag is OR'ed into the existing paint flags, so other text flags on
                // the view are kept.
                holder.productOriginalPrice.visibility = View.VISIBLE
                holder.productOriginalPrice.paintFlags =
                    holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                // When the regular price is blank, the text of the original-price view is not set
                // here.
                if (!singleItem.regularPrice_.isNullOrBlank()) {
                    if (currencyposition == "left") {
                        holder.productOriginalPrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.regularPrice_?.toDouble()
                            ).toString()
                    } else if (currencyposition == "right") {
                        holder.productOriginalPrice.text =
                            f.format(
                                singleItem.regularPrice_?.toDouble()
                            ).toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        holder.productOriginalPrice.text =
                            f.format(
                                singleItem.regularPrice_?.toDouble()
                            ).toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productOriginalPrice.text =
                            Constants.currencySymbol + " " + f.format(
                                singleItem.regularPrice_?.toDouble()
                            ).toString()
                    } else {
                        holder.productOriginalPrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.regularPrice_?.toDouble()
                            ).toString()
                    }
                }

                // The sale price is preferred. If it is blank, the product's price_ is shown
                // instead, using the same currency layouts.
                if (!singleItem.salePrice_.isNullOrBlank()) {
                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.salePrice_?.toDouble()
                            ).toString()
                    } else if (currencyposition == "right") {
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.salePrice_?.toDouble()
                            ).toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.salePrice_?.toDouble()
                            ).toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + " " + f.format(
                                singleItem.salePrice_?.toDouble()
                            ).toString()
                    } else {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.salePrice_?.toDouble()
                            ).toString()
                    }
                }
                else {
                    try {
                        if (currencyposition == "left") {
                            holder.productSalePrice.text =
                                Constants.currencySymbol + f.format(
                                    singleItem.price_?.toDouble()
                                ).toString()
                        } else if (currencyposition == "right") {
                            holder.productSalePrice.text =
                                f.format(
                                    singleItem.price_?.toDouble()
                                ).toString() + Constants.currencySymbol
                        } else if (currencyposition == "right_space") {
                            holder.productSalePrice.text =
                                f.format(
                                    singleItem.price_?.toDouble()
                                ).toString() + " " + Constants.currencySymbol
                        } else if (currencyposition == "left_space") {
                            holder.productSalePrice.text =
                                Constants.currencySymbol + " " + f.format(
                                    singleItem.price_?.toDouble()
                                ).toString()
                        } else {
                            holder.productSalePrice.text =
                                Constants.currencySymbol + f.format(
                                    singleItem.price_?.toDouble()
                                ).toString()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()

                    }
                }
            }
            else {
                // Not on sale: every badge and the original price are hidden, and only price_ is
                // shown.
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                holder.saleRelate.visibility = View.GONE
                holder.offLabels.visibility = View.GONE
                holder.saleamt.visibility = View.GONE

                if (!singleItem.price_.isNullOrBlank()) {
                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.price_?.toDouble()
                            ).toString()
                    } else if (currencyposition == "right") {
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.price_?.toDouble()
                            ).toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        holder.productSalePrice.text =
                            f.format(
                                singleItem.price_?.toDouble()
                            ).toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + " " + f.format(
                                singleItem.price_?.toDouble()
                            ).toString()
                    } else {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(
                                singleItem.price_?.toDouble()
                            ).toString()
                    }
                }
                else {
                    // A blank price clears the text so a recycled row does not show the previous
                    // product's price.
                    holder.productSalePrice.text = ""
                }
            }
        }

        // Runs after every branch above and can override its result. A price that parses to zero
        // shows "0.00" with no currency symbol, and the struck price is hidden. A blank price_
        // clears the text, even when a sale price was set earlier.
        if (!singleItem.price_.isNullOrBlank()) {
            if (singleItem.price_?.toFloat() == 0.0F) {
                holder.productSalePrice.text = "0.00"
                holder.productOriginalPrice.visibility = View.GONE
            }
       }else {
            holder.productSalePrice.text = ""
        }
        // averageRating must not be null. A blank string hides the stars, and any other value must
        // parse as a float.
        if (singleItem.averageRating!!.isBlank()) {
            holder.prodRating.visibility = View.GONE
        } else {
            holder.prodRating.visibility = View.VISIBLE
            holder.prodRating.rating = singleItem.averageRating!!.toFloat()
        }
        // Glide shows the default image while loading and if the load fails.
        if (!imageURL.isNullOrBlank()) {

            Glide.with(mContext)
                .load(imageURL)
                .placeholder(R.drawable.saledefault)
                .error(R.drawable.saledefault)
                .into(holder.productImage)


        } else {
            // Clearing the Glide request first cancels any load still pending from the row's
            // earlier product. Without it, that load could later replace the default image set on
            // the next line.
            Glide.with(mContext).clear(holder.productImage)
            holder.productImage.setImageResource(R.drawable.saledefault)
        }
        // The lambda captures this bind's product and image URL, so each rebind replaces the
        // listener with one for the current item.
        holder.productImage.setOnClickListener {
            // HomeFragment.clickInProgress is shared static state. While it is true, taps on any
            // card using this flag are ignored, which stops repeated taps from opening several
            // detail screens.
            if(!HomeFragment.clickInProgress){
                HomeFragment.clickInProgress=true
                val bundle = Bundle()
                // The product and its image URL go in a Bundle stored under Constants.EXTRAS, the
                // key the detail activity reads them from.
                bundle.putSerializable(ProductsActivity.PRODUCT, singleItem)
                bundle.putString(ProductsActivity.IMAGE_URL, imageURL)
                val intent = Intent(
                    mContext,
                    NewProductDetailsActivity::class.java
                )
                intent.putExtra(Constants.EXTRAS, bundle)
                // Pairs the product name view with the detail screen's header transition name to
                // animate a shared element. The cast needs mContext to be a HomeActivity, or it
                // throws ClassCastException.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mContext as HomeActivity,
                    Pair(
                        holder.productName as View?,
                        NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE
                    )
                )
                // Hides the soft keyboard before the new activity starts.
                Helper.closeKeyboard(mContext as Activity?)
                ActivityCompat.startActivity(
                    mContext, intent,
                    options.toBundle()
                )
                // Re-enable clicks after one second
                Timer().schedule(object : TimerTask() {
                    // Runs on the Timer's own background thread after 1000 ms, not on the main
                    // thread. Each accepted tap creates a new Timer.
                    override fun run() {
                        HomeFragment.clickInProgress=false

                    }
                }, 1000)

            }
            }
        }


    /**
     * A null list counts as empty, so onBindViewHolder is never reached with a null list.
     */
    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }
}
