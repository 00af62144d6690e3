package com.obvomex.app14319.Home.activity

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.google.gson.JsonObject
import java.text.NumberFormat
import java.util.ArrayList

class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {

    private var product: Product? = null
    private var api: API? = null
    lateinit var nc:NetworkCall
    private var isreviewsenable: Boolean = false
    lateinit var totalRating: AppTextViewRegular
    private var fiveStarProgressBar: ProgressBar? = null
    private var fourStarProgressBar: ProgressBar? = null
    private var threeStarProgressBar: ProgressBar? = null
    private var twoStarProgressBar: ProgressBar? = null
    private var oneStarProgressBar: ProgressBar? = null
    private var fiveStarReviewCount: AppTextViewRegular? = null
    private var fourStarReviewCount: AppTextViewRegular? = null
    private var threeStarReviewCount: AppTextViewRegular? = null
    private var twoStarReviewCount: AppTextViewRegular? = null
    private var oneStarReviewCount: AppTextViewRegular? = null
    private var averageRatingLay: RelativeLayout? = null
    private var totalReview_: Int = 0
    private var reviewRatingLay: CardView? = null
    private var totalReview: AppTextViewRegular? = null
    private var productReviewAPi = ""
    private val numberFormat = NumberFormat.getNumberInstance()


    private fun loadRating(productRating: ReviewsData?) {
        slideToRight(reviewRatingLay!!)
        // Background of the average rating badge by rating band
        when (product?.averageRating!!.toDouble()) {
            in 4.0..5.0 -> {
                averageRatingLay!!.setBackgroundResource(R.drawable.star_5)
            }
            in 3.0..4.0 -> {
                averageRatingLay!!.setBackgroundResource(R.drawable.star_4)
            }
            in 2.0..3.0 -> {
                averageRatingLay!!.setBackgroundResource(R.drawable.star_3)
            }
            in 1.0..2.0 -> {
                averageRatingLay!!.setBackgroundResource(R.drawable.star_2)
            }
            else -> {
                // Only a value of exactly 1 gets star_1; ratings below 1 or above 5 leave the
                // badge background unchanged.
                if (product?.averageRating?.toFloat() != null && product?.averageRating?.toFloat()!! >= 0) {
                    if (product?.averageRating?.toFloat() == 1f) {
                        averageRatingLay!!.setBackgroundResource(R.drawable.star_1)
                    }
                }
            }
        }

        // The average rating is shown through the default-locale number format, so the decimal
        // separator follows the device locale.
        var Rating_Count = product?.averageRating?.toDouble()

        totalRating.text = numberFormat.format(Rating_Count)

        // The review count line is filled only when reviews are enabled and falls back to 0 when
        // the product has no rating count.
        if (isreviewsenable) {
            totalReview!!.text ="${product!!.ratingCount ?: 0} reviews"
        }


        fiveStarReviewCount!!.text = productRating?.rating5.toString()
        fourStarReviewCount!!.text = productRating?.rating4.toString()
        threeStarReviewCount!!.text = productRating?.rating3.toString()
        twoStarReviewCount!!.text = productRating?.rating2.toString()
        oneStarReviewCount!!.text = productRating?.rating1.toString()

        val highReview = ArrayList<Int>()
        // Each star count is force-unwrapped, so a missing reviews object or any missing bucket
        // throws here even though the text fields above tolerated null.
        highReview.add(productRating?.rating5!!)
        highReview.add(productRating.rating4!!)
        highReview.add(productRating.rating3!!)
        highReview.add(productRating.rating2!!)
        highReview.add(productRating.rating1!!)

        // Sorting the five star counts in descending order puts the largest bucket first; it is
        // not a sum of reviews.
        java.util.Collections.sort(highReview, java.util.Collections.reverseOrder())

        // This holds the largest single star bucket, e.g. counts 3,0,7,1,2 give 7, so zero here
        // means every bucket is zero.
        totalReview_ = highReview[0]

        // The card is hidden only when all five star buckets are zero, after it has already been
        // slid in above.
        if (totalReview_ == 0) {
            reviewRatingLay!!.visibility = View.GONE
        }


        // The count is read back from the text just set above, so the toString of each rating must
        // stay a plain integer for toInt to parse.
        fiveStarProgressBar!!.progress = calculateRating(fiveStarReviewCount!!.text.toString().toInt())
        fiveStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.star_5)
            )
        fourStarProgressBar!!.progress = calculateRating(fourStarReviewCount!!.text.toString().toInt())
        fourStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.star_4)
            )
        threeStarProgressBar!!.progress =
            calculateRating(threeStarReviewCount!!.text.toString().toInt())
        threeStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.star_3)
            )
        twoStarProgressBar!!.progress = calculateRating(twoStarReviewCount!!.text.toString().toInt())
        twoStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.star_2)
            )
        oneStarProgressBar!!.progress = calculateRating(oneStarReviewCount!!.text.toString().toInt())
        oneStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.star_1)
            )
    }


    //API CALL FOR PRODUCTS DETAILS FREQUENTLY BOUGHT
    private fun getAPI_PRODUCT_DETAILS_FREQUENT() {
        nc.NetworkAPICall(api!!.API_PRODUCT_DETAILS_FREQUENT, false, Const.POST, JsonObject())
    }

    //API CALL FOR PRODUCTS DETAILS REVIEWS
    private fun getAPI_PRODUCT_DETAILS_REVIEWS() {
        // The review request asks for four reviews of this product; a null product id is sent as
        // the text null.
        productReviewAPi = "${api!!.API_PRODUCT_DETAILS_REVIEWS}?per_page=4&product_id=${product?.id}"
        nc.NetworkAPICall(productReviewAPi, false, Const.GET, JsonObject())
    }

    //API CALL FOR PRODUCTS DETAILS RELATED
    private fun getAPI_PRODUCT_DETAILS_RELATED() {
        nc.NetworkAPICall(api!!.API_PRODUCT_DETAILS_RELATED, false, Const.GET, JsonObject())
    }


}
