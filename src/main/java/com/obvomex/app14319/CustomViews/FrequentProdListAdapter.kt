/*
 * Builds the rows of a product list where each row shows an image, a name, a price and a checkbox.
 * Tapping a row opens the product's detail screen with a shared-element transition, and toggling a
 * checkbox sets the product's isFrequentBought flag and recomputes the total of the flagged
 * prices. The total is pushed back to the hosting activity through showTotalFrequent. The
 * adapter's context must be a NewProductDetailsActivity, because both the click path and
 * computeTotal cast it to that type. Each position defaults to checked the first time it is bound.
 */
package com.obvomex.app14319.CustomViews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.MyAdapter_myOrder
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.ArrayList

/**
 * Checkbox changes write isFrequentBought onto the Product objects of the list passed in, so the
 * caller's products carry the selections.
 */
class FrequentProdListAdapter(internal var context: Context, internal var resource: Int, frequently_bought_togetherList: ArrayList<Product>) : ArrayAdapter<Product>(context, resource, frequently_bought_togetherList) {

    var frequently_bought_togetherList: ArrayList<Product> = frequently_bought_togetherList
        internal set

    internal lateinit var frequentProdImg: ImageView
    internal lateinit var frequentProdName: AppTextViewRegular
    internal lateinit var frequentProdPrice: AppTextViewMedium
    internal lateinit var frequentProdCb: CheckBox
    internal lateinit var parentLay: RelativeLayout
    /**
     * Holds the last sum computed from the flagged prices.
     */
    internal var total_sum = 0.0f
    internal var recyclerAdapter: MyAdapter_myOrder? = null
    var pos = 0
    internal var totalAmountForFrequentSection = 0.0f
    /**
     * Formats prices with exactly two decimals, so 5 becomes "5.00", using the default locale's
     * separators.
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance()
    /**
     * Records positions already defaulted to checked; add returns false on a repeat, which keeps a
     * later unchecked choice from being reset.
     */
    private val initialisedPositions = HashSet<Int>()

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    /**
     * Inflates a new row for every call and rebinds the shared view fields to that row's views.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)

        val view: View = layoutInflater.inflate(resource, null, false)
        val product: Product = frequently_bought_togetherList.get(position)

        frequentProdImg = view.findViewById<View>(R.id.frequentProdImg) as ImageView
        frequentProdName = view.findViewById<View>(R.id.frequentProdName) as AppTextViewRegular
        frequentProdPrice = view.findViewById<View>(R.id.frequentProdPrice) as AppTextViewMedium
        frequentProdCb = view.findViewById<View>(R.id.frequentProdCb) as CheckBox
        parentLay = view.findViewById<View>(R.id.parentLay) as RelativeLayout

        frequentProdName.text = product.name


        // Only a first image with a non-empty img_src is stored as the image view's tag, and the
        // click handler depends on that tag.
        if (product.image != null && product.images!!.size > 0)
            if (product.images!![0].img_src != null)
                if (product.images!![0].img_src != "") {
                    frequentProdImg.tag = product.images!![0].img_src
                } else parentLay.isClickable = false else parentLay.isClickable = false

        // Local copies pin the click listener to this row's views, since the view fields are
        // overwritten by later getView calls.
        val rowImg = frequentProdImg
        val rowName = frequentProdName
        parentLay.setOnClickListener {

            // Rows whose tag was never set ignore the tap, so this runs only for rows that received
            // an image URL above.
            val img_url: String = rowImg.tag as? String ?: return@setOnClickListener
            val i = Intent(context, NewProductDetailsActivity::class.java)
            val bundle = Bundle()

            bundle.putSerializable(ProductsActivity.PRODUCT, product)
            bundle.putString(ProductsActivity.IMAGE_URL, img_url)

            i.putExtra(Constants.EXTRAS, bundle)

            // Pairs this row's image and name with the detail screen's header views, so they
            // animate into place; the cast throws if the context is another activity.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context as NewProductDetailsActivity,
                    Pair<View, String>(rowImg, NewProductDetailsActivity.VIEW_NAME_HEADER_IMAGE), Pair<View, String>(rowName, NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE))
            Helper.closeKeyboard(context as NewProductDetailsActivity)
            ActivityCompat.startActivity(context, i, options.toBundle())


        }


        //loading the image
        if (product.images!!.size > 0 && product.images!![0].img_src != "")
            // Glide loads asynchronously, showing the placeholder while loading and again if the
            // load fails.
            Glide.with(context).load(product.images!![0].img_src)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(frequentProdImg)

        // For example, a price_ of "12.5" is shown as the currency symbol followed by "12.50".
        if (product.onSale!!) {
            frequentProdPrice.text = "${Constants.currencySymbol} ${f.format(product.price_?.toDouble())}"
        } else {
            frequentProdPrice.text = "${Constants.currencySymbol} ${f.format(product.price_?.toDouble())}"
        }
        // Every row starts checked and is marked as bought the first time its position is bound;
        // later binds show the stored choice.
        if (initialisedPositions.add(position)) frequently_bought_togetherList.get(position).isFrequentBought = true
        frequentProdCb.isChecked = frequently_bought_togetherList.get(position).isFrequentBought == true
        // The position is kept on the checkbox so the listener can find its product.
        frequentProdCb.tag = position
        // The listener is attached after isChecked is set, so restoring the stored state above
        // does not trigger a recompute.
        frequentProdCb.setOnCheckedChangeListener { buttonView, isChecked ->
            val pos = buttonView.tag as Int
            if (isChecked) {
                frequently_bought_togetherList.get(pos).isFrequentBought = true
                computeTotal()
            } else {
                frequently_bought_togetherList.get(pos).isFrequentBought = false
                computeTotal()
            }
        }

        return view
    }

    /**
     * Adds the price_ of every flagged product; with 10.00 and 4.50 checked and 3.00 unchecked,
     * the sum is 14.5. Every product needs a non-null isFrequentBought and price_, because the !!
     * operators throw otherwise.
     */
    fun computeTotal() {
        var sum = 0.0f
        for (product in frequently_bought_togetherList) {
            if (product.isFrequentBought!!)
                sum += product.price_!!.toFloat();
        }
        // Stores the sum before reporting it, so total_sum matches what the activity was given.
        total_sum = sum
        (context as NewProductDetailsActivity).showTotalFrequent(total_sum.toDouble())
    }

    private fun computeTotalToRemove(compoundButton: CompoundButton) {
        val pos = compoundButton.tag as Int
        frequently_bought_togetherList.get(pos).isFrequentBought = false
        var total_sum_bought = 0.0f
        for (i in 0 until frequently_bought_togetherList.size) {
            val purchased = frequently_bought_togetherList.get(i).isFrequentBought
            if (purchased!!) {
                val price = frequently_bought_togetherList.get(i).price_
                total_sum_bought += price!!.toFloat()
            }
        }
        total_sum = total_sum_bought
        (context as NewProductDetailsActivity).showRemovedFreq(total_sum.toDouble())

    }

    private fun calculateTotalToAdd(compoundButton: CompoundButton) {

        val pos = compoundButton.tag as Int
        frequently_bought_togetherList.get(pos).isFrequentBought = true
        var total_sum_bought = 0.0f
        for (i in 0 until frequently_bought_togetherList.size) {
            val purchased = frequently_bought_togetherList.get(i).isFrequentBought
            if (purchased!!) {
                val price = frequently_bought_togetherList.get(i).price_
                total_sum_bought += price!!.toFloat()
            }
        }
        total_sum = total_sum_bought
        (context as NewProductDetailsActivity).showTotalFrequent(total_sum.toDouble())
    }
}
