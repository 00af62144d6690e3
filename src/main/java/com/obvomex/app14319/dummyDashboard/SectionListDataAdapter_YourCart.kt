/*
 * Binds a list of Product objects into RecyclerView rows that show a name, an image, a rating and
 * either a struck-through regular price with a sale price or a single price. Prices are formatted
 * with two decimals and placed around the currency symbol according to a store setting read once
 * in the constructor, so every row shares it and a later settings change only applies to a new
 * adapter. The holder caches its views once, and onBindViewHolder sets every view's text and
 * visibility for the position, in both the sale and the non-sale branch, because holders are
 * recycled. Tapping the image opens NewProductDetailsActivity with a shared-element transition,
 * guarded by the static HomeFragment.clickInProgress flag, which a timer clears after one second.
 */
package com.obvomex.app14319.dummyDashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * itemsList may be null; getItemCount then reports zero, so onBindViewHolder is never called and
 * its !! holds. mContext must be a HomeActivity, because the click handler casts it.
 */
class SectionListDataAdapter_YourCart(
        private val mContext: Context,
        private val itemsList: ArrayList<Product>?) : RecyclerView.Adapter<SectionListDataAdapter_YourCart.SingleItemRowHolder>() {


    /**
     * Locale.ENGLISH fixes '.' as the decimal separator and ',' for grouping, so 1234.5 is
     * formatted as "1,234.50" whatever the device locale.
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)

    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Stays "left" when the setting is absent or not a String. The stored value is lowercased, so
     * "Right_Space" matches the "right_space" branch.
     */
    internal var currencyposition: String = "left"

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        // Currency symbol placement comes from the store's WooCommerce settings
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        // The loop does not break, so if several entries share the id, the last String value wins.
        for (settings in wooCommerceSettingsList) {
            if (settings.id == "woocommerce_currency_pos") {

                if (settings.value is String) {
                    currencyposition = ((settings.value ?: "") as String).toLowerCase(Locale.ROOT)
                }
            }

        }
    }


    /**
     * Passing a null parent means the layout_ attributes on the row's root element are not
     * applied.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.prod_1xn_recently_views, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        val singleItem = itemsList!![i]

        var image = ""
        // image stays "" when there are no images or the first src is empty, and that same value
        // is passed to the details screen.
        if (singleItem.images != null && singleItem.images!!.isNotEmpty()) {
            if (singleItem.images!![0].src != "") {
                image = singleItem.images!![0].src
            }
        }

        // Html.fromHtml decodes entities and drops tags, so "Tee &amp; Cap" shows as "Tee & Cap".
        // If it throws, the name text is not updated.
        try {
            holder.productName.text = Html.fromHtml(singleItem.name, Html.FROM_HTML_MODE_LEGACY).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // onSale must be non-null, or !! throws.
        if (singleItem.onSale!!) {
            holder.saleRelate.visibility = View.VISIBLE
            holder.saleLabel.visibility = View.VISIBLE
            // Only "simple" products can show a percentage badge; every other type gets the plain
            // sale label.
            if (singleItem.type==("simple")){
                try {
                    // A null percentage makes !! throw, which the outer catch turns into the plain
                    // label. For a non-null value the first clause is false, so the badge depends
                    // on show_discount_percentage_bool being exactly 1. A null anywhere in that
                    // settings chain counts as not 1.
                    if((singleItem.ams_product_discount_percentage!!.equals(null) && singleItem.ams_product_discount_percentage!! == "0" && singleItem.ams_product_discount_percentage!! == "")
                        ||
                        SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.product_settings?.show_discount_percentage_bool != 1){
                        holder.saleLabel.text =  mContext.getString(R.string.sale)
                        holder.offLabel.visibility = View.GONE
                    }
                    else{
                        try {
                            // Shows the discount as a whole-number percentage
                            val long: kotlin.Double = singleItem.ams_product_discount_percentage!!.toDouble()
                            // The rounded text is parsed back to a Double and ".0" stripped, so
                            // "12.6" becomes "13" and is shown as "13% \n OFF"; a non-numeric
                            // value throws and the plain sale label is shown instead.
                            holder.saleLabel.text = String.format(Locale.ENGLISH, "%.0f", long).toDouble().toString().replace(".0", "") + "% \n OFF"
                            // offLabel is visible only when the percentage badge is shown; every
                            // other path hides it.
                            holder.offLabel.visibility = View.VISIBLE
                        } catch (e: Exception) {
                            holder.saleLabel.text =  mContext.getString(R.string.sale)
                            holder.offLabel.visibility = View.GONE
                        }
                    }
                }
                catch (e:Exception){
                    holder.saleLabel.text =  mContext.getString(R.string.sale)
                    holder.offLabel.visibility = View.GONE
                }
            } else {
                holder.saleLabel.text =  mContext.getString(R.string.sale)
                holder.offLabel.visibility = View.GONE

            }
            // The strike-through flag is OR-ed in and never cleared. The non-sale branch hides
            // this view instead, so a recycled holder never shows it.
            holder.productOriginalPrice.visibility = View.VISIBLE
            holder.productOriginalPrice.paintFlags = holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


            // Each branch formats both prices, and a missing or non-numeric price falls back to 0.
            // For example, "right_space" with salePrice_ "9.5" gives "9.50 " followed by the
            // symbol, and regularPrice_ "abc" gives "0.00 " followed by the symbol.
            if (currencyposition == "left") {
                holder.productOriginalPrice.text = Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDoubleOrNull()?.toDouble()
                        ?: "0".toDouble())
                holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.salePrice_?.toDoubleOrNull()?.toDouble()
                        ?: "0".toDouble())

            } else if (currencyposition == "right") {
                holder.productOriginalPrice.text = f.format(singleItem.regularPrice_?.toDoubleOrNull()?.toDouble()
                        ?: "0".toDouble()) + Constants.currencySymbol
                holder.productSalePrice.text = f.format(singleItem.salePrice_?.toDoubleOrNull()?.toDouble()
                        ?: "0".toDouble()) + Constants.currencySymbol

            } else if (currencyposition == "right_space") {
                holder.productOriginalPrice.text = f.format(singleItem.regularPrice_?.toDoubleOrNull()?.toDouble()
                        ?: "0".toDouble()) + " " + Constants.currencySymbol
                holder.productSalePrice.text = f.format(singleItem.salePrice_?.toDoubleOrNull()?.toDouble()
                        ?: "0".toDouble()) + " " + Constants.currencySymbol

            } else if (currencyposition == "left_space") {
                holder.productOriginalPrice.text = Constants.currencySymbol + " " + f.format(singleItem.regularPrice_?.toDoubleOrNull()?.toDouble()
                        ?: "0".toDouble())
                holder.productSalePrice.text = Constants.currencySymbol + " " + f.format(singleItem.salePrice_?.toDoubleOrNull()?.toDouble()
                        ?: "0".toDouble())

            } else {
                // Any unrecognised position is laid out like "left", with the symbol first and no
                // space.
                holder.productOriginalPrice.text = Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDoubleOrNull()?.toDouble()
                        ?: "0".toDouble())
                holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.salePrice_?.toDoubleOrNull()?.toDouble()
                        ?: "0".toDouble())

            }
        } else {
            // The sale container and labels are hidden so a recycled holder shows no sale badges.
            holder.saleRelate.visibility = View.GONE
            holder.offLabel.visibility = View.GONE
            holder.saleLabel.visibility = View.GONE
            holder.productOriginalPrice.visibility = View.GONE
            // A null or blank price leaves the price text empty instead of showing 0.00. A
            // non-numeric but non-blank price still shows 0.00.
            if (singleItem.price_ != null && !singleItem.price_!!.isBlank()) {
                if (currencyposition == "left") {
                    holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDoubleOrNull()?.toDouble()
                            ?: "0".toDouble())

                } else if (currencyposition == "right") {
                    holder.productSalePrice.text = f.format(singleItem.price_?.toDoubleOrNull()?.toDouble()
                            ?: "0".toDouble()) + Constants.currencySymbol

                } else if (currencyposition == "right_space") {
                    holder.productSalePrice.text = f.format(singleItem.price_?.toDoubleOrNull()?.toDouble()
                            ?: "0".toDouble()) + " " + Constants.currencySymbol

                } else if (currencyposition == "left_space") {
                    holder.productSalePrice.text = Constants.currencySymbol + " " + f.format(singleItem.price_?.toDoubleOrNull()?.toDouble()
                            ?: "0".toDouble())

                } else {
                    holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDoubleOrNull()?.toDouble()
                            ?: "0".toDouble())

                }

            } else {
                holder.productSalePrice.text = ""
            }

        }

        // averageRating must be non-null. A non-blank value that is not numeric makes toFloat
        // throw.
        if (singleItem.averageRating!!.isBlank()) {
            holder.prodRating.visibility = View.GONE
        } else {
            holder.prodRating.visibility = View.VISIBLE
            holder.prodRating.rating = singleItem.averageRating?.toFloat()!!
        }
        // The placeholder drawable shows while the image loads and when the load fails.
        Glide.with(mContext)
                .load(image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.productImage)


        // The listener captures singleItem and image from this bind. It is set again on every
        // bind, so a recycled holder always opens its current product.
        holder.productImage.setOnClickListener {

            // The static flag is shared with HomeFragment. A second tap within the reset window is
            // ignored in every adapter that checks it.
            if (HomeFragment.clickInProgress) {
                return@setOnClickListener
            }
            HomeFragment.clickInProgress = true

            val extras = Bundle()
            // The product travels as a Serializable inside a nested Bundle stored under
            // Constants.EXTRAS, so the details screen must read it from that bundle.
            extras.putSerializable(ProductsActivity.PRODUCT, singleItem)
            extras.putString(ProductsActivity.IMAGE_URL, image)
            val intent = Intent(mContext, NewProductDetailsActivity::class.java)
            intent.putExtra(Constants.EXTRAS, extras)
            // Pairs the image and name views with the details screen's transition names for the
            // shared-element animation. The cast throws ClassCastException if mContext is not a
            // HomeActivity.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                mContext as HomeActivity,
                androidx.core.util.Pair<View, String>(holder.productImage,
                    NewProductDetailsActivity.VIEW_NAME_HEADER_IMAGE),
                Pair<View, String>(holder.productName,
                    NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE))
            Helper.closeKeyboard(mContext as Activity?)
            ActivityCompat.startActivity(mContext, intent, options.toBundle())
            // Each tap creates a new Timer, whose task runs on its own background thread. The flag
            // is reset after 1000 ms whether or not the launch succeeded.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                }
            }, 1000)
        }

    }

    override fun getItemCount(): Int {
        // Reports zero rows for a null list, so binding never sees null.
        return itemsList?.size ?: 0
    }

    /**
     * Inner class, so each holder keeps a reference to the adapter. The view lookups run once per
     * holder instead of once per bind.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var productName: TextView
        var productSalePrice: TextView
        var productOriginalPrice: TextView
        var saleRelate: RelativeLayout
        var productImage: ImageView
        var prodRating: RatingBar
        var saleLabel: TextView
        var offLabel: TextView

        init {

            // itemView and view are the same root view, so mixing them here finds views in the
            // same row.
            saleRelate = itemView.findViewById(R.id.saleLabelRelate)
            offLabel = itemView.findViewById(R.id.offLabel)
            productName = view.findViewById(R.id.productName)
            productSalePrice = view.findViewById(R.id.productSalePrice)
            productOriginalPrice = view.findViewById(R.id.productOriginalPrice)
            productImage = view.findViewById(R.id.blogImage)
            prodRating = view.findViewById(R.id.prodRating)
            saleLabel = view.findViewById(R.id.saleLabel)

        }

    }
}
