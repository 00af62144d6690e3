package com.obvomex.app14319.Home.activity

import android.text.Html
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

/**
 * Builds each network request for this screen. The API name and HTTP method choose the branch, and
 * an unknown API returns null.
 */
class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {
    private var api: API? = null
    private var shippingAddressParentLay: LinearLayout? = null
    /**
     * Sent as "uses" in the country request. While null, Gson writes a JSON null for it.
     */
    private var USES: String? = null
    private var request: String? = null
    private var requestUrl: String? = null
    private var billingStateList: ArrayList<State_> = ArrayList()
    private var shippingStateList: ArrayList<State_> = ArrayList()

    private var countryListForShippingPopup: ArrayList<Countries> = ArrayList()
    private var countryListBillingForPopup: ArrayList<Countries> = ArrayList()
    private var billingCountryCode: String? = null
    private var shippingCountryCode: String? = null
    private var billingStateCodes: String? = null
    private var shippingStateCode: String? = null

    /**
     * These fields are shared by every instance of this screen. Reading one before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var billingAddressLine1: EditText
        lateinit var billingAddressLine2: EditText
        lateinit var billingCompany: EditText
        lateinit var billingEditLay: LinearLayout
        lateinit var billingFirstName: EditText
        lateinit var billingLastName: EditText
        lateinit var billingState: EditText
        lateinit var billingZipCode: EditText
        lateinit var selectBillingCity: EditText
        lateinit var selectBillingCountry: EditText
        lateinit var selectShippingCity: EditText
        lateinit var selectShippingCountry: EditText
        lateinit var shippingAddressLine1: EditText
        lateinit var shippingAddressLine2: EditText
        lateinit var shippingCompany: EditText
        lateinit var shippingFirstName: EditText
        lateinit var shippingLastName: EditText
        lateinit var shippingState: EditText
        lateinit var shippingZipCode: EditText
        lateinit var userProfileEmail: EditText
        lateinit var userProfilePhone: EditText
    }

    /**
     * Branches that set requestUrl, and most that set request, keep the endpoint and body of the
     * last request they built.
     */
    override fun getAPIB(
        apitype: String, method: String, apiRequest: JsonObject
    ): Builders.Any.B? {
        // The api!! calls throw a NullPointerException if api has not been assigned yet.
        if (apitype.equals(api!!.API_USER_DETAILS) && method.equals(Const.GET)) {
            requestUrl = apitype
            return Ion
                .with(this)
                .load(Const.GET, api!!.API_USER_DETAILS)
                .setTimeout(15000)
        } else if (apitype.equals(api!!.API_EDIT_PROFILE) && method.equals(Const.POST)) {
            val jsonObject = JsonObject()
            // trim with it <= ' ' strips spaces and every control character from both ends, so "\t
            // Ann\n" becomes "Ann".
            jsonObject.addProperty("first_name", billingFirstName.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("last_name", billingLastName.text.toString().trim { it <= ' ' })
            val billing = JsonObject()
            // The visible billing form supplies the billing block. Otherwise the shipping fields
            // fill it, but the phone still comes from the profile and no e-mail is added here.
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
                // With no known states, the typed text is sent as the state itself.
                if (billingStateList.isEmpty()) {
                    billingStateCodes = billingState.text.toString().trim { it <= ' ' }
                } else {
                    // The loop has no break, so the last matching name wins. If nothing matches,
                    // the code from an earlier call stays in place, or null on the first one, and
                    // Gson then writes a JSON null.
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
                // Countries use the same name-to-code lookup: exact match after HTML decoding,
                // last match wins, and the earlier code is kept when nothing matches.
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
                // The same state lookup is run on the shipping fields, with the same rules for an
                // empty list or no match.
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
                // The billing state and country lookups are run again here, so the shipping block
                // gets the same codes the billing block got when the billing form is shown.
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
                // The phone goes into shipping only in this branch. The shipping-form branch sends
                // none.
                shipping.addProperty("phone", userProfilePhone.text.toString().trim { it <= ' ' })
            } else {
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
            // meta_data is always sent, as an empty array.
            jsonObject.add("meta_data", JsonArray())
            // The same JsonObject is logged and sent as the body, so the stored string matches
            // what is posted.
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUESTEDITProfile", jsonObject.toString())
            return Ion
                .with(this)
                .load(Const.POST, api!!.API_EDIT_PROFILE)
                .setTimeout(30000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B

        } else if (apitype.equals(api!!.CREATE_GUEST_ORDER) && method.equals(Const.POST)) {
            // getObjectForGuestOrder is called separately for the stored string, the log and the
            // body. Each result goes to a different place.
            request = getObjectForGuestOrder().toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForGuestOrder().toString())
            return Ion
                .with(this)
                .load(Const.POST, api!!.CREATE_GUEST_ORDER)
                .setTimeout(30000)
                .setJsonObjectBody(getObjectForGuestOrder()) as Builders.Any.B
        } else if (apitype.equals(api!!.API_SIGNUP)) {
            val jsonObject = JsonObject()
            // Password and social fields are sent as empty strings, and register_type is the fixed
            // string "0".
            jsonObject.addProperty("password", "")
            jsonObject.addProperty("first_name", billingFirstName.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("last_name", billingLastName.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("email", userProfileEmail.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("register_type", "0")
            jsonObject.addProperty("phone", userProfilePhone.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("social_id", "")
            jsonObject.addProperty("social_access_token", "")
            Log.e("REQUEST", jsonObject.toString())
            // No method is passed to load here, unlike the POST branches.
            return Ion
                .with(this)
                .load(api!!.API_SIGNUP)
                .setTimeout(15000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        } else if (apitype.equals(api!!.API_GET_COUNTRY)) {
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
            // The cart data is built separately for the stored string, the log and the body, as
            // with the order branches.
            request = getSavedCartData().toString()
            requestUrl = apitype
            Log.e("REQUEST", getSavedCartData().toString())
            return Ion
                .with(this)
                .load(Const.POST, api!!.API_APPLICABLE_SHIPPING_METHODS)
                .setTimeout(15000)
                .setJsonObjectBody(getSavedCartData()) as Builders.Any.B
        } else if (apitype.equals(api!!.API_CREATE_ORDER)) {
            request = getObjectForCreateAnOrder().toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForCreateAnOrder().toString())
            return Ion
                .with(this)
                .load(Const.POST, api!!.API_CREATE_ORDER)
                .setTimeout(30000)
                .setJsonObjectBody(getObjectForCreateAnOrder()) as Builders.Any.B
        } else if (apitype.equals(api!!.API_GET_COUNTRIES)) {
            // The country list and the settings are plain GETs with no body and a 15 s timeout.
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


}
