/*
 * Shows the saved search history under a search box, and on the keyboard's search action opens
 * ProductsActivity with the trimmed text as the "searchKeyword" extra. onCreate binds the views in
 * initViews, tints them from the selected store's base style, then fills the list from
 * SharedPreference's search history with repeats dropped. The activity passes itself to
 * NewSearchAdapter as its RemoveItem, so value receives entries to drop, rewrites the saved
 * history and rebuilds the adapter. onResume reads the saved language code, sets the box's text
 * direction, applies the locale and binds the views again.
 */
package com.obvomex.app14319.NewScreens

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.Home.Adapters.NewSearchAdapter
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.presenter.RemoveItem

import java.util.Locale

class SearchActivity : AppCompatActivity(),RemoveItem {
    var iv_back: ImageView? = null
    var searchEditText: EditText? = null
    var history_recycler: RecyclerView? = null
    var removeItem: RemoveItem? = null
    /**
     * History as read from SharedPreference; value reloads it before each removal.
     */
    internal lateinit var selectedSeach: ArrayList<String>
    /**
     * Working copy of the history, deduplicated before it goes to the adapter.
     */
    internal lateinit var arrayList: ArrayList<String>
    internal lateinit var arrayListnormal: ArrayList<String>
    var ll_back: LinearLayout? = null
    var close: ImageView? = null
    private var baseStyle: BaseStyle? = null
    var card_toolbar: CardView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // Set before setRecyclerData, which hands it to the adapter with !!, so it must stay above
        // that call.
        removeItem = this


        selectedSeach = arrayListOf()
        arrayList = arrayListOf()

        arrayListnormal = arrayListOf()

        overridePendingTransition(R.anim.enter, R.anim.exit)
        initViews()

        // Must follow initViews: it tints card_toolbar, iv_back and close, which are only looked
        // up there.
        setUiColor()
        setRecyclerData()
    }


    private fun initViews() {

        searchEditText = findViewById(R.id.searchEditext)
        history_recycler = findViewById(R.id.history_recycler)
        ll_back = findViewById(R.id.ll_back)
        // A string resource, so it is read again in the current locale each time initViews runs.
        searchEditText!!.setHint(R.string.type_your_keyword)

        searchEditText!!.requestFocus()

        Helper.showKeyboard(this)


        close = findViewById(R.id.clearSearch)
        card_toolbar = findViewById(R.id.card_toolbar)


         iv_back = findViewById(R.id.iv_back)

        iv_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Helper.closeKeyboard(this@SearchActivity)
                onBackPressed()
            }

        })

        // Only the search key is consumed; other actions return false so the system handles them
        // as usual.
        searchEditText!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    return true
                }
                return false
            }

        })


        // Empties the box but leaves the history list unchanged.
        close!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                searchEditText!!.setText("")
                Helper.closeKeyboard(this@SearchActivity)
            }

        })

        // Closes the screen with a right slide without going through onBackPressed.
        ll_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                Helper.closeKeyboard(this@SearchActivity)
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                finish()

            }
        })

    }

    private fun setRecyclerData() {


        selectedSeach = SharedPreference.getInstance().searchArrayList
        for (i in 0 until SharedPreference.getInstance().searchArrayList.size) {
            try {

                // Entries are copied one by one; a failing copy is logged and skipped so the rest
                // still load.
                arrayList.add(selectedSeach[i])


            } catch (e: Exception) {
                e.printStackTrace()

            }
        }


        // Repeats are shown once, in the saved order (the newest first).
         val arrayList1: List<String> = arrayList.distinct()


        val recyclerAdapter = NewSearchAdapter(arrayList1, this, removeItem!!)
        history_recycler!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        history_recycler!!.adapter = recyclerAdapter


    }

    /**
     * Saved language code and its parts before and after the '-'; set in onResume.
     */
    var lan: String? = null
    var first_: String? = null
    var second_: String? = null
    override fun onResume() {
        super.onResume()


        try {
    lan = SharedPreference.getInstance().getString(Constants.languageCode)
    val temp = lan
    // For "en-US" this gives first_ "en" and second_ "US"; for "ar" there is no '-', so
    // lanArray[1] throws and the catch keeps the whole code "ar" in first_.
    val lanArray = temp!!.split("-")
    first_ = lanArray[0]
    second_ = lanArray[1]
} catch (e: java.lang.Exception) {
    first_ = lan
}
// Arabic and Persian codes make the box right-to-left; any other code is left-to-right.
when (first_!!) {
    "ar", "fa" -> searchEditText!!.setTextDirection(View.TEXT_DIRECTION_RTL)
    else -> searchEditText!!.setTextDirection(View.TEXT_DIRECTION_LTR)
}

applyLanguage(this@SearchActivity, first_!!)
}

private fun applyLanguage(activity: Activity, langCode: String) {
// Only the language part is passed in, so "en-US" becomes a locale for "en".
val locale = Locale(langCode)
val resources: Resources = resources
val dm: DisplayMetrics = resources.getDisplayMetrics()
val conf: Configuration = resources.getConfiguration()
Locale.setDefault(locale)
conf.setLocale(locale)
// Changes the resources of the running activity without recreating it; initViews then binds the
// views again so the hint is reloaded under the new locale.
resources.updateConfiguration(conf, dm)
initViews()
}


private fun performSearch() {
// Blank or whitespace-only input does nothing and the screen stays open.
if ((searchEditText!!.text.toString()).trim() != "") {
val searchIntent = Intent(this, ProductsActivity::class.java)
var str: String = searchEditText!!.getText().toString()
str = str.trim()
searchIntent.putExtra("searchKeyword", str)
Helper.closeKeyboard(this)
startActivity(searchIntent)
// Finishing takes this screen off the back stack, so going back from the results skips it.
finish()
}
}
    private fun setUiColor() {


        // A missing store or theme falls back to a default object; if base_style is null, the
        // layout's own colors stay.
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style

        if (baseStyle != null) {
            // The header primary color fills the toolbar and the status bar; the secondary color
            // is used for text, hint and both icons.
            card_toolbar!!.setBackgroundColor(
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            )
            searchEditText!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            searchEditText!!.setHintTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )

            iv_back!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )

            close!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )

            // statusBarColor exists only from Lollipop, and it takes effect only with the
            // bar-background flag set and translucency cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up button is handled like the back key.
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        Helper.closeKeyboard(this)
    }

    /**
     * RemoveItem callback that drops every copy of the given entry from the saved history. Each
     * pass adds the next saved entry and then removes one match, so a copy never survives. For
     * ["shoes","bag","shoes"] and "shoes": pass one leaves [], pass two gives [bag], and pass
     * three adds shoes and drops it again, leaving [bag].
     */
    override fun value(any: String) {
        arrayList.clear()
        selectedSeach = SharedPreference.getInstance().searchArrayList
        // Every pass writes the history without the tapped value back to SharedPreference.
        for (i in 0 until SharedPreference.getInstance().searchArrayList.size) {
            try {

                arrayList.add(selectedSeach[i])
                arrayList.remove(any)
                SharedPreference.getInstance().setSearchArrayList(arrayList)


            } catch (e: Exception) {
                e.printStackTrace()

            }
        }

        // The same rebuild as in setRecyclerData, with a new adapter over the filtered list.
        val arrayList1: List<String> = arrayList.distinct()

        val recyclerAdapter = NewSearchAdapter(arrayList1, this, removeItem!!)
        history_recycler!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        history_recycler!!.adapter = recyclerAdapter

    }




}
