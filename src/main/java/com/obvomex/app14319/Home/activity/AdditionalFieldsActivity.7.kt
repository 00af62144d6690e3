package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.CustomCheckout.CustomCheckoutData
import com.obvomex.app14319.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app14319.ModelClasses.ShippingModelReq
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

import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs checkout fields, applicable shipping methods and order creation through NetworkCall,
 * sending the user next to the order summary, payment screen or payment web view, depending on the
 * response and its flags.
 */
class AdditionalFieldsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var api: API? = null
    private var requestUrl = ""
    private var request = ""
    private var customerNotes: String? = null

    var customCheckoutData: CustomCheckoutData? = null
    lateinit var nc: NetworkCall

    private var show_payment_methods_screen_bool: Int? = null

    /*Shipping Methods*/
    lateinit var shippingZoneMethods: ShippingZoneMethods
    lateinit var shippingZoneMethodList: java.util.ArrayList<ShippingZoneMethods>
    var applicableShippingReq: ShippingModelReq? = null

    var hashMap: HashMap<String, String>? = null
    private var order_ID = ""
    private var country_status = false
    private var check_virtual = false

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {

        //Checkout Fields Api
        if (apitype == api!!.CHECKOUT_FIELDS) {
            // requestUrl and request are kept only so a later parse failure can report them to
            // Crashlytics.
            requestUrl = apitype
            return Ion.with(this).load(Const.GET, api!!.CHECKOUT_FIELDS).setTimeout(15000)
        } else if (apitype == api!!.CREATE_GUEST_ORDER && method == Const.POST) {
            val req = getObjectForGuestOrder()
            request = req.toString()
            requestUrl = apitype
            // Each getObjectFor... call builds a fresh object; the logged one, the stored one and
            // the sent body are three separate builds.
            Log.e("REQUEST", getObjectForGuestOrder().toString())
            // Order creation gets 30 s, where field and shipping lookups get 15 s.
            return Ion.with(this).load(Const.POST, api!!.CREATE_GUEST_ORDER)
                    .setTimeout(30000)
                    .setJsonObjectBody(getObjectForGuestOrder()) as Builders.Any.B
        } else if (apitype == api!!.API_APPLICABLE_SHIPPING_METHODS) {
            val req = getSavedCartData()
            request = req.toString()
            requestUrl = apitype
            Log.e("REQUEST", getSavedCartData().toString())
            return Ion.with(this).load(Const.POST, api!!.API_APPLICABLE_SHIPPING_METHODS)
                    .setTimeout(15000)
                    .setJsonObjectBody(getSavedCartData()) as Builders.Any.B
        } else if (apitype == api!!.API_CREATE_ORDER) {
            val req = getObjectForCreateAnOrder()
            request = req.toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForCreateAnOrder().toString())
            return Ion.with(this).load(Const.POST, api!!.API_CREATE_ORDER).setTimeout(30000)
                    .setJsonObjectBody(getObjectForCreateAnOrder()) as Builders.Any.B
        }
        // Unmatched api types or methods yield null, so no request is built; CREATE_GUEST_ORDER is
        // matched only for POST.
        return null

    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        //Checkout Fields Api Success Call Back
        if (apitype == api!!.CHECKOUT_FIELDS) {
            // The parsed checkout fields must be stored before setLayout() runs, which reads them.
            customCheckoutData = Helper.getGson(CustomCheckoutData::class.java)
                    .fromJson(jsonstring.toString(), CustomCheckoutData::class.java)

            setLayout()
        } else if (apitype == api!!.CREATE_GUEST_ORDER) {
            // getInt and getString throw JSONException when "id" or "order_key" is absent, so a
            // response without them never reaches the payment page.
            order_ID = jsonstring.getInt("id").toString()
            val order_key = order_ID
            val orderkey = jsonstring.getString("order_key")
            var checkurl = ""
            try {
                checkurl = jsonstring.getString("order_checkout_payment_url")
            } catch (e: JSONException) {
                checkurl = ""
            }

            // A missing key or a blank value both fall back to the order-pay URL built from the
            // order id and order_key, e.g. an id of 42 with key "k" gives
            // ".../checkout/order-pay/42/?pay_for_order=true&key=k".
            if (checkurl == "") {
                checkurl = API.instance.API_PAYMENT_URL + "/checkout/order-pay/" + order_key + "/?pay_for_order=true&key=" + orderkey
            }
            val intent = Intent(this, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("checkOutUrl", checkurl)
            bundle.putString("slug", getString(R.string.onlyPayment))
            bundle.putString("order_id", order_ID)
            bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
            // Coupon and reward values are cleared once the order exists, so they are not applied
            // to the next cart.
            SharedPreference.instance.removeCoupon()
            SharedPreference.instance.putString(Constants.rewardPointsToCalculate, "")
            SharedPreference.instance.putString(Constants.rewardDiscountAmount, "")
            intent.putExtra("extra", bundle)
            startActivity(intent)

        }
        //Applicable Shipping Zone Methods Api Success Call Back
        else if (apitype == api!!.API_APPLICABLE_SHIPPING_METHODS) {

            val gson = Helper.getGson(ShippingZoneMethods::class.java)

            // Rebuilt on every response so methods from an earlier call never carry over.
            shippingZoneMethodList = java.util.ArrayList()

            for (i in 0 until jsonArray.length()) {

                try {

                    shippingZoneMethods = gson.fromJson(jsonArray.get(i).toString(), ShippingZoneMethods::class.java)
                    shippingZoneMethodList.add(shippingZoneMethods)

                } catch (e: JsonParseException) {
                    //json parse exception
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason",e.message+"---->"+e.cause)
                    Crashlytics.logException(e)
                    Toast.makeText(this, getText(R.string.jsonparsing_error_message), Toast.LENGTH_SHORT).show()
                    // onBackPressed() does not stop the loop, so the remaining entries are still
                    // parsed and the empty or non-empty branch below still runs.
                    onBackPressed()
                }

            }

            // An empty list, whether the server returned none or every entry failed to parse,
            // still opens the order summary with the same extras as below.
            if (shippingZoneMethodList.isEmpty()) {

                val intent = Intent(this, OrderSummaryActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(CheckoutActivity.APPLICABLE_SHIPPING_REQ, applicableShippingReq)
                bundle.putBoolean("country_status", country_status)
                bundle.putBoolean("check_virtual", check_virtual)
                bundle.putString("customer_notes", customerNotes)
                intent.putExtra("hashMap", hashMap)
                intent.putExtra(CheckoutActivity.EXTRA, bundle)
                startActivity(intent)

                return
            } else {

                // Zone zero without shipping methods skips the order summary screen
                val isZoneZeroWithoutMethods = shippingZoneMethodList[0].id == "0" &&
                        shippingZoneMethodList[0].title.equals("zone_zero_with_no_shipping_methods", ignoreCase = false)
                // Only a first entry with id "0" and the exact, case-sensitive title
                // "zone_zero_with_no_shipping_methods" counts as zone zero; any other list goes on
                // to the checks below.
                if (!isZoneZeroWithoutMethods) {
                    // A real shipping zone, with country_status and check_virtual both false,
                    // opens the order summary so a method can be chosen; otherwise the flow falls
                    // through to order creation or payment.
                    if (!country_status && !check_virtual) {
                        val intent = Intent(this, OrderSummaryActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable(CheckoutActivity.APPLICABLE_SHIPPING_REQ, applicableShippingReq)
                        bundle.putBoolean("country_status", country_status)
                        bundle.putBoolean("check_virtual", check_virtual)
                        bundle.putString("customer_notes", customerNotes)
                        intent.putExtra("hashMap", hashMap)
                        intent.putExtra(CheckoutActivity.EXTRA, bundle)
                        startActivity(intent)
                        return
                    }
                }
                // Any value other than 1, including null, skips the payment screen and creates the
                // order at once, as a guest order when IS_GUEST is set.
                if (show_payment_methods_screen_bool != 1) {
                    if (SharedPreference.instance.getBoolean(Constants.IS_GUEST)) {
                        nc.NetworkAPICall(api!!.CREATE_GUEST_ORDER, true, Const.POST, JsonObject())
                    } else {
                        nc.NetworkAPICall(api!!.API_CREATE_ORDER, true, Const.POST, JsonObject())
                    }
                } else {
                    val intent = Intent(this, PaymentActivity::class.java)
                    val bundle = Bundle()
                    // CheckoutActivity.selectedIndex is a shared static index and is not
                    // bounds-checked here; it must lie within this freshly built list, or the
                    // lookup throws.
                    bundle.putString(CheckoutActivity.SHIPPING_METHOD, shippingZoneMethodList[CheckoutActivity.selectedIndex].id)
                    bundle.putString(CheckoutActivity.SHIPPING_METHOD_TITLE, shippingZoneMethodList[CheckoutActivity.selectedIndex].title)
                    bundle.putString(CheckoutActivity.SHIPPING_PRICE, shippingZoneMethodList[CheckoutActivity.selectedIndex].cost.toString())
                    bundle.putSerializable(CheckoutActivity.APPLICABLE_SHIPPING_REQ, applicableShippingReq)
                    bundle.putString("checkout", "checkoutClass")
                    bundle.putBoolean("country_status", country_status)
                    bundle.putBoolean("check_virtual", check_virtual)
                    bundle.putString("customer_notes", customerNotes)
                    intent.putExtra("hashMap", hashMap)
                    intent.putExtra(CheckoutActivity.EXTRA, bundle)
                    startActivity(intent)
                }
            }
        }
        //Creating Order Api Success Call Back
        else if (apitype == api!!.API_CREATE_ORDER) {
            order_ID = jsonstring.getInt("id").toString()
            val order_key = order_ID
            val orderkey = jsonstring.getString("order_key")
            var checkurl = ""
            try {
                checkurl = jsonstring.getString("order_checkout_payment_url")
            } catch (e: JSONException) {
                checkurl = ""
            }
            // Same fallback as for guest orders: the order id stands in the path and order_key in
            // the query.
            if (checkurl == "") {
                checkurl = API.instance.API_PAYMENT_URL + "/checkout/order-pay/" + order_key + "/?pay_for_order=true&key=" + orderkey
            }
            val intent = Intent(this, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("checkOutUrl", checkurl)
            bundle.putString("slug", getString(R.string.onlyPayment))
            bundle.putString("order_id", order_ID)
            bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
            SharedPreference.instance.removeCoupon()
            SharedPreference.instance.putString(Constants.rewardPointsToCalculate, "")
            SharedPreference.instance.putString(Constants.rewardDiscountAmount, "")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
    }
}
