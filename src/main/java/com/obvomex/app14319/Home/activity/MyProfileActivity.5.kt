package com.obvomex.app14319.Home.activity

import android.content.Context
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.CustomViews.CircleImageView
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject
import java.io.File

class MyProfileActivity : AppCompatActivity(), View.OnClickListener,
        NetworkCall.MyNetworkCallBack {

    private var iv_back: ImageView? = null
    private var iv_cart: ImageView? = null

    // Toolbar
    private var text_toolbar: TextView? = null

    private var card_toolbar: CardView? = null

    private var ll_back: LinearLayout? = null

    internal lateinit var saveAction: Button

    internal lateinit var saveCancelLay: LinearLayout
    internal lateinit var logOutLay: AppTextViewMedium
    internal lateinit var cancelAction: TextView

    internal lateinit var editProfileAction: Button
    internal lateinit var userProfileName: AppEditTextRegular
    internal lateinit var userProfileFirstName: EditText
    internal lateinit var userProfileLastName: EditText
    internal lateinit var userProfilePhone: EditText
    internal lateinit var userProfileEmail: EditText
    internal lateinit var selectBillingCity: EditText
    internal lateinit var selectBillingCountry: EditText
    internal lateinit var selectShippingCity: EditText
    internal lateinit var selectShippingCountry: EditText
    internal lateinit var billingCompany: EditText
    internal lateinit var billingEmail: EditText
    internal lateinit var billingPhone: EditText
    internal lateinit var shipping_Company: EditText
    internal lateinit var shippingAddressInfo: AppTextViewRegular
    internal lateinit var billingAddressInfo: AppTextViewRegular
    internal lateinit var billingZipCode: EditText
    internal lateinit var shippingZipCode: EditText
    internal lateinit var editProfileLay: LinearLayout
    internal lateinit var shippingState: EditText
    internal lateinit var billingState: EditText
    internal lateinit var shippingAddInfoParentLay: LinearLayout

    //shipping_edit_layout
    internal lateinit var shippingBillingLay: LinearLayout
    internal lateinit var shippingFirstName: EditText
    internal lateinit var shippingLastName: EditText
    internal lateinit var shippingAddressLine1: EditText
    internal lateinit var shippingAddressLine2: EditText

    //billing_edit_layout
    internal lateinit var billingAddressLine1: EditText
    internal lateinit var billingAddressLine2: EditText
    internal lateinit var billingFirstName: EditText
    internal lateinit var billingLastName: EditText

    internal lateinit var shippingBillingEditLay: LinearLayout
    internal lateinit var changePassLay: LinearLayout

    internal lateinit var addressCheckbox: CheckBox
    internal lateinit var billingEditLay: LinearLayout

    //change_password
    internal lateinit var userOldPassword: AppEditTextRegular
    internal lateinit var userNewPassword: AppEditTextRegular
    internal lateinit var userReEnterPassword: AppEditTextRegular

    internal lateinit var checkboxBilingLay: LinearLayout
    internal lateinit var shippingAddressParentLay: LinearLayout
    internal lateinit  var userProfilePic: CircleImageView
    internal lateinit var changePicture: AppTextViewMedium

    internal lateinit var context: Context
    internal lateinit var nc: NetworkCall
    private var api: API? = null

    private var countryDisable = false

    private var lan: String? = null

    private var billingCountryName = ""
    private var shippingCountryName = ""
    private var billingStateName = ""
    private var shippingStateName = ""

    private var userFirstName = ""
    private var userLastName = ""
    private var userEmail = ""

    private var billing_FirstName = ""
    private var billing_LastName = ""
    private var billing_Email = ""
    private var billing_Company = ""
    private var billing_Phone = ""

    private var billingAdd_one = ""
    private var billingAdd_two = ""
    private var billing_City = ""
    private var billing_Postal = ""

    private var shipping_FirstName = ""
    private var shipping_LastName = ""
    private var shipping_company = ""
    private var shippingAdd_one = ""
    private var shippingAdd_two = ""
    private var shipping_City = ""
    private var shipping_Postal = ""

    internal lateinit var billingCountryList: ArrayList<String>
    private var first: String? = null
    private var second: String? = null

    private fun initViews() {
        api = API.instance
        context = this
        billingCountryList = ArrayList()
        nc = NetworkCall(this, context)

        (findViewById<View>(R.id.text_toolbar) as AppTextViewMedium).setText(getString(R.string.my_profle))

        // The stored language code is expected as "xx-YY"; split on "-" gives first="xx",
        // second="YY". If the value has no "-", parts[1] throws and the catch keeps only first; if
        // the stored value is null, lan!! throws and first stays null.
        try {
            lan = SharedPreference.instance.getString(Constants.languageCode)
            val parts = lan!!.split("-")
            val part1 = parts[0]
            val part2 = parts[1]
            first  = part1
            second  = part2
        } catch (e: Exception) {
            // Here first may equal the whole code (for example "ar" when no region part is
            // present), which is what the right-to-left check below compares against.
            first  = lan
        }

        userProfilePic = findViewById<View>(R.id.userProfilePic) as CircleImageView
        //region Toolbar

        iv_back = findViewById<View>(R.id.iv_back) as ImageView?
        ll_back = findViewById<View>(R.id.ll_back) as LinearLayout?

        iv_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // Finishing on ACTION_DOWN closes the screen as soon as the finger touches the back area,
        // without waiting for the release.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val action = event?.action
                if (action == MotionEvent.ACTION_DOWN) {
                    finish()
                }

                // The event is still passed to the view's own handler so normal press feedback
                // runs; a null view counts as consumed.
                return v?.onTouchEvent(event) ?: true
            }
        })

        //endregion

        // Hide the cart icon
        iv_cart = findViewById<View>(R.id.iv_cart) as ImageView?
        iv_cart!!.setVisibility(View.GONE)
        card_toolbar = findViewById<View>(R.id.card_toolbar) as CardView?

        changePicture = findViewById<View>(R.id.changePicture) as AppTextViewMedium
        text_toolbar = findViewById<View>(R.id.text_toolbar) as TextView?
        userProfileName = findViewById<View>(R.id.userProfileName) as AppEditTextRegular

        userProfileFirstName = findViewById<View>(R.id.userProfileFirstName) as EditText
        userProfileLastName = findViewById<View>(R.id.userProfileLastName) as EditText
        userProfilePhone = findViewById<View>(R.id.userProfilePhone) as EditText
        userProfileEmail = findViewById<View>(R.id.userProfileEmail) as EditText

        billingCompany = findViewById<View>(R.id.company) as EditText
        billingEmail = findViewById<View>(R.id.billingEmail) as EditText
        billingPhone = findViewById<View>(R.id.billingPhone) as EditText
        shipping_Company = findViewById<View>(R.id.companyShipping) as EditText
        shippingAddressInfo = findViewById<View>(R.id.shippingAddressInfo) as AppTextViewRegular
        billingAddressInfo = findViewById<View>(R.id.billingAddressInfo) as AppTextViewRegular

        selectShippingCity = findViewById<View>(R.id.selectShippingCity) as EditText
        selectShippingCountry = findViewById<View>(R.id.selectShippingCountry) as EditText

        billingZipCode = findViewById<View>(R.id.billingZipCode) as EditText
        shippingZipCode = findViewById<View>(R.id.shippingZipCode) as EditText

        shippingState = findViewById<View>(R.id.shippingState) as EditText
        billingState = findViewById<View>(R.id.billingState) as EditText

        selectBillingCity = findViewById<View>(R.id.selectBillingCity) as EditText
        selectBillingCountry = findViewById<View>(R.id.selectBillingCountry) as EditText

        cancelAction = findViewById<View>(R.id.cancelAction) as TextView
        saveAction = findViewById<View>(R.id.saveAction) as Button
        editProfileLay = findViewById<View>(R.id.editProfileLay) as LinearLayout

        shippingAddInfoParentLay = findViewById<View>(R.id.shippingAddInfoParentLay) as LinearLayout

        editProfileAction = findViewById<View>(R.id.logouttext) as Button

        //shipping_edit_layout
        shippingBillingLay = findViewById<View>(R.id.shippingBillingLay) as LinearLayout
        shippingFirstName = findViewById<View>(R.id.shippingFirstName) as EditText
        shippingLastName = findViewById<View>(R.id.shippingLastName) as EditText
        shippingAddressLine1 = findViewById<View>(R.id.shippingAddressLine1) as EditText
        shippingAddressLine2 = findViewById<View>(R.id.shippingAddressLine2) as EditText

        logOutLay = findViewById<View>(R.id.logOutLay) as AppTextViewMedium

        checkboxBilingLay = findViewById<View>(R.id.checkboxBilingLay) as LinearLayout
        saveCancelLay = findViewById<View>(R.id.saveCancelLay) as LinearLayout

        addressCheckbox = findViewById<View>(R.id.addressCheckbox) as CheckBox

        userOldPassword = findViewById<View>(R.id.userOldPassword) as AppEditTextRegular
        userNewPassword = findViewById<View>(R.id.userNewPassword) as AppEditTextRegular
        userReEnterPassword = findViewById<View>(R.id.userReEnterPassword) as AppEditTextRegular

        //Billng_edit_layout
        billingAddressLine1 = findViewById<View>(R.id.billingAddressLine1) as EditText
        billingAddressLine2 = findViewById<View>(R.id.billingAddressLine2) as EditText
        billingFirstName = findViewById<View>(R.id.billingFirstName) as EditText
        billingLastName = findViewById<View>(R.id.billingLastName) as EditText
        shippingBillingEditLay = findViewById<View>(R.id.shippingBillingEditLay) as LinearLayout
        changePassLay = findViewById<View>(R.id.changePassLay) as LinearLayout
        billingEditLay = findViewById<View>(R.id.billingAddressLay) as LinearLayout
        shippingAddressParentLay = findViewById<View>(R.id.shippingAddressParentLay) as LinearLayout

        // Right-to-left text for Arabic and Persian
        if (first!! == "ar" || first!! == "fa") {
            shippingFirstName.textDirection = View.TEXT_DIRECTION_RTL
            shippingLastName.textDirection = View.TEXT_DIRECTION_RTL
            billingFirstName.textDirection = View.TEXT_DIRECTION_RTL
            billingLastName.textDirection = View.TEXT_DIRECTION_RTL
            userProfileFirstName.textDirection = View.TEXT_DIRECTION_RTL
            userProfileLastName.textDirection = View.TEXT_DIRECTION_RTL
            userProfileEmail.textDirection = View.TEXT_DIRECTION_RTL
            billingCompany.textDirection = View.TEXT_DIRECTION_RTL
            billingEmail.textDirection = View.TEXT_DIRECTION_RTL
            billingPhone.textDirection = View.TEXT_DIRECTION_RTL
            selectBillingCountry.textDirection = View.TEXT_DIRECTION_RTL
            billingAddressLine1.textDirection = View.TEXT_DIRECTION_RTL
            billingAddressLine2.textDirection = View.TEXT_DIRECTION_RTL
            selectBillingCity.textDirection = View.TEXT_DIRECTION_RTL
            billingState.textDirection = View.TEXT_DIRECTION_RTL
            billingZipCode.textDirection = View.TEXT_DIRECTION_RTL
            shipping_Company.textDirection = View.TEXT_DIRECTION_RTL
            selectShippingCountry.textDirection = View.TEXT_DIRECTION_RTL
            shippingAddressLine1.textDirection = View.TEXT_DIRECTION_RTL
            shippingAddressLine2.textDirection = View.TEXT_DIRECTION_RTL
            selectShippingCity.textDirection = View.TEXT_DIRECTION_RTL
            shippingState.textDirection = View.TEXT_DIRECTION_RTL
            shippingZipCode.textDirection = View.TEXT_DIRECTION_RTL
        }

        // Switching into edit mode: the password section is hidden and the save button is
        // relabelled, so the save handler below treats the next save as a profile edit rather than
        // a password change.
        editProfileAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                saveAction.visibility = View.GONE
                saveAction.text = getString(R.string.save_profile)
                shippingBillingEditLay.visibility = View.VISIBLE
                saveAction.visibility = View.VISIBLE
                changePassLay.visibility = View.GONE
                editProfileAction.visibility = View.GONE

                userProfileName.setFocusable(true)
                userProfileName.setFocusableInTouchMode(true)

                userProfileFirstName.setFocusable(true)
                userProfileFirstName.setFocusableInTouchMode(true)
                userProfileLastName.setFocusable(true)
                userProfileLastName.setFocusableInTouchMode(true)

                userProfilePhone.setFocusable(true)
                userProfilePhone.setFocusableInTouchMode(true)

                billingCompany.setFocusable(true)
                billingCompany.setFocusableInTouchMode(true)

                billingEmail.setFocusable(true)
                billingEmail.setFocusableInTouchMode(true)

                billingPhone.setFocusable(true)
                billingPhone.setFocusableInTouchMode(true)

                shipping_Company.setFocusable(true)
                shipping_Company.setFocusableInTouchMode(true)

                billingFirstName.setFocusable(true)
                billingFirstName.setFocusableInTouchMode(true)

                billingLastName.setFocusable(true)
                billingLastName.setFocusableInTouchMode(true)

                billingAddressLine1.setFocusable(true)
                billingAddressLine1.setFocusableInTouchMode(true)

                billingAddressLine2.setFocusable(true)
                billingAddressLine2.setFocusableInTouchMode(true)

                selectBillingCity.setFocusable(true)
                selectBillingCity.setFocusableInTouchMode(true)

                // Country pickers are enabled rather than made touch-focusable, so taps go to the
                // click listener registered on them instead of opening the keyboard.
                selectBillingCountry.setFocusable(true)
                selectBillingCountry.setEnabled(true)

                // State fields get both enabled and touch focus here, although their click
                // handling is switched off further down with setClickable(false).
                billingState.setFocusable(true)
                billingState.setEnabled(true)
                billingState.setFocusableInTouchMode(true)

                billingZipCode.setFocusable(true)
                billingZipCode.setFocusableInTouchMode(true)

                shippingFirstName.setFocusable(true)
                shippingFirstName.setFocusableInTouchMode(true)

                shippingLastName.setFocusable(true)
                shippingLastName.setFocusableInTouchMode(true)

                shippingAddressLine1.setFocusable(true)
                shippingAddressLine1.setFocusableInTouchMode(true)

                shippingAddressLine2.setFocusable(true)
                shippingAddressLine2.setFocusableInTouchMode(true)

                selectShippingCity.setFocusable(true)
                selectShippingCity.setFocusableInTouchMode(true)

                selectShippingCountry.setFocusable(true)
                selectShippingCountry.setEnabled(true)

                shippingState.setFocusable(true)
                shippingState.setFocusableInTouchMode(true)
                shippingState.setEnabled(true)

                shippingZipCode.setFocusable(true)
                shippingZipCode.setFocusableInTouchMode(true)


                // When countryDisable is false the shipping block is shown and the billing
                // checkbox row is hidden; when true, shipping is hidden and the billing editor is
                // forced visible since there is no shipping form to copy from.
                if (!countryDisable) {
                    shippingAddressParentLay.visibility = View.VISIBLE
                    checkboxBilingLay.visibility = View.GONE
                } else {
                    shippingAddressParentLay.visibility = View.GONE
                    checkboxBilingLay.visibility = View.GONE
                    billingEditLay.visibility = View.VISIBLE
                }

            }
        })

        selectShippingCountry.setOnClickListener(this)
        shippingState.setOnClickListener(this)
        // setOnClickListener makes a view clickable, so setClickable(false) must come after it to
        // take effect.
        shippingState.setClickable(false)
        billingState.setOnClickListener(this)
        billingState.setClickable(false)
        selectBillingCountry.setOnClickListener(this)
        addressCheckbox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checked hides the separate billing form; unchecked shows it again.
                if (addressCheckbox.isChecked) {
                    billingEditLay.visibility = View.GONE
                } else if (!addressCheckbox.isChecked) {
                    billingEditLay.visibility = View.VISIBLE
                }
            }
        })

        // Cancel returns to the read-only view and refills every field from the cached values,
        // discarding any unsaved edits.
        cancelAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setBasicView()
                clearAllValidation()
                // The display name is rebuilt as first and last joined by a space, for example
                // "Jane" and "Doe" give "Jane Doe"; with both empty it shows a single space.
                userProfileName.setText(userFirstName + " " + userLastName)
                userProfileFirstName.setText(userFirstName)
                userProfileLastName.setText(userLastName)
                userProfileEmail.setText(userEmail)
                userProfilePhone.setText(phonenumber)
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
        })

        // Which request is sent depends only on whether the password section is visible at the
        // moment of the tap.
        saveAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (changePassLay.visibility == View.VISIBLE) {
                    if (validatePasswordFields()) {
                        // The request body is an empty JsonObject; the entered values are not
                        // added to it here.
                        nc.NetworkAPICall(api!!.API_CHANGE_PASSWORD, true, Const.POST, JsonObject())

                    }
                } else {
                    if (validateEditProfile()) {
                        nc.NetworkAPICall(api!!.API_EDIT_PROFILE, true, Const.POST, JsonObject())

                    }
                }
            }
        })

        logOutLay.setOnClickListener(LogOutClickListener(this))

        changePicture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                selectImage()
            }
        })

        // The shipping address summary is shown only when the stored SHIPPING_ENABLE flag is true;
        // it defaults to hidden otherwise.
        if (SharedPreference.instance.getBoolean(Constants.SHIPPING_ENABLE)) {
            shippingAddInfoParentLay.visibility = View.VISIBLE
        } else {
            shippingAddInfoParentLay.visibility = View.GONE
        }
    }

    /**
     * Shared across instances so the picked image file and its Uri persist between the picker call
     * and its result; reading them before assignment throws UninitializedPropertyAccessException.
     */
    companion object {
        internal lateinit var imageFile: File
        internal lateinit var photoURI: Uri
    }


}
