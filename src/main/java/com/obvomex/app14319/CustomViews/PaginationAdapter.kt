/*
 * Feeds a RecyclerView with product cards and an optional loading footer row, all held in one list
 * of Product entries. Callers append products through addModel or addAllProducts. While another
 * page is being fetched, addLoadingFooter appends a placeholder entry, and getItemViewType reports
 * that last position as the loading type only while isLoadingAdded is set; removeLoadingFooter
 * must drop it before more products are appended. Binding formats prices with a two-decimal
 * English number format and the placement held in currencyposition, reads store and review
 * settings from the SharedPreference singleton, and opens the product detail screen on image taps,
 * using a static flag on ProductsActivity to drop repeat taps for one second. A separate Movie
 * list can be set and removed from, but it is not what the adapter displays.
 */
package com.obvomex.app14319.CustomViews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.util.TypedValue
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
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.ModelClasses.Movie
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide
import java.io.Serializable
import java.text.NumberFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * context is used for string lookups, Glide and starting activities, and image taps cast it to
 * ProductsActivity, so it must be one. title is passed to the detail screen and is replaced by
 * addAllProducts.
 */
class PaginationAdapter(private val context: Context, private var title: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * True while the last list entry is the placeholder added by addLoadingFooter; getItemViewType
     * depends on it, and removeAll and removeLoadingFooter clear it.
     */
    private var isLoadingAdded = false
    /**
     * Kept apart from the displayed products; stays null until setMovies is called, and
     * remove(Movie) throws at its non-null assertion until then.
     */
    private var movies: MutableList<Movie>? = null
    /**
     * Shared price formatter; with English grouping and the two-digit limits set in init, 1234.5
     * formats as 1,234.50 and 7 as 7.00.
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    /**
     * Image URL of the most recently bound item, written in onBindViewHolder just before Glide
     * loads it, so it only describes the row being bound at that moment.
     */
    internal var mImage: String? = ""
    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * Placement key compared in every price branch: left, right, left_space and right_space are
     * recognised, and any other value falls back to the left layout without a space.
     */
    internal var currencyposition = "left"
    /**
     * Backing list for every displayed row, including the loading placeholder; getItemCount,
     * getItemViewType and onBindViewHolder all index into it.
     */
    private val product_modelArrayList = ArrayList<Product>()

    fun getMovies(): List<Movie>? {
        return movies
    }

    fun setMovies(movies: MutableList<Movie>) {
        this.movies = movies
    }

    /**
     * Counts the loading placeholder as an item, so a list holding only the footer is not empty.
     */
    val isEmpty: Boolean
        get() = itemCount == 0

    init {
        // Fixing both limits at 2 makes every formatted amount show exactly two decimals and
        // rounds longer fractions.
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        for (wooCommerceSettings in wooCommerceSettingsList) {
            if (wooCommerceSettings.id == "woocommerce_currency_pos") {
                if (wooCommerceSettings.value is String) {
                    currencyposition = ((wooCommerceSettings.value ?: "") as String).lowercase(Locale.ROOT)
                }
            }
        }
    }

    /**
     * Maps the type from getItemViewType to a holder: ITEM inflates the product card and LOADING
     * the progress row; any other value leaves the holder null, and the final non-null assertion
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder?
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ITEM) {
            viewHolder = getViewHolder(parent, inflater)
        } else if (viewType == LOADING) {
            val v2 = inflater.inflate(R.layout.item_progress, parent, false)
            viewHolder = LoadingVH(v2)
        } else {
            viewHolder = null
        }
        return viewHolder!!
    }

    /**
     * Inflates the product item layout and wraps it in a ProductVH
     */
    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder?
        val v1 = inflater.inflate(R.layout.product_item, parent, false)
        viewHolder = ProductVH(v1)
        return viewHolder
    }

    /**
     * The entry is fetched before the type check, so a loading row also reads the placeholder
     * Product but only logs. Item rows get stock state, name, rating, image, sale badge and price
     * text, then a zero-price override, and finally the image tap handler.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = product_modelArrayList[position]
        val viewType = getItemViewType(position)
        if (viewType == ITEM) {
            val viewHolderProduct = holder as ProductVH
            // Strips HTML markup from the product name so entities and tags show as plain text.
            val name = Html.fromHtml(product.name, Html.FROM_HTML_MODE_LEGACY).toString()
            // The stock overlay is applied only when the store setting is 1 or missing; with any
            // other value the overlay and the image alpha keep whatever state the view already
            // had.
            if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.product_settings?.show_out_of_stock_bool == 1 ||
                SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.product_settings?.show_out_of_stock_bool == null) {
                if (product.stock_status == "outofstock") {
                    viewHolderProduct.outofstock.visibility = View.VISIBLE
                    viewHolderProduct.imagelayout.alpha = 0.2f
                } else {
                    viewHolderProduct.outofstock.visibility = View.GONE
                    viewHolderProduct.imagelayout.alpha = 1f
                }
            }
            viewHolderProduct.productName.text = name
            // A product with a null averageRating throws at this assertion. A non-blank rating
            // must parse as a float, e.g. "4.5" fills four and a half stars.
            val rating = product.averageRating!!
            if (!rating.isBlank()) {
                viewHolderProduct.prodRating.visibility = View.VISIBLE
                viewHolderProduct.prodRating.rating = rating.toFloat()
            }

            // When the review setting is present it decides visibility last, overriding the rating
            // check above, so with reviews disabled the bar is hidden even for rated products.
            for (wooCommerceSettings in SharedPreference.getInstance().wooCommerceSettingsList) {
                if (wooCommerceSettings.id == "woocommerce_enable_reviews") {
                    if (wooCommerceSettings.value!! == "yes") {
                        viewHolderProduct.prodRating.visibility = View.VISIBLE
                    } else {
                        viewHolderProduct.prodRating.visibility = View.GONE
                    }
                }
            }

            // Picks the card image: the first entry of images when its src is not empty, otherwise
            // blog_images.medium when images is null. An empty images list leaves the empty
            // string.
            var image: String? = ""
            if (product.images != null) {
                if (product.images!!.size > 0) {
                    if (product.images!![0].src != "") {
                        image = product.images!![0].src
                    } else {
                        if (product.images!![0].src != "") {
                            image = product.images!![0].src
                        } else {
                            image = ""
                        }
                    }
                }
            } else if (product.blog_images != null) {
                image = product.blog_images!!.medium
            }

            mImage = image

            // Variation entries show either one price or a min - max range; all other entries go
            // to the branch below, which shows the regular and sale prices.
            if (product.product_type == "variation") {
                // Both branches mark the holder non-recyclable, so a bound card keeps its own view
                // state instead of being reused for another position.
                holder.setIsRecyclable(false)

                if (product.onSale!!) {
                    viewHolderProduct.saleRelate.visibility = View.VISIBLE
                    viewHolderProduct.saleLabel.visibility = View.VISIBLE

                    if (product.type == "simple") {

                        try {
                            // Falls back to the plain sale text when the discount is "0" or empty,
                            // or when the store does not enable discount display with the value 1.
                            // A null discount throws at the non-null assertion, and the outer
                            // catch shows the same plain text.
                            if (product.ams_product_discount_percentage!!.equals(null) ||
                                product.ams_product_discount_percentage!!.equals("0") ||
                                product.ams_product_discount_percentage!!.equals("") ||
                                SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.product_settings?.show_discount_percentage_bool != 1) {
                                viewHolderProduct.saleLabel.text =
                                    context.getString(R.string.sale)
                                viewHolderProduct.offLabel.visibility = View.GONE
                            } else {
                                try {
                                    // Rounds the percentage to a whole number and drops the
                                    // trailing .0: "12.6" gives 13.0, then "13.0" becomes "13",
                                    // and the badge reads 13% with OFF on a new line in a 9dp
                                    // font. A value that does not parse leaves the badge text
                                    // unchanged.
                                    val discount = product.ams_product_discount_percentage!!.toDouble()
                                    val formattedStr = String.format("%.0f", discount)
                                    val formattedDouble = formattedStr.toDouble()
                                    viewHolderProduct.saleLabel.text =
                                        formattedDouble.toString().replace(".0", "") + "% \n OFF"
                                    viewHolderProduct.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
                                    viewHolderProduct.offLabel.visibility = View.VISIBLE
                                } catch (e: Exception) {

                                }
                            }
                        } catch (e: Exception) {
                            viewHolderProduct.saleLabel.text =
                                context.getString(R.string.sale)
                            viewHolderProduct.offLabel.visibility =
                                View.GONE
                        }

                    } else {
                        viewHolderProduct.saleLabel.text =
                            context.getString(R.string.sale)
                        viewHolderProduct.offLabel.visibility = View.GONE
                        holder.setIsRecyclable(false)
                    }


                    viewHolderProduct.productOriginalPrice.visibility =
                        View.GONE

                    // Equal minimum and maximum mean a single price, and price_ is shown. The two
                    // are compared as strings, so two nulls also match. Otherwise the card shows a
                    // range: with left placement, 10 and 25 give symbol10.00 - symbol25.00.
                    if (product.prod_min_price_.toString() == product.prod_max_price_.toString()) {
                        when {
                            // Each arm only changes where the symbol sits and whether a space
                            // separates it from the amount; the arm for unknown values repeats the
                            // left layout.
                            currencyposition.lowercase(Locale.getDefault()) == "left" -> {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + f.format(product.price_?.toDouble())
                            }
                            currencyposition.lowercase(Locale.getDefault()) == "right" -> {
                                viewHolderProduct.productSalePrice.text =
                                    f.format(product.price_?.toDouble()) + Constants.currencySymbol
                            }
                            currencyposition.lowercase(Locale.getDefault()) == "right_space" -> {
                                viewHolderProduct.productSalePrice.text =
                                    f.format(product.price_?.toDouble()) + " " + Constants.currencySymbol
                            }
                            currencyposition.lowercase(Locale.getDefault()) == "left_space" -> {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + " " + f.format(product.price_?.toDouble())
                            }
                            else -> {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + f.format(product.price_?.toDouble())
                            }
                        }
                    } else {
                        when {
                            currencyposition.lowercase(Locale.getDefault()) == "left" -> {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + f.format(product.prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol + f.format(product.prod_max_price_?.toDouble())
                            }
                            currencyposition.lowercase(Locale.getDefault()) == "right" -> {
                                viewHolderProduct.productSalePrice.text =
                                    f.format(product.prod_min_price_?.toDouble()) + Constants.currencySymbol +
                                            " - " + f.format(product.prod_max_price_?.toDouble()) + Constants.currencySymbol
                            }
                            currencyposition.lowercase(Locale.getDefault()) == "right_space" -> {
                                viewHolderProduct.productSalePrice.text =
                                    f.format(product.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                            " - " + f.format(product.prod_max_price_?.toDouble()) + " " + Constants.currencySymbol
                            }
                            currencyposition.lowercase(Locale.getDefault()) == "left_space" -> {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + " " + f.format(product.prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol + " " + f.format(product.prod_max_price_?.toDouble())
                            }
                            else -> {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + f.format(product.prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol + f.format(product.prod_max_price_?.toDouble())
                            }
                        }
                    }
                } else {
                    // Without a sale, the sale label and the struck-through original price are
                    // hidden, and only the current price or range is shown.
                    viewHolderProduct.saleLabel.visibility = View.GONE

                    viewHolderProduct.productOriginalPrice.visibility =
                        View.GONE
                    if (product.prod_min_price_.toString() == product.prod_max_price_.toString()) {
                        if (currencyposition.lowercase(Locale.getDefault()) == "left") {
                            viewHolderProduct.productSalePrice.text =
                                Constants.currencySymbol + f.format(product.price_?.toDouble())
                        } else if (currencyposition == "right") {
                            viewHolderProduct.productSalePrice.text =
                                f.format(product.price_?.toDouble()) + Constants.currencySymbol
                        } else if (currencyposition == "right_space") {
                            viewHolderProduct.productSalePrice.text =
                                f.format(product.price_?.toDouble()) + " " + Constants.currencySymbol
                        } else if (currencyposition == "left_space") {
                            viewHolderProduct.productSalePrice.text =
                                Constants.currencySymbol + " " + f.format(product.price_?.toDouble())
                        } else {
                            viewHolderProduct.productSalePrice.text =
                                Constants.currencySymbol + f.format(product.price_?.toDouble())
                        }
                    } else {
                        if (currencyposition == "left") {
                            viewHolderProduct.productSalePrice.text =
                                Constants.currencySymbol + f.format(product.prod_min_price_?.toDouble()) +
                                        " - " + Constants.currencySymbol + f.format(product.prod_max_price_?.toDouble())
                        } else if (currencyposition == "right") {
                            viewHolderProduct.productSalePrice.text =
                                f.format(product.prod_min_price_?.toDouble()) + Constants.currencySymbol +
                                        " - " + f.format(product.prod_max_price_?.toDouble()) + Constants.currencySymbol
                        } else if (currencyposition == "right_space") {
                            viewHolderProduct.productSalePrice.text =
                                f.format(product.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                        " - " + f.format(product.prod_max_price_?.toDouble()) + " " + Constants.currencySymbol
                        } else if (currencyposition == "left_space") {
                            viewHolderProduct.productSalePrice.text =
                                Constants.currencySymbol + " " + f.format(product.prod_min_price_?.toDouble()) +
                                        " - " + Constants.currencySymbol + " " + f.format(product.prod_max_price_?.toDouble())
                        } else {
                            viewHolderProduct.productSalePrice.text =
                                Constants.currencySymbol + f.format(product.prod_min_price_?.toDouble()) +
                                        " - " + Constants.currencySymbol + f.format(product.prod_max_price_?.toDouble())
                        }
                    }
                }
            } else {
                // For non-variation products on sale, the struck-through regular price is shown
                // next to the sale price; otherwise only price_ is shown.
                holder.setIsRecyclable(false)

                if (product.onSale!!) {
                    viewHolderProduct.saleRelate.visibility = View.VISIBLE
                    viewHolderProduct.saleLabel.visibility = View.VISIBLE

                    if (product.type == "simple") {

                        try {
                            if (product.ams_product_discount_percentage!!.equals(null) ||
                                product.ams_product_discount_percentage!!.equals("0") ||
                                product.ams_product_discount_percentage!!.equals("") ||
                                SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.product_settings?.show_discount_percentage_bool != 1) {
                                viewHolderProduct.saleLabel.text =
                                    context.getString(R.string.sale)
                                viewHolderProduct.offLabel.visibility = View.GONE
                            } else {
                                try {
                                    val discount = product.ams_product_discount_percentage!!.toDouble()
                                    val formattedStr = String.format("%.0f", discount)
                                    val formattedDouble = formattedStr.toDouble()
                                    viewHolderProduct.saleLabel.text =
                                        formattedDouble.toString().replace(".0", "") + "% \n OFF"
                                    viewHolderProduct.saleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
                                    viewHolderProduct.offLabel.visibility = View.VISIBLE
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        } catch (e: Exception) {
                            viewHolderProduct.saleLabel.text =
                                context.getString(R.string.sale)
                            viewHolderProduct.offLabel.visibility =
                                View.GONE
                        }

                    } else {
                        viewHolderProduct.saleLabel.text =
                            context.getString(R.string.sale)
                        viewHolderProduct.offLabel.visibility = View.GONE
                    }


                    viewHolderProduct.productOriginalPrice.visibility =
                        View.VISIBLE


                    // Adds the strike-through flag with a bitwise or, so any other paint flags
                    // already on the view are kept.
                    viewHolderProduct.productOriginalPrice.paintFlags = viewHolderProduct.productOriginalPrice
                        .paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    // A null or blank regular price leaves the original-price view's previous text
                    // in place.
                    if (!product.regularPrice_.isNullOrBlank()) {
                        if (currencyposition == "left") {
                            try {
                                viewHolderProduct.productOriginalPrice.text =
                                    Constants.currencySymbol + f.format(product.regularPrice_?.toDouble())
                            } catch (e: Exception) {

                            }
                        } else if (currencyposition == "right") {
                            viewHolderProduct.productOriginalPrice.text =
                                f.format(product.regularPrice_?.toDouble()) + Constants.currencySymbol
                        } else if (currencyposition == "right_space") {
                            viewHolderProduct.productOriginalPrice.text =
                                f.format(product.regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                        } else if (currencyposition == "left_space") {
                            viewHolderProduct.productOriginalPrice.text =
                                Constants.currencySymbol + " " + f.format(product.regularPrice_?.toDouble())
                        } else {
                            viewHolderProduct.productOriginalPrice.text =
                                Constants.currencySymbol + f.format(product.regularPrice_?.toDouble())
                        }
                    }

                    // Uses salePrice_ when present and price_ otherwise, so a product marked on
                    // sale without a sale price still shows its current price. The try swallows
                    // parse or format failures and leaves the previous text.
                    val hasSalePrice = !product.salePrice_.isNullOrBlank()

                    try {
                        if (hasSalePrice) {
                            if (currencyposition == "left") {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + f.format(product.salePrice_?.toDouble())
                            } else if (currencyposition == "right") {
                                viewHolderProduct.productSalePrice.text =
                                    f.format(product.salePrice_?.toDouble()) + Constants.currencySymbol
                            } else if (currencyposition == "right_space") {
                                viewHolderProduct.productSalePrice.text =
                                    f.format(product.salePrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + " " + f.format(product.salePrice_?.toDouble())
                            } else {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + f.format(product.salePrice_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + f.format(product.price_?.toDouble())
                            } else if (currencyposition == "right") {
                                viewHolderProduct.productSalePrice.text =
                                    f.format(product.price_?.toDouble()) + Constants.currencySymbol
                            } else if (currencyposition == "right_space") {
                                viewHolderProduct.productSalePrice.text =
                                    f.format(product.price_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + " " + f.format(product.price_?.toDouble())
                            } else {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + f.format(product.price_?.toDouble())
                            }
                        }
                    } catch (e: Exception) {
                    }

                } else {
                    // Not on sale: a blank price clears the text, a set price is formatted by
                    // placement, and any failure is only printed.
                    try {
                        viewHolderProduct.saleLabel.visibility = View.GONE

                        viewHolderProduct.productOriginalPrice.visibility =
                            View.GONE
                        if (!product.price_.isNullOrBlank()) {

                            if (currencyposition == "left") {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + f.format(product.price_?.toDouble())
                            } else if (currencyposition == "right") {
                                viewHolderProduct.productSalePrice.text =
                                    f.format(product.price_?.toDouble()) + Constants.currencySymbol
                            } else if (currencyposition == "right_space") {
                                viewHolderProduct.productSalePrice.text =
                                    f.format(product.price_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + " " + f.format(product.price_?.toDouble())
                            } else {
                                viewHolderProduct.productSalePrice.text =
                                    Constants.currencySymbol + f.format(product.price_?.toDouble())
                            }
                        } else {
                            viewHolderProduct.productSalePrice.text = ""
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            // Runs after every branch above and overrides them. A price_ of 0 ("0" or "0.00")
            // hides the original price and shows the symbol followed by 0.00 regardless of
            // placement, and a price_ that does not parse as a float takes the same path through
            // the catch.
            if (!product.price_.isNullOrBlank()) {
                try {
                    if (product.price_?.toFloat() == 0.0f) {
                        viewHolderProduct.productOriginalPrice.visibility = View.GONE
                        viewHolderProduct.productSalePrice.text =
                            Constants.currencySymbol + "0.00"
                    }
                } catch (e: Exception) {
                    viewHolderProduct.productOriginalPrice.visibility = View.GONE
                    viewHolderProduct.productSalePrice.text = Constants.currencySymbol + "0.00"
                }
            }

            // The same placeholder drawable is shown while the image loads and when loading fails.
            Glide.with(context).load(mImage).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(viewHolderProduct.productImage)

            // Replaces any listener set through ProductVH.setImageListener, so taps on a bound
            // card take this path.
            viewHolderProduct.productImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Static flag shared by every card: the first tap sets it, and later taps
                    // return at once until the timer below clears it 1000 ms after the start call.
                    if (ProductsActivity.clickInProgress) return
                    ProductsActivity.clickInProgress = true

                    val b = Bundle()
                    b.putString(Constants.TITLE, title)
                    // The whole Product goes in the bundle as a Serializable, together with the
                    // title and the image URL chosen above. It is the local image rather than
                    // mImage, so it matches this row even after other rows are bound.
                    b.putSerializable(ProductsActivity.PRODUCT, product as Serializable)
                    b.putString(ProductsActivity.IMAGE_URL, image)
                    val intent = Intent(context, NewProductDetailsActivity::class.java)
                    intent.putExtra(Constants.EXTRAS, b)
                    // context must be a ProductsActivity for this cast; the product name view is
                    // paired with the detail screen's header title for the shared-element
                    // transition.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        context as ProductsActivity,
                        Pair(viewHolderProduct.productName, NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                    )
                    Helper.closeKeyboard(context as Activity)
                    ActivityCompat.startActivity(context, intent, options.toBundle())
                    // Re-enable clicks after a short delay to block double taps
                    Timer().schedule(object : TimerTask() {
                        // Runs on the Timer's own background thread rather than the main thread,
                        // and only resets the static flag; each tap creates a new Timer.
                        override fun run() {
                            ProductsActivity.clickInProgress = false
                        }
                    }, 1000)
                }
            })
        } else if (viewType == LOADING) {
            // Loading rows need no binding; the progress layout is shown as inflated.
            Log.e("Loading", "")
        }
    }

    /**
     * Includes the loading placeholder while it is present.
     */
    override fun getItemCount(): Int {
        return product_modelArrayList.size
    }

    /**
     * Appends at the end and notifies only that position, so the new row is inserted without
     * rebinding the others.
     */
    fun addModel(model: Product) {
        product_modelArrayList.add(model)
        notifyItemInserted(product_modelArrayList.size - 1)
    }

    /**
     * title is updated first, so taps on any card, including earlier ones, pass the new title. The
     * parameter shadows the field of the same name, so the loop reads the argument, inserting and
     * notifying each product separately.
     */
    fun addAllProducts(product_modelArrayList: ArrayList<Product>, title: String) {
        this.title = title
        for (model in product_modelArrayList) {
            addModel(model)
        }
    }

    /**
     * Removes by equality from the movie list; a movie that is not found is ignored.
     */
    fun remove(city: Movie) {
        val position = movies!!.indexOf(city)
        if (position > -1) {
            movies!!.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Removes the first entry equal to product and notifies its position; an absent product
     * changes nothing.
     */
    fun remove(product: Product) {
        val position = product_modelArrayList.indexOf(product)
        if (position > -1) {
            product_modelArrayList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Clearing isLoadingAdded together with the list keeps a later last item from being reported
     * as the loading row.
     */
    fun removeAll() {
        isLoadingAdded = false
        product_modelArrayList.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends an empty placeholder Product as an ordinary entry; it becomes a loading row only
     * because the flag is set first and getItemViewType checks the last position. Pair each call
     * with removeLoadingFooter.
     */
    fun addLoadingFooter() {
        isLoadingAdded = true
        val product = Product(ArrayList(), "", "")
        addModel(product)
    }

    /**
     * Removes whatever entry is last, so it must run before new products are appended after the
     * footer; on an empty list getProduct throws IndexOutOfBoundsException.
     */
    fun removeLoadingFooter() {
        isLoadingAdded = false
        val position: Int = product_modelArrayList.size - 1
        val product = getProduct(position)

        if (product != null) {
            product_modelArrayList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Has no bounds check of its own; the list throws for an out-of-range index.
     */
    fun getProduct(position: Int): Product {
        return product_modelArrayList[position]
    }

    /**
     * Only the last position can be a loading row, and only while the flag is set: with 21 entries
     * and the flag on, position 20 is LOADING and positions 0 to 19 are ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == product_modelArrayList.size - 1 && isLoadingAdded) LOADING else ITEM
    }


    /**
     * Main list's content ViewHolder
     */
    protected inner class ProductVH(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * Views are looked up once when the holder is created; each id must exist in product_item,
         * or the null from findViewById fails these non-null properties at creation.
         */
        var saleRelate: RelativeLayout = itemView.findViewById(R.id.saleLabelRelate)
        var offLabel: TextView = itemView.findViewById(R.id.offLabel)
        var productName: TextView = itemView.findViewById(R.id.productName)
        var productmainlayout: LinearLayout = itemView.findViewById(R.id.productmainlayout)
        var outofstock: TextView = itemView.findViewById(R.id.outofstock)
        var productSalePrice: TextView = itemView.findViewById(R.id.productSalePrice)
        var productOriginalPrice: TextView = itemView.findViewById(R.id.productOriginalPrice)
        var saleLabel: TextView = itemView.findViewById(R.id.saleLabel)
        var productImage: ImageView = itemView.findViewById(R.id.blogImage)
        var prodRating: RatingBar = itemView.findViewById(R.id.prodRating)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
        var imagelayout: RelativeLayout = itemView.findViewById(R.id.imagelayout)

        /**
         * Set only through setImageListener; reading it in onClick before that throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var model: Product

        /**
         * Stores the product and makes this holder the image's click handler; onBindViewHolder
         * installs its own listener on the same view, and whichever is set last handles taps.
         */
        fun setImageListener(model: Product) {
            this.model = model
            productImage.setOnClickListener(this)
        }

        /**
         * Opens the detail screen with only the title and product id in a bundle under the key
         * extra, without the shared-element transition or the double-tap guard. context must be a
         * ProductsActivity for the keyboard call.
         */
        override fun onClick(view: View) {
            if (view.id == R.id.blogImage) {
                val intent = Intent(context, NewProductDetailsActivity::class.java)
                val b = Bundle()

                b.putString(Constants.TITLE, title)
                b.putString(Constants.PRODUCT_ID, model.id.toString())
                intent.putExtra("extra", b)
                Helper.closeKeyboard(context as ProductsActivity)
                context.startActivity(intent)
            }
        }
    }

    /**
     * ViewHolder capable of presenting a loading view while new data is being loaded in the
     * background.
     */
    protected inner class LoadingVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        private const val ITEM = 0
        private var LOADING = 1
    }

    /**
     * Exposes 0 for product rows and 1 for progress rows through getters, the same numbers as ITEM
     * and LOADING.
     */
    interface VIEW_TYPES {
        companion object {
            private val Product = 0
            private var Progress = 1

            fun getProduct(): Int {
                return Product
            }

            fun getProgress(): Int {
                return Progress
            }
        }
    }

}
