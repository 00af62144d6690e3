/*
 * Runs the checkout address step. It shows billing and shipping address forms, fills them for
 * signed-in users from the user details call, and copies what is entered into
 * applicableShippingReq. Every network call is started by API name through NetworkCall, which gets
 * its Ion request from getAPIB and reports back through SuccessCallBack or ErrorCallBack, so each
 * request and its handling sit in matching branches of those two methods. The country and state
 * pickers are fed by getCountryList, which filters the cached country list by the cached
 * WooCommerce settings. The chosen names are turned back into codes whenever a request body is
 * built. Pressing proceed validates the form, then signs a guest up, saves the profile, or opens
 * the additional fields screen, depending on guest status and the store's account settings. The
 * shipping method and order calls build their bodies from the same request object and lead to the
 * payment screen or a payment web view.
 */
package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.CouponResult
import com.obvomex.app14319.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.SignUpResult
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity that is the callback for its own NetworkCall and the click listener for the pickers,
 * checkboxes and the proceed button. One onClick routes clicks by view id, and one SuccessCallBack
 * routes responses by API name.
 */
class CheckoutActivity : AppCompatActivity(),
    NetworkCall.MyNetworkCallBack,
    View.OnClickListener {
    /**
     * Bundle keys shared with the screens this activity opens. They are vars, so any code that
     * reassigns one changes the key for every reader at once.
     */
    companion object {
        var APPLICABLE_SHIPPING_REQ = "applicable_shipping_req"
        var CHECK_VIRTUAL = "check_virtual"
        var COUNTRY_STATUS = "country_status"
        var EXTRA = "extra"
        var SHIPPING_METHOD = "shipping_method"
        var SHIPPING_METHOD_TITLE = "shipping_method_title"
        var SHIPPING_PRICE = "shipping_price"

        /**
         * Read when the payment screen is opened, to pick which entry of shippingZoneMethodList is
         * passed on. At 0 that is the first entry. As a companion var, its value is shared by
         * every instance of the activity.
         */
        var selectedIndex: Int = 0

        /**
         * These view references are static, so they keep whichever views were assigned last,
         * across activity instances.
         */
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

        /**
         * Shows the shipping first and last name from the user details response, joined with a
         * space.
         */
        lateinit var userProfileName: AppEditTextRegular
    }

    /**
     * Styled with the store button colours in setUiColor and wired to onClick, where pressing it
     * copies the form, validates it and starts the next step.
     */
    internal lateinit var proceedToPayment: TextView
    internal var toolbar: Toolbar? = null
    private var toolbar_title: AppTextViewMedium? = null
    /**
     * Filled from the API_GET_COUNTRIES response and then cached with setMasterCountryCodeList.
     * getCountryList reads the cached copy, not this field.
     */
    internal lateinit var masterCountryCodeListList: ArrayList<Countries>
    /**
     * Filled from the API_WOOCOMMERCE_SETTINGS response and then cached. The settings are read
     * back from SharedPreference wherever they are used.
     */
    internal lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    /**
     * Plain country names from the API_GET_COUNTRY response, shown by showPopMenu. The list is
     * empty until that call succeeds and is replaced on each success.
     */
    internal lateinit var billingCountryList: ArrayList<String>
    /**
     * Set to true when a guest's proceed starts API_SIGNUP. The user details success branch checks
     * it and then opens AdditionalFieldsActivity, which is how a sign-up continues into the next
     * step.
     */
    private var edit_profile: Boolean = false
    /**
     * Read only on proceed for a guest when neither forced sign-up case applies. Checked means the
     * guest is signed up before going on.
     */
    internal var createAccount: CheckBox? = null
    internal var createAccountLinear: LinearLayout? = null
    private var first: String? = null
    private var second: String? = null
    /**
     * Rebuilt from each applicable shipping methods response. Its size and its first entry decide
     * whether the shipping step is shown or skipped.
     */
    internal lateinit var shippingZoneMethodList: ArrayList<ShippingZoneMethods>
    internal lateinit var shippingZoneMethods: ShippingZoneMethods
    /**
     * The views last clicked to open a picker. The popups compare the anchor's id with the saved
     * view's id to decide whether to fill the menu and handle the pick. onClick clears the billing
     * country view at the start of every click.
     */
    private var selectedBillingCountry: View? = null
    private var selectedShippingCountry: View? = null
    internal var selectedBillingState: View? = null
    internal var selectedShippingState: View? = null
    private var card_toolbar: CardView? = null
    private var api: API? = null
    /**
     * Created in initViews with this activity as its callback. Every request in this class goes
     * through NetworkAPICall on it.
     */
    lateinit var nc: NetworkCall

    private var hashMap: HashMap<String, String>? = null
    private var product: Product? = null
    private var lan: String? = null
    private var iv_back: ImageView? = null
    private var destination: String? = null
    private var ll_back: LinearLayout? = null
    private var iv_cart: ImageView? = null
    private var text_toolbar: TextView? = null
    /**
     * Set together with countryDisable when the ship-to setting is disabled. It is only forwarded
     * in the bundles sent to the next screens.
     */
    private var manage_method: Boolean = false

    internal lateinit var defaultLinear: LinearLayout
    internal lateinit var defaultCheckbox: CheckBox
    internal lateinit var shippingCheckLine: TextView
    internal lateinit var shippingAddText: TextView
    internal var countryCode: AppEditTextRegular? = null
    internal var shippingAddressParentLay: LinearLayout? = null

    internal lateinit var checkboxBilingLay: LinearLayout
    internal var billingContactLay: LinearLayout? = null

    private var baseStyle: BaseStyle? = null

    /**
     * Id from the user details response, kept as a string. On proceed it is copied into
     * applicableShippingReq.userId, which becomes customer_id in the signed-in order body. It
     * stays empty until that response arrives.
     */
    private var userId: String = ""
    private var shippingLName: String = ""
    private var shippingFName = ""
    private var addressonebilling: String = ""
    private var addressoneShipping = ""
    /**
     * Holds the billing and shipping address as last copied from the form in onClick. The shipping
     * method and order bodies read it, and it is passed as a Serializable to the following
     * screens. The form must therefore be copied into it before any of those calls are made.
     */
    val applicableShippingReq = ShippingModelReq()

    /**
     * Comes from the store's checkout settings. A value of 0 hides the save-as-default row in
     * initViews, while null keeps the row.
     */
    internal var show_update_profile_toogle_on_checkout: Int? = 0
    /**
     * Comes from the store's checkout settings. A value of 1 opens PaymentActivity once the
     * shipping methods are resolved; any other value creates the order directly.
     */
    internal var show_payment_methods_screen_bool: Int? = 0

    /**
     * Comma-joined address strings built from the user details response.
     */
    internal var updatedShippingAddress: String = ""
    internal var updatedBillingAddress: String = ""

    /**
     * Body and API name of the last request that set them in getAPIB. They are attached to
     * Crashlytics reports when a response fails to parse. Not every branch sets them, so a report
     * can carry an earlier request.
     */
    private var request: String = ""
    private var requestUrl: String = ""


    /**
     * States of the country currently chosen for each address. An empty list means the state field
     * is free text, and that text is sent as the state code. Otherwise the field holds a state
     * name, which is looked up in this list to find its code.
     */
    private var billingStateList: ArrayList<State_> = ArrayList()
    private var shippingStateList: ArrayList<State_> = ArrayList()
    /**
     * Countries offered in the pickers. getCountryList builds them from the cached master list and
     * the store's country settings.
     */
    private var countryListForShippingPopup: ArrayList<Countries> = ArrayList()
    private var countryListBillingForPopup: ArrayList<Countries> = ArrayList()

    /**
     * Country codes set when a country is picked and read when the profile body is built. If the
     * field text matches no list name, the last picked code stays.
     */
    private var billingCountryCode: String = ""
    private var shippingCountryCode: String = ""

    /**
     * Country codes resolved from the field text on proceed and written into
     * applicableShippingReq. They are kept apart from the picker codes above.
     */
    private var sendingBillingCountryCode: String = ""
    private var sendingShippingCoountryCode: String = ""

    /**
     * Resolved state codes, shared by onClick and the profile body. A name with no match in the
     * list leaves the previous code in place.
     */
    private var billingStateCodes: String = ""
    private var shippingStateCode: String = ""

    /**
     * Store account settings read in onCreate from the selected store. Each becomes true only when
     * its value is the string yes. They start false, so a missing or non-string setting counts as
     * off.
     */
    private var woocommerce_enable_myaccount_registration: Boolean? = false
    private var woocommerce_enable_guest_checkout: Boolean? = false
    private var woocommerce_enable_checkout_login_reminder: Boolean? = false
    /**
     * Set to this activity in initViews. The popups and toasts use it with !!, so initViews must
     * run before any of them.
     */
    private var context: Context? = null

    /**
     * Default payment values. The order bodies built in this class send empty payment fields
     * instead of these.
     */
    internal var payment_method = "bacs"
    internal var payment_method_title = "Direct bank transfer"

    /**
     * Sets the layout first, then runs initViews, because everything after it uses the views and
     * nc. It then applies the store's account settings to the create-account row, requests user
     * details for signed-in users, and loads or rebuilds the country lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        toolbar = findViewById(R.id.toolbar)
        overridePendingTransition(R.anim.enter, R.anim.exit)
        initViews()
        // account_settings!! throws if the selected store or its settings are missing. Each of the
        // three loops scans every setting, so if an id appears twice the last entry wins.
        val storeData = SharedPreference.getInstance().selectedStore
        val account_settings = storeData?.account_settings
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

        // All eight combinations of the three flags are listed, and each one requests user details
        // for a signed-in user. The create-account row stays visible only when both guest checkout
        // and registration are on, whatever the reminder setting. In the all-off case its
        // visibility is left as the layout set it.
        if (woocommerce_enable_checkout_login_reminder == true &&
            woocommerce_enable_guest_checkout == true &&
            woocommerce_enable_myaccount_registration== true ) {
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

            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                getUserDetails()
        }

        // Signed-in users do not need to create an account, so the row is hidden for them after
        // whichever branch ran above.
        if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
            createAccountLinear!!.visibility = View.GONE
        }

        // Guests have no profile to save, so the save-as-default row and its divider line are
        // hidden.
        if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
            defaultLinear.visibility = View.GONE
            shippingCheckLine.visibility = View.GONE
        }

        // With no cached country list, the countries are fetched, and the settings are fetched too
        // if they are also missing. The two success branches call getCountryList once both caches
        // are filled, whichever response arrives first. With countries cached, getCountryList runs
        // at once on whatever settings are cached.
        if (SharedPreference.getInstance().getMasterCountryCodeList().isEmpty()) {
            nc.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())
            if (SharedPreference.getInstance().wooCommerceSettingsList.isEmpty())
                nc.NetworkAPICall(api!!.API_WOOCOMMERCE_SETTINGS, false, Const.GET, JsonObject())
        } else {
            getCountryList()
        }
        // Runs last, so that the toolbar and button views found in initViews exist.
        setUiColor()


    }

    /**
     * Applies the store theme colours to the toolbar, back icon, proceed button and, on API 21 and
     * up, the status bar. Every colour passes through Helper.colorcodeverify and then
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
     * Without a base style nothing changes.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        if (baseStyle != null) {
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            iv_back!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            // The button gets a new rounded rectangle with a 10px corner radius, replacing its
            // layout background.
            val gd = GradientDrawable()
            gd.shape = GradientDrawable.RECTANGLE
            gd.cornerRadius = 10f
            // Like the other colours, this value goes through Helper.colorcodeverify first.
            gd.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
            proceedToPayment.background = gd
            proceedToPayment.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            // The status bar colour takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // set and the translucent status flag is cleared, so both flag calls come before
            // statusBarColor.
            if ((Build.VERSION.SDK_INT >= 21)) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }

    /**
     * Becomes true once getCountryList meets the disabled ship-to setting. After that, the order
     * bodies copy the billing address into shipping, and the shipping method screen is skipped.
     */
    private var countryDisable: Boolean = false

    /**
     * Starts the applicable shipping methods request. The empty JsonObject is not used as the
     * body, because getAPIB builds the body with getSavedCartData.
     */
    private fun callShippingMethodApi()
    {
        nc.NetworkAPICall(api!!.API_APPLICABLE_SHIPPING_METHODS, true, Const.POST, JsonObject())
    }

    /**
     * Builds the body for the applicable shipping methods call from the shipping part of
     * applicableShippingReq and the saved cart. It must be called after onClick has copied the
     * form. Each cart entry gives one line item holding a product id and a quantity.
     */
    private fun getSavedCartData(): JsonObject? {

        val cartProductsArrayList: List<Any> =
            SharedPreference.getInstance().cartProductsArrayList

        val mainObject = JsonObject()

        val shippingObject = JsonObject()

        shippingObject.addProperty("first_name", applicableShippingReq.shipping.first_name)
        shippingObject.addProperty("last_name", applicableShippingReq.shipping.last_name)
        shippingObject.addProperty("address_1", applicableShippingReq.shipping.address_1)
        shippingObject.addProperty("address_2", applicableShippingReq.shipping.address_2)
        shippingObject.addProperty("city", applicableShippingReq.shipping.city)
        shippingObject.addProperty("state", applicableShippingReq.shipping.state)
        shippingObject.addProperty("postcode", applicableShippingReq.shipping.postcode)
        shippingObject.addProperty("country", applicableShippingReq.shipping.country)

        mainObject.add("shipping", shippingObject)

        // A missing coupon makes myCoupon!! throw. The catch turns that, like any other failure
        // reading the coupon, into free_shipping_by_coupon false.
        try {

            val  myCoupon: CouponResult? = SharedPreference.getInstance().couponAppliedResult

            if (myCoupon!!.free_shipping)
            {
                mainObject.addProperty("free_shipping_by_coupon",true)
            }
            else
            {
                mainObject.addProperty("free_shipping_by_coupon",false)
            }
        }
        catch (e: java.lang.Exception)
        {
            e.printStackTrace()
            mainObject.addProperty("free_shipping_by_coupon",false)
        }

        val tagsArray = JsonArray()

        // Example: a cart entry with id 57 and parentId 12 is sent with product_id "12". The same
        // entry with parentId 0 or null is sent with product_id "57". Its quantity is copied as
        // is.
        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {

            val tagObject = JsonObject()

            // An item with a parent (not 0) is sent under its parent's id, otherwise under its own id. The
            // `as Product` cast throws if a cart entry is anything else.
            if ((cartProductsArrayList[i] as Product).parentId.let { it == null || it == 0 }) {
                tagObject.addProperty(
                    "product_id", (cartProductsArrayList[i] as Product?)!!.id.toString()
                )
            } else {
                tagObject.addProperty(
                    "product_id",
                    (cartProductsArrayList[i] as Product?)!!.parentId.toString()
                )
            }

            tagObject.addProperty("quantity", (cartProductsArrayList[i] as Product?)!!.quantity)
            tagsArray.add(tagObject)
        }

        mainObject.add("line_items", tagsArray)

        return mainObject
    }


    /**
     * Builds the guest order body. Billing comes from applicableShippingReq.billing. Shipping
     * repeats the billing values when shipping is disabled and uses the shipping part otherwise.
     * The body also carries customer_id 0, the store currency, priced line items, an empty
     * shipping_lines array and the applied coupons, while the payment fields are sent empty.
     */
    private fun getObjectForGuestOrder(): JsonObject? {

        val cartProductsArrayList: List<Any> =
            SharedPreference.getInstance().cartProductsArrayList

        val mainObject = JsonObject()
        val billingShipping = JsonObject()
        val shippingObject = JsonObject()

        mainObject.addProperty("payment_method", "")
        mainObject.addProperty("payment_method_title", "")

        // Billing
        billingShipping.addProperty("first_name", applicableShippingReq.billing.first_name)
        billingShipping.addProperty("last_name", applicableShippingReq.billing.last_name)

        // Company is left out when it is empty, and an empty address_2 is replaced with "-".
        if (applicableShippingReq.billing.company != "")
        {
            billingShipping.addProperty("company", applicableShippingReq.billing.company)
        }

        billingShipping.addProperty("address_1", applicableShippingReq.billing.address_1)

        if (applicableShippingReq.billing.address_2 == "")
        {
            billingShipping.addProperty("address_2", "-")
        }
        else {
            billingShipping.addProperty("address_2", applicableShippingReq.billing.address_2)
        }
        billingShipping.addProperty("city", applicableShippingReq.billing.city)
        billingShipping.addProperty("state", applicableShippingReq.billing.state)
        billingShipping.addProperty("postcode", applicableShippingReq.billing.postcode)
        billingShipping.addProperty("country", applicableShippingReq.billing.country)
        billingShipping.addProperty("email", applicableShippingReq.billing.email)
        billingShipping.addProperty("phone", applicableShippingReq.billing.phone)


        mainObject.add("billing", billingShipping)

        // Shipping
        if (countryDisable)
        {
            shippingObject.addProperty("first_name", applicableShippingReq.billing.first_name)
            shippingObject.addProperty("last_name", applicableShippingReq.billing.last_name)

            if (applicableShippingReq.billing.company != "")
            {
                shippingObject.addProperty("company", applicableShippingReq.billing.company)
            }

            shippingObject.addProperty("address_1", applicableShippingReq.billing.address_1)

            if (applicableShippingReq.billing.address_2 == "")
            {
                shippingObject.addProperty("address_2", "-")
            }
            else
            {
                shippingObject.addProperty("address_2", applicableShippingReq.billing.address_2)
            }
            shippingObject.addProperty("city", applicableShippingReq.billing.city)
            shippingObject.addProperty("state", applicableShippingReq.billing.state)
            shippingObject.addProperty("postcode", applicableShippingReq.billing.postcode)
            shippingObject.addProperty("country", applicableShippingReq.billing.country)
        }
        else
        {
            shippingObject.addProperty("first_name", applicableShippingReq.shipping.first_name)
            shippingObject.addProperty("last_name", applicableShippingReq.shipping.last_name)

            if (applicableShippingReq.shipping.company != "")
            {
                shippingObject.addProperty("company", applicableShippingReq.shipping.company)
            }

            shippingObject.addProperty("address_1", applicableShippingReq.shipping.address_1)
            if (applicableShippingReq.shipping.address_2 == "")
            {
                shippingObject.addProperty("address_2", "-")
            }
            else
            {
                shippingObject.addProperty("address_2", applicableShippingReq.shipping.address_2)
            }
            shippingObject.addProperty("city", applicableShippingReq.shipping.city)
            shippingObject.addProperty("state", applicableShippingReq.shipping.state)
            shippingObject.addProperty("postcode", applicableShippingReq.shipping.postcode)
            shippingObject.addProperty("country", applicableShippingReq.shipping.country)
        }
        mainObject.add("shipping", shippingObject)


        // Guest orders carry customer_id 0 instead of a user id.
        mainObject.addProperty("customer_id", 0)


        val storeData: StoreData? = SharedPreference.getInstance().selectedStore
        mainObject.addProperty("currency", storeData?.currency)

        // Line items
        val listItemObject = JsonArray()

        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {

            val jsonObject = JsonObject()

            // product_id takes the parent id and variation_id takes the item's own id. An item
            // with no parent id (null or 0) sends its own id as product_id.
            jsonObject.addProperty(
                "product_id", ((cartProductsArrayList[i] as Product?)!!.parentId?.takeIf { it != 0 } ?: (cartProductsArrayList[i] as Product?)!!.id).toString()
            )

            // Example: a variation with id 57 and parentId 12 bought twice becomes product_id
            // "12", quantity 2 and variation_id 57. A simple product with id 30 and parentId 0
            // sends product_id "30" and variation_id 30.
            jsonObject.addProperty("quantity", (cartProductsArrayList[i] as Product?)!!.quantity)
            jsonObject.addProperty("variation_id", (cartProductsArrayList[i] as Product?)!!.id)

            // onSale!! throws if the flag is null. An item on sale sends its salePrice; any other
            // item sends its price.
            val onsaleProd = (cartProductsArrayList[i] as Product?)!!.onSale

            if (onsaleProd!!)
            {
                jsonObject.addProperty("price", (cartProductsArrayList[i] as Product?)!!.salePrice)
            }
            else{
                jsonObject.addProperty("price", (cartProductsArrayList[i] as Product?)!!.price)
            }

            listItemObject.add(jsonObject)
        }

        mainObject.add("line_items", listItemObject)

        // Shipping lines
        val shipLineArray = JsonArray()
        val lineItemObject = JsonObject()
        lineItemObject.addProperty("method_id", "")
        lineItemObject.addProperty("method_title", "")
        lineItemObject.addProperty("total", "")
        shipLineArray.add(lineItemObject)

        val shippingLinesObject = JsonArray()

        // shipping_lines is sent as an empty array whether or not shipping is disabled or the cart
        // is virtual.
        if (countryDisable || checkVirtual)
            mainObject.add("shipping_lines", shippingLinesObject)
        else
            mainObject.add("shipping_lines", shippingLinesObject)

        // Each applied coupon becomes one coupon line with its code, discount, id and amount. A
        // failure partway through, such as a null entry, stops the loop, and the lines added so
        // far are kept.
        val couponObject = JsonArray()

        if (SharedPreference.getInstance().multiCouponArrayList.size > 0)
        {
            try {
                for (myCoupon in SharedPreference.getInstance().multiCouponArrayList)
                {
                    val jsonObject = JsonObject()

                    jsonObject.addProperty("code", myCoupon!!.code)
                    jsonObject.addProperty("discount", myCoupon.discount)
                    jsonObject.addProperty("id", myCoupon.id)
                    jsonObject.addProperty("amount", myCoupon.amount)

                    couponObject.add(jsonObject)
                }
            }
            catch (e: java.lang.Exception)
            {
                e.printStackTrace()
            }

        }

        mainObject.add("coupon_lines", couponObject)


        return mainObject
    }



    /**
     * Builds the same body as the guest order, but with customer_id taken from
     * applicableShippingReq.userId and with a meta_data array. Only the signed-in order call uses
     * it.
     */
    private fun getObjectForCreateAnOrder(): JsonObject? {

        val cartProductsArrayList: List<Any> =
            SharedPreference.getInstance().cartProductsArrayList

        val mainObject = JsonObject()

        val billingShipping = JsonObject()
        val shippingObject = JsonObject()

        mainObject.addProperty("payment_method", "")

        mainObject.addProperty("payment_method_title", "")

        // Billing
        billingShipping.addProperty("first_name", applicableShippingReq.billing.first_name)
        billingShipping.addProperty("last_name", applicableShippingReq.billing.last_name)
        if (applicableShippingReq.billing.company != "")
        {
            billingShipping.addProperty("company", applicableShippingReq.billing.company)
        }
        billingShipping.addProperty("address_1", applicableShippingReq.billing.address_1)
        if (applicableShippingReq.billing.address_2 == "")
        {
            billingShipping.addProperty("address_2", "-")
        }
        else {
            billingShipping.addProperty("address_2", applicableShippingReq.billing.address_2)
        }
        billingShipping.addProperty("city", applicableShippingReq.billing.city)
        billingShipping.addProperty("state", applicableShippingReq.billing.state)
        billingShipping.addProperty("postcode", applicableShippingReq.billing.postcode)
        billingShipping.addProperty("country", applicableShippingReq.billing.country)
        billingShipping.addProperty("email", applicableShippingReq.billing.email)
        billingShipping.addProperty("phone", applicableShippingReq.billing.phone)

        mainObject.add("billing", billingShipping)

        // Shipping
        if (countryDisable)
        {
            shippingObject.addProperty("first_name", applicableShippingReq.billing.first_name)
            shippingObject.addProperty("last_name", applicableShippingReq.billing.last_name)
            if (applicableShippingReq.billing.company != "")
            {
                shippingObject.addProperty("company", applicableShippingReq.billing.company)
            }
            shippingObject.addProperty("address_1", applicableShippingReq.billing.address_1)
            if (applicableShippingReq.billing.address_2 == "")
            {
                shippingObject.addProperty("address_2", "-")
            }
            else
            {
                shippingObject.addProperty("address_2", applicableShippingReq.billing.address_2)
            }
            shippingObject.addProperty("city", applicableShippingReq.billing.city)
            shippingObject.addProperty("state", applicableShippingReq.billing.state)
            shippingObject.addProperty("postcode", applicableShippingReq.billing.postcode)
            shippingObject.addProperty("country", applicableShippingReq.billing.country)
        }
        else
        {
            shippingObject.addProperty("first_name", applicableShippingReq.shipping.first_name)
            shippingObject.addProperty("last_name", applicableShippingReq.shipping.last_name)
            if (applicableShippingReq.shipping.company != "")
            {
                shippingObject.addProperty("company", applicableShippingReq.shipping.company)
            }
            shippingObject.addProperty("address_1", applicableShippingReq.shipping.address_1)
            if (applicableShippingReq.shipping.address_2 == "")
            {
                shippingObject.addProperty("address_2", "-")
            }
            else
            {
                shippingObject.addProperty("address_2", applicableShippingReq.shipping.address_2)
            }
            shippingObject.addProperty("city", applicableShippingReq.shipping.city)
            shippingObject.addProperty("state", applicableShippingReq.shipping.state)
            shippingObject.addProperty("postcode", applicableShippingReq.shipping.postcode)
            shippingObject.addProperty("country", applicableShippingReq.shipping.country)
        }
        mainObject.add("shipping", shippingObject)


        // customer_id is the string userId, which onClick copies in from the user details
        // response.
        mainObject.addProperty("customer_id", applicableShippingReq.userId)

        val storeData: StoreData? = SharedPreference.getInstance().selectedStore
        mainObject.addProperty("currency", storeData?.currency)

        // Line items
        val listItemObject = JsonArray()

        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {

            val jsonObject = JsonObject()

            jsonObject.addProperty(
                "product_id", ((cartProductsArrayList[i] as Product?)!!.parentId?.takeIf { it != 0 } ?: (cartProductsArrayList[i] as Product?)!!.id).toString()
            )

            jsonObject.addProperty("quantity", (cartProductsArrayList[i] as Product?)!!.quantity)
            jsonObject.addProperty("variation_id", (cartProductsArrayList[i] as Product?)!!.id)

            val onsaleProd = (cartProductsArrayList[i] as Product?)!!.onSale

            if (onsaleProd!!)
            {
                jsonObject.addProperty("price", (cartProductsArrayList[i] as Product?)!!.salePrice)
            }
            else{
                jsonObject.addProperty("price", (cartProductsArrayList[i] as Product?)!!.price)
            }

            listItemObject.add(jsonObject)
        }

        mainObject.add("line_items", listItemObject)

        // Shipping lines
        val shipLineArray = JsonArray()
        val lineItemObject = JsonObject()
        lineItemObject.addProperty("method_id", "")
        lineItemObject.addProperty("method_title", "")
        lineItemObject.addProperty("total", "")
        shipLineArray.add(lineItemObject)

        val shippingLinesObject = JsonArray()

        if (countryDisable || checkVirtual)
            mainObject.add("shipping_lines", shippingLinesObject)
        else
        mainObject.add("shipping_lines", shippingLinesObject)


        val couponObject = JsonArray()
        if (SharedPreference.getInstance().multiCouponArrayList.size > 0)
        {
            try {
                for (myCoupon in SharedPreference.getInstance().multiCouponArrayList)
                {
                    val jsonObject = JsonObject()

                    jsonObject.addProperty("code", myCoupon!!.code)
                    jsonObject.addProperty("discount", myCoupon.discount)
                    jsonObject.addProperty("id", myCoupon.id)
                    jsonObject.addProperty("amount", myCoupon.amount)

                    couponObject.add(jsonObject)
                }
            }
            catch (e: java.lang.Exception)
            {
                e.printStackTrace()
            }

        }

        mainObject.add("coupon_lines", couponObject)




        // meta data for reward points
        val metaDataArr = JsonArray()
        // Redeemed reward points are added as one meta_data entry only when a value is stored.
        // With no value, the array is sent empty.
        if (SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate).length > 0)
        {
            val jsonMetaData = JsonObject()
            jsonMetaData.addProperty("key", "_ams_wc_points_redeemed")
            jsonMetaData.addProperty("value", SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate))
            metaDataArr.add(jsonMetaData)
        }
        mainObject.add("meta_data", metaDataArr)


        return mainObject
    }

    /**
     * Reads the ship-to-destination setting from the cached WooCommerce settings into destination.
     * Only billing_only, shipping and billing are taken; any other value, or no setting, leaves
     * destination null. initViews changes nothing for null, while the user details branch treats
     * it like billing.
     */
    private fun getShhippingToDestination() {
        val wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()
        for (item in wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_ship_to_destination") }) {
            val tempVal = item.value.toString()
            when (tempVal) {
                "billing_only" -> {
                    Log.e("shippingDestination", tempVal)

                    destination = tempVal
                }
                "shipping" -> {
                    Log.e("shippingDestination", tempVal)

                    destination = tempVal
                }
                "billing" -> {
                    Log.e("shippingDestination", tempVal)

                    destination = tempVal

                }
            }
        }



    }


    /**
     * Builds both picker lists from the cached master country list. The billing list follows
     * woocommerce_allowed_countries: all copies every country, specific keeps those whose code is
     * in the specific list, and all_except copies every country and then removes the excluded
     * codes. The shipping list follows woocommerce_ship_to_countries, and its empty value copies
     * the billing list, so the billing loop has to run first.
     */
    private fun getCountryList() {


        // The billing list is rebuilt from empty on each call.
        countryListBillingForPopup = ArrayList<Countries>()


        val masterCountryCodeList = SharedPreference.getInstance().masterCountryCodeList
        val wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()


        val allowedCountriesSetting = wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_allowed_countries") }
        val allExceptCountriesSetting = wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_all_except_countries") }
        val specificCountriesSetting = wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_specific_allowed_countries") }
        val shipToCountriesSetting = wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_ship_to_countries") }
        val shipToSpecificCountriesSetting = wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_specific_ship_to_countries") }


        for (item in allowedCountriesSetting) {
            val tempVal = item.value.toString()
            when (tempVal) {
                "all" -> {
                    for (i in masterCountryCodeList) {
                        countryListBillingForPopup.add(i)
                    }
                }

                "specific" -> {
                    for (spc in specificCountriesSetting) {
                        // The setting value can be a list of codes or a single code string. Any
                        // other type adds nothing.
                        if (spc.value is ArrayList<*>) {
                            val item = spc.value as ArrayList<String>
                            // The result follows the master list order, because the outer loop
                            // walks the master list. Example: master [US, CA, MX] with specific
                            // [MX, US] gives [US, MX].
                            for (i in masterCountryCodeList) {
                                for (j in item) {
                                    if (i.code == j) {
                                        countryListBillingForPopup.add(i)
                                    }
                                }
                            }
                        } else if (spc.value is String) {
                            for (i in masterCountryCodeList) {
                                if (i.code == spc.value) {
                                    countryListBillingForPopup.add(i)
                                }
                            }
                        }
                    }
                }
                "all_except" -> {
                    for (i in masterCountryCodeList) {
                        countryListBillingForPopup.add(i)
                    }

                    // Example: master [US, CA, MX] with excluded [CA] gives [US, MX]. removeAll
                    // drops every entry with the excluded code, so duplicate entries go as well.
                    for (ae in allExceptCountriesSetting) {
                        if (ae.value is ArrayList<*>) {
                            val item = ae.value as ArrayList<String>
                            for (exc in item) {
                                countryListBillingForPopup.removeAll { it.code == exc }
                            }
                        } else if (ae.value is String) {
                            countryListBillingForPopup.removeAll { it.code == ae.value }


                        }
                    }
                }

            }

        }

        // Any value other than all, specific, empty or disabled adds no shipping countries.
        for (item in shipToCountriesSetting) {
            val tempVal = item.value.toString()
            when (tempVal) {
                "all" -> {
                    for (i in masterCountryCodeList) {
                        countryListForShippingPopup.add(i)
                    }
                }

                "specific" -> {
                    for (spc in shipToSpecificCountriesSetting) {
                        if (spc.value is ArrayList<*>) {
                            val item = spc.value as ArrayList<String>
                            for (i in masterCountryCodeList) {
                                for (j in item) {
                                    if (i.code == j) {
                                        countryListForShippingPopup.add(i)
                                    }
                                }
                            }
                        } else if (spc.value is String) {
                            for (i in masterCountryCodeList) {
                                if (i.code == spc.value) {
                                    countryListForShippingPopup.add(i)
                                }
                            }
                        }
                    }
                }
                // No shipping restriction: ship to the same countries as billing
                "" -> {
                    for (i in countryListBillingForPopup) {
                        countryListForShippingPopup.add(i)
                    }
                }

                // Shipping is disabled: hide all shipping address UI
                "disabled" -> {
                    // Setting countryDisable here is what later makes the order bodies copy
                    // billing into shipping and lets the shipping methods response skip the
                    // shipping screen.
                    countryDisable = true
                    manage_method = true
                    shippingAddressParentLay?.visibility = View.GONE
                    checkboxBilingLay.visibility = View.GONE
                    shippingAddText.visibility = View.GONE
                    shippingCheckLine.visibility = View.GONE
                    defaultLinear.visibility = View.GONE
                    Log.e("COUNTRYSTATUSCheckout", "true")

                }
            }


        }



    }

    /**
     * Shows or hides the shipping address block and its checkbox row from the stored
     * SHIPPING_ENABLE flag.
     */
    private fun setDefaultUI() {
        if (SharedPreference.getInstance().getBoolean(Constants.SHIPPING_ENABLE) == true) {
            shippingAddressParentLay?.visibility = View.VISIBLE
            checkboxBilingLay.visibility = View.VISIBLE
        } else {
            shippingAddressParentLay?.visibility = View.GONE
            checkboxBilingLay.visibility = View.GONE
        }
    }

    /**
     * The toolbar home button goes through onBackPressed, so it gets the same exit transition as
     * the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Calls finish after super and then plays the slide-out transition for leaving the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Starts the user details GET; the empty body is not used. The response fills the form in
     * SuccessCallBack, and when edit_profile is set it continues to AdditionalFieldsActivity.
     */
    private fun getUserDetails() {
        nc.NetworkAPICall(api!!.API_USER_DETAILS, true, Const.GET, JsonObject())
    }

    /**
     * Starts the guest order POST. getAPIB replaces the empty body with getObjectForGuestOrder.
     */
    private fun guestCheckoutApi() {
        nc.NetworkAPICall(
            api!!.CREATE_GUEST_ORDER,
            true, Const.POST,
            JsonObject()
        )
    }

    /**
     * Dismisses the NetworkCall progress dialog if it is still showing when the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
    }

    /**
     * True when every cart product is virtual. The shipping section is then hidden and the
     * shipping method screen is skipped.
     */
    var checkVirtual: Boolean = false

    /**
     * Creates the API and NetworkCall objects, reads the language and store settings, and decides
     * the virtual cart flag and the ship-to destination. It then finds and wires the views. The
     * companion view fields are assigned here, so any code that uses them depends on this having
     * run.
     */
    private fun initViews() {
        api = API.getInstance()
        context = this
        billingCountryList = ArrayList()
        nc = NetworkCall(this@CheckoutActivity, context!!)
        // The stored language code is split on "-": "en-US" gives first "en" and second "US". A
        // code without a dash, such as "ar", throws on parts[1], and the catch sets first to the
        // whole code, "ar".
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            val parts = lan!!.split("-")
            first = parts[0]
            second = parts[1]
        } catch (e: Exception) {
            first = lan
        }
        val storeDetails = SharedPreference.getInstance().selectedStore
        show_payment_methods_screen_bool =
            storeDetails?.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool

        //check if cart is virtual type or not
        if (SharedPreference.getInstance().cartProductsArrayList.stream()
                .anyMatch { x -> !(x.virtual!!) }
        ) {
            Log.e("VIRTUAL?", "IF")
            checkVirtual = false
        } else {
            checkVirtual = true
            Log.e("VIRTUAL?", "ELSE")
        }

        // Called before the views are found, because the visibility rules at the end of this
        // method depend on destination.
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

        text_toolbar!!.text = getString(R.string.delivery)

        iv_cart!!.visibility = View.GONE

        iv_back!!.setOnClickListener {
            onBackPressed()
        }

        // A press on the back row finishes at ACTION_DOWN, without the transition that
        // onBackPressed plays. The event is still passed on to the view.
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
        if (show_update_profile_toogle_on_checkout != null && show_update_profile_toogle_on_checkout == 0)
            defaultLinear.visibility = View.GONE
        addressCheckbox = findViewById(R.id.addressCheckbox)
        defaultCheckbox = findViewById(R.id.setDefaultCheckbox)
        // The checkbox starts checked only if the row is visible at this point. onCreate can hide
        // the row for guests later without unchecking it.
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

        // Arabic and Farsi switch the name, contact and address fields to right-to-left text.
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
        // setOnClickListener makes a view clickable, so clickable is turned off afterwards. The
        // state fields become clickable again only once a country is picked in one of the country
        // popups.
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

    private var paymentMethod: String? = null
    private var paymentMethodTitle: String? = null
    /**
     * Lists the decoded names of countryListBillingForPopup. On a pick, it writes the name into
     * the field, records its code and loads that country's states. The anchor must be the view
     * saved in selectedBillingCountry, which onClick sets just before the call.
     */
    fun showPopMenuBilling(v: View) {
        val popup = PopupMenu(context!!, v, 5)
        if (v.id == selectedBillingCountry!!.id) {
            for (i in 0 until countryListBillingForPopup.size) {
                popup.menu.add(
                    Html.fromHtml(
                        countryListBillingForPopup[i].name,
                        0
                    ).toString())
            }
        }
        popup.setOnMenuItemClickListener { item ->
            if (v.id == selectedBillingCountry!!.id) {
                for (i in 0 until countryListBillingForPopup.size) {
                    // The picked title is matched back to the list by name. If two countries
                    // decode to the same name, every match runs, and the last one decides the code
                    // and the states.
                    if (Html.fromHtml(
                            countryListBillingForPopup[i].name,
                            0
                        ).toString() == item.title
                    ) {
                        (v as EditText).setText(
                            Html.fromHtml(
                                countryListBillingForPopup[i].name,
                                0
                            ).toString())
                        // Kept for the profile body. The proceed path resolves the code again from
                        // the field text.
                        billingCountryCode = Html.fromHtml(
                            countryListBillingForPopup[i]
                                .code, 0
                        ).toString()
                        // Without states the field takes free text; otherwise the state is picked from a list
                        if (countryListBillingForPopup[i].states.isEmpty()) {
                            Companion.billingState.setText("")
                            Companion.billingState.isClickable = true
                            Companion.billingState.isEnabled = true
                            Companion.billingState.isFocusable = true
                            Companion.billingState.isFocusableInTouchMode = true
                            billingStateList = ArrayList()
                        } else {
                            Companion.billingState.isClickable = true
                            Companion.billingState.isEnabled = true
                            Companion.billingState.isFocusable = false
                            Companion.billingState.isFocusableInTouchMode = false
                            Companion.billingState.setText("")
                            billingStateList = countryListBillingForPopup[i].states
                        }
                    }
                }
            }
            true
        }
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    /**
     * Same as the billing popup, but for the shipping list, shippingCountryCode and
     * shippingStateList.
     */
    fun showPopMenuShipping(v: View) {
        val popup = PopupMenu(context!!, v, 5)
        if (v.id == selectedShippingCountry!!.id) {
            for (i in 0 until countryListForShippingPopup.size) {
                popup.menu.add(
                    Html.fromHtml(
                        countryListForShippingPopup[i].name,
                        0
                    ).toString())
            }
        }
        popup.setOnMenuItemClickListener { item ->
            if (v.id == selectedShippingCountry!!.id) {
                for (i in 0 until countryListForShippingPopup.size) {
                    if (Html.fromHtml(
                            countryListForShippingPopup[i].name,
                            0
                        ).toString() == item.title
                    ) {
                        (v as EditText).setText(
                            Html.fromHtml(
                                countryListForShippingPopup[i].name,
                                0
                            ).toString())
                        shippingCountryCode = Html.fromHtml(
                            countryListForShippingPopup[i]
                                .code, 0
                        ).toString()
                        // Without states the field takes free text; otherwise the state is picked from a list
                        if (countryListForShippingPopup[i].states.isEmpty()) {
                            Companion.shippingState.setText("")
                            Companion.shippingState.isClickable = true
                            Companion.shippingState.isEnabled = true
                            Companion.shippingState.isFocusable = true
                            Companion.shippingState.isFocusableInTouchMode = true
                            shippingStateList = ArrayList()
                        } else {
                            Companion.shippingState.isClickable = true
                            Companion.shippingState.isEnabled = true
                            Companion.shippingState.isFocusable = false
                            Companion.shippingState.isFocusableInTouchMode = false
                            Companion.shippingState.setText("")
                            shippingStateList = countryListForShippingPopup[i].states
                        }
                    }
                }
            }
            true
        }
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    /**
     * Popup over the plain names in billingCountryList from the API_GET_COUNTRY response. A pick
     * only sets the field text; no code or states are recorded. The null checks skip both filling
     * and handling when no billing country view is selected.
     */
    fun showPopMenu(v: View) {
        val popup = PopupMenu(context!!, v, 5)
        if (selectedBillingCountry != null) {
            if (v.id == selectedBillingCountry!!.id) {
                for (i in billingCountryList.indices) {
                    popup.menu.add(billingCountryList[i])
                }
            }
        }
        popup.setOnMenuItemClickListener { item ->
            if (selectedBillingCountry != null) {
                if (v.id == selectedBillingCountry!!.id) {
                    for (i in billingCountryList.indices) {
                        if (billingCountryList[i] == item.title) {
                            (v as EditText).setText(
                                billingCountryList[i])
                        }
                    }
                }
            }
            true
        }
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    /**
     * Public setters that store the payment method and its title in the private fields above.
     */
    fun setPayment_method(paymentMethod: String) {
        this.paymentMethod = paymentMethod
    }

    fun setPayment_method_title(paymentMethodTitle: String) {
        this.paymentMethodTitle = paymentMethodTitle
    }

    private var USES: String? = null

    /**
     * Called by NetworkCall with an API name to get the Ion request builder. Each branch picks the
     * URL, method, timeout in milliseconds and body, and a name with no branch returns null.
     * Bodies are built from the form or from applicableShippingReq at the time of the call, not
     * from the JsonObject passed in.
     */
    override fun getAPIB(
        apitype: String, method: String, apiRequest: JsonObject
    ): Builders.Any.B? {
        if (apitype.equals(api!!.API_USER_DETAILS) && method.equals(Const.GET)) {
            requestUrl = apitype
            // The details GET has no body and a 15000 ms timeout.
            return Ion
                .with(this)
                .load(Const.GET, api!!.API_USER_DETAILS)
                .setTimeout(15000)
        } else if (apitype.equals(api!!.API_EDIT_PROFILE) && method.equals(Const.POST)) {
            // The top-level names always come from the billing name fields, whichever layout is
            // visible.
            val jsonObject = JsonObject()
            jsonObject.addProperty("first_name", billingFirstName.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("last_name", billingLastName.text.toString().trim { it <= ' ' })
            val billing = JsonObject()
            // Billing comes from the billing fields while the billing layout is visible.
            if (billingEditLay.visibility == View.VISIBLE) {
                billing.addProperty("first_name", billingFirstName.text.toString().trim { it <= ' ' })
                billing.addProperty("last_name", billingLastName.text.toString().trim { it <= ' ' })
                billing.addProperty("email", userProfileEmail.text.toString().trim { it <= ' ' })
                billing.addProperty(
                    "company",
                    billingCompany.text.toString().trim { it <= ' ' })
                billing.addProperty(
                    "address_1",
                    billingAddressLine1.text.toString().trim { it <= ' ' })
                billing.addProperty(
                    "address_2",
                    billingAddressLine2.text.toString().trim { it <= ' ' })
                billing.addProperty("city", selectBillingCity.text.toString().trim { it <= ' ' })
                // The state code is the field text when the country has no states. Otherwise it is
                // the code of the state whose decoded name equals the trimmed text. Example: text
                // "New York" with a list entry of that name and code "NY" sends "NY". Text with no
                // match keeps the previous billingStateCodes.
                if (billingStateList.isEmpty()) {
                    billingStateCodes = billingState.text.toString().trim { it <= ' ' }
                } else {
                    for (i in billingStateList.indices) {
                        val billingStateText =
                            Html.fromHtml(billingStateList[i].name, 0).toString()
                        val delimeter: String = billingState.text.toString().trim { it <= ' ' }
                        if (billingStateText == delimeter) {
                            billingStateCodes =
                                Html.fromHtml(billingStateList[i].code, 0).toString()
                        }
                    }
                }
                billing.addProperty("state", billingStateCodes)
                billing.addProperty("postcode", billingZipCode.text.toString().trim { it <= ' ' })
                // The country code comes from the same name match. No match keeps
                // billingCountryCode from the last pick.
                for (i in countryListBillingForPopup.indices) {
                    val billingCountryText =
                        Html.fromHtml(countryListBillingForPopup[i].name, 0).toString()
                    val delimeter: String = selectBillingCountry.text.toString().trim { it <= ' ' }
                    if (billingCountryText == delimeter) {
                        billingCountryCode = Html.fromHtml(
                            countryListBillingForPopup[i].code, 0
                        ).toString()
                    }
                }
                billing.addProperty("country", billingCountryCode)
                billing.addProperty("phone", userProfilePhone.text.toString().trim { it <= ' ' })
            } else {
                // With the billing layout hidden, the shipping fields are used as the billing
                // address, including company.
                billing.addProperty(
                    "first_name",
                    shippingFirstName.text.toString().trim { it <= ' ' })
                billing.addProperty(
                    "last_name",
                    shippingLastName.text.toString().trim { it <= ' ' })
                billing.addProperty("company", shippingCompany.text.toString().trim { it <= ' ' })
                billing.addProperty(
                    "address_1",
                    shippingAddressLine1.text.toString().trim { it <= ' ' })
                billing.addProperty(
                    "address_2",
                    shippingAddressLine2.text.toString().trim { it <= ' ' })
                billing.addProperty("city", selectShippingCity.text.toString().trim { it <= ' ' })
                if (shippingStateList.isEmpty()) {
                    shippingStateCode = shippingState.text.toString().trim { it <= ' ' }
                } else {
                    for (i in shippingStateList.indices) {
                        val shippingStateText =
                            Html.fromHtml(shippingStateList[i].name, 0).toString()
                        val delimeter: String = shippingState.text.toString().trim { it <= ' ' }
                        if (shippingStateText == delimeter) {
                            shippingStateCode =
                                Html.fromHtml(shippingStateList[i].code, 0).toString()
                        }
                    }
                }
                billing.addProperty("state", shippingStateCode)
                billing.addProperty("postcode", shippingZipCode.text.toString().trim { it <= ' ' })
                for (i in countryListForShippingPopup.indices) {
                    val shippingCountryCodeText =
                        Html.fromHtml(countryListForShippingPopup[i].name, 0).toString()
                    val delimeter: String = selectShippingCountry.text.toString().trim { it <= ' ' }
                    if (shippingCountryCodeText == delimeter) {
                        shippingCountryCode =
                            Html.fromHtml(countryListForShippingPopup[i].code, 0).toString()
                    }
                }
                billing.addProperty("country", shippingCountryCode)
                billing.addProperty("phone", userProfilePhone.text.toString().trim { it <= ' ' })
            }
            val shipping = JsonObject()
            // Shipping section hidden: ship to the billing address
            if (shippingAddressParentLay?.visibility == View.GONE) {
                shipping.addProperty("first_name", billingFirstName.text.toString().trim { it <= ' ' })
                shipping.addProperty("last_name", billingLastName.text.toString().trim { it <= ' ' })
                shipping.addProperty("company", billingCompany.text.toString().trim { it <= ' ' })
                // The e-mail belongs to the billing details
                billing.addProperty("email", userProfileEmail.text.toString().trim { it <= ' ' })
                shipping.addProperty("address_1", billingAddressLine1.text.toString().trim { it <= ' ' })
                shipping.addProperty("address_2", billingAddressLine2.text.toString().trim { it <= ' ' })
                shipping.addProperty("city", selectBillingCity.text.toString().trim { it <= ' ' })
                if (billingStateList.isEmpty()) {
                    billingStateCodes = billingState.text.toString().trim { it <= ' ' }
                } else {
                    for (i in billingStateList.indices) {
                        val billingStateCodeText = Html.fromHtml(
                            billingStateList[i].name, 0
                        ).toString()
                        val delimeter: String = billingState.text.toString().trim { it <= ' ' }
                        if (billingStateCodeText == delimeter) {
                            billingStateCodes = Html.fromHtml(
                                billingStateList[i].code, 0
                            ).toString()
                        }
                    }
                }
                shipping.addProperty("state", billingStateCodes)
                shipping.addProperty("postcode", billingZipCode.text.toString().trim { it <= ' ' })
                for (i in countryListBillingForPopup.indices) {
                    val billingCountryCodeText = Html.fromHtml(countryListBillingForPopup[i].name, 0)
                        .toString()
                    val delimeter: String = selectBillingCountry.text.toString().trim { it <= ' ' }
                    if (billingCountryCodeText == delimeter) {
                        billingCountryCode = Html.fromHtml(
                            countryListBillingForPopup[i].code, 0
                        ).toString()
                    }
                }
                shipping.addProperty("country", billingCountryCode)
                shipping.addProperty("phone", userProfilePhone.text.toString().trim { it <= ' ' })
            } else {
                // With the shipping block visible, shipping uses its own fields, resolved the same
                // way as billing, and no phone is added.
                shipping.addProperty("first_name", shippingFirstName.text.toString().trim { it <= ' ' })
                shipping.addProperty("last_name", shippingLastName.text.toString().trim { it <= ' ' })
                shipping.addProperty("company", shippingCompany.text.toString().trim { it <= ' ' })
                shipping.addProperty("address_1", shippingAddressLine1.text.toString().trim { it <= ' ' })
                shipping.addProperty("address_2", shippingAddressLine2.text.toString().trim { it <= ' ' })
                shipping.addProperty("city", selectShippingCity.text.toString().trim { it <= ' ' })
                if (shippingStateList.isEmpty()) {
                    shippingStateCode = shippingState.text.toString().trim { it <= ' ' }
                } else {
                    for (i in shippingStateList.indices) {
                        val shippingStateCodeText = Html.fromHtml(
                            shippingStateList[i].name, 0
                        ).toString()
                        val delimeter: String = shippingState.text.toString().trim { it <= ' ' }
                        if (shippingStateCodeText == delimeter) {
                            shippingStateCode = Html.fromHtml(
                                shippingStateList[i].code, 0
                            ).toString()
                        }
                    }
                }
                shipping.addProperty("state", shippingStateCode)
                shipping.addProperty("postcode", shippingZipCode.text.toString().trim { it <= ' ' })
                for (i in countryListForShippingPopup.indices) {
                    val shippingCountryCodeText = Html.fromHtml(
                        countryListForShippingPopup[i].name, 0
                    ).toString()
                    val delimeter: String = selectShippingCountry.text.toString().trim { it <= ' ' }
                    if (shippingCountryCodeText == delimeter) {
                        shippingCountryCode = Html.fromHtml(
                            countryListForShippingPopup[i].code, 0
                        ).toString()
                    }
                }
                shipping.addProperty("country", shippingCountryCode)
            }
            jsonObject.add("billing", billing)
            jsonObject.add("shipping", shipping)
            // meta_data is sent as an empty array.
            jsonObject.add("meta_data", JsonArray())
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUESTEDITProfile", jsonObject.toString())
            // Saving the profile uses a 30000 ms timeout, like the order calls.
            return Ion
                .with(this)
                .load(Const.POST, api!!.API_EDIT_PROFILE)
                .setTimeout(30000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B

        } else if (apitype.equals(api!!.CREATE_GUEST_ORDER) && method.equals(Const.POST)) {
            // getObjectForGuestOrder is called three times here: for the crash report, the log and
            // the request. Each call rebuilds the body from the current state.
            request = getObjectForGuestOrder().toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForGuestOrder().toString())
            return Ion
                .with(this)
                .load(Const.POST, api!!.CREATE_GUEST_ORDER)
                .setTimeout(30000)
                .setJsonObjectBody(getObjectForGuestOrder()) as Builders.Any.B
        } else if (apitype.equals(api!!.API_SIGNUP)) {
            // Guest sign-up sends the billing names, email and phone with an empty password,
            // register type "0" and empty social fields. This branch does not update request or
            // requestUrl.
            val jsonObject = JsonObject()
            jsonObject.addProperty("password", "")
            jsonObject.addProperty("first_name", billingFirstName.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("last_name", billingLastName.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("email", userProfileEmail.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("register_type", "0")
            jsonObject.addProperty("phone", userProfilePhone.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("social_id", "")
            jsonObject.addProperty("social_access_token", "")
            Log.e("REQUEST", jsonObject.toString())
            return Ion
                .with(this)
                .load(api!!.API_SIGNUP)
                .setTimeout(15000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        } else if (apitype.equals(api!!.API_GET_COUNTRY)) {
            // The response list is shown by showPopMenu from the success branch.
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "country")
            jsonObject.addProperty("uses", USES)
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            return Ion
                .with(this)
                .load(api!!.API_GET_COUNTRY)
                .setTimeout(15000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        } else if (apitype.equals(api!!.API_APPLICABLE_SHIPPING_METHODS)) {
            // The body comes from getSavedCartData, so the shipping part of applicableShippingReq
            // must be filled first.
            request = getSavedCartData().toString()
            requestUrl = apitype
            Log.e("REQUEST", getSavedCartData().toString())
            return Ion
                .with(this)
                .load(Const.POST, api!!.API_APPLICABLE_SHIPPING_METHODS)
                .setTimeout(15000)
                .setJsonObjectBody(getSavedCartData()) as Builders.Any.B
        } else if (apitype.equals(api!!.API_CREATE_ORDER)) {
            // The signed-in order body comes from getObjectForCreateAnOrder, built three times
            // like the guest body.
            request = getObjectForCreateAnOrder().toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForCreateAnOrder().toString())
            return Ion
                .with(this)
                .load(Const.POST, api!!.API_CREATE_ORDER)
                .setTimeout(30000)
                .setJsonObjectBody(getObjectForCreateAnOrder()) as Builders.Any.B
        } else if (apitype.equals(api!!.API_GET_COUNTRIES)) {
            // The country and settings GETs send no body; their responses come back as arrays in
            // jsonArray.
            requestUrl = apitype
            return Ion
                .with(this)
                .load(Const.GET, api!!.API_GET_COUNTRIES)
                .setTimeout(15000)
        } else if (apitype.equals(api!!.API_WOOCOMMERCE_SETTINGS)) {
            requestUrl = apitype
            return Ion
                .with(this)
                .load(Const.GET, api!!.API_WOOCOMMERCE_SETTINGS)
                .setTimeout(15000)
        } else return null
    }

    private var billingCountryName: String? = null
    private var shippingCountryName: String? = null
    private var billingStateName: String? = null
    private var shippingStateName: String? = null

    /**
     * Handles each successful response by API name. Depending on the call, it reads the object in
     * jsonstring or the array in jsonArray. The branches chain the checkout: sign-up leads to user
     * details, then user details with edit_profile set, or a profile save, leads to
     * AdditionalFieldsActivity. Shipping methods lead to the payment screen or an order, and an
     * order leads to the payment web view.
     */
    override fun SuccessCallBack(
        jsonstring: JSONObject, apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        val gson = Gson()
        if (apitype == api!!.API_USER_DETAILS && method == Const.GET) {
            Log.e("Success", "SuccessGET")
            // getJSONObject and getString throw JSONException when a key is missing, and nothing
            // in this branch catches it.
            val billingObj: JSONObject = jsonstring.getJSONObject("billing")
            val shippingObj: JSONObject = jsonstring.getJSONObject("shipping")
            val firstName = billingObj.getString("first_name")
                val lastName = billingObj.getString("last_name")
                val company = billingObj.getString("company")
                val email = billingObj.getString("email")
                addressonebilling = billingObj.getString("address_1")
                val addressTwo = billingObj.getString("address_2")
                val city = billingObj.getString("city")
                val billingPostCode = billingObj.getString("postcode")
                val country = billingObj.getString("country")
                // Country and state names are looked up in the popup lists built by
                // getCountryList. If those lists are still empty, the names keep their earlier
                // values, which are null the first time, and the fields get no text.
                for (i in countryListBillingForPopup!!.indices) {
                    // Html.fromHtml decodes entities, so "&amp;" compares as "&". Codes and names
                    // stored with entities then match the plain values in the response.
                    if (((Html.fromHtml(countryListBillingForPopup!!.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString() == country))) {
                        billingCountryName = Html.fromHtml(countryListBillingForPopup!!.get(i).name , Html.FROM_HTML_MODE_LEGACY).toString()
                        Log.e("BILLINGCOUNTRYNAME",billingCountryName!!)
                        if (countryListBillingForPopup!!.get(i).states.isEmpty()){
                            billingStateList = ArrayList()
                        }else{
                            billingStateList = countryListBillingForPopup!![i].states
                        }
                    }
                }
                val phone = billingObj.getString("phone")
                val billState = billingObj.getString("state")
                // Without states, the stored state is shown as is. Otherwise it becomes the
                // decoded name of the state whose code matches.
                if (billingStateList!!.isEmpty()){
                    billingStateName = billState
                }else{
                    for (i in billingStateList!!.indices) {
                        if (Html.fromHtml(billingStateList!! [i].code , Html.FROM_HTML_MODE_LEGACY).toString() == billState){
                            billingStateName = Html.fromHtml(billingStateList!![i].name , Html.FROM_HTML_MODE_LEGACY).toString()
                            Log.e("BILLINGSTATENAME",billingStateName!!)
                        }
                    }
                }
                shippingFName = shippingObj.getString("first_name")
                 shippingLName = shippingObj.getString("last_name")
                val companyShipping = shippingObj.getString("company")
                addressoneShipping = shippingObj.getString("address_1")
                val addresstwoShipping = shippingObj.getString("address_2")
                val cityShipping = shippingObj.getString("city")
                val postCodeShipping = shippingObj.getString("postcode")
                val countryShipping = shippingObj.getString("country")
                for (i in countryListForShippingPopup!!.indices){
                    if (((Html.fromHtml(countryListForShippingPopup!!.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString() == countryShipping))) {
                        shippingCountryName = Html.fromHtml(countryListForShippingPopup!!.get(i).name , Html.FROM_HTML_MODE_LEGACY).toString()
                        Log.e("SHIPPINGCOUNTRYNAME",shippingCountryName!!)
                        if (countryListForShippingPopup!!.get(i).states.isEmpty()){
                            shippingStateList = ArrayList()
                        }else{
                            shippingStateList = countryListForShippingPopup!![i].states
                        }
                    }
                }
                val stateShipping = shippingObj.getString("state")
                if (shippingStateList!!.isEmpty()){
                    shippingStateName = stateShipping
                }else{
                    for (i in shippingStateList!!.indices) {
                        if (Html.fromHtml(shippingStateList!! [i].code , Html.FROM_HTML_MODE_LEGACY).toString() == stateShipping){
                            shippingStateName = Html.fromHtml(shippingStateList!![i].name , Html.FROM_HTML_MODE_LEGACY).toString()
                            Log.e("SHIPPINGSTATENAME",shippingStateName!!)
                        }
                    }
                }
                // The id is saved under "user_id" and kept in userId for the order's customer_id.
                userId = jsonstring.getString("id")
                SharedPreference.getInstance().putString("user_id",userId)

                val userEmail = jsonstring.getString("email")
                val firstNameUser = jsonstring.getString("first_name")
                val lastNameUser = jsonstring.getString("last_name")
                    userProfileName.setText("$shippingFName $shippingLName")

                // updating UI
                if (email == "") {
                                      userProfileEmail.setText(userEmail)
                                  } else {
                                      userProfileEmail.setText(email)
                                  }
                userProfilePhone.setText(phone)
                updatedShippingAddress = "${addressoneShipping}"+","+"${addresstwoShipping}"+","+"${cityShipping}"+","+"${shippingCountryName}"+","+"${shippingStateName}"+","+"${postCodeShipping}"
                updatedBillingAddress = "${addressonebilling}"+","+"${addressTwo}"+","+"${city}"+","+"${billingCountryName}"+","+"${billingStateName}"+","+"${billingPostCode}"
                billingZipCode.setText(billingPostCode)
                if (firstName==""){
                                       billingFirstName.setText(firstNameUser)
                                   }else{
                    billingFirstName.setText(firstName)
                }

                if (lastName==""){
                                       billingLastName.setText(lastNameUser)
                                   }else{
                    billingLastName.setText(lastName)
                }

                billingCompany.setText(company)
                billingAddressLine1.setText(addressonebilling)
                billingAddressLine2.setText(addressTwo)
                selectBillingCountry.setText(billingCountryName)
                billingState.setText(billingStateName)
                selectBillingCity.setText(city)

            shippingZipCode.setText(postCodeShipping)
            shippingFirstName.setText(shippingFName)
            shippingLastName.setText(shippingLName)
            shippingCompany.setText(companyShipping)
            shippingAddressLine1.setText(addressoneShipping)
            shippingAddressLine2.setText(addresstwoShipping)
            selectShippingCountry.setText(shippingCountryName)
            shippingState.setText(shippingStateName)
            selectShippingCity.setText(cityShipping)
            billingEditLay.setVisibility(View.VISIBLE)

            // Shipping disabled or a virtual cart hides the checkbox row. Otherwise, destination
            // shipping shows the shipping block checked, billing_only hides both, and any other
            // value, null included, shows the row unchecked.
            if (countryDisable){
                checkboxBilingLay.setVisibility(View.GONE)

            }else {
                if (checkVirtual) {
                    checkboxBilingLay.setVisibility(View.GONE)
                } else {
                    if (destination.equals("shipping")) {
                        checkboxBilingLay.setVisibility(View.VISIBLE)
                        addressCheckbox.isChecked = true
                        shippingAddressParentLay?.setVisibility(View.VISIBLE)
                    } else if (destination.equals("billing_only")) {
                        checkboxBilingLay.setVisibility(View.GONE)
                        shippingAddressParentLay?.setVisibility(View.GONE)
                    } else {
                        checkboxBilingLay.setVisibility(View.VISIBLE)
                        addressCheckbox.isChecked = false
                    }
                }
            }

            // Reached after the sign-up chain has set edit_profile. The request filled on proceed
            // is handed to AdditionalFieldsActivity.
            if (edit_profile){
                SharedPreference.getInstance().putString("user_id",userId)
                val intent =
                    Intent(this, AdditionalFieldsActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq as java.io.Serializable)
                bundle.putBoolean("country_status", countryDisable)
                bundle.putBoolean("manage_method", manage_method)
                bundle.putBoolean("check_virtual", checkVirtual)
                intent.putExtra("extra", bundle)
                startActivity(intent)
            }

        }else if (apitype == api!!.API_EDIT_PROFILE && method == Const.POST) {

            // A saved profile opens the next screen with the same bundle that the other paths
            // send.
            Log.e("Success", "SuccessPOST")
            val intent =
                Intent(this, AdditionalFieldsActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq as java.io.Serializable)
            bundle.putBoolean("country_status", countryDisable)
            bundle.putBoolean("manage_method", manage_method)
            bundle.putBoolean("check_virtual", checkVirtual)
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }else if (apitype == api!!.API_GET_COUNTRY) {

            // On success the names replace billingCountryList and the popup opens at once.
            // Otherwise the message goes to ErrorCallBack.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val countriesData = jsonstring.getJSONArray(Const.DATA)
                billingCountryList = ArrayList<String>()
                for (i in 0 until countriesData.length()) {
                    billingCountryList.add(countriesData.getString(i))
                }
                showPopMenu(selectedBillingCountry!!)
            } else {
                val msg = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(msg, apitype)
            }
        }else if (apitype == api!!.API_APPLICABLE_SHIPPING_METHODS) {
            // A parse error shows a toast and calls onBackPressed. The loop still continues with
            // the next entry, and the checks below still run.
            val getStringGson = Helper.getGson(ShippingZoneMethods::class.java)
            shippingZoneMethodList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    shippingZoneMethods =
                        getStringGson.fromJson(jsonArray[i].toString(), ShippingZoneMethods::class.java)
                    shippingZoneMethodList.add(shippingZoneMethods)

                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)

                    Toast.makeText(
                        context!!,
                        context!!.getText(R.string.jsonparsing_error_message),
                        Toast.LENGTH_SHORT
                    ).show()
                    onBackPressed()
                }
            }

            // An empty list goes straight to AdditionalFieldsActivity. The zone-zero marker, or a
            // disabled or virtual shipping step, falls through to payment. Any other list opens
            // AdditionalFieldsActivity and returns.
            if (shippingZoneMethodList.isEmpty()) {
                val intent =
                    Intent(this, AdditionalFieldsActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq as java.io.Serializable)
                bundle.putBoolean("country_status", countryDisable)
                bundle.putBoolean("manage_method", manage_method)
                bundle.putBoolean("check_virtual", checkVirtual)
                intent.putExtra(EXTRA,bundle)
                startActivity(intent)
                return
            }else if ((shippingZoneMethodList[0].id == "0")&&(shippingZoneMethodList[0].title.equals("zone_zero_with_no_shipping_methods"))){
                // no shipping methods in zone zero: continue with payment below
            }else if (countryDisable ||checkVirtual){
                // no shipping step needed: continue with payment below
            }else{
                val intent =
                    Intent(this, AdditionalFieldsActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq as java.io.Serializable)
                bundle.putBoolean("country_status", countryDisable)
                bundle.putBoolean("manage_method", manage_method)
                bundle.putBoolean("check_virtual", checkVirtual)
                intent.putExtra(EXTRA,bundle)
                startActivity(intent)
                return
            }

            // With the payment screen enabled, the id, title and cost of the selected method go to
            // PaymentActivity. Otherwise the order is created at once, as a guest order or a
            // signed-in order.
            if (show_payment_methods_screen_bool != null && show_payment_methods_screen_bool == 1) {
                val intent =  Intent(this, PaymentActivity::class.java)
                val bundle = Bundle()
                bundle.putString(SHIPPING_METHOD, shippingZoneMethodList[selectedIndex].id)
                bundle.putString(SHIPPING_METHOD_TITLE, shippingZoneMethodList[selectedIndex].title)
                bundle.putString(SHIPPING_PRICE, shippingZoneMethodList[selectedIndex].cost.toString())
                bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq as java.io.Serializable)
                bundle.putString("checkout", "checkoutClass")
                bundle.putBoolean("country_status", countryDisable)
                bundle.putBoolean("manage_method", manage_method)
                bundle.putBoolean("check_virtual", checkVirtual)
                intent.putExtra(EXTRA,bundle)
                startActivity(intent)
            }else{
               if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                    nc.NetworkAPICall(api!!.CREATE_GUEST_ORDER, true, Const.POST, JsonObject())
                }else{
                   nc.NetworkAPICall(api!!.API_CREATE_ORDER, true, Const.POST, JsonObject())
               }
            }
        } else if (apitype == api!!.CREATE_GUEST_ORDER) {
            // getInt and getString throw when id or order_key is missing. The payment URL is
            // optional and defaults to empty.
            val id = jsonstring.getInt("id")
            val key = jsonstring.getString("order_key")
            var orderCheckoutPaymentUrl = try{
                jsonstring.getString("order_checkout_payment_url")
            }  catch (e: JSONException) {
                ""
            }

            // An empty URL is replaced with one built from the id and key. Example: id 105 with
            // key k gives API_PAYMENT_URL + "/checkout/order-pay/105/?pay_for_order=true&key=k".
            if (orderCheckoutPaymentUrl == ""){
                orderCheckoutPaymentUrl = API.getInstance().API_PAYMENT_URL+"/checkout/order-pay/"+"$id"+"/?pay_for_order=true&key="+"$key"
            }else {
                orderCheckoutPaymentUrl = orderCheckoutPaymentUrl
            }
            val intent =  Intent(this, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("checkOutUrl", orderCheckoutPaymentUrl)
            bundle.putString("slug", getString(R.string.onlyPayment))
            bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
            bundle.putString("order_id", id.toString())
            // The applied coupon and reward values are cleared before the web view opens, so the
            // next checkout starts without them.
            SharedPreference.getInstance().removeCoupon()
            SharedPreference.getInstance().putString(Constants.RewardPointsToCalculate,"")
            SharedPreference.getInstance().putString(Constants.RewardDiscountAmount,"")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        } else if (apitype == api!!.API_SIGNUP) {

                // Stores the sign-up result and both tokens, and marks the session as signed in
                // and not a guest, before asking for user details.
                val getStringGson = Helper.getGson(SignUpResult::class.java)
                val signUpResult: SignUpResult
                try {
                    signUpResult = getStringGson.fromJson(jsonstring.toString(), SignUpResult::class.java)
                    SharedPreference.getInstance().setSignUpResult(signUpResult)
                    SharedPreference.getInstance().putBoolean(Constants.LOGIN_SESSION, true)
                    SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, false)
                    SharedPreference.getInstance().putString(Const.ACCESS_TOKEN, signUpResult.access_token!!)
                    SharedPreference.getInstance().putString(Const.REFRESH_TOKEN, signUpResult.refresh_token!!)

                    getUserDetails()
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                    Toast.makeText(this, this.getString(R.string.exception_api_error_message), Toast.LENGTH_SHORT).show()
                }
        }else if (apitype == api!!.API_CREATE_ORDER) {

            val id = jsonstring.getInt("id")
            val key = jsonstring.getString("order_key")
            var orderCheckoutPaymentUrl = try{
                jsonstring.getString("order_checkout_payment_url")
            }  catch (e: JSONException) {
                ""
            }

            // Same URL fallback as the guest order: the id and order key go into the order-pay
            // path.
            if (orderCheckoutPaymentUrl == ""){
                orderCheckoutPaymentUrl = API.getInstance().API_PAYMENT_URL+"/checkout/order-pay/"+"$id"+"/?pay_for_order=true&key="+"$key"
            }else {
                orderCheckoutPaymentUrl = orderCheckoutPaymentUrl
            }

            val intent =  Intent(this, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("checkOutUrl", orderCheckoutPaymentUrl)
            bundle.putString("slug", getString(R.string.onlyPayment))
            bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
            bundle.putString("order_id", id.toString())
            // Clears the coupon and reward values, as the guest branch does, before opening the
            // web view.
            SharedPreference.getInstance().removeCoupon()
            SharedPreference.getInstance().putString(Constants.RewardPointsToCalculate,"")
            SharedPreference.getInstance().putString(Constants.RewardDiscountAmount,"")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
        else if (apitype == api!!.API_GET_COUNTRIES) {

            // Entries that fail to parse are reported and skipped, so the cached list holds only
            // the countries that parsed.
            val getStringGson = Helper.getGson(Countries::class.java)
            masterCountryCodeListList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    val myResponse: Countries =
                        getStringGson.fromJson(jsonArray[i].toString(), Countries::class.java)
                    masterCountryCodeListList.add(myResponse)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)

                }

            }

            SharedPreference.getInstance().setMasterCountryCodeList(masterCountryCodeListList)
            getCountryList()
        }else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {

            val getStringGson = Helper.getGson(WooCommerceSettings::class.java)
            wooCommerceSettingsList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    val myResponse: WooCommerceSettings =
                        getStringGson.fromJson(jsonArray[i].toString(), WooCommerceSettings::class.java)
                    wooCommerceSettingsList.add(myResponse)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)

                }

            }

            // The country lists are rebuilt here only if countries are already cached. Otherwise
            // the countries branch rebuilds them when its response arrives.
            SharedPreference.getInstance().setWooCommerceSettingsList(wooCommerceSettingsList)
            if (SharedPreference.getInstance().getMasterCountryCodeList().isNotEmpty())
                getCountryList()
        }
    }

    

    /**
     * Returns false when the string does not parse as a JSON object or when any top-level value is
     * null. Example: {"a":1,"b":null} throws inside the loop and returns false, while {"a":1}
     * returns true.
     */
    private fun checkNull(jsonobject: String): Boolean {
        val gson = Gson()
        val stringStringMap: Map<String, Any>
        try {
            stringStringMap = gson.fromJson(jsonobject, object : TypeToken<Map<String, Any?>>() {}.type)
            for (key in stringStringMap.keys) {
                if (stringStringMap[key] == null) {
                    val requiredString = String.format("%1\$s -> %2\$s", "Null option", key)
                    throw JsonParseException(requiredString)
                }
            }
        } catch (e: JsonParseException) {
            e.printStackTrace()
            val message = e.message + "---->" + e.cause
            return false
        }

        return true
    }

    /**
     * Opens ErrorActivity and closes this screen.
     */
    private fun startErrorActivity() {
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()
    }

    /**
     * Shows the message of the failed call as a short toast. No other recovery happens here.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this,jsonstring,Toast.LENGTH_SHORT).show()
    }

    // Handles clicks on the checkout views: copies the billing and shipping form fields into the
    // request and then either opens the additional fields screen or starts the sign-up or profile call.
    override fun onClick(view: View) {
        // Cleared on every click, so only a billing country click leaves a billing picker anchor
        // in place. showPopMenu checks for null because of this.
        selectedBillingCountry = null
        when(view.id) {
            R.id.selectShippingCountry -> {
                selectedShippingCountry = view
                showPopMenuShipping(view)
            }
            R.id.selectBillingCountry -> {
                selectedBillingCountry = view
                showPopMenuBilling(view)
            }
            // Unchecking hides the shipping block and clears its error marks. Proceed then takes
            // the shipping address from the billing fields.
            R.id.addressCheckbox -> {
                if (addressCheckbox.isChecked) {
                    shippingAddressParentLay?.visibility = View.VISIBLE
                }
                if (!addressCheckbox.isChecked) {
                    shippingAddressParentLay?.visibility = View.GONE
                    clearShippingValidation()
                }
            }
            // State clicks have an effect only after a country pick has made the field clickable.
            R.id.shippingState -> {
                selectedShippingState = view
                showPopMenuShippingState(view)
            }
            R.id.billingState -> {
                selectedBillingState = view
                showPopMenuBillingState(view)
            }
            R.id.proceedToPayment -> {
                // Shipping fields are copied only while the shipping block is visible; otherwise
                // shipping repeats the billing fields. Names, address lines and the country are
                // compared or copied untrimmed, while state names are compared after trimming.
                if (shippingAddressParentLay?.visibility == View.VISIBLE) {
                    applicableShippingReq.userId = userId
                    applicableShippingReq.shipping.first_name = shippingFirstName.text.toString()
                    applicableShippingReq.shipping.last_name = shippingLastName.text.toString()
                    applicableShippingReq.shipping.company = shippingCompany.text.toString()
                    applicableShippingReq.shipping.address_1 = shippingAddressLine1.text.toString()
                    applicableShippingReq.shipping.address_2 = shippingAddressLine2.text.toString()
                    applicableShippingReq.shipping.city = selectShippingCity.text.toString()
                    if (shippingStateList.isEmpty()) shippingStateCode = shippingState.text.toString().trim { it <= ' ' }
                    else {
                        for (index in shippingStateList.indices) {
                            // Html.fromHtml with flag 0 decodes entities in the list names, so
                            // "&amp;" compares equal to a typed "&".
                            val stateName = Html.fromHtml(shippingStateList[index].name, 0).toString()
                            if (stateName == shippingState.text.toString().trim { it <= ' ' })
                                shippingStateCode = Html.fromHtml(shippingStateList[index].code, 0).toString()
                        }
                    }
                    applicableShippingReq.shipping.state = shippingStateCode
                    applicableShippingReq.shipping.postcode = shippingZipCode.text.toString()
                    for (index in countryListForShippingPopup.indices) {
                        val countryName = Html.fromHtml(countryListForShippingPopup[index].name, 0).toString()
                        if (countryName == selectShippingCountry.text.toString())
                            sendingShippingCoountryCode = Html.fromHtml(countryListForShippingPopup[index].code, 0).toString()
                    }
                    applicableShippingReq.shipping.country = sendingShippingCoountryCode
                }
                else {
                    applicableShippingReq.userId = userId
                    applicableShippingReq.shipping.first_name = billingFirstName.text.toString()
                    applicableShippingReq.shipping.last_name = billingLastName.text.toString()
                    applicableShippingReq.shipping.company = billingCompany.text.toString()
                    applicableShippingReq.shipping.address_1 = billingAddressLine1.text.toString()
                    applicableShippingReq.shipping.address_2 = billingAddressLine2.text.toString()
                    applicableShippingReq.shipping.city = selectBillingCity.text.toString()
                    applicableShippingReq.shipping.postcode = billingZipCode.text.toString()
                    for (index in countryListBillingForPopup.indices) {
                        val countryName = Html.fromHtml(countryListBillingForPopup[index].name, 0).toString()
                        if (countryName == selectBillingCountry.text.toString())
                            sendingBillingCountryCode = Html.fromHtml(countryListBillingForPopup[index].code, 0).toString()
                    }
                    applicableShippingReq.shipping.country = sendingBillingCountryCode
                    if (billingStateList.isEmpty()) billingStateCodes = billingState.text.toString().trim { it <= ' ' }
                    else {
                        for (index in billingStateList.indices) {
                            val stateName = Html.fromHtml(billingStateList[index].name, 0).toString()
                            if (stateName == billingState.text.toString().trim { it <= ' ' })
                                billingStateCodes = Html.fromHtml(billingStateList[index].code, 0).toString()
                        }
                    }
                    applicableShippingReq.shipping.state = billingStateCodes
                }
                // Billing comes from the billing fields when the billing layout is visible and
                // from the shipping fields otherwise. Phone and email come from the contact fields
                // in both cases.
                if (billingEditLay.visibility == View.VISIBLE) {
                    applicableShippingReq.billing.first_name = billingFirstName.text.toString()
                    applicableShippingReq.billing.last_name = billingLastName.text.toString()
                    applicableShippingReq.billing.company = billingCompany.text.toString()
                    applicableShippingReq.billing.address_1 = billingAddressLine1.text.toString()
                    applicableShippingReq.billing.address_2 = billingAddressLine2.text.toString()
                    applicableShippingReq.billing.city = selectBillingCity.text.toString()
                    applicableShippingReq.billing.postcode = billingZipCode.text.toString()
                    for (index in countryListBillingForPopup.indices) {
                        val countryName = Html.fromHtml(countryListBillingForPopup[index].name, 0).toString()
                        if (countryName == selectBillingCountry.text.toString())
                            sendingBillingCountryCode = Html.fromHtml(countryListBillingForPopup[index].code, 0).toString()
                    }
                    applicableShippingReq.billing.country = sendingBillingCountryCode
                    applicableShippingReq.billing.phone = userProfilePhone.text.toString()
                    if (billingStateList.isEmpty()) billingStateCodes = billingState.text.toString().trim { it <= ' ' }
                    else {
                        for (index in billingStateList.indices) {
                            val stateName = Html.fromHtml(billingStateList[index].name, 0).toString()
                            if (stateName == billingState.text.toString().trim { it <= ' ' })
                                billingStateCodes = Html.fromHtml(billingStateList[index].code, 0).toString()
                        }
                    }
                    applicableShippingReq.billing.state = billingStateCodes

                    applicableShippingReq.billing.email = userProfileEmail.text.toString()
                }
                else {
                    applicableShippingReq.billing.first_name = shippingFirstName.text.toString()
                    applicableShippingReq.billing.last_name = shippingLastName.text.toString()
                    applicableShippingReq.billing.company = shippingCompany.text.toString()
                    applicableShippingReq.billing.address_1 = shippingAddressLine1.text.toString()
                    applicableShippingReq.billing.address_2 = shippingAddressLine2.text.toString()
                    applicableShippingReq.billing.city = selectShippingCity.text.toString()
                    applicableShippingReq.billing.postcode = shippingZipCode.text.toString()
                    for (index in countryListForShippingPopup.indices) {
                        val countryName = Html.fromHtml(countryListForShippingPopup[index].name, 0).toString()
                        if (countryName == selectShippingCountry.text.toString())
                            sendingShippingCoountryCode = Html.fromHtml(countryListForShippingPopup[index].code, 0).toString()
                    }
                    applicableShippingReq.billing.country = sendingShippingCoountryCode
                    applicableShippingReq.billing.phone = userProfilePhone.text.toString()
                    if (shippingStateList.isEmpty()) shippingStateCode = shippingState.text.toString().trim { it <= ' ' }
                    else {
                        for (index in shippingStateList.indices) {
                            val stateName = Html.fromHtml(shippingStateList[index].name, 0).toString()
                            if (stateName == shippingState.text.toString().trim { it <= ' ' })
                                shippingStateCode = Html.fromHtml(shippingStateList[index].code, 0).toString()
                        }
                    }
                    applicableShippingReq.billing.state = shippingStateCode

                    applicableShippingReq.billing.email = userProfileEmail.text.toString()
                }
                // Values are copied before validation, so applicableShippingReq holds the form
                // contents even when validation fails.
                if (validateCheckoutDetails()) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                        // Together, the first two cases cover guest checkout off with registration
                        // on, whatever the reminder setting, and they force a sign-up.
                        // edit_profile then makes the user details response continue to the next
                        // screen.
                        if (woocommerce_enable_checkout_login_reminder == true && (woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true)) {
                            nc.NetworkAPICall(api!!.API_SIGNUP, true,Const.POST, JsonObject())
                            edit_profile = true
                        }
                        else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
                            nc.NetworkAPICall(api!!.API_SIGNUP, true,Const.POST, JsonObject())
                            edit_profile = true
                        }
                        else {
                            // In every other guest case, the create-account box decides between
                            // signing up first and going on as a guest.
                            if (createAccount!!.isChecked) {
                                nc.NetworkAPICall(api!!.API_SIGNUP, true,Const.POST, JsonObject())
                                edit_profile = true
                            }
                            else {
                                val intent = Intent(this, AdditionalFieldsActivity::class.java)
                                val bundle = Bundle()
                                bundle.putSerializable("applicable_shipping_req", applicableShippingReq)
                                bundle.putBoolean("country_status", countryDisable)
                                bundle.putBoolean("manage_method", manage_method)
                                bundle.putBoolean("check_virtual", checkVirtual)
                                intent.putExtra("extra", bundle)
                                startActivity(intent)
                            }
                        }
                    }
                    else {
                        // A signed-in user with the save-default box checked saves the profile
                        // first, and its success branch opens the next screen.
                        if (defaultCheckbox.isChecked) nc.NetworkAPICall(api!!.API_EDIT_PROFILE, true,Const.POST, JsonObject())
                        else {
                            val intent = Intent(this, AdditionalFieldsActivity::class.java)
                            val bundle = Bundle()
                            bundle.putSerializable("applicable_shipping_req", applicableShippingReq)
                            bundle.putBoolean("country_status", countryDisable)
                            bundle.putBoolean("manage_method", manage_method)
                            bundle.putBoolean("check_virtual", checkVirtual)
                            intent.putExtra("extra", bundle)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists the decoded names of shippingStateList. A pick only writes the name into the field;
     * the code is looked up from that name when a request is built. With an empty list no state
     * entries are added.
     */
    private fun showPopMenuShippingState(anchor: View) {
        val popup = PopupMenu(context!!, anchor, Gravity.RIGHT)
        when (anchor.id) {

            selectedShippingState!!.id -> {

                for (i in 0 until shippingStateList.size) {
                    popup.menu.add(
                        Html.fromHtml(shippingStateList[i].name, Html.FROM_HTML_MODE_LEGACY)
                            .toString()
                    )
                }

            }

        }


        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {

                when (anchor.id) {

                    selectedShippingState!!.id -> {

                        for (i in 0 until shippingStateList.size) {
                            if (Html.fromHtml(
                                    shippingStateList[i].name,
                                    Html.FROM_HTML_MODE_LEGACY
                                ).toString() == menuItem.title
                            )
                                (anchor as EditText).setText(
                                    Html.fromHtml(
                                        shippingStateList[i].name,
                                        Html.FROM_HTML_MODE_LEGACY
                                    ).toString()
                                )

                        }

                    }


                }
                return true
            }
        })


        popup.inflate(R.menu.comment_menu)
        popup.show()
    }


    /**
     * Same as the shipping state popup, but for billingStateList and the billing state field.
     */
    private fun showPopMenuBillingState(anchor: View) {
        val popup = PopupMenu(context!!, anchor, Gravity.RIGHT)
        when (anchor.id) {

            selectedBillingState!!.id -> {

                for (i in 0 until billingStateList.size) {
                    popup.menu.add(
                        Html.fromHtml(billingStateList[i].name, Html.FROM_HTML_MODE_LEGACY)
                            .toString()
                    )
                }

            }

        }


        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {

                when (anchor.id) {

                    selectedBillingState!!.id -> {

                        for (i in 0 until billingStateList.size) {
                            if (Html.fromHtml(
                                    billingStateList[i].name,
                                    Html.FROM_HTML_MODE_LEGACY
                                ).toString() == menuItem.title
                            )
                                (anchor as EditText).setText(
                                    Html.fromHtml(
                                        billingStateList[i].name,
                                        Html.FROM_HTML_MODE_LEGACY
                                    ).toString()
                                )

                        }

                    }


                }
                return true
            }
        })


        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    /**
     * Removes the error marks from every shipping field. It is called when the shipping block is
     * hidden.
     */
    private fun clearShippingValidation() {
        shippingFirstName.error = null
        shippingLastName.error = null
        shippingAddressLine1.error = null
        shippingAddressLine2.error = null
        selectShippingCity.error = null
        selectShippingCountry.error = null
        shippingState.error = null
        shippingZipCode.error = null
    }

    private fun clearBillingValidation() {
        billingAddressLine1.error = null
        selectBillingCity.error = null
        selectBillingCountry.error = null
        billingZipCode.error = null

    }

    /**
     * When checked, it shows the separate shipping block. It is set up in initViews and again by
     * the user details branch from destination.
     */
    lateinit var addressCheckbox : CheckBox

    // Marks every empty or invalid field with an error, focuses the first one
    // and returns whether the checkout can go on.
    private fun validateCheckoutDetails(): Boolean {
        // viewToFocus keeps the first failing field, so focus goes to the first error in the order
        // below, while every failing field still gets its message.
        var viewToFocus: View? = null
        var checkout = true

        // Shipping fields are checked only when shipping is enabled in preferences, the box is
        // checked and the block is visible. The innermost test is false only when shipping is
        // disabled and the cart is virtual at the same time.
        if(SharedPreference.getInstance().getBoolean(Constants.SHIPPING_ENABLE)) {
            if (addressCheckbox.isChecked) {
                if (shippingAddressParentLay != null && shippingAddressParentLay!!.visibility == View.VISIBLE) {
                    if (!countryDisable || !checkVirtual) {
                        if (TextUtils.isEmpty(shippingFirstName.text.toString())) {
                            if (viewToFocus == null) {
                                viewToFocus = shippingFirstName
                                shippingFirstName.requestFocus()
                            }
                            shippingFirstName.error = getString(R.string.first_name)
                            checkout = false
                        }
                        if (TextUtils.isEmpty(shippingLastName.text.toString())) {
                            if (viewToFocus == null) {
                                viewToFocus = shippingLastName
                                shippingLastName.requestFocus()
                            }
                            shippingLastName.error = getString(R.string.last_name)
                            checkout = false
                        }
                        if (TextUtils.isEmpty(shippingAddressLine1.text.toString())) {
                            if (viewToFocus == null) {
                                viewToFocus = shippingAddressLine1
                                shippingAddressLine1.requestFocus()
                            }
                            shippingAddressLine1.error = getString(R.string.enter_shipping_address)
                            checkout = false
                        }
                        if (TextUtils.isEmpty(selectShippingCity.text.toString())) {
                            if (viewToFocus == null) {
                                viewToFocus = selectShippingCity
                                selectShippingCity.requestFocus()
                            }
                            selectShippingCity.error = getString(R.string.shipping_city)
                            checkout = false
                        }
                        if (TextUtils.isEmpty(selectShippingCountry.text.toString())) {
                            if (viewToFocus == null) {
                                viewToFocus = selectShippingCountry
                                selectShippingCountry.requestFocus()
                            }
                            selectShippingCountry.error = getString(R.string.shipping_country)
                            checkout = false
                        }
                        if (TextUtils.isEmpty(shippingState.text.toString())) {
                            if (viewToFocus == null) {
                                viewToFocus = shippingState
                                shippingState.requestFocus()
                            }
                            shippingState.error = getString(R.string.shipping_state)
                            checkout = false
                        }
                        if (TextUtils.isEmpty(shippingZipCode.text.toString())) {
                            if (viewToFocus == null) {
                                viewToFocus = shippingZipCode
                                shippingZipCode.requestFocus()
                            }
                            shippingZipCode.error = getString(R.string.shipping_zipcode)
                            checkout = false
                        }
                    }
                }
            }
        }

        if (TextUtils.isEmpty(billingFirstName.text.toString())) {
            if (viewToFocus == null) {
                viewToFocus = billingFirstName
                billingFirstName.requestFocus()
            }
            billingFirstName.error = getString(R.string.first_name)
            checkout = false
        }

        if (TextUtils.isEmpty(billingLastName.text.toString())) {
            if (viewToFocus == null) {
                viewToFocus = billingLastName
                billingLastName.requestFocus()
            }
            billingLastName.error = getString(R.string.last_name)
            checkout = false
        }

        // The email is checked with Helper.isValidEmailCom on the trimmed text.
        if (!Helper.isValidEmailCom(userProfileEmail.text.toString().trim { it <= ' ' })) {
            if (viewToFocus == null) {
                viewToFocus = userProfileEmail
                userProfileEmail.requestFocus()
            }
            userProfileEmail.error = getString(R.string.valid_email)
            checkout = false
        }

        if (TextUtils.isEmpty(userProfilePhone.text.toString())) {
            if (viewToFocus == null) {
                viewToFocus = userProfilePhone
                userProfilePhone.requestFocus()
            }
            userProfilePhone.error = getString(R.string.enter_phonenumber)
            checkout = false
        }

        // The phone must be 5 to 15 characters long. An empty phone fails both checks, and this
        // later message replaces the first one. "1234" fails only here.
        if (userProfilePhone.text.toString().length > 15 || userProfilePhone.text.toString().length < 5) {
            if (viewToFocus == null) {
                viewToFocus = userProfilePhone
                userProfilePhone.requestFocus()
            }
            userProfilePhone.error = getString(R.string.valid_phone_number)
            checkout = false
        }

        // Billing address fields are checked only while the billing layout is visible.
        if (billingEditLay.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(billingAddressLine1.text.toString())) {
                if (viewToFocus == null) {
                    viewToFocus = billingAddressLine1
                    billingAddressLine1.requestFocus()
                }
                billingAddressLine1.error = getString(R.string.billing_address)
                checkout = false
            }
            if (TextUtils.isEmpty(selectBillingCity.text.toString())) {
                if (viewToFocus == null) {
                    viewToFocus = selectBillingCity
                    selectBillingCity.requestFocus()
                }
                selectBillingCity.error = getString(R.string.blilling_city)
                checkout = false
            }
            if (TextUtils.isEmpty(selectBillingCountry.text.toString())) {
                if (viewToFocus == null) {
                    viewToFocus = selectBillingCountry
                    selectBillingCountry.requestFocus()
                }
                selectBillingCountry.error = getString(R.string.billing_country)
                checkout = false
            }
            if (TextUtils.isEmpty(billingState.text.toString())) {
                if (viewToFocus == null) {
                    viewToFocus = billingState
                    billingState.requestFocus()
                }
                billingState.error = getString(R.string.billing_state)
                checkout = false
            }
            if (TextUtils.isEmpty(billingZipCode.text.toString())) {
                if (viewToFocus == null) {
                    viewToFocus = billingZipCode
                    billingZipCode.requestFocus()
                }
                billingZipCode.error = getString(R.string.billing_zipcode)
                checkout = false
            }
        }

        return checkout
    }
}
