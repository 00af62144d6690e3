package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.APPLICABLE_SHIPPING_REQ
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.EXTRA
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.SHIPPING_METHOD
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.SHIPPING_METHOD_TITLE
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.SHIPPING_PRICE
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.selectedIndex
import com.obvomex.app14319.ModelClasses.CustomCheckout.CustomCheckoutData
import com.obvomex.app14319.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject

// Collects the additional checkout field values and then either places the order,
// opens the payment screen or requests the applicable shipping methods.
class AdditionalFieldsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    lateinit var shippingZoneMethodList: ArrayList<ShippingZoneMethods>
    var customCheckoutData: CustomCheckoutData? = null
    lateinit var nc: NetworkCall
    private var api: API? = null
    private var customerNotes: String? = null

    var applicableShippingReq: ShippingModelReq? = null

    private var AdditionalPassword: EditText? = null
    private var additionalEditext: EditText? = null
    private var orderComment: EditText? = null
    private var textArea: EditText? = null
    private var allAdditionalTextArea: ArrayList<EditText> = ArrayList()

    private var check_virtual: Boolean = false
    private var country_status: Boolean = false
    var hashMap: HashMap<String, String>? = null
    private var user_id: String? = null
    private var manage_method: Boolean = false
    private var wooCheckout: Boolean? = null
    private var woocommerce_enable_myaccount_registration: Boolean? = null
    private var woocommerce_enable_guest_checkout: Boolean? = null
    private var woocommerce_enable_checkout_login_reminder: Boolean? = null
    private var show_payment_methods_screen_bool: Int? = null

    private fun callShippingMethodApi() {
        val reqObj = JsonObject()
        nc.NetworkAPICall(
            api!!.API_APPLICABLE_SHIPPING_METHODS,
            true,
            Const.POST,
            reqObj
        )
    }

    /**
     * The error text is shown as-is whatever the API type.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.continue_btn -> {

                // All three branches read the same "user_id" preference, so the registration and
                // guest flags do not change the result here.
                user_id =
                    if (woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
                        SharedPreference.getInstance().getString("user_id")
                    } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
                        SharedPreference.getInstance().getString("user_id")
                    } else {
                        SharedPreference.getInstance().getString("user_id")
                    }

                if (wooCheckout != true) {
                    // Trimming drops leading and trailing characters up to and including space,
                    // which covers control characters as well as whitespace.
                    customerNotes = orderComment!!.text.toString().trim { it <= ' ' }
                } else {
                    // An exception while reading the text area, such as a null textArea, is
                    // swallowed and customerNotes keeps its earlier value.
                    try {
                        customerNotes = textArea!!.text.toString()
                    } catch (e: Exception) {
                    }

                    // Each field-value pair below pairs with every custom textarea field, so with
                    // several textareas each field keeps the value of the last non-empty box.
                    // Empty boxes never overwrite or remove an entry.
                    for (i in allAdditionalTextArea.indices) {
                        for (j in customCheckoutData!!.checkout_additional_fields.indices) {
                            if (customCheckoutData!!.checkout_additional_fields[j].type == "textarea" && customCheckoutData!!.checkout_additional_fields[j].custom) {
                                if (allAdditionalTextArea[i].text.toString().isNotEmpty()) {
                                    // hashMap must be set before continue is pressed when
                                    // wooCheckout is true and a custom textarea field has text; a
                                    // null map throws here.
                                    hashMap!![customCheckoutData!!.checkout_additional_fields[j].field_name!!] =
                                        allAdditionalTextArea[i].text.toString()
                                }
                            }
                        }
                    }
                    //checking password filed
                    for (i in customCheckoutData!!.checkout_additional_fields.indices) {
                        if (customCheckoutData!!.checkout_additional_fields[i].type == "password" && customCheckoutData!!.checkout_additional_fields[i].custom) {
                            // Every custom password field gets the value of the single
                            // AdditionalPassword box, and every custom text field below gets
                            // additionalEditext.
                            if (AdditionalPassword!!.text.toString().isNotEmpty()) {
                                hashMap!![customCheckoutData!!.checkout_additional_fields[i].field_name!!] =
                                    AdditionalPassword!!.text.toString()
                            }
                        }
                        if (customCheckoutData!!.checkout_additional_fields[i].type == "text" && customCheckoutData!!.checkout_additional_fields[i].custom) {
                            if (additionalEditext!!.text.toString().isNotEmpty()) {
                                hashMap!![customCheckoutData!!.checkout_additional_fields[i].field_name!!] =
                                    additionalEditext!!.text.toString()
                            }
                        }
                    }
                }

                // When manage_method is false, nothing is created or opened here; the applicable
                // shipping methods are requested instead.
                if (manage_method) {

                    // A null setting counts as "not 1", so the order is created directly unless
                    // the payment screen is enabled with exactly 1.
                    if (show_payment_methods_screen_bool == null || show_payment_methods_screen_bool != 1) {

                        // Guests and signed-in users post to different order endpoints, each with
                        // an empty JSON body.
                        if (SharedPreference.getInstance()
                                .getBoolean(Constants.IS_GUEST).not()
                        ) {
                            nc.NetworkAPICall(
                                api!!.API_CREATE_ORDER,
                                true,
                                Const.POST,
                                JsonObject()
                            )
                        } else {
                            nc.NetworkAPICall(
                                api!!.CREATE_GUEST_ORDER,
                                true,
                                Const.POST,
                                JsonObject()
                            )
                        }
                    } else {

                        val intent = Intent(this, PaymentActivity::class.java)
                        val bundle = Bundle()
                        // selectedIndex is shared through CheckoutActivity's companion and must be
                        // a valid index into shippingZoneMethodList, which must already be
                        // initialized, or this throws.
                        bundle.putString(
                            SHIPPING_METHOD,
                            shippingZoneMethodList[selectedIndex].id
                        )
                        bundle.putString(
                            SHIPPING_METHOD_TITLE,
                            shippingZoneMethodList[selectedIndex].title
                        )
                        // cost is passed as its string form, so a null cost arrives as the text
                        // "null".
                        bundle.putString(
                            SHIPPING_PRICE,
                            shippingZoneMethodList[selectedIndex].cost.toString()
                        )
                        bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq)
                        bundle.putString("checkout", "checkoutClass")
                        bundle.putBoolean("country_status", country_status)
                        bundle.putBoolean("check_virtual", check_virtual)
                        bundle.putString("customer_notes", customerNotes)
                        // hashMap travels as its own extra beside the bundle, so PaymentActivity
                        // reads it from the intent rather than from EXTRA.
                        intent.putExtra("hashMap", hashMap)
                        intent.putExtra(EXTRA, bundle)
                        startActivity(intent)
                    }
                } else {
                    callShippingMethodApi()
                }
            }
        }
    }
}
