package com.obvomex.app14319.Home.activity

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var shippingAddressParentLay: LinearLayout? = null
    private var countryDisable = false
    private var checkVirtual = false

    /**
     * This must be assigned before validation when the shipping setting is on, or reading
     * isChecked throws UninitializedPropertyAccessException.
     */
    lateinit var addressCheckbox : CheckBox

    // Marks every empty or invalid field with an error, focuses the first one
    // and returns whether the checkout can go on.
    private fun validateCheckoutDetails(): Boolean {
        // This keeps focus on the first failing field in check order. Every later failing field
        // still gets its error, but it does not take the focus. Reordering the checks changes
        // which field is focused.
        var viewToFocus: View? = null
        var checkout = true

        // Shipping is validated only when the shipping setting is on, the address checkbox is
        // checked, and the shipping layout exists and is visible. If any of these is false, no
        // shipping errors are set.
        if(SharedPreference.getInstance().getBoolean(Constants.SHIPPING_ENABLE)) {
            if (addressCheckbox.isChecked) {
                if (shippingAddressParentLay != null && shippingAddressParentLay!!.visibility == View.VISIBLE) {
                    // Shipping fields are skipped only when countryDisable and checkVirtual are
                    // both true. If either is false, all seven shipping fields are checked.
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

        // Only the email is trimmed, removing spaces and control characters (everything at or
        // below ' '). The other fields are tested with TextUtils.isEmpty as typed, so text made
        // only of spaces counts as filled.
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

        // This check also runs when the phone is empty. An empty phone fails both checks, so
        // valid_phone_number replaces the enter_phonenumber message set just above. The length
        // counts every character, including spaces or a leading plus. For example, "1234" (4) and
        // a 16-digit number both fail, while 5 to 15 characters pass.
        if (userProfilePhone.text.toString().length > 15 || userProfilePhone.text.toString().length < 5) {
            if (viewToFocus == null) {
                viewToFocus = userProfilePhone
                userProfilePhone.requestFocus()
            }
            userProfilePhone.error = getString(R.string.valid_phone_number)
            checkout = false
        }

        // Billing address, city, country, state and zip are required only while billingEditLay is
        // visible. Billing names, email and phone are always checked.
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

        // This is false if any check above failed. Fields that pass are not touched here, so
        // errors set by an earlier call stay on them.
        return checkout
    }

    /**
     * These views must be assigned before validateCheckoutDetails runs. Reading a lateinit
     * property before it is set throws UninitializedPropertyAccessException.
     */
    companion object {

        lateinit var billingAddressLine1: EditText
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
        lateinit var shippingFirstName: EditText
        lateinit var shippingLastName: EditText
        lateinit var shippingState: EditText
        lateinit var shippingZipCode: EditText
        lateinit var userProfileEmail: EditText
        lateinit var userProfilePhone: EditText
    }
}
