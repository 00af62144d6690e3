package com.obvomex.app14319.Home.activity

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

/**
 * Checkout address screen that collects contact, billing and shipping details. It hides the
 * shipping parts for all-virtual carts or a billing-only destination.
 */
class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {

    private var toolbar_title: AppTextViewMedium? = null
    private var context: Context? = null
    private var show_update_profile_toogle_on_checkout: Int? = null
    lateinit var nc: NetworkCall
    private var billingContactLay: LinearLayout? = null
    private var shippingAddressParentLay: LinearLayout? = null
    private var createAccountLinear: LinearLayout? = null
    private var createAccount: CheckBox? = null
    private lateinit var api: API
    /**
     * True when every cart product is virtual, and therefore no shipping address is shown.
     */
    var checkVirtual: Boolean = false

    lateinit var proceedToPayment: TextView
    lateinit var shippingAddText: TextView
    lateinit var shippingCheckLine: TextView

    lateinit var addressCheckbox: CheckBox
    lateinit var defaultCheckbox: CheckBox
    lateinit var defaultLinear: LinearLayout
    lateinit var checkboxBilingLay: LinearLayout
    private var lan: String? = null
    private var first: String? = null
    private var second: String? = null
    lateinit var billingCountryList: ArrayList<String>
    private var show_payment_methods_screen_bool: Int? = null

    private var card_toolbar: CardView? = null

    private var iv_back: ImageView? = null
    private var ll_back: LinearLayout? = null
    private var text_toolbar: TextView? = null
    private var iv_cart: ImageView? = null
    private var destination: String? = null

    private fun initViews() {
        api = API.getInstance()
        context = this
        billingCountryList = ArrayList()
        // The activity is passed in as the callback that receives network results.
        nc = NetworkCall(this@CheckoutActivity, context!!)
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            // A code like "en-US" gives first "en" and second "US". A bare "ar" has no parts[1],
            // so the catch keeps first as the whole code and second stays null.
            val parts = lan!!.split("-")
            first = parts[0]
            second = parts[1]
        } catch (e: Exception) {
            first = lan
        }
        val storeDetails = SharedPreference.getInstance().selectedStore
        // Missing store, theme or settings at any level leaves this null.
        show_payment_methods_screen_bool =
            storeDetails?.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool

        //check if cart is virtual type or not
        if (SharedPreference.getInstance().cartProductsArrayList.stream()
                .anyMatch { x -> !(x.virtual) }
        ) {
            Log.e("VIRTUAL?", "IF")
            checkVirtual = false
        } else {
            checkVirtual = true
            Log.e("VIRTUAL?", "ELSE")
        }

        // destination is read by the checks at the end of this method. This method never assigns
        // it, so this call stays ahead of them.
        getShhippingToDestination()

        userProfileName = findViewById(R.id.userProfileName)
        userProfileNameBilling = findViewById(R.id.userProfileNameBilling)
        userProfilePhone = findViewById(R.id.userProfilePhone)
        userProfileEmail = findViewById(R.id.userProfileEmail)
        shippingAddressParentLay = findViewById(R.id.shippingAddressParentLay)
        billingContactLay = findViewById(R.id.billingContactLay)
        selectShippingCity = findViewById(R.id.selectShippingCity)
        selectShippingCountry = findViewById(R.id.selectShippingCountry)
        billingZipCode = findViewById(R.id.billingZipCode)
        shippingZipCode = findViewById(R.id.shippingZipCode)
        selectBillingCity = findViewById(R.id.selectBillingCity)
        selectBillingCountry = findViewById(R.id.selectBillingCountry)
        shippingFirstName = findViewById(R.id.shippingFirstName)
        shippingLastName = findViewById(R.id.shippingLastName)
        shippingAddressLine1 = findViewById(R.id.shippingAddressLine1)
        shippingAddressLine2 = findViewById(R.id.shippingAddressLine2)
        shippingState = findViewById(R.id.shippingState)
        billingState = findViewById(R.id.billingState)
        checkboxBilingLay = findViewById(R.id.checkboxBilingLay)
        shippingAddText = findViewById(R.id.shippingAddText)
        shippingCheckLine = findViewById(R.id.shippingCheckLine)
        defaultLinear = findViewById(R.id.setDefault)
        createAccountLinear = findViewById(R.id.createAccountLinear)
        createAccount = findViewById(R.id.createAccountCheck)

        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        card_toolbar = findViewById(R.id.card_toolbar)

        // The toolbar title is fixed to the delivery string, and the cart icon is hidden on this
        // screen.
        text_toolbar!!.text = getString(R.string.delivery)

        iv_cart!!.visibility = View.GONE

        iv_back!!.setOnClickListener {
            onBackPressed()
        }

        // Finishes on ACTION_DOWN, then still passes the event to the view's own touch handling
        // and returns that result.
        ll_back!!.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                finish()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }
        //Default Address Lay
        val storeDetails1 = SharedPreference.getInstance().selectedStore
        show_update_profile_toogle_on_checkout =
            storeDetails1?.theme?.app_settings?.checkout_settings?.show_update_profile_toogle_on_checkout
        // The default-address row is hidden only when the setting is exactly 0. A missing setting
        // leaves it visible.
        if (show_update_profile_toogle_on_checkout != null && show_update_profile_toogle_on_checkout == 0)
            defaultLinear.visibility = View.GONE
        addressCheckbox = findViewById(R.id.addressCheckbox)
        defaultCheckbox = findViewById(R.id.setDefaultCheckbox)
        // This reads the visibility just decided above, so this line must stay after line 138. The
        // box starts checked only when the row is shown.
        if (defaultLinear.visibility == View.VISIBLE)
            defaultCheckbox.isChecked = true
        toolbar_title = findViewById(R.id.toolbar_title)

        billingFirstName = findViewById(R.id.billingFirstName)
        billingLastName = findViewById(R.id.billingLastName)
        billingCompany = findViewById(R.id.company)
        shippingCompany = findViewById(R.id.companyShipping)
        billingAddressLine1 = findViewById(R.id.billingAddressLine1)
        billingAddressLine2 = findViewById(R.id.billingAddressLine2)
        billingEditLay = findViewById(R.id.billingAddressLay)
        proceedToPayment = findViewById(R.id.proceedToPayment)

        // Arabic and Persian language prefixes switch the address and contact fields to
        // right-to-left text.
        if (first!! == "ar" || first!! == "fa") {
            shippingFirstName.textDirection = View.TEXT_DIRECTION_RTL
            shippingLastName.textDirection = View.TEXT_DIRECTION_RTL
            billingFirstName.textDirection = View.TEXT_DIRECTION_RTL
            billingLastName.textDirection = View.TEXT_DIRECTION_RTL
            userProfileEmail.textDirection = View.TEXT_DIRECTION_RTL
            billingCompany.textDirection = View.TEXT_DIRECTION_RTL
            userProfileEmail.textDirection = View.TEXT_DIRECTION_RTL
            userProfilePhone.textDirection = View.TEXT_DIRECTION_RTL
            selectBillingCountry.textDirection = View.TEXT_DIRECTION_RTL
            billingAddressLine1.textDirection = View.TEXT_DIRECTION_RTL
            billingAddressLine2.textDirection = View.TEXT_DIRECTION_RTL
            selectBillingCity.textDirection = View.TEXT_DIRECTION_RTL
            billingState.textDirection = View.TEXT_DIRECTION_RTL
            billingZipCode.textDirection = View.TEXT_DIRECTION_RTL
            shippingCompany.textDirection = View.TEXT_DIRECTION_RTL
            selectShippingCountry.textDirection = View.TEXT_DIRECTION_RTL
            shippingAddressLine1.textDirection = View.TEXT_DIRECTION_RTL
            shippingAddressLine2.textDirection = View.TEXT_DIRECTION_RTL
            selectShippingCity.textDirection = View.TEXT_DIRECTION_RTL
            shippingState.textDirection = View.TEXT_DIRECTION_RTL
            shippingZipCode.textDirection = View.TEXT_DIRECTION_RTL
        }


        selectShippingCity.setOnClickListener(this)
        selectShippingCountry.setOnClickListener(this)
        selectBillingCity.setOnClickListener(this)
        selectBillingCountry.setOnClickListener(this)
        addressCheckbox.setOnClickListener(this)
        defaultCheckbox.setOnClickListener(this)
        proceedToPayment.setOnClickListener(this)
        // setOnClickListener makes a view clickable again, so isClickable = false has to come
        // after it, not before.
        shippingState.setOnClickListener(this)
        shippingState.isClickable = false
        billingState.setOnClickListener(this)
        billingState.isClickable = false
        //If cart Virtual - hide shipping
        if (checkVirtual) {
            shippingAddressParentLay?.visibility = View.GONE
            checkboxBilingLay.visibility = View.GONE
            shippingAddText.visibility = View.GONE
            shippingCheckLine.visibility = View.GONE
        }
        // These checks run after the virtual-cart check and can override it. With destination
        // "shipping", the shipping layout and checkbox row are shown again even for a virtual
        // cart, while shippingAddText and shippingCheckLine stay hidden.
        if (destination == "billing_only") {
            shippingAddressParentLay?.visibility = View.GONE
            checkboxBilingLay.visibility = View.GONE
            shippingAddText.visibility = View.GONE
            shippingCheckLine.visibility = View.GONE
        }
        if (destination == "shipping") {
            checkboxBilingLay.visibility = View.VISIBLE
            addressCheckbox.isChecked = true
            shippingAddressParentLay?.visibility = View.VISIBLE
        }
        if (destination == "billing") {
            checkboxBilingLay.visibility = View.VISIBLE
            addressCheckbox.isChecked = false
        }
    }

    /**
     * These views are held statically, so code outside this activity can reach them. They point at
     * the views of the most recently initialised instance. Reading one before initViews has run
     * throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var userProfileEmail: EditText

        lateinit var userProfileName: AppEditTextRegular

        lateinit var userProfileNameBilling: AppEditTextRegular

        lateinit var selectShippingCountry: EditText

        lateinit var selectShippingCity: EditText

        lateinit var selectBillingCountry: EditText

        lateinit var shippingZipCode: EditText

        lateinit var billingZipCode: EditText

        lateinit var selectBillingCity: EditText

        lateinit var userProfilePhone: EditText

        lateinit var shippingFirstName: EditText
        lateinit var shippingLastName: EditText
        lateinit var shippingAddressLine1: EditText
        lateinit var shippingAddressLine2: EditText
        lateinit var shippingState: EditText
        lateinit var billingState: EditText
        lateinit var billingFirstName: EditText
        lateinit var billingLastName: EditText
        lateinit var billingCompany: EditText
        lateinit var shippingCompany: EditText
        lateinit var billingAddressLine1: EditText
        lateinit var billingAddressLine2: EditText
        lateinit var billingEditLay: LinearLayout
    }

}
