/*
 * Displays the currency screen. onCreate inflates the layout, then initViews binds the toolbar
 * views, sets the title and hides the cart icon. setUiColor then tints the status bar, toolbar and
 * back icon from the selected store's theme. setUiColor must run after initViews, because it
 * dereferences the views that initViews assigns.
 */
package com.obvomex.app14319.Home.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference

class Activity_Currency : AppCompatActivity() {
    var card_toolbar: CardView? = null

    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var text_toolbar: TextView? = null
    private var baseStyle: BaseStyle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currency)
        initViews()
        // If this ran before initViews, its !! accesses on the still-null view fields would throw
        // NullPointerException.
        setUiColor()
    }

    private fun initViews() {
        card_toolbar = findViewById(R.id.card_toolbar)
        iv_back = findViewById(R.id.iv_back)
        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        text_toolbar!!.text = getString(R.string._currency)
        iv_cart!!.visibility = View.GONE
        // Only the back icon itself closes the screen.
        iv_back!!.setOnClickListener {
            finish()
        }
    }
    private fun setUiColor() {
        // A missing store or theme falls back to defaults, but a null base_style skips all
        // coloring and leaves the layout's own colors.
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
        if (baseStyle != null) {
            val animShake = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            val window = this.window
            // This flag and the cleared translucent-status flag are required for statusBarColor to
            // apply.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Color.parseColor throws if Helper.colorcodeverify returns a string that cannot be
            // parsed.
            window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)), PorterDuff.Mode.SRC_IN)
        }
    }
}
