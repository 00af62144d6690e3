package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.CustomViews.CircleImageView
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.CountryCodes
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.google.android.material.textfield.TextInputLayout
import java.io.File

/**
 * This activity is both the click listener for its views and the receiver of NetworkCall results,
 * so both kinds of event are handled by this one class.
 */
class MyProfileActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack {

    /*to get toolbar */
    private var toolbar: Toolbar? = null

    /*card edit and card save */
    lateinit var saveAction: Button
    internal lateinit var editProfileAction: Button
    var ll_back: LinearLayout? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var card_toolbar: CardView? = null

    /*
    * Member variables for this activity
    */
    lateinit var context: Context
    /**
     * Unlike the lateinit fields, this stays null until assigned, so every read needs a null
     * check.
     */
    private var baseStyle: BaseStyle? = null
    private lateinit var api: API
    lateinit var scaled: Bitmap
    private var userChoosenTask: String? = null
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException. Assign it before any click or network callback can
     * read it.
     */
    internal lateinit var masterCountryCodeListList: ArrayList<Countries>
    private lateinit var countryCode: AppEditTextRegular
    private lateinit var phonecodeLay: TextInputLayout
    lateinit var nc: NetworkCall
    private var orientation = 0
    lateinit var deleteDialog: AlertDialog
    private lateinit var selectedCountry: View

    /*User Profile Details*/
    lateinit var logOutLay: AppTextViewMedium
    internal lateinit var changePicture: AppTextViewMedium
    internal lateinit var userProfileLastName: EditText
    internal lateinit var userProfileFirstName: EditText
    internal lateinit var userProfileName: AppEditTextRegular
    lateinit var userProfileEmail: EditText
    lateinit var userProfilePhone: EditText
    internal lateinit var userProfilePic: CircleImageView
    lateinit var pictureName: String
    lateinit var changePassLay: LinearLayout
    lateinit var userNewPassword: AppEditTextRegular
    lateinit var userReEnterPassword: AppEditTextRegular
    lateinit var userOldPassword: AppEditTextRegular
    lateinit var editProfileLay: LinearLayout
    lateinit var saveCancelLay: LinearLayout
    lateinit var cancelAction: TextView

    /*Shipping AddressDetails*/
    internal lateinit var shippingFirstName: EditText
    internal lateinit var shippingLastName: EditText
    lateinit var shipping_Company: EditText
    lateinit var shippingAddressLine1: EditText
    lateinit var shippingAddressLine2: EditText
    lateinit var shippingState: EditText
    lateinit var shippingBillingEditLay: LinearLayout
    lateinit var shippingBillingLay: LinearLayout
    lateinit var selectShippingCountry: EditText
    lateinit var selectShippingCity: EditText
    lateinit var shippingZipCode: EditText
    internal lateinit var shippingAddressInfo: AppTextViewRegular
    lateinit var shippingAddressParentLay: LinearLayout

    /*Billing AddressDetails*/
    lateinit var checkboxBilingLay: LinearLayout
    internal lateinit var billingFirstName: EditText
    internal lateinit var billingLastName: EditText
    lateinit var billingCompany: EditText
    lateinit var billingAddressLine1: EditText
    lateinit var billingAddressLine2: EditText
    lateinit var billingState: EditText
    lateinit var billingEditLay: LinearLayout
    lateinit var selectBillingCountry: EditText
    lateinit var selectBillingCity: EditText
    lateinit var billingZipCode: EditText
    lateinit var billingEmail: EditText
    lateinit var billingPhone: EditText
    lateinit var addressCheckbox: CheckBox
    internal lateinit var billingAddressInfo: AppTextViewRegular
    lateinit var shippingAddInfoParentLay: LinearLayout

    /**
     * This is lateinit like the other lists here, so it has no empty default and must be assigned
     * before it is read.
     */
    internal lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>

    private var countryDisable:Boolean = false
    lateinit var billingCountryList: ArrayList<String>
    private var countryCodesObject: ArrayList<CountryCodes>? = null
    private var selectedBillingCountry: View? = null
    private var selectedBillingState: View? = null
    private var selectedShippingCountry: View? = null
    private var selectedShippingState: View? = null
    /**
     * These start as empty lists rather than lateinit, so iterating them before any states load
     * runs zero times instead of throwing.
     */
    private var billingStateList = ArrayList<State_>()
    private var shippingStateList = ArrayList<State_>()
    private var loadedUserImage: String? = null
    private var text_toolbar: TextView? = null
    private var lan: String? = null
    private var first: String? = null
    private var second: String? = null
    private var imageThumb: Bitmap? = null
    private var image: String? = null
    private var USES: String = ""

    /**Address update*/
    private var updatedShippingAddress = ""
    private var updatedBillingAddress = ""
    /**
     * These are created empty here, so they can be filled and shown before any country data is
     * assigned.
     */
    private var countryListForShippingPopup = ArrayList<Countries>()
    private var countryListBillingForPopup = ArrayList<Countries>()

    private var PermissionCode: Int = 0
    private var permission_result: Boolean = false

    private var mainImage: Bitmap? = null

    /**
     * This starts empty instead of null, so string operations on it never need a null check, but
     * an empty value cannot be told apart from a missing one.
     */
    private var countryExtractedCode: String=""

    private var phonenumber = ""
    private var billingCountryCode = ""
    private var shippingCountryCode = ""
    private var billingCountryName = ""
    private var shippingCountryName = ""
    private var name = ""
    private var billingStateCodes=""
    private var shippingStateCode=""
    private var billingStateName=""
    private var shippingStateName=""
    private var userFirstName = ""
    private var userLastName = ""
    private var userEmail: String = ""
    private var selectedPath = ""
    private var profileBase64 = ""
    /**
     * These request codes must differ from each other so that an activity result can be matched to
     * the request that started it.
     */
    private var SELECT_IMAGE = 1
    private var REQUEST_CAMERA_EDIT = 2
    private var request=""
    private var requestUrl=""
    private var uri: Uri? = null

    private var billing_FirstName=""
    private var billing_LastName=""
    private var billing_Email=""
    private var billing_Company=""
    private var billing_Phone=""
    private var billing_Country=""
    private var billingAdd_one=""
    private var billingAdd_two=""
    private var billing_City=""
    private var billing_State=""
    private var billing_Postal=""

    private var shipping_FirstName=""
    private var shipping_LastName=""
    private var shipping_Email=""
    private var shipping_company=""
    private var shipping_Phone=""
    private var shipping_Country=""
    private var shippingAdd_one=""
    private var shippingAdd_two=""
    private var shipping_City=""
    private var shipping_State=""
    private var shipping_Postal=""


    /**
     * Values in the companion object are shared by every instance of this activity, not held per
     * screen. A second instance would overwrite imageFile and photoURI for the first.
     */
    companion object {
        /**
         * This is lateinit at class level, so it must be assigned before any read in any instance,
         * or the read throws.
         */
        internal lateinit var imageFile: File
        internal lateinit var photoURI: Uri
        /**
         * These permission request codes must stay distinct from each other so that a permission
         * result can be traced back to the one permission that was asked for.
         */
        private var MY_PERMISSION_CAMERA = 11
        private var MY_PERMISSION_READ_EXTERNAL_STORAGE = 12
        private var MY_PERMISSION_WRITE_EXTERNAL_STORAGE = 13
    }

}
