/*
 * Shows the details of one store order that arrives as a serialized Data object in the launching
 * intent. onCreate runs initViews, then setUiColor, then setData, then the amount rows, and this
 * order matters: setUiColor and setData write to views that initViews looked up, and the amount
 * rows read strings that setData formats. setData fills the status, date, billing and shipping
 * blocks and turns country and state codes into names using the cached master country list. It
 * also formats the money fields to two decimals and lists the line items in a vertical
 * RecyclerView. onCreate then reads the currency position setting and shows each summary row whose
 * amount is not zero, with the currency symbol placed to match.
 */
package com.obvomex.app14319.Home.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.Orders.Data
import com.obvomex.app14319.ModelClasses.Orders.Line_items
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.MyOrderdetailList_adapter
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class OrderDetailsActivity : AppCompatActivity() {

    internal lateinit var toolbar: Toolbar
    /**
     * These seven strings hold order amounts already formatted by f, and only setData assigns
     * them. The field names do not map directly onto the rows: sP holds shipping_total and fills
     * the shippingTax row, sTP holds shipping_tax and fills the totalShipping row, dT holds
     * discount_tax and dTP holds discount_total.
     */
    lateinit var cTax: String
    lateinit var toTax: String
    lateinit var toPrice: String
    lateinit var dT: String
    lateinit var dTP: String
    lateinit var sP: String
    lateinit var sTP: String
    /**
     * The summary rows come in label and value pairs, and initViews binds them. onCreate makes
     * both views of a pair visible together, and only when the pair's amount is not "0.00".
     */
    var totalPrice: TextView? = null
    var totalTax: TextView? = null
    var totalTaxPrice: TextView? = null
    var total: TextView? = null
    var cartTax: TextView? = null
    var totalShipping: TextView? = null
    var totalShippingPrice: TextView? = null
    var shippingTax: TextView? = null
    var shipTaxPrice: TextView? = null
    var cTaxPrice: TextView? = null
    var disTax: TextView? = null
    var disTaxPrice: TextView? = null
    var disTotalTaxPrice: TextView? = null
    var disTotalTax: TextView? = null

    internal lateinit var adapterMyOrdersProduct: RecyclerView.Adapter<*>
    internal lateinit var myOrdersRecyclerView: RecyclerView

    /**
     * An empty string here means "no match found". The state names fall back to the raw state code
     * when no match is found. The country names stay empty, so the address line then holds an
     * empty country part.
     */
    private var billingCountryName: String = ""
    private var billingCountryCode: String = ""
    private var billingStateName: String = ""
    private var billingStateCode: String = ""
    private var shippingStateName: String = ""
    private var shippingCountryName: String = ""
    /**
     * Both lists are filled with copies of the same master country list, one used for billing
     * lookups and one for shipping lookups.
     */
    private var countryListForShippingPopup = ArrayList<Countries>()
    private var countryListBillingForPopup = ArrayList<Countries>()
    private var billingStateList = ArrayList<State_>()
    private var shippingStateList = ArrayList<State_>()

    /**
     * This stays null unless the intent carries a bundle under Constants.EXTRAS. Every later step
     * of setData, and the amount rows in onCreate, depend on it being set.
     */
    var data: Data?= null
    var lineItems: ArrayList<Line_items>? = null

    var iv_back :ImageView? = null
    var iv_cart: ImageView?=null
    var card_toolbar: CardView? = null
    var text_toolbar: TextView? = null

    /**
     * Locale.ENGLISH fixes the decimal point as '.' and the grouping separator as ',', so 1234.5
     * formats as "1,234.50" whatever the device locale is.
     */
    val f: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    private var baseStyle: BaseStyle?= null

    /**
     * This block runs after f is initialized because Kotlin runs property initializers and init
     * blocks in the order they are declared. It pins every formatted amount to exactly two
     * decimals.
     */
    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * The default "left" applies when no woocommerce_currency_pos setting is found. The branches
     * in onCreate recognise left, right, right_space and left_space, and any other value is
     * treated like left.
     */
    internal var currencyposition = "left"
    /**
     * The order of calls here matters: the views must exist before setUiColor themes them, and
     * setData must run before the amount rows read the formatted strings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        initViews()
        setUiColor()
        // Plays the entry animation. onBackPressed plays the reverse slide when the screen is
        // left.
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setData()

        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        // Every setting is scanned without stopping early, so if the id appears more than once the
        // last String value wins. A value that is not a String leaves the default in place.
        for (wooCommerceSettingsModel in wooCommerceSettingsList) {
            if (wooCommerceSettingsModel.id == "woocommerce_currency_pos") {
                if (wooCommerceSettingsModel.value is String) {
                    // Locale.ROOT lower-casing makes the match case-insensitive regardless of
                    // device language, so "Right_Space" becomes "right_space".
                    currencyposition = (wooCommerceSettingsModel.value as String).toLowerCase(Locale.ROOT)
                }
            }
        }

        // The "0.00" comparisons depend on the formatter above: a zero amount always formats to
        // exactly "0.00", so zero rows keep their default visibility. These blocks read dT and the
        // other amounts, which setData assigns only when order data was found, so they are skipped
        // without it.
        if (data == null) return
        // Shows the discount-tax row. With dT "3.50" and symbol S, the text becomes "S3.50" for
        // left, "3.50S" for right, "3.50 S" for right_space, "S 3.50" for left_space, and "S3.50"
        // for any other position. Every row below follows the same pattern.
        if (dT != "0.00") {
            disTax!!.visibility = View.VISIBLE
            disTaxPrice!!.visibility = View.VISIBLE

            if (currencyposition == "left") {
                disTaxPrice!!.text = """${Constants.currencySymbol}$dT"""

            } else if (currencyposition == "right") {
                disTaxPrice!!.text = dT + Constants.currencySymbol

            } else if (currencyposition == "right_space") {
                disTaxPrice!!.text = dT + " " + Constants.currencySymbol

            } else if (currencyposition == "left_space") {
                disTaxPrice!!.text = """${Constants.currencySymbol} $dT"""
            } else {
                disTaxPrice!!.text = """${Constants.currencySymbol}$dT"""
            }
        }
        // Shows the discount total (discount_total) in the row whose label view is textView3.
        if (dTP != "0.00") {
            disTotalTax!!.visibility = View.VISIBLE
            disTotalTaxPrice!!.visibility = View.VISIBLE

            if (currencyposition == "left") {
                disTotalTaxPrice!!.text = """${Constants.currencySymbol}$dTP"""

            } else if (currencyposition == "right") {
                disTotalTaxPrice!!.text = dTP + Constants.currencySymbol

            } else if (currencyposition == "right_space") {
                disTotalTaxPrice!!.text = dTP + " " + Constants.currencySymbol

            } else if (currencyposition == "left_space") {
                disTotalTaxPrice!!.text = """${Constants.currencySymbol} $dTP"""
            } else {
                disTotalTaxPrice!!.text = """${Constants.currencySymbol}$dTP"""
            }
        }
        // Shows shipping_total, which is held in sP, in the shippingTax row.
        if (sP != "0.00") {
            shippingTax!!.visibility = View.VISIBLE
            shipTaxPrice!!.visibility = View.VISIBLE

            if (currencyposition == "left") {
                shipTaxPrice!!.text = """${Constants.currencySymbol}$sP"""

            } else if (currencyposition == "right") {
                shipTaxPrice!!.text = sP + Constants.currencySymbol

            } else if (currencyposition == "right_space") {
                shipTaxPrice!!.text = sP + " " + Constants.currencySymbol

            } else if (currencyposition == "left_space") {
                shipTaxPrice!!.text = """${Constants.currencySymbol} $sP"""
            } else {
                shipTaxPrice!!.text = """${Constants.currencySymbol}$sP"""
            }
        }
        // Shows shipping_tax, which is held in sTP, in the totalShipping row.
        if (sTP != "0.00") {
            totalShipping!!.visibility = View.VISIBLE
            totalShippingPrice!!.visibility = View.VISIBLE

            if (currencyposition == "left") {
                totalShippingPrice!!.text = """${Constants.currencySymbol}$sTP"""

            } else if (currencyposition == "right") {
                totalShippingPrice!!.text = sTP + Constants.currencySymbol
            } else if (currencyposition == "right_space") {
                totalShippingPrice!!.text = sTP + " " + Constants.currencySymbol

            } else if (currencyposition == "left_space") {
                totalShippingPrice!!.text = """${Constants.currencySymbol} $sTP"""

            } else {
                totalShippingPrice!!.text = """${Constants.currencySymbol}$sTP"""
            }
        }
        // Shows the order's total_tax in the total tax row.
        if (toTax != "0.00") {
            totalTax!!.visibility = View.VISIBLE
            totalTaxPrice!!.visibility = View.VISIBLE

            if (currencyposition == "left") {
                totalTaxPrice!!.text = """${Constants.currencySymbol}$toTax"""

            } else if (currencyposition == "right") {
                totalTaxPrice!!.text = toTax + Constants.currencySymbol

            } else if (currencyposition == "right_space") {
                totalTaxPrice!!.text = toTax + " " + Constants.currencySymbol

            } else if (currencyposition == "left_space") {
                totalTaxPrice!!.text = """${Constants.currencySymbol} $toTax"""

            } else {
                totalTaxPrice!!.text = """${Constants.currencySymbol}$toTax"""
            }
        }
        // Shows the order's grand total. Because this row is hidden for "0.00", a free order shows
        // no total line beyond the layout default.
        if (toPrice != "0.00") {
            total!!.visibility = View.VISIBLE
            totalPrice!!.visibility = View.VISIBLE

            if (currencyposition == "left") {
                totalPrice!!.text = """${Constants.currencySymbol}$toPrice"""

            } else if (currencyposition == "right") {
                totalPrice!!.text = toPrice + Constants.currencySymbol

            } else if (currencyposition == "right_space") {
                totalPrice!!.text = toPrice + " " + Constants.currencySymbol

            } else if (currencyposition == "left_space") {
                totalPrice!!.text = """${Constants.currencySymbol} $toPrice"""

            } else {
                totalPrice!!.text = """${Constants.currencySymbol}$toPrice"""
            }
        }
        // Shows cart_tax in the cart tax row.
        if (cTax != "0.00") {
            cartTax!!.visibility = View.VISIBLE
            cTaxPrice!!.visibility = View.VISIBLE

            if (currencyposition == "left") {
                cTaxPrice!!.text = """${Constants.currencySymbol}$cTax"""

            } else if (currencyposition == "right") {
                cTaxPrice!!.text = cTax + Constants.currencySymbol

            } else if (currencyposition == "right_space") {
                cTaxPrice!!.text = cTax + " " + Constants.currencySymbol

            } else if (currencyposition == "left_space") {
                cTaxPrice!!.text = """${Constants.currencySymbol} $cTax"""

            } else {
                cTaxPrice!!.text = """${Constants.currencySymbol}$cTax"""
            }
        }
    }

    /**
     * Reads the order from the intent and fills every order view, resolves country and state
     * names, formats the amounts and binds the line-item list. When no bundle arrives, data stays
     * null, nothing is filled and the lateinit amount strings stay unassigned.
     */
    private fun setData() {
var args = intent.getBundleExtra(Constants.EXTRAS)
        if(args != null){
            // The order is stored in the bundle under the key "orderlist" as a Serializable.
            data = args.getSerializable("orderlist") as Data
        }
        if(data != null) {
            findViewById<TextView>(R.id.orderidvalue).text = data!!.id
            // Pending and on-hold show a localized label in red, completed and processing show
            // localized labels in their own colours, and the remaining listed statuses show the
            // raw status string in red. A status that matches no branch leaves the label as the
            // layout defines it.
            when (data!!.status) {
                Const.PENDING -> {
                    findViewById<TextView>(R.id.typeofpayemt).text = this.getString(R.string.pending)
                    findViewById<TextView>(R.id.typeofpayemt).setTextColor(ContextCompat.getColor(this, R.color.red))
                }
                Const.COMPLETED -> {
                    findViewById<TextView>(R.id.typeofpayemt).text = this.getString(R.string.completed)
                    findViewById<TextView>(R.id.typeofpayemt).setTextColor(ContextCompat.getColor(this, R.color.stock))
                }
                Const.PROCESSING -> {
                    findViewById<TextView>(R.id.typeofpayemt).text = this.getString(R.string.processing)
                    findViewById<TextView>(R.id.typeofpayemt).setTextColor(ContextCompat.getColor(this, R.color.processing))
                }
                Const.ANY -> {
                    findViewById<TextView>(R.id.typeofpayemt).text = data!!.status
                    findViewById<TextView>(R.id.typeofpayemt).setTextColor(ContextCompat.getColor(this, R.color.red))
                }
                Const.ONHOLD -> {
                    findViewById<TextView>(R.id.typeofpayemt).text = this.getString(R.string.on_hold)
                    findViewById<TextView>(R.id.typeofpayemt).setTextColor(ContextCompat.getColor(this, R.color.red))
                }
                Const.CANCELLED -> {
                    findViewById<TextView>(R.id.typeofpayemt).text = data!!.status
                    findViewById<TextView>(R.id.typeofpayemt).setTextColor(ContextCompat.getColor(this, R.color.red))
                }
                Const.REFUNDED -> {
                    findViewById<TextView>(R.id.typeofpayemt).text = data!!.status
                    findViewById<TextView>(R.id.typeofpayemt).setTextColor(ContextCompat.getColor(this, R.color.red))
                }
                Const.FAILED -> {
                    findViewById<TextView>(R.id.typeofpayemt).text = data!!.status
                    findViewById<TextView>(R.id.typeofpayemt).setTextColor(ContextCompat.getColor(this, R.color.red))
                }
                Const.TRASH -> {
                    findViewById<TextView>(R.id.typeofpayemt).text = data!!.status
                    findViewById<TextView>(R.id.typeofpayemt).setTextColor(ContextCompat.getColor(this, R.color.red))
                }
            }
            // The "T" between the date and time parts of date_created is replaced with a space
            // before the string is handed to Helper.ChangeDateToString. The result goes into the
            // product_price view.
            findViewById<TextView>(R.id.product_price).text = Helper.ChangeDateToString(data!!.date_created!!.replace("T"," "))
            findViewById<TextView>(R.id.emailid).text = data!!.billing!!.email

            // The whole billing block, including its heading, line and spacer, is hidden only when
            // all five checked fields are empty. last_name is not part of this check.
            if (data!!.billing!!.first_name == "" && data!!.billing!!.company == "" && data!!.billing!!.email == "" && data!!.billing!!.phone == "" && data!!.billing!!.address_1 == "") {
                findViewById<TextView>(R.id.billing).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.billingLine).visibility = View.GONE
                findViewById<TextView>(R.id.billingName).visibility = View.GONE
                findViewById<TextView>(R.id.billingCompany).visibility = View.GONE
                findViewById<TextView>(R.id.billingEmail).visibility = View.GONE
                findViewById<TextView>(R.id.billingPhone).visibility = View.GONE
                findViewById<TextView>(R.id.billingAddress).visibility = View.GONE
                findViewById<AppTextViewMedium>(R.id.space1).visibility = View.GONE
            }
            // The shipping block is hidden as a whole only when first name, company and address_1
            // are all empty. It has no email or phone rows.
            if (data!!.shipping!!.first_name == "" && data!!.shipping!!.company == "" && data!!.shipping!!.address_1 == "") {
                findViewById<TextView>(R.id.shipping).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.shippingLine).visibility = View.GONE
                findViewById<TextView>(R.id.shippingName).visibility = View.GONE
                findViewById<TextView>(R.id.shippingCompany).visibility = View.GONE
                findViewById<TextView>(R.id.shippingAddress).visibility = View.GONE
                findViewById<AppTextViewMedium>(R.id.space2).visibility = View.GONE
            }

            // Each field row is also hidden on its own when empty, so a partly filled address
            // shows only the rows that have text.
            if (data!!.billing!!.first_name == "") {
                findViewById<TextView>(R.id.billingName).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.billingName).text = data!!.billing!!.first_name + " " + data!!.billing!!.last_name
            }
            if (data!!.billing!!.company == "") {
                findViewById<TextView>(R.id.billingCompany).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.billingCompany).text = data!!.billing!!.company
            }
            if (data!!.billing!!.email == "") {
                findViewById<TextView>(R.id.billingEmail).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.billingEmail).text = data!!.billing!!.email
            }

            if (data!!.billing!!.phone == "") {
                findViewById<TextView>(R.id.billingPhone).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.billingPhone).text = data!!.billing!!.phone
            }

            // toString() turns a null country into the text "null", which matches no country code,
            // so the country name stays empty.
            billingCountryCode = data!!.billing!!.country.toString()

            //Country code
            val masterCountryCodeList = SharedPreference.getInstance().masterCountryCodeList
            // The two loops append to lists that belong to the activity, so each call to setData
            // adds another full copy of the master list.
            for (countries in masterCountryCodeList) {
                countryListBillingForPopup.add(countries)
            }


            for (countries in masterCountryCodeList) {
                countryListForShippingPopup.add(countries)
            }

            //get billingCountryName on billing code
            for (i in countryListBillingForPopup.indices) {
                if (android.text.Html.fromHtml(countryListBillingForPopup[i].code, android.text.Html.FROM_HTML_MODE_LEGACY).toString() == billingCountryCode) {
                    billingCountryName = android.text.Html.fromHtml(countryListBillingForPopup[i].name, android.text.Html.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("BILLINGCOUNTRYNAME", billingCountryName)
                    Log.e("BillingCountryCode1", android.text.Html.fromHtml(countryListBillingForPopup[i].code, android.text.Html.FROM_HTML_MODE_LEGACY).toString())

                    if (countryListBillingForPopup[i].states.isEmpty()) {
                        billingStateList = ArrayList()

                    } else {
                        billingStateList = countryListBillingForPopup[i].states
                    }


                }
            }

            // Compares each decoded state code with the raw billing state. If no state matches, or
            // the country had no states, the name stays empty.
            for (i in billingStateList.indices) {
                if (android.text.Html.fromHtml(billingStateList[i].code, android.text.Html.FROM_HTML_MODE_LEGACY).toString() == data!!.billing!!.state) {
                    billingStateName = android.text.Html.fromHtml(billingStateList[i].name, android.text.Html.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("BILLINGSTATENAME", billingStateName)

                }
            }

            // Falls back to the stored state code, so a country with no state list still shows
            // something in the state position.
            if (billingStateName.isEmpty()) {
                billingStateName = data!!.billing!!.state .toString()
                Log.e("BILLINGSTATENAME1", billingStateName)
            }

            if (data!!.billing!!.address_1 == "") {
                findViewById<TextView>(R.id.billingAddress).visibility = View.GONE
            } else {
                // Joins the parts with ", " in the order address_1, address_2, country name, city,
                // state name, postcode. With an empty address_2 the text reads like "A1, ,
                // Country, City, State, 12345".
                findViewById<TextView>(R.id.billingAddress).text = data!!.billing!!.address_1 + "," + " " +  data!!.billing!!.address_2 + "," + " " + billingCountryName + "," + " " + data!!.billing!!.city + "," + " " +billingStateName + "," + " " + data!!.billing!!.postcode
            }

            if (data!!.shipping!!.first_name == "") {
                findViewById<TextView>(R.id.shippingName).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.shippingName).text = data!!.shipping!!.first_name + " " + data!!.shipping!!.last_name
            }
            if (data!!.shipping!!.company == "") {
                findViewById<TextView>(R.id.shippingCompany).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.shippingCompany).text = data!!.shipping!!.company
            }

            //get shippingCountryName on shipping code
            for (i in countryListForShippingPopup.indices) {
                if (android.text.Html.fromHtml(countryListForShippingPopup[i].code, android.text.Html.FROM_HTML_MODE_LEGACY).toString() == data!!.shipping!!.country.toString()) {
                    shippingCountryName = android.text.Html.fromHtml(countryListForShippingPopup[i].name, android.text.Html.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("SHIPPINGCOUNTRYNAME", shippingCountryName)
                    if (countryListForShippingPopup[i].states.isEmpty()) {
                        shippingStateList = ArrayList()

                    } else {
                        shippingStateList = countryListForShippingPopup[i].states
                    }
                }
            }

            // Shipping state codes are matched the same way. The last match wins and an empty
            // result triggers the raw-code fallback below.
            for (i in shippingStateList.indices) {
                if (android.text.Html.fromHtml(shippingStateList[i].code, android.text.Html.FROM_HTML_MODE_LEGACY).toString() == data!!.shipping!!.state) {
                    shippingStateName = android.text.Html.fromHtml(shippingStateList[i].name, android.text.Html.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("SHIPPINGSTATENAME", shippingStateName)
                }
            }

            if (shippingStateName.isEmpty()) {
                shippingStateName = data!!.shipping!!.state .toString()
                Log.e("SHIPPINGSTATENAME1", shippingStateName)
            }

            if (data!!.shipping!!.address_1 == "") {
                findViewById<TextView>(R.id.shippingAddress).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.shippingAddress).text = data!!.shipping!!.address_1 + "," + " " +  data!!.shipping!!.address_2 + "," + " " + shippingCountryName + "," + " " + data!!.shipping!!.city + "," + " " +  shippingStateName + "," + " " + data!!.shipping!!.postcode
            }
            // Each amount string is parsed as a Float and formatted by f. For example,
            // shipping_total "5" becomes "5.00", and that is the value compared against "0.00" in
            // onCreate.
            sP = f.format(data!!.shipping_total!!.toFloat())
            sTP = f.format(data!!.shipping_tax!!.toFloat())
            dT = f.format(data!!.discount_tax!!.toFloat())
            dTP = f.format(data!!.discount_total!!.toFloat())
            toTax = f.format(data!!.total_tax!!.toFloat())
            toPrice = f.format(data!!.total!!.toFloat())
            cTax = f.format(data!!.cart_tax!!.toFloat())

            findViewById<TextView>(R.id.paymentmethodvalue).text = data!!.payment_method_title

            // The line items go straight to MyOrderdetailList_adapter. The RecyclerView is looked
            // up and given its layout manager here, so it is set up only when an order is present.
            lineItems = data!!.getLine_items()!!
            myOrdersRecyclerView = findViewById<View>(R.id.myOrdersDetailRecyclerViewadapter) as RecyclerView
            val linearLayoutManagermyOrders = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            myOrdersRecyclerView.layoutManager = linearLayoutManagermyOrders
            adapterMyOrdersProduct = MyOrderdetailList_adapter(this, lineItems!!)
            myOrdersRecyclerView.adapter = adapterMyOrdersProduct
        }
    }

    /**
     * Routes the toolbar home button through onBackPressed, so it closes the screen with the same
     * exit animation as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        when (id) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Binds the summary label and value views, and sets up the custom toolbar. It must run before
     * setUiColor and setData, which write to these views.
     */
    private fun initViews() {

        disTax = findViewById(R.id.discountTax)
        disTaxPrice = findViewById(R.id.discountTaxPrice)
        // textView3 serves as the label of the discount total row.
        disTotalTax = findViewById(R.id.textView3)
        disTotalTaxPrice = findViewById(R.id.discountprice)
        shippingTax = findViewById(R.id.shippingTax)
        shipTaxPrice = findViewById(R.id.shippingTaxPrice)
        totalShipping = findViewById(R.id.totalShipping)
        totalShippingPrice = findViewById(R.id.shippingprice)
        cartTax = findViewById(R.id.cartTax)
        cTaxPrice = findViewById<View>(R.id.cartTaxPrice) as TextView
        totalTax = findViewById(R.id.totaltax)
        totalTaxPrice = findViewById(R.id.total_tax_value)
        total = findViewById(R.id.total)
        totalPrice = findViewById(R.id.totalvalue)

        iv_back = findViewById(R.id.iv_back)
        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        card_toolbar = findViewById(R.id.card_toolbar_myorderadapter)
        // The toolbar always shows the order-details title, and the cart icon is hidden on this
        // screen.
        text_toolbar!!.text = resources.getString(R.string.myOrdersDetails)
        iv_cart!!.visibility = View.GONE

        iv_back!!.setOnClickListener { onBackPressed() }
    }

    /**
     * Themes the toolbar and status bar from the selected store's base style. Each colour string
     * goes through Helper.colorcodeverify before Color.parseColor. When no store or base style is
     * set, the layout colours stay as they are.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style

        if(baseStyle != null){
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            iv_back!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            // Setting statusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
            // and FLAG_TRANSLUCENT_STATUS cleared, which is why both flag calls come first.
            if (Build.VERSION.SDK_INT >= 21) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }
    /**
     * Finishes the activity and replaces the default exit transition with a left-to-right slide.
     * It is shared by the back key, the toolbar back icon and the home menu item.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
       overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
