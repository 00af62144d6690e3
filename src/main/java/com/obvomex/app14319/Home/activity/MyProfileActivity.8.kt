package com.obvomex.app14319.Home.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.Utils.Network.NetworkCall

class MyProfileActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack {
    lateinit var userProfileName: AppEditTextRegular
    lateinit var userProfileFirstName: EditText
    lateinit var userProfileLastName: EditText
    lateinit var userProfilePhone: EditText
    lateinit var userProfileEmail: EditText

    lateinit var billingFirstName: EditText
    lateinit var billingLastName: EditText
    lateinit var billingCompany: EditText
    lateinit var billingAddressLine1: EditText
    lateinit var billingAddressLine2: EditText
    lateinit var billingEmail: EditText
    lateinit var billingPhone: EditText
    lateinit var billingZipCode: EditText
    lateinit var selectBillingCountry: EditText
    lateinit var selectBillingCity: EditText
    lateinit var shippingFirstName: EditText
    lateinit var shippingLastName: EditText
    lateinit var shipping_Company: EditText
    lateinit var shippingAddressLine1: EditText
    lateinit var shippingAddressLine2: EditText
    lateinit var shippingZipCode: EditText
    lateinit var selectShippingCountry: EditText
    lateinit var selectShippingCity: EditText
    lateinit var billingState: EditText
    lateinit var shippingState: EditText

    lateinit var editProfileLay: LinearLayout
    /**
     * Each of these strings starts empty, so a back press before the profile is loaded clears
     * every field.
     */
    private var phonenumber: String = ""
    private var billingCountryName=""
    private var shippingCountryName=""
    private var billingStateName=""
    private var shippingStateName=""
    private var userFirstName=""
    private var userLastName=""
    private var userEmail=""
    private var billing_FirstName=""
    private var billing_LastName=""
    private var billing_Email=""
    private var billing_Company=""
    private var billing_Phone=""

    private var billingAdd_one=""
    private var billingAdd_two=""
    private var billing_City=""
    private var billing_Postal=""

    private var shipping_FirstName=""
    private var shipping_LastName=""
    private var shipping_company=""
    private var shippingAdd_one=""
    private var shippingAdd_two=""
    private var shipping_City=""
    private var shipping_Postal=""

    // Leaves the screen when the edit layout is shown; otherwise resets all
    // profile and address fields to their saved values.
    override fun onBackPressed() {
        // Back press is read as "cancel edit" only while the edit layout is hidden; when
        // editProfileLay is VISIBLE the activity is left as usual, so the check must stay before
        // any field reset.
        if (editProfileLay.visibility == View.VISIBLE) {
            super.onBackPressed()
        } else {
            // Validation errors are cleared first so the restored values are not shown next to
            // stale error messages from the abandoned edit.
            clearAllValidation()
            // The display name is rebuilt from the saved first and last names, so with both empty
            // it becomes a single space rather than an empty string.
            userProfileName.setText(userFirstName + " " + userLastName)
            userProfileFirstName.setText(userFirstName)
            userProfileLastName.setText(userLastName)
            userProfileEmail.setText(userEmail)
            userProfilePhone.setText(phonenumber)

            // These fields are restored from the private copies, not from the EditTexts, so any
            // typing since the last save is discarded; those copies must be updated whenever a
            // save succeeds or this reset brings back older data.
            billingZipCode.setText(billing_Postal)
            billingFirstName.setText(billing_FirstName)
            billingCompany.setText(billing_Company)
            billingEmail.setText(billing_Email)
            billingPhone.setText(billing_Phone)
            billingLastName.setText(billing_LastName)
            billingState.setText(billingStateName)
            billingAddressLine1.setText(billingAdd_one)
            billingAddressLine2.setText(billingAdd_two)
            selectBillingCountry.setText(billingCountryName)
            selectBillingCity.setText(billing_City)

            // The shipping fields are restored independently of billing; no values are copied
            // between the two address blocks here.
            shippingZipCode.setText(shipping_Postal)
            shippingState.setText(shippingStateName)
            shipping_Company.setText(shipping_company)
            shippingAddressLine1.setText(shippingAdd_one)
            shippingFirstName.setText(shipping_FirstName)
            shippingLastName.setText(shipping_LastName)
            shippingAddressLine2.setText(shippingAdd_two)
            selectShippingCountry.setText(shippingCountryName)
            selectShippingCity.setText(shipping_City)
        }
    }
}
