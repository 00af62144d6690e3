/*
 * Renders a horizontal list of recently viewed products as cards and opens a product's detail
 * screen when its image is tapped. The constructor reads the store's currency-position setting
 * once, and a fixed two-decimal English number format is built for all prices. onBindViewHolder
 * then fills one card in two passes. The first pass chooses the sale badge and prices from onSale.
 * The second pass, keyed on product_type, redoes the badge and overrides the price text for
 * variation products. Card views are looked up once per holder, and a shared static flag on
 * HomeFragment limits taps to one detail launch per second.
 */
package com.obvomex.app14319.dummyDashboard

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
 * Binds a nullable product list to the card layout; itemsList is never copied, so later changes to
 * the caller's list show up only after the adapter is notified. mContext is used for strings,
 * image loading and the detail launch, and a tap casts it to HomeActivity.
 */
class SectionListDataAdapter_RecentlyViewed(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) :
    RecyclerView.Adapter<SectionListDataAdapter_RecentlyViewed.SingleItemRowHolder>() {
    /**
     * Shared by every price on every card: English grouping and exactly two decimals, so 1234.5
     * formats as "1,234.50" and 7 as "7.00" whatever the device locale is.
     */
    private val f: NumberFormat

    /**
     * Replaced in init by the list stored in SharedPreference; after that it is only searched
     * once, for the currency-position entry.
     */
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Holds one of the values the price branches compare against: "left", "right", "right_space"
     * or "left_space". Any other value, including an empty one, renders like "left", and "left" is
     * also the default when no matching setting exists.
     */
    internal var currencyposition = "left"

    /**
     * Runs once per adapter, so a currency-position change made later in the settings store takes
     * effect only when a new adapter is built.
     */
    init {
        f = NumberFormat.getNumberInstance(Locale.ENGLISH)
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()
        // The loop does not stop at the first match, so if the list holds several
        // "woocommerce_currency_pos" entries, the last String one wins. A non-String value is
        // skipped and the earlier value is kept.
        for (wooCommerceSettings in wooCommerceSettingsList) {
            if (wooCommerceSettings.id == "woocommerce_currency_pos") {
                if (wooCommerceSettings.value is String) {
                    currencyposition =
                        ((wooCommerceSettings.value ?: "") as String).toLowerCase(Locale.ROOT)
                }
            }

        }
    }

    /**
     * Each card is inflated from prod_1xn_recently_views with no parent passed in; the parent is
     * used only to get the inflater's context.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.prod_1xn_recently_views, null)
        return SingleItemRowHolder(v)
    }

    /**
     * Fills one recycled card in this order: image URL, decoded title, out-of-stock overlay, first
     * sale/price pass, product_type pass, rating, image load, then tap handler. The price and
     * badge text written in the first pass stays on screen unless the second pass writes it again.
     */
    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {

        val singleItem = itemsList!![i]
        var imageUrl: String? = ""
        // Only the first image is used; with no images, the URL stays "" and Glide shows the
        // placeholder through its error drawable.
        if (singleItem.images != null && !singleItem.images!!.isEmpty()) {
            imageUrl =
                if (singleItem.images!!.get(0).src != "") singleItem.images!!
                    .get(0).src else ""
        }

        val productTitle: String
        // Product names can carry HTML entities, so they are decoded before display; for example
        // "Tea &amp; Cake" becomes "Tea & Cake". The pre-N overload is used only on older devices.
        productTitle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(singleItem.name, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(singleItem.name).toString()
        }


        //show out of stock
        val selectedStore = SharedPreference.getInstance().selectedStore
        // A show_out_of_stock_bool value of 1, or a missing value anywhere along the selectedStore
        // chain, turns the check on. Any other value leaves the overlay visibility and image alpha
        // exactly as the recycled view last had them.
        val showOutOfStockBool =
            selectedStore?.theme?.app_settings?.product_settings?.show_out_of_stock_bool
        if (showOutOfStockBool == 1 || SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_out_of_stock_bool == null) {
            if (singleItem.stock_status == "outofstock") {
                holder.outofstock.visibility = View.VISIBLE
                holder.imagelayout.alpha = 0.2f
            } else {
                holder.outofstock.visibility = View.GONE
                holder.imagelayout.alpha = 1.0f
            }
        }

        holder.productName.text = productTitle

        // onSale is force-unwrapped, so every product bound here must carry a non-null onSale.
        // This first pass shows the badge, the struck-through regular price and the sale price.
        if (singleItem.onSale!!) {
            holder.saleRelate.visibility = View.VISIBLE
            holder.saleLabel.visibility = View.VISIBLE

            if (singleItem.type.equals("simple")) {
                try {
                    // If the discount string is null, the !! throws before any equals runs, and
                    // the outer catch then shows the plain "sale" label. A value of "0" or ""
                    // shows the plain label too.
                    if (singleItem.ams_product_discount_percentage!!.equals(null) || singleItem.ams_product_discount_percentage!!.equals(
                            "0"
                        ) || singleItem.ams_product_discount_percentage!!.equals("")
                    ) {
                        holder.saleLabel.text = mContext.getString(R.string.sale)
                        holder.offLabel.visibility = View.GONE
                    } else {
                        if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool == 1) {
                            try {
                                // Rounds to a whole percent and strips the ".0" suffix. For
                                // example, "33.33" becomes 33.33, then "33", then 33.0, then
                                // "33.0", then "33", so the label reads "33% \n OFF". A
                                // non-numeric string throws, and the catch falls back to the plain
                                // "sale" label.
                                val p = singleItem.ams_product_discount_percentage!!.toDouble()
                                var s = String.format("%.0f", p)
                                val sd = s.toDouble()



                                holder.saleLabel.text =
                                    sd.toString().replace(".0", "") + "% \n OFF"
                                holder.offLabel.visibility = View.VISIBLE
                            } catch (e: Exception) {
                                holder.saleLabel.text = mContext.getString(R.string.sale)
                                holder.offLabel.visibility = View.GONE
                            }

                        } else {
                            holder.saleLabel.text = mContext.getString(R.string.sale)
                            holder.offLabel.visibility = View.GONE
                        }

                    }
                } catch (e: Exception) {
                    holder.saleLabel.text = mContext.getString(R.string.sale)
                    holder.offLabel.visibility = View.GONE
                }
            } else {
                holder.saleLabel.text = mContext.getString(R.string.sale)
                holder.offLabel.visibility = View.GONE
            }



            // The regular price is shown struck through next to the lower price. The flag is OR-ed
            // in, so it is kept across later binds of the same recycled view.
            holder.productOriginalPrice.visibility = View.VISIBLE
            holder.productOriginalPrice.paintFlags =
                holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


            if (!singleItem.regularPrice_.isNullOrEmpty()) {
                // With a regular price of "12" and a symbol S, the four positions give "S12.00",
                // "12.00S", "12.00 S" and "S 12.00". Any unrecognised position falls to the last
                // branch, which matches "left".
                if (currencyposition.equals("left")) {
                    holder.productOriginalPrice.text =
                        Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDouble())
                } else if (currencyposition.equals("right")) {
                    holder.productOriginalPrice.text =
                        f.format(singleItem.regularPrice_?.toDouble()) + Constants.currencySymbol
                } else if (currencyposition.equals("right_space")) {
                    holder.productOriginalPrice.text =
                        f.format(singleItem.regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                } else if (currencyposition.equals("left_space")) {
                    holder.productOriginalPrice.text =
                        Constants.currencySymbol + " " + f.format(singleItem.regularPrice_?.toDouble())
                } else {
                    holder.productOriginalPrice.text =
                        Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDouble())
                }
            }


            // The sale price is preferred. If it is empty, the current price_ is shown instead. If
            // both are empty, the sale-price text is not touched and keeps what the recycled view
            // last showed.
            if (!singleItem.salePrice_.isNullOrEmpty()) {
                if (currencyposition.equals("left")) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.salePrice_?.toDouble())
                } else if (currencyposition.equals("right")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.salePrice_?.toDouble()) + Constants.currencySymbol
                } else if (currencyposition.equals("right_space")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.salePrice_?.toDouble()) + " " + Constants.currencySymbol
                } else if (currencyposition.equals("left_space")) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + " " + f.format(singleItem.salePrice_?.toDouble())
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.salePrice_?.toDouble())
                }
            } else if (!singleItem.price_.isNullOrEmpty()) {
                if (currencyposition.equals("left")) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                } else if (currencyposition.equals("right")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.price_?.toDouble()) + Constants.currencySymbol
                } else if (currencyposition.equals("right_space")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol
                } else if (currencyposition.equals("left_space")) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + " " + f.format(singleItem.price_?.toDouble())
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                }
            }
        } else {
            // For an item that is not on sale, only the single current price is shown. A null or
            // whitespace-only price_ clears the text rather than leaving the previous card's
            // price.
            holder.saleLabel.visibility = View.GONE
            holder.productOriginalPrice.visibility = View.GONE
            if (singleItem.price_ == null || singleItem.price_!!.isBlank()) {
                holder.productSalePrice.text = ""
            } else {
                if (currencyposition.equals("left")) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.price_!!.toDouble())
                } else if (currencyposition.equals("right")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.price_!!.toDouble()) + Constants.currencySymbol
                } else if (currencyposition.equals("right_space")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.price_!!.toDouble()) + " " + Constants.currencySymbol
                } else if (currencyposition.equals("left_space")) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + " " + f.format(singleItem.price_!!.toDouble())
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.price_!!.toDouble())
                }
            }
        }



        // The second pass runs after the first for every product. Variation products get a price
        // range or a single price here, and the text written above is overwritten.
        if (singleItem.product_type.equals("variation")) {
            if (singleItem.onSale!!) {
                holder.saleRelate.visibility = View.VISIBLE
                holder.saleLabel.visibility = View.VISIBLE

                if (singleItem.type.equals("simple")) {
                    try {
                        if (singleItem.ams_product_discount_percentage!!.equals(null) || singleItem.ams_product_discount_percentage!!.equals(
                                "0"
                            ) || singleItem.ams_product_discount_percentage!!.equals("")
                        ) {
                            holder.saleLabel.text = mContext.getString(R.string.sale)
                            holder.offLabel.visibility = View.GONE
                        } else {
                            if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool == 1) {
                                try {
                                    val p = singleItem.ams_product_discount_percentage!!.toDouble()
                                    var s = String.format("%.0f", p)
                                    val sd = s.toDouble()



                                    holder.saleLabel.text =
                                        sd.toString().replace(".0", "") + "% \n OFF"
                                    holder.offLabel.visibility = View.VISIBLE
                                } catch (e: Exception) {
                                    holder.saleLabel.text = mContext.getString(R.string.sale)
                                    holder.offLabel.visibility = View.GONE
                                }
                            } else {
                                holder.saleLabel.text = mContext.getString(R.string.sale)
                                holder.offLabel.visibility = View.GONE
                            }

                        }
                    } catch (e: Exception) {
                        holder.saleLabel.text = mContext.getString(R.string.sale)
                        holder.offLabel.visibility = View.GONE
                    }
                } else {
                    holder.saleLabel.text = mContext.getString(R.string.sale)
                    holder.offLabel.visibility = View.GONE
                }


                holder.productOriginalPrice.visibility = View.GONE

                // When the min and max variation prices are equal as strings, the single current
                // price_ is shown instead of a range. For example, min "10" and max "10" display
                // price_ formatted, not "10.00 - 10.00".
                if(singleItem.prod_min_price_.equals(singleItem.prod_max_price_)) {
                    if (currencyposition.equals("left")) {
                        holder.productSalePrice.text =
                                Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    } else if (currencyposition.equals("right")) {
                        holder.productSalePrice.text =
                                f.format(singleItem.price_?.toDouble()) + Constants.currencySymbol
                    } else if (currencyposition.equals("right_space")) {
                        holder.productSalePrice.text =
                                f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol
                    } else if (currencyposition.equals("left_space")) {
                        holder.productSalePrice.text =
                                Constants.currencySymbol + " " + f.format(singleItem.price_?.toDouble())
                    } else {
                        holder.productSalePrice.text =
                                Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    }
                }
                else if (currencyposition.equals("left")) {
                    // When min and max differ, both ends use the same currency position with " - "
                    // between them; with symbol S, "10" and "20" give "S10.00 - S20.00" for left
                    // and "10.00 S - 20.00 S" for right_space.
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) +
                                " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble())
                } else if (currencyposition.equals("right")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.prod_min_price_?.toDouble()) + Constants.currencySymbol +
                        " - " + f.format(singleItem.prod_max_price_?.toDouble()) + Constants.currencySymbol
                } else if (currencyposition.equals("right_space")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                        " - " + f.format(singleItem.prod_max_price_?.toDouble()) + " " + Constants.currencySymbol
                } else if (currencyposition.equals("left_space")) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + " " + f.format(singleItem.prod_min_price_?.toDouble()) + " - " +
                        Constants.currencySymbol + " " + f.format(singleItem.prod_max_price_?.toDouble())
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) +
                                " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble())
                }
            }
            else {
                // A variation that is not on sale hides the whole badge area and always shows the
                // min-to-max range, with no equality check on the two ends.
                holder.saleLabel.visibility = View.GONE
                holder.offLabel.visibility = View.GONE
                holder.saleRelate.visibility = View.GONE
                if (currencyposition.equals("left")) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) +
                                " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble())
                } else if (currencyposition.equals("right")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.prod_min_price_?.toDouble()) + Constants.currencySymbol +
                                " - " + f.format(singleItem.prod_max_price_?.toDouble()) + Constants.currencySymbol
                } else if (currencyposition.equals("right_space")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                " - " + f.format(singleItem.prod_max_price_?.toDouble()) + " " + Constants.currencySymbol
                } else if (currencyposition.equals("left_space")) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + " " + f.format(singleItem.prod_min_price_?.toDouble()) + " - " +
                                Constants.currencySymbol + " " + f.format(singleItem.prod_max_price_?.toDouble())
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) +
                                " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble())
                }
            }
        }
        else {
            // For products that are not variations, only the badge and the original-price
            // visibility are redone; the price text set in the first pass stays as it is.
            if (singleItem.onSale!!) {
                holder.saleRelate.visibility = View.VISIBLE
                holder.saleLabel.visibility = View.VISIBLE

                if (singleItem.type.equals("simple")) {
                    try {
                        if (singleItem.ams_product_discount_percentage!!.equals(null) || singleItem.ams_product_discount_percentage!!.equals(
                                "0"
                            ) || singleItem.ams_product_discount_percentage!!.equals("")
                        ) {
                            holder.saleLabel.text = mContext.getString(R.string.sale)
                            holder.offLabel.visibility = View.GONE
                        } else {
                            if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.show_discount_percentage_bool == 1) {
                                try {
                                    val p = singleItem.ams_product_discount_percentage!!.toDouble()
                                    var s = String.format("%.0f", p)
                                    val sd = s.toDouble()

                                    holder.saleLabel.text =
                                        sd.toString().replace(".0", "") + "% \n OFF"
                                    holder.offLabel.visibility = View.VISIBLE
                                } catch (e: Exception) {
                                    holder.saleLabel.text = mContext.getString(R.string.sale)
                                    holder.offLabel.visibility = View.GONE
                                }

                            } else {
                                holder.saleLabel.text = mContext.getString(R.string.sale)
                                holder.offLabel.visibility = View.GONE
                            }

                        }
                    } catch (e: Exception) {
                        holder.saleLabel.text = mContext.getString(R.string.sale)
                        holder.offLabel.visibility = View.GONE
                    }
                } else {
                    holder.saleLabel.text = mContext.getString(R.string.sale)
                    holder.offLabel.visibility = View.GONE
                }



                // The struck-through original price is made visible again here because this pass
                // runs independently of the first one.
                holder.productOriginalPrice.visibility = View.VISIBLE

                holder.productOriginalPrice.paintFlags =
                    holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                // Hides the badge container, both labels and the original price, so a recycled
                // on-sale card does not leak its badge onto a regular product.
                holder.saleLabel.visibility = View.GONE
                holder.offLabel.visibility = View.GONE
                holder.saleRelate.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
            }
        }


        //rating

        val rating = singleItem.averageRating
        // A blank rating leaves the RatingBar's visibility and value as the recycled view had
        // them. A non-blank value must parse as a float, for example "4.5", which shows four and a
        // half stars.
        if (!rating!!.isBlank()) {
            holder.prodRating.visibility = View.VISIBLE
            holder.prodRating.rating = rating.toFloat()
        }

        // A stable copy of the URL is captured for the click listener, so the detail screen
        // receives the same URL that Glide was given for this card.
        val finalImageUrl = imageUrl

        //load image
        Glide.with(mContext)
            .load(imageUrl)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(holder.productImage)


        // Only the product image opens details. HomeFragment.clickInProgress is a static flag
        // shared with any other code that reads it, so a second tap anywhere that honours the flag
        // is ignored until the timer below clears it.
        holder.productImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Double Click Prevention - start
                if (HomeFragment.clickInProgress) {
                    return
                }
                HomeFragment.clickInProgress = true
                // Double Click Prevention - end

                val bundle = Bundle()
                // The whole Product is passed as a Serializable inside a Bundle under
                // Constants.EXTRAS, along with the image URL, so the detail screen can render
                // before loading anything.
                bundle.putSerializable(ProductsActivity.PRODUCT, singleItem)
                bundle.putString(ProductsActivity.IMAGE_URL, finalImageUrl)

                val intent =
                    Intent(mContext, NewProductDetailsActivity::class.java)
                intent.putExtra(Constants.EXTRAS, bundle)
                // The product name view is paired with the detail screen's header name to create a
                // shared-element transition. This cast throws unless the adapter was created with
                // a HomeActivity context.
                val option = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mContext as HomeActivity,
                    Pair(holder.productName, NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                )
                Helper.closeKeyboard(mContext)
                // The keyboard is closed before the launch, and the transition options are passed
                // as the activity-options bundle.
                ActivityCompat.startActivity(mContext, intent, option.toBundle())


                // Clears the double-tap guard after 1000 ms. Timer runs the task on its own
                // background thread, not the main thread, and a new Timer is created for each tap.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                    }
                }, 1000)

            }
        })
    }

    /**
     * A null list reports zero items, so the RecyclerView never calls onBindViewHolder, where the
     * list is force-unwrapped.
     */
    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }


    /**
     * Caches every view of one card so binding needs no lookups. Each field is assigned exactly
     * once in init, and a view id missing from the layout would fail at the first access through
     * the non-null property.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var saleRelate: RelativeLayout
        var offLabel: TextView
        var productName: TextView
        var productSalePrice: TextView
        var productOriginalPrice: TextView
        var outofstock: TextView
        var imagelayout: RelativeLayout
        var productImage: ImageView
        var prodRating: RatingBar
        var saleLabel: TextView
        var progressBar: ProgressBar


        /**
         * Lookups go through the card's root view; itemView and view refer to the same object
         * here, because the constructor passes view to ViewHolder.
         */
        init {

            saleRelate = itemView.findViewById(R.id.saleLabelRelate)
            offLabel = itemView.findViewById(R.id.offLabel)
            productName = view.findViewById(R.id.productName)
            productSalePrice = view.findViewById(R.id.productSalePrice)
            productOriginalPrice = view.findViewById(R.id.productOriginalPrice)
            outofstock = view.findViewById(R.id.outofstock)
            imagelayout = view.findViewById(R.id.imagelayout)
            // The product image uses the blogImage id from the card layout; this ImageView is the
            // one that Glide loads into and that carries the tap listener.
            productImage = view.findViewById(R.id.blogImage)
            prodRating = view.findViewById(R.id.prodRating)
            saleLabel = view.findViewById(R.id.saleLabel)
            progressBar = view.findViewById(R.id.progress_bar)


            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                }
            })

        }

    }



}
