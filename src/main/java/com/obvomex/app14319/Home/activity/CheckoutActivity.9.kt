package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject

class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {


    /**
     * These views live in the companion, so every instance of this activity and any other class
     * share them. Each one holds whichever view was last assigned.
     */
    companion object {
        lateinit var shippingFirstName: EditText
        lateinit var shippingLastName: EditText
        lateinit var shippingCompany: EditText
        lateinit var shippingAddressLine1: EditText
        lateinit var shippingAddressLine2: EditText
        lateinit var selectShippingCountry: EditText
        lateinit var shippingState: EditText
        lateinit var selectShippingCity: EditText
        lateinit var shippingZipCode: EditText
        lateinit var billingFirstName: EditText
        lateinit var billingLastName: EditText
        lateinit var billingCompany: EditText
        lateinit var billingAddressLine1: EditText
        lateinit var billingAddressLine2: EditText
        lateinit var selectBillingCountry: EditText
        lateinit var billingState: EditText
        lateinit var selectBillingCity: EditText
        lateinit var billingZipCode: EditText
        lateinit var userProfilePhone: EditText
        lateinit var userProfileEmail: EditText
        lateinit var billingEditLay: LinearLayout
    }

    lateinit var proceedToPayment: TextView
    lateinit var addressCheckbox: CheckBox
    lateinit var defaultCheckbox: CheckBox
    private var shippingAddressParentLay : LinearLayout? = null
    private var selectedShippingCountry:View? = null
    private var selectedShippingState:View? = null
    /**
     * checkVirtual, countryDisable and manage_method are passed unchanged to
     * AdditionalFieldsActivity.
     */
    private var checkVirtual = false
    private var edit_profile = false
    private var selectedBillingCountry:View? = null
    lateinit var nc: NetworkCall
    /**
     * A single request object is reused across clicks. Each proceedToPayment click overwrites its
     * fields rather than starting from a new object.
     */
    private val applicableShippingReq = ShippingModelReq()
    private var shippingStateList: ArrayList<State_> = ArrayList()
    private var billingStateList: ArrayList<State_> = ArrayList()
    private var countryListForShippingPopup: ArrayList<Countries> = ArrayList()
    private var countryListBillingForPopup: ArrayList<Countries> = ArrayList()
    /**
     * The country and state codes below persist between clicks. A failed name lookup therefore
     * reuses the previous code instead of clearing it.
     */
    private var sendingBillingCountryCode:String? = null
    private var sendingShippingCoountryCode:String? = null
    private var shippingStateCode:String? = null
    private var billingStateCodes:String? = null
    private var selectedBillingState:View? = null
    private var createAccount:CheckBox? = null
    /**
     * These three flags are nullable. The guest sign-up rules compare them to true and false
     * explicitly, so null counts as neither.
     */
    private var woocommerce_enable_myaccount_registration:Boolean? = null
    private var woocommerce_enable_guest_checkout:Boolean? = null
    private var woocommerce_enable_checkout_login_reminder:Boolean? = null
    private var api:API? = null
    private var userId = ""
    private var countryDisable = false
    private var manage_method = false

    // Handles clicks on the checkout views: copies the billing and shipping form fields into the
    // request and then either opens the additional fields screen or starts the sign-up or profile call.
    override fun onClick(view: View) {
        // Cleared on every click, so it only holds a view right after a billing country click in
        // this same call.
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
            R.id.addressCheckbox -> {
                if (addressCheckbox.isChecked) {
                    shippingAddressParentLay?.visibility = View.VISIBLE
                }
                // Unchecking hides the shipping section and clears its errors. From then on,
                // proceedToPayment fills shipping from the billing fields.
                if (!addressCheckbox.isChecked) {
                    shippingAddressParentLay?.visibility = View.GONE
                    clearShippingValidation()
                }
            }
            R.id.shippingState -> {
                selectedShippingState = view
                showPopMenuShippingState(view)
            }
            R.id.billingState -> {
                selectedBillingState = view
                showPopMenuBillingState(view)
            }
            R.id.proceedToPayment -> {
                // When the shipping section is shown its fields fill the shipping part of the
                // request. Otherwise the billing fields are copied into shipping, so an order
                // always carries a shipping address.
                if (shippingAddressParentLay?.visibility == View.VISIBLE) {
                    applicableShippingReq.userId = userId
                    applicableShippingReq.shipping.first_name = shippingFirstName.text.toString()
                    applicableShippingReq.shipping.last_name = shippingLastName.text.toString()
                    applicableShippingReq.shipping.company = shippingCompany.text.toString()
                    applicableShippingReq.shipping.address_1 = shippingAddressLine1.text.toString()
                    applicableShippingReq.shipping.address_2 = shippingAddressLine2.text.toString()
                    applicableShippingReq.shipping.city = selectShippingCity.text.toString()
                    // With no state list loaded, the typed text is sent as the state. With a list,
                    // the trimmed text must equal a decoded name; the last matching entry's code
                    // wins. If nothing matches, shippingStateCode keeps the value from an earlier
                    // click, or stays null.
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
                    // The country text is compared untrimmed, unlike the state text. With no
                    // match, the code from an earlier click or null is sent.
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
                // Billing mirrors the shipping rule. A hidden billing form copies the shipping
                // fields. Phone and email always come from the profile fields in both branches.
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
                // The request is filled before validation, so a failed check still leaves the
                // request object holding the partly entered values.
                if (validateCheckoutDetails()) {
                    // For guests, the two branches below act the same: sign-up is forced whenever
                    // guest checkout is off and registration is on. A null flag equals neither
                    // true nor false, so null settings fall through to the checkbox branch.
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                        if (woocommerce_enable_checkout_login_reminder == true && (woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true)) {
                            // The sign-up call is sent with an empty JsonObject body. edit_profile
                            // is set only after the call is issued.
                            nc.NetworkAPICall(api!!.API_SIGNUP, true,Const.POST, JsonObject())
                            edit_profile = true
                        }
                        else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
                            nc.NetworkAPICall(api!!.API_SIGNUP, true,Const.POST, JsonObject())
                            edit_profile = true
                        }
                        else {
                            // createAccount is nullable and is force-unwrapped here. This throws
                            // if the view was never assigned.
                            if (createAccount!!.isChecked) {
                                nc.NetworkAPICall(api!!.API_SIGNUP, true,Const.POST, JsonObject())
                                edit_profile = true
                            }
                            else {
                                val intent = Intent(this, AdditionalFieldsActivity::class.java)
                                val bundle = Bundle()
                                // These bundle keys are plain strings, and the receiving screen
                                // has to read the same names. The request object goes in whole as
                                // a Serializable, so it is copied into the extras.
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
                        // A logged-in user with the default box ticked goes through the profile
                        // update call. Everyone else goes on to the additional fields screen with
                        // the same extras as the guest path.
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
}
