package com.obvomex.app14319.Home.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall

// Form validation for the profile screen. It checks the name, email, phone, country, address,
// city, state and zip fields (trimming surrounding whitespace before testing for emptiness,
// except for the profile name fields), flags every field that fails and focuses the first one.
class MyProfileActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack {
    /**
     * These are assigned outside this validator. Validation reads each one, so all must be set
     * before it runs.
     */
    lateinit var userProfileFirstName: EditText
    lateinit var userProfileLastName: EditText
    lateinit var billingFirstName: EditText
    lateinit var billingLastName: EditText
    lateinit var billingEmail: EditText
    lateinit var billingPhone: EditText
    lateinit var selectBillingCountry: EditText
    lateinit var billingAddressLine1: EditText
    lateinit var selectBillingCity: EditText
    lateinit var billingState: EditText
    lateinit var billingZipCode: EditText
    lateinit var shippingFirstName: EditText
    lateinit var shippingLastName: EditText
    lateinit var selectShippingCountry: EditText
    lateinit var shippingAddressLine1: EditText
    lateinit var selectShippingCity: EditText
    lateinit var shippingState: EditText
    lateinit var shippingZipCode: EditText

    /**
     * Every field is checked with no early return, so the user sees all errors at once. Returns
     * true only when no check failed. All views must be assigned first, since reading an
     * unassigned lateinit property throws.
     */
    private fun validateEditProfile(): Boolean {
        // This only ever moves from true to false; no later check resets it.
        var status = true
        // This tracks whether focus has been given yet. Only the first failing field is stored
        // here.
        var focusView: View? = null
        // Unlike the later fields, the two profile name fields are tested without trimming, so a
        // value of only spaces passes. This is the first check, so it takes focus without testing
        // focusView.
        if (TextUtils.isEmpty(userProfileFirstName.text.toString())) {
            userProfileFirstName.requestFocus()
            focusView = userProfileFirstName
            userProfileFirstName.error = getString(R.string.first_name)
            status = false
        }
        if (TextUtils.isEmpty(userProfileLastName.text.toString())) {
            // Every later check only takes focus while focusView is still null. The first failing
            // field in this order keeps the focus, and later failures only show their error text.
            if (focusView == null) { focusView = userProfileLastName; userProfileLastName.requestFocus() }
            userProfileLastName.error = getString(R.string.last_name)
            status = false
        }
        var billingfirstname = billingFirstName.text.toString()
        // The trim predicate drops every leading and trailing char at or below the space char,
        // including tabs and newlines. A field of only such chars counts as empty.
        if (TextUtils.isEmpty(billingfirstname.trim { it <= ' ' })) {
            if (focusView == null) { focusView = billingFirstName; billingFirstName.requestFocus() }
            billingFirstName.error = getString(R.string.first_name)
            status = false
        }
        var billinglastname = billingLastName.text.toString()
        if (TextUtils.isEmpty(billinglastname.trim { it <= ' ' })) {
            if (focusView == null) { focusView = billingLastName; billingLastName.requestFocus() }
            billingLastName.error = getString(R.string.last_name)
            status = false
        }
        var billingemail = billingEmail.text.toString()
        if (TextUtils.isEmpty(billingemail.trim { it <= ' ' })) {
            if (focusView == null) { focusView = billingEmail; billingEmail.requestFocus() }
            // Only emptiness is tested here; no email format check is made despite the message
            // key.
            billingEmail.error = getString(R.string.valid_email)
            status = false
        }
        var billingphone = billingPhone.text.toString()
        if (TextUtils.isEmpty(billingphone.trim { it <= ' ' })) {
            if (focusView == null) { focusView = billingPhone; billingPhone.requestFocus() }
            billingPhone.error = getString(R.string.enter_phonenumber)
            status = false
        }
        // The length is taken from the untrimmed text, so surrounding spaces count toward the 5 to
        // 13 range. "12345" passes, "1234" fails, and " 1234 " passes at 6. An empty phone fails
        // here too, so this message replaces the one set just above.
        if (!(billingPhone.text.toString().length <= 13 && billingPhone.text.toString().length >= 5)) {
            if (focusView == null) { focusView = billingPhone; billingPhone.requestFocus() }
            billingPhone.error = getString(R.string.valid_phone_number)
            status = false
        }


        var selectbillingcountry = selectBillingCountry.text.toString()
        if (TextUtils.isEmpty(selectbillingcountry.trim { it <= ' ' })) {
            if (focusView == null) { focusView = selectBillingCountry; selectBillingCountry.requestFocus() }
            selectBillingCountry.error = getString(R.string.billing_country)
            status = false
        }
        var billingaddressline1 = billingAddressLine1.text.toString()
        if (TextUtils.isEmpty(billingaddressline1.trim { it <= ' ' })) {
            if (focusView == null) { focusView = billingAddressLine1; billingAddressLine1.requestFocus() }
            billingAddressLine1.error = getString(R.string.billing_address)
            status = false
        }
        var selectbillingcity = selectBillingCity.text.toString()
        if (TextUtils.isEmpty(selectbillingcity.trim { it <= ' ' })) {
            if (focusView == null) { focusView = selectBillingCity; selectBillingCity.requestFocus() }
            selectBillingCity.error = getString(R.string.blilling_city)
            status = false
        }
        var billingstate = billingState.text.toString()
        if (TextUtils.isEmpty(billingstate.trim { it <= ' ' })) {
            if (focusView == null) { focusView = billingState; billingState.requestFocus() }
            billingState.error = getString(R.string.billing_state)
            status = false
        }
        var billingzipcode = billingZipCode.text.toString()
        if (TextUtils.isEmpty(billingzipcode.trim { it <= ' ' })) {
            if (focusView == null) { focusView = billingZipCode; billingZipCode.requestFocus() }
            billingZipCode.error = getString(R.string.billing_zipcode)
            status = false
        }
        var shippingfirstname = shippingFirstName.text.toString()
        if (TextUtils.isEmpty(shippingfirstname.trim { it <= ' ' })) {
            if (focusView == null) { focusView = shippingFirstName; shippingFirstName.requestFocus() }
            // The shipping name fields reuse the same message keys as the profile and billing name
            // fields.
            shippingFirstName.error = getString(R.string.first_name)
            status = false
        }
        var shippinglastname = shippingLastName.text.toString()
        if (TextUtils.isEmpty(shippinglastname.trim { it <= ' ' })) {
            if (focusView == null) { focusView = shippingLastName; shippingLastName.requestFocus() }
            shippingLastName.error = getString(R.string.last_name)
            status = false
        }
        var selectshippingcountry = selectShippingCountry.text.toString()
        if (TextUtils.isEmpty(selectshippingcountry.trim { it <= ' ' })) {
            if (focusView == null) { focusView = selectShippingCountry; selectShippingCountry.requestFocus() }
            selectShippingCountry.error = getString(R.string.shipping_country)
            status = false
        }
        var shippingaddressline1 = shippingAddressLine1.text.toString()
        if (TextUtils.isEmpty(shippingaddressline1.trim { it <= ' ' })) {
            if (focusView == null) { focusView = shippingAddressLine1; shippingAddressLine1.requestFocus() }
            shippingAddressLine1.error = getString(R.string.enter_shipping_address)
            status = false
        }

        var selectshippingcity = selectShippingCity.text.toString()
        if (TextUtils.isEmpty(selectshippingcity.trim { it <= ' ' })) {
            if (focusView == null) { focusView = selectShippingCity; selectShippingCity.requestFocus() }
            selectShippingCity.error = getString(R.string.shipping_city)
            status = false
        }

        var shippingstate = shippingState.text.toString()
        if (TextUtils.isEmpty(shippingstate.trim { it <= ' ' })) {
            if (focusView == null) { focusView = shippingState; shippingState.requestFocus() }
            shippingState.error = getString(R.string.shipping_state)
            status = false
        }

        var shippingzipcode = shippingZipCode.text.toString()
        if (TextUtils.isEmpty(shippingzipcode.trim { it <= ' ' })) {
            if (focusView == null) { focusView = shippingZipCode; shippingZipCode.requestFocus() }
            shippingZipCode.error = getString(R.string.shipping_zipcode)
            status = false
        }


        return status
    }
}
