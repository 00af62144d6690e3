package com.obvomex.app14319.Home.activity

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall

/**
 * The activity itself acts as the network callback and the click listener for its views.
 */
class CheckoutActivity : AppCompatActivity(),
    NetworkCall.MyNetworkCallBack,
    View.OnClickListener {

    /**
     * Members here are per class, not per activity instance, so every CheckoutActivity shares one
     * copy of each, and they outlive any single instance while the process lives.
     */
    companion object {
        /**
         * These keys are declared var, so any code can reassign them. Whoever stores a value under
         * a key and whoever reads it back must see the same string.
         */
        var APPLICABLE_SHIPPING_REQ = "applicable_shipping_req"
        var CHECK_VIRTUAL = "check_virtual"
        var COUNTRY_STATUS = "country_status"
        var EXTRA = "extra"
        var SHIPPING_METHOD = "shipping_method"
        var SHIPPING_METHOD_TITLE = "shipping_method_title"
        var SHIPPING_PRICE = "shipping_price"

        /**
         * Kept in the companion, so the selection carries over between instances instead of
         * resetting to 0 with each new activity.
         */
        private var selectedIndex: Int = 0

        //COUNT DETAIL TAB LAYOUTS
        lateinit var userProfileNameBilling: AppEditTextRegular
        lateinit var userProfileEmail: EditText
        lateinit var userProfilePhone: EditText

        //shipping address details layout
        lateinit var shippingFirstName: EditText
        lateinit var shippingLastName: EditText
        lateinit var shippingCompany: EditText
        lateinit var shippingAddressLine1: EditText
        lateinit var shippingAddressLine2: EditText
        lateinit var selectShippingCountry: EditText
        lateinit var shippingState: EditText
        lateinit var selectShippingCity: EditText
        lateinit var shippingZipCode: EditText
        lateinit var billingEditLay: LinearLayout

        //biling address detaild layout
        lateinit var billingFirstName: EditText
        lateinit var billingLastName: EditText
        lateinit var billingCompany: EditText
        lateinit var billingAddressLine1: EditText
        lateinit var billingAddressLine2: EditText
        lateinit var selectBillingCountry: EditText
        lateinit var billingState: EditText
        lateinit var selectBillingCity: EditText
        lateinit var billingZipCode: EditText

        lateinit var userProfileName: AppEditTextRegular
    }

    /**
     * Reading any lateinit property below before it is assigned throws instead of yielding null.
     */
    internal lateinit var proceedToPayment: TextView
    internal var toolbar: Toolbar? = null
    private var toolbar_title: AppTextViewMedium? = null
    internal lateinit var masterCountryCodeListList: ArrayList<Countries>
    internal lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    internal lateinit var billingCountryList: ArrayList<String>
    private var edit_profile: Boolean = false
    internal var createAccount: CheckBox? = null
    internal var createAccountLinear: LinearLayout? = null
    private var first: String? = null
    private var second: String? = null
    internal lateinit var shippingZoneMethodList: ArrayList<ShippingZoneMethods>
    internal lateinit var shippingZoneMethods: ShippingZoneMethods
    private var selectedBillingCountry: View? = null
    private var selectedShippingCountry: View? = null
    internal var selectedBillingState: View? = null
    internal var selectedShippingState: View? = null
    private var card_toolbar: CardView? = null
    private var api: API? = null
    lateinit var nc: NetworkCall

    private var hashMap: HashMap<String, String>? = null
    private var product: Product? = null
    private var lan: String? = null
    private var iv_back: ImageView? = null
    private var destination: String? = null
    private var ll_back: LinearLayout? = null
    private var iv_cart: ImageView? = null
    private var text_toolbar: TextView? = null
    private var checkVirtual: Boolean = false
    private var countryDisable: Boolean = false
    private var manage_method: Boolean = false
    internal lateinit var addressCheckbox: CheckBox

    internal lateinit var defaultLinear: LinearLayout
    internal lateinit var defaultCheckbox: CheckBox
    internal lateinit var shippingCheckLine: TextView
    internal lateinit var shippingAddText: TextView
    internal var countryCode: AppEditTextRegular? = null
    internal var shippingAddressParentLay: LinearLayout? = null

    internal lateinit var checkboxBilingLay: LinearLayout
    internal var billingContactLay: LinearLayout? = null

    private var baseStyle: BaseStyle? = null

    private var userId: String = ""
    private var shippingLName: String = ""
    private var shippingFName = ""
    private var addressonebilling: String = ""
    private var addressoneShipping = ""
    /**
     * The reference is fixed for the activity's lifetime, but the request's contents can still be
     * changed.
     */
    val applicableShippingReq = ShippingModelReq()

    /**
     * These are nullable even though they start at 0, so readers must handle null as well as 0.
     */
    internal var show_update_profile_toogle_on_checkout: Int? = 0
    internal var show_payment_methods_screen_bool: Int? = 0

    internal var updatedShippingAddress: String = ""
    internal var updatedBillingAddress: String = ""

    internal var USES = ""

    internal var payment_method: String = ""
    private var payment_method_title: String = ""
    private var request: String = ""
    private var requestUrl: String = ""


    /**
     * These lists are created up front, so they are never unassigned. They stay empty until
     * filled.
     */
    private var billingStateList: ArrayList<State_> = ArrayList()
    private var shippingStateList: ArrayList<State_> = ArrayList()
    private var countryListForShippingPopup: ArrayList<Countries> = ArrayList()
    private var countryListBillingForPopup: ArrayList<Countries> = ArrayList()

    private var billingCountryCode: String = ""
    private var shippingCountryCode: String = ""

    private var billingCountryName: String = ""
    private var shippingCountryName: String = ""

    private var sendingBillingCountryCode: String = ""
    private var sendingShippingCoountryCode: String = ""

    private var billingStateCodes: String = ""
    private var shippingStateCode: String = ""

    private var billingStateName: String = ""
    private var shippingStateName: String = ""

    /**
     * These settings are nullable and start as false. Code that tests them must treat null
     * separately from false.
     */
    private var woocommerce_enable_myaccount_registration: Boolean? = false
    private var woocommerce_enable_guest_checkout: Boolean? = false
    private var woocommerce_enable_checkout_login_reminder: Boolean? = false
    /**
     * Held apart from the activity's own Context. It stays null until assigned.
     */
    private var context: Context? = null
}
