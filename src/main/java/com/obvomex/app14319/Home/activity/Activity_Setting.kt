/*
 * Builds a settings screen from the selected store and saved preferences held by the
 * SharedPreference singleton. It shows site, currency, language, push notification and terms rows,
 * and turns rows on or off from the store's subscription add-ons, terms URL and service type.
 * onCreate runs initViews and then setUiColor. onResume reads the saved language code, sets the
 * layout direction, applies the locale and runs initViews again, so labels and listeners are
 * rebuilt on every resume. The push switch is stored as "1" or "0" under "toggle_checked", and
 * each change subscribes to or unsubscribes from a Firebase Messaging topic named after the
 * package.
 */
package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.NewScreens.MultipleLanguageActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging

import java.util.Locale

class Activity_Setting : AppCompatActivity() {

    var card_toolbar : CardView? = null
    var iv_back : ImageView? = null
    var ll_back: LinearLayout? = null
    var text_toolbar : TextView? = null
    var switch_toggle  : Switch? = null
    var iv_cart : ImageView? = null

    /**
     * Assigned only inside initViews, so it must not be read before initViews has run once.
     */
    internal lateinit var spMain: SharedPreference
    private var baseStyle: BaseStyle? = null

    var text_site : TextView? = null
    var text_curency : TextView? = null
    var text_Language : TextView? = null
    var push_notification : TextView? = null
    var terms_condition : TextView? = null

    var site : TextView? = null
    var currency : TextView? = null
    var language : TextView? = null
    var mainLin  : LinearLayout? = null


    var rv_currency  : RelativeLayout? = null
    var rv_language : RelativeLayout? = null
    var rv_tandc : RelativeLayout? = null
    var rv_site : RelativeLayout? = null

    var language_arrow : ImageView? = null
    var siteArrow : ImageView? = null
    /**
     * Filled in onResume: lan holds the saved language code, and first and second hold its parts
     * split on "-".
     */
    var lan: String? = null
    var  first: String? = null
    var second: String? = null
    /**
     * Replaced in initViews by the store theme's add-ons, or by a fresh instance when any link in
     * that chain is null.
     */
    var subscription_add_ons : SubscriptionAddOns = SubscriptionAddOns()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting)
        initViews()
        setUiColor()
       
    }

    /**
     * Called from onCreate and again through applyLanguage on each resume, so text is reloaded in
     * the current locale. Each later call replaces the click, touch and check listeners that the
     * earlier call set.
     */
    private fun initViews() {
        card_toolbar = findViewById(R.id.card_toolbar)
        rv_currency  = findViewById(R.id.rv_currency)
        rv_tandc  = findViewById(R.id.rv_tandc)
        rv_site  = findViewById(R.id.rv_site)
        siteArrow  = findViewById(R.id.siteArrow)
        text_site = findViewById(R.id.sub_text_site)
        text_curency = findViewById(R.id.sub_text_currency)
        text_Language = findViewById(R.id.sub_text_language)

        push_notification = findViewById(R.id.pushnotificationText)
        terms_condition = findViewById(R.id.tandc)

        site = findViewById(R.id.text_site)
        currency = findViewById(R.id.text_curency)
        language = findViewById(R.id.text_Language)
        language_arrow = findViewById(R.id.language_arrow)
        rv_language = findViewById(R.id.rv_language)


        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        mainLin  = findViewById(R.id.mainLin)

        switch_toggle = findViewById(R.id.switch_toggle)
        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        // Labels come from string resources here, so they follow the locale that applyLanguage has
        // just set.
        text_toolbar!!.text  = getString(R.string._settings)
        push_notification!!.setText(R.string.push_notification)
        site!!.setText(R.string.site)
        currency!!.setText(R.string._currency)
        language!!.setText(R.string.language)
        terms_condition!!.setText(R.string.terms_condition)
        iv_cart!!.visibility = View.GONE
        iv_back!!.setOnClickListener {
            finish()
        }
        // An empty stored flag is treated as the first visit and saved as "1", so the switch
        // starts on.
        if (SharedPreference.getInstance().getString("toggle_checked").toString() == "") {
            SharedPreference.getInstance().putString("toggle_checked", "1")
        }
        if (SharedPreference.getInstance().getString("toggle_checked") == "1")
            switch_toggle!!.isChecked  = true
        else {
            switch_toggle!!.isChecked  = false
        }
        // The check state is restored before the listener is set. On the first call, restoring it
        // therefore makes no topic call. For a package "a.b", the topic is "a.b-android".
        switch_toggle!!.setOnCheckedChangeListener { compoundButton, value ->
            if(value){
                SharedPreference.getInstance().putString("toggle_checked", "1")
                Firebase.messaging.subscribeToTopic("${applicationContext.packageName}-android")
            }
            else{
                SharedPreference.getInstance().putString("toggle_checked", "0")
                Firebase.messaging.unsubscribeFromTopic("${applicationContext.packageName}-android")
            }
        }
        // Action 0 is ACTION_DOWN, so the screen closes as soon as the finger goes down, without
        // waiting for a click. The event is still passed to the view's own onTouchEvent, and the
        // listener returns true when the view is null.
        ll_back!!.setOnTouchListener { v, motionEvent ->
            if (motionEvent?.action == 0) {
                finish()
            }
            return@setOnTouchListener v?.onTouchEvent(motionEvent) ?: true
        }

        // selectedStore must be non-null here; the !! throws otherwise. The same holds for the
        // service type checks below.
        text_site!!.setText(SharedPreference.getInstance().selectedStore!!.site_url)
        text_curency!!.setText(SharedPreference.getInstance().selectedStore!!.currency)

        // The stored language title must be non-null; an empty title leaves the language subtitle
        // blank.
        if (SharedPreference.getInstance().getString(Constants.languageTitle)!!.length == 0){
            text_Language!!.setText("")
        }else{
            text_Language!!.setText(SharedPreference.getInstance().getString(Constants.languageTitle))
        }

        spMain = SharedPreference.getInstance()
        subscription_add_ons =  spMain!!.selectedStore?.theme?.subscription_add_ons?: SubscriptionAddOns()
        val status = subscription_add_ons!!.language_support_feature?.status
        // The language row opens MultipleLanguageActivity only when the feature status is exactly
        // 1. Any other value, including null, hides the arrow and makes the row not clickable.
        if (status == 1) {

            language_arrow!!.visibility = View.VISIBLE
            rv_language!!.isClickable = true


            rv_language!!.setOnClickListener {
                val intent = Intent(this, MultipleLanguageActivity::class.java)
                startActivity(intent)

            }
        }else {

            language_arrow!!.visibility = View.GONE
            rv_language!!.isClickable = false
        }

        // A missing or empty terms URL hides the terms row. Its click listener is still attached
        // below, but the row cannot be reached while it is hidden.
        val tanc = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.website_terms_conditions_page_url?: ""
        if (tanc == ""){
            rv_tandc!!.visibility = View.GONE
            rv_tandc!!.isClickable = false
        }
        // Uses the same rule as the language row: status 1 shows the arrow and opens
        // Activity_MultiSite, and any other value disables the row.
        val status_site = subscription_add_ons!!.multisite_support_feature?.status
        if (status_site == 1) {
            siteArrow!!.visibility = View.VISIBLE
            rv_site!!.isClickable = true
            rv_site!!.setOnClickListener {
                val intent = Intent(this, Activity_MultiSite::class.java)
                startActivity(intent)

            }
        }else {
            siteArrow!!.visibility = View.GONE
            rv_site!!.isClickable = false
        }

        // WebViewActivity receives the terms URL under "loadCMSContent" and the page title under
        // "slug", both inside the bundle stored as the "extra" extra. The same bundle is also
        // passed as the start options.
        rv_tandc!!.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.flags  = Intent.FLAG_ACTIVITY_NEW_TASK
            var bundle = Bundle()
            bundle.putString("loadCMSContent", SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.website_terms_conditions_page_url?: "")
            bundle.putString("slug", getString(R.string.terms_condition))
            intent.putExtra("extra", bundle)
            ContextCompat.startActivity(this, Intent(intent), bundle)

        }

        // Currency row is shown only for service types 1, 2 and 3
        if (  (SharedPreference.getInstance().selectedStore!!.service_type.toString() == "1")
            || (SharedPreference.getInstance().selectedStore!!.service_type.toString()) == "2"
            || (SharedPreference.getInstance().selectedStore!!.service_type.toString() == "3")) {


            rv_currency!!.visibility  = View.VISIBLE
        } else {
            rv_currency!!.visibility = View.GONE



        }
    }



    /**
     * A code such as "en-US" gives first "en" and second "US". A code without a hyphen, such as
     * "en", makes parts[1] throw, and the catch then sets first to the whole code. Codes starting
     * with "ar" or "fa" switch the main layout to right-to-left.
     */
    override fun onResume() {
        super.onResume()
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            val parts: Array<String> = lan!!.split("-").toTypedArray()
            first = parts[0]
            second = parts[1]
        } catch (e: Exception) {
            first = lan
        }
        if (first!! == "ar" || first!! == "fa") {
            mainLin!!.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        } else
            mainLin!!.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        applyLanguage(this, first!!)
    }
    /**
     * Sets the process default Locale and updates this activity's resource configuration in place.
     * It then reruns initViews so every label and listener is rebuilt under the new locale.
     */
    private fun applyLanguage(activity: Activity, language: String) {
        val locale = Locale(language)
        val resources = resources
        val displayMetrics = resources.displayMetrics
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, displayMetrics)
        initViews()
    }

    /**
     * Runs only once, from onCreate. When the store has no base style, the default colors from the
     * layout stay in place.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style



        if (baseStyle != null) {
            val anim_slide_up: Animation =
                AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            val window: Window = this.window
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // finally change the color


            window.statusBarColor = Color.parseColor(
                Helper.colorcodeverify(
                    baseStyle?.header_primary_color
                )
            )
            // The toolbar uses the same primary color as the status bar. The title and back icon
            // use the secondary color, and SRC_IN keeps the icon's shape while replacing its
            // color.
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)


        }
    }

}
