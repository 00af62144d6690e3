/*
 * Binds a list of product reviews to list rows, one inflated layout per review. getView builds
 * each row from scratch and fills in the reviewer name, avatar, formatted date, star rating and
 * HTML review text. It hides the divider on the final row. The view fields are shared by every row
 * and reassigned on each getView call, so they only hold the most recently built row's views.
 */
package com.obvomex.app14319.CustomViews

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.obvomex.app14319.ModelClasses.products.ProductReviews
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.MyAdapter_myOrder
import com.bumptech.glide.Glide

import java.text.NumberFormat

class ReviewListViewAdapter(context: Context, resource: Int, reviewData: ArrayList<ProductReviews>) :
    ArrayAdapter<ProductReviews>(context, resource, reviewData) {
    internal var context: Context
    internal var resource: Int = 0
    internal var reviewData = ArrayList<ProductReviews>()
    var pos: Int = 0
    internal lateinit var userName: AppTextViewMedium
    internal lateinit var userReviewDate: AppTextViewRegular
    internal lateinit var userProfilePic: ImageView
    internal lateinit var userRating: RatingBar
    internal lateinit var userReviewContent: AppTextViewRegular
    internal lateinit var line: TextView
    private val f = NumberFormat.getNumberInstance()
    internal var recyclerAdapter: MyAdapter_myOrder? = null

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        this.context = context
        this.resource = resource
        this.reviewData = reviewData
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        // A new row is inflated on every call and convertView is ignored, so no state from an
        // earlier row can carry over into this one.
        val view = inflater.inflate(resource, null, false)

        val storeData: ProductReviews = reviewData.get(position)
        userName = view.findViewById(R.id.userName)
        userReviewDate = view.findViewById(R.id.userReviewDate)
        userProfilePic = view.findViewById(R.id.userProfilePic)
        userRating = view.findViewById(R.id.userRating)
        userReviewContent = view.findViewById(R.id.userReviewContent)
        line = view.findViewById(R.id.line)

        userName.text = storeData.reviewer
        // Use the largest avatar size that is available
        var imageUrl: String = ""
        // Takes the first non-empty URL in the order nineSix, fourEight, twoFour; the placeholder
        // drawable shows while loading and if the load fails.
        if (storeData.reviewer_avatar_urls.nineSix != "") {
            imageUrl = storeData.reviewer_avatar_urls.nineSix
        } else if (storeData.reviewer_avatar_urls.fourEight != "") {
            imageUrl = storeData.reviewer_avatar_urls.fourEight
        } else if (storeData.reviewer_avatar_urls.twoFour != "") {
            imageUrl = storeData.reviewer_avatar_urls.twoFour
        }
        Glide.with(context).load(imageUrl)
            .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(userProfilePic)

        // The T separator in the timestamp is replaced by a space before Helper formats it.
        userReviewDate.text = Helper.ChangeDateToString(storeData.date_created.replace("T"," "))
        // Goes through the string form, so a rating of 4 becomes "4" and then 4.0f; a non-numeric
        // string would throw NumberFormatException.
        userRating.rating = storeData.rating.toString().toFloat()
        userReviewContent.text = Html.fromHtml(storeData.review, Html.FROM_HTML_MODE_LEGACY)

        // Only the last row drops its divider; because each row is freshly inflated, the other
        // rows keep the layout's default visibility.
        if (position == reviewData.size - 1)
            line.visibility = View.GONE

        return view
    }
}
