/*
 * Lets the shopper enter coupon codes, fetch each coupon's rules from the store API, and check
 * them against the cart total and cart products kept in SharedPreference. A code goes from the
 * edit box through NetworkCall, which asks getAPIB for the request builder. The reply comes back
 * in SuccessCallBack or ErrorCallBack. SuccessCallBack parses the coupon, runs
 * checkvalidproductforcoupon to filter eligible products, computes a discount by type, and appends
 * the result to multiCoupons, which the RecyclerView shows. multiCoupons is written back to
 * SharedPreference whenever the screen is left through the back arrow, its row or the system back.
 */
package com.obvomex.app14319.NewScreens

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.ModelClasses.CouponResult
import com.obvomex.app14319.ModelClasses.MultipleCoupons
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class CouponActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    private var request: String = ""
    private var requestUrl: String = ""
    var API_COUPON_TERMS:String = ""
    private var couponEditext: EditText? = null
    private var applied: TextView? = null
    private var invalid: TextView? = null
    private var applyCoupon: TextView? = null
    lateinit var nc: NetworkCall
    private var api: API? = null
    var cartAmount:String  = ""
    var first_:String? = null
    var second_:String? = null
    var lan:String? = null
    var coupounamout:String = ""
    var emailid: String = ""
    /**
     * Reset to 0 before each apply request, because the percent branch adds to it product by
     * product instead of assigning it.
     */
    var discount = 0f
    var couponhashMap = HashMap<String, String>()
    var verify_code: Boolean = false
    /**
     * Coupons applied in this session, restored once from SharedPreference. The list must survive
     * the repeated initView calls made by applyLanguage.
     */
    internal lateinit var multiCoupons:ArrayList<MultipleCoupons>
    internal lateinit var cartProducts:ArrayList<Product>
    /**
     * Message text set by checkvalidproductforcoupon when it returns an empty list, and shown in
     * the invalid label.
     */
    internal var errormessage = ""
    internal lateinit var couponItemsRecyclerView: RecyclerView
    internal lateinit var adapterCouponItems: RecyclerView.Adapter<*>

    private var baseStyle: BaseStyle? = null
    private  var toolbar: CardView? = null
    private var title: TextView? = null
    private  var back: ImageView? = null
    private var cancel: ImageView? = null
    private var mainText: TextView? = null
    private var ll_back: LinearLayout? = null
    var applyCouponResult:CouponResult? = null
    /**
     * Set to "1" only when the email restriction rejected the coupon, so SuccessCallBack can tell
     * that case apart from other rejections.
     */
    private var checkSecondCoditionForCoupon: String = ""
    /**
     * Domain wildcard built from the saved email: the part after the first "@", prefixed by "*@".
     * It is compared against the coupon's email restrictions.
     */
    var finaltest: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        overridePendingTransition(R.anim.enter, R.anim.exit)
        // initView runs here and again from onResume via applyLanguage, so the views are looked up
        // and relabelled a second time in the chosen locale.
        initView()
        setUiColor()
    }

    private fun initView() {
        // True only on the first call. Later calls from applyLanguage skip resetting multiCoupons,
        // restoring stored coupons and adding a second TextWatcher.
        val firstInit = !::multiCoupons.isInitialized
        try {
            api = API.getInstance()
            nc = NetworkCall(this, this)
            if (firstInit) multiCoupons= ArrayList()

            couponItemsRecyclerView = findViewById(R.id.multicouponRecycler)

            couponEditext = findViewById(R.id.couponEditext)
            couponEditext!!.hint = getString(R.string.entercouponHint)
            cancel = findViewById(R.id.clearSerach)
            invalid = findViewById(R.id.invalid)
            invalid!!.setText(R.string.invalid_promo)
            applied = findViewById(R.id.applied)
            applyCoupon = findViewById(R.id.applyCouponButton)
            applyCoupon!!.text = getString(R.string.onlyApplyCoupon)
            mainText = findViewById(R.id.mainText)
            toolbar = findViewById(R.id.toolbar)
            back = findViewById(R.id.back)
            ll_back = findViewById(R.id.ll_back)
            title = findViewById(R.id.title)
            title!!.setText(R.string.add_coupon)
            mainText!!.setText(R.string.once_applied)
            // cartProducts is read fresh on every call, so eligibility checks use the cart as
            // stored in preferences.
            cartProducts = SharedPreference.getInstance().cartProductsArrayList

            if(firstInit && SharedPreference.getInstance().multiCouponArrayList.size > 0) {
                for (coupons1 in SharedPreference.getInstance().multiCouponArrayList) {

                    try {
                        // Each stored coupon is copied into a new MultipleCoupons. The adapter and
                        // layout manager are rebuilt after every added item, so the last pass
                        // binds the full list.
                        val coupons = MultipleCoupons(coupons1.code, coupons1.amount, coupons1.id, coupons1.discount, coupons1.description)

                        multiCoupons.add(coupons)
                        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        couponItemsRecyclerView.layoutManager = layoutManager
                        adapterCouponItems = MultiCouponAdapter(this, multiCoupons)
                        couponItemsRecyclerView.adapter = adapterCouponItems

                    } catch (e: Exception) {
                    }
                }
            }

        }catch (e:Exception){
            // If any view lookup fails, the click listeners below are never attached.
            return
        }

        try {
            // The "Amount" string must arrive inside the "extra" bundle. If it is missing, the !!
            // throws and the catch below skips all listener setup.
            val bundle = intent.getBundleExtra("extra")
            val amount = bundle!!.getString("Amount")
            // Only Constants.currencySymbol is stripped here; thousands separators are removed
            // later in SuccessCallBack before parsing to a float.
            cartAmount =  amount!!.replace(Constants.currencySymbol,"")
            Log.e("CartAmount",cartAmount)
            back!!.setOnClickListener{
                // Saving before finish lets the calling screen read the coupons applied here from
                // preferences.
                SharedPreference.getInstance().multiCouponArrayList = multiCoupons
                finish()
            }

            ll_back!!.setOnClickListener{
                SharedPreference.getInstance().multiCouponArrayList = multiCoupons
                finish()
            }

            if (firstInit) couponEditext!!.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Any typed text shows the clear icon and hides both result labels, so an old
                    // result never stays next to a new code.
                    if (s?.length!! > 0) {
                        cancel!!.visibility = View.VISIBLE
                        applied!!.visibility = View.GONE
                        invalid!!.visibility = View.GONE
                    } else {
                        cancel!!.visibility = View.GONE
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(s: Editable?) {}
            })

            cancel!!.setOnClickListener {
                // Clearing the text also fires the TextWatcher above, which hides the clear icon.
                couponEditext!!.setText("")
                if (invalid!!.visibility == View.VISIBLE)
                    invalid!!.visibility = View.GONE
            }

            applyCoupon!!.setOnClickListener {
                // Empty input sends nothing. Otherwise the code is appended as a path segment of
                // the apply-coupon endpoint and sent as a GET. The same string is stored in
                // API_COUPON_TERMS so getAPIB and SuccessCallBack can recognise this request.
                if (couponEditext!!.text.toString() != "") {
                    discount = 0.0f
                    API_COUPON_TERMS = api!!.API_APPLY_COUPON + "/" + couponEditext!!.text.toString()
                    nc.NetworkAPICall(API_COUPON_TERMS, true,Const.GET,JsonObject())
                }
            }
        }catch (e:Exception){
        }
    }

    private fun setUiColor() {
        // Theming runs only when the selected store has a theme. Missing base styles fall back to
        // a default BaseStyle.
        if(SharedPreference.getInstance().selectedStore?.theme != null) {
            baseStyle =((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style?: BaseStyle()
            if (baseStyle != null) {
                // Each theme colour passes through Helper.colorcodeverify before Color.parseColor.
                back!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                title!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                val gd = GradientDrawable()
                gd.shape = GradientDrawable.RECTANGLE
                gd.cornerRadius = 10f
                gd.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                applyCoupon!!.background = gd
                applyCoupon!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                val window = window
                // The status bar colour only takes effect with system bar backgrounds drawn and
                // translucent status cleared, hence the two flag changes first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }

    /**
     * NetworkCall asks for a request builder by URL. Only the current coupon URL gets an Ion
     * builder with a 15000 ms timeout; any other URL gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == API_COUPON_TERMS) {
            requestUrl = apitype
            return Ion.with(this@CouponActivity).load(API_COUPON_TERMS).setTimeout(15000)
        }
        return null
    }

    /**
     * Returns the cart products the coupon may discount, or an empty list with errormessage set.
     * Checks run in order: total range, sale and product id filters, category filters, usage
     * limits, then email restrictions.
     */
    private fun checkvalidproductforcoupon(preTotal:Float): ArrayList<Product>{
        val catids = ArrayList<Int>()
        val products = ArrayList<Product>()
        val productIds = ArrayList<Int>()
        checkSecondCoditionForCoupon = ""
            emailid = SharedPreference.getInstance().getString(Constants.email)
            try {
                // If the saved email has no "@", arr[1] throws and finaltest keeps its previous
                // value.
                val arr = emailid!!.split("@")
                val username: String = arr[1]
                finaltest = "*@$username"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        try {

            // The total must be at least minimum_amount and at most maximum_amount. A maximum of 0
            // means no upper bound. Example: min 10, max 0, total 25 passes; min 10, max 20, total
            // 25 fails.
            if (applyCouponResult?.minimum_amount!!.toFloat() <= preTotal && (applyCouponResult?.maximum_amount!!.toFloat() >= preTotal || applyCouponResult?.maximum_amount!!.toFloat() == 0f)) {

                if(cartProducts.size > 0) {
                    for(product in cartProducts) {
                        // When exclude_sale_items is set, only products whose onSale is exactly
                        // false are kept.
                        if(applyCouponResult?.exclude_sale_items!!){
                            if(product.onSale == false){
                                productIds.add(product.id!!)
                            }
                        }else{
                            productIds.add(product.id!!)
                        }
                    }

                    // A non-empty product_ids list narrows the cart ids to those ids. A non-empty
                    // excluded_product_ids list then removes ids.
                    if(applyCouponResult?.product_ids!!.size > 0) {
                        productIds.retainAll(applyCouponResult?.product_ids!!)
                    }

                    if(applyCouponResult?.excluded_product_ids!!.size > 0) {
                        productIds.removeAll(applyCouponResult?.excluded_product_ids!!)
                    }

                    // Collects each distinct category id from the remaining products. No
                    // categories means the coupon is rejected below.
                    for(product in cartProducts) {
                        for(id  in productIds) {
                            if(product.id ==id) {
                                for (catId in product.categories!!) {
                                    if(!catids.contains(catId.id)) {
                                        catids.add(catId.id!!)
                                    }
                                }
                            }
                        }
                    }


                    // The same include-then-exclude filtering is applied to categories. Empty
                    // coupon lists leave catids unchanged.
                    if(catids.size > 0) {
                        if(applyCouponResult?.product_categories!!.size > 0) {
                            catids.retainAll(applyCouponResult?.product_categories!!)
                        }

                        if(applyCouponResult?.excluded_product_categories!!.size > 0) {
                            catids.removeAll(applyCouponResult?.excluded_product_categories!!)
                        }

                    }else{
                        errormessage = getString(R.string.cannot_applied)
                        return ArrayList()
                    }

                    // catids can be empty here if the category filters removed every id, which
                    // also rejects the coupon.
                    if(catids.size > 0) {
                        for(product in cartProducts) {
                            for(id  in productIds) {
                                if(product.id ==id) {
                                    products.add(product)
                                }
                            }
                        }


                        // A product is dropped if any of its categories was filtered out. Example:
                        // a product in categories 3 and 7 with 7 excluded is removed even though 3
                        // is allowed.
                        val tempProductids = ArrayList<Int>()
                        for(product in products){
                            for (catId in product.categories!!) {
                                if(!catids.contains(catId.id)){
                                    tempProductids.add(products.indexOf(product))
                                }
                            }
                        }

                        // remove from the end so earlier removals do not shift the remaining indices
                        for(productsId in tempProductids.distinct().sortedDescending()){
                            products.removeAt(productsId)
                        }

                        Log.e("not", applyCouponResult?.email_restrictions!!.toString())
                        Log.e("emailid", emailid!!)
                        // A usage_limit of 0 means unlimited; otherwise reaching usage_count
                        // against it rejects the coupon.
                        if(applyCouponResult?.usage_count!! >= applyCouponResult?.usage_limit!! && applyCouponResult?.usage_limit!! > 0) {
                            errormessage = getString(R.string.cannot_applied)
                            return ArrayList()
                        }

                        // limit_usage_to_x_items is compared with the number of cart entries, not
                        // total quantity. Example: limit 2 with three cart lines is rejected; 0
                        // means no limit.
                        if(applyCouponResult?.limit_usage_to_x_items!! < cartProducts.size && applyCouponResult?.limit_usage_to_x_items!! > 0) {
                            errormessage = getString(R.string.cannot_applied)
                            return ArrayList()
                        }

                        // used_by size counts prior uses against usage_limit_per_user. 0 means
                        // unlimited.
                        if(applyCouponResult?.usage_limit_per_user!! <= applyCouponResult?.used_by!!.size && applyCouponResult?.usage_limit_per_user!! > 0) {
                            errormessage = getString(R.string.cannot_applied)
                            return ArrayList()
                        }

                        if(applyCouponResult?.email_restrictions!!.isNotEmpty() && SharedPreference.getInstance().getBoolean(
                                Constants.IS_GUEST)) {
                            errormessage = getString(R.string.signorsignup)
                        }

                        // With restrictions present, the coupon passes only if the list holds the
                        // exact email or its "*@domain" wildcard.
                        if(applyCouponResult?.email_restrictions!!.isNotEmpty()){
                            if (!applyCouponResult?.email_restrictions!!.contains(emailid) && !applyCouponResult?.email_restrictions!!.contains(finaltest)) {
                                errormessage = getString(R.string.cannot_applied)
                                checkSecondCoditionForCoupon = "1"
                                return ArrayList()
                            }
                        }

                        return products
                    }else {
                        errormessage = getString(R.string.cannot_applied)
                        return ArrayList()

                    }
                }else {
                    errormessage = getString(R.string.no_product_cart)
                    return ArrayList()
                }
            }else {
                errormessage = getString(R.string.cannot_applied)
                return ArrayList()

            }
        }catch (e: Exception){
            // Any exception, such as a null coupon field hit by !!, yields an empty list.
            // errormessage then keeps whatever value it last had.
            e.printStackTrace()
            return ArrayList()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // The language code is split on "-". Example: "en-US" gives first_ "en". A code
            // without a dash, such as "ar", throws on index 1 and the catch sets first_ to the
            // whole code.
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            val languageSplitter = lan!!.split("-")
            first_ = languageSplitter[0]
            second_ = languageSplitter[1]
        } catch (e: Exception) {
            first_ = lan
        }
        // Arabic and Farsi switch the code field to right-to-left; every other language uses
        // left-to-right. Both branches apply the locale.
        when (first_!!) {
            "ar", "fa" -> {
                couponEditext!!.textDirection =
                    View.TEXT_DIRECTION_RTL
                applyLanguage(
                    this@CouponActivity,
                    first_!!
                )
            }
            else -> {
                couponEditext!!.textDirection =
                    View.TEXT_DIRECTION_LTR
                applyLanguage(
                    this@CouponActivity,
                    first_!!
                )
            }
        }
    }

    private fun applyLanguage(
        activity: Activity,
        language: String
    ) {
        val locale = Locale(language)
        val res = resources
        val dm = res.displayMetrics
        // Sets both the default Locale and the resources configuration, then reruns initView so
        // the labels set there reload in that language.
        Locale.setDefault(locale)
        val config = res.configuration
        config.setLocale(locale)
        res.updateConfiguration(config, dm)
        initView()
    }

    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        // Only replies to the current coupon URL are handled. The first array element is the
        // coupon; an empty array is passed to ErrorCallBack with the reply's message field.
        if (apitype == API_COUPON_TERMS) {
            val gson = Helper.getGson(CouponResult::class.java)
            if (jsonArray.length() > 0) {
                val jsonObject = jsonArray.getJSONObject(0)
                try {

                    applyCouponResult = gson.fromJson<CouponResult>(jsonObject.toString(), CouponResult::class.java)
                    // The parsed coupon is stored in preferences before any eligibility check, so
                    // it is saved even when it is rejected.
                    SharedPreference.getInstance().setCouponAppliedResult(applyCouponResult)
                    couponEditext!!.setText("")

                    // Example: a cartAmount of "1,250.00" is trimmed, loses the comma and parses
                    // to 1250.0.
                    val cartProductsAmount = cartAmount.toString().trim { it <= ' ' }.replace(",","").toFloat()
                    val validProducts = checkvalidproductforcoupon(cartProductsAmount)
                    coupounamout = applyCouponResult?.amount?:"0"

                    verify_code =false
                    // A code already in multiCoupons is refused as a duplicate, even if it would
                    // otherwise be valid.
                    for(coupons in multiCoupons){
                        if(coupons.code == applyCouponResult!!.code){
                            verify_code = true
                            break
                        }
                    }

                    if(verify_code){
                        invalid!!.visibility = View.VISIBLE
                        invalid!!.setText(R.string.cannot_applied)
                    }else {

                        if (validProducts.size > 0) {
                            // fixed_product multiplies the amount by the total quantity of
                            // eligible products. Example: amount "5" with quantities 2 and 3 gives
                            // 25.
                            if (applyCouponResult!!.discount_type == getString(R.string.fixed_product)) {
                                var totalquantity = 0
                                for (product in validProducts) {
                                    totalquantity += product.quantity!!
                                }
                                discount = (applyCouponResult!!.amount ?: "0").toFloat() * totalquantity
                                Log.e("DiscountAmount", discount.toString())
                            } else if (applyCouponResult!!.discount_type == getString(R.string.fixed_cart)) {
                                // fixed_cart caps the discount at the cart total. Example: total
                                // 40 with amount "50" gives 40; amount "0.00" gives 0.
                                if (applyCouponResult!!.amount == "0.00") {
                                    discount = applyCouponResult?.amount?.toFloat()!!
                                } else {
                                    discount = if (cartProductsAmount < applyCouponResult?.amount!!.toFloat())
                                        cartProductsAmount
                                    else
                                        (applyCouponResult!!.amount ?: "0").toFloat()
                                }
                                Log.e("DiscountAmount", discount.toString())
                            } else if (applyCouponResult!!.discount_type == getString(R.string.percent)) {
                                // percent sums price times quantity times amount/100 per eligible
                                // product. Example: price 20, quantity 2, amount "10" adds 4.
                                for (product in validProducts) {
                                    discount += ((product.price * product.quantity!!) * (applyCouponResult?.amount
                                        ?: "0").toFloat() / 100)
                                }
                                Log.e("DiscountAmount", discount.toString())
                            } else {
                                discount = cartProductsAmount - (applyCouponResult?.amount
                                    ?: "0").toFloat()
                                Log.e("DiscountAmount", discount.toString())
                            }
                            emailid = SharedPreference.getInstance()
                                .getString(Constants.email)
                            applied!!.visibility = View.VISIBLE
                            applied!!.setText(R.string.applicable)
                            // The computed discount is stored as a Double string next to the
                            // coupon's own amount. The adapter is then rebuilt to show the updated
                            // list.
                            val coupons = MultipleCoupons(applyCouponResult!!.code, applyCouponResult!!.amount!!, applyCouponResult!!.id, discount.toDouble().toString(), applyCouponResult!!.description)
                            multiCoupons.add(coupons)
                            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                            couponItemsRecyclerView.layoutManager = layoutManager
                            adapterCouponItems = MultiCouponAdapter(this, multiCoupons)
                            couponItemsRecyclerView.adapter = adapterCouponItems
                        } else if (checkSecondCoditionForCoupon.equals("1")) {
                            if (applyCouponResult?.email_restrictions!!.isNotEmpty()) {
                                if (applyCouponResult?.email_restrictions!!.contains(finaltest)) {
                                    applied!!.visibility = View.VISIBLE
                                    applied!!.setText(R.string.applicable)
                                } else {
                                    invalid!!.visibility = View.VISIBLE
                                    invalid!!.setText(errormessage)
                                }
                            } else {
                                invalid!!.visibility = View.VISIBLE
                                invalid!!.setText(errormessage)
                            }
                        } else {
                            invalid!!.visibility = View.VISIBLE
                            invalid!!.setText(errormessage)
                        }
                    }
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    // Parse failures are not shown to the user; they are reported to Crashlytics
                    // with the request URL and message.
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }
            }
            else{
                ErrorCallBack(jsonstring.get(Constants.MESSAGES).toString(),apitype)
            }
        }

    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        invalid!!.visibility = View.VISIBLE
        // This exact server message is replaced by a local string resource; any other message is
        // shown as received.
        if(jsonstring.equals("Invalid Coupon Code!")){
            invalid!!.setText(R.string.please_enter_coupon)
        }else {
            invalid!!.setText(jsonstring)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, so the coupons are stored as the activity closes, the
        // same as with the toolbar back controls.
        SharedPreference.getInstance().multiCouponArrayList = multiCoupons
        finish()
    }
}
