/*
 * Shows a list of products as cards with a name, an image and a price text. The price text depends
 * on the product type and on whether the product is on sale, and tapping the image opens the
 * product details screen. onCreateViewHolder inflates a card, SingleItemRowHolder looks up its
 * views once, and onBindViewHolder fills them from the product at the bound position. Every price
 * goes through one shared two-decimal NumberFormat and gets Constants.currencySymbol in front.
 * Taps are throttled by the static HomeFragment.clickInProgress flag, which a Timer resets one
 * second later.
 */
package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

class SectionListDataAdapter_Prod1xn(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) : RecyclerView.Adapter<SectionListDataAdapter_Prod1xn.SingleItemRowHolder>() {
    /**
     * One formatter serves every bind and uses the default locale, so 1234.5 becomes "1,234.50"
     * where commas group digits.
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance()

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        // With a null parent, the root's layout_ attributes are not turned into layout params, so
        // RecyclerView supplies its own defaults.
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.prod_1xn_recently_views, null)

        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // The list is asserted non-null here, which holds because getItemCount reports 0 for a
        // null list and no position is bound then.
        val singleItem = itemsList!![i]
        // This stays "" unless the first image has a non-empty src, and the same value feeds both
        // Glide and the details extra.
        var tempUrl: String? = ""

        if (singleItem.images != null && singleItem.images!!.isNotEmpty()) {

            if (singleItem.images!![0].src != "") {

                tempUrl = singleItem.images!![0].src
            }
        }

        holder.productName.text = singleItem.name

        // Variation products show one price, or a range such as "$10.00 - $25.00" when the min and
        // max differ. The comparison goes through toString, so two null bounds count as equal and
        // take the single-price path.
        if (singleItem.product_type == "variation") {
            // onSale must be non-null for every bound product, since both type branches
            // force-unwrap it.
            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                // For variations the original price stays hidden even on sale, so only the sale
                // label differs from the non-sale branch.
                holder.productOriginalPrice.visibility = View.GONE

                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(
                            singleItem.price_?.toDouble()
                        )
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(
                            singleItem.prod_min_price_?.toDouble()
                        ) +
                                " - " + Constants.currencySymbol + f.format(
                            singleItem.prod_max_price_?.toDouble()
                        )
                }
            } else {
                // Both the label and the struck original price are hidden here.
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(
                            singleItem.price_?.toDouble()
                        )
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(
                            singleItem.prod_min_price_?.toDouble()
                        ) +
                                " - " + Constants.currencySymbol + f.format(
                            singleItem.prod_max_price_?.toDouble()
                        )
                }
            }
        } else {


            // Simple products on sale show the regular price struck through next to the sale
            // price.
            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.VISIBLE
                // The strike flag is only added here, and the other branches hide this view
                // instead of clearing the flag.
                holder.productOriginalPrice.paintFlags =
                    holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.productOriginalPrice.text =
                    Constants.currencySymbol + f.format(
                        singleItem.regularPrice_?.toDouble()
                    )
                holder.productSalePrice.text =
                    Constants.currencySymbol + f.format(
                        singleItem.salePrice_?.toDouble()
                    )
            } else {
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE

                if (singleItem.price_.isNullOrBlank()) {
                    holder.productSalePrice.text = "0.0"
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(
                            singleItem.price_?.toDouble()
                        )
                }

            }
        }

        // A price of zero is shown as "call for price"
        if (singleItem.price_?.isNotBlank() == true) {
            // This check runs after all branches, so it replaces any text set above, sale prices
            // included. A price_ of "0" or "0.00" both give call for price. A non-blank price_
            // must parse as a number here and above.
            if (singleItem.price_?.toFloat() == 0f) {
                holder.productSalePrice.text = mContext.getString(R.string.callForPrice)
                holder.productOriginalPrice.visibility = View.GONE
            }
        }

        // With no usable image URL any pending load is cleared and the placeholder is shown.
        if (!tempUrl.isNullOrBlank()) {
            Glide.with(mContext).load(tempUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.productImage)
        } else {
            Glide.with(mContext).clear(holder.productImage)
            holder.productImage.setImageResource(R.drawable.placeholder)
        }

        holder.productImage.setOnClickListener {

            // The flag is static, so a tap on any card using it is ignored until the timer resets
            // it.
            if (!HomeFragment.clickInProgress) {
                HomeFragment.clickInProgress = true


                val intent = Intent(mContext, NewProductDetailsActivity::class.java)

                val bundle = Bundle()
                // Product must be Serializable to be put in the bundle, and the URL may be "".
                bundle.putSerializable(ProductsActivity.PRODUCT, singleItem)
                bundle.putString(ProductsActivity.IMAGE_URL, tempUrl)
                intent.putExtra(Constants.EXTRAS, bundle)

                // The context must be a HomeActivity, otherwise this cast throws before the
                // activity starts.
                Helper.closeKeyboard(mContext as HomeActivity)
                mContext.startActivity(intent)

                // Block further clicks for a second
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        // Each tap creates its own Timer, and this reset runs on that timer's
                        // background thread.
                        HomeFragment.clickInProgress = false
                    }
                }, 1000)
            }
        }
    }

    /**
     * A null list reports zero rows, which keeps onBindViewHolder from being called.
     */
    override fun getItemCount(): Int {
        var ret = 0

        if (itemsList != null) {
            ret = itemsList.size
        }

        return ret
    }

    /**
     * The views are looked up once per inflated card and reused each time the holder is rebound.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productName: AppTextViewMedium
        var productSalePrice: AppTextViewMedium
        var productOriginalPrice: AppTextViewMedium
        var productImage: ImageView
        var prodRating: RatingBar
        var saleLabel: ImageView

        init {
            productName = view.findViewById(R.id.productName)
            productSalePrice = view.findViewById(R.id.productSalePrice)
            productOriginalPrice = view.findViewById(R.id.productOriginalPrice)
            productImage = view.findViewById(R.id.blogImage)
            prodRating = view.findViewById(R.id.prodRating)
            saleLabel = view.findViewById(R.id.saleLabel)

            // The empty listener makes the card clickable and consumes its taps, so only the image
            // opens the details screen.
            view.setOnClickListener { }
        }
    }
}
