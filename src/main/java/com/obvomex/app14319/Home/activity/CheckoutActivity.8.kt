package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.SignUpResult
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CheckoutActivity : AppCompatActivity() , NetworkCall.MyNetworkCallBack ,
    View.OnClickListener  {

    /**
     * These views are shared across all instances through the class. Reading one before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var selectShippingCountry: EditText
        lateinit var selectBillingCountry: EditText
        lateinit var selectBillingCity: EditText
        lateinit var selectShippingCity: EditText

        lateinit var billingState: EditText

        lateinit var billingAddressLine1: EditText
        lateinit var billingAddressLine2: EditText
        lateinit var billingCompany: EditText
        lateinit var billingLastName: EditText
        lateinit var billingFirstName: EditText
        lateinit var billingZipCode: EditText
        lateinit var shippingAddressLine1: EditText
        lateinit var shippingAddressLine2: EditText
        lateinit var shippingLastName: EditText
        lateinit var shippingFirstName: EditText
        lateinit var shippingZipCode: EditText
        lateinit var shippingState: EditText
        lateinit var shippingCompany: EditText
        lateinit var userProfileEmail: EditText
        lateinit var userProfilePhone: EditText
        lateinit var userProfileName: AppEditTextRegular
        lateinit var billingEditLay : LinearLayout
        /**
         * These are used as bundle keys and must be assigned before any putString or
         * putSerializable call below, or access throws.
         */
        private lateinit var SHIPPING_METHOD: String
        private lateinit var SHIPPING_METHOD_TITLE: String
        private lateinit var SHIPPING_PRICE: String
        private lateinit var APPLICABLE_SHIPPING_REQ: String
        private lateinit var EXTRA: String
        private var selectedIndex: Int = 0
    }

    private var api: API? = null
    lateinit var nc: NetworkCall
    private var context: Context? = null
    lateinit var masterCountryCodeListList: ArrayList<Countries>

    private var shippingAddressParentLay: LinearLayout? = null
    lateinit var checkboxBilingLay: LinearLayout
    lateinit var addressCheckbox: CheckBox
    lateinit var shippingZoneMethodList: ArrayList<ShippingZoneMethods>
    lateinit var shippingZoneMethods: ShippingZoneMethods
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    private var userId: String = ""
    private var shippingLName: String = ""
    private var shippingFName: String = ""
    private var addressonebilling: String = ""
    private var addressoneShipping: String = ""
    /**
     * The same request object is handed to every following screen as a Serializable.
     */
    private val applicableShippingReq = ShippingModelReq()
    private var countryDisable: Boolean = false
    private var edit_profile: Boolean = false
    private var destination : String? = null
    private var show_payment_methods_screen_bool : Int? = null
    private var manage_method: Boolean = false
    private var checkVirtual : Boolean = false
    private var updatedShippingAddress: String? = null
    private var updatedBillingAddress: String? = null
    private var request: String? = null
    private var requestUrl: String? = null
    private var billingStateList: ArrayList<State_>? = null
    private var shippingStateList: ArrayList<State_>? = null
    private var countryListForShippingPopup: ArrayList<Countries>? = null
    private var countryListBillingForPopup: ArrayList<Countries>? = null
    private var billingCountryName: String? = null
    private var shippingCountryName: String? = null
    private var billingStateName: String? = null
    private var shippingStateName: String? = null
    lateinit var billingCountryList: ArrayList<String>
    private var selectedBillingCountry: View? = null


    override fun SuccessCallBack(
        jsonstring: JSONObject, apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        val gson = Gson()
        if (apitype == api!!.API_USER_DETAILS && method == Const.GET) {
            Log.e("Success", "SuccessGET")
            // getJSONObject and getString throw JSONException if the "billing" or "shipping"
            // object or any listed key is absent. None of these are caught in this branch.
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
                // countryListBillingForPopup must be filled before user details arrive. The
                // country is matched by HTML-decoded code, and the last match wins. With no match,
                // billingCountryName and billingStateList keep their earlier values, so on a first
                // load the list is still null and the check below throws.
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
                // A country with no state list shows the raw state value from the response as the
                // state name.
                if (billingStateList!!.isEmpty()){
                    billingStateName = billState
                }else{
                    // With no matching code, billingStateName keeps its earlier value, which is
                    // null on a first load.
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
                // This mirrors the billing lookup, using the shipping country list and shipping
                // fields.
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
                userId = jsonstring.getString("id")
                // The id from the response replaces any stored "user_id".
                SharedPreference.getInstance().putString("user_id",userId)

                val userEmail = jsonstring.getString("email")
                val firstNameUser = jsonstring.getString("first_name")
                val lastNameUser = jsonstring.getString("last_name")
                    // The profile name is built from the shipping first and last names, not the
                    // billing ones.
                    userProfileName.setText("$shippingFName $shippingLName")

                // updating UI
                if (email == "") {
                                      userProfileEmail.setText(userEmail)
                                  } else {
                                      userProfileEmail.setText(email)
                                  }
                userProfilePhone.setText(phone)
                // Parts are joined in the order line1, line2, city, country, state, postcode. For
                // example, "1 Main St,,Springfield,United States,Ohio,43004". An empty part leaves
                // two commas together, and a null name is written as "null".
                updatedShippingAddress = "${addressoneShipping}"+","+"${addresstwoShipping}"+","+"${cityShipping}"+","+"${shippingCountryName}"+","+"${shippingStateName}"+","+"${postCodeShipping}"
                updatedBillingAddress = "${addressonebilling}"+","+"${addressTwo}"+","+"${city}"+","+"${billingCountryName}"+","+"${billingStateName}"+","+"${billingPostCode}"
                billingZipCode.setText(billingPostCode)
                // Empty billing names fall back to the account's first and last names.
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

            // Hide the same-address checkbox when countryDisable or checkVirtual is set. Otherwise
            // "shipping" shows it checked with the shipping block visible, and "billing_only"
            // hides both. Any other destination, including null, shows it unchecked.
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

            // In profile-edit mode the user is sent on to AdditionalFieldsActivity right after the
            // fields are filled.
            if (edit_profile){
                SharedPreference.getInstance().putString("user_id",userId)
                val intent =
                    Intent(this, AdditionalFieldsActivity::class.java)
                val bundle = Bundle()
                // The cast throws ClassCastException unless ShippingModelReq implements
                // Serializable.
                bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq as java.io.Serializable)
                bundle.putBoolean("country_status", countryDisable)
                bundle.putBoolean("manage_method", manage_method)
                bundle.putBoolean("check_virtual", checkVirtual)
                intent.putExtra("extra", bundle)
                startActivity(intent)
            }

        }else if (apitype == api!!.API_EDIT_PROFILE && method == Const.POST) {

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

            // The success flag is compared as a string against Const.TRUE. selectedBillingCountry
            // must be set before this request, or the popup call throws.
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
            val getStringGson = Helper.getGson(ShippingZoneMethods::class.java)
            shippingZoneMethodList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                // A parse failure shows a toast and calls onBackPressed, but the loop keeps going.
                // Later items are still parsed and the branching below still runs.
                try {
                    shippingZoneMethods =
                        getStringGson.fromJson(jsonArray[i].toString(), ShippingZoneMethods::class.java)
                    shippingZoneMethodList.add(shippingZoneMethods)

                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    // These keys are set before logException so the report carries the request
                    // that produced the bad item.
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

            // An empty response skips payment and opens AdditionalFieldsActivity. The return keeps
            // the selectedIndex lookups below from indexing an empty list.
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
                // Real methods exist and shipping applies, so the user goes on to
                // AdditionalFieldsActivity instead of paying here.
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

            // Only a value of exactly 1 opens PaymentActivity, and null counts as not 1. Any other
            // value creates the order at once with an empty body, using the guest endpoint when
            // the session is flagged as guest.
            if (show_payment_methods_screen_bool != null && show_payment_methods_screen_bool == 1) {
                val intent =  Intent(this, PaymentActivity::class.java)
                val bundle = Bundle()
                // selectedIndex is never changed in this class, so the first method in the
                // response is the one passed on.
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
                    // The order request body is an empty JSON object.
                    nc.NetworkAPICall(api!!.CREATE_GUEST_ORDER, true, Const.POST, JsonObject())
                }else{
                   nc.NetworkAPICall(api!!.API_CREATE_ORDER, true, Const.POST, JsonObject())
               }
            }
        } else if (apitype == api!!.CREATE_GUEST_ORDER) {
            // getInt and getString throw JSONException when "id" or "order_key" is missing, and
            // that is not caught here.
            val id = jsonstring.getInt("id")
            val key = jsonstring.getString("order_key")
            // A missing order_checkout_payment_url becomes "" and the pay URL is built from id and
            // key. For example, id 57 and key "k1" give API_PAYMENT_URL +
            // "/checkout/order-pay/57/?pay_for_order=true&key=k1".
            var orderCheckoutPaymentUrl = try{
                jsonstring.getString("order_checkout_payment_url")
            }  catch (e: JSONException) {
                ""
            }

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
            // The coupon and reward values are cleared once the order exists, so they are not
            // applied again to a later cart.
            SharedPreference.getInstance().removeCoupon()
            SharedPreference.getInstance().putString(Constants.RewardPointsToCalculate,"")
            SharedPreference.getInstance().putString(Constants.RewardDiscountAmount,"")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        } else if (apitype == api!!.API_SIGNUP) {

                val getStringGson = Helper.getGson(SignUpResult::class.java)
                val signUpResult: SignUpResult
                // Sign-up stores the result, marks the session as logged in and not guest, and
                // saves both tokens, then loads user details. A null token throws
                // NullPointerException, which this catch does not handle.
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
            SharedPreference.getInstance().removeCoupon()
            SharedPreference.getInstance().putString(Constants.RewardPointsToCalculate,"")
            SharedPreference.getInstance().putString(Constants.RewardDiscountAmount,"")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
        else if (apitype == api!!.API_GET_COUNTRIES) {

            val getStringGson = Helper.getGson(Countries::class.java)
            masterCountryCodeListList = ArrayList()
            // Entries that fail to parse are logged and skipped. The rest are still saved and then
            // used to load the country list.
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

            // Settings entries that fail to parse are logged and skipped. Only the parsed ones are
            // saved.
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

            SharedPreference.getInstance().setWooCommerceSettingsList(wooCommerceSettingsList)
        }
    }

    

    /**
     * Returns false when any top-level value is JSON null, and true otherwise. Nested objects are
     * not inspected. Input that is not a JSON object makes Gson throw JsonSyntaxException, a
     * JsonParseException, so that also yields false.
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
     * finish() removes this screen, so Back from the error screen does not return to checkout.
     */
    private fun startErrorActivity() {
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()
    }

    /**
     * The server message is shown as given. The country fetch failure routes its message here.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this,jsonstring,Toast.LENGTH_SHORT).show()
    }

}
