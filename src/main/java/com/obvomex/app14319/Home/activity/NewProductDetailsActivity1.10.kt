package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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

class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {
    private var product: Product? = null
    private var productRating: ReviewsData? = null
    private val f = NumberFormat.getNumberInstance()
    private var totalAmount: Float = 0.0f
    private var totalAmountForFrequentSection: Double = 0.0
    private var total_sum: Float = 0.0f
    private var ll_seeAllReviews: LinearLayout? = null
    private var relatedProdRV: RecyclerView? = null
    private var frequently_bought_together: ArrayList<Product>? = null
    private var frequentProdList: CustomListView? = null
    lateinit var frequentProdListAdapter: FrequentProdListAdapter
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    private var text_recently_viewpoduct: TextView? = null
    private var currentProdImg: ImageView? = null
    private var currentProdName: AppTextViewRegular? = null
    private var frequentlyConsLay: CardView? = null
    lateinit var closeSearch: ImageView
    private var reviewListView: RecyclerView? = null
    lateinit var imageArrayList: ArrayList<Image>
    private var totalReview_: Int = 0
    private var selectedViewPagerPosition = 0

    private fun loadFrequentProducts(product: Product) {
        // Reset so that reloading does not add the companion prices on top of an earlier sum.
        total_sum = 0.0F
        frequentProdList = findViewById<View>(R.id.frequentProdList) as CustomListView
        frequently_bought_together = ArrayList()

        for (freq in product.frequently_bought_together!!) {
            val prod = loadSelectedAttributeForFrequentProd(freq)
            frequently_bought_together!!.add(prod)
        }

        // The product keeps the copies that have default attributes filled in, so the cart uses
        // those selections.
        this.product!!.frequently_bought_together= frequently_bought_together

        if (frequently_bought_together != null) {
            if (frequently_bought_together!!.size > 0) {
                frequentlyConsLay!!.visibility = View.VISIBLE
                slideToRight(frequentlyConsLay!!)
                currentProdName!!.text = this.product!!.name ?: ""
                val currentProdUrl = (this.product!!.images ?: Image("").img_src) as String
                if (currentProdUrl != ""&& currentProdImg !=null) {
                    Glide.with(this).load(currentProdUrl).placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder).into(currentProdImg!!)
                }
                var i = 0
                while (i < frequently_bought_together!!.size) {
                    // Sums only the companion products, parsing each price as a float; a null
                    // price counts as "0". Example: prices "10.5" and "4" give total_sum 14.5.
                    total_sum += (frequently_bought_together!![i].price_ ?: "0").toFloat()
                    i++
                }
                val currentProdPrice = this.product!!.price_ ?: "0"
                // totalAmount is the companions plus the current product. Example: total_sum 14.5
                // with a price of "20" gives 34.5. showRemovedFreq adds its argument to this full
                // total.
                totalAmount = total_sum + currentProdPrice.toFloat()
                frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol + f.format(totalAmount)

                frequentProdListAdapter =
                    FrequentProdListAdapter(this, R.layout.frequent_prod_list_item, frequently_bought_together!!)
                frequentProdList!!.adapter = frequentProdListAdapter

            } else {
                frequentlyConsLay!!.visibility = View.GONE

            }
        } else {
            frequentlyConsLay!!.visibility = View.GONE
        }
    }

    private fun addFreqToCart() {
        // Takes the list as the adapter holds it now, so the cart gets the companions the user
        // left in the section.
        val productList = frequentProdListAdapter.frequently_bought_togetherList
        product!!.frequently_bought_together = productList
        proceedToCart()
    }

    private fun loadSelectedAttributeForFrequentProd(product: Product): Product {

        // Selections the product already has are kept. Only a product with none gets defaults
        // built.
        val selectedAttr = product.selected_attributes ?: ArrayList()
        if (selectedAttr.isEmpty()) {
            product.selected_attributes = ArrayList()
            val newSelectedAttributeList = ArrayList<Attribute>()
            if (product.attributes != null) {
                for (attribute in product.attributes!!) {
                    val selectedAttribute = Attribute()
                    // For each attribute whose name matches a default attribute, ignoring case,
                    // the first option is picked. The default's own option is not used. The loop
                    // stops at the first match, so an attribute is added at most once.
                    for (defaultAttribute in product.defaultAttribute!!) {
                        if (attribute.name!!.toLowerCase() == defaultAttribute.name!!.toLowerCase()) {
                            selectedAttribute.name = attribute.name
                            selectedAttribute.option = attribute.options!![0]
                            newSelectedAttributeList.add(selectedAttribute)
                            break
                        }
                    }
                    // With no default attributes at all, every attribute gets its first option.
                    // With some defaults, attributes that match none of them are left out.
                    if (product.defaultAttribute!!.isEmpty()) {
                        selectedAttribute.name = attribute.name
                        selectedAttribute.option = attribute.options!![0]
                        newSelectedAttributeList.add(selectedAttribute)
                    }
                }
            }

            product.selected_attributes = newSelectedAttributeList
        }

        return product
    }

    fun showTotalFrequent(total: Double) {
        // Unlike showRemovedFreq, this starts from the current product's price alone, not from
        // totalAmount, so the caller passes the companions' total. A null price throws here.
        totalAmountForFrequentSection = (product!!.price_?.toFloat())!! + total
        frequentlyBoughtTotalPrice!!.text  = Constants.currencySymbol + f.format(totalAmountForFrequentSection)
    }

    fun showRemovedFreq(total: Double) {
        totalAmountForFrequentSection = totalAmount + total
        frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol + f.format(totalAmountForFrequentSection)
    }

    private fun loadRelatedProducts(relatedProductsList: ArrayList<Product>?) {
        if (relatedProductsList != null) {
            val adapter =
                RelatedProductAdapter (
                    this,
                    relatedProductsList
                )
            // An orientation of 0 means a horizontal list.
            relatedProdRV!!.layoutManager = LinearLayoutManager(this, 0, false)
            relatedProdRV!!.adapter = adapter
        } else {
            // With no list, the section title is hidden as well.
            relatedProdRV!!.visibility = View.GONE
            text_recently_viewpoduct!!.visibility = View.GONE

        }
    }

    private fun getRelatedProducts() {
        val intent = Intent(this, ProductsActivity::class.java)
        val bRelatedProd = Bundle()
        bRelatedProd.putString(Constants.PRODUCT_ID, product!!.id!!.toString())
        intent.putExtra(Constants.RELATEDPROD, bRelatedProd)
        startActivity(intent)

        Helper.closeKeyboard(this)
    }

    private fun loadReview(productreview: ArrayList<ProductReviews>) {
      Log.e("ReviewList",productreview.size.toString())
        reviewListView = findViewById<RecyclerView>(R.id.reviewListView)
        ll_seeAllReviews = findViewById(R.id.ll_seeAllReviews)
        if (productreview != null && productreview.size > 0) {
            // Shows at most the first three reviews. ArrayList copies the subList so the result
            // does not depend on the source list.
            val threeReview = (if (productreview.size > 3) ArrayList(
                productreview.subList(
                    0,
                    3
                )
            ) else productreview)

            // threeReview never holds more than three entries, so this branch always hides "see
            // all".
            if (threeReview.size <= 3)
                ll_seeAllReviews!!.visibility = View.GONE
            else
                ll_seeAllReviews!!.visibility = View.VISIBLE


        } else {
            reviewListView!!.visibility = View.GONE

        }

    }

    private fun getAllReviews()
    {

        val intent = Intent(this, AllReviewsActivity::class.java)
        val args = Bundle()
        // Variations are reviewed under their parent product
        val parentId =if(product?.parentId != 0){product?.parentId!!}else{product?.id!!}
        args.putSerializable(Constants.PRODUCT_RATING, productRating)
        args.putString(Constants.PRODUCT_ID, parentId.toString())

            args.putString(Constants.AVERAGE_RATING, product!!.averageRating)
            // The count goes in as a String, and a null count becomes "0".
            args.putSerializable(Constants.totalReviews,(product!!.ratingCount?:0).toString())


        intent.putExtra(Constants.EXTRAS, args)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
        Helper.closeKeyboard(this)
    }






    private fun calculateRating(rating: Int): Int {
        // Gives a whole percentage, truncated. Example: 7 of totalReview_ 30 gives 23. When
        // totalReview_ is 0 the division gives NaN or Infinity, which toInt turns into 0 or
        // Int.MAX_VALUE.
        return (((rating.toDouble()) / totalReview_.toDouble()) * 100).toInt()
    }

    fun startZoomActitvity() {
        // Runs the click handler of closeSearch before the zoom screen opens.
        closeSearch.performClick()
        Helper.closeKeyboard(this)
        val zoomIntent = Intent(this, ZoomActivity::class.java)
        val bZoom = Bundle()
        // The zoom screen opens at the image that is currently selected, together with the full
        // image list.
        bZoom.putSerializable("position", selectedViewPagerPosition)
        bZoom.putSerializable(Constants.IMGLIST, imageArrayList)
        zoomIntent.putExtra(Constants.EXTRAS, bZoom)
        startActivity(zoomIntent)

    }

    fun convertToHtml(htmlString: String): String {

        // Wraps the text unescaped. Input that already contains "]]>" ends the section early.
        val productDescription= "<![CDATA["+htmlString+"]]>"

        return productDescription
    }



}
