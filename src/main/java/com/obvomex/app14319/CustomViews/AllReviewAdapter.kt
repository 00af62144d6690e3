/*
 * Displays a product's reviews in a RecyclerView, with an optional loading row at the end. All
 * rows come from one review list, and its size is the item count. Callers add reviews through
 * addModel or addAllProducts. addLoadingFooter sets isLoadingAdded and appends a blank
 * ProductReviews; while that flag is set, getItemViewType reports the last position as LOADING.
 * removeLoadingFooter clears the flag and drops the last entry. onCreateViewHolder inflates a
 * layout for each view type, and onBindViewHolder fills review rows from the entry at the same
 * position.
 */
package com.obvomex.app14319.CustomViews

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.ModelClasses.Movie
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ProductReviews
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference

import java.text.NumberFormat

class AllReviewAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var title: String? = null

    /**
     * Set in init to format with exactly two fraction digits.
     */
    private val f = NumberFormat.getNumberInstance()
    /**
     * Holds the real reviews and, while the footer is shown, the blank placeholder as its last
     * element.
     */
    private val reviews_modelArrayList: ArrayList<ProductReviews> = ArrayList()

    /**
     * These values (0 and 1) match ITEM and LOADING in the companion object below.
     */
    interface VIEW_TYPES {
        companion object {
            val Product = 0
            var Progress = 1
                private set
        }
    }

    protected inner class LoadingVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var movies: MutableList<Movie>? = null
    fun isEmpty(): Boolean {
        return itemCount == 0
    }
    fun getMovies(): MutableList<Movie>? {
        return movies
    }
    fun setMovies(movies: MutableList<Movie>) {
        this.movies = movies
    }
    /**
     * getItemViewType only returns ITEM or LOADING, so one branch assigns viewHolder before the
     * non-null assertion.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ITEM) {
            viewHolder = getViewHolder(parent, inflater)
        } else if (viewType == LOADING) {
            val v2 = inflater.inflate(R.layout.item_progress, parent, false)
            viewHolder = LoadingVH(v2)
        }
        return viewHolder!!
    }
    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder {
        val v1 = inflater.inflate(R.layout.n_infulate_products_reviewlist, parent, false)
        return ProductVH(v1)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var rating: Float?
        val reviews_data = reviews_modelArrayList[position]
        val itemViewType = getItemViewType(position)
        if (itemViewType == ITEM) {
            val productVH = holder as ProductVH
            productVH.text_username.text = reviews_data.reviewer
            // Takes the first non-empty avatar URL, trying nineSix, then fourEight, then twoFour;
            // if all three are empty it stays "".
            var imagemodel = ""
            if (!reviews_data.reviewer_avatar_urls.nineSix.equals(""))
                imagemodel = reviews_data.reviewer_avatar_urls.nineSix
            else if (!reviews_data.reviewer_avatar_urls.fourEight.equals(""))
                imagemodel = reviews_data.reviewer_avatar_urls.fourEight
            else if (!reviews_data.reviewer_avatar_urls.twoFour.equals(""))
                imagemodel = reviews_data.reviewer_avatar_urls.twoFour
            // Turns the "T" between date and time into a space before Helper.ChangeDateToString
            // formats the value.
            val abc = reviews_data.date_created.replace("T", " ")
            productVH.text_userReviewDate.text = Helper.ChangeDateToString(abc)
            // Going through toString lets any numeric rating type become the Float that RatingBar
            // takes.
            rating = reviews_data.rating.toString().toFloat()
            productVH.userRating.rating = rating

            // The overload that takes a mode flag needs API 24 (N); older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                productVH._text_userReviewContent.text = Html.fromHtml(reviews_data.review, Html.FROM_HTML_MODE_LEGACY)
            } else {
                productVH._text_userReviewContent.text = Html.fromHtml(reviews_data.review)
            }
            // Only the setting with id woocommerce_enable_review_rating matters: "yes" shows the
            // rating bar and any other value hides it. If the setting is absent, the bar keeps
            // whatever visibility the layout or an earlier binding of this recycled view gave it.
            for (i in SharedPreference.getInstance().wooCommerceSettingsList) {
                if (i.id == "woocommerce_enable_review_rating") {
                    val value = i.value!!
                    if (value.equals("yes")) {
                        productVH.userRating.visibility = View.VISIBLE
                    } else {
                        productVH.userRating.visibility = View.GONE
                    }
                }
            }

            // verified must be non-null here; the badge text is set only when it is shown.
            if (reviews_data.verified!!) {
                productVH.ll_verified.visibility = View.VISIBLE
                productVH.text_verified.text = context.getString(R.string.verified)
            } else {
                productVH.ll_verified.visibility = View.GONE
            }
        } else if (itemViewType == LOADING) {
            Log.e("Loading", "")
        }
    }

    override fun getItemCount(): Int {
        return reviews_modelArrayList.size
    }

    /**
     * With the footer added, the last index is LOADING. For example, 5 reviews plus the
     * placeholder give 6 entries, so position 5 is LOADING and positions 0–4 are ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == reviews_modelArrayList.size - 1 && isLoadingAdded) LOADING else ITEM
    }
    private var isLoadingAdded = false
    /**
     * Notifies only the new last index, so rows already shown are not rebound.
     */
    fun addModel(model: ProductReviews) {
        reviews_modelArrayList.add(model)
        notifyItemInserted(reviews_modelArrayList.size - 1)
    }

    /**
     * Adds reviews one at a time, sending a separate insert notification for each.
     */
    fun addAllProducts(reviews_modelArrayList: ArrayList<ProductReviews>) {
        title = title
        for (model in reviews_modelArrayList) {
            addModel(model)
        }
    }

    /**
     * Works on the movies list, which setMovies must have set first; a movie not in the list
     * changes nothing.
     */
    fun remove(city: Movie) {
        var position = movies!!.indexOf(city)
        if (position > -1) {
            movies!!.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * indexOf matches by equals; an entry that isn't found leaves the list unchanged.
     */
    fun remove(reviewsData: ProductReviews) {
        val position = reviews_modelArrayList.indexOf(reviewsData)
        if (position > -1) {
            reviews_modelArrayList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Resets the footer flag too, so the next last row is again treated as a review.
     */
    fun removeAll() {
        isLoadingAdded = false
        reviews_modelArrayList.clear()
        notifyDataSetChanged()
    }

    /**
     * Sets the flag and adds a placeholder entry, which then becomes the last row.
     */
    fun addLoadingFooter() {
        isLoadingAdded = true
        addModel(ProductReviews())
    }

    /**
     * Clears the flag, then removes whatever entry is last and notifies that single removal.
     */
    fun removeLoadingFooter() {
        isLoadingAdded = false
        val position = reviews_modelArrayList.size - 1
        val item = getReviewData(position)
        if (item != null) {
            reviews_modelArrayList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Indexes the list directly, so a position outside 0 until size throws.
     */
    fun getReviewData(position: Int): ProductReviews? {
        return reviews_modelArrayList[position]
    }

    /**
     * Looks up each child view once per inflated row, so each binding just sets values.
     */
    protected inner class ProductVH internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal lateinit var model: Product
        internal var text_username: TextView = itemView.findViewById(R.id.text_username)
        internal var text_userReviewDate: TextView = itemView.findViewById(R.id.text_userReviewDate)
        internal var _text_userReviewContent: TextView = itemView.findViewById(R.id.text_userReviewContent)
        internal var userRating: RatingBar = itemView.findViewById(R.id.userRating)
        internal var ll_verified: LinearLayout = itemView.findViewById(R.id.ll_verified)
        internal var text_verified: TextView = itemView.findViewById(R.id.text_verified)

        fun setImageListener(model: Product) {
            this.model = model
        }

        override fun onClick(view: View) {
            val id = view.id
        }
    }

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    /**
     * getItemViewType and onCreateViewHolder compare against these type codes.
     */
    companion object {
        private val ITEM = 0
        private var LOADING = 1
    }
}
