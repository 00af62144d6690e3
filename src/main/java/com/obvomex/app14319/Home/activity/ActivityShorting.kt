/*
 * Shows a list of sort options and saves the one picked. onCreate builds the toolbar and tints it
 * from the selected store's theme. It then fills the list with labels from the WooCommerce setting
 * whose id is woocommerce_default_catalog_orderby, plus one fixed label. The labels are sorted
 * without regard to case and handed to MyAdapter_sortTypes together with this activity.
 * setTimeSlot writes the given id to SharedPreference under "shortingValue" and closes the screen,
 * so any later read of that key sees the latest choice.
 */
package com.obvomex.app14319.Home.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.MyAdapter_sortTypes
import com.obvomex.app14319.Utils.SharedPreference
import java.util.Collections

class ActivityShorting : AppCompatActivity() {
    /**
     * Typed as a star-projected adapter and assigned once, near the end of onCreate.
     */
    internal var adapterCartItems: RecyclerView.Adapter<*>? = null
    /**
     * Labels shown in the list. It is cleared and refilled only when the matching WooCommerce
     * setting is found, so it stays empty if there is none.
     */
    internal var sortTypeArrayList: ArrayList<String> = ArrayList()
    private var baseStyle: BaseStyle? = null

    var ll_back: LinearLayout? = null
    var text_toolbar: TextView? = null
    var rv_shortingdata: RecyclerView? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
     var card_toolbar: CardView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shorting)


        rv_shortingdata = findViewById(R.id.rv_shortingdata)
        iv_back = findViewById(R.id.iv_back)
        text_toolbar = findViewById(R.id.text_toolbar)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById(R.id.iv_cart)
        iv_cart!!.visibility = View.GONE
        iv_back!!.setImageResource(R.drawable.n_cross)
        // Layout params are in pixels, so the close icon becomes 40x40 px whatever the screen
        // density.
        iv_back!!.layoutParams.height = 40
        iv_back!!.layoutParams.width = 40
        card_toolbar = findViewById(R.id.card_toolbar)
        // A default StoreData and Theme stand in when either is missing, but base_style itself can
        // still be null. In that case all theming below is skipped and the layout's own colors
        // remain.
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
        if (baseStyle != null) {
            val animShake = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            val window = this.window
            // The system-bar drawing flag must be set and translucent status cleared for
            // statusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Color.parseColor throws IllegalArgumentException if the string from
            // Helper.colorcodeverify cannot be parsed, which would crash onCreate.
            window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color)))
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)), PorterDuff.Mode.SRC_IN)
        }
        text_toolbar!!.text = getString(R.string.sortBy)
        ll_back!!.setOnClickListener {
            finish()
        }

        val wooCommerceSettings = SharedPreference.getInstance().wooCommerceSettingsList
        for (i in wooCommerceSettings.indices) {
            val setting = wooCommerceSettings[i]
            // Each match clears the list first, so if several settings share this id, only the
            // last one's options remain.
            if (setting.id == "woocommerce_default_catalog_orderby") {

                sortTypeArrayList.clear()
                sortTypeArrayList.add(setting.options.price)
                sortTypeArrayList.add(setting.options.date)
                sortTypeArrayList.add(setting.options.rating)
                sortTypeArrayList.add(setting.options.popularity)
                sortTypeArrayList.add(setting.options.menu_order)
                // A fixed label added after the five store-supplied ones, so a match yields six
                // entries.
                sortTypeArrayList.add("Sort by price (desc)")


            }

        }


        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this@ActivityShorting, LinearLayoutManager.VERTICAL, false)
        rv_shortingdata!!.layoutManager = layoutManager
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Sorting reorders the labels alphabetically, ignoring case, so list positions no longer
        // follow the order in which they were added above.
        Collections.sort(sortTypeArrayList, String.CASE_INSENSITIVE_ORDER)
        adapterCartItems = MyAdapter_sortTypes(this@ActivityShorting, sortTypeArrayList)
        rv_shortingdata!!.layoutParams = lp
        rv_shortingdata!!.adapter = adapterCartItems

    }

    /**
     * Saves id under "shortingValue", then finishes, returning to the screen that opened this one.
     */
    fun setTimeSlot(type: String, id: String) {
        SharedPreference.getInstance().putString("shortingValue", id)
        finish()
    }
}
