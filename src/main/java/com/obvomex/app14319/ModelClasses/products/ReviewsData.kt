/*
 * Holds a product's review summary read from JSON: counts for each star level, the review list and
 * totals. The average rating has no field of its own; it is read and written through
 * total_star_ratings.
 */
package com.obvomex.app14319.ModelClasses.products

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class ReviewsData : Serializable {

    @SerializedName("one_star_ratings")
    @Expose
    var rating1: Int? = null

    @SerializedName("reviews")
    @Expose
    var reviews: ArrayList<Reviews>? = null

    @SerializedName("five_star_ratings")
    @Expose
    var rating5: Int? = null

    @SerializedName("total_reviews")
    @Expose
    var total_reviews: String? = null

    @SerializedName("two_star_ratings")
    @Expose
    var rating2: Int? = null

    @SerializedName("total_star_ratings")
    @Expose
    var total_star_ratings: Int? = null

    /**
     * Converts through the string form, so 4 gives 4.0f. total_star_ratings must be set first,
     * since null turns into "null", which does not parse.
     */
    val average_rating: Float
        get() = total_star_ratings.toString().toFloat()

    /**
     * Writes the same field that average_rating reads, so both names share one value.
     */
    fun setAverage_rating(average_rating: Int) {
        this.total_star_ratings = average_rating
    }

    @SerializedName("three_star_ratings")
    @Expose
    var rating3: Int? = null

    @SerializedName("four_star_ratings")
    @Expose
    var rating4: Int? = null

    override fun toString(): String {
        return "ClassPojo [reviews = $reviews, rating5 = $rating5, total_reviews = $total_reviews, rating1 = $rating1, rating2 = $rating2, average_rating = $total_star_ratings, rating3 = $rating3, rating4 = $rating4]"
    }
}
