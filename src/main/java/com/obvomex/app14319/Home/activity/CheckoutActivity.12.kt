package com.obvomex.app14319.Home.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.Utils.Network.NetworkCall

class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    /**
     * Companion properties are shared by every instance of this activity. Each lateinit one throws
     * UninitializedPropertyAccessException if read before it is assigned. The private setters let
     * other classes read these values, while only this class can assign them.
     */
    companion object {
        lateinit var COUNTRY_STATUS: String
            private set

        lateinit var CHECK_VIRTUAL: String
            private set
        lateinit var SHIPPING_METHOD: String
            private set
        lateinit var SHIPPING_METHOD_TITLE: String
            private set
        lateinit var SHIPPING_PRICE: String
            private set
        lateinit var APPLICABLE_SHIPPING_REQ: String
            private set
        /**
         * Starts at -1. Unlike the values above, any class can change it.
         */
        var selectedIndex = -1

        lateinit var EXTRA: String
            private set
        /**
         * These view references are static, so they keep whichever views were assigned last,
         * across activity instances.
         */
        lateinit var userProfileNameBilling: AppEditTextRegular
        lateinit var billingFirstName: EditText
        lateinit var billingLastName: EditText
        lateinit var billingCompany: EditText
        lateinit var userProfileEmail: EditText
        lateinit var userProfilePhone: EditText
        lateinit var billingAddressLine1: EditText
        lateinit var billingAddressLine2: EditText
        lateinit var selectBillingCountry: EditText
        lateinit var selectBillingCity: EditText
        lateinit var billingState: EditText
        lateinit var billingZipCode: EditText
        lateinit var userProfileName: AppEditTextRegular
        lateinit var shippingFirstName: EditText
        lateinit var shippingLastName: EditText
        lateinit var shippingCompany: EditText
        lateinit var shippingAddressLine1: EditText
        lateinit var shippingAddressLine2: EditText
        lateinit var selectShippingCountry: EditText
        lateinit var selectShippingCity: EditText
        lateinit var shippingState: EditText
        lateinit var shippingZipCode: EditText
        lateinit var billingEditLay: LinearLayout
    }

}
