package com.obvomex.app14319.Home.activity

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.google.gson.JsonObject
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {
    private var product: Product? = null
    private var isreviewsenable = false
    lateinit var nc: NetworkCall
    private var api: API? = null
    private var productReviewAPi:String = ""
    private var totalReview_:Int=0
    private var reviewRatingLay: CardView? = null

    private var fiveStarProgressBar: ProgressBar? = null
    private var fiveStarReviewCount: AppTextViewRegular? = null
    private var fourStarProgressBar: ProgressBar? = null
    private var fourStarReviewCount: AppTextViewRegular? = null
    private var threeStarProgressBar: ProgressBar? = null
    private var threeStarReviewCount: AppTextViewRegular? = null
    private var twoStarProgressBar: ProgressBar? = null
    private var twoStarReviewCount: AppTextViewRegular? = null
    private var oneStarProgressBar: ProgressBar? = null
    private var oneStarReviewCount: AppTextViewRegular? = null
    lateinit var totalRating: AppTextViewRegular
    private var totalReview: AppTextViewRegular? = null
    /**
     * Uses the device locale's number format, so the decimal and grouping marks in the average
     * rating follow the user's settings.
     */
    private val numberFormat: NumberFormat = NumberFormat.getNumberInstance()

    lateinit var selected_attribute: MutableList<Attribute>

    @SuppressLint("SetTextI18n")
    private fun loadRating(productRating: ReviewsData?) {
        slideToRight(reviewRatingLay!!)
        totalRating.text=numberFormat.format(product?.averageRating?.toDouble())
        if(isreviewsenable){
            totalReview!!.text=(product!!.ratingCount?:0).toString() + " " + "reviews"
        }
        fiveStarReviewCount!!.text=productRating?.rating5.toString()
        fourStarReviewCount!!.text=productRating?.rating4.toString()
        threeStarReviewCount!!.text=productRating?.rating3.toString()
        twoStarReviewCount!!.text=productRating?.rating2.toString()
        oneStarReviewCount!!.text=productRating?.rating1.toString()

        // The largest of the five star counts, not their sum, is kept in totalReview_. The card is
        // hidden only when every count is zero.
        val rating=ArrayList<Int>()
        rating.add(productRating?.rating5!!)
        rating.add(productRating.rating4!!)
        rating.add(productRating.rating3!!)
        rating.add(productRating.rating2!!)
        rating.add(productRating.rating1!!)
        // Sorting in descending order puts the highest count at index 0.
        Collections.sort(rating, Collections.reverseOrder())
        totalReview_= rating[0]
        if(totalReview_ ==0)
            reviewRatingLay!!.setVisibility(View.GONE)
        // Each bar reads back the count just written to its text view. Those texts must stay plain
        // integers, or toInt() throws.
        fiveStarProgressBar!!.progress = calculateRating(fiveStarReviewCount!!.text.toString().toInt())
        fiveStarProgressBar!!.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_5))
        fourStarProgressBar!!.progress = calculateRating(fourStarReviewCount!!.text.toString().toInt())
        fourStarProgressBar!!.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_4))
        threeStarProgressBar!!.progress = calculateRating(threeStarReviewCount!!.text.toString().toInt())
        threeStarProgressBar!!.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_3))
        twoStarProgressBar!!.progress = calculateRating(twoStarReviewCount!!.text.toString().toInt())
        twoStarProgressBar!!.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_2))
        oneStarProgressBar!!.progress = calculateRating(oneStarReviewCount!!.text.toString().toInt())
        oneStarProgressBar!!.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_1))
    }

    private fun getAPI_PRODUCT_DETAILS_FREQUENT() {
        nc.NetworkAPICall(api!!.getAPI_PRODUCT_DETAILS_FREQUENT(), false, Const.POST, JsonObject())
    }

    private fun getAPI_PRODUCT_DETAILS_REVIEWS() {

        // The review request asks for at most four reviews per page and is filtered by this
        // product's id.
        productReviewAPi  = api!!.getAPI_PRODUCT_DETAILS_REVIEWS() + "?per_page=4&product_id=" + product?.id

        nc.NetworkAPICall(productReviewAPi, false, Const.GET, JsonObject())
    }

    private fun getAPI_PRODUCT_DETAILS_RELATED() {
        nc.NetworkAPICall(api!!.getAPI_PRODUCT_DETAILS_RELATED(), false, Const.GET, JsonObject())
    }

    private fun loadselectedAttrubute() {

        // An existing non-empty selection is kept as it is
        if(  product!!.selected_attributes!!.size!=0 && product!!.selected_attributes != null){
            return
        }
        // The product's selection is reset before rebuilding, so an early exit below still leaves
        // an empty, non-null list.
        product!!.selected_attributes=ArrayList()
        selected_attribute= ArrayList()

        // Default selections are built only when the first attribute is a variation attribute.
        // Otherwise the product keeps the empty list assigned above.
        if(((((product?: throw NullPointerException()).attributes)?: throw NullPointerException()).isNotEmpty())   &&  ( (product?: throw NullPointerException() ) .attributes)!![0].variation == true){

            product?.attributes?.filter {
                it.variation == true
            }?.forEach {

                val attribute_selection = Attribute()

                // The same Attribute object is appended once per default attribute, whether or not
                // the names match. Each entry gets the attribute's first option.
                product?.defaultAttribute?.forEach { defaultAttribute ->
                    if (it.name!!.lowercase(Locale.getDefault()) == defaultAttribute.name!!.lowercase(Locale.getDefault())){
                        attribute_selection.name = it.name
                        attribute_selection.option = it.options!![0]
                        attribute_selection.slug=it.slug
                        attribute_selection.options=it.options
                        selected_attribute.add(attribute_selection)

                    } else {
                        attribute_selection.name = it.name
                        attribute_selection.option = it.options!![0]
                        attribute_selection.slug=it.slug
                        attribute_selection.options=it.options

                        selected_attribute.add(attribute_selection)
                    }
                }


                // With no default attributes, each variation attribute is still added once, preset
                // to its first option. Slug and options are not copied in this case.
                if((product?: throw NullPointerException()).defaultAttribute==null || (product?: throw NullPointerException()).defaultAttribute!!.isEmpty()){
                    attribute_selection.name = it.name
                    attribute_selection.option = it.options!![0]
                    selected_attribute.add(attribute_selection)
                }
            }

            // The second pass covers all attributes, not only variation ones, and runs only when
            // defaultAttribute is non-null.
            product?.attributes!!.forEach {

                val attribute_selection = Attribute()
                if(product?.defaultAttribute!=null){
                    for (defaultAttribute: Attribute in (product?: throw NullPointerException()).defaultAttribute!!){
                        if (it.name!!.lowercase(Locale.getDefault()) == defaultAttribute.name!!.lowercase(Locale.getDefault())){
                            attribute_selection.name = it.name
                            attribute_selection.option = it.options!![0]
                            attribute_selection.slug=it.slug
                            attribute_selection.options=it.options
                            selected_attribute.add(attribute_selection)
                            // After the first matching default name, that attribute stops being
                            // checked, so a match adds it at most once in this pass.
                            break
                        }

                    }
                    // An empty default list still adds every attribute. The option is set only
                    // when the attribute has at least one option.
                    if ((product?: throw NullPointerException() ).defaultAttribute!!.isEmpty()){
                        attribute_selection.name = it.name
                        if((it.options?.isNotEmpty())==true){
                            attribute_selection.option = it.options!![0]
                        }
                        selected_attribute.add(attribute_selection)
                    }

                }



            }
            // This assignment happens only inside the variation branch, replacing the empty list
            // set earlier.
            product!!.selected_attributes = selected_attribute
        }

    }
}
