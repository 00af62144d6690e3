/*
 * Shows a paged list of orders from the orders API, sends a cancel request for a tapped order, and
 * colors the toolbar, button and status bar from the selected store's theme. onCreate binds views,
 * creates the NetworkCall and requests page 1. getAPIB builds the Ion request for each API type
 * passed to NetworkCall, and SuccessCallBack or ErrorCallBack handle the result. SuccessCallBack
 * adds parsed orders to ordersArrayList, rebuilds the adapter and advances PAGE. A scroll listener
 * asks for the next page when the end of the list is reached after a full page of PER_PAGE orders.
 * The fields PAGE, isLoading and retrievedOrders coordinate these steps, and order_id and pos
 * carry a cancel request's target from onItemClick to the request builder and the response
 * handler.
 */
package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.Orders.Data
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.MyAdapter_myOrder
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements MyNetworkCallBack so network results come back here, and the adapter's
 * ItemClickListener so row taps reach onItemClick.
 */
class MyOrdersActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, MyAdapter_myOrder.ItemClickListener {
    private var baseStyle: BaseStyle? = null
    var card_toolbar: CardView? = null
    var text_toolbar: TextView? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var ll_back: LinearLayout? = null
    var btn_addtoCart: Button? = null
    /**
     * The order matters: initViews must create nc and api before getMyOrders uses them, and
     * setRecyclerAdapter must set the lateinit layoutmanager before SuccessCallBack reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_orders)
        initViews()
        getMyOrders()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()
        setRecyclerAdapter()
    }
    /**
     * Reads the stored store's theme and uses an empty StoreData or Theme when none is stored. If
     * the theme has no base_style, no colors are applied and the layout defaults stay.
     */
    private fun setUiColor() {

        var storedata = SharedPreference.getInstance().selectedStore

        if (storedata == null) {
            storedata = StoreData()
        }

        var theme = storedata.theme
        if (theme == null) {
            theme = Theme()
        }

        val baseStyle = theme.base_style
        this.baseStyle = baseStyle
        if (baseStyle != null) {

            val drawable = resources.getDrawable(R.mipmap.back)
            // This is the color for header text and icons. A missing value falls back to black, as
            // the toolbar and status bar colors below also do.
            var btnColor = baseStyle.header_secondary_color
            if (btnColor == null) {
                btnColor = "#000000"
            }



            drawable.setTint(Color.parseColor(Helper.colorcodeverify(btnColor)))
            supportActionBar!!.setHomeAsUpIndicator(drawable)
            val toolbar_title = findViewById<AppTextViewMedium>(R.id.toolbar_title)
            toolbar_title.setTextColor(Color.parseColor(Helper.colorcodeverify(btnColor)))

            var toolbarColor = baseStyle.header_primary_color
            if (toolbarColor == null) {
                toolbarColor = "#000000"
            }

            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(toolbarColor)))

            // Unlike the header colors, the button colors have no fallback and go to
            // Helper.colorcodeverify as stored.
            var baseColole = baseStyle.button_color

            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10f
            shape.setColor(Color.parseColor(Helper.colorcodeverify(baseColole)))
            btn_addtoCart!!.background = shape

            var btnTextColor = baseStyle.button_text_color

            btn_addtoCart!!.setTextColor(Color.parseColor(Helper.colorcodeverify(btnTextColor)))

            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle.header_secondary_color)))
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle.header_secondary_color)), android.graphics.PorterDuff.Mode.SRC_IN);

            // Setting the status bar color needs API 21. Drawing the system bar background and
            // clearing translucency lets statusBarColor take effect.
            if (Build.VERSION.SDK_INT >= 21) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                var baseStatusbar = baseStyle.header_primary_color
                if (baseStatusbar == null) {
                    baseStatusbar = "#000000"
                }

                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStatusbar))
            }

        }
    }
    private fun initViews() {
        card_toolbar = findViewById(R.id.card_toolbar)
        text_toolbar = findViewById(R.id.text_toolbar)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById(R.id.iv_cart)
        btn_addtoCart = findViewById(R.id.btn_addtoCart)
        iv_cart!!.visibility = View.GONE
        iv_back!!.setOnClickListener {
            finish()
        }
        // Finishes on the first touch-down, not on a full click, and still passes the event to the
        // view's own handling. A null view reports the event as consumed.
        ll_back!!.setOnTouchListener { v, event ->

            if (event != null) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    finish()
                }

            }
            v?.onTouchEvent(event) ?: true
        }
        btn_addtoCart!!.setOnClickListener {

            // Clears any activities above HomeActivity in the back stack, then closes this screen.
            val intient = Intent(this@MyOrdersActivity, HomeActivity::class.java)
            intient.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intient)
            this@MyOrdersActivity.finish()
        }

        api = API.getInstance()
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val appTextView = findViewById<AppTextViewMedium>(R.id.toolbar_title)
        appTextView.setText(resources.getString(R.string.myOrders))
        text_toolbar!!.setText(resources.getString(R.string.myOrders))

        myOrdersLay = findViewById(R.id.myOrdersLay)
        // A refresh loads the list again from the first page.
        myOrdersLay.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                PAGE = 1
                isLoading = false
                ordersArrayList.clear()
                adapterMyOrders?.notifyDataSetChanged()
                getMyOrders()
                // The spinner stops as soon as the request is sent, not when the response arrives.
                myOrdersLay.isRefreshing = false
            }

        })
        myOrdersRecyclerView = findViewById(R.id.myOrdersRecyclerView)
        noOrderLay = findViewById(R.id.noOrderLay)
        animationUp = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
        animationDown = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down)
        nc = NetworkCall(this, this)


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The page number and page size are not in the JSON body. getAPIB adds them as query
     * parameters taken from PAGE and PER_PAGE.
     */
    private fun getMyOrders() {
        nc.NetworkAPICall(api!!.API_GET_MY_ORDERS, true, Const.GET, JsonObject())
    }

    /**
     * Records requestUrl, and request for a cancel, so crash reports can include them. Any API
     * type other than these two returns null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_GET_MY_ORDERS) {
            requestUrl = apitype
            return Ion.with(this)
                .load(Const.GET, api!!.API_GET_MY_ORDERS)
                .addQuery("per_page", PER_PAGE.toString())
                .addQuery("page", PAGE.toString())
                .setTimeout(15000)
        } else if (apitype == api!!.API_CANCEL_ORDERS) {
            // The order to cancel comes from the companion order_id set in onItemClick, because
            // the caller passes an empty JsonObject.
            val `object` = JsonObject()
            `object`.addProperty("order_id", order_id)
            request = `object`.toString()
            requestUrl = apitype
            return Ion.with(this)
                .load(method, api!!.API_CANCEL_ORDERS)
                .setTimeout(15000)
                .setJsonObjectBody(`object`) as Builders.Any.B
        }
        return null
    }

    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        if (apitype == api!!.API_GET_MY_ORDERS) {
            try {
                val gson = Helper.getGson(Data::class.java)

                if (jsonArray.length() != 0) {
                    // The scroll listener reads this count. A full page, equal to PER_PAGE, means
                    // more orders may follow, and fewer means this was the last page.
                    retrievedOrders = jsonArray.length()
                    // The last page's loading row goes before this page's orders join the list.
                    if (PAGE != 1) {
                        adapterMyOrders!!.removeLoadingFooter()
                    }

                    // One order that cannot be parsed aborts the whole page. The failure goes to
                    // Crashlytics with the request details, and ErrorActivity replaces this
                    // screen.
                    for (i in 0 until jsonArray.length()) {
                        try {
                            orderData =
                                gson.fromJson(jsonArray.get(i).toString(), Data::class.java)

                            ordersArrayList.add(orderData)

                            Log.e("total data ", ordersArrayList.size.toString())
                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                            Crashlytics.setString("requestUrl", requestUrl)
                            Crashlytics.setString("request", request)
                            Crashlytics.setString("reason", e.message + "---->" + e.cause?.toString())
                            Crashlytics.logException(e)
                            startErrorActivity()
                            return
                        }

                    }

                    // Each page builds a new adapter over the whole accumulated list instead of
                    // notifying the old one.
                    adapterMyOrders =
                        MyAdapter_myOrder(
                            this,
                            ordersArrayList,
                            animationUp!!,
                            animationDown!!,
                            this
                        )


                    adapterMyOrders!!.setItemClickListener(this)
                    // PAGE still holds the page just loaded and is advanced only afterwards, so
                    // the next scroll-triggered request asks for the following page. For example,
                    // if page 1 returns 20 orders, a footer is added and PAGE becomes 2.
                    if (PAGE == 1) {
                        loadFirstPage()
                    } else {
                        loadNextPage()
                    }
                    PAGE++
                    if (ordersArrayList.size > 0) {
                        myOrdersLay.visibility = View.VISIBLE
                    } else {
                        noOrderLay!!.visibility = View.GONE
                    }
                    myOrdersRecyclerView.setLayoutManager(layoutmanager)
                    myOrdersRecyclerView.setAdapter(adapterMyOrders)
                } else{
                    // An empty later page ends paging: the footer is removed, loading is released,
                    // and retrievedOrders 0 sends the scroll listener to its last-page branch. An
                    // empty first page shows the no-orders layout instead.
                    if (PAGE != 1) {
                        adapterMyOrders?.removeLoadingFooter()
                        isLoading = false
                        retrievedOrders = 0
                    } else {
                        noOrderLay!!.visibility = View.VISIBLE
                    }
                    // If an empty result comes with a server message, ErrorCallBack shows that
                    // message as a toast.
                    val message = jsonstring.optString(Constants.MESSAGE)
                    if (!message.isNullOrEmpty()) {
                        val message = jsonstring.optString(Constants.MESSAGE)
                        ErrorCallBack(message, apitype)
                    }
                }

            }catch (e:Exception){

            }

        }  else if (apitype == api!!.API_CANCEL_ORDERS) {
            // The cancel response is parsed as one order and replaces the row at pos, so the list
            // shows its updated state. order_id is cleared only after this succeeds.
            val gson = Helper.getGson(Data::class.java)
            try {
                orderData = gson.fromJson(jsonstring.toString(), Data::class.java)
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause?.toString())
                Crashlytics.logException(e)
                // On a parse failure only a toast is shown, and order_id and pos keep their
                // values.
                Toast.makeText(
                    applicationContext,
                    applicationContext.resources.getString(R.string.exception_api_error_message),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            ordersArrayList[pos] = orderData
            adapterMyOrders =
                MyAdapter_myOrder(this, ordersArrayList, animationUp!!, animationDown!!, this)
            myOrdersRecyclerView.setAdapter(adapterMyOrders)
            order_id = ""
        }
    }

    /**
     * The end of the list is reached when the visible count plus the first visible position
     * reaches the item count. For example, 8 rows visible from position 12 of 20 gives 20 >= 20.
     * When nothing is shown, findFirstVisibleItemPosition returns -1, which the >= 0 check
     * excludes.
     */
    abstract inner class PaginationScrollListener(internal var layoutManager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // Nothing happens while a request is in flight. Otherwise a full last page fetches
            // more, and a short one goes to lastPage.
            if (!isLoading_() && retrievedOrders == PER_PAGE) {
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                    loadMoreItems()
                }
            } else if (!isLoading_() && retrievedOrders < PER_PAGE) {
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                    lastPage()
                }
            }
        }

        abstract fun isLoading_(): Boolean

        abstract fun isLastPage(): Boolean

        protected abstract fun loadMoreItems()
    }

    /**
     * Sets the layout manager that every later adapter swap reuses and attaches the paging
     * listener once. The adapter stays null until the first page arrives.
     */
    private fun setRecyclerAdapter() {
        layoutmanager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)


        myOrdersRecyclerView.setLayoutManager(layoutmanager)
        myOrdersRecyclerView.setAdapter(adapterMyOrders)

        myOrdersRecyclerView.addOnScrollListener(object :
            PaginationScrollListener(layoutmanager) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }


            override fun isLoading_(): Boolean {
                return isLoading
            }

            // isLoading stays true until a response or error clears it, so repeated scroll events
            // send only one request. The request uses PAGE, which SuccessCallBack has already
            // advanced.
            override fun loadMoreItems() {
                isLoading = true
                currentPage += 1
                getMyOrders()
            }
        })


    }

    /**
     * Shows the list, and adds a loading footer only if the first page was full.
     */
    private fun loadFirstPage() {
        myOrdersRecyclerView.visibility = View.VISIBLE
        if (retrievedOrders == PER_PAGE) {
            adapterMyOrders!!.addLoadingFooter()
        }
    }

    /**
     * Releases the loading flag after a later page, so the next end-of-list scroll can fetch
     * again.
     */
    private fun loadNextPage() {
        isLoading = false
        if (retrievedOrders == PER_PAGE) {
            adapterMyOrders!!.addLoadingFooter()
        }
    }

    /**
     * Runs through post, after the current scroll callback returns. It sets isLastPageHandled
     * once, and later calls find it already set.
     */
    private fun lastPage() {
        myOrdersRecyclerView.post {
            if (!isLastPageHandled) {

                isLastPageHandled = true
            }
        }
    }

    /**
     * Finishing here keeps back navigation from returning to a partly loaded list.
     */
    private fun startErrorActivity() {
        val intent = Intent(this, ErrorActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * For order-list failures, clearing isLoading lets the next scroll retry the same PAGE. For
     * any API, the text is shown as it is given.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        if (apitype == api?.API_GET_MY_ORDERS) {
            isLoading = false
        }
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }


    /**
     * Holds orders from every page loaded so far. Only pull-to-refresh clears it, and a cancel
     * replaces one item in place.
     */
    private val ordersArrayList: ArrayList<Data> = ArrayList<Data>()
    private var animationUp: Animation? = null
    private var animationDown: Animation? = null
    /**
     * The 1-based page number sent as the page query. After each non-empty response it names the
     * next page to request.
     */
    internal var PAGE = 1
    /**
     * The page size, sent as per_page and compared with retrievedOrders to decide whether more
     * pages exist.
     */
    internal var PER_PAGE = 20
    private lateinit var layoutmanager: LinearLayoutManager
    internal lateinit var nc: NetworkCall
    internal lateinit var myOrdersRecyclerView: RecyclerView
    private var noOrderLay: LinearLayout? = null

    /**
     * The last request body and URL, attached to Crashlytics reports when a response cannot be
     * parsed.
     */
    private var request = ""
    private var requestUrl = ""

    /**
     * These values live in the companion, so every instance of the activity shares them, and they
     * outlast any one instance.
     */
    companion object {
        private val PAGE_START = 0
        /**
         * The target of the pending cancel request. onItemClick sets it and getAPIB reads it, and
         * pos is the row the cancel response replaces.
         */
        var order_id = ""
        var pos = 0
        internal var retrievedOrders = 0
    }

    /**
     * True from loadMoreItems until the next order-list response or error, which blocks further
     * page requests.
     */
    private var isLoading = false
    internal var isLastPageHandled = false
    private var isLastPage = false
    private var currentPage = PAGE_START
    internal var adapterMyOrders: MyAdapter_myOrder? = null
    private var api: API? = null
    internal lateinit var orderData: Data
    internal lateinit var toolbar: Toolbar
    internal lateinit var myOrdersLay: SwipeRefreshLayout

    /**
     * The !! means nc.mprogress must not be null here. If it is still showing, it is dismissed
     * when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nc.mprogress!!.isShowing)
            nc.mprogress!!.dismiss()
    }

    // Clicking an order sends a cancel request for it
    override fun onItemClick(view: View, position: Int) {
        // A null id throws here. An empty id shows the generic error toast and sends no request.
        order_id = ordersArrayList.get(position).id!!
        pos = position
        if (order_id == "") {
            Toast.makeText(
                applicationContext,
                getString(R.string.exception_api_error_message),
                Toast.LENGTH_SHORT
            ).show()
        } else {

            // The order id reaches the request through the companion order_id, not through the
            // empty body passed here.
            nc.NetworkAPICall(api!!.API_CANCEL_ORDERS, true, Const.POST, JsonObject())
        }

    }
}
