package com.obvomex.app14319.Home.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject

/**
 * Checkout screen: reads the store account settings to decide which account rows to show, loads
 * country data, and applies the store theme.
 */
class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {

    private var baseStyle: BaseStyle? = null
    internal var product: Product? = null
    internal var selectedShippingCountry: View? = null
    internal var selectedBillingCountry: View? = null

    var first: String? = null
    var second: String? = null
    /**
     * Bank transfer is the payment method until another one is chosen.
     */
    internal var payment_method = "bacs"
    internal var payment_method_title = "Direct bank transfer"

    var woocommerce_enable_myaccount_registration: Boolean? = null
    var woocommerce_enable_guest_checkout: Boolean? = null
    var woocommerce_enable_checkout_login_reminder: Boolean? = null

    private var toolbar: Toolbar? = null
    var text_toolbar: TextView? = null
    var iv_cart: ImageView? = null
    var card_toolbar: CardView? = null
    private var createAccountLinear: LinearLayout? = null

    var ll_back: LinearLayout? = null
    var iv_back: ImageView? = null

    lateinit var proceedToPayment: TextView
    lateinit var defaultLinear: LinearLayout
    lateinit var shippingCheckLine: TextView
    lateinit var nc: NetworkCall
    private var api: API? = null

    var lan: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        toolbar = findViewById(R.id.toolbar)
        overridePendingTransition(R.anim.enter, R.anim.exit)
        // Must run before the settings checks, which dereference createAccountLinear and the
        // lateinit views.
        initViews()
        val storeData = SharedPreference.getInstance().selectedStore
        val account_settings = storeData?.account_settings
        // Requires the selected store and its account_settings to be non-null. A flag stays null
        // if its id is missing or its value is not a String, and a later duplicate id overwrites
        // an earlier one.
        for (setttings in account_settings!!) {
            if (setttings.id == "woocommerce_enable_signup_and_login_from_checkout") {
                if (setttings.value is String) {
                    if (setttings.value as String == "yes") {
                        woocommerce_enable_myaccount_registration = true
                    } else {
                        woocommerce_enable_myaccount_registration = false
                    }
                }

            }
        }
        for (setttings in account_settings) {
            if (setttings.id == "woocommerce_enable_guest_checkout") {
                if (setttings.value is String) {
                    if (setttings.value as String == "yes") {
                        woocommerce_enable_guest_checkout = true
                    } else {
                        woocommerce_enable_guest_checkout = false
                    }
                }

            }
        }
        for (setttings in account_settings) {
            if (setttings.id == "woocommerce_enable_checkout_login_reminder") {
                if (setttings.value is String) {
                    if (setttings.value as String == "yes") {
                        woocommerce_enable_checkout_login_reminder = true
                    } else {
                        woocommerce_enable_checkout_login_reminder = false
                    }
                }

            }
        }

        // No branch below matches while any of the three flags is still null. In that case the
        // create-account row keeps its layout visibility and getUserDetails is not called.
        if (woocommerce_enable_checkout_login_reminder == true &&
            woocommerce_enable_guest_checkout == true &&
            woocommerce_enable_myaccount_registration== true ) {
            // The create-account row is shown only when guest checkout and registration are both
            // enabled. The login-reminder flag never changes the outcome.
            createAccountLinear!!.visibility = View.VISIBLE
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                getUserDetails()
        } else if (woocommerce_enable_checkout_login_reminder == true &&
            woocommerce_enable_guest_checkout== true &&
            woocommerce_enable_myaccount_registration== false ) {
            createAccountLinear!!.visibility = View.GONE
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                getUserDetails()

        } else if (woocommerce_enable_checkout_login_reminder == false &&
            woocommerce_enable_guest_checkout== true &&
            woocommerce_enable_myaccount_registration== true ) {
            createAccountLinear!!.visibility = View.VISIBLE
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                getUserDetails()

        } else if (woocommerce_enable_checkout_login_reminder == false &&
            woocommerce_enable_guest_checkout== true &&
            woocommerce_enable_myaccount_registration== false ) {
            createAccountLinear!!.visibility = View.GONE
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                getUserDetails()

        } else if (woocommerce_enable_checkout_login_reminder == true &&
            woocommerce_enable_guest_checkout == false &&
            woocommerce_enable_myaccount_registration== true ) {
            createAccountLinear!!.visibility = View.GONE
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                getUserDetails()
        } else if (woocommerce_enable_checkout_login_reminder == true &&
            woocommerce_enable_guest_checkout == false &&
            woocommerce_enable_myaccount_registration== false ) {
            createAccountLinear!!.visibility = View.GONE
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                getUserDetails()
        } else if (woocommerce_enable_checkout_login_reminder == false &&
            woocommerce_enable_guest_checkout == false &&
            woocommerce_enable_myaccount_registration== true ) {
            createAccountLinear!!.visibility = View.GONE
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                getUserDetails()
        } else if (woocommerce_enable_checkout_login_reminder == false &&
            woocommerce_enable_guest_checkout == false &&
            woocommerce_enable_myaccount_registration== false ) {

            // With all three flags false, the create-account row keeps its layout visibility.
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                getUserDetails()
        }

        // Runs after the flag branches so that a signed-in user never sees the create-account row,
        // whatever the store settings are.
        if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
            createAccountLinear!!.visibility = View.GONE
        }

        // Guests get no saved-address default or shipping-same-as-billing line.
        if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
            defaultLinear.visibility = View.GONE
            shippingCheckLine.visibility = View.GONE
        }

        // Countries come from the network only when the cached list is empty, and the WooCommerce
        // settings are checked only on that path. Results arrive through the MyNetworkCallBack
        // methods.
        if (SharedPreference.getInstance().getMasterCountryCodeList().isEmpty()) {
            nc.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())
            if (SharedPreference.getInstance().wooCommerceSettingsList.isEmpty())
                nc.NetworkAPICall(api!!.API_WOOCOMMERCE_SETTINGS, false, Const.GET, JsonObject())
        } else {
            getCountryList()
        }
        setUiColor()


    }

    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        // Without a store theme, every view keeps the colours from its layout.
        if (baseStyle != null) {
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            iv_back!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            val gd = GradientDrawable()
            gd.shape = GradientDrawable.RECTANGLE
            gd.cornerRadius = 10f
            // Unlike the other colours, this value goes to Color.parseColor without
            // Helper.colorcodeverify.
            gd.setColor(Color.parseColor(baseStyle!!.button_color))
            proceedToPayment.background = gd
            proceedToPayment.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            // Window.statusBarColor exists only from API 21.
            if ((Build.VERSION.SDK_INT >= 21)) {
                val window = window
                // statusBarColor only takes effect when the window draws system bar backgrounds
                // and the status bar is not translucent.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }
}
