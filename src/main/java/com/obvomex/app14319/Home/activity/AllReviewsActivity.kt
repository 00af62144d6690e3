/*
 * Shows the reviews of one product: a summary card with the average rating, total count and five
 * per-star bars, and below it a paginated list of reviews fetched over the network. onCreate binds
 * the views, applies the store theme colors, reads the launching Intent's bundle (product id, star
 * counts, average) and then fills the star bars, so the bundle must be read before
 * loadRatingSection runs. Review pages go from loadAllReviews through NetworkCall, which asks
 * getAPIB for the Ion request and hands the JSON array back to SuccessCallBack. That method parses
 * the array and either builds the adapter or appends to it, and a scroll listener asks for more
 * pages while the last response filled a whole page.
 */
package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AllReviewAdapter
import com.obvomex.app14319.CustomViews.CustomSpanSize
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.ModelClasses.products.ProductReviews
import com.obvomex.app14319.ModelClasses.products.ReviewsData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.newactivity.Activity_WriteAReview
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.text.NumberFormat
import java.util.Collections
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own NetworkCall callback, so every request it starts comes back through getAPIB,
 * SuccessCallBack or ErrorCallBack, matched by the request URL string.
 */
class AllReviewsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    /**
     * Holds the stored language code; onResume splits it at the hyphen into first_ and second_.
     */
    var lan: String? = null
    var first_: String? = null
    var second_: String? = null
    internal lateinit var nc: NetworkCall
    internal var allReviewlArrayList: ArrayList<ReviewsData>? = null
    internal lateinit var allReviewAdapter: AllReviewAdapter
    internal lateinit var reviews_modelArrayList: ArrayList<ProductReviews>
    internal lateinit var reviewsData: ProductReviews
    /**
     * Number of reviews in the last parsed response; the footer and the scroll listener compare it
     * with PER_PAGE to decide whether another page may exist.
     */
    internal var retrievedReviews = 0
    /**
     * Stops lastPage from running its work more than once once the end of the list is reached.
     */
    internal var isLastPageHandled = false

    private var averageRating: String? = ""
    /**
     * Divisor for calculateRating, set in loadRatingSection to the largest single star count.
     */
    private var totalReview_ = 0

    private var totalReviews: String? = ""
    /**
     * Set to exactly one fraction digit in initView.
     */
    private val f = NumberFormat.getNumberInstance()

    private val numberFormat = NumberFormat.getNumberInstance()

    private var productRating: ReviewsData? = null

    private var baseStyle: BaseStyle? = null

    var reviewallListView: RecyclerView? = null
    private var ctx: Context? = null
    private var isLoading = false
    private var isLastPage = false
    /**
     * Page size sent as the per_page query in getAPIB and compared with retrievedReviews to decide
     * whether more pages may exist.
     */
    internal var PER_PAGE = 20
    /**
     * One-based page number sent with each request; SuccessCallBack uses 1 to pick the first-page
     * path and increments it after each successful parse.
     */
    internal var PAGE = 1
    internal lateinit var gridLayoutManager: GridLayoutManager
    private var currentPage = PAGE_START

    private var request = ""
    private var requestUrl = ""

    internal lateinit var toolbar: Toolbar


    // calculate review ratings

    var text_totalreview: TextView? = null
    var text_ratingvalue: TextView? = null
    var ratingrectionbars: RatingBar? = null
    var rv_bottom: CardView? = null

    //   calculate review ratings

    var fiveStarProgressBar: ProgressBar? = null
    var fourStarProgressBar: ProgressBar? = null
    var threeStarProgressBar: ProgressBar? = null
    var twoStarProgressBar: ProgressBar? = null
    var oneStarProgressBar: ProgressBar? = null

    var fiveStarReviewCount: TextView? = null
    var fourStarReviewCount: TextView? = null
    var threeStarReviewCount: TextView? = null
    var twoStarReviewCount: TextView? = null
    var oneStarReviewCount: TextView? = null

    var text_toolbar: TextView? = null
    var totalreview: TextView? = null
    var excellent: TextView? = null
    var good: TextView? = null
    var average: TextView? = null
    var below_average: TextView? = null
    var poor: TextView? = null
    var writeareview: TextView? = null

    private var api: API? = null
    private var productReviewAPi = ""
    var productId: String? = ""

    var iv_cart: ImageView? = null
    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null
    var ll_writeReview: LinearLayout? = null
    var card_toolbar: CardView? = null

    /**
     * setUiColor ends by calling getArguments, which fills productRating, so loadRatingSection has
     * to come last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.n_all_reviews_activity)

        initView()
        setUiColor()
        loadRatingSection()
    }

    private fun setUiColor() {
        // Theme colors are applied only when the selected store has a theme; otherwise the
        // layout's own colors stay.
        if (SharedPreference.getInstance().selectedStore?.theme != null) {
            baseStyle =
                ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                    ?: BaseStyle()

            if (baseStyle != null) {

                card_toolbar!!.setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_primary_color
                        )
                    )
                )
                text_toolbar!!.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_secondary_color
                        )
                    )
                )

                val window: Window = this.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // Clearing the translucent flag and setting the draw flag lets the status bar take
                // the header primary color.
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))

                iv_back!!.drawable.setTint(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_secondary_color
                        )
                    )
                )
            }

        }

        // Runs whether or not a theme was found, because it also loads the bundle data the rest of
        // onCreate needs.
        getArguments()

    }

    /**
     * Reads the Intent bundle stored under Constants.EXTRAS and starts the first review request;
     * with no bundle nothing is loaded and productRating stays null.
     */
    private fun getArguments() {

        var bundle = intent.getBundleExtra(Constants.EXTRAS)

        if (bundle != null) {
            productId = bundle.getString(Constants.PRODUCT_ID)
            productRating = bundle.getSerializable(Constants.PRODUCT_RATING) as ReviewsData?

            loadAllReviews()
            averageRating = bundle.getString(Constants.AVERAGE_RATING)


            totalReviews = bundle.getString(Constants.totalReviews)

            text_totalreview!!.text = totalReviews.toString()

            // This text is replaced inside the try below whenever parsing succeeds.
            text_ratingvalue!!.text = "" + numberFormat.format(averageRating!!.toDouble()) + ".0"

            try {
                val ratingvalue: String = numberFormat.format(averageRating!!.toDouble())
                val newval1 = ratingvalue.replace(",", ".").toDouble().toString()
                text_ratingvalue!!.text = newval1
                ratingrectionbars!!.rating = averageRating!!.toFloat()
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Fills the five per-star counts from productRating and scales each bar against the highest
     * count, so the most common star level always shows a full bar.
     */
    private fun loadRatingSection() {
        text_totalreview!!.text = totalReviews

        fiveStarReviewCount!!.text = productRating!!.rating5.toString()
        fourStarReviewCount!!.text = productRating!!.rating4.toString()
        threeStarReviewCount!!.text = productRating!!.rating3.toString()
        twoStarReviewCount!!.text = productRating!!.rating2.toString()
        oneStarReviewCount!!.text = productRating!!.rating1.toString()

        val currentRatesList = ArrayList<Int>()
        currentRatesList.add(productRating!!.rating5!!)
        currentRatesList.add(productRating!!.rating4!!)
        currentRatesList.add(productRating!!.rating3!!)
        currentRatesList.add(productRating!!.rating2!!)
        currentRatesList.add(productRating!!.rating1!!)

        // Sorting in descending order puts the largest star count at index 0.
        Collections.sort(currentRatesList, Collections.reverseOrder())

        totalReview_ = currentRatesList[0]

        // This keeps the largest count from the sort above, so each bar below is scaled against
        // the highest star count. For example, five = 10 and four = 4 gives bars of 100 and
        // 40.
        totalReview_ = maxOf(totalReview_, fiveStarReviewCount!!.text.toString().toInt())
        fiveStarProgressBar!!.progress = calculateRating(fiveStarReviewCount!!.text.toString().toInt())
        fiveStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_5))
        fourStarProgressBar!!.progress = calculateRating(fourStarReviewCount!!.text.toString().toInt())
        fourStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_4))
        threeStarProgressBar!!.progress = calculateRating(threeStarReviewCount!!.text.toString().toInt())
        threeStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_3))
        twoStarProgressBar!!.progress = calculateRating(twoStarReviewCount!!.text.toString().toInt())
        twoStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_2))
        oneStarProgressBar!!.progress = calculateRating(oneStarReviewCount!!.text.toString().toInt())
        oneStarProgressBar!!.progressTintList =
            ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.star_1))
    }

    /**
     * Gives a 0 to 100 bar value as number divided by totalReview_, times 100, truncated: 3 of a
     * top count 7 is 42.857, shown as 42. If every count is zero, 0.0 divided by 0.0 is NaN, which
     * toInt turns into 0.
     */
    private fun calculateRating(number: Int): Int {
        val base = 100
        val ratingCalculated = number.toDouble() / totalReview_.toDouble() * base

        return ratingCalculated.toInt()
    }

    /**
     * Plays the slide-down exit animation after the normal back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_downn)
    }

    /**
     * Sets the shared morereview flag and stores the request URL before the call, because getAPIB
     * and SuccessCallBack recognize this request only by equality with productReviewAPi.
     */
    private fun loadAllReviews() {
        morereview = true
        productReviewAPi =
            api!!.getAPI_PRODUCT_DETAILS_REVIEWS() + "?per_page=4&product_id=" + productId
//        call api
        nc.NetworkAPICall(productReviewAPi, false, Const.GET, JsonObject())
    }


    /**
     * Binds the views, sets their texts, wires the click handlers, creates the NetworkCall and
     * decides from the store's WooCommerce settings whether the rating card and the write-review
     * entry show. applyLanguage calls it again after a locale change so the strings reload.
     */
    private fun initView() {
        text_toolbar = findViewById(R.id.text_toolbar)
        text_toolbar!!.text = getResources().getString(R.string.reviews)
        text_totalreview = findViewById(R.id.text_totalreview)
        totalreview = findViewById(R.id.totalreview)
        totalreview!!.text = getString(R.string._reviews)

        text_ratingvalue = findViewById(R.id.text_ratingvalue)

        ratingrectionbars = findViewById(R.id.ratingrectionbars)
        rv_bottom = findViewById(R.id.rv_bottom)
        reviewallListView = findViewById(R.id.reviewallListView)
        card_toolbar = findViewById(R.id.card_toolbar)
        iv_cart = findViewById(R.id.iv_cart)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        ll_writeReview = findViewById(R.id.ll_writeReview)
        fiveStarReviewCount = findViewById(R.id.fiveStarReviewCount)
        fourStarReviewCount = findViewById(R.id.fourStarReviewCount)
        threeStarReviewCount = findViewById(R.id.threeStarReviewCount)
        twoStarReviewCount = findViewById(R.id.twoStarReviewCount)
        oneStarReviewCount = findViewById(R.id.oneStarReviewCount)
        fiveStarProgressBar = findViewById(R.id.fiveStarProgressBar)
        fourStarProgressBar = findViewById(R.id.fourStarProgressBar)
        threeStarProgressBar = findViewById(R.id.threeStarProgressBar)
        twoStarProgressBar = findViewById(R.id.twoStarProgressBar)
        oneStarProgressBar = findViewById(R.id.oneStarProgressBar)
        excellent = findViewById(R.id.excellent)
        good = findViewById(R.id.good)
        average = findViewById(R.id.average)
        below_average = findViewById(R.id.below_average)
        poor = findViewById(R.id.poor)
        writeareview = findViewById(R.id.writeareview)
        excellent!!.text = getString(R.string.excellent)
        good!!.text = getString(R.string.good)
        average!!.text = getString(R.string.average)
        below_average!!.text = getString(R.string.below_average)
        poor!!.text = getString(R.string.poor)
        writeareview!!.text = getString(R.string.writeareview)

        // Opens the review form with the product id in a bundle under the literal keys "extra" and
        // "product_id".
        ll_writeReview!!.setOnClickListener {
            val intent = Intent(this@AllReviewsActivity, Activity_WriteAReview::class.java)
            overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
            val bundle = Bundle()
            bundle.putString("product_id", productId.toString())
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }

        iv_cart!!.visibility = View.GONE

        iv_back!!.setOnClickListener {
            onBackPressed()
        }

        ll_back!!.setOnClickListener {
            onBackPressed()
        }

        ctx = this
        api = API.getInstance()
        nc = NetworkCall(this, ctx!!)

        f.minimumFractionDigits = 1
        f.maximumFractionDigits = 1

        // Reviews disabled ("no") hide the rating card and the write-review link; otherwise the
        // verification-required setting decides, with "yes" hiding both and any other value
        // showing them. If neither setting is present the layout visibility stays.
        val wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()
        for (settings in wooCommerceSettingsList) {
            if (settings.id.equals("woocommerce_enable_reviews")) {
                if (settings.value!!.equals("no")) {
                    rv_bottom!!.visibility = View.GONE
                    ll_writeReview!!.visibility = View.GONE
                } else {
                    for (settings1 in wooCommerceSettingsList) {
                        if (settings1.id.equals("woocommerce_review_rating_verification_required")) {
                            if (settings1.value!!.equals("yes")) {
                                rv_bottom!!.visibility = View.GONE
                                ll_writeReview!!.visibility = View.GONE
                            } else {
                                ll_writeReview!!.visibility = View.VISIBLE
                                rv_bottom!!.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds the Ion request only for the review URL, adding per_page, page and product_id queries
     * and a 45000 ms timeout; any other URL gets null.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject,
    ): Builders.Any.B? {
        if (apitype == productReviewAPi) {
            requestUrl = apitype

            val mProductReview = Ion.with(this)
                .load(Const.GET, productReviewAPi)
                .addQuery("per_page", PER_PAGE.toString())
                .addQuery("page", PAGE.toString())
                .addQuery("product_id", productId)

            mProductReview.setTimeout(45000)
            return mProductReview

        } else
            return null
    }

    /**
     * Handles only the review URL: each array element is parsed with Gson into ProductReviews,
     * then the page is shown and PAGE advances.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject,
    ) {
        if (apitype == productReviewAPi) {

            val fields = Helper.getGson(Product::class.java)

            val temp = jsonArray.length()
            // Recorded before parsing, so it counts the raw array elements.
            retrievedReviews = temp

            reviews_modelArrayList = ArrayList<ProductReviews>()

            for (i in 0 until jsonArray.length()) {
                try {
                    reviewsData =
                        fields.fromJson(jsonArray.get(i).toString(), ProductReviews::class.java)
                    reviews_modelArrayList.add(reviewsData)

                } catch (e: JsonParseException) {
                    e.printStackTrace()

                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message.toString() + "---->" + e.cause)
                    Crashlytics.logException(e)
                    startErrorActivity()
                    return
                }
            }

            // The first page creates the adapter and hides the main spinner; later pages append to
            // the existing adapter.
            if (PAGE == 1) {
                loadFirstPage()
            } else {
                loadNextPage()
            }
            PAGE += 1

        }
    }

    /**
     * Removes the loading footer, clears isLoading so scrolling can request again, appends the new
     * reviews and adds a new footer only for a full page: 20 of 20 adds one, 13 does not.
     */
    private fun loadNextPage() {
        allReviewAdapter.removeLoadingFooter()
        isLoading = false
        allReviewAdapter.addAllProducts(reviews_modelArrayList)
        if (retrievedReviews == PER_PAGE) {
            allReviewAdapter.addLoadingFooter()
        }
    }

    /**
     * Hides the full-screen spinner and builds the adapter on the first response, so
     * allReviewAdapter exists before loadNextPage ever uses it.
     */
    private fun loadFirstPage() {
        val mMainProgress = findViewById<ProgressBar>(R.id.main_progress)!!
        mMainProgress.visibility = View.GONE
        setRecyclerAdapter()
        allReviewAdapter.addAllProducts(reviews_modelArrayList)
        if (retrievedReviews == PER_PAGE) {
            allReviewAdapter.addLoadingFooter()
        }
    }

    /**
     * Uses a one-column GridLayoutManager with CustomSpanSize; since GridLayoutManager extends
     * LinearLayoutManager, the cast for the scroll listener holds.
     */
    private fun setRecyclerAdapter() {
        allReviewAdapter = AllReviewAdapter(ctx!!)
        gridLayoutManager = GridLayoutManager(ctx, 1)
        val customSpanSize = CustomSpanSize()
        gridLayoutManager.spanSizeLookup = customSpanSize
        reviewallListView!!.layoutManager = gridLayoutManager
        reviewallListView!!.itemAnimator = DefaultItemAnimator()
        reviewallListView!!.adapter = allReviewAdapter
        val manager = gridLayoutManager as LinearLayoutManager
        reviewallListView!!.addOnScrollListener(object : PaginationScrollListener(manager) {

            private var isLoading_ = false

            override fun isLastPage(): Boolean {
                return isLastPage
            }


            fun setLoading_(isLoading_: Boolean) {
                this.isLoading_ = isLoading_
            }

            // Reports the activity's isLoading flag, which loadMoreItems sets and loadNextPage and
            // ErrorCallBack clear, so only one page request is in flight at a time.
            override fun isLoading_(): Boolean {
                return isLoading
            }

            override fun loadMoreItems() {
                isLoading = true
                //Increment page index to load the next page.
                currentPage += 1
                // morereview is set by loadAllReviews and lives in the companion object, so it is
                // shared by every instance of this screen.
                if (morereview == true) {
                    productReviewAPi =
                        api!!.getAPI_PRODUCT_DETAILS_REVIEWS() + "?per_page=4&product_id=" + productId
                    nc.NetworkAPICall(productReviewAPi, false, Const.POST, JsonObject())
                }
            }
        })
    }

    /**
     * The language code is expected as "xx-YY"; with no hyphen, reading temp[1] throws and the
     * catch falls back to the whole stored code.
     */
    override fun onResume() {
        super.onResume()

        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)

            val temp = lan!!.split("-")

            first_ = temp[0]
            second_ = temp[1]
        } catch (e: Exception) {
            first_ = lan
        }


        applyLanguage(this, first_!!)
    }

    /**
     * Sets the chosen locale as the default and on the resources configuration, then rebinds the
     * views so their strings come from the new locale.
     */
    private fun applyLanguage(activity: Activity, language: String) {

        val displayMetrics: DisplayMetrics
        val locale = Locale(language)
        val res = resources

        displayMetrics = res.displayMetrics
        Locale.setDefault(locale)
        val config = res.configuration
        config.setLocale(locale)
        res.updateConfiguration(config, displayMetrics)
        initView()
    }


    /**
     * Opens the error screen and finishes this one so the back button does not return to a
     * half-loaded list.
     */
    private fun startErrorActivity() {
        val error_intent = Intent(this, ErrorActivity::class.java)
        startActivity(error_intent)
        finish()
    }

    /**
     * Clears isLoading so a later scroll can retry, hides the spinner and shows the error text as
     * a toast.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        if (apitype == api!!.getAPI_ALL_REVIEWS()) {
            val mMainProgress = findViewById<ProgressBar>(R.id.main_progress)!!
            mMainProgress.visibility = View.GONE
            // An empty list is hidden entirely rather than shown blank.
            val adapter = reviewallListView!!.adapter!!
            if (adapter.itemCount <= 0) {
                reviewallListView!!.visibility = View.GONE
            }
        }

        isLoading = false
        val mMainProgress = findViewById< ProgressBar >(R.id.main_progress)!!
        mMainProgress.visibility = View.GONE
        Toast.makeText(ctx, jsonstring, Toast.LENGTH_SHORT).show()

    }

    /**
     * Posting to the RecyclerView defers the work until after the current scroll callback, and
     * isLastPageHandled makes it run once.
     */
    private fun lastPage() {
        //         set isLastPageHandled to true
        reviewallListView!!.post(Runnable {
            if (!isLastPageHandled) {
                Log.e("AdapterItems", reviewallListView!!.adapter!!.itemCount.toString() + "")
                val mMainProgress = findViewById<ProgressBar>(R.id.main_progress)!!
                mMainProgress.visibility = View.GONE
                isLastPageHandled = true
            }
        })
    }


    /**
     * Fires when the last child reaches the end of the data, e.g. 5 visible children from position
     * 15 of 20 items gives 20 >= 20. A full last page (retrievedReviews == PER_PAGE) loads more; a
     * shorter one runs lastPage.
     */
    abstract inner class PaginationScrollListener     //Init a scroll listener
    (internal var layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            if (!isLoading_() && retrievedReviews == PER_PAGE) {
                // firstVisibleItemPosition is -1 when nothing is laid out, so the check skips that
                // case.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                    loadMoreItems()
                }
            } else if (!isLoading_() && retrievedReviews < PER_PAGE) {
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                    lastPage()
                }
            }
        }

        /**
         * Should return whether the last page has been reached.
         *
         * @return boolean
         */
        abstract fun isLastPage(): Boolean

        /**
         * Should return if there is already a request in progress.
         *
         * @return boolean
         */
        abstract fun isLoading_(): Boolean

        /**
         * Callback method to be invoked when the list should be loaded with more items.
         */
        protected abstract fun loadMoreItems()
    }

    /**
     * PAGE_START is the starting value of currentPage; morereview is shared across instances of
     * the activity.
     */
    companion object {

        private val PAGE_START = 0
        var morereview = false

    }

}
