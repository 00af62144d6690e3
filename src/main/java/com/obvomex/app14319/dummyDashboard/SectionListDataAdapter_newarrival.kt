/*
 * Shows a list of products as cards, each with a name, an image and a price line whose form
 * depends on whether the product is a variation and whether it is on sale. onBindViewHolder fills
 * each reused holder. A zero-price check runs after the price branches and can replace their text
 * with a call-for-price message. Tapping an image opens NewProductDetailsActivity with a
 * shared-element transition. That tap is guarded by HomeFragment.clickInProgress, a static flag
 * shared outside this adapter, which a timer clears one second later.
 */
package com.obvomex.app14319.dummyDashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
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

/**
 * mContext is used for Glide, for string lookup and for casts to an activity. itemsList may be
 * null, and then the adapter reports zero items.
 */
class SectionListDataAdapter_newarrival(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) : RecyclerView.Adapter<SectionListDataAdapter_newarrival.SingleItemRowHolder>() {
    /**
     * The formatter follows the default locale. The init block fixes it to exactly two decimals,
     * so 5 prints as 5.00 and 12.5 as 12.50, with the locale's separators.
     */
    private val f = NumberFormat.getNumberInstance()

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SingleItemRowHolder {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against the RecyclerView.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.prod_2xn_saleitem, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, position: Int) {
        // This runs only when getItemCount is above zero, so itemsList is non-null here.
        val singleItem: Product = itemsList!![position]
        var featured_imgUri = ""
        // Only the first image is used, and only if its src is non-empty. Otherwise the URI stays
        // empty and the placeholder branch below is taken.
        if (singleItem.images != null
            && singleItem.images!!.isNotEmpty()
            && singleItem.images!![0].src != ""
        ) {
            featured_imgUri = singleItem.images!![0].src
        }
        holder.productName.text = singleItem.name
        Log.e("onsale", singleItem.purchasable.toString())
        // Variation products show a single price or a range and never a struck-through original
        // price. Being on sale only toggles the sale label.
        if (singleItem.product_type == "variation") {
            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.GONE
                // The comparison is on string forms. For example, min "10" and max "10" gives a
                // single price from price_, while "10" and "10.0" counts as a range.
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {
                    holder.productSalePrice.text = Constants.currencySymbol + f.format(
                        singleItem.price_?.toDouble()
                    )
                } else {
                    // For example, min 10 and max 25 gives the symbol, 10.00, " - ", the symbol
                    // and 25.00.
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                            singleItem.prod_max_price_?.toDouble()
                        )
                }
            } else {
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {
                    holder.productSalePrice.text = Constants.currencySymbol + f.format(
                        singleItem.price_?.toDouble()
                    )
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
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
                // OR-ing adds the strike-through while keeping any other paint flags already set.
                holder.productOriginalPrice.paintFlags =
                    holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.productOriginalPrice.text =
                    Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDouble())
                holder.productSalePrice.text =
                    Constants.currencySymbol + f.format(singleItem.salePrice_?.toDouble())
            } else {
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                // When price_ is blank, the literal "0.0" is shown, without the currency symbol or
                // the formatter.
                if (!singleItem.price_.isNullOrBlank()) {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                } else {
                    holder.productSalePrice.text = "0.0"
                }
            }
        }
        // A zero price means the product has no listed price.
        if (!singleItem.price_.isNullOrBlank()) {
            // This runs after every branch above, so it overrides their text. For example, "0" or
            // "0.00" parse to 0.0f and become the callForPrice string.
            if (singleItem.price_?.toFloat() == 0.0f) {
                holder.productSalePrice.text = mContext.getString(R.string.callForPrice)
                holder.productOriginalPrice.visibility = View.GONE
            }
        }
        // With no image URL, any pending load is cleared and the placeholder is shown instead.
        if (!featured_imgUri.isNullOrBlank()) {
            // The placeholder shows while loading and also if the load fails.
            Glide.with(mContext).load(featured_imgUri)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.productImage)
        } else {
            // Clearing cancels an earlier load into this recycled view, so an old image cannot
            // arrive after the placeholder is set.
            Glide.with(mContext).clear(holder.productImage)
            holder.productImage.setImageResource(R.drawable.placeholder)
        }
        holder.productImage.setOnClickListener {
            // The shared static flag stops rapid taps, in this or any other adapter using it, from
            // opening two detail screens.
            if (!HomeFragment.clickInProgress) {
                HomeFragment.clickInProgress = true
                val bundle = Bundle()
                // The product travels as a Serializable together with its image URL, under keys
                // defined by ProductsActivity.
                bundle.putSerializable(ProductsActivity.PRODUCT, singleItem)
                bundle.putString(ProductsActivity.IMAGE_URL, featured_imgUri)
                val intent = Intent(mContext, NewProductDetailsActivity::class.java)
                intent.putExtra(Constants.EXTRAS, bundle)
                var options: ActivityOptionsCompat
                // Image and name are paired with the detail screen's transition names. The cast
                // requires mContext to be a HomeActivity.
                options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            mContext as HomeActivity,
                            Pair(
                                holder.productImage,
                                NewProductDetailsActivity.VIEW_NAME_HEADER_IMAGE
                            ),
                            Pair(holder.productName, NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                        )
                Helper.closeKeyboard(mContext as Activity)
                ActivityCompat.startActivity(mContext, intent, options.toBundle())
                // Re-enable clicks after the transition has started.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                    }
                }, 1000)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list yields 0, so onBindViewHolder is never called in that case.
        return itemsList?.size ?: 0
    }

    /**
     * Views are looked up once per inflated card and reused on every bind. As an inner class, the
     * holder keeps a reference to the adapter.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productName: AppTextViewMedium
        var productSalePrice: AppTextViewMedium
        var productOriginalPrice: AppTextViewMedium
        var productImage: ImageView
        var saleLabel: ImageView
        var prodRating: RatingBar

        init {
            productName = view.findViewById(R.id.productName)
            productSalePrice = view.findViewById(R.id.productSalePrice)
            productOriginalPrice = view.findViewById(R.id.productOriginalPrice)
            // The product image's id in this layout is blogImage.
            productImage = view.findViewById(R.id.blogImage)
            saleLabel = view.findViewById(R.id.saleLabel)
            prodRating = view.findViewById(R.id.prodRating)
            // The empty listener makes the whole card clickable but does nothing, so only the
            // image navigates.
            view.setOnClickListener { }
        }
    }
}
