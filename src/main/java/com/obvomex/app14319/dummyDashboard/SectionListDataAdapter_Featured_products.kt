/*
 * Binds a list of Product objects into cards inflated from list_single_card_5, showing name,
 * image, rating, stock state, sale badges and a price formatted by the store's currency position.
 * The constructor reads the WooCommerce settings once from SharedPreference to pick the currency
 * position and sets up a two-decimal English NumberFormat, and every bind reuses both.
 * onBindViewHolder splits first on product_type "variation" versus everything else, then on
 * onSale, and each leaf builds the price text in one of five currency layouts before a final
 * zero-price and blank-price pass can override it. A tap opens NewProductDetailsActivity with the
 * product and image URL, guarded by the static HomeFragment.clickInProgress flag that a Timer
 * clears after one second.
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
import android.widget.ProgressBar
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
 * The list is never modified here. getItemCount shows a null list as empty, while onBindViewHolder
 * takes it to be non-null because RecyclerView only binds positions below the reported count.
 */
class SectionListDataAdapter_Featured_products(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) : RecyclerView.Adapter<SectionListDataAdapter_Featured_products.SingleItemRowHolder>() {

    /**
     * One formatter is shared by every bind. With Locale.ENGLISH and the two-digit limits set in
     * init, 1234.5 becomes "1,234.50" and 7 becomes "7.00", whatever the device locale.
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)

    /**
     * The view type argument i is not read, so every card uses the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        // With a null root, the layout_ attributes on the XML root are not applied, and
        // RecyclerView assigns default layout params to the card when it is attached.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_single_card_5, null)
        return SingleItemRowHolder(v)

    }

    /**
     * Filled from SharedPreference at construction and used only to find the currency position.
     */
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * This is declared before the init block, so the "left" default is assigned first and init can
     * then overwrite it. It stays "left" when no matching setting exists or when that setting's
     * value is not a String.
     */
    internal var currencyposition = "left"

    /**
     * Runs once per adapter, so the formatter limits and currency position are fixed for its
     * lifetime; a settings change made later only shows in a newly created adapter.
     */
    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        // The store's currency position decides where the symbol goes around a price
        wooCommerceSettingsList = SharedPreference.instance.wooCommerceSettingsList
        for (settings: WooCommerceSettings in wooCommerceSettingsList) {
            // The loop never breaks, so if several entries carry this id the last one wins.
            // Lowercasing lets a stored value such as "Right_Space" match the lowercase
            // comparisons in onBindViewHolder.
            if (settings.id == "woocommerce_currency_pos") {
                if (settings.value is String) {
                    currencyposition = (settings.value as? String ?: "").lowercase()
                }
            }
        }
    }

    /**
     * Holders are reused across positions, which is why most branches set visibility explicitly on
     * both sides. Order of work: pick the image URL, decode the title, apply the stock state, fill
     * badges and price through the variation/onSale branches, apply the zero-price and blank-price
     * override, then rating, image load and click listener.
     */
    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        val singleItem = itemsList!![i]
        var image: String? = ""
        // Only the final card in the list hides its divider line.
        if (i == itemsList.size - 1) {
            holder.line.visibility = View.GONE
        }
        // Only the first image is considered, and only when its src is a non-empty string.
        // Otherwise image keeps its initial value, and that same value is what the click handler
        // later passes on as IMAGE_URL.
        if (singleItem.images != null) {
            if (!singleItem.images!!.isEmpty()) {
                if (singleItem.images!![0].src != "") {
                    image = singleItem.images!![0].src
                }
            }
        }

        // Product names may contain HTML entities or tags. fromHtml decodes them and toString
        // drops any styling, so "Tea &amp; Cups" is shown as "Tea & Cups". API 24 and later take
        // the mode argument 0, while older versions use the single-argument form.
        val title =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                singleItem.name, 0
            )else Html.fromHtml(
                singleItem.name
            )).toString()


        // Out-of-stock cards show the label and fade the image block to 20% opacity. The else
        // branch restores full opacity because a reused holder may still carry the faded state.
        if (singleItem.stock_status == "outofstock") {
            holder.outofstock.visibility = View.VISIBLE
            holder.imagelayout.alpha = 0.2f
        } else {
            holder.outofstock.visibility = View.GONE
            holder.imagelayout.alpha = 1f
        }

        holder.productName.text = title

        // Variation items never show a struck-through original price; they show either a single
        // price or a min-max range. Both this branch and the non-variation one require onSale to
        // be non-null, since !! throws otherwise.
        if (singleItem.product_type == "variation") {
            if (singleItem.onSale!!) {

                // saleamt starts hidden here and is only made visible when a discount percentage
                // is actually rendered below.
                holder.saleRelate.visibility = View.VISIBLE
                holder.saleLabel.visibility = View.VISIBLE
                holder.saleamt.visibility = View.GONE
                // Only items whose type is "simple" can show a percentage badge; any other type
                // gets the plain sale label.
                if (singleItem.type == "simple") {
                    run {
                        try {
                            // An empty or "0" percentage means there is no discount to display.
                            // Any exception in this block, such as a null percentage hitting !! or
                            // a null link in the selectedStore settings chain, lands in the outer
                            // catch and shows the plain sale label.
                            if (singleItem.ams_product_discount_percentage!!.equals(null) ||
                                singleItem.ams_product_discount_percentage!!.equals("0") ||
                                singleItem.ams_product_discount_percentage!!.equals("")
                            ) {
                                holder.saleLabel.text = mContext.getString(R.string.sale)
                                holder.offLabel.visibility = View.GONE
                                holder.saleLabel.visibility = View.VISIBLE
                            } else if (SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.product_settings!!.show_discount_percentage_bool == 1) {
                                try {
                                    // Rounds to a whole number and then strips the ".0" from the
                                    // Double's text. For example, "12.6" formats to "13", parses
                                    // to 13.0, prints as "13.0" and is shown as "13%". Unlike f,
                                    // String.format here uses the default locale.
                                    val str: String = singleItem.ams_product_discount_percentage?.toDouble()?.let { String.format("%.0f", it) }!!
                                    val formattedString = str.toDouble()
                                    holder.saleamt.setText(formattedString.toString().replace(".0", "") + "%")
                                    holder.saleamt.visibility = View.VISIBLE
                                    // The off label replaces the sale label, so exactly one of the
                                    // two is visible after this branch.
                                    holder.offLabel.visibility = View.VISIBLE
                                    holder.saleLabel.visibility = View.GONE
                                    holder.offLabel.text = mContext.getString(R.string.off)
                                } catch (e: Exception) {
                                    // An unparsable percentage shows the plain sale label instead
                                    holder.saleLabel.text = mContext.getString(R.string.sale)
                                    holder.saleLabel.visibility = View.VISIBLE
                                    holder.offLabel.visibility = View.GONE
                                }
                            } else {
                                // The store has turned percentage display off, so the sale label
                                // stands alone.
                                holder.saleLabel.text = mContext.getString(R.string.sale)
                                holder.offLabel.visibility = View.GONE
                                holder.saleLabel.visibility = View.VISIBLE
                            }

                        } catch (e: Exception) {
                            holder.saleLabel.text = mContext.getString(R.string.sale)
                            holder.offLabel.visibility = View.GONE
                            holder.saleLabel.visibility = View.VISIBLE
                        }

                    }
                } else {
                    // Non-simple variations skip the percentage lookup entirely.
                    holder.saleLabel.text = mContext.getString(R.string.sale)
                    holder.offLabel.visibility = View.GONE
                    holder.saleLabel.visibility = View.VISIBLE
                }

                // Variation cards hide the original price, so their sale state shows only through
                // the badge.
                holder.productOriginalPrice.visibility = View.GONE

                // The min and max are compared as strings, so "10" and "10.0" count as different
                // and produce "$10.00 - $10.00". When they are equal, price_ is shown rather than
                // either bound.
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_
                        .toString()
                ) {
                    // The five currency layouts, for symbol $ and price 5, are: left "$5.00",
                    // right "5.00$", right_space "5.00 $" and left_space "$ 5.00". Any other
                    // stored value falls back to the left layout.
                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.price_.toString(),
                                ),
                            )
                    } else if (currencyposition == "right") {
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.price_.toString())))
                                .toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.price_.toString())))
                                .toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + " " + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.price_.toString(),
                                ),
                            )
                    } else {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.price_.toString(),
                                ),
                            )
                    }
                } else {
                    // Ranges repeat the symbol on both bounds in the chosen layout; for example,
                    // left gives "$5.00 - $9.50".
                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.prod_min_price_.toString(),
                                ),
                            ) + " - " + Constants.currencySymbol + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.prod_max_price_.toString()),
                            )
                    } else if (currencyposition == "right") {
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.prod_min_price_.toString())))
                                .toString() + Constants.currencySymbol + " - " + (f.format(
                                java.lang.Double.valueOf(
                                    singleItem.prod_max_price_.toString(),
                                ),
                            )).toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        // With right_space, each bound is followed by a space and the symbol:
                        // "5.00 $ - 9.50 $".
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.prod_min_price_.toString())))
                                .toString() + " " + Constants.currencySymbol + " - " + (f.format(
                                java.lang.Double.valueOf(
                                    singleItem.prod_max_price_.toString(),
                                ),
                            )).toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + " " + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.prod_min_price_.toString(),
                                ),
                            ) + " - " + Constants.currencySymbol + " " + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.prod_max_price_.toString()),
                            )
                    } else {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.prod_min_price_.toString(),
                                ),
                            ) + " - " + Constants.currencySymbol + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.prod_max_price_.toString()),
                            )

                    }

                }

            } else {

                // A variation that is not on sale hides the badge container and every label inside
                // it.
                holder.saleLabel.visibility = View.GONE
                holder.offLabel.visibility = View.GONE
                holder.saleRelate.visibility = View.GONE
                holder.saleamt.visibility = View.GONE

                // The price text is built exactly as in the on-sale variation branch above; only
                // the badge handling differs.
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_
                        .toString()
                ) {
                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            (Constants.currencySymbol).toString() + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.price_.toString()
                                )
                            ).toString()
                    } else if (currencyposition == "right") {
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.price_.toString())))
                                .toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.price_.toString())))
                                .toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productSalePrice.text =
                            (Constants.currencySymbol).toString() + " " + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.price_.toString()
                                )
                            ).toString()
                    } else {
                        holder.productSalePrice.text =
                            (Constants.currencySymbol).toString() + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.price_.toString()
                                )
                            ).toString()
                    }

                } else {

                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.prod_min_price_.toString(),
                                ),
                            ) + " - " + Constants.currencySymbol + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.prod_max_price_.toString()),
                            )
                    } else if (currencyposition == "right") {
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.prod_min_price_.toString())))
                                .toString() + Constants.currencySymbol + " - " + (f.format(
                                java.lang.Double.valueOf(
                                    singleItem.prod_max_price_.toString(),
                                ),
                            )).toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.prod_min_price_.toString())))
                                .toString() + " " + Constants.currencySymbol + " - " + (f.format(
                                java.lang.Double.valueOf(
                                    singleItem.prod_max_price_.toString(),
                                ),
                            )).toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + " " + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.prod_min_price_.toString(),
                                ),
                            ) + " - " + Constants.currencySymbol + " " + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.prod_max_price_.toString()),
                            )
                    } else {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.prod_min_price_.toString(),
                                ),
                            ) + " - " + Constants.currencySymbol + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.prod_max_price_.toString()),
                            )

                    }

                }

            }
        } else {

            // Non-variation items on sale show the regular price struck through beside the sale
            // price.
            if (singleItem.onSale!!) {

                holder.saleRelate.visibility = View.VISIBLE
                holder.saleLabel.visibility = View.VISIBLE
                holder.saleamt.visibility = View.GONE
                // The badge logic matches the variation branch: a percentage only for "simple"
                // items whose store setting enables it.
                if (singleItem.type == "simple") {
                    run {
                        try {
                            if (singleItem.ams_product_discount_percentage!!.equals(null) ||
                                singleItem.ams_product_discount_percentage!!.equals("0") ||
                                singleItem.ams_product_discount_percentage!!.equals("")
                            ) {
                                holder.saleLabel.text = mContext.getString(R.string.sale)
                                holder.offLabel.visibility = View.GONE
                                holder.saleLabel.visibility = View.VISIBLE
                            } else if (SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.product_settings!!.show_discount_percentage_bool == 1) {
                                try {
                                    val str: String = singleItem.ams_product_discount_percentage?.toDouble()?.let { String.format("%.0f", it) }!!
                                    val formattedString = str.toDouble()
                                    holder.saleamt.setText(formattedString.toString().replace(".0", "") + "%")
                                    holder.saleamt.visibility = View.VISIBLE
                                    holder.offLabel.visibility = View.VISIBLE
                                    holder.saleLabel.visibility = View.GONE
                                    holder.offLabel.text = mContext.getString(R.string.off)
                                } catch (e: Exception) {
                                    // An unparsable percentage shows the plain sale label instead
                                    holder.saleLabel.text = mContext.getString(R.string.sale)
                                    holder.saleLabel.visibility = View.VISIBLE
                                    holder.offLabel.visibility = View.GONE
                                }
                            } else {
                                holder.saleLabel.text = mContext.getString(R.string.sale)
                                holder.offLabel.visibility = View.GONE
                                holder.saleLabel.visibility = View.VISIBLE
                            }
                        } catch (e: Exception) {
                            holder.saleLabel.text = mContext.getString(R.string.sale)
                            holder.offLabel.visibility = View.GONE
                            holder.saleLabel.visibility = View.VISIBLE

                        }
                    }
                } else {
                    // saleLabel was already made visible above, so this branch sets only its text
                    // and hides the off label.
                    holder.saleLabel.text = mContext.getString(R.string.sale)
                    holder.offLabel.visibility = View.GONE
                }
                // The original price is made visible before it is known whether regularPrice_
                // holds a value below.
                holder.productOriginalPrice.visibility = View.VISIBLE

                val originalPrice: TextView =
                    holder.productOriginalPrice
                // OR adds the strike-through flag while keeping any other paint flags. Nothing in
                // this adapter clears the flag; binds for items not on sale hide the view instead.
                originalPrice.paintFlags = originalPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG

                // The regular price text is written only when regularPrice_ is non-blank, using
                // the same five currency layouts.
                if (singleItem.regularPrice_ != null && !singleItem.regularPrice_!!.isBlank()) {

                    if (currencyposition == "left") {
                        holder.productOriginalPrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.regularPrice_.toString(),
                                ),
                            )
                    } else if (currencyposition == "right") {
                        holder.productOriginalPrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.regularPrice_.toString())))
                                .toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        holder.productOriginalPrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.regularPrice_.toString())))
                                .toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productOriginalPrice.text =
                            "" + Constants.currencySymbol + " " + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.regularPrice_.toString(),
                                ),
                            )
                    } else {
                        holder.productOriginalPrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double.valueOf(
                                    singleItem.regularPrice_.toString(),
                                ),
                            )
                    }
                }

                // salePrice_ is preferred. When it is null or blank, the current price_ is shown
                // in its place.
                if (singleItem.salePrice_ != null && !singleItem.salePrice_!!.isBlank()) {

                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.salePrice_.toString()),
                            )
                    } else if (currencyposition == "right") {
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.salePrice_.toString())))
                                .toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.salePrice_.toString())))
                                .toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + " " + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.salePrice_.toString()),
                            )
                    } else {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.salePrice_.toString()),
                            )

                    }
                } else {
                    // A price_ that Double.valueOf cannot parse throws here, including a null
                    // price_ turned into "null". The exception is swallowed, so this step leaves
                    // the sale price text as it was.
                    try {
                        if (currencyposition == "left") {
                            holder.productSalePrice.text =
                                "" + Constants.currencySymbol + f.format(
                                    java.lang.Double
                                        .valueOf(singleItem.price_.toString()),
                                )
                        } else if (currencyposition == "right") {
                            holder.productSalePrice.text =
                                (f.format(java.lang.Double.valueOf(singleItem.price_.toString())))
                                    .toString() + Constants.currencySymbol
                        } else if (currencyposition == "right_space") {
                            holder.productSalePrice.text =
                                (f.format(java.lang.Double.valueOf(singleItem.price_.toString())))
                                    .toString() + " " + Constants.currencySymbol
                        } else if (currencyposition == "left_space") {
                            holder.productSalePrice.text =
                                "" + Constants.currencySymbol + " " + f.format(
                                    java.lang.Double
                                        .valueOf(singleItem.price_.toString()),
                                )
                        } else {
                            holder.productSalePrice.text =
                                "" + Constants.currencySymbol + f.format(
                                    java.lang.Double
                                        .valueOf(singleItem.price_.toString()),
                                )
                        }
                    } catch (exception: Exception) {

                    }

                }


            } else {

                // Items that are not on sale hide every sale-related view, including the
                // struck-through original price.
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                holder.offLabel.visibility = View.GONE
                holder.saleRelate.visibility = View.GONE
                holder.saleamt.visibility = View.GONE


                // A null or blank price_ empties the price text instead of being formatted.
                if (singleItem.price_ != null && !singleItem.price_!!.isBlank()) {

                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.price_.toString()),
                            )

                    } else if (currencyposition == "right") {
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.price_.toString())))
                                .toString() + Constants.currencySymbol
                    } else if (currencyposition == "right_space") {
                        holder.productSalePrice.text =
                            (f.format(java.lang.Double.valueOf(singleItem.price_.toString())))
                                .toString() + " " + Constants.currencySymbol
                    } else if (currencyposition == "left_space") {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + " " + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.price_.toString()),
                            )
                    } else {
                        holder.productSalePrice.text =
                            "" + Constants.currencySymbol + f.format(
                                java.lang.Double
                                    .valueOf(singleItem.price_.toString()),
                            )
                    }

                } else {
                    holder.productSalePrice.text = ""
                }

            }
        }

        // Runs after every branch and can override its result. A price_ equal to zero, such as "0"
        // or "0.00", replaces the text with "0.00" with no currency symbol and hides the original
        // price. A null or blank price_ clears the price text, even if salePrice_ was shown above.
        if (singleItem.price_ != null && !singleItem.price_!!.isBlank()) {
            if (singleItem.price_?.toFloat() == 0.0f) {
                holder.productSalePrice.setText("0.00")
                holder.productOriginalPrice.visibility = View.GONE
            }
        }else{
            holder.productSalePrice.text = ""
        }

        // isNullOrBlank already covers null. Any non-blank rating must parse as a float; for
        // example, "4.50" fills four and a half stars.
        if (singleItem.averageRating == null || singleItem.averageRating.isNullOrBlank()) {
            holder.prodRating.visibility = View.GONE
        } else {
            holder.prodRating.visibility = View.VISIBLE
            holder.prodRating.rating = singleItem.averageRating!!.toFloat()
        }

        // Loads the URL chosen at the top of this bind, with the placeholder drawable shown while
        // loading and on failure.
        Glide.with(mContext).load(image).placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(holder.productImage)

        // A new listener is set on every bind so that it captures this position's product and
        // image URL.
        holder.parentLay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // clickInProgress is a static flag on HomeFragment. While it is set, taps are
                // ignored, which stops a quick double tap from launching the details screen twice.
                if (HomeFragment.clickInProgress) {
                    return
                }
                HomeFragment.clickInProgress = true

                // The product travels as a Serializable inside a bundle stored under
                // Constants.EXTRAS, together with the chosen image URL.
                val bundle = Bundle()
                bundle.putSerializable(ProductsActivity.PRODUCT, singleItem)
                bundle.putString(ProductsActivity.IMAGE_URL, image)
                val intent = Intent(mContext, NewProductDetailsActivity::class.java)
                intent.putExtra(Constants.EXTRAS, bundle)
                // The card's name view is paired with
                // NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE for a shared-element
                // transition. The cast requires mContext to be a HomeActivity, otherwise it throws
                // ClassCastException.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mContext as HomeActivity, Pair<View, String>(
                        holder.productName, NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE
                    )
                )

                // The keyboard is closed before the details screen starts; this cast also requires
                // mContext to be an Activity.
                Helper.closeKeyboard(mContext as Activity)
                ActivityCompat.startActivity(mContext, intent, options.toBundle())

                // The flag is cleared after 1000 ms on the Timer's own background thread, not the
                // main thread. Each accepted tap creates a new Timer.
                Timer().schedule(object : TimerTask() {
                    override fun run() {

                        HomeFragment.clickInProgress = false
                    }
                }, 1000)
            }
        })

    }

    /**
     * A null list reports zero items, so RecyclerView never calls onBindViewHolder for it.
     */
    override fun getItemCount(): Int {
        return (itemsList?.size ?: 0)
    }

    /**
     * Looks up every child view once, when the holder is created, so that each bind only assigns
     * values.
     */
    inner class SingleItemRowHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        lateinit var productName: TextView
        lateinit var productSalePrice: TextView
        lateinit var productOriginalPrice: TextView
        lateinit var outofstock: TextView
        lateinit var productImage: ImageView
        internal lateinit var parentLay: RelativeLayout
        internal lateinit var imagelayout: RelativeLayout
        lateinit var prodRating: RatingBar
        lateinit var saleLabel: TextView
        lateinit var offLabel: TextView
        lateinit var saleamt: TextView
        internal var model: Product? = null
        lateinit var saleRelate:RelativeLayout
        internal var lay: LinearLayout? = null
        lateinit var progressBar: ProgressBar
        lateinit var line: View

        /**
         * itemView is the same view passed to the constructor, so both lookup forms search the
         * same card. Every id looked up here must exist in list_single_card_5.
         */
        init {
            saleRelate = itemView.findViewById(R.id.saleLabelRelate)
            offLabel = itemView.findViewById(R.id.offLabel)
            productName = view.findViewById(R.id.productName)
            productSalePrice = view.findViewById(R.id.productSalePrice)
            productOriginalPrice = view.findViewById(R.id.productOriginalPrice)
            outofstock = view.findViewById(R.id.outofstock)
            productImage = view.findViewById(R.id.blogImage)
            parentLay = view.findViewById(R.id.parentLay)
            imagelayout = view.findViewById(R.id.imagelayout)
            prodRating = view.findViewById(R.id.prodRating)
            saleLabel = view.findViewById(R.id.saleLabel)
            saleamt = view.findViewById(R.id.saleamt)
            progressBar = view.findViewById(R.id.progress_bar)
            line = view.findViewById(R.id.toPlayLine)
        }
    }

}
