package com.obvomex.app14319.Home.activity

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.Utils.Network.NetworkCall

/**
 * The activity serves as its own click listener and as the callback for requests made through
 * NetworkCall, so results and taps arrive back in this class.
 */
class MyProfileActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {

    /**
     * Every lateinit field here must be assigned before first use; reading one earlier throws
     * UninitializedPropertyAccessException rather than returning null.
     */
    internal lateinit var nc: NetworkCall
    internal lateinit var logOutLay: AppTextViewMedium
    internal lateinit var changePassLay: LinearLayout
    internal lateinit var editProfileLay: LinearLayout
    internal lateinit var shippingBillingEditLay: LinearLayout
    internal lateinit var shippingBillingLay: LinearLayout
    internal lateinit var saveCancelLay: LinearLayout
    internal lateinit var shippingAddInfoParentLay: LinearLayout
    internal lateinit var checkboxBilingLay: LinearLayout
    internal lateinit var shippingAddressParentLay: LinearLayout
    internal lateinit var billingEditLay: LinearLayout
    /**
     * This checkbox sits alongside the billing layouts in the same screen state.
     */
    internal lateinit var addressCheckbox: CheckBox

    internal lateinit var shippingAddressLine1: EditText
    internal lateinit var shippingAddressLine2: EditText
    internal lateinit var shipping_Company: EditText
    internal lateinit var selectShippingCountry: EditText
    internal lateinit var selectShippingCity: EditText
    internal lateinit var shippingState: EditText
    internal lateinit var shippingZipCode: EditText

    internal lateinit var billingCompany: EditText
    internal lateinit var billingEmail: EditText
    internal lateinit var userProfileEmail: EditText
    internal lateinit var userProfilePhone: EditText
    internal lateinit var billingLastName: EditText
    internal lateinit var billingPhone: EditText

    internal lateinit var billingAddressLine1: EditText
    internal lateinit var billingAddressLine2: EditText
    internal lateinit var selectBillingCountry: EditText
    internal lateinit var selectBillingCity: EditText
    internal lateinit var billingState: EditText
    internal lateinit var billingZipCode: EditText

    internal lateinit var userReEnterPassword: AppEditTextRegular
    internal lateinit var userNewPassword: AppEditTextRegular
    internal lateinit var userOldPassword: AppEditTextRegular
    internal lateinit var saveAction: Button
    internal lateinit var cancelAction: TextView
    /**
     * This field is nullable and public, so callers must handle it being unset.
     */
    var text_toolbar: TextView? = null
    /**
     * This field is nullable, unlike the other inputs, so access needs a null check.
     */
    internal var countryCode: AppEditTextRegular? = null
    internal var USES = ""
}
