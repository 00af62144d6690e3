/*
 * Shows the shipping methods that fit the cart and address, then turns the chosen one into an
 * order or passes it on to PaymentActivity. onCreate reads checkout flags from the store's account
 * settings, builds the views, reads the address request from the intent and posts the cart to the
 * applicable-shipping-methods endpoint. NetworkCall calls back into getAPIB to build each request
 * for an endpoint, and into SuccessCallBack or ErrorCallBack to handle the reply; both switch on
 * the same API endpoint strings. Taps in the method list arrive through methodclick, which stores
 * the choice and sets the shared companion selectedIndex that the order body reads.
 */
package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.Home.Adapters.MyAdapter_taxes_listing
import com.obvomex.app14319.Home.Adapters.NewShippingMethodAdapter
import com.obvomex.app14319.ModelClasses.CouponResult
import com.obvomex.app14319.ModelClasses.Shipping.ShippingZoneLocation
import com.obvomex.app14319.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app14319.ModelClasses.Shipping.ShippingZones
import com.obvomex.app14319.ModelClasses.ShippingAndTaxes.ShippingAndTax
import com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew.ShippingAndTaxesNew
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.StoreModel.AccountSetttings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.text.NumberFormat
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own network callback, click listener and shipping-method tap receiver, so every
 * request, reply and selection is handled by the methods of this one class.
 */
class OrderSummaryActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener, ClickShipingMethod {
    /**
     * Filled only by a successful fetch-cart reply. Because it is lateinit, setTaxesList throws if
     * it runs before that reply has been parsed.
     */
    internal lateinit var shippingAndTaxNew: ShippingAndTaxesNew
    internal lateinit var taxBreakupList: ListView
    internal lateinit var shippingOptionsList: RecyclerView
    internal lateinit var progressBar: ProgressBar
    var text_toolbar: TextView? = null
    lateinit var nc: NetworkCall
    lateinit var context: Context
    internal lateinit var nestedScrollView: NestedScrollView
    internal lateinit var proceedToPayment: Button
    internal var shippingAndTax: ShippingAndTax? = null
    /**
     * Holds the billing and shipping addresses taken from the intent bundle. It feeds both the
     * applicable-methods body and the create-order body, and is forwarded unchanged to
     * PaymentActivity.
     */
    private var applicableShippingReq: ShippingModelReq? = null
    private var customerNotes: String? = ""
    var user_id: String? = null
    /**
     * Read from the intent. When this or country_status is true, the order body sends an empty
     * shipping_lines array.
     */
    private var check_virtual: Boolean = false
    /**
     * When true, the order's shipping address is copied from the billing fields instead of the
     * shipping fields, and shipping_lines is sent empty.
     */
    private var country_status: Boolean = false
    internal lateinit var shippingZoneList: ArrayList<ShippingZones>
    internal lateinit var shippingZoneLocationList: ArrayList<ShippingZoneLocation>
    internal lateinit var shippingZoneMethodList: ArrayList<ShippingZoneMethods>
    /**
     * Read by getAPIB when it builds the zone-locations and zone-methods bodies, so it must be set
     * before each of those calls. getShippingIdForShippingMethods overwrites it with the matched
     * zone.
     */
    private var shippingZoneId: Int? = null
    internal lateinit var shippingZones: ShippingZones
    internal var shippingZoneLocations: ShippingZoneLocation? = null
    internal lateinit var shippingZoneMethods: ShippingZoneMethods
    /**
     * Passed to NetworkAPICall for zone locations, but getAPIB replaces it with a fresh object
     * that holds the current shippingZoneId.
     */
    private var shippingZoneLocationRequest = JsonObject()
    /**
     * Together with the two fields below, this forms the address that zone matching compares
     * against; the country also goes into the tax and fetch-cart bodies. All three start as empty
     * strings.
     */
    private var selectedShippingState = ""
    private var selectedShippingPostCode = ""
    private var selectedShippingCountry = ""
    /**
     * Set to exactly two fraction digits in initViews.
     */
    private val f = NumberFormat.getNumberInstance()
    /**
     * Built in initViews from the store's HTML currency symbol, decoded and followed by one space.
     */
    internal lateinit var currencySymbol: String
    private var api: API? = null
    /**
     * Sent as the "shipping" property of the fetch-cart body.
     */
    private var shippingId = ""
    private var baseStyle: BaseStyle? = null
    /**
     * Comes from the store theme's checkout settings. A value of 1 routes the proceed button to
     * PaymentActivity; null or any other value creates the order directly from this screen.
     */
    internal var show_payment_methods_screen_bool: Int? = 0
    /**
     * Checkout field values taken from the intent. They become order meta_data when the matching
     * plugin is active and are forwarded to PaymentActivity.
     */
    private var hashMap: HashMap<String, String>? = null
    private var order_ID = ""
    var card_toolbar: CardView? = null
    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null
    var iv_cart: ImageView? = null
    /**
     * Together with requestUrl, keeps the last request body and endpoint built by getAPIB, so that
     * parse failures can attach them to the Crashlytics report.
     */
    private var request = ""
    private var requestUrl = ""
    /**
     * This flag and the two below stay false unless an account setting with the matching id has a
     * String value of "yes".
     */
    var woocommerce_enable_myaccount_registration: Boolean? = false
    var woocommerce_enable_guest_checkout: Boolean? = false
    var woocommerce_enable_checkout_login_reminder: Boolean? = false
    /**
     * This field and the next three are set only by methodclick and sent to PaymentActivity. Iid
     * stays "" until the user taps a method, and onClick checks for that.
     */
    var methodcost: Float? = null
    var Iid: String? = ""
    var method_id: String? = null
    var methodtitle: String? = null
    /**
     * Set while the applicable-methods reply is parsed and forwarded to PaymentActivity.
     */
    var free_shipping: Boolean = false
    private var selectedShippingMethodIndex: ShippingZoneMethods? = null
    private var couponList: CouponResult? = null
    /**
     * Gets one entry for each free_shipping method seen while the reply is parsed. Only whether it
     * is empty matters.
     */
    internal lateinit var free_shippingArray: ArrayList<String>
    /**
     * Points at this activity, so the adapter's taps reach methodclick.
     */
    var clickFile: ClickShipingMethod? = null

    /**
     * The setup order matters: initViews must run before callShippingMethodApi and setUiColor,
     * because it creates nc and api and looks up the views those two methods use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_summary)
        // Set before any adapter is built, because SuccessCallBack passes clickFile!! to
        // NewShippingMethodAdapter.
        clickFile = this
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val storeData = SharedPreference.getInstance().selectedStore
        var accountSettingsObject: ArrayList<AccountSetttings>? = null
        if (storeData != null) {
            accountSettingsObject = storeData.account_settings
        }
        // Throws if there is no selected store or it has no account_settings, so a store with
        // settings is required before this screen opens.
        val arrayAccontSettingObject = accountSettingsObject!!
        // Each of these three loops scans the whole list for one setting id. If an id appears
        // twice, the later entry wins; a non-String value leaves the flag as it was.
        for (obj in arrayAccontSettingObject) {
            if (obj.id == "woocommerce_enable_signup_and_login_from_checkout") {
                if (obj.value is String) {
                    val valueString = obj.value as String
                    if (valueString == "yes") {
                        woocommerce_enable_myaccount_registration = true
                    } else {
                        woocommerce_enable_myaccount_registration = false
                    }
                }
            }
        }

        for (list in arrayAccontSettingObject) {
            if (list.id == "woocommerce_enable_guest_checkout") {
                if (list.value is String) {
                    val valueString = list.value as String
                    if (valueString == "yes") {
                        woocommerce_enable_guest_checkout = true
                    } else {
                        woocommerce_enable_guest_checkout = false
                    }
                }
            }
        }

        for (list in arrayAccontSettingObject) {
            if (list.id == "woocommerce_enable_checkout_login_reminder") {
                if (list.value is String) {
                    val valueString = list.value as String
                    if (valueString == "yes") {
                        woocommerce_enable_checkout_login_reminder = true
                    } else {
                        woocommerce_enable_checkout_login_reminder = false
                    }
                }
            }
        }
        // Creates nc, api and the view references that every later step depends on, and shows the
        // progress bar until the first reply arrives.
        initViews()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        // The address request, country_status, check_virtual and notes travel inside a bundle
        // stored under CheckoutActivity.EXTRA.
        val bundle = intent.getBundleExtra(CheckoutActivity.EXTRA)
        if (bundle != null) {
            // The cast throws if the serializable under this key is missing or of another type.
            applicableShippingReq = bundle.getSerializable(CheckoutActivity.APPLICABLE_SHIPPING_REQ) as ShippingModelReq
            country_status = bundle.getBoolean(CheckoutActivity.COUNTRY_STATUS)
            check_virtual = bundle.getBoolean(CheckoutActivity.CHECK_VIRTUAL)
            customerNotes = bundle.getString("customer_notes")
            try {
                // Read from the intent itself, not from the bundle. If the cast fails, hashMap
                // stays null.
                hashMap = intent.getSerializableExtra("hashMap") as HashMap<String, String>
            } catch (e: Exception) {

            }

        } else {
            // With no bundle the screen closes and applicableShippingReq stays null.
            onBackPressed()
        }
        // The first request of the screen. Its reply builds the method list and makes the proceed
        // button usable.
        callShippingMethodApi()
        setUiColor()

    }

    /**
     * Applies the store theme colours to the toolbar, back icon, title texts, proceed button and
     * status bar. Nothing changes when the store has no theme or base_style. Color.parseColor
     * throws IllegalArgumentException on a string it cannot read.
     */
    private fun setUiColor() {
        this.baseStyle = if (SharedPreference.getInstance().getSelectedStore()?.theme != null) {
            SharedPreference.getInstance().getSelectedStore()?.theme?.base_style
        } else {
            null
        }

        if (this.baseStyle != null) {
            val back_drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            // Helper.colorcodeverify runs before every parse.
            back_drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(back_drawable)
            findViewById<AppTextViewMedium>(R.id.toolbar_title)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            // The button background is a rectangle with 10-pixel rounded corners, filled with the
            // theme's button_color.
            val gd = GradientDrawable()
            gd.shape = GradientDrawable.RECTANGLE
            gd.cornerRadius = 10f
            gd.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            proceedToPayment.setBackground(gd)
            proceedToPayment.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            // statusBarColor exists only from API 21. Drawing the system bar background and
            // clearing translucency is needed for the colour to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = this.getWindow()
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            // SRC_IN replaces the icon's own colour with the header secondary colour but keeps its
            // shape.
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * An empty body is passed on purpose: getAPIB builds the real body from savedCartData when
     * NetworkCall asks for the request.
     */
    private fun callShippingMethodApi() {
        nc!!.NetworkAPICall(api!!.API_APPLICABLE_SHIPPING_METHODS, true, Const.POST, JsonObject())
    }

    /**
     * Built again on every read, so getAPIB's logged copy and its sent copy are two separate
     * builds from the same state. The body holds the shipping address, a coupon free-shipping flag
     * and one line item per cart product.
     */
    private val savedCartData: JsonObject
        get() {
            val productsArrayList = SharedPreference.getInstance().cartProductsArrayList
            val objectCartData = JsonObject()
            val objectShipping = JsonObject()
            objectShipping.addProperty("first_name", applicableShippingReq?.shipping?.first_name)
            objectShipping.addProperty("last_name", applicableShippingReq?.shipping?.last_name)
            objectShipping.addProperty("address_1", applicableShippingReq?.shipping?.address_1)
            objectShipping.addProperty("address_2", applicableShippingReq?.shipping?.address_2)
            objectShipping.addProperty("city", applicableShippingReq?.shipping?.city)
            objectShipping.addProperty("state", applicableShippingReq?.shipping?.state)
            val postcode = applicableShippingReq?.shipping?.postcode
            // Throws if the shipping postcode is null; an empty postcode is simply left out of the
            // address.
            if (postcode!!.isNotEmpty()) {
                objectShipping.addProperty("postcode", postcode)
            }
            objectShipping.addProperty("country", applicableShippingReq?.shipping?.country)
            objectCartData.add("shipping", objectShipping)
            // free_shipping_by_coupon is true only when a coupon result is stored and it reports
            // free shipping. A missing result throws inside the try and ends up as false.
            try {
                val couponAppliedResult = SharedPreference.getInstance().getCouponAppliedResult()
                if (couponAppliedResult!!.getFree_shipping()) {
                    objectCartData.addProperty("free_shipping_by_coupon", true)
                } else {
                    objectCartData.addProperty("free_shipping_by_coupon", false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                objectCartData.addProperty("free_shipping_by_coupon", false)
            }
            val productsArray = JsonArray()
            // Loops over the indices of a fresh read of the cart list but indexes
            // productsArrayList, so both reads must return the same number of items.
            for (i in SharedPreference.getInstance().cartProductsArrayList.indices) {
                val product = JsonObject()
                // A product with a non-zero parentId is sent under its parent's id; otherwise its
                // own id is used. For example, id 57 with parentId 12 gives product_id "12", and
                // parentId 0 or null gives "57". This body sends no variation_id.
                if (productsArrayList!![i].parentId != null) {
                    if (productsArrayList[i].parentId!!.toInt() == 0) {
                        product.addProperty("product_id", productsArrayList[i].id.toString())
                    } else {
                        product.addProperty("product_id", productsArrayList[i].parentId.toString())
                    }
                } else {
                    product.addProperty("product_id", productsArrayList[i].id.toString())
                }
                product.addProperty("quantity", productsArrayList[i].quantity)
                productsArray.add(product)
            }
            objectCartData.add("line_items", productsArray)
            return objectCartData
        }

    /**
     * Like the helpers below, this passes a placeholder body, because getAPIB decides the actual
     * body for each endpoint.
     */
    private fun getShippingzones() {
        nc!!.NetworkAPICall(api!!.API_SHIPPING_ZONE, true, Const.GET, JsonObject())
    }

    private fun getShippingzoneLocations() {
        nc!!.NetworkAPICall(api!!.API_SHIPPING_ZONE_LOCATIONS, true, Const.POST, shippingZoneLocationRequest)
    }

    private fun getShippingzoneMethodsApi() {
        nc!!.NetworkAPICall(api!!.API_SHIPPING_ZONE_METHODS, true, Const.POST, JsonObject())
    }

    /**
     * Passes false as the second flag, unlike the other calls in this class.
     */
    private fun getShippingAndTaxes() {
        nc!!.NetworkAPICall(api!!.API_FETCH_CART, false, Const.POST, JsonObject())
    }

    /**
     * Resets the shared selectedIndex, sets up the number format, currency symbol, API and
     * NetworkCall, finds the views, and wires the proceed and back controls.
     */
    private fun initViews() {
        // selectedIndex lives in the companion object, so it must be reset here, or a selection
        // from an earlier instance would carry over.
        selectedIndex = 0
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        // Html.fromHtml turns HTML entities in the stored symbol into the plain character before
        // the trailing space is added. The !! throws if no store is selected.
        currencySymbol = Html.fromHtml(SharedPreference.getInstance().selectedStore!!.currency_symbol).toString() + " "
        api = API.getInstance()
        context = this
        // This activity is both the callback target and the context of the NetworkCall.
        nc = NetworkCall(this, context!!)
        findViewById<View>(2131363435) as AppTextViewMedium
        text_toolbar = findViewById(R.id.text_toolbar)
        text_toolbar!!.setText(getString(R.string.shipping_method))
        // Stays null if any link in the store theme chain is missing; onClick treats null the same
        // as "not 1".
        show_payment_methods_screen_bool = SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool
        nestedScrollView = findViewById(R.id.nestedScrollView)
        shippingOptionsList = findViewById(R.id.shippingOptionsList)
        taxBreakupList = findViewById(R.id.taxBreakupList)
        proceedToPayment = findViewById(R.id.proceedToPayment)
        proceedToPayment.setText(R.string.makePayment)
        text_toolbar = findViewById(R.id.text_toolbar)
        progressBar = findViewById(R.id.progressBar)
        card_toolbar = findViewById(R.id.card_toolbar)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById(R.id.iv_cart)
        iv_cart!!.visibility = View.GONE
        // The content stays hidden and the proceed button does nothing until a reply has been
        // parsed; SuccessCallBack reverses both.
        nestedScrollView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        proceedToPayment!!.setOnClickListener(this)
        proceedToPayment!!.isClickable = false
        iv_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        // Finishes as soon as the finger goes down, without the slide animation that onBackPressed
        // plays. The listener returns the view's own touch result, or true when there is no view.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> finish()
                }
                return v?.onTouchEvent(event) ?: true
            }
        })
    }


    /**
     * The toolbar's up arrow takes the same path as the back button, so the shared selection is
     * reset and the exit animation plays.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The shared selectedIndex goes back to 0 on every exit, so the next screen instance starts
     * from the first method.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        selectedIndex = 0
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Closes the progress dialog if it is still showing, so it does not outlive the activity's
     * window. Both !! assume that NetworkCall has created mprogress.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nc!!.mprogress!!.isShowing) {
            nc!!.mprogress!!.dismiss()
        }
    }

    /**
     * Builds the create-order body: empty payment fields, billing and shipping addresses,
     * customer, notes, currency, line items, meta_data, the selected shipping line and the applied
     * coupons.
     */
    private fun getObjectForCreateAnOrder(): JsonObject {
        val products = SharedPreference.getInstance().cartProductsArrayList
        val objectCreateOrder = JsonObject()
        val objectBilling = JsonObject()
        val objectShipping = JsonObject()
        objectCreateOrder.addProperty("payment_method", "")
        objectCreateOrder.addProperty("payment_method_title", "")
        // These checks skip only empty strings. A null field still passes, and Gson's addProperty
        // then stores it as JSON null.
        if (applicableShippingReq?.billing?.first_name != "") {
            objectBilling.addProperty("first_name", applicableShippingReq?.billing?.first_name)
        }
        if (applicableShippingReq?.billing?.last_name != "") {
            objectBilling.addProperty("last_name", applicableShippingReq?.billing?.last_name)
        }
        if (applicableShippingReq?.billing?.company != "") {
            objectBilling.addProperty("company", applicableShippingReq?.billing?.company)
        }
        if (applicableShippingReq?.billing?.address_1 != "") {
            objectBilling.addProperty("address_1", applicableShippingReq?.billing?.address_1)
        }
        if (applicableShippingReq?.billing?.address_2 != "") {
            objectBilling.addProperty("address_2", applicableShippingReq?.billing?.address_2)
        }
        if (applicableShippingReq?.billing?.city != "") {
            objectBilling.addProperty("city", applicableShippingReq?.billing?.city)
        }
        if (applicableShippingReq?.billing?.state != "") {
            objectBilling.addProperty("state", applicableShippingReq?.billing?.state)
        }
        if (applicableShippingReq?.billing?.postcode != "") {
            objectBilling.addProperty("postcode", applicableShippingReq?.billing?.postcode)
        }
        if (applicableShippingReq?.billing?.country != "") {
            objectBilling.addProperty("country", applicableShippingReq?.billing?.country)
        }
        if (applicableShippingReq?.billing?.email != "") {
            objectBilling.addProperty("email", applicableShippingReq?.billing?.email)
        }
        if (applicableShippingReq?.billing?.phone != "") {
            objectBilling.addProperty("phone", applicableShippingReq?.billing?.phone)
        }
        objectCreateOrder.add("billing", objectBilling)
        // When country_status is set, the shipping address is copied from the billing fields;
        // email and phone are not copied.
        if (country_status) {
            if (applicableShippingReq?.billing?.first_name != "") {
                objectShipping.addProperty("first_name", applicableShippingReq?.billing?.first_name)
            }
            if (applicableShippingReq?.billing?.last_name != "") {
                objectShipping.addProperty("last_name", applicableShippingReq?.billing?.last_name)
            }
            if (applicableShippingReq?.billing?.company != "") {
                objectShipping.addProperty("company", applicableShippingReq?.billing?.company)
            }
            if (applicableShippingReq?.billing?.address_1 != "") {
                objectShipping.addProperty("address_1", applicableShippingReq?.billing?.address_1)
            }
            if (applicableShippingReq?.billing?.address_2 != "") {
                objectShipping.addProperty("address_2", applicableShippingReq?.billing?.address_2)
            }
            if (applicableShippingReq?.billing?.city != "") {
                objectShipping.addProperty("city", applicableShippingReq?.billing?.city)
            }
            if (applicableShippingReq?.billing?.state != "") {
                objectShipping.addProperty("state", applicableShippingReq?.billing?.state)
            }
            if (applicableShippingReq?.billing?.postcode != "") {
                objectShipping.addProperty("postcode", applicableShippingReq?.billing?.postcode)
            }
            if (applicableShippingReq?.billing?.country != "") {
                objectShipping.addProperty("country", applicableShippingReq?.billing?.country)
            }

        } else {
            if (applicableShippingReq?.shipping?.first_name != "") {
                objectShipping.addProperty("first_name", applicableShippingReq?.shipping?.first_name)
            }
            if (applicableShippingReq?.shipping?.last_name != "") {
                objectShipping.addProperty("last_name", applicableShippingReq?.shipping?.last_name)
            }
            if (applicableShippingReq?.shipping?.company != "") {
                objectShipping.addProperty("company", applicableShippingReq?.shipping?.company)
            }
            if (applicableShippingReq?.shipping?.address_1 != "") {
                objectShipping.addProperty("address_1", applicableShippingReq?.shipping?.address_1)
            }
            if (applicableShippingReq?.shipping?.address_2 != "") {
                objectShipping.addProperty("address_2", applicableShippingReq?.shipping?.address_2)
            }
            if (applicableShippingReq?.shipping?.city != "") {
                objectShipping.addProperty("city", applicableShippingReq?.shipping?.city)
            }
            if (applicableShippingReq?.shipping?.state != "") {
                objectShipping.addProperty("state", applicableShippingReq?.shipping?.state)
            }
            // Unlike the other fields, the postcode is checked with !!, which throws on null, and
            // it is left out when empty.
            if (applicableShippingReq?.shipping?.postcode!!.isNotEmpty()) {
                objectShipping.addProperty("postcode", applicableShippingReq?.shipping?.postcode)
            }
            if (applicableShippingReq?.shipping?.country != "") {
                objectShipping.addProperty("country", applicableShippingReq?.shipping?.country)
            }

        }
        objectCreateOrder.add("shipping", objectShipping)
        // Guest orders always use customer_id 0. Otherwise user_id is used, which onClick reads
        // from preferences just before the request.
        if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
            objectCreateOrder.addProperty("customer_id", 0)
        } else {
            objectCreateOrder.addProperty("customer_id", user_id)
        }
        objectCreateOrder.addProperty("customer_notes", customerNotes)
        val storeData = SharedPreference.getInstance().getSelectedStore()
        objectCreateOrder.addProperty("currency", storeData?.currency)
        val arrayprod = JsonArray()
        // A variation (non-zero parentId) sends its parent as product_id and its own id as
        // variation_id. For example, id 57 with parent 12 gives product_id "12" and variation_id
        // 57.
        for (i in SharedPreference.getInstance().cartProductsArrayList.indices) {
            val objectProduct = JsonObject()
            if (products[i].parentId != null) {

                if (products[i].parentId!!.toInt() == 0) {
                    objectProduct.addProperty("product_id", products[i].id.toString())
                } else {
                    objectProduct.addProperty("product_id", products[i].parentId.toString())
                    objectProduct.addProperty("variation_id", products[i].id)
                }
            } else {
                objectProduct.addProperty("product_id", products[i].id.toString())
            }

            objectProduct.addProperty("quantity", products[i].quantity)
            // The sale price is used when onSale is true, otherwise the regular price. The !!
            // throws if onSale is null.
            if (products[i].onSale!!) {
                objectProduct.addProperty("price", products[i].salePrice.toFloat())
            } else {
                objectProduct.addProperty("price", products[i].getPrice().toFloat())
            }
            arrayprod.add(objectProduct)
        }
        objectCreateOrder.add("line_items", arrayprod)
        val metaDataArray = JsonArray()
        val modelData = SharedPreference.getInstance().selectedStore

        // Every stored checkout field value becomes a key/value meta entry for each active plugin
        // with this exact name. hashMap!! throws if the intent carried no map, and a plugin listed
        // twice would add the entries twice.
        for (i in modelData?.active_plugins!!) {
            if (i!!.name!! == "WooCommerce Checkout Field Editor") {
                for (data_hashMap in hashMap!!.entries) {
                    val objectmeta = JsonObject()
                    objectmeta.addProperty("key", data_hashMap.key)
                    objectmeta.addProperty("value", data_hashMap.value)
                    metaDataArray.add(objectmeta)
                }
            }
        }
        // Redeemed reward points are sent as meta only when the stored string is non-empty. The
        // create-order reply clears that value.
        if (SharedPreference.getInstance().getString(Constants.RewardPointsToCalculate).isNotEmpty()) {
            val objectmeta = JsonObject()
            objectmeta.addProperty("key", "_ams_wc_points_redeemed")
            objectmeta.addProperty("value", SharedPreference.getInstance().getString(Constants.RewardPointsToCalculate))
            metaDataArray.add(objectmeta)
        }
        objectCreateOrder.add("meta_data", metaDataArray)
        val arrayProdShipping = JsonArray()
        val objectProdShipping = JsonObject()
        // Uses the method at the shared selectedIndex, which is 0 if the user never tapped one.
        // When method_id is null or empty, the method's id is sent instead. An index of -1 from a
        // failed lookup throws.
        if (shippingZoneMethodList[selectedIndex].method_id.isNullOrEmpty()) {
            objectProdShipping.addProperty("method_id", shippingZoneMethodList[selectedIndex].id)
        } else {
            objectProdShipping.addProperty("method_id", shippingZoneMethodList[selectedIndex].method_id)
        }
        objectProdShipping.addProperty("method_title", shippingZoneMethodList[selectedIndex].title)
        objectProdShipping.addProperty("total", shippingZoneMethodList[selectedIndex].cost.toString())
        arrayProdShipping.add(objectProdShipping)
        val arrayProdShipping1 = JsonArray()
        // The shipping line is always built, but it is sent only when the order is neither virtual
        // nor country_status. Otherwise shipping_lines is an empty array.
        if (country_status || check_virtual) {
            objectCreateOrder.add("shipping_lines", arrayProdShipping1)
        } else {
            objectCreateOrder.add("shipping_lines", arrayProdShipping)
        }
        val couponLines = JsonArray()

        // One coupon object is added per applied coupon.
        // Any exception leaves coupon_lines partly filled or empty.
        if (SharedPreference.getInstance().multiCouponArrayList.size > 0) {
            try {
                for (j in SharedPreference.getInstance().multiCouponArrayList.indices) {
                    val objectCoupon = JsonObject()
                    val arrayOfAllAppliedCoupons = SharedPreference.getInstance().getMultiCouponArrayList()!!
                    run {
                        objectCoupon.addProperty("code", arrayOfAllAppliedCoupons[j].code)
                        objectCoupon.addProperty("discount", arrayOfAllAppliedCoupons[j].discount)
                        objectCoupon.addProperty("id", arrayOfAllAppliedCoupons[j].id)
                        objectCoupon.addProperty("amount", arrayOfAllAppliedCoupons[j].amount)
                    }
                    couponLines.add(objectCoupon)
                }
            } catch (e: Exception) {

            }

        }
        objectCreateOrder.add("coupon_lines", couponLines)
        return objectCreateOrder
    }

    /**
     * Returns the Ion request for one endpoint and builds its body from current activity state,
     * ignoring apiRequest. An unknown endpoint gives null. Most branches record the body and
     * endpoint for crash reports. Timeouts are 15 s, 20 s for zone locations and 30 s for order
     * creation.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // The tax body carries a type tag, the store currency, the selected country and the stored
        // cart total.
        if (apitype == api!!.API_SHIPPING_AND_TAXES) {
            val cartTaxes = JsonObject()
            cartTaxes.addProperty("type", "cartTaxesNew")
            val storeData = SharedPreference.getInstance().selectedStore
            cartTaxes.addProperty("currency", storeData!!.currency)
            cartTaxes.addProperty("country", selectedShippingCountry)
            cartTaxes.addProperty("cartTotal", SharedPreference.getInstance().getString(Constants.TOTAL_PRICE_OF_CART))
            request = cartTaxes.toString()
            requestUrl = apitype
            Log.e("REQUEST", cartTaxes.toString())
            return Ion.with(this).load(api!!.API_SHIPPING_AND_TAXES).setTimeout(15000).setJsonObjectBody(cartTaxes) as Builders.Any.B
        } else if (apitype == api!!.API_FETCH_CART) {
            val fetchCart = JsonObject()
            fetchCart.addProperty("type", "fetchCart")
            val storeData = SharedPreference.getInstance().selectedStore
            fetchCart.addProperty("currency", storeData!!.currency)
            fetchCart.addProperty("country", selectedShippingCountry)
            fetchCart.addProperty("cartTotal", SharedPreference.getInstance().getString(Constants.TOTAL_PRICE_OF_CART))
            fetchCart.addProperty("shipping", shippingId)
            request = fetchCart.toString()
            requestUrl = apitype
            Log.e("REQUEST", fetchCart.toString())
            return Ion.with(this).load(api!!.API_FETCH_CART).setTimeout(15000).setJsonObjectBody(fetchCart) as Builders.Any.B
        } else if (apitype == api!!.API_SHIPPING_ZONE) {

            // A plain GET with no body. request and requestUrl are not updated, so a crash report
            // keeps the previous values.
            return Ion.with(this).load(Const.GET, api!!.API_SHIPPING_ZONE).setTimeout(15000)
        } else if (apitype == api!!.API_SHIPPING_ZONE_LOCATIONS) {
            // Rebuilt from the current shippingZoneId, so the zone id in the body is whatever was
            // set just before the call.
            shippingZoneLocationRequest = JsonObject()
            shippingZoneLocationRequest.addProperty("shippingZoneId", shippingZoneId)
            request = shippingZoneLocationRequest.toString()
            requestUrl = apitype
            Log.e("REQUEST", shippingZoneLocationRequest.toString())
            return Ion.with(this).load(Const.POST, api!!.API_SHIPPING_ZONE_LOCATIONS).setTimeout(20000).setJsonObjectBody(shippingZoneLocationRequest) as Builders.Any.B
        } else if (apitype == api!!.API_SHIPPING_ZONE_METHODS) {
            val shippingMethods = JsonObject()
            shippingMethods.addProperty("shippingZoneId", shippingZoneId)
            request = shippingMethods.toString()
            requestUrl = apitype
            Log.e("REQUEST", shippingMethods.toString())
            return Ion.with(this).load(Const.POST, api!!.API_SHIPPING_ZONE_METHODS).setTimeout(15000).setJsonObjectBody(shippingMethods) as Builders.Any.B
        } else if (apitype == api!!.API_CREATE_ORDER) {
            // getObjectForCreateAnOrder runs three times here, for the stored copy, the log and
            // the body. Each run rebuilds the order from the same state.
            request = getObjectForCreateAnOrder().toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForCreateAnOrder().toString())
            return Ion.with(this).load(Const.POST, api!!.API_CREATE_ORDER).setTimeout(30000).setJsonObjectBody(getObjectForCreateAnOrder()) as Builders.Any.B
        } else if (apitype == api!!.CREATE_GUEST_ORDER) {
            request = getObjectForCreateAnOrder().toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForCreateAnOrder().toString())
            return Ion.with(this).load(Const.POST, api!!.CREATE_GUEST_ORDER).setTimeout(30000).setJsonObjectBody(getObjectForCreateAnOrder()) as Builders.Any.B
        } else if (apitype == api!!.API_APPLICABLE_SHIPPING_METHODS) {
            // savedCartData is a computed property, so each of these three reads builds a new
            // body.
            request = savedCartData.toString()
            requestUrl = apitype
            Log.e("REQUEST", savedCartData.toString())
            return Ion.with(this).load(Const.POST, api!!.API_APPLICABLE_SHIPPING_METHODS).setTimeout(15000).setJsonObjectBody(savedCartData) as Builders.Any.B
        } else {
            return null
        }
    }

    /**
     * Handles each successful reply by endpoint. JSONException can escape from the order branches,
     * where id and order_key are read with getInt and getString.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

        // The body is parsed only when the success field equals Const.TRUE; otherwise the server
        // message goes to ErrorCallBack, which shows it and leaves the screen.
        if (apitype == api!!.API_FETCH_CART) {
            val gson = Helper.getGsonForShippingAndTaxes(ShippingAndTaxesNew::class.java)
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                progressBar.visibility = View.GONE
                nestedScrollView.visibility = View.VISIBLE
                try {
                    shippingAndTaxNew = gson.fromJson(jsonstring.toString(), ShippingAndTaxesNew::class.java)
                } catch (exception: JsonParseException) {
                    proceedToPayment!!.isClickable = false
                    exception.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", exception.message + "---->" + exception.cause)
                    Crashlytics.logException(exception)
                    Toast.makeText(context, context.getText(R.string.jsonparsing_error_message), Toast.LENGTH_SHORT).show()
                    onBackPressed()
                }

            } else {

                val errorObj = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(errorObj, apitype)
            }
        } else if (apitype == api!!.API_SHIPPING_ZONE) {
            // Parses every zone, then asks for locations once per zone, setting shippingZoneId
            // before each call so that getAPIB puts that zone's id in the body.
            val gson = Helper.getGson(ShippingZones::class.java)
            progressBar.visibility = View.GONE
            nestedScrollView.visibility = View.VISIBLE
            shippingZoneList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    shippingZones = gson.fromJson(jsonArray.get(i).toString(), ShippingZones::class.java)
                    shippingZoneList.add(shippingZones)
                } catch (exception: JsonParseException) {
                    proceedToPayment!!.isClickable = false
                    exception.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", exception.message + "---->" + exception.cause)
                    Crashlytics.logException(exception)
                    Toast.makeText(context, context.getText(R.string.jsonparsing_error_message), Toast.LENGTH_SHORT).show()
                    onBackPressed()
                }

            }
            for (list in shippingZoneList) {
                shippingZoneId = list.id
                getShippingzoneLocations()
            }
        } else if (apitype == api!!.API_SHIPPING_ZONE_LOCATIONS) {
            // The zone id is read back from the request object as a string and then parsed, so a
            // non-numeric value throws NumberFormatException.
            val requestObject = apiRequest.get("shippingZoneId").asString
            val shippingZoneiD = Integer.parseInt(requestObject)
            Log.d("****shippingZoneId****", apiRequest.toString() + "----->" + shippingZoneiD.toString())
            val gson = Helper.getGson(ShippingZoneLocation::class.java)
            shippingZoneLocationList = ArrayList()
            if (jsonArray.length() != 0) {
                for (i in 0 until jsonArray.length()) {
                    try {
                        shippingZoneLocations = gson.fromJson(jsonArray.get(i).toString(),
                                ShippingZoneLocation::class.java)
                        // Each location is appended to the location list of the zone whose id
                        // matches the request, not to shippingZoneLocationList.
                        for (i in shippingZoneList.indices) {
                            if (shippingZoneList.get(i).id == shippingZoneiD) {
                                shippingZoneList.get(i).shippingZoneLocationList.add(shippingZoneLocations!!)
                            }
                        }
                        Toast.makeText(context, "dfs", Toast.LENGTH_SHORT)

                    } catch (exception: JsonParseException) {
                        proceedToPayment?.isClickable = false
                        exception.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", exception.message + "---->" + exception.cause)
                        Crashlytics.logException(exception)
                        Toast.makeText(context, context.getText(R.string.jsonparsing_error_message), Toast.LENGTH_SHORT).show()
                        onBackPressed()
                    }

                }

                // Runs after every non-empty location reply, so zone matching and the methods
                // request can run once per zone that has locations. An empty reply skips it.
                getShippingIdForShippingMethods()

            }

        } else if (apitype == api!!.API_SHIPPING_ZONE_METHODS) {
            // Hides the progress bar and replaces shippingZoneMethodList with a new list.
            val gson = Helper.getGson(ShippingZoneMethods::class.java)
            progressBar.visibility = View.GONE
            nestedScrollView.visibility = View.VISIBLE
            shippingZoneMethodList = ArrayList()
            for (i in 0 until jsonArray.length()) {
            }
            for (shippingZoneMethods in shippingZoneMethodList) {
                Log.d("shippingZoneMethodList", shippingZoneMethods.toString())
            }

        } else if (apitype == api!!.API_CREATE_ORDER) {
            // The order id and order_key must be in the reply. If order_checkout_payment_url is
            // missing or empty, the URL is built from the payment base, for example id 1045 and
            // key k1 give .../checkout/order-pay/1045/?pay_for_order=true&key=k1.
            order_ID = jsonstring.getInt("id").toString()
            val orderKey = jsonstring.getString("order_key")
            var checkOutUrl: String
            try {
                checkOutUrl = jsonstring.getString("order_checkout_payment_url")
            } catch (e: JSONException) {
                checkOutUrl = ""
            }
            if (checkOutUrl == "") {
                checkOutUrl = "${API.getInstance().API_PAYMENT_URL}/checkout/order-pay/$order_ID/?pay_for_order=true&key=$orderKey"
            }

            val i = Intent(this, WebViewActivity::class.java)
            val b = Bundle()
            b.putString("checkOutUrl", checkOutUrl)
            b.putString("slug", getString(R.string.onlyPayment))
            b.putString("order_id", order_ID)
            b.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
            // The coupon and reward-point values are cleared before the web checkout opens, so
            // they are not applied again to a later order.
            SharedPreference.getInstance().removeCoupon()
            SharedPreference.getInstance().putString(Constants.RewardPointsToCalculate, "")
            SharedPreference.getInstance().putString(Constants.RewardDiscountAmount, "")
            i.putExtra("extra", b)
            startActivity(i)

        } else if (apitype == api!!.CREATE_GUEST_ORDER) {
            // Same handling as the logged-in branch: read the id and key, build a fallback URL if
            // needed, clear coupons and reward points, then open the web checkout.
            order_ID = jsonstring.getInt("id").toString()
            val orderKey = jsonstring.getString("order_key")
            var checkOutUrl: String
            try {
                checkOutUrl = jsonstring.getString("order_checkout_payment_url")
            } catch (e: JSONException) {
                checkOutUrl = ""
            }
            if (checkOutUrl == "") {
                checkOutUrl = "${API.getInstance().API_PAYMENT_URL}/checkout/order-pay/$order_ID/?pay_for_order=true&key=$orderKey"
            }

            val i = Intent(this, WebViewActivity::class.java)
            val b = Bundle()
            b.putString("checkOutUrl", checkOutUrl)
            b.putString("slug", getString(R.string.onlyPayment))
            b.putString("order_id", order_ID)
            b.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
            SharedPreference.getInstance().removeCoupon()
            SharedPreference.getInstance().putString(Constants.RewardPointsToCalculate, "")
            SharedPreference.getInstance().putString(Constants.RewardDiscountAmount, "")
            i.putExtra("extra", b)
            startActivity(i)

        } else if (apitype == api!!.API_APPLICABLE_SHIPPING_METHODS) {
            // Parses the applicable methods one element at a time. After each element it re-scans
            // the whole list for free shipping and rebuilds the adapter, so the last adapter holds
            // all methods.
            val gson = Helper.getGson(ShippingZoneMethods::class.java)
            progressBar.visibility = View.GONE
            nestedScrollView.visibility = View.VISIBLE
            shippingZoneMethodList = ArrayList()
            free_shippingArray = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    shippingZoneMethods = gson.fromJson(jsonArray.get(i).toString(), ShippingZoneMethods::class.java)
                    shippingZoneMethodList.add(shippingZoneMethods)
                    // The whole list is scanned again after each addition, so free_shippingArray
                    // collects repeats. For example, three methods with the first being
                    // free_shipping give three entries; only emptiness is used.
                    for (list in shippingZoneMethodList) {
                        if (list.method_id == "free_shipping") {
                            free_shippingArray.add(list.method_id.toString())
                        }
                    }
                    // free_shipping is true when the array holds at least one entry. It is
                    // sent to PaymentActivity.
                    free_shipping = free_shippingArray.isNotEmpty()
                    if (shippingZoneMethodList.isEmpty()) {
                        shippingOptionsList.visibility = View.GONE
                        Toast.makeText(this, getString(R.string.change_your_address), Toast.LENGTH_SHORT).show()
                        shippingOptionsList.visibility = View.GONE
                        proceedToPayment.visibility = View.GONE
                    } else {
                        if (shippingZoneMethodList.size > 0) {
                            // The adapter reports taps through clickFile, which leads to
                            // methodclick.
                            val adapter = NewShippingMethodAdapter(shippingZoneMethodList, this, clickFile!!)
                            shippingOptionsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                            shippingOptionsList.adapter = adapter
                        }
                    }
                    // Enabled as soon as one method parses; a later parse failure turns it off
                    // again.
                    proceedToPayment.isClickable = true

                } catch (exception: JsonParseException) {
                    proceedToPayment!!.isClickable = false
                    exception.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", exception.message + "---->" + exception.cause)
                    Crashlytics.logException(exception)
                    Toast.makeText(context, context.getText(R.string.jsonparsing_error_message), Toast.LENGTH_SHORT).show()
                    onBackPressed()
                }
            }

            // With an empty reply, the user is asked to change the address, and both the list and
            // the proceed button are hidden.
            if (shippingZoneMethodList.isEmpty()) {
                Toast.makeText(this, getString(R.string.change_your_address), Toast.LENGTH_SHORT).show()
                shippingOptionsList.visibility = View.GONE
                proceedToPayment.visibility = View.GONE
            } else {
                proceedToPayment.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Walks the zones in order, skips zone id 0, and sets shippingZoneId to the first zone that
     * matches the address. A zone with no locations matches any address when it is reached. If
     * nothing matches, shippingZoneId keeps its earlier value. The methods request is sent
     * afterwards in every case.
     */
    private fun getShippingIdForShippingMethods() {
        zones@ for (list in shippingZoneList) {
            if (list.id == 0) {
                continue
            }
            var pincode = 0
            if (list.shippingZoneLocationList.isEmpty()) {
                shippingZoneId = list.id
                break
            } else {
                for (location in list.shippingZoneLocationList) {
                    if (location.type == "postcode") {

                        // Range form "low...high". For example, "1000...1999" becomes "1000 1999"
                        // and splits into the bounds 1000 and 1999; postcode 1500 matches because
                        // 1000 <= 1500 and 1999 >= 1500. Non-numeric bounds or postcodes throw
                        // NumberFormatException.
                        if (location.code!!.contains("...")) {
                            val firstPostCode = location.code!!.replace("...", " ").split(" ")[0]
                            val secondPostCode = location.code!!.replace("...", " ").split(" ")[1]
                            val firstCode = Integer.parseInt(firstPostCode)
                            val secPostCode = Integer.parseInt(selectedShippingPostCode)
                            if (firstCode <= secPostCode) {
                                pincode = Integer.parseInt(secondPostCode)
                                val cus_pin = Integer.parseInt(selectedShippingPostCode)
                                if (pincode >= cus_pin) {
                                    shippingZoneId = list.id
                                    break@zones
                                }

                            }

                        } else if (location.code!!.contains("*")) {
                            // Prefix form. For example, "90*" becomes "90 ", the prefix is "90"
                            // with length 2, and postcode "90210".take(2) is "90", so it matches.
                            val firstPostCode = location.code!!.replace("*", " ").split(" ")[0]
                            val firstCodeLength = location.code!!.replace("*", " ").split(" ")[0].length
                            val firstPostalCode = selectedShippingPostCode.take(firstCodeLength)
                            if (firstPostalCode == firstPostCode) {
                                shippingZoneId = list.id
                                break@zones
                            }
                        } else {
                            // Plain postcodes are compared without regard to letter case, so
                            // "sw1a" matches "SW1A".
                            if (location.code!!.toLowerCase() == selectedShippingPostCode.toLowerCase()) {
                                this.shippingZoneId = list.id
                                break@zones


                            }
                        }

                    } else if (location.type == "state") {
                        // State codes have the form COUNTRY:STATE, so country "US" with state "CA"
                        // matches the code "US:CA".
                        if (location.code ==
                                "$selectedShippingCountry:$selectedShippingState") {
                            this.shippingZoneId = list.id
                            break@zones
                        }
                    } else {

                        // Country locations match when the code equals the selected country
                        // exactly.
                        if (location.type == "country") {
                            if (location.code == "$selectedShippingCountry") {

                                this.shippingZoneId = list.id
                                break@zones

                            }
                        }


                    }
                }

            }
        }

        // Sent even when no zone matched, using whatever shippingZoneId holds at that point.
        getShippingzoneMethodsApi()
    }

    /**
     * Shows the tax rows when the parsed cart list has entries and hides the list otherwise. It
     * then stores the amount of the last cart entry as FINAL_PRICE, for example the entry at index
     * 2 when there are three. Null shipping or cart data throws.
     */
    private fun setTaxesList() {
        val Shipping = shippingAndTaxNew.data!!.shipping
        Shipping!!.size
        val Cart = shippingAndTaxNew.data!!.cart
        if (Cart!!.size > 0) {
            val adapter = MyAdapter_taxes_listing(context, R.layout.tax_list_item, shippingAndTaxNew)
            taxBreakupList!!.adapter = adapter
        } else {
            taxBreakupList!!.visibility = View.GONE
        }

        val Shipping2 = shippingAndTaxNew.data!!.shipping
        Shipping2!!.size
        SharedPreference.getInstance().putString(Constants.FINAL_PRICE, shippingAndTaxNew.data!!.cart!!.get(shippingAndTaxNew.data!!.cart!!.size - 1).amount!!)

    }

    /**
     * Every failed request shows the server message and closes the screen, whatever the endpoint.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(context, jsonstring, Toast.LENGTH_SHORT).show()
        onBackPressed()
    }

    /**
     * Reads user_id from preferences in every branch, then either creates the order here or opens
     * PaymentActivity with the chosen method.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.proceedToPayment -> {
                if (woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
                    user_id = SharedPreference.getInstance().getString("user_id")
                } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
                    user_id = SharedPreference.getInstance().getString("user_id")

                } else {
                    user_id = SharedPreference.getInstance().getString("user_id")
                }

                // Any value except 1, including null, creates the order from this screen. Guest
                // sessions use the guest-order endpoint.
                if (show_payment_methods_screen_bool == null || show_payment_methods_screen_bool != 1) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                        nc!!.NetworkAPICall(api!!.CREATE_GUEST_ORDER, true, Const.POST, JsonObject())
                    } else {
                        nc!!.NetworkAPICall(api!!.API_CREATE_ORDER, true, Const.POST, JsonObject())
                    }


                } else {
                    // Iid stays "" until methodclick runs, so nothing happens until a method has
                    // been tapped.
                    if (Iid!! != "") {
                        val intent = Intent(this, PaymentActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(SHIPPING_METHOD, Iid)
                        bundle.putString(SHIPPING_METHOD_ID, method_id)
                        bundle.putString(SHIPPING_METHOD_TITLE, methodtitle)
                        // methodcost is a nullable Float, so it is sent as text; it has been set
                        // because the Iid check required a tap.
                        bundle.putString(SHIPPING_PRICE, methodcost.toString())
                        bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq)
                        bundle.putString("customer_notes", customerNotes)
                        bundle.putBoolean("free_shipping", free_shipping)
                        intent.putExtra("hashMap", hashMap)
                        intent.putExtra(EXTRA, bundle)
                        startActivity(intent)
                    }
                }
            }
        }

    }

    /**
     * Resets the shared selectedIndex while the screen is not visible; onStart restores it.
     */
    override fun onStop() {
        super.onStop()
        selectedIndex = 0
    }

    /**
     * Finds the tapped method again by id. For example, Iid "flat_rate:3" at position 2 gives 2,
     * and an id that is no longer in the list gives -1.
     */
    override fun onStart() {
        super.onStart()
        if (!Iid.isNullOrEmpty() && ::shippingZoneMethodList.isInitialized) {
            selectedIndex = shippingZoneMethodList.indexOfFirst { it.id == Iid }
        }
    }

    /**
     * Called by the adapter on a tap. It stores the method's id, method id, cost and title, and
     * sets the shared index that the order body reads; an unknown id gives -1.
     */
    override fun methodclick(id: String?, methodid: String?, cost: Float, title: String?) {
        selectedIndex = shippingZoneMethodList.indexOfFirst { it.id == id }
        Iid = id
        method_id = methodid
        methodcost = cost
        methodtitle = title


    }

    /**
     * The string keys are used for the PaymentActivity bundle. selectedIndex is one value shared
     * by every instance of this activity, which is why several lifecycle methods reset or restore
     * it.
     */
    companion object {

        val SHIPPING_METHOD = "shipping_method"
        val SHIPPING_METHOD_ID = "shipping_method_id"
        val SHIPPING_METHOD_TITLE = "shipping_method_title"
        val SHIPPING_PRICE = "shipping_price"
        val APPLICABLE_SHIPPING_REQ = "applicable_shipping_req"
        val EXTRA = "extra"
        var selectedIndex: Int = 0
    }
}
