/*
 * Shows the terms and conditions page under a custom toolbar whose title is set in code, whose
 * cart icon is hidden and whose back arrow closes the screen. After initViews binds the views,
 * setUiColor colours the status bar, toolbar background, title and back arrow from the saved store
 * theme, so the two calls must keep that order.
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

class Activity_termsandcondition : AppCompatActivity() {

    var card_toolbar: CardView? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var text_toolbar: TextView? = null
    private var baseStyle: BaseStyle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_termsandcondition)
        initViews()
        setUiColor()
    }

    private fun initViews() {
        card_toolbar = findViewById(R.id.card_toolbar)
        iv_back = findViewById(R.id.iv_back)
        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        text_toolbar!!.text = "Terms & Conditions"
        iv_cart!!.visibility = View.GONE
        iv_back!!.setOnClickListener { finish() }
    }

    private fun setUiColor() {
        // Empty StoreData and Theme objects replace missing values so the chain needs no null
        // checks; theming then runs only when base_style is non-null.
        val mStore = SharedPreference.getInstance().selectedStore ?: StoreData()
        this.baseStyle = (mStore.theme ?: Theme()).base_style
        if (baseStyle != null) {

            AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)

            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // The header primary colour is used for both the status bar and the toolbar card, so
            // the two areas match.
            window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))

            card_toolbar!!.setBackgroundColor(
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            text_toolbar!!.setTextColor(
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            // SRC_IN replaces the arrow's colour with the secondary colour but keeps its alpha, so
            // the icon keeps its shape and matches the title text.
            iv_back!!.setColorFilter(Color.parseColor(
                Helper.colorcodeverify(baseStyle?.header_secondary_color)),
                PorterDuff.Mode.SRC_IN)
        }
    }
}
