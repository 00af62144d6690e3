/*
 * Shows the order-confirmation screen. It sets the thank-you labels and wires two buttons that
 * clear the task back to the home screen or to the orders list. The orders button is hidden for
 * guests, and the screen is coloured from the selected store's base style. On each resume it
 * applies the saved language to the resources and reruns initViews so the labels reload in that
 * locale.
 */
package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

import java.util.Locale

class Activity_Thanks : AppCompatActivity()
{
    var orderStatus: TextView? = null
    var iv_ok: ImageView? = null
    var orderStatusContent: TextView? = null
    var viewOrdersBtn: Button? = null
    var goToHome: TextView? = null
    private var baseStyle: BaseStyle? = null
    var lan: String? = null
    var first: String? = null
    var second: String? = null

    /**
     * initViews must run before setUiColor, because setUiColor dereferences viewOrdersBtn, which
     * only initViews assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thanks)
        initViews()
        setUiColor()
    }

    private fun initViews()
    {
        orderStatus = findViewById(R.id.orderStatus)
        // Labels are set from resource ids rather than layout text, so a rerun of initViews after
        // a locale change picks up the new strings.
        orderStatus!!.setText(R.string.thank_you)
        iv_ok = findViewById(R.id.iv_ok)
        orderStatusContent = findViewById(R.id.orderStatusContent)
        orderStatusContent!!.setText(R.string.order_rceived)
        viewOrdersBtn = findViewById(R.id.viewOrdersBtn)
        viewOrdersBtn!!.setText(R.string.view_Orders)
        goToHome = findViewById(R.id.goToHome)
        goToHome!!.setText(R.string.goTohome)
        goToHome!!.setOnClickListener {
            // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
            // activities above it are finished; finish() also removes this screen.
            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }

        viewOrdersBtn!!.setOnClickListener {
            val intent = Intent(this, MyOrdersActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }

        // Guests have no order history to show
        if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
            viewOrdersBtn!!.visibility = View.GONE
        }


    }

    private fun setUiColor()
    {
        baseStyle = SharedPreference.getInstance().getSelectedStore()?.theme?.base_style
        if (baseStyle != null)
        {
            // Status bar colouring needs API 21 or higher; on older devices only the button is
            // themed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // Color.parseColor throws IllegalArgumentException if the string returned by
                // colorcodeverify is not a parsable colour.
                window.setStatusBarColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color)))
            }
            viewOrdersBtn!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
            viewOrdersBtn!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_text_color)))
            // This rounded shape, with a 10-pixel corner radius, replaces the plain background
            // colour set two lines above.
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10f
            shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
            viewOrdersBtn!!.background = shape
            viewOrdersBtn!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_text_color)))


        }

    }

    override fun onResume() {
        super.onResume()
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            // For "en-US", first becomes "en" and second becomes "US". For "fr", parts[1] throws,
            // and the catch sets first to the whole value "fr".
            val parts = lan!!.split("-")
            first = parts[0]
            second = parts[1]

        } catch (e: Exception) {

            first = lan

        }
        applyLanguage(this@Activity_Thanks, first!!)

    }

    private fun applyLanguage(activity: Activity, language: String) {

        // Sets both the JVM default locale and this activity's resource configuration, so later
        // string lookups use the chosen language.
        val locale = Locale(language)
        val res: Resources = resources
        val dm: DisplayMetrics = res.displayMetrics
        Locale.setDefault(locale)
        val conf: Configuration = res.configuration
        conf.setLocale(locale)
        res.updateConfiguration(conf, dm)

        // Now set all your labels
        initViews()

    }


    /**
     * The empty body without a super call makes the back key do nothing, so the screen can only be
     * left through its two buttons.
     */
    override fun onBackPressed() {

    }


}
