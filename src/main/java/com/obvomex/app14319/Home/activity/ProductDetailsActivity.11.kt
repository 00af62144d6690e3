package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.CustomViews.CustomListView
import com.obvomex.app14319.CustomViews.FrequentProdListAdapter
import com.obvomex.app14319.CustomViews.RelatedProductAdapter
import com.obvomex.app14319.CustomViews.ReviewListViewAdapter
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ProductReviews
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide
import java.text.NumberFormat

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var relatedProdRV: RecyclerView? = null
    private var frequently_bought_together: ArrayList<Product>? = null
    private var isreviewsenable: Boolean = false
    private var productRating: ReviewsData? = null
    private var averageRatingLay: RelativeLayout? = null
    private var reviewListView: CustomListView? = null
    private val f: NumberFormat = NumberFormat.getNumberInstance()
    private var total_sum: Float = 0f
    private var totalReview_: Int = 0
    private var reviewRatingLay: CardView? = null
    private var viewAllReviewVtn: TextView? = null
    lateinit var context: Context

    private var product: Product? = null
    private var currentProdName: AppTextViewRegular? = null
    private var currentProdImg: ImageView? = null
    private var frequentProdList: CustomListView? = null
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    private var frequentlyConsLay: CardView? = null
    private var totalAmount: Float = 0f
    private var totalAmountForFrequentSection: Double = 0.0
    lateinit var frequentProdListAdapter: FrequentProdListAdapter
    private var relatedProdLay: LinearLayout? = null
    private var viewAllRelatedProducts: AppTextViewMedium? = null



    private fun loadFrequentProducts(product: Product) {
        total_sum = 0f
        frequentProdList = findViewById(R.id.frequentProdList)

        frequently_bought_together = ArrayList()

        // Throws if the product has no frequently-bought list; each entry gets default selected
        // attributes before it is stored.
        for (prod in product.frequently_bought_together!!) {
            val newProd: Product = loadSelectedAttributeForFrequentProd(prod)
            frequently_bought_together!!.add(newProd)
        }
        // The processed list replaces the product's own list, so adding to the cart later sends
        // the entries with their preselected attributes.
        this.product!!.frequently_bought_together = frequently_bought_together
        // The list was just assigned, so this check always passes; only the size decides whether
        // the section is shown.
        if (frequently_bought_together != null) {
            if (frequently_bought_together!!.size > 0) {
                frequentlyConsLay!!.visibility = View.VISIBLE
                slideToRight(frequentlyConsLay!!)
                currentProdName!!.text = this.product!!.name ?: ""
                // When images is null this falls back to an empty img_src, and the empty string
                // then skips the Glide load.
                val imgStr = (this.product!!.images ?: Image("").img_src) as String
                if (imgStr != "" && currentProdImg != null) {
                    Glide.with(this.context)
                            .load(imgStr)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into((currentProdImg)!!)
                }

                // A missing item price counts as zero, so an unpriced item does not abort the
                // total.
                for (i in frequently_bought_together!!) {
                    total_sum += i.price_?.toFloat() ?: "0".toFloat()
                }
                // The shown total is the main product price plus every bundled item; for example
                // 10 + 5 + 7.5 gives 22.5. A non-numeric price string throws here.
                totalAmount = total_sum + (this.product!!.price_ ?: "0").toFloat()

                // The locale NumberFormat sets grouping and decimal separators; the currency
                // symbol is always placed before the number.
                frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol + f.format(totalAmount)

                frequentProdListAdapter = FrequentProdListAdapter(this.context, R.layout.frequent_prod_list_item, frequently_bought_together!!)
                frequentProdList!!.adapter = frequentProdListAdapter

            } else {
                frequentlyConsLay!!.visibility = View.GONE
            }
        } else {
            frequentlyConsLay!!.visibility = View.GONE
        }
    }

    private fun addFreqToCart() {
        // The cart receives the adapter's current list, not the list built on load, so
        // adapter-side selection changes are what get added.
        val arrayList = frequentProdListAdapter.frequently_bought_togetherList
        this.product!!.frequently_bought_together = arrayList
        proceedToCart()
    }

    // Preselects the default attribute option, or the first option of every attribute when no defaults exist
    private fun loadSelectedAttributeForFrequentProd(product: Product): Product {
        // Products that already carry selected attributes are returned unchanged.
        if ((product.selected_attributes ?: ArrayList<Attribute>()).isEmpty()) {
            product.selected_attributes = ArrayList()
            val arrAttribute = ArrayList<Attribute>()
            if (product.attributes != null) {
                for (attribute in product.attributes!!) {
                    val attribute1 = Attribute()
                    // Throws when attributes exist but defaultAttribute is null. The name match
                    // ignores case, yet the first option is taken, not the default's own option.
                    for (defAttr in product.defaultAttribute!!) {
                        if (attribute.name!!.toLowerCase() == defAttr.name!!.toLowerCase()) {
                            attribute1.name = attribute.name
                            // Throws if a matching attribute has no options or an empty options
                            // list.
                            attribute1.option = attribute.options!![0]
                            arrAttribute.add(attribute1)
                            break
                        }
                    }
                    // With no defaults at all, every attribute takes its first option; with some
                    // defaults, attributes that match none are left out.
                    if (product.defaultAttribute!!.size == 0) {
                        attribute1.name = attribute.name
                        attribute1.option = attribute.options!![0]
                        arrAttribute.add(attribute1)
                    }

                }

            }
            product.selected_attributes = arrAttribute
        }
        return product
    }

    fun showTotalFrequent(total: Double) {
        // Adds the given total to the main product price; throws if that price is null or not
        // numeric.
        totalAmountForFrequentSection = (product!!.price_!!.toFloat() + total).toDouble()
        frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol + f.format(totalAmountForFrequentSection)
    }

    fun showRemovedFreq(total: Double) {

        // Starts from the total computed on load rather than the base price, so the caller passes
        // a value relative to the full bundle total.
        totalAmountForFrequentSection = (totalAmount + total).toDouble()
        frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol + f.format(totalAmountForFrequentSection)
    }

    private fun loadRelatedProducts(relatedProducts: ArrayList<Product>?) {
        relatedProdLay = findViewById(R.id.relatedProdLay)
        viewAllRelatedProducts = findViewById(R.id.viewAllRelatedProducts)
        relatedProdRV = findViewById(R.id.relatedProdRV)
        if (relatedProducts != null) {
            if (relatedProducts.size > 0) {
                relatedProdLay!!.visibility = View.VISIBLE
                relatedProdRV!!.visibility = View.VISIBLE
                val relatedProductAdapter = RelatedProductAdapter(this, relatedProducts)
                relatedProdRV!!.layoutManager = LinearLayoutManager(
                        this,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
                relatedProdRV!!.adapter = relatedProductAdapter
                // With more than three related products a listener is attached, but the link stays
                // hidden in both branches.
                if (relatedProducts.size > 3) {
                    viewAllRelatedProducts!!.visibility = View.GONE
                    viewAllRelatedProducts!!.setText(R.string.viewAll)
                    viewAllRelatedProducts!!.setOnClickListener {
                        getRelatedProducts()
                    }
                } else {
                    viewAllRelatedProducts!!.visibility = View.GONE
                }
            } else {
                relatedProdLay!!.visibility = View.GONE
            }
        } else {
            relatedProdLay!!.visibility = View.GONE
        }


    }

    private fun getRelatedProducts() {
        val intent = Intent(this, ProductsActivity::class.java)
        val bundle = Bundle()
        bundle.putString(Constants.PRODUCT_ID, product!!.id!!.toString())
        intent.putExtra(Constants.RELATEDPROD, bundle)
        startActivity(intent)
        Helper.closeKeyboard(this.context as Activity)
    }

    private fun loadReview(productreview: ArrayList<ProductReviews>) {
        Log.e("ReviewList", productreview.size.toString())

        try {
            // Any exception while toggling the link, such as the view being unset, is only
            // printed, so the list below still loads.
            if (productreview.size > 3) {
                viewAllReviewVtn!!.visibility = View.VISIBLE
            } else {
                viewAllReviewVtn!!.visibility = View.GONE

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only the first three reviews are shown here
        val productreviewList = if (productreview.size > 0) {
            if (productreview.size > 3) {
                ArrayList(productreview.subList(0, 3))
            } else {
                productreview
            }
        } else {
            null

        }
        if (productreviewList != null && productreviewList.size > 0) {
            val reviewListViewAdapter = ReviewListViewAdapter(this.context, R.layout.review_rv_item, productreviewList)

            reviewListView!!.adapter = reviewListViewAdapter
            reviewRatingLay!!.visibility = View.VISIBLE

        } else {
            // The average-rating block is hidden only when there are no reviews; it is never made
            // visible here.
            averageRatingLay!!.visibility = View.GONE
            reviewRatingLay!!.visibility = View.GONE
        }

        // Disabled reviews override the count check above, hiding the link even when there are
        // more than three reviews.
        if (!isreviewsenable) {
            viewAllReviewVtn!!.visibility = View.GONE
        }
        viewAllReviewVtn!!.setOnClickListener {
            getAllReviews()
        }
    }

    private fun getAllReviews() {

        val intent = Intent(this.context, AllReviewsActivity::class.java)
        val bundle = Bundle()
        // Reviews are fetched for the parent when parentId is non-zero, so a variation shows its
        // parent's reviews. Throws if product is null.
        val prodID: Int = (if (product?.parentId != 0) product?.parentId!! else product?.id!!)

        bundle.putSerializable(Constants.PRODUCT_RATING, productRating)
        bundle.putString(Constants.PRODUCT_ID, prodID.toString())
        bundle.putString(Constants.AVERAGE_RATING, product!!.averageRating)
        // The total count is put as a String through putSerializable, so the reader must fetch it
        // as a serializable string.
        bundle.putSerializable(Constants.totalReviews, ((product!!.ratingCount) ?: 0).toString())
        intent.putExtra(Constants.EXTRAS, bundle)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
        Helper.closeKeyboard(this.context as Activity)
    }

    private fun calculateRating(i: Int): Int {
        // Returns the share of all reviews as a whole percentage, truncated; for example 3 of 8
        // gives 37. When totalReview_ is 0 the division gives Infinity or NaN, which toInt turns
        // into Int.MAX_VALUE or 0.
        return ((i.toDouble() / totalReview_) * 100).toInt()
    }

}
