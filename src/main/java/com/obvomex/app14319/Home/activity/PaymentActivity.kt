/*
 * Lets the user pick a payment gateway, then either creates a new store order or pays an existing
 * one, handing off to WebViewActivity or showing a success dialog. onCreate reads the checkout
 * extras, reads three account-setting flags, sets up the views and asks for the gateway list.
 * NetworkCall is built with this activity as its callback: getAPIB builds the Ion request for each
 * endpoint constant passed to nc.NetworkAPICall, and SuccessCallBack or ErrorCallBack handles the
 * reply by the same constant. The chosen gateway arrives through methodclick and is stored in
 * payment_method and payment_method_title, which the request bodies read. Cart, coupon and
 * reward-point data come from the SharedPreference singleton.
 */
package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.CustomViews.Payment_Adapter
import com.obvomex.app14319.Home.Adapters.NewPaymentAdapter
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.StoreModel.ActivePlugins
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.payment.PaymentObj
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.MyAdapter_myOrder
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen state is kept in mutable fields filled from intent extras, from the account settings and
 * from user choices, then read when request bodies are built in getAPIB and
 * getObjectForCreateAnOrder.
 */
class PaymentActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,ClickPaymentMethod {

    companion object {
        private var payment_adapter: Payment_Adapter? = null
    }
    var iv_back: ImageView? = null
    var text_toolbar: TextView? = null
    var iv_cart: ImageView? = null
    var card_toolbar: CardView? = null
    /**
     * Reassigned to each gateway parsed from a response; paymentObjArrayList keeps the full parsed
     * list.
     */
    internal lateinit var paymentObj: PaymentObj
    var ll_back: LinearLayout? = null
    var paymentListView: RecyclerView? = null

    /**
     * Set only by getArguments when the OrderSummaryActivity.EXTRA bundle is present.
     * getObjectForCreateAnOrder reads it, so that bundle must be supplied before an order is
     * created.
     */
    private lateinit var applicableShippingReq: ShippingModelReq

    private var api: API? = null
    lateinit var context: Context
    internal lateinit var nc: NetworkCall
    /**
     * Rebuilt from scratch for each gateway response; setPaymentOptions shows only its enabled
     * entries.
     */
    internal lateinit var paymentObjArrayList: ArrayList<PaymentObj>
    internal var payArrow: ImageView? = null
    internal var paymentIcon: ImageView? = null
    internal var paymentName: AppTextViewRegular? = null
    internal var paypalLay: LinearLayout? = null

    var makePaymentBtn: Button? = null

    internal var paymentOptions: ArrayList<String>? = null
    /**
     * Stays empty unless the MyAdapter_myOrder.PAY_ORDER bundle supplies an id; a non-empty value
     * switches the button from creating an order to paying this one.
     */
    var order_id: String? = ""
        internal set
    var free_shipping: Boolean = false
    /**
     * Empty until methodclick records a gateway; while it is empty the make-payment button sends
     * nothing.
     */
    internal var payment_method = ""
    internal var payment_method_title = ""
    var user_id: String?= null
    private var hashMap: HashMap<String, String>? = null

    /**
     * When true, the create-order body copies billing fields into shipping and sends an empty
     * shipping_lines array.
     */
    private var country_status: Boolean = false
    /**
     * When true, shipping_lines is also sent as an empty array.
     */
    private var check_virtual: Boolean = false

    /**
     * Id taken from a create-order response and passed on to WebViewActivity in the "order_id"
     * extra.
     */
    private var order_ID = ""
    /**
     * Both address strings are comma-joined summaries filled only while the checkout request body
     * is built.
     */
    internal var updatedShippingAddress = ""
    internal var updatedBillingAddress = ""

    /**
     * The three shipping values come from the OrderSummaryActivity.EXTRA bundle; Bundle.getString
     * yields null for a missing key.
     */
    private var shipping_method: String? = ""
    private var shipping_method_id: String? = ""
    private var shipping_method_title: String? = ""

    /**
     * getArguments sets this to "method_id:method" when free_shipping is true, otherwise to the
     * method id alone; getParamValue reads it.
     */
    private var shipping_free_method: String? = ""
    private var shipping_free_method_: String? = ""
    private var shipping_free_method__: String? = ""
    /**
     * Compared with the literal "checkoutClass"; when they match, shipping_lines is sent empty.
     */
    private var checkoutClass: String? = ""
    private var order_key: String? = ""
    /**
     * total, currency and total_items come from the PAY_ORDER bundle and go into the payOrder
     * request body.
     */
    var total: String? = ""
        internal set
    private var currency: String? = ""
    var total_items: String? = ""
        internal set
    private var shipping_price: String? = ""
    /**
     * request and requestUrl hold the last built body and endpoint, so parse failures can attach
     * them to Crashlytics reports.
     */
    private var request: String = ""

    private var requestUrl: String = ""

    private var customerNotes: String? = ""
    private var callingClass: String? = ""
    /**
     * Store theme styles; setUiColor fills it, and a null value leaves most views in their layout
     * colors.
     */
    private var baseStyle: BaseStyle? = null

    /**
     * Set to this activity in onCreate and handed to NewPaymentAdapter as its ClickPaymentMethod,
     * whose methodclick records the chosen gateway.
     */
    var clickFile: ClickPaymentMethod? = null

     /**
      * The three flags start false and are set only from account-setting entries whose value is a
      * String; a missing entry or a non-String value leaves them false.
      */
     var woocommerce_enable_myaccount_registration:Boolean? = false
     var woocommerce_enable_guest_checkout:Boolean? = false
     var woocommerce_enable_checkout_login_reminder:Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment)
        clickFile = this
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // Runs first so the shipping method fields are set before the gateway request, whose query
        // is built from them in getAPIB.
        getArguments()
        // The !! throws if no store is selected or its account_settings is null.
        val accountSetttings = SharedPreference.instance.selectedStore?.account_settings!!
        // "yes" sets the flag true and any other string sets it false. If an id appears twice, the
        // later entry wins: "yes" then "no" leaves false.
        for (option in accountSetttings) {

            if (option.id == "woocommerce_enable_signup_and_login_from_checkout") {
                if (option.value is String) {
                    val myaccount = option.value as String
                    if (myaccount.equals("yes")) {
                        woocommerce_enable_myaccount_registration = true
                    }else{
                        woocommerce_enable_myaccount_registration = false
                    }
                }
            }
        }
        // The same "yes" rule as above, applied to the guest-checkout setting.
        for (option in accountSetttings) {

            if (option.id == "woocommerce_enable_guest_checkout") {
                if (option.value is String) {
                    val myaccount = option.value as String
                    if (myaccount.equals("yes")) {
                        woocommerce_enable_guest_checkout = true
                    }else{
                        woocommerce_enable_guest_checkout = false
                    }
                }
            }
        }
        // The same rule again, for the login-reminder setting.
        for (option in accountSetttings) {

            if (option.id == "woocommerce_enable_checkout_login_reminder") {
                if (option.value is String) {
                    val myaccount = option.value as String
                    if (myaccount.equals("yes")) {
                        woocommerce_enable_checkout_login_reminder = true
                    }else{
                        woocommerce_enable_checkout_login_reminder = false
                    }
                }
            }
        }
        // initViews creates api and nc, which getPaymentOptions dereferences, so it must come
        // before that call.
        initViews()
        getPaymentOptions()
        // The bundle is present when the screen is opened to pay an existing order; getString
        // returns null for any missing key, including order_id.
        if (intent.getBundleExtra(MyAdapter_myOrder.PAY_ORDER) != null) {
            val bundle = intent.getBundleExtra(MyAdapter_myOrder.PAY_ORDER)!!
            order_id = bundle.getString("order_id")
            order_key = bundle.getString("order_key")
            total = bundle.getString("total_amount")
            currency = bundle.getString("currency")
            total_items = bundle.getString("total_item")
            callingClass = bundle.getString("calling_class")

        }

        // The extra is optional. If it is absent or has another type, the cast throws, the
        // exception is swallowed, and hashMap stays null. getObjectForCreateAnOrder dereferences
        // hashMap only when the store lists the checkout field editor plugin.
        try {
            hashMap = intent.getSerializableExtra("hashMap") as HashMap<String, String>
        }catch (e:Exception){
        }
        overridePendingTransition(R.anim.enter, R.anim.exit)
        // Must follow initViews, because it dereferences card_toolbar, iv_back, text_toolbar and
        // makePaymentBtn with !!.
        setUiColor()
    }

    /**
     * Every color string passes through Helper.colorcodeverify before Color.parseColor, which
     * throws IllegalArgumentException on a string it cannot parse.
     */
    private fun setUiColor() {

        val selectedStore = SharedPreference.instance.selectedStore
        val theme: Theme? = selectedStore?.theme
        baseStyle = theme?.base_style


        //Header
        val headertext_primary = findViewById<AppTextViewMedium>(R.id.toolbar_title)!!
        // The title is colored even when baseStyle is null; in that case colorcodeverify receives
        // null.
        headertext_primary.setTextColor(android.graphics.Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

        // The remaining views are tinted only when the store theme has a base style.
        if (baseStyle != null) {
            val upArrow = resources.getDrawable(R.mipmap.back)
            upArrow.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)

            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.setBackgroundColor(android.graphics.Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added and FLAG_TRANSLUCENT_STATUS cleared
            // for statusBarColor to take effect. The setter exists from API 21 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = android.graphics.Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))


            // A rounded rectangle with a 10 px corner radius, filled with the theme button color,
            // becomes the button background.
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10f
            shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            makePaymentBtn!!.background = shape
            makePaymentBtn!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
        }
    }

    /**
     * Builds the create-order body from the selected gateway, applicableShippingReq, the shared
     * cart, plugin extras, reward points, shipping choice and coupons. It is rebuilt on every
     * call.
     */
    private fun getObjectForCreateAnOrder(): JsonObject {
        val shippingjson: JsonObject
        val billingjson: JsonObject
        var json= JsonObject()
        var cartProductsArrayList = SharedPreference.instance.cartProductsArrayList
        json = JsonObject()
        billingjson = JsonObject()
        shippingjson = JsonObject()

        json.addProperty("payment_method", payment_method)
        json.addProperty("payment_method_title", payment_method_title)
        // A billing field is added only when it differs from ""; a null field still passes this
        // test, and Gson stores it as JSON null.
        if (applicableShippingReq.billing.first_name !="") {
            billingjson.addProperty("first_name", applicableShippingReq.billing.first_name)
        }
        if (applicableShippingReq.billing.last_name !="") {
            billingjson.addProperty("last_name", applicableShippingReq.billing.last_name)
        }
        if (applicableShippingReq.billing.company !="") {
            billingjson.addProperty("company", applicableShippingReq.billing.company)
        }
        if (applicableShippingReq.billing.address_1 !="") {
            billingjson.addProperty("address_1", applicableShippingReq.billing.address_1)
        }
        if (applicableShippingReq.billing.address_2 !="") {
            billingjson.addProperty("address_2", applicableShippingReq.billing.address_2)
        }
        if (applicableShippingReq.billing.city !="") {
            billingjson.addProperty("city",applicableShippingReq.billing.city)
        }
        if (applicableShippingReq.billing.state !="") {
            billingjson.addProperty("state", applicableShippingReq.billing.state)
        }
        if (applicableShippingReq.billing.postcode !="") {
            billingjson.addProperty("postcode", applicableShippingReq.billing.postcode)
        }
        if (applicableShippingReq.billing.country !="") {
            billingjson.addProperty("country", applicableShippingReq.billing.country)
        }
        if (applicableShippingReq.billing.email !="") {
            billingjson.addProperty("email",applicableShippingReq.billing.email)
        }
        if (applicableShippingReq.billing.phone !="") {
            billingjson.addProperty("phone", applicableShippingReq.billing.phone)
        }

        json.add("billing", billingjson)


        // With country_status set, the shipping block repeats the billing name, company and
        // address. Email and phone are not copied.
        if (country_status) {
            if (applicableShippingReq.billing.first_name !="") {
                shippingjson.addProperty("first_name", applicableShippingReq.billing.first_name)
            }
            if (applicableShippingReq.billing.last_name !="") {
                shippingjson.addProperty("last_name", applicableShippingReq.billing.last_name)
            }
            if (applicableShippingReq.billing.company !="") {
                shippingjson.addProperty("company", applicableShippingReq.billing.company)
            }
            if (applicableShippingReq.billing.address_1 !="") {
                shippingjson.addProperty("address_1", applicableShippingReq.billing.address_1)
            }
            if (applicableShippingReq.billing.address_2 !="") {
                shippingjson.addProperty("address_2", applicableShippingReq.billing.address_2)
            }
            if (applicableShippingReq.billing.city !="") {
                shippingjson.addProperty("city", applicableShippingReq.billing.city)
            }
            if (applicableShippingReq.billing.state !="") {
                shippingjson.addProperty("state", applicableShippingReq.billing.state)
            }
            if (applicableShippingReq.billing.postcode !="") {
                shippingjson.addProperty("postcode", applicableShippingReq.billing.postcode)
            }
            if (applicableShippingReq.billing.country !="") {
                shippingjson.addProperty("country", applicableShippingReq.billing.country)
            }
        } else {
            if (applicableShippingReq.shipping.first_name !="") {
                shippingjson.addProperty("first_name", applicableShippingReq.shipping.first_name)
            }
            if (applicableShippingReq.shipping.last_name !="") {
                shippingjson.addProperty("last_name", applicableShippingReq.shipping.last_name)
            }
            if (applicableShippingReq.shipping.company !="") {
                shippingjson.addProperty("company", applicableShippingReq.shipping.company)
            }
            if (applicableShippingReq.shipping.address_1 !="") {
                shippingjson.addProperty("address_1", applicableShippingReq.shipping.address_1)
            }
            if (applicableShippingReq.shipping.address_2 !="") {
                shippingjson.addProperty("address_2", applicableShippingReq.shipping.address_2)
            }
            if (applicableShippingReq.shipping.city !="") {
                shippingjson.addProperty("city", applicableShippingReq.shipping.city)
            }
            if (applicableShippingReq.shipping.state !="") {
                shippingjson.addProperty("state", applicableShippingReq.shipping.state)
            }
            if (applicableShippingReq.shipping.postcode.length > 0) {
                shippingjson.addProperty("postcode", applicableShippingReq.shipping.postcode)
            }
            if (applicableShippingReq.shipping.country !="") {
                shippingjson.addProperty("country", applicableShippingReq.shipping.country)
            }
        }


        json.add("shipping", shippingjson)
        // Guest orders send customer_id 0; otherwise user_id, loaded from preferences by the
        // button handler, is sent.
        if (SharedPreference.instance.getBoolean(Constants.IS_GUEST)) {
            json.addProperty("customer_id", 0)
        } else {
            json.addProperty("customer_id", user_id)
        }
        json.addProperty("customer_notes", customerNotes)
        json.addProperty("currency", SharedPreference.instance.selectedStore?.currency)

        // The loop count comes from a fresh read of the shared cart size, while the items come
        // from cartProductsArrayList, read at the top.
        val productsJsonArray = JsonArray()
        val productSize = SharedPreference.instance.cartProductsArrayList.size
        for (i in 0 until productSize) {
            val productJsonObject: JsonObject
            productJsonObject = JsonObject()
            // A non-null, non-zero parentId marks a variation: parentId 12 with id 34 gives
            // product_id "12" and variation_id 34. Otherwise product_id is the item id.
            if (cartProductsArrayList.get(i).parentId != null) {
                if (cartProductsArrayList.get(i).parentId != 0) {
                    productJsonObject.addProperty(
                        "product_id",
                        cartProductsArrayList.get(i).parentId.toString()
                    )
                    productJsonObject.addProperty(
                        "variation_id",
                        cartProductsArrayList.get(i).id
                    )
                } else {
                    productJsonObject.addProperty(
                        "product_id",
                        cartProductsArrayList.get(i).id.toString()
                    )
                }
            } else {
                productJsonObject.addProperty(
                    "product_id",
                    cartProductsArrayList.get(i).id.toString()
                )
            }
            productJsonObject.addProperty("quantity", cartProductsArrayList.get(i).quantity)
            // onSale!! throws when the flag is null; true sends salePrice as price, false sends
            // price.
            if (cartProductsArrayList.get(i).onSale!!) {

                productJsonObject.addProperty(
                    "price",
                    cartProductsArrayList.get(i).salePrice
                )
            } else {
                productJsonObject.addProperty(
                    "price",
                    cartProductsArrayList.get(i).price
                )
            }

            productsJsonArray.add(productJsonObject)
        }

        json.add("line_items", productsJsonArray)



        val meta_data = JsonArray()

        val selectedStore = SharedPreference.instance.selectedStore
        val active_plugins: List<ActivePlugins> = selectedStore?.active_plugins!!

        // Each matching plugin entry appends every hashMap entry as a key/value meta item; two
        // matching entries would add the pairs twice.
        for (item2 in active_plugins) {
            if (item2.name!! == "WooCommerce Checkout Field Editor") {
                for ((key, value) in hashMap!!.entries) {
                    val meta_json = JsonObject()
                    meta_json.addProperty("key", key)
                    meta_json.addProperty("value", value)
                    meta_data.add(meta_json)
                }
            }

        }
        // Reward points go into meta_data only when the stored string is non-empty.
        if (SharedPreference.instance.getString(Constants.rewardPointsToCalculate).length > 0) {
            val meta_json = JsonObject()
            meta_json.addProperty("key", "_ams_wc_points_redeemed")
            meta_json.addProperty("value", SharedPreference.instance.getString(Constants.rewardPointsToCalculate))
            meta_data.add(meta_json)
        }
        json.add("meta_data", meta_data)




        val shipping_lines = JsonArray()
        val shipping_meta = JsonObject()

        // method_id falls back to shipping_method when the id is null or empty: id "" with method
        // "flat_rate" gives "flat_rate".
        if (shipping_method_id.isNullOrEmpty()) {
            shipping_meta.addProperty("method_id", shipping_method)
        } else {
            shipping_meta.addProperty("method_id", shipping_method_id)
        }
        shipping_meta.addProperty("method_title", shipping_method_title)
        shipping_meta.addProperty("total", shipping_price)

        shipping_lines.add(shipping_meta)
        val shipping_remove = JsonArray()

        // Any one of these three conditions sends an empty shipping_lines array instead of the
        // built one.
        if (country_status || check_virtual || checkoutClass.equals("checkoutClass")) {
            json.add("shipping_lines", shipping_remove)

        } else {
            json.add("shipping_lines", shipping_lines)

        }
        val coupon_lines = JsonArray()
        // If an exception occurs mid-loop, the coupons added before it stay in coupon_lines and
        // the rest are dropped.
        if (SharedPreference.instance.multiCouponArrayList.size>0) {
            try {
                for (item in SharedPreference.instance.multiCouponArrayList) {
                    val couponJson = JsonObject()
                    couponJson.addProperty("code", item.code)
                    couponJson.addProperty("discount", item.discount)
                    couponJson.addProperty("id", item.id)
                    couponJson.addProperty("amount", item.amount)
                    coupon_lines.add(couponJson)

                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        json.add("coupon_lines",coupon_lines)

        return json
    }



    /**
     * Reads the shipping choice from the order summary screen. Without the EXTRA bundle, every
     * field keeps its default and applicableShippingReq stays uninitialized.
     */
    private fun getArguments() {
        val bundle = intent.getBundleExtra(OrderSummaryActivity.EXTRA)
        if (bundle != null) {
            shipping_method = bundle.getString(OrderSummaryActivity.SHIPPING_METHOD)
            shipping_method_id = bundle.getString(OrderSummaryActivity.SHIPPING_METHOD_ID)
            shipping_method_title = bundle.getString(OrderSummaryActivity.SHIPPING_METHOD_TITLE)
            // getBoolean returns false when the key is missing, so free_shipping, country_status
            // and check_virtual default to false.
            free_shipping = bundle.getBoolean("free_shipping")
            shipping_price = bundle.getString(OrderSummaryActivity.SHIPPING_PRICE)
            checkoutClass = bundle.getString("checkout")
            country_status = bundle.getBoolean(CheckoutActivity.COUNTRY_STATUS)
            check_virtual = bundle.getBoolean(CheckoutActivity.CHECK_VIRTUAL)
            customerNotes = bundle.getString("customer_notes")
            Log.e("COUNTRYSTATUS", country_status.toString())
            // The cast to a non-null type throws if the serializable extra is missing.
            applicableShippingReq = bundle.getSerializable(OrderSummaryActivity.APPLICABLE_SHIPPING_REQ) as ShippingModelReq

            // With id "a" and method "b", free shipping gives "a:b"; otherwise the value is "a".
            if (free_shipping) {
                shipping_free_method = "$shipping_method_id:$shipping_method"
            } else {
                shipping_free_method = shipping_method_id
            }
        }
    }

    /**
     * Returns "shipping_method" only when the method id equals "free_shipping", and "" in every
     * other case, including a null id.
     */
    private fun getParamKey(): String {
        var paramKey = ""
        if (shipping_method_id.equals("free_shipping")) {
            paramKey = "shipping_method"
        } else {
            paramKey = ""
        }
        return paramKey
    }

    /**
     * A "free_shipping" id picks between shipping_free_method and shipping_free_method_ by the
     * free_shipping flag; any other id returns shipping_free_method__.
     */
    private fun getParamValue(): String? {
        var paramKeyValue: String?
        if (shipping_method_id.equals("free_shipping")) {
            if (free_shipping) {
                paramKeyValue = shipping_free_method
            } else {
                paramKeyValue = shipping_free_method_
            }
        } else {
            paramKeyValue = shipping_free_method__
        }
        return paramKeyValue
    }

    /**
     * The empty JsonObject is only a placeholder; getAPIB builds the real GET request with its
     * shipping_method query, and the reply reaches the gateway branch of SuccessCallBack as a JSON
     * array.
     */
    private fun getPaymentOptions() {
        nc.NetworkAPICall(api!!.API_PAYMENT_GATEWAYS,true, Const.GET, JsonObject())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow goes through onBackPressed, so it gets the same exit animation.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {

        super.onBackPressed()
        super.onBackPressed()
        finish()
        // The slide animation is applied after finish so it replaces the default close transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

    }

    /**
     * Creates the api singleton and the NetworkCall bound to this activity before any request is
     * sent, then binds views and the two input handlers.
     */
    private fun initViews() {
        api = API.getInstance()
        context = this
        nc = NetworkCall(this, context)
        card_toolbar = findViewById(R.id.card_toolbar)
        makePaymentBtn = findViewById(R.id.makePaymentBtn)
        makePaymentBtn!!.setText(R.string.makePayment)

        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        paymentListView = findViewById(R.id.paymentListView)
        iv_cart!!.setVisibility(View.GONE)
        val headertext_primary = findViewById<AppTextViewMedium>(R.id.toolbar_title)
        headertext_primary.text = resources.getString(R.string.paymentopt)
        text_toolbar!!.text = resources.getString(R.string.paymentopt)


        // ACTION_DOWN on the back area finishes the screen at once; the event is still passed to
        // the view's own onTouchEvent, and that result is returned.
        ll_back!!.setOnTouchListener { v, event ->
            val action = event?.action
            if (action == MotionEvent.ACTION_DOWN) {
                finish()
            }

            v?.onTouchEvent(event) ?: true
        }

        makePaymentBtn!!.setOnClickListener {
            if (payment_method != "") {
                // user_id is loaded from the stored "user_id" value before the request, so the
                // create-order body can send it for non-guest orders.
                if(woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true){
                    user_id = SharedPreference.instance.getString("user_id")
                } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true){
                    user_id = SharedPreference.instance.getString("user_id")
                }
                else {
                    user_id = SharedPreference.instance.getString("user_id")
                }

                // Without an order_id a new order is created, with the endpoint chosen by the
                // guest flag. With an order_id, the existing order is paid.
                if(order_id.isNullOrEmpty()) {
                    if(SharedPreference.instance.getBoolean(Constants.IS_GUEST)) {
                        // Each call passes an empty JsonObject; getAPIB builds the real body for
                        // the chosen endpoint.
                        nc.NetworkAPICall(api!!.CREATE_GUEST_ORDER, true, Const.POST, JsonObject())
                    } else {
                        nc.NetworkAPICall(api!!.API_CREATE_ORDER, true, Const.POST, JsonObject())
                    }
                }else{
                    nc.NetworkAPICall(api!!.API_PAY_ORDER, true, Const.POST, JsonObject())

                }
            }
        }

    }

    /**
     * Builds the Ion request for the endpoint named by apitype and records the body and URL for
     * crash reports. Most requests time out after 30000 ms and checkout after 60000 ms. An
     * unmatched apitype returns null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if(apitype == api!!.API_PAYMENT_OPTIONS){
            val b: Builders.Any.B
            val body: JsonObject
            body = JsonObject()
            body.addProperty("type", "paymentoption")
            request = body.toString()
            requestUrl = apitype
            Log.e("REQUEST", body.toString())
            b = Ion.with(this)
                .load(api!!.API_PAYMENT_OPTIONS).setTimeout(30000)
                .setJsonObjectBody(body) as Builders.Any.B

            return b
        }else if(apitype == api!!.API_PAY_ORDER){
            val b: Builders.Any.B
            val body: JsonObject
            body = JsonObject()
            body.addProperty("type", "payOrder")
            body.addProperty("order_id", order_id)
            body.addProperty("payment_method", payment_method)
            body.addProperty("payment_method_title", payment_method_title)
            body.addProperty("currency", currency)
            body.addProperty("total_amount", total)
            body.addProperty("total_item", total_items)
            request = body.toString()
            requestUrl = apitype
            Log.e("REQUEST", body.toString())
            b = Ion.with(this)
                .load(api!!.API_PAY_ORDER).setTimeout(30000)
                .setJsonObjectBody(body) as Builders.Any.B

            return b
        } else if (apitype == api!!.API_PAYMENT_GATEWAYS) {
            // The query joins id and method with a colon: id "x" and method "y" give "x:y". In
            // Kotlin string concatenation, a null part becomes "null".
            return Ion.with(this)
                .load(Const.GET, api!!.API_PAYMENT_GATEWAYS)
                .addQuery("shipping_method", shipping_method_id + ":" + shipping_method)
                .setTimeout(30000)
        } else if(apitype == api!!.API_CREATE_ORDER){
            // The body is built here for logging and for sending; each call reads the current
            // gateway, cart and shipping state.
            request = getObjectForCreateAnOrder().toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForCreateAnOrder().toString())
            return Ion.with(this).load(Const.POST, api!!.API_CREATE_ORDER)
                .setTimeout(30000).setJsonObjectBody(getObjectForCreateAnOrder()) as Builders.Any.B
        }else if(apitype == api!!.CREATE_GUEST_ORDER){
            request = getObjectForCreateAnOrder().toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForCreateAnOrder().toString())
            return Ion.with(this).load(Const.POST, api!!.CREATE_GUEST_ORDER)
                .setTimeout(30000).setJsonObjectBody(getObjectForCreateAnOrder()) as Builders.Any.B
        } else if(apitype == api!!.API_CHECKOUT){
            val b: Builders.Any.B
            val body: JsonObject
            body = JsonObject()
            val items = JsonArray()
            var cartProductsArrayList = SharedPreference.instance.cartProductsArrayList

            val productSize = SharedPreference.instance.cartProductsArrayList.size
            for (i in 0 until productSize) {
                val itemjson: JsonObject
                itemjson = JsonObject()
                // A non-null, non-empty variationId is sent as product_id; otherwise the item id
                // is used. variation_id is always sent as "0".
                if (cartProductsArrayList.get(i).variationId != null) {
                    if (cartProductsArrayList.get(i).variationId != "") {
                        itemjson.addProperty("product_id", cartProductsArrayList.get(i).variationId.toString())
                    } else {
                        itemjson.addProperty("product_id", cartProductsArrayList.get(i).id.toString())
                    }

                } else {
                    itemjson.addProperty("product_id", cartProductsArrayList.get(i).id.toString())
                }
                itemjson.addProperty("quantity", cartProductsArrayList.get(i).quantity)
                itemjson.addProperty("variation_id", "0")
                if (cartProductsArrayList.get(i).onSale!!) {

                    itemjson.addProperty("price_", cartProductsArrayList.get(i).salePrice)
                } else {
                    itemjson.addProperty("price_", cartProductsArrayList.get(i).price)
                }
                items.add(itemjson)
            }
            body.add("items", items)
            body.addProperty("billing_address_line1", CheckoutActivity.billingAddressLine1.text.toString())
            body.addProperty("billing_address_line2", CheckoutActivity.billingAddressLine2.text.toString())
            body.addProperty("billing_city", CheckoutActivity.selectBillingCity.text.toString())
            body.addProperty("billing_state", "")
            body.addProperty("billing_zip", CheckoutActivity.billingZipCode.text.toString())
            body.addProperty("billing_country", CheckoutActivity.selectBillingCountry.text.toString())
            body.addProperty("billing_email", CheckoutActivity.userProfileEmail.text.toString())
            body.addProperty("billing_phonenumber", CheckoutActivity.userProfilePhone.text.toString())

            // With shipping disabled, every shipping key is still sent, each as "".
            if (SharedPreference.instance.getBoolean(Constants.SHIPPING_ENABLE)) {
                body.addProperty("shipping_firstname", CheckoutActivity.userProfileName.text.toString())
                body.addProperty("shipping_lastname", CheckoutActivity.userProfileName.text.toString())
                body.addProperty("shipping_address_line1", CheckoutActivity.shippingAddressLine1.text.toString())
                body.addProperty("shipping_address_line2", CheckoutActivity.shippingAddressLine2.text.toString())
                body.addProperty("shipping_city", CheckoutActivity.selectShippingCity.text.toString())
                body.addProperty("shipping_zip", CheckoutActivity.shippingZipCode.text.toString())
                body.addProperty("shipping_country", CheckoutActivity.selectShippingCountry.text.toString())
                body.addProperty("shipping_state", "")
            }
            else {
                body.addProperty("shipping_firstname", "")
                body.addProperty("shipping_lastname", "")
                body.addProperty("shipping_address_line1", "")
                body.addProperty("shipping_address_line2", "")
                body.addProperty("shipping_city", "")
                body.addProperty("shipping_zip", "")
                body.addProperty("shipping_country", "")
                body.addProperty("shipping_state", "")
            }
            body.addProperty("payment_method", payment_method)
            body.addProperty("payment_method_title", payment_method_title)
            body.addProperty("set_paid", "false")


            body.addProperty("shipping_method", shipping_method)
            body.addProperty("shipping_method_title", shipping_method_title)
            body.addProperty("shipping_price", shipping_price)

            // addProperty on an existing key replaces its value. These writes override the billing
            // address set above: a visible billing editor keeps the billing fields, and otherwise
            // the shipping address is used as billing.
            if (CheckoutActivity.billingEditLay.visibility == View.VISIBLE) {

                body.addProperty("billing_address_line1", CheckoutActivity.billingAddressLine1.text.toString())
                body.addProperty("billing_address_line2", CheckoutActivity.billingAddressLine2.text.toString())
                body.addProperty("billing_city", CheckoutActivity.selectBillingCity.text.toString())
                body.addProperty("billing_zip", CheckoutActivity.billingZipCode.text.toString())
                body.addProperty("billing_country", CheckoutActivity.selectBillingCountry.text.toString())
            }
            else {
                body.addProperty("billing_address_line1", CheckoutActivity.shippingAddressLine1.text.toString())
                body.addProperty("billing_address_line2", CheckoutActivity.shippingAddressLine2.text.toString())
                body.addProperty("billing_city", CheckoutActivity.selectShippingCity.text.toString())
                body.addProperty("billing_zip", CheckoutActivity.shippingZipCode.text.toString())
                body.addProperty("billing_country", CheckoutActivity.selectShippingCountry.text.toString())
            }

            // Each part is trimmed of characters up to the space and joined as
            // line1,line2,city,country,zip. For example " 5 Main St ", "", "Town", "X", "123"
            // gives "5 Main St,,Town,X,123". Without a visible billing editor, both strings are
            // the shipping address.
            if (CheckoutActivity.billingEditLay.visibility == View.VISIBLE) {
                updatedShippingAddress = CheckoutActivity.shippingAddressLine1.text.toString()
                    .trim({ it <= ' ' }) + "," + CheckoutActivity.shippingAddressLine2.text.toString()
                    .trim { it <= ' ' } + "," + CheckoutActivity.selectShippingCity.text.toString()
                    .trim { it <= ' ' } + "," + CheckoutActivity.selectShippingCountry.text.toString()
                    .trim({ it <= ' ' }) + "," + CheckoutActivity.shippingZipCode.text.toString()
                    .trim { it <= ' ' }
                updatedBillingAddress = CheckoutActivity.billingAddressLine1.text.toString()
                    .trim({ it <= ' ' }) + "," + CheckoutActivity.billingAddressLine2.text.toString()
                    .trim { it <= ' ' } + "," + CheckoutActivity.selectBillingCity.text.toString()
                    .trim { it <= ' ' } + "," + CheckoutActivity.selectBillingCountry.text.toString()
                    .trim({ it <= ' ' }) + "," + CheckoutActivity.billingZipCode.text.toString()
                    .trim { it <= ' ' }
            }else {
                updatedShippingAddress = CheckoutActivity.shippingAddressLine1.text.toString()
                    .trim({ it <= ' ' }) + "," + CheckoutActivity.shippingAddressLine2.text.toString()
                    .trim { it <= ' ' } + "," + CheckoutActivity.selectShippingCity.text.toString()
                    .trim { it <= ' ' } + "," + CheckoutActivity.selectShippingCountry.text.toString()
                    .trim({ it <= ' ' }) + "," + CheckoutActivity.shippingZipCode.text.toString()
                    .trim { it <= ' ' }
                updatedBillingAddress = CheckoutActivity.shippingAddressLine1.text.toString()
                    .trim({ it <= ' ' }) + "," + CheckoutActivity.shippingAddressLine2.text.toString()
                    .trim { it <= ' ' } + "," + CheckoutActivity.selectShippingCity.text.toString()
                    .trim { it <= ' ' } + "," + CheckoutActivity.selectShippingCountry.text.toString()
                    .trim({ it <= ' ' }) + "," + CheckoutActivity.shippingZipCode.text.toString()
                    .trim { it <= ' ' }

            }


            Log.d("hhhhhhh", body.toString())


            val coupon_lines = JsonArray()
            // A single percent coupon is added only when a cart total string is stored; its
            // discount_items lists every id from productsIdsArrayList.
            if (SharedPreference.instance.getString(Constants.TOTAL_PRICE_OF_CART) != "") {
                val couponJson = JsonObject()
                couponJson.addProperty("code", SharedPreference.instance.getString(Constants.couponCode))
                couponJson.addProperty("type", "percent")
                couponJson.addProperty("discount", SharedPreference.instance.getString(Constants.DISCOUNT))

                val productSize = SharedPreference.instance.productsIdsArrayList!!.size
                var discount_items = JsonArray()
                for (i in 0 until productSize) {
                    discount_items.add(SharedPreference.instance.productsIdsArrayList!![i])
                }
                couponJson.add("discount_items", discount_items)

                coupon_lines.add(couponJson)
            }
            body.add("coupon_lines", coupon_lines)

            body.addProperty("currency", SharedPreference.instance.selectedStore!!.currency)


            body.addProperty(
                "total",
                SharedPreference.instance.getString(Constants.FINAL_PRICE)
            )

            Log.e("REQUEST", body.toString())
            b = Ion.with(this).load(api!!.API_CHECKOUT).setTimeout(60000).setJsonObjectBody(body) as Builders.Any.B

            return b
        }
        return null
    }

    /**
     * Routes each successful reply by comparing apitype with the api constants. JSON errors from
     * getInt or getString propagate, as the annotation declares.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

        if(apitype == api!!.API_PAYMENT_OPTIONS){
            val paymentJson = Helper.getGson(PaymentObj::class.java)
            // Success means the "success" string equals Const.TRUE; any other value goes to
            // ErrorCallBack with the server message.
            if(jsonstring.optString(Const.SUCCESS ) == Const.TRUE){
                val dataJsonArray = jsonstring.getJSONArray(Const.DATA)
                paymentObjArrayList = ArrayList<PaymentObj>()
                for (i in 0 until dataJsonArray.length()) {
                    try {
                        // One unparseable element stops the whole list: it is reported to
                        // Crashlytics, ErrorActivity opens, and no options are shown.
                        paymentObj = paymentJson.fromJson(dataJsonArray[i].toString(), PaymentObj::class.java)
                        paymentObjArrayList.add(paymentObj)
                    }catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        val reason = e.message + "---->" + e.cause
                        Crashlytics.setString("reason", reason)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }
                }
                setPaymentOptions()
            }else{
                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }
        }else if (apitype == api!!.API_PAY_ORDER) {
            if(jsonstring.optString(Const.SUCCESS ) == Const.TRUE) {
                // checkNull fails when any top-level value of the reply, or of data, is null. If
                // data fails the check, nothing is shown and the cart is kept.
                if (checkNull(jsonstring.toString())) {
                    val data = jsonstring.getJSONObject(Const.DATA)
                    if (checkNull(data.toString())) {

                        val url = data.optString("payment_url")
                        // optString returns "" for a missing key, so a reply without payment_url
                        // shows the success dialog instead of opening the web view.
                        if (url == null || url == "") {

                            val alert = AlertDialog.Builder(context).create()
                            val inflater = layoutInflater
                            val alertLayout = inflater.inflate(R.layout.payment_success, findViewById<ViewGroup>(R.id.root))
                            val goToHome: AppTextViewRegular = alertLayout.findViewById(R.id.goToHome)
                            val orderStatus: AppTextViewRegular = alertLayout.findViewById(R.id.orderStatus)
                            orderStatus.text = context.resources.getString(R.string.orderReceived)
                            val orderStatusContent: AppTextViewRegular = alertLayout.findViewById(R.id.orderStatusContent)
                            orderStatusContent.text = context.resources.getString(R.string.orderContent)

                            // CLEAR_TOP with NEW_TASK brings HomeActivity forward and removes the
                            // activities above it.
                            goToHome.setOnClickListener(object:View.OnClickListener {
                                override fun onClick(v:View) {
                                    val intent = Intent(context, HomeActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                }
                            })

                            val viewOrders: Button = alertLayout.findViewById(R.id.viewOrdersBtn)
                            viewOrders.setOnClickListener(object:View.OnClickListener {
                                override fun onClick(v:View) {
                                    val intent = Intent(context, MyOrdersActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                }
                            })

                            alert.setView(alertLayout)
                            alert.setCanceledOnTouchOutside(false)
                            alert.setCancelable(false)
                            alert.show()
                        }else {
                            val intent = Intent(this, WebViewActivity::class.java)
                            val paymentBundle = Bundle()
                            paymentBundle.putString("checkOutUrl", url)
                            paymentBundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
                            intent.putExtra("extra", paymentBundle)
                            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }

                        // The cart is emptied after either outcome, as long as data passed
                        // checkNull.
                        SharedPreference.instance.cartProductsArrayList = ArrayList()
                    }
                } else {
                    // Only this exact message text also empties the cart before the error is shown
                    // and the screen is left.
                    if(jsonstring.optString(Constants.MESSAGE) == "Sorry, Payment Failure!"){
                        SharedPreference.instance.cartProductsArrayList = ArrayList()
                    }
                    ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
                }
            }else{
                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }
        }else if(apitype == api!!.API_CHECKOUT){
            // The dialog and web-view handling match the pay-order branch, except that these
            // dialog buttons also dismiss the dialog.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val data = jsonstring.getJSONObject(Const.DATA)
                val url = data.optString("payment_url")
                if (url == null || url == "") {

                    val alert = AlertDialog.Builder(context).create()
                    val inflater = layoutInflater
                    val alertLayout = inflater.inflate(R.layout.payment_success, findViewById<ViewGroup>(R.id.root))
                    val goToHome: AppTextViewRegular = alertLayout.findViewById(R.id.goToHome)
                    val orderStatus: AppTextViewRegular = alertLayout.findViewById(R.id.orderStatus)
                    orderStatus.text = context.resources.getString(R.string.orderReceived)
                    val orderStatusContent: AppTextViewRegular = alertLayout.findViewById(R.id.orderStatusContent)
                    orderStatusContent.text = context.resources.getString(R.string.orderContent)

                    goToHome.setOnClickListener(object:View.OnClickListener {
                        override fun onClick(v:View) {
                            val intent = Intent(context, HomeActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            alert.dismiss()
                        }
                    })

                    val viewOrders:Button = alertLayout.findViewById(R.id.viewOrdersBtn)
                    viewOrders.setOnClickListener(object:View.OnClickListener {
                        override fun onClick(v: View) {
                            val intent = Intent(context, MyOrdersActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            alert.dismiss()
                        }
                    })

                    alert.setView(alertLayout)
                    alert.setCanceledOnTouchOutside(false)
                    alert.setCancelable(false)
                    alert.show()
                }else {
                    val intent = Intent(this, WebViewActivity::class.java)
                    val paymentBundle = Bundle()
                    paymentBundle.putString("checkOutUrl", url)
                    paymentBundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
                    intent.putExtra("extra", paymentBundle)
                    intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                SharedPreference.instance.cartProductsArrayList = ArrayList()
            } else {
                if(jsonstring.optString(Constants.MESSAGE) == "Sorry, Payment Failure!"){
                    SharedPreference.instance.cartProductsArrayList = ArrayList()
                }
                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }

        }else if(apitype == api!!.API_PAYMENT_GATEWAYS){

            val paymentJson = Helper.getGson(PaymentObj::class.java)
            paymentObjArrayList = ArrayList<PaymentObj>()
            // The gateway reply is read from the top-level JSON array. An empty array leaves the
            // list unset, and any exception during parsing reports to Crashlytics and opens
            // ErrorActivity.
            if(jsonArray.length()>0){
                for (i in 0 until jsonArray.length()) {
                    try {
                        paymentObj = paymentJson.fromJson(jsonArray[i].toString(), PaymentObj::class.java)
                        paymentObjArrayList.add(paymentObj)
                    }catch (e:Exception) {
                        e.printStackTrace()

                        FirebaseCrashlytics.getInstance().setCustomKey("requestUrl", requestUrl)
                        FirebaseCrashlytics.getInstance().setCustomKey("request", request)
                        val reason = e.message + "---->" + e.cause
                        FirebaseCrashlytics.getInstance().setCustomKey("reason", reason)

                        startErrorActivity()
                        return
                    }
                }
                setPaymentOptions()
            }
        }else if(apitype == api!!.API_CREATE_ORDER){
            // getInt and getString throw JSONException when "id" or "order_key" is missing; only
            // the payment URL lookup has a fallback.
            order_ID = jsonstring.getInt("id").toString()
            val orderId = order_ID
            val orderKey = jsonstring.getString("order_key")
            var payUrlFromResponse: String
            payUrlFromResponse = try {
                jsonstring.getString("order_checkout_payment_url")
            }catch (e:JSONException) {
                ""
            }

            // An empty or missing URL is rebuilt from API_PAYMENT_URL. Id 57 with key "k" gives
            // API_PAYMENT_URL + "/checkout/order-pay/57/?pay_for_order=true&key=k".
            val checkOutUrl = if(payUrlFromResponse  == "") {
                API.getInstance().API_PAYMENT_URL + "/checkout/order-pay/" + orderId + "/?pay_for_order=true&key=" + orderKey
            } else {
                payUrlFromResponse
            }

            val intent = Intent(this, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("checkOutUrl", checkOutUrl)
            bundle.putString("slug", getString(R.string.onlyPayment))
            bundle.putString("order_id", order_ID)
            bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
            // Coupons and reward points are cleared once the order exists, so they are not applied
            // again; the cart is left as it is.
            SharedPreference.instance.removeCoupon()
            SharedPreference.instance.putString(Constants.rewardPointsToCalculate,"")
            SharedPreference.instance.putString(Constants.rewardDiscountAmount,"")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }else if(apitype == api!!.CREATE_GUEST_ORDER){

                // Same handling as the logged-in create-order branch, for the guest endpoint.
                order_ID = jsonstring.getInt("id").toString()
                val orderId = order_ID
                val orderKey = jsonstring.getString("order_key")

                var payUrlFromResponse: String
                payUrlFromResponse = try {
                    jsonstring.getString("order_checkout_payment_url")
                }catch (e:JSONException) {
                    ""
                }

                val checkOutUrl = if(payUrlFromResponse  == "") {
                    API.getInstance().API_PAYMENT_URL + "/checkout/order-pay/" + orderId + "/?pay_for_order=true&key=" + orderKey
                } else {
                    payUrlFromResponse
                }

                val intent = Intent(this, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("checkOutUrl", checkOutUrl)
                bundle.putString("slug", getString(R.string.onlyPayment))
                bundle.putString("order_id", order_ID)
                bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
                SharedPreference.instance.removeCoupon()
                SharedPreference.instance.putString(Constants.rewardPointsToCalculate,"")
                SharedPreference.instance.putString(Constants.rewardDiscountAmount,"")
                intent.putExtra("extra", bundle)
                startActivity(intent)

        }
    }

    /**
     * Parses the JSON into a Map and returns false when any top-level key maps to null, for
     * example {"a":1,"b":null}. Nested nulls are not checked. Malformed JSON raises
     * JsonSyntaxException, a JsonParseException, so it also returns false after the Crashlytics
     * report.
     */
    private fun checkNull(jsonobject: String): Boolean {
        try {
            try {
                val gson = Gson()
                val retMap: Map<String, Any?> = gson.fromJson(jsonobject, object : TypeToken<Map<String, Any?>>() {

                }.type)
                for (checkEntry in retMap.keys) {
                    if (retMap[checkEntry] == null) {
                        throw JsonParseException(String.format("%1\$s -> %2\$s", "Null option", checkEntry))
                    }
                }
            }catch (e:JsonParseException) {
                e.printStackTrace()

                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                val reason = e.message + "---->" + e.cause
                Crashlytics.setString("reason", reason)
                Crashlytics.logException(e)
                return false
            }
        } catch (e:Exception) {
            // Exceptions other than JsonParseException are rethrown unchanged to the caller.
            throw e
        }

        return true
    }

    private fun startErrorActivity() {
        startActivity(Intent(this, ErrorActivity::class.java))
        // Finishing removes this screen, so back from ErrorActivity does not return to it.
        finish()
    }

    /**
     * Only entries with enabled set are listed. Each call replaces the adapter and layout manager,
     * so a later response replaces the shown list.
     */
    private fun setPaymentOptions() {
        val filteredlist = paymentObjArrayList.filter {
            it.enabled
        } as ArrayList
        val adapter = NewPaymentAdapter(filteredlist, this,clickFile!!)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        paymentListView!!.layoutManager = linearLayoutManager
        paymentListView!!.adapter = adapter
    }

    /**
     * Every error shows the message as a toast and leaves the screen through onBackPressed.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {

        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
        onBackPressed()
    }

    override fun onClick(view: View) {

    }

    override fun onDestroy() {
        super.onDestroy()
        payment_adapter = null
        // The !! throws if NetworkCall has no progress dialog; a dialog still showing is dismissed
        // so it does not outlive the activity.
        val progress = nc.mprogress!!
        if (progress.isShowing) {
            nc.mprogress!!.dismiss()
        }
    }

    /**
     * Records the gateway id and title used by the button check and by every request body; a later
     * choice overwrites an earlier one.
     */
    override fun methodclick(id: String, title: String) {
        try {
            this.payment_method_title = title
            this.payment_method = id
        }catch (e:Exception) {
            e.printStackTrace()

        }
    }
}
