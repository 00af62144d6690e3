/*
 * Builds a product filter screen with a price range slider and its min/max labels, a list of
 * attribute filter rows followed by a stock row, and apply and reset actions. onCreate reads the
 * currency position from stored store settings. It then calls initViews to wire views and
 * listeners, setData to restore the price range from stored MIN_VALUE/MAX_VALUE or from
 * ProductsActivity's min/max, and setUiColor to apply theme colors. onResume rebuilds the filter
 * rows from the filter list cached in SharedPreference, or requests the attribute list through
 * NetworkCall; SuccessCallBack then parses, caches and draws it. Results reach other screens only
 * through SharedPreference: applying stores the label texts and sets APPLYING_FILTER true, while
 * closing or resetting sets it false.
 */
package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.ModelClasses.GenericFilter.Data
import com.obvomex.app14319.ModelClasses.SelectedBrand
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Helper.colorcodeverify
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.filter.RangeSeekBar
import com.obvomex.app14319.tag.Tag
import com.obvomex.app14319.tag.TagCloudLinkView
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.text.NumberFormat
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as its own click listener for the reset, apply and brands views. It is also the
 * NetworkCall callback: getAPIB builds the request for a given api type, and SuccessCallBack and
 * ErrorCallBack receive the outcome.
 */
@Suppress("DEPRECATION")
class Filter : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {

    private var baseStyle: BaseStyle? = null
    private var api: API? = null
    private var dataArrayList: ArrayList<Data>? = null
    /**
     * The activity itself, passed to NetworkCall and used for toasts.
     */
    internal val context: Context = this
    internal lateinit var nc: NetworkCall
    private val ATTRIBUTE_TERMS_API = ""
    /**
     * English-grouped number formatter. initViews sets its fraction digits to 0, so 1234.6 formats
     * as "1,235"; the slider labels then strip the comma.
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    /**
     * Label shown in place of the number when the upper end is 10000, which is the slider's top
     * when no product max is known.
     */
    internal var maxPriceTag = "10,000+"
    /**
     * Both strings are attached to Crashlytics when a filter item fails to parse.
     */
    private var request = ""
    private var requestUrl = ""
    internal lateinit var select: AppTextViewRegular
    internal lateinit var resetAll: AppTextViewMedium
    internal lateinit var applyFilter: Button
    internal var bundle: Bundle? = null
    internal lateinit var view: TagCloudLinkView
    internal lateinit var selectedBrand: ArrayList<SelectedBrand>
    internal lateinit var arrayList: ArrayList<String>
    internal lateinit var brandsLay: LinearLayout
    internal lateinit var rangeSeekbar: RangeSeekBar<Number>
    private var saleToggleBtn: Switch? = null
    internal lateinit var currencyMin: TextView
    internal lateinit var currencyMax: TextView
    internal lateinit var currencyMinRight: TextView
    internal lateinit var currencyMaxRight: TextView
    internal lateinit var genericFiltersLay: LinearLayout
    /**
     * Loaded in onCreate; only the woocommerce_currency_pos entry is read from it.
     */
    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    internal lateinit var filterData: Data
    /**
     * Filter attributes read from SharedPreference or parsed from the network response. Each Data
     * holds its options, selectedItems and selectedCount.
     */
    internal var filterObjectArrayList: ArrayList<Data>? = null
    /**
     * Lowercased currency position. "right" shows the symbol views after the numbers; any other
     * value keeps the left pair.
     */
    internal var currencyposition = "left"
    var text_toolbar: TextView? = null
    var text_clear: TextView? = null
    var card_toolbar: CardView? = null
    var iv_cart: ImageView? = null
    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null

    /**
     * Source for the selected-tag chips. initViews and resetAll replace it with an empty list.
     */
    internal lateinit var tempfilterObjectArrayList: ArrayList<Data>


    /**
     * currencyposition must be read before initViews, because initViews picks the visible currency
     * views from it. initViews must also run before setData and setUiColor, since both touch
     * lateinit views that initViews assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.filter)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        selectedBrand = ArrayList()
        arrayList = ArrayList()
        // If reading stored settings throws, the error is swallowed and the list stays empty, so
        // the currency stays on the left.
        try {
            wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        } catch (e: Exception) {
        }

        for (wooCommerceSettings in wooCommerceSettingsList) {
            // If more than one entry matches, the last match decides the position; a non-String
            // value is ignored.
            if (wooCommerceSettings.id == "woocommerce_currency_pos") {
                if (wooCommerceSettings.value is String) {
                    currencyposition = (wooCommerceSettings.value as String).toLowerCase(Locale.ROOT)
                }
            }
        }

        // getting the value in bundle
        getArguments()
        initViews()
        setData()
        // animation
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()
    }

    /**
     * Does nothing when no theme base style is stored. Header colors tint the back arrow, titles,
     * clear text and back icon, and the button colors give the apply button a rounded background.
     * Each color goes through colorcodeverify before Color.parseColor.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        if (baseStyle != null) {
            val upArrow = resources.getDrawable(R.mipmap.back)
            upArrow.setTint(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)

            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)))
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10f
            shape.setColor(Color.parseColor(colorcodeverify(baseStyle?.button_color)))

            applyFilter.background = shape
            applyFilter.setTextColor(Color.parseColor(colorcodeverify(baseStyle?.button_text_color)))

            text_clear!!.setTextColor(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)))

            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(colorcodeverify(baseStyle?.header_primary_color)))
            iv_back!!.setColorFilter(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)

            // Setting the status bar color needs API 21. The flags let the window draw its own
            // status bar background.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = this.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(colorcodeverify(if (baseStyle != null) baseStyle?.header_primary_color else null))
            }
        }
    }

    /**
     * Reads the optional "extra" bundle; the field stays null when the starting intent has none.
     */
    private fun getArguments() {
        bundle = intent.getBundleExtra("extra")
    }

    /**
     * Starts a GET for the filter attributes with an empty request body. The reply is handled
     * under the same API_FILTER_ATTRIBUTES type in SuccessCallBack.
     */
    private fun getGenericFilters() {
        nc.NetworkAPICall(api!!.API_FILTER_ATTRIBUTES, true, Const.GET, JsonObject())
    }

    /**
     * Restores the slider range, thumbs and labels. With no category id the range is fixed at
     * 0–10000; otherwise it spans ProductsActivity.min to max. In both cases a stored MIN_VALUE or
     * MAX_VALUE sets that end, and otherwise a default is used. Example: category set, min "50",
     * max "900" and nothing stored gives a range of 50–900 with labels "50" and "900".
     */
    private fun setData() {
        try {
            if (ProductsActivity.categoryId.equals("", ignoreCase = true)) {
                rangeSeekbar.setRangeValues(0, 10000)
                if (SharedPreference.getInstance().getString(Constants.MIN_VALUE).equals("", ignoreCase = true)) {
                    findViewById<TextView>(R.id.min).text = getString(R.string.zero)
                    rangeSeekbar.selectedMinValue = 0
                } else {
                    findViewById<TextView>(R.id.min).text = SharedPreference.getInstance().getString(Constants.MIN_VALUE)
                    rangeSeekbar.selectedMinValue = SharedPreference.getInstance().getString(Constants.MIN_VALUE).toFloat()
                }

                if (SharedPreference.getInstance().getString(Constants.MAX_VALUE).equals("", ignoreCase = true)) {
                    findViewById<TextView>(R.id.max).text = maxPriceTag
                    rangeSeekbar.selectedMaxValue = 10000
                } else {
                    // A stored "10000" is the top of the fixed range, so the label shows
                    // maxPriceTag instead of the number.
                    if (SharedPreference.getInstance().getString(Constants.MAX_VALUE).equals("10000", ignoreCase = true)) {
                        findViewById<TextView>(R.id.max).text = maxPriceTag
                    } else {
                        findViewById<TextView>(R.id.max).text = SharedPreference.getInstance().getString(Constants.MAX_VALUE)
                    }

                    rangeSeekbar.selectedMaxValue = SharedPreference.getInstance().getString(Constants.MAX_VALUE).toFloat()
                }
            } else {
                if (SharedPreference.getInstance().getString(Constants.MIN_VALUE).equals("", ignoreCase = true)) {
                    rangeSeekbar.setRangeValues(ProductsActivity.min.toFloat().toDouble(), ProductsActivity.max.toFloat().toDouble())
                    findViewById<TextView>(R.id.min).text = f.format(ProductsActivity.min.toFloat())
                    rangeSeekbar.selectedMinValue = ProductsActivity.min.toFloat()
                } else {
                    rangeSeekbar.setRangeValues(ProductsActivity.min.toFloat(), ProductsActivity.max.toFloat())
                    findViewById<TextView>(R.id.min).text = SharedPreference.getInstance().getString(Constants.MIN_VALUE)
                    rangeSeekbar.selectedMinValue = SharedPreference.getInstance().getString(Constants.MIN_VALUE).toFloat()
                }

                if (SharedPreference.getInstance().getString(Constants.MAX_VALUE).equals("", ignoreCase = true)) {
                    rangeSeekbar.setRangeValues(ProductsActivity.min.toFloat(), ProductsActivity.max.toFloat())
                    findViewById<TextView>(R.id.max).text = f.format(ProductsActivity.max.toFloat())
                    rangeSeekbar.selectedMaxValue = ProductsActivity.max.toFloat()
                } else {
                    rangeSeekbar.setRangeValues(ProductsActivity.min.toFloat(), ProductsActivity.max.toFloat())
                    findViewById<TextView>(R.id.max).text = SharedPreference.getInstance().getString(Constants.MAX_VALUE)
                    rangeSeekbar.selectedMaxValue = SharedPreference.getInstance().getString(Constants.MAX_VALUE).toFloat()
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Copies the stored filter list and adds one tag per filter, using the list index as the tag
     * id and the filter name as its text.
     */
    private fun setSelectedTags() {
        filterObjectArrayList = SharedPreference.getInstance().filtersArrayList
        tempfilterObjectArrayList = ArrayList()
        for (d in filterObjectArrayList!!) {
            tempfilterObjectArrayList.add(d)
        }

        for (i in 0 until tempfilterObjectArrayList.size) {
            val tagId = i
            val tagText = tempfilterObjectArrayList[i].name
            view.add(Tag(tagId, tagText))
            view.drawTags()
            select.text = getString(R.string.selected)
        }
    }

    /**
     * Runs on every resume, so selections changed in BrandsActivity show when the user returns.
     * With StockStatus "1", the rows come from the cache, or only a stock row appears when nothing
     * is cached. Otherwise an empty or missing cache triggers a network load.
     */
    override fun onResume() {
        super.onResume()

        genericFiltersLay = findViewById(R.id.genericFiltersLay)

        val isInstock = SharedPreference.getInstance().getString(Constants.StockStatus) == "1"

        if (isInstock) {

            // Each path below appends views, so the container is cleared first to avoid duplicate
            // rows.
            genericFiltersLay.removeAllViews()
            if (SharedPreference.getInstance().filtersArrayList == null) {
                val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val linearLayout = inflater.inflate(R.layout.generic_filter_attribute_item, null, false) as LinearLayout
                val filterTitle = linearLayout.findViewById<TextView>(R.id.filterItem)
                val selected = linearLayout.findViewById<TextView>(R.id.select)

                filterTitle.text = ""
                filterTitle.text = getString(R.string.stock)
                if (SharedPreference.getInstance().getString(Constants.StockStatus) == "1") {
                    selected.text = "1" + getString(R.string.selected)
                }

                // The stock row opens BrandsActivity without a position extra.
                linearLayout.setOnClickListener {
                    val intent = Intent(this@Filter, BrandsActivity::class.java)
                    startActivity(intent)
                }
                genericFiltersLay.addView(linearLayout)

            } else {
                setGenericFilters(SharedPreference.getInstance().filtersArrayList!!)
            }

        } else {

            if (SharedPreference.getInstance().filtersArrayList.isNullOrEmpty()) {
                genericFiltersLay.removeAllViews()
                getGenericFilters()
            } else {
                genericFiltersLay.removeAllViews()
                setGenericFilters(SharedPreference.getInstance().filtersArrayList!!)
            }
        }

    }

    /**
     * Looks up views, sets listeners and currency views, and seeds the slider and labels from
     * ProductsActivity's min/max. setData, which runs next in onCreate, may then override those
     * values from stored ones.
     */
    private fun initViews() {
        api = API.getInstance()
        dataArrayList = ArrayList()

        // The activity registers itself as the callback, so replies come back to getAPIB,
        // SuccessCallBack and ErrorCallBack.
        nc = NetworkCall(this as com.obvomex.app14319.Utils.Network.NetworkCall.MyNetworkCallBack, context)

        // Whole numbers only, so a thumb value of 249.7 shows as "250".
        f.maximumFractionDigits = 0

        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = getString(R.string.filter)
        select = findViewById<View>(R.id.select) as AppTextViewRegular
        resetAll = findViewById<View>(R.id.resetAll) as AppTextViewMedium
        applyFilter = findViewById<View>(R.id.applyFilter) as Button
        view = findViewById<View>(R.id.tagLay) as TagCloudLinkView
        brandsLay = findViewById<View>(R.id.brandsLay) as LinearLayout
        rangeSeekbar = findViewById<View>(R.id.rangeSeekbar) as RangeSeekBar<Number>
        saleToggleBtn = findViewById<View>(R.id.saleToggleBtn) as Switch
        currencyMin = findViewById<View>(R.id.currencyMin) as TextView

        card_toolbar = findViewById(R.id.card_appbar)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_back!!.setImageResource(R.drawable.n_cross)
        // Closing through the cross clears APPLYING_FILTER, recording that nothing was applied,
        // then slides out.
        ll_back!!.setOnClickListener(View.OnClickListener {

            SharedPreference.getInstance().putBoolean(Constants.APPLYING_FILTER, false)
            finish()
            overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right)
        })
        iv_cart = findViewById(R.id.iv_cart)
        text_clear = findViewById(R.id.text_clear)
        text_clear!!.setText(R.string.clear)

        iv_cart!!.visibility = View.GONE
        text_clear!!.visibility = View.VISIBLE
        text_toolbar = findViewById(R.id.text_toolbar)

        text_clear!!.setOnClickListener { resetAll() }
        text_toolbar!!.text = getString(R.string.filter)

        currencyMinRight = findViewById<View>(R.id.currencyMinRight) as TextView
        currencyMax = findViewById<View>(R.id.currencyMax) as TextView
        currencyMaxRight = findViewById<View>(R.id.currencyMaxRight) as TextView
        // Only "right" moves the symbol after the numbers; "left" and every other value keep it in
        // front.
        if (currencyposition == "left") {
            currencyMin.visibility = View.VISIBLE
            currencyMax.visibility = View.VISIBLE
            currencyMaxRight.visibility = View.GONE
            currencyMinRight.visibility = View.GONE
        } else if (currencyposition == "right") {
            currencyMin.visibility = View.GONE
            currencyMax.visibility = View.GONE
            currencyMaxRight.visibility = View.VISIBLE
            currencyMinRight.visibility = View.VISIBLE
        } else {
            currencyMin.visibility = View.VISIBLE
            currencyMax.visibility = View.VISIBLE
            currencyMaxRight.visibility = View.GONE
            currencyMinRight.visibility = View.GONE
        }
        // All four views get the symbol, and visibility alone decides which pair is seen.
        currencyMin.text = Constants.currencySymbol
        currencyMax.text = Constants.currencySymbol
        currencyMaxRight.text = Constants.currencySymbol
        currencyMinRight.text = Constants.currencySymbol

        resetAll.setOnClickListener(this)
        applyFilter.setOnClickListener(this)
        brandsLay.setOnClickListener(this)

        // generic filters container
        genericFiltersLay = findViewById(R.id.genericFiltersLay)

        // The labels update while a thumb is dragged, not only when it is released.
        rangeSeekbar.setNotifyWhileDragging(true)
        rangeSeekbar.selectedMinValue = 0
        rangeSeekbar.selectedMaxValue = 10000

        rangeSeekbar.setOnRangeSeekBarChangeListener(object : RangeSeekBar.OnRangeSeekBarChangeListener<Number> {
            // Keeps the labels in step with the thumbs. When both thumbs sit on the same whole
            // number, one label moves by one so the range shown keeps a gap: at the top the min
            // label drops by one, and elsewhere the max label rises by one. Example: with max 500
            // and both thumbs at 500, min shows "499"; with both at 200, max shows "201". Commas
            // are removed, and a max of "10000" shows maxPriceTag.
            override fun onRangeSeekBarValuesChanged(bar: RangeSeekBar<*>, minValue: Number, maxValue: Number) {

                // The top is ProductsActivity.max truncated to an integer, so "499.9" gives 499,
                // or 10000 when max is empty.
                val max = if (ProductsActivity.max.equals("", ignoreCase = true)) {
                    10000
                } else {
                    ProductsActivity.max.toFloat().toInt()
                }

                if (minValue.toInt() == maxValue.toInt()) {
                    if (maxValue.toInt() == max) {
                        findViewById<TextView>(R.id.min).text = f.format(minValue.toDouble() - 1).replace(",", "")
                    } else {
                        findViewById<TextView>(R.id.max).text = f.format(maxValue.toDouble() + 1).replace(",", "")
                    }
                } else {
                    findViewById<TextView>(R.id.min).text = f.format(minValue).replace(",", "")
                    if (f.format(maxValue).replace(",", "").equals("10000", ignoreCase = true)) {
                        findViewById<TextView>(R.id.max).text = maxPriceTag
                    } else {
                        findViewById<TextView>(R.id.max).text = f.format(maxValue).replace(",", "")
                    }
                }
            }
        })

        // An empty ProductsActivity.min shows "0"; otherwise the formatted min sets both the label
        // and the thumb.
        if (ProductsActivity.min.equals("", ignoreCase = true)) {
            findViewById<TextView>(R.id.min).text = "0"
            rangeSeekbar.selectedMinValue = 0
        } else {
            findViewById<TextView>(R.id.min).text = f.format(ProductsActivity.min.toFloat())
            rangeSeekbar.selectedMinValue = ProductsActivity.min.toFloat()
        }

        // An empty ProductsActivity.max shows maxPriceTag with the thumb at 10000.
        if (ProductsActivity.max.equals("", ignoreCase = true)) {
            findViewById<TextView>(R.id.max).text = maxPriceTag
            rangeSeekbar.selectedMaxValue = 10000
        } else {
            findViewById<TextView>(R.id.max).text = f.format(ProductsActivity.max.toFloat())
            rangeSeekbar.selectedMaxValue = ProductsActivity.max.toFloat()
        }


        tempfilterObjectArrayList = ArrayList()

        // Toggling only shows a checked or unchecked toast.
        saleToggleBtn!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                Toast.makeText(context, getString(R.string.checked), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, getString(R.string.unchecked), Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Home/up clears APPLYING_FILTER before going back and returns true, so the event counts as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                SharedPreference.getInstance().putBoolean(Constants.APPLYING_FILTER, false)
                this.onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // click listeners for views
    override fun onClick(view: View) {
        when (view.id) {
            R.id.resetAll -> resetAll()
            // Stores the label texts, not the thumb values, as MIN_VALUE and MAX_VALUE. The labels
            // hold comma-free numbers or maxPriceTag. It also sets APPLYING_FILTER true and clears
            // ProductsActivity.categorySearched before closing.
            R.id.applyFilter -> {
                ProductsActivity.categorySearched = false
                SharedPreference.getInstance().putBoolean(Constants.APPLYING_FILTER, true)
                SharedPreference.getInstance().putString(Constants.MIN_VALUE, findViewById<TextView>(R.id.min).text.toString())
                SharedPreference.getInstance().putString(Constants.MAX_VALUE, findViewById<TextView>(R.id.max).text.toString())
                finish()
            }
        }
    }

    /**
     * Clears APPLYING_FILTER so that leaving without applying is recorded as no filter, then
     * slides out.
     */
    override fun onBackPressed() {
        SharedPreference.getInstance().putBoolean(Constants.APPLYING_FILTER, false)
        finish()
        overridePendingTransition(R.anim.slide_in_left,
            R.anim.slide_out_right)
        super.onBackPressed()
    }

    /**
     * Clears every option selection in the cached filter list, writes the list back and redraws
     * the rows. It then returns the labels and thumbs to ProductsActivity's min/max, or to "0" and
     * maxPriceTag when those are empty. Finally it hides the slider, sets APPLYING_FILTER false
     * and removes the stored MIN_VALUE and MAX_VALUE. With no cached list the filter area stays
     * empty, because removeAllViews runs first.
     */
    private fun resetAll() {

        genericFiltersLay.removeAllViews()

        filterObjectArrayList = SharedPreference.getInstance().filtersArrayList

        if (filterObjectArrayList != null) {
            for (d in filterObjectArrayList!!) {
                // Clearing selectedItems, selectedCount and each option's isSelected together
                // means setGenericFilters shows no selection text for this filter.
                d.selectedItems = ArrayList()
                d.selectedCount = 0
                for (option in d.filterAttributeOptionsList) {
                    option.isSelected = false
                }
            }

            // Written back so the next onResume rebuilds the rows from the cleared state.
            SharedPreference.getInstance().filtersArrayList = filterObjectArrayList

            setGenericFilters(filterObjectArrayList!!)

            tempfilterObjectArrayList = ArrayList()
        }

        if (ProductsActivity.min.equals("", ignoreCase = true)) {
            findViewById<TextView>(R.id.min).text = "0"
            rangeSeekbar.visibility = View.GONE
            rangeSeekbar.selectedMinValue = 1
        } else {
            findViewById<TextView>(R.id.min).text = f.format(ProductsActivity.min.toFloat())
            rangeSeekbar.selectedMinValue = ProductsActivity.min.toFloat()
        }

        if (ProductsActivity.max.equals("", ignoreCase = true)) {
            findViewById<TextView>(R.id.max).text = maxPriceTag
            rangeSeekbar.visibility = View.GONE
            rangeSeekbar.selectedMaxValue = 10000
        } else {
            findViewById<TextView>(R.id.max).text = f.format(ProductsActivity.max.toFloat())
            rangeSeekbar.visibility = View.GONE
            rangeSeekbar.selectedMaxValue = ProductsActivity.max.toFloat()
        }

        SharedPreference.getInstance().putBoolean(Constants.APPLYING_FILTER, false)
        SharedPreference.getInstance().remove(Constants.MAX_VALUE)
        SharedPreference.getInstance().remove(Constants.MIN_VALUE)
    }

    /**
     * For request code 2, empties the tag view and draws one tag per entry of
     * tempfilterObjectArrayList, using the index as the tag id. The while loop removes index 0
     * repeatedly until no tags remain, whatever the first loop left.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            if (view.tags.size > 0) {
                for (i in 0 until view.tags.size) {
                    view.remove(i)
                }
                while (view.tags.size > 0) {
                    view.remove(0)
                }
            }

            for (i in 0 until tempfilterObjectArrayList.size) {
                val tagId = i
                val tagText = tempfilterObjectArrayList[i].name
                view.add(Tag(tagId, tagText))
                view.drawTags()
                select.text = getString(R.string.selected)
            }
        }
    }

    companion object {
        lateinit var toolbar_title: TextView
        var title = ""
    }

    /**
     * Only the filter-attributes type gets a request: a GET through Ion with a 15000 ms timeout.
     * Any other type returns null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_FILTER_ATTRIBUTES) {
            return Ion.with(this).load(Const.GET, api!!.API_FILTER_ATTRIBUTES).setTimeout(15000)
        }
        return null
    }

    /**
     * A failed load leaves the filter area as onResume cleared it.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {}

    /**
     * Parses each element of jsonArray into Data and caches the full list in SharedPreference
     * before drawing the rows; jsonstring is only logged. On the first element that fails to
     * parse, it reports to Crashlytics, opens ErrorActivity and returns. In that case nothing is
     * cached and the items parsed so far are dropped.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_FILTER_ATTRIBUTES) {
            val gson = Helper.getGson(Data::class.java)
            Log.d("RESPONSE", jsonstring.toString())
            filterObjectArrayList = ArrayList()

            var i = 0
            val size = jsonArray.length()
            while (i < size) {
                try {
                    filterData = gson.fromJson(jsonArray[i].toString(), Data::class.java)
                    filterObjectArrayList!!.add(filterData)

                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message.toString() + "---->" + e.cause)
                    Crashlytics.logException(e)
                    startErrorActivity()
                    return
                }
                i++
            }
            // Once cached as a non-empty list, later resumes draw from it instead of calling the
            // network.
            SharedPreference.getInstance().filtersArrayList = filterObjectArrayList

            setGenericFilters(filterObjectArrayList!!)
        }
    }

    /**
     * finish removes this screen from the back stack once the error screen opens.
     */
    private fun startErrorActivity() {
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()
    }

    /**
     * Appends one row per filter, then a stock row at the end. Rows are only added, never removed
     * here, so callers clear genericFiltersLay first.
     */
    private fun setGenericFilters(filterObjectArrayList: ArrayList<Data>) {
        for (d in filterObjectArrayList) {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val linearLayout = inflater.inflate(R.layout.generic_filter_attribute_item, null, false) as LinearLayout
            val filterTitle = linearLayout.findViewById<TextView>(R.id.filterItem)
            val selected = linearLayout.findViewById<TextView>(R.id.select)

            if (d.selectedCount > 0) {
                // Names are read from d's own selected options.
                arrayList.clear()
                // selectedBrand and arrayList are shared fields and are rebuilt for each selected
                // filter, so after the loop they hold the last filter's names.
                selectedBrand = ArrayList(d.filterAttributeOptionsList.filter { it.isSelected }.map { SelectedBrand(it.name) })
                for (i in 0 until selectedBrand.size) {
                    try {
                        arrayList.add(selectedBrand[i].name.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // More than two names show the first two and "..."; otherwise the names are joined
                // with ", " from List.toString. Example: Red, Blue, Green gives "Red,Blue..."; Red
                // and Blue give "Red, Blue". The text passes through Html.fromHtml, so HTML
                // entities in names are decoded.
                if (arrayList.size > 2) {
                    arrayList[0]
                    val encodedString = arrayList[0].toString() + "," + arrayList[1].replace("[", "").replace("]", "") + "..."
                    selected.text = Html.fromHtml(encodedString)
                } else {
                    val encodedString = arrayList.toString().replace("[", "").replace("]", "")
                    selected.text = Html.fromHtml(encodedString, 0).toString()
                }
                selected.setTextColor(resources.getColor(R.color.innerSecondaryTxtColor))
            }
            filterTitle.text = d.name
            genericFiltersLay.addView(linearLayout)

            linearLayout.setOnClickListener {
                val intent = Intent(this@Filter, BrandsActivity::class.java)
                // indexOf returns the position of the first entry equal to d, and BrandsActivity
                // receives it as "position".
                intent.putExtra("position", filterObjectArrayList.indexOf(d))
                startActivity(intent)
            }
        }

        // The stock row is always last. Its selection text is "1" plus the selected string only
        // when StockStatus is "1".
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val linearLayout = inflater.inflate(R.layout.generic_filter_attribute_item, null, false) as LinearLayout
        val filterTitle = linearLayout.findViewById<TextView>(R.id.filterItem)
        val selected = linearLayout.findViewById<TextView>(R.id.select)

        filterTitle.text = ""
        filterTitle.text = getString(R.string.stock)
        if (SharedPreference.getInstance().getString(Constants.StockStatus) == "1") {
            selected.text = "1" + getString(R.string.selected)
        }

        linearLayout.setOnClickListener {
            val intent = Intent(this@Filter, BrandsActivity::class.java)
            startActivity(intent)
        }
        genericFiltersLay.addView(linearLayout)
    }

}
