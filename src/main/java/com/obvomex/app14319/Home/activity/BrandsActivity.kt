/*
 * Lets the user pick values for one product filter, or the in-stock option, and passes the choice
 * back to the screen that opened it. The intent's "position" selects an entry from the stored
 * filters list. That entry's terms come either from options already cached on it or from a paged
 * GET of the filter's terms URL. NetworkCall asks getAPIB for each request, then SuccessCallBack
 * appends the parsed terms, stores them on the entry, rebuilds the list, saves the selection and
 * advances PAGE. A scroll listener requests further pages, and paging state lives partly in the
 * companion object, shared by every instance.
 */
package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.BrandsAdapter
import com.obvomex.app14319.CustomViews.BrandsSelectAdapter
import com.obvomex.app14319.ModelClasses.GenericFilter.Data
import com.obvomex.app14319.ModelClasses.GenericFilter.GenericFilterItem
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.presenter.Zoom
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements MyNetworkCallBack for the terms requests, Zoom for the stock option's selection
 * callback, and OnQueryTextListener for the search box.
 */
class BrandsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, Zoom,
    SearchView.OnQueryTextListener {

    var searchView: SearchView? = null

    /**
     * Starts empty and is replaced by the stored filters only when a filter position is given; on
     * the stock screen it stays empty, so lookups by position throw and end in the surrounding
     * catch blocks.
     */
    private var localFilterArrayList: ArrayList<Data>? = ArrayList()
    /**
     * Full terms URL of the current filter; it serves both as the request URL and as the key that
     * getAPIB and SuccessCallBack match apitype against, so it is set before each NetworkAPICall.
     */
    private var API_FILTER_ATTRIBUTES_TERMS: String = ""
    /**
     * Id of the chosen filter entry as text, appended into the terms URL.
     */
    private var id_2: String = ""

    internal lateinit var nc: NetworkCall
    private var adapter: BrandsAdapter? = null
    private var api: API? = null

    private var title: String? = null
    /**
     * Empty until data("1") sets it to "Stock"; the confirm button branches on whether it is
     * empty.
     */
    var instock: String = ""

    private lateinit var linearlayout: LinearLayoutManager

    var rv_toolbaar: RelativeLayout? = null
    var text_toolbar: TextView? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var text_clear: TextView? = null
    /**
     * Page number getAPIB sends next; starts at 1, SuccessCallBack increments it after each page,
     * and Clear resets it to 1.
     */
    internal var PAGE: Int = 1
    /**
     * A response of exactly this many items means more pages may follow; getAPIB sends the same
     * 100 as text in the query.
     */
    internal var PER_PAGE: Int = 100
    private var data: Data? = null
    /**
     * Accumulates terms across pages because SuccessCallBack appends to it, so it is re-created
     * wherever the list restarts from page 1.
     */
    internal var optionsArrayList: ArrayList<Data>? = null
    private var adapters: BrandsSelectAdapter? = null

    var dataArrayList: ArrayList<Data>? = null

    /**
     * True from loadMoreItems until the next response arrives; the scroll listener reads it
     * through isLoading_() so that no second request starts meanwhile.
     */
    private var isLoading = false
    /**
     * Counts load-more triggers; the request itself uses PAGE.
     */
    private var currentPage = PAGE_START
    /**
     * True when the filter had no cached options at open; selects which branch of onScrolled
     * decides whether to load more.
     */
    private var checklocaldata: Boolean = true

    var zoom: Zoom? = null

    /**
     * Ids of the selected terms, rebuilt by checkeddatafilter and stored as the filter entry's
     * selectedItems.
     */
    var selectedFilterItems: ArrayList<String> = ArrayList()
    var selectedFilterName: ArrayList<String> = ArrayList()

    internal var selectedArrayList: ArrayList<GenericFilterItem>? = null

    private var baseStyle: BaseStyle? = null

    private var context: Context? = null

    val title_2: String?
        get() = title

    fun setTitle(title: String?) {
        this.title = title
    }

    /**
     * Resolves position and title before initViews, which shows the title, and calls initViews
     * before getBrands, which uses the API and NetworkCall that initViews creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brands_listview)
        zoom = this
        rv_toolbaar = findViewById<RelativeLayout>(R.id.rv_toolbaar)

        try {

            // 999 means no filter position was passed: show the stock filter
            position = intent.getIntExtra("position", 999)
            if (position == 999){
                title = "Stock"
                var toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
                setSupportActionBar(toolbar)
                supportActionBar!!.title = null
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setDisplayShowHomeEnabled(true)
            } else{
                localFilterArrayList = SharedPreference.getInstance().filtersArrayList
                // Title and id come from the stored filter at this index; the stock screen skips
                // this and keeps the fixed "Stock" title.
                title = localFilterArrayList?.get(position)?.name
                id_2 = localFilterArrayList?.get(position)?.id.toString()
                var toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
                setSupportActionBar(toolbar)
                supportActionBar!!.title = null
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setDisplayShowHomeEnabled(true)

                // Fresh accumulator for fetched terms; getBrands replaces it with a copy of the
                // cached options when there are any.
                optionsArrayList = ArrayList()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }




        initViews()
        getBrands()


        try {
            // On the stock screen index 999 of the empty local list throws, so checklocaldata
            // keeps its default true and the keyboard call is skipped; a null options list also
            // throws at the cast.
            checklocaldata = this.localFilterArrayList?.get(position)?.filterAttributeOptionsList?.isEmpty() as Boolean
            Helper.closeKeyboard(this)
        } catch (e: java.lang.Exception) {

        }

        // Runs after initViews, since it colors text_toolbar and iv_back that initViews looks up,
        // and after setSupportActionBar, since it sets the up indicator.
        setUiColor()

        // Clear empties the collected selection ids and requests the attribute terms again from
        // the first page. On the stock screen it resets the stock choice instead.
        // SuccessCallBack then rebuilds the list from the fresh response.
        text_clear!!.setOnClickListener {
            selectedFilterItems.clear()
            if (position == 999) {
                data("0")
                setRecyclerAdapters()
            } else {
                PAGE = 1
                optionsArrayList = ArrayList()
                API_FILTER_ATTRIBUTES_TERMS = api!!.API_FILTER_ATTRIBUTES_TERMS + id_2 + "/terms"
                nc.NetworkAPICall(API_FILTER_ATTRIBUTES_TERMS, true, Const.GET, JsonObject())
            }
        }
    }

    /**
     * Applies the selected store's header and button colors; without a theme only the Clear label
     * is set up. A color string Color.parseColor rejects throws IllegalArgumentException, caught
     * by the outer block, so the styling after that point is skipped.
     */
    private fun setUiColor() {
        try{
            text_clear = findViewById<TextView>(R.id.text_clear)
            text_clear!!.setText(R.string.clear)
            text_clear!!.visibility = View.VISIBLE
            baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
            if (baseStyle != null){
                val drawable: Drawable = ContextCompat.getDrawable(applicationContext,R.mipmap.back)!!
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
                supportActionBar!!.setHomeAsUpIndicator(drawable)

                val gradientDrawable = GradientDrawable()
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                // The radius is in pixels, giving the confirm button rounded corners.
                gradientDrawable.cornerRadius = 10f
                gradientDrawable.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
                findViewById<Button>(R.id.brandAction).setBackground(gradientDrawable)

                findViewById<Button>(R.id.brandAction).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                text_clear!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                rv_toolbaar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)

                // setStatusBarColor needs API 21; the translucent flag is cleared and the
                // system-bar flag added so the color shows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        val window: Window = this.getWindow()
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        window.setStatusBarColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Terms are fetched from the network only when the stored filter has no cached options.
     * Otherwise the cached options are shown directly, and load-more continues from the page
     * after them.
     */
    private fun getBrands() {
        if (position == 999){
            setRecyclerAdapters()
        } else{
            if (this.localFilterArrayList?.get(position)?.filterAttributeOptionsList?.isEmpty()!!) {
                API_FILTER_ATTRIBUTES_TERMS = api!!.API_FILTER_ATTRIBUTES_TERMS + id_2 + "/terms"
                nc.NetworkAPICall(API_FILTER_ATTRIBUTES_TERMS, true, Const.GET, JsonObject())
            } else {
                optionsArrayList = ArrayList(localFilterArrayList!![position].filterAttributeOptionsList)
                // Resumes paging after the cached items with integer division: 250 cached options
                // give 250 / 100 + 1 = 3, so the next request asks for page 3.
                PAGE = optionsArrayList!!.size / PER_PAGE + 1
                setRecyclerAdapter()
            }
        }
    }

    /**
     * Creates the API and NetworkCall used by every terms request, sets the title, and wires
     * search, confirm and back.
     */
    private fun initViews() {

        api = API.getInstance()
        nc = NetworkCall(this, this)
        text_toolbar = findViewById<TextView>(R.id.text_toolbar)
        text_toolbar!!.setText(title)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).setText(title)
        // Emptied for this screen; setRecyclerAdapter later points it at the filter's options.
        genericFilterDataArrayList = ArrayList()
        searchView = findViewById<SearchView>(R.id.SearchView)
        searchView!!.queryHint = "Search"
        searchView!!.setOnQueryTextListener(this)

        // With no stock choice made, the stock screen resets the stockStatus preference to "0", and
        // the selection is written back to the stored filters and returned under result code 2.
        // After a stock choice, only the stockStatus preference is set, and the activity closes
        // without a result intent.
        findViewById<Button>(R.id.brandAction).setOnClickListener {

            if (instock == "")
            {
                if (position == 999)
                    SharedPreference.getInstance().putString(Constants.stockStatus, "0")
                checkeddatafilter()

                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("brandsData", selectedArrayList)
                intent.putExtras(bundle)
                setResult(2, intent)
                finish()
            }
                else
            {
                val intent = Intent()
                SharedPreference.getInstance().putString(Constants.stockStatus,"1")
                finish()
            }


            // These lines still run after finish() returns, because finish() only schedules the
            // activity to close.
            rv_toolbaar = findViewById(R.id.rv_toolbaar)

            iv_back = findViewById(R.id.iv_back)
            iv_back!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putSerializable("brandsData", selectedArrayList)
                    intent.putExtras(bundle)
                    setResult(22, intent)
                    finish()

                }
            })
            iv_cart = findViewById(R.id.iv_cart)
            iv_cart!!.visibility = View.GONE
            text_clear = findViewById(R.id.text_clear)
            text_clear!!.visibility = View.VISIBLE

        }

        rv_toolbaar = findViewById(R.id.rv_toolbaar)
        iv_back = findViewById(R.id.iv_back)
        // The back icon leaves with result code 22 and the brandsData extra, sliding the screen
        // out to the right.
        iv_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("brandsData", selectedArrayList)
                intent.putExtras(bundle)
                setResult(22, intent)
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        })

    }

    /**
     * Writes the adapter's selected ids and count into the filter entry at position and saves the
     * filters list. It reads a fresh list from SharedPreference but reinserts the activity's own
     * entry, so terms fetched into that entry are saved too. Without a BrandsAdapter nothing is
     * saved, and an exception before the final save leaves the stored filters as they were.
     */
    fun checkeddatafilter() {
        try {
            dataArrayList = SharedPreference.getInstance().filtersArrayList
            val data = localFilterArrayList?.get(position)
            // Removing and re-adding at the same index keeps the order of the other filters.
            dataArrayList!!.removeAt(position)
            if (adapter != null) {
                // The adapter's filter is reset to an empty query before its list is read.
                adapter!!.filter("")
                selectedFilterItems.clear()
                for (data1 in adapter!!.getBrandist()!!) {
                    if (data1.isSelected)
                        selectedFilterItems.add(data1.id.toString())
                }

                data!!.selectedItems = selectedFilterItems
                data.selectedCount = adapter!!.selectedBrandsCount

                dataArrayList!!.add(position, data)
                SharedPreference.getInstance().filtersArrayList = dataArrayList
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * After the first page, shows the list and adds a loading footer when the page was full, e.g.
     * 100 items returned, since another page may exist.
     */
    private fun loadFirstPage() {
        findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE

        if (retrievedProducts == PER_PAGE) {
            adapter!!.addLoadingFooter()
        }
    }

    /**
     * Replaces the previous page's footer: it is removed, then added again only if this page was
     * also full, so a short page of, say, 37 items leaves no footer.
     */
    private fun loadNextPage() {
        adapter!!.removeLoadingFooter()
        isLoading = false

        if (retrievedProducts == PER_PAGE) {
            adapter!!.addLoadingFooter()
        }
    }

    /**
     * Makes lastPage log only once per activity.
     */
    internal var isLastPageHandled = false

    private fun lastPage() {
        // post queues the check on the view's UI thread, after the work already pending there.
        findViewById<RecyclerView>(R.id.recycler).post {
            if (!isLastPageHandled) {
                Log.e("AdapterItems", findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount.toString() + "")
                isLastPageHandled = true
            }
        }
    }

    /**
     * Builds a new BrandsAdapter over the filter entry's options each time it is called, which is
     * after every page, and installs one pagination listener.
     */
    private fun setRecyclerAdapter() {

        genericFilterDataArrayList = localFilterArrayList?.get(position)?.filterAttributeOptionsList
        adapter = BrandsAdapter(this, BrandsActivity.genericFilterDataArrayList!!)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        linearlayout = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = linearlayout
        // Clearing first stops listeners from earlier calls stacking up and each firing
        // loadMoreItems on the same scroll.
        findViewById<RecyclerView>(R.id.recycler).clearOnScrollListeners()
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : PaginationScrollListener(layoutManager = linearlayout) {
            private val isLastPage = false
            private val isLoading_ = false

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            // Returns the activity's isLoading, so the state set by loadMoreItems and the
            // callbacks is what onScrolled sees.
            override fun isLoading_(): Boolean {
                return isLoading
            }

            override fun loadMoreItems() {
                isLoading = true
                currentPage += 1
                if (id_2 != null) {
                    API_FILTER_ATTRIBUTES_TERMS = api!!.API_FILTER_ATTRIBUTES_TERMS + id_2 + "/terms"
                    // The same terms URL is requested again; the page comes from PAGE, which
                    // SuccessCallBack advanced after the last response.
                    nc.NetworkAPICall(API_FILTER_ATTRIBUTES_TERMS, true, Const.GET, JsonObject())
                }
            }

        })
        // Scrolls to the start of the last 100 rows so a rebuilt list stays near the page just
        // appended: with 250 items it goes to position 150.
        findViewById<RecyclerView>(R.id.recycler).scrollToPosition(genericFilterDataArrayList!!.size - 100)
    }

    /**
     * Stock screen list: a single "In Stock" row whose choice reaches data() through the Zoom
     * callback.
     */
    private fun setRecyclerAdapters() {
        val language = arrayOf("In Stock")
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = BrandsSelectAdapter(this, language,zoom!!)
    }

    /**
     * Narrows the BrandsAdapter by the typed text; the stock screen has no BrandsAdapter, so the
     * call throws and is ignored. While any text is present, onScrolled requests no pages.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        try {
            adapter!!.filter(newText)
        } catch (e: Exception) {
        }

        return false
    }

    /**
     * Only the terms URL is handled, as a GET with per_page=100, the current PAGE and a 15-second
     * timeout.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == API_FILTER_ATTRIBUTES_TERMS) {
            return (Ion.with(this)
                .load(Const.GET, API_FILTER_ATTRIBUTES_TERMS) as Builders.Any.B).addQuery("per_page", "100").addQuery("page", "$PAGE")
                .setTimeout(15000)
        }
        return null
    }

    /**
     * Handles one page of terms: parses each element into Data, appends it, stores the list on the
     * filter entry, redraws, saves the selection, then updates the footer and advances PAGE.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == API_FILTER_ATTRIBUTES_TERMS) {
            val gson = Helper.getGson(Data::class.java)
            Log.d("RESPONSE", jsonstring.toString())

            // Counts raw elements, including any that fail to parse, so paging follows the
            // server's page size.
            retrievedProducts = jsonArray.length()
            for (i in 0 until jsonArray.length()) {
                try {
                    data = gson.fromJson(jsonArray.get(i).toString(), Data::class.java)
                    optionsArrayList!!.add(data!!)

                } catch (e: java.lang.Exception) {
                    // An element that cannot be parsed is skipped and the rest of the page still
                    // loads.
                    e.printStackTrace()
                }

            }

            if (localFilterArrayList != null) {
                val data = localFilterArrayList!![position]
                if (data != null)
                    data.filterAttributeOptionsList = optionsArrayList!!
            }

            if (localFilterArrayList != null) {
                val data = localFilterArrayList!![position]
                if (data != null) {
                    if (data.filterAttributeOptionsList != null) {
                        for (data1 in data.filterAttributeOptionsList) {

                        }
                    }

                }
            }

            setRecyclerAdapter()
            // Saves after the redraw so the stored entry carries both the new terms and the
            // current choices.
            checkeddatafilter()

            isLoading = false
            // PAGE still holds the page just loaded; it advances only after the footer is updated.
            if (PAGE == 1) {
                loadFirstPage()
            } else {
                loadNextPage()
            }

            // The next load-more request asks for the following page.
            PAGE++
        }
    }

    /**
     * On a failed request, hides an empty list and clears isLoading so a later scroll can retry.
     * PAGE above 1 means an earlier page loaded and may have left a footer, which is removed.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        if (findViewById<RecyclerView>(R.id.recycler).adapter != null) {
            if (findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount <= 0)
                findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
            isLoading = false
            if (PAGE > 1) {
                adapter!!.removeLoadingFooter()
            }
        }

    }

    /**
     * Shows the number of chosen terms; data() writes the same counter for the stock option.
     */
    fun setSelectedCount(count: Int) {
        findViewById<AppTextViewMedium>(R.id.selectedBrandsCount).text = "" + count.toString()
    }

    /**
     * Detects that the last row is in view: 10 visible rows starting at position 90 of 100 items
     * give 10 + 90 >= 100. Nothing loads while the search box has text or a request is running.
     */
    abstract inner class PaginationScrollListener constructor(internal var layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {


        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            Log.d("getproducts size", "" + retrievedProducts)

            if (searchView!!.query.length <= 0) {
                // When the screen opened with cached options, another page loads once the last
                // response had at least PER_PAGE items.
                if (!checklocaldata && !isLoading_()) {
                    if (retrievedProducts >= PER_PAGE) {
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {

                            loadMoreItems()
                        } else if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                            lastPage()

                        }
                    }
                } else {
                    // Otherwise exactly PER_PAGE items allow another load, and a shorter last
                    // response reports the end through lastPage.
                    if (!isLoading_() && retrievedProducts == PER_PAGE) {
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {

                            loadMoreItems()
                        }
                    } else if (!isLoading_() && retrievedProducts < PER_PAGE) {
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                            lastPage()

                        }
                    }
                }
            }
        }


        protected abstract fun loadMoreItems()

        abstract fun isLastPage(): Boolean

        abstract fun isLoading_(): Boolean
    }


    /**
     * Turns taps and long presses on RecyclerView rows into ClickListener calls with the row's
     * adapter position.
     */
    class RecyclerTouchListener(
        context: Context,
        recyclerView: RecyclerView,
        private val clickListener: ClickListener?
    ) :
        RecyclerView.OnItemTouchListener {

        private val gestureDetector: GestureDetector

        init {
            gestureDetector =
                GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        // Returning true makes gestureDetector.onTouchEvent report a tap's up
                        // event, which onInterceptTouchEvent turns into onClick.
                        return true
                    }

                    override fun onLongPress(e: MotionEvent) {
                        // Long presses are reported from inside the detector, since they fire
                        // after a hold rather than on one event.
                        val child = recyclerView.findChildViewUnder(e.x, e.y)
                        if (child != null && clickListener != null) {
                            clickListener?.onLongClick(child, recyclerView.getChildAdapterPosition(child))
                        }
                    }
                })
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

            val child = rv.findChildViewUnder(e.x, e.y)
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener?.onClick(child, rv.getChildAdapterPosition(child))
            }
            // Returns false so the RecyclerView and its rows still receive the touch, e.g. for
            // scrolling.
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /**
     * Clicklistener
     */
    interface ClickListener {
        /**
         * position comes from getChildAdapterPosition and can be RecyclerView.NO_POSITION (-1).
         */
        fun onClick(view: View, position: Int)

        fun onLongClick(view: View, position: Int)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            // The toolbar up arrow leaves like the back icon, with result code 22, but without the
            // slide animation.
            android.R.id.home -> {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("brandsData", selectedArrayList)
                intent.putExtras(bundle)
                setResult(22, intent)
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // NetworkCall's progress dialog is dismissed if still showing, so it does not outlive the
        // activity's window.
        if (nc.mprogress!!.isShowing)
            nc.mprogress!!.dismiss()
    }


    /**
     * Companion values are shared by all instances and outlive one screen; when cached options are
     * shown, retrievedProducts from an earlier request still steers paging.
     */
    companion object {
        private val PAGE_START = 0
        var genericFilterDataArrayList: ArrayList<Data>? = null
        /**
         * Set from the intent in onCreate; 999 marks the stock screen.
         */
        var position: Int = 0
        /**
         * Element count of the last terms response, compared with PER_PAGE for footers and further
         * pages.
         */
        internal var retrievedProducts: Int = 0

    }

    /**
     * Zoom callback for the stock option: "1" marks in stock and shows a count of 1; any other
     * value clears the choice and count, as Clear does by passing "0".
     */
    override fun data(any:String) {
        if (any == "1")
        {
            instock = "Stock"
            findViewById<AppTextViewMedium>(R.id.selectedBrandsCount).text = "1"

        }
        else
        {
            instock = ""
            findViewById<AppTextViewMedium>(R.id.selectedBrandsCount).text = "0"
        }
    }

    /**
     * Submitting adds nothing, since filtering already follows each text change; false lets the
     * SearchView handle the submit.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
