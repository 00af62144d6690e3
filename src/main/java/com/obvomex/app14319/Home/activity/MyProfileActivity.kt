/*
 * Shows and edits the signed-in user's profile, billing and shipping addresses, password and
 * profile picture. onCreate binds the views and requests the user details. When no master country
 * list is cached it also fetches countries and store settings, and getCountryList filters those
 * caches into separate billing and shipping country pickers. getAPIB builds each request body from
 * the current field values, and SuccessCallBack dispatches responses by api type, filling both the
 * saved-value fields and the form. The Edit button unlocks the form, Cancel restores the saved
 * values, and Save validates before posting either a profile edit or a password change. A picked
 * or captured image is shrunk, Base64-encoded into profileBase64 and posted as a picture change.
 */
package com.obvomex.app14319.Home.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.media.ExifInterface
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.crashlytics.android.Crashlytics
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.CustomViews.CircleImageView
import com.obvomex.app14319.CustomViews.PermissionUtility
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.CountryCodes
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.GetFilePath
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.wacApp
import com.obvomex.app14319.constants.Constants
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen for viewing and editing the signed-in user's profile, billing and shipping addresses. All
 * network results arrive through SuccessCallBack and are dispatched on the api type string.
 */
// Form validation for the profile screen. It checks the name, email, phone, country, address,
// city, state and zip fields (trimming surrounding whitespace before testing for emptiness,
// except for the profile name fields), flags every field that fails and focuses the first one.
class MyProfileActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack {
    /*to get toolbar */
    private var toolbar: Toolbar? = null

    /*card edit and card save */
    lateinit var saveAction: Button
    /**
     * Holds the view with id logouttext, bound in initViews. Tapping it switches the form into
     * edit mode. setUiColor styles this same view twice: first through this field, then again as
     * btn_login.
     */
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
     * Read once in setUiColor from the selected store's theme. It is null when the store or its
     * theme has no base style, and in that case no colours are applied.
     */
    private var baseStyle: BaseStyle? = null
    /**
     * Assigned only in onSelectImageCameraResult, from the decoded photo shrunk to at most 300
     * pixels on its longer side. It is lateinit, so it must be assigned there before the rotation
     * step reads it.
     */
    lateinit var scaled: Bitmap
    private var userChoosenTask: String? = null
    /**
     * Rebuilt from each API_GET_COUNTRIES response and then cached in SharedPreference.
     * getCountryList reads the cached master list, not this field.
     */
    internal lateinit var masterCountryCodeListList: ArrayList<Countries>
    private lateinit var phonecodeLay: TextInputLayout
    lateinit var nc: NetworkCall
    /**
     * Exif orientation tag of the last camera photo, read in onSelectImageCameraResult. It
     * defaults to 1 when the tag is absent.
     */
    private var orientation = 0
    private lateinit var selectedCountry: View

    /*User Profile Details*/
    lateinit var logOutLay: AppTextViewMedium
    internal lateinit var changePicture: AppTextViewMedium
    internal lateinit var userProfileName: AppEditTextRegular
    lateinit var userProfileEmail: EditText
    lateinit var userProfilePhone: EditText
    internal lateinit var userProfilePic: CircleImageView
    lateinit var changePassLay: LinearLayout
    lateinit var userNewPassword: AppEditTextRegular
    lateinit var userReEnterPassword: AppEditTextRegular
    //change_password
    lateinit var userOldPassword: AppEditTextRegular
    lateinit var editProfileLay: LinearLayout
    lateinit var saveCancelLay: LinearLayout
    lateinit var cancelAction: TextView

    /*Shipping AddressDetails*/
    internal lateinit var shippingFirstName: EditText
    lateinit var shipping_Company: EditText
    lateinit var shippingAddressLine2: EditText
    lateinit var shippingBillingEditLay: LinearLayout
    //shipping_edit_layout
    lateinit var shippingBillingLay: LinearLayout
    internal lateinit var shippingAddressInfo: AppTextViewRegular
    lateinit var shippingAddressParentLay: LinearLayout

    /*Billing AddressDetails*/
    lateinit var checkboxBilingLay: LinearLayout
    lateinit var billingCompany: EditText
    lateinit var billingAddressLine2: EditText
    lateinit var billingEditLay: LinearLayout
    lateinit var addressCheckbox: CheckBox
    internal lateinit var billingAddressInfo: AppTextViewRegular
    lateinit var shippingAddInfoParentLay: LinearLayout

    internal lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>

    /**
     * Set to true by getCountryList when the ship-to setting is "disabled". The Edit button then
     * keeps the shipping form hidden and shows the billing form instead. Nothing in this activity
     * sets it back to false.
     */
    private var countryDisable:Boolean = false
    /**
     * Filled from the API_GET_COUNTRY response as plain strings, one per array element. The
     * country popups use countryListBillingForPopup, not this list.
     */
    lateinit var billingCountryList: ArrayList<String>
    private var countryCodesObject: ArrayList<CountryCodes>? = null
    /**
     * The view last clicked for each picker, set in onClick. Each popup compares its own view's id
     * with the matching field before filling or handling its menu.
     */
    private var selectedBillingCountry: View? = null
    private var selectedBillingState: View? = null
    private var selectedShippingCountry: View? = null
    private var selectedShippingState: View? = null
    /**
     * States of the country currently picked or loaded for each address. An empty list means the
     * state is typed as free text, and stateCodeOf then sends the typed text as the code.
     */
    private var billingStateList = ArrayList<State_>()
    private var shippingStateList = ArrayList<State_>()
    private var loadedUserImage: String? = null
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
     * Countries offered by the shipping and billing pickers, built by getCountryList from the
     * cached master list and the store settings. The user-details response also uses them to turn
     * codes into names, and getAPIB uses them to turn names back into codes.
     */
    private var countryListForShippingPopup = ArrayList<Countries>()
    private var countryListBillingForPopup = ArrayList<Countries>()

    /**
     * Request code that verifyPermission passes to requestPermissions; onRequestPermissionsResult
     * branches on it.
     */
    private var PermissionCode: Int = 0
    private var permission_result: Boolean = false

    /**
     * Full-size image decoded from the gallery or camera result, before any scaling.
     */
    private var mainImage: Bitmap? = null

    private var countryExtractedCode: String=""

    /**
     * Country and state codes derived from the form text in getAPIB just before an edit is sent.
     */
    private var billingCountryCode = ""
    private var name = ""
    private var billingStateCodes=""
    private var shippingStateCode=""
    /**
     * Base64 JPEG of the chosen picture, filled by the gallery and camera handlers. It is sent as
     * the image field of the picture change request.
     */
    private var profileBase64 = ""
    /**
     * Request codes for the gallery pick and the camera capture; onActivityResult tells the two
     * results apart by them.
     */
    private var SELECT_IMAGE = 1
    private var REQUEST_CAMERA_EDIT = 2
    /**
     * The last request body and api type. Both are attached to the crash report when a country or
     * settings element fails to parse.
     */
    private var request=""
    private var requestUrl=""
    private var uri: Uri? = null

    private var billing_Country=""
    private var billing_State=""

    private var shipping_Email=""
    private var shipping_Phone=""
    private var shipping_Country=""
    private var shipping_State=""

    /**
     * These live on the companion, so they belong to the class rather than to one activity
     * instance. They hold the capture file and its content Uri, set in captureImageFromCamera and
     * read back in onSelectImageCameraResult, plus the request codes for single-permission
     * requests.
     */
    companion object {
        internal lateinit var imageFile: File
        internal lateinit var photoURI: Uri
        private var MY_PERMISSION_CAMERA = 11
        private var MY_PERMISSION_READ_EXTERNAL_STORAGE = 12
        private var MY_PERMISSION_WRITE_EXTERNAL_STORAGE = 13
    }

    // Toolbar
    var text_toolbar: TextView? = null
    internal var countryCode: AppEditTextRegular? = null

    /**
     * File name of the current camera capture, produced by getPictureName.
     */
    internal lateinit var pictureName: String

    /**
     * initViews must run first: it assigns api, constructs the NetworkCall held in nc, and binds
     * every view that getUserDetails, setUiColor and the response handlers touch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)

        initViews()
        getUserDetails()
        // The action bar is installed here, after initViews. setUiColor, which runs at the end,
        // sets the home indicator through supportActionBar!!, so it must come after this.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        if (SharedPreference.getInstance().getMasterCountryCodeList().isEmpty()) {
            nc!!.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())
        }

        // Replace the VM policy with an empty one
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())

        // With no cached master country list, countries are requested, and the store settings too
        // if they are not cached either; the popups are then built later from the response
        // branches. With a cached master list, getCountryList builds the popups now from both
        // caches.
        if (SharedPreference.getInstance().getMasterCountryCodeList().isEmpty()) {
            nc!!.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())

            if (SharedPreference.getInstance().getWooCommerceSettingsList().isEmpty()) {
                nc!!.NetworkAPICall(api!!.API_WOOCOMMERCE_SETTINGS, false, Const.GET, JsonObject())
            }

        } else {
            getCountryList()

        }
        // Runs last, so every view it colours is already bound and the action bar already exists.
        setUiColor()
    }

    private fun setUiColor() {
        // A missing store or theme falls back to empty defaults, so this line yields a null base
        // style instead of throwing, and the colouring block below is skipped.
        baseStyle = ((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme ?: Theme()).base_style
        if (baseStyle != null) {
            // The back arrow is tinted with the header secondary colour and installed as the
            // action bar's home indicator.
            val mIcon = resources.getDrawable(R.mipmap.back)
            mIcon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            supportActionBar!!.setHomeAsUpIndicator(mIcon)
            findViewById<AppTextViewMedium>(R.id.toolbar_title)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            logOutLay!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            editProfileAction!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            editProfileLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            editProfileAction!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setText(getString(R.string.edit_profile))
            iv_back!!.setColorFilter(
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)),
                    PorterDuff.Mode.SRC_IN)


            // One rounded drawable with a 10-pixel corner radius, filled with the button colour.
            // It becomes the background of both the logouttext view and the Save button.
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10F
            shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))

            // logouttext is the same view bound to editProfileAction. This step therefore replaces
            // the header-coloured background and text colour set on it above with the rounded
            // button shape and the button text colour.
            val btn_login = findViewById<Button>(R.id.logouttext)
            btn_login.background = shape
            btn_login.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            saveAction!!.background = shape
            saveAction!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            // Colouring the status bar needs API 21; on older versions the status bar keeps its
            // default colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // finally change the color
                window.statusBarColor = Color.parseColor(
                        Helper.colorcodeverify(
                                baseStyle?.header_primary_color
                        )
                )
            }
        }
    }

    var api: API? = null

    /**
     * Builds the billing and shipping country pickers from the cached master country list, keeping
     * master-list order, according to store settings matched by id. Billing is computed first
     * because a shipping setting of "" copies the billing result. A setting value may be a list of
     * codes or a single code string, so each branch handles both.
     */
    private fun getCountryList()
    {
        // Both lists are reset here, so a second call rebuilds them without duplicates.
        countryListBillingForPopup = ArrayList<Countries>()
        countryListForShippingPopup = ArrayList<Countries>()

        val masterList = SharedPreference.getInstance().masterCountryCodeList
        val settingList = SharedPreference.getInstance().wooCommerceSettingsList

        // Each filter keeps every setting with that id, so a repeated setting is applied once per
        // copy. With no allowed-countries setting at all, the billing picker stays empty.
        val filterAllow = settingList.filter { it.id == "woocommerce_allowed_countries" }
        val filterAllowAllExcept = settingList.filter { it.id == "woocommerce_all_except_countries" }
        val filterAllowSpecific = settingList.filter { it.id == "woocommerce_specific_allowed_countries"}
        val filterShipAllow = settingList.filter { it.id == "woocommerce_ship_to_countries"}
        val filterShipAllowSpecific = settingList.filter { it.id == "woocommerce_specific_ship_to_countries"}

        //for billing
        for(item in filterAllow)
        {
            // A value other than "specific", "all" or "all_except" adds nothing to the billing
            // list.
            when(item.value.toString())
            {
                "specific" ->
                {
                    for(item2 in filterAllowSpecific)
                    {
                        when
                        {
                            // The value may be a list of codes or a single code string. A value of
                            // any other type adds nothing.
                            item2.value is ArrayList<*> ->
                            {
                                val countryList = item2.value as ArrayList<String>

                                // The master list is the outer loop, so matches keep master order
                                // rather than the order of the listed codes. A code listed twice
                                // adds its country twice.
                                for(item in masterList)
                                {
                                    for(code in countryList)
                                    {
                                        if(item.code == code)
                                        {
                                            countryListBillingForPopup.add(item)
                                        }
                                    }
                                }
                            }

                            item2.value is String ->
                            {
                                for(item in masterList)
                                {
                                    if(item.code == item2.value )
                                    {
                                        countryListBillingForPopup.add(item)
                                    }
                                }
                            }

                        }
                    }

                }

                "all" ->
                {
                    for(item in masterList)
                    {
                        countryListBillingForPopup.add(item)
                    }
                }

                "all_except" ->
                {
                    // Starts from every master country, then removes each excluded code. With
                    // excluded codes ["US","CA"], the list ends up holding every other master
                    // country.
                    for(item in  masterList)
                    {
                        countryListBillingForPopup.add(item)
                    }


                    for(item2 in filterAllowAllExcept)
                    {
                        when
                        {
                            item2.value is ArrayList<*> ->
                            {
                                val countryList = item2.value as ArrayList<String>

                                for(item in  countryList)
                                {
                                    // retainAll with a not-equal test drops every entry whose code
                                    // matches, so one pass per excluded code is enough.
                                    countryListBillingForPopup.retainAll { it.code != item }
                                }
                            }

                            item2.value is String ->
                            {
                                countryListBillingForPopup.retainAll { it.code != item2.value }
                            }
                        }
                    }
                }
            }
        }


        // Shipping rules work as follows. "disabled" hides both shipping layouts and leaves the
        // shipping list empty. "all" offers every master country. "" copies the billing list built
        // above. "specific" matches codes the same way as the billing branch. Any other value adds
        // nothing.
        for(item in filterShipAllow)
        {
            when(item.value.toString())
            {
                "disabled" ->
                {
                    // The Edit button handler reads countryDisable and, while it is true, keeps
                    // the shipping form hidden.
                    countryDisable = true
                    shippingAddressParentLay.visibility=View.GONE
                    shippingAddInfoParentLay.visibility=View.GONE
                }

                "all" ->
                {
                    for(item in masterList)
                    {
                        countryListForShippingPopup.add (item)
                    }
                }

                "" ->
                {
                    // Copies the finished billing list, so this case depends on the billing loop
                    // above having already run.
                    for (item in countryListBillingForPopup) {
                        countryListForShippingPopup.add(item)
                    }
                }

                "specific" ->
                {
                    for(item2 in filterShipAllowSpecific)
                    {
                        when
                        {
                            item2.value is ArrayList<*> ->
                            {
                                val countryList = item2.value as ArrayList<String>

                                for(item in masterList)
                                {
                                    for(code in countryList)
                                    {
                                        if (item.code == code) {
                                            countryListForShippingPopup.add(item)
                                        }
                                    }
                                }
                            }

                            item2.value is String ->
                            {
                                for(item in masterList)
                                {
                                    if(item.code == item2.value )
                                    {
                                        countryListForShippingPopup.add(item)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The toolbar's home arrow goes through onBackPressed, so that method's rules for leaving the
     * screen apply here as well.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                this.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }



    /**
     * Requests the signed-in user's details with an empty request object. The API_USER_DETAILS
     * branch of SuccessCallBack fills the saved values and the form from the response. It is
     * called again after a profile edit response.
     */
    private fun getUserDetails()
    {
        nc.NetworkAPICall(api!!.API_USER_DETAILS, true, Const.GET, JsonObject())
    }



    /**
     * Puts the screen into read-only display mode, as it opens: the edit panel and its Edit button
     * are shown, the address forms, password and save/cancel panels are hidden, and no field can
     * take focus.
     */
    private fun setBasicView()
    {
        // The Edit handler hides only editProfileAction, so showing both here restores display
        // mode. billingEditLay and shippingAddressParentLay are left as they are.
        editProfileLay.visibility  = View.VISIBLE
        editProfileAction.visibility = View.VISIBLE
        shippingBillingEditLay.visibility = View.GONE
        changePassLay.visibility  = View.GONE
        saveCancelLay.visibility = View.GONE
        // On Android, setting isFocusable to false also clears focusable-in-touch-mode. That is
        // why the Edit handler turns both back on for each field.
        userProfilePhone.isFocusable = false
        userProfileName.isFocusable = false
        billingFirstName.isFocusable = false
        billingLastName.isFocusable = false
        billingAddressLine1.isFocusable = false
        billingAddressLine2.isFocusable = false
        selectBillingCity.isFocusable = false
        selectBillingCountry.isFocusable = false
        // The country and state pickers are also disabled, so taps on them raise no click and open
        // no popup in display mode.
        selectBillingCountry.isEnabled = false
        billingState.isFocusable = false
        billingState.isEnabled = false
        billingZipCode.isFocusable = false

//            SHIPPING
        shippingFirstName.isFocusable = false
        shippingLastName.isFocusable = false
        shippingAddressLine1.isFocusable = false
        shippingAddressLine2.isFocusable = false
        selectShippingCity.isFocusable = false
        selectShippingCountry.isFocusable= false
        selectShippingCountry.isEnabled =false
        shippingState.isFocusable = false
        shippingState.isEnabled =false
        shippingZipCode.isFocusable = false

        billingPhone.isFocusable = false
        billingEmail.isFocusable = false

        billingCompany.isFocusable = false
        shipping_Company.isFocusable = false

        userProfileFirstName.isFocusable=false
        userProfileLastName.isFocusable=false
        userProfileEmail.isFocusable=false

        checkboxBilingLay.visibility = View.GONE

        // These two fields may still carry a validation error from a failed save, so their errors
        // are cleared here too.
        selectBillingCountry.error = null
        selectShippingCountry.error = null
        Helper.closeKeyboard(this)
    }

    /**
     * Binds every view, wires the listeners and applies the language-dependent text direction. api
     * and nc are assigned first because the click handlers and later calls use both.
     */
    private fun initViews() {
        api = API.instance
        context = this
        billingCountryList = ArrayList()
        nc = NetworkCall(this, context)

        (findViewById<View>(R.id.text_toolbar) as AppTextViewMedium).setText(getString(R.string.my_profle))

        // Splits the stored language code on the hyphen, so "en-US" gives first "en" and second
        // "US". A code without a hyphen makes parts[1] throw, and the catch keeps the whole code
        // in first, so "ar" still selects right-to-left below.
        try {
            lan = SharedPreference.instance.getString(Constants.languageCode)
            val parts = lan!!.split("-")
            val part1 = parts[0]
            val part2 = parts[1]
            first  = part1
            second  = part2
        } catch (e: Exception) {
            first  = lan
        }

        userProfilePic = findViewById<View>(R.id.userProfilePic) as CircleImageView
        //region Toolbar

        iv_back = findViewById<View>(R.id.iv_back) as ImageView?
        ll_back = findViewById<View>(R.id.ll_back) as LinearLayout?

        iv_back!!.setOnClickListener(object : View.OnClickListener {
            // Tapping the back icon finishes the activity directly, without going through
            // onBackPressed.
            override fun onClick(v: View) {
                finish()
            }
        })

        // Finishes on the first touch-down anywhere in the back area, then hands the event to the
        // view's own handling. A null view reports the touch as consumed.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val action = event?.action
                if (action == MotionEvent.ACTION_DOWN) {
                    finish()
                }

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

        // editProfileAction is the view with id logouttext. The log-out action is wired
        // separately, to logOutLay, further down.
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
            // Only the listed input fields switch direction. userProfileName, userProfilePhone and
            // the password fields keep the default text direction.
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

        // Switches to edit mode. It shows the address forms and Save/Cancel, makes every profile
        // and address field editable, and hides the password panel. The Save handler sends a
        // profile edit instead of a password change only while changePassLay is hidden, so that
        // line decides what Save sends.
        editProfileAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                saveAction.visibility = View.GONE
                saveAction.text = getString(R.string.save_profile)
                shippingBillingEditLay.visibility = View.VISIBLE
                saveCancelLay.visibility = View.VISIBLE
                saveAction.visibility = View.VISIBLE
                changePassLay.visibility = View.GONE
                editProfileAction.visibility = View.GONE

                // Each field needs both calls, because setBasicView's isFocusable = false also
                // turned off focusable-in-touch-mode. Without the second call, a tap would not
                // start typing.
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

                // The two country pickers are enabled and focusable but not focusable in touch
                // mode. A tap is therefore delivered as a click that opens the country popup,
                // instead of focusing the field for typing.
                selectBillingCountry.setFocusable(true)
                selectBillingCountry.setEnabled(true)

                // The state fields become typable here. Picking a country that has a state list
                // later turns touch focus off again, so taps open the state popup instead.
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


                // When shipping is disabled in the store settings, the shipping form stays hidden
                // and the billing form is forced visible. getAPIB then sends the billing address
                // as the shipping address too. The checkbox row is hidden in both cases.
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

        // setOnClickListener makes a view clickable, so the two setClickable(false) calls must
        // come after it. The state fields start unclickable and become clickable once a country is
        // picked.
        selectShippingCountry.setOnClickListener(this)
        shippingState.setOnClickListener(this)
        shippingState.setClickable(false)
        billingState.setOnClickListener(this)
        billingState.setClickable(false)
        selectBillingCountry.setOnClickListener(this)
        // Checking the box hides the billing form, and getAPIB then bills to a copy of the
        // shipping address. Unchecking shows the billing form again.
        addressCheckbox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (addressCheckbox.isChecked) {
                    billingEditLay.visibility = View.GONE
                } else if (!addressCheckbox.isChecked) {
                    billingEditLay.visibility = View.VISIBLE
                }
            }
        })

        // Leaves edit mode and restores the values last loaded from the server, discarding unsaved
        // typing. Errors are cleared first so none remain on the restored fields.
        cancelAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setBasicView()
                clearAllValidation()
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

        // A visible password panel means a password change; otherwise Save sends a profile edit.
        // Nothing is sent if the matching validator fails. The empty JsonObject is passed as
        // apiRequest, which getAPIB ignores, building each body from the current fields instead.
        saveAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (changePassLay.visibility == View.VISIBLE) {
                    if (validatePasswordFields()) {
                        nc.NetworkAPICall(api!!.API_CHANGE_PASSWORD, true, Const.POST, JsonObject())

                    }
                } else {
                    if (validateEditProfile()) {
                        nc.NetworkAPICall(api!!.API_EDIT_PROFILE, true, Const.POST, JsonObject())

                    }
                }
            }
        })

        logOutLay.setOnClickListener(LogoutClickHandler(this))

        changePicture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                selectImage()
            }
        })

        // The shipping summary shows only when shipping is enabled in the stored preferences.
        // getCountryList may hide it again when the ship-to setting is "disabled".
        if (SharedPreference.instance.getBoolean(Constants.SHIPPING_ENABLE)) {
            shippingAddInfoParentLay.visibility = View.VISIBLE
        } else {
            shippingAddInfoParentLay.visibility = View.GONE
        }
    }

    /**
     * Set when a shipping country is picked. getAPIB recomputes it from the field text before
     * sending, so the picked value is not what gets sent.
     */
    private var shippingCountryCode: String = ""

    /**
     * @param [view] this method  used to show  pop up menu
     */
    override fun onClick(view: View) {
        // Cleared on every click, so the billing-country popup can match only when this click is
        // on the billing country field itself. The other selected views keep their last value.
        selectedBillingCountry = null
        when (view.id) {
            R.id.billingState -> {
                selectedBillingState = view

                showPopMenuBillingState(view)
            }
            R.id.selectBillingCountry -> {
                selectedBillingCountry = view
                showPopMenuBilling(view)
            }
            R.id.selectShippingCountry -> {
                selectedShippingCountry = view
                showPopMenuShipping(view)
            }
            R.id.shippingState -> {
                selectedShippingState = view
                showPopMenuShippingState(view)
            }
        }
    }


    /**
     * @param [v] this method used to shipping state pop menu
     */
    private fun showPopMenuShippingState(v: View) {
        // Lists the names in shippingStateList, HTML-decoded so entities show as characters.
        // Picking an item copies the matching name into the field. Only the text is stored;
        // stateCodeOf turns it back into a code when saving.
        var popup = PopupMenu(context, v, 5)
        // onClick set selectedShippingState just before opening this popup. The id check keeps the
        // list tied to that field.
        if (v.id == selectedShippingState!!.id)
            for (i in 0..shippingStateList.size - 1) {
                popup.menu.add(Html.fromHtml(shippingStateList[i].name, 0).toString())
            }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (v.id == selectedShippingState!!.id)
                    for (i in 0..shippingStateList.size - 1) {
                        if (Html.fromHtml(shippingStateList[i].name, 0).toString() == item.title) {
                            (v as EditText).setText(
                                Html.fromHtml(
                                    shippingStateList[i].name, 0
                                ).toString()
                            )

                        }
                    }


                return true
            }
        })
        // inflate adds the items of comment_menu after the state names. An item that matches no
        // state only closes the menu.
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }


    /**
     * @param [v] this method used to Billing state pop menu
     */
    private fun showPopMenuBillingState(v: View) {

        // Same flow as the shipping state popup, over billingStateList. With an empty list, the
        // popup shows only the comment_menu items.
        var popup = PopupMenu(context, v, 5)

        if (v.id == selectedBillingState!!.id)
            for (i in 0..billingStateList.size - 1) {
                popup.menu.add(Html.fromHtml(billingStateList[i].name, 0).toString())
            }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (v.id == selectedBillingState!!.id)
                    for (i in 0..billingStateList.size - 1) {
                        if (Html.fromHtml(billingStateList[i].name, 0).toString() == item.title)
                            (v as EditText).setText(
                                Html.fromHtml(
                                    billingStateList[i].name, 0
                                ).toString()
                            )
                    }


                return true
            }
        })
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }







    /**
     * this method used to clear all validation errors
     */
     private fun clearAllValidation() {
        userNewPassword.setError(null)
        userReEnterPassword.setError(null)
        userProfileName.setError(null)
        userProfileFirstName.setError(null)
        userProfileLastName.setError(null)
        userProfileEmail.setError(null)
        billingZipCode.setError(null)
        billingFirstName.setError(null)
        billingEmail.setError(null)
        billingPhone.setError(null)

        billingLastName.setError(null)
        billingState.setError(null)
        billingAddressLine1.setError(null)
        selectBillingCountry.setError(null)
        selectBillingCity.setError(null)



        shippingZipCode.setError(null)
        shippingState.setError(null)
        shippingAddressLine1.setError(null)
        shippingFirstName.setError(null)
        shippingLastName.setError(null)
        selectShippingCountry.setError(null)
        selectShippingCity.setError(null)



    }

    /**
     * @param [imagePath] this method used to delete the image file at the given path
     */
    fun deletePictureForCategory(imagePath: String?) {
        // Null and empty paths are ignored. The result of delete is not checked, so a missing file
        // produces no error.
        if (imagePath != null&&imagePath.length!=0) {
            val file = File(imagePath)
            file.delete()
        }
    }

    /**
     * @param [v] this method used to Billing pop menu
     */
    fun showPopMenuBilling(v: View) {

        // Offers the billing countries by decoded name. Picking one writes its name into the
        // field, clears the state, and prepares the state field for the new country's states.
        var popup = PopupMenu(context, v, 5)
        if (v.id == selectedBillingCountry!!.id) {
            for (i in 0..countryListBillingForPopup.size - 1) {
                popup.menu.add(Html.fromHtml(countryListBillingForPopup[i].name, 0).toString())
            }
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (v.id == selectedBillingCountry!!.id) {
                    for (i in 0..countryListBillingForPopup.size - 1) {
                        if (Html.fromHtml(countryListBillingForPopup[i].name, 0).toString() == item.title) {
                            (v as EditText).setText(
                                Html.fromHtml(
                                    countryListBillingForPopup[i].name, 0
                                ).toString()
                            )
                            // If the country has no states, the state becomes a free-text field
                            // and billingStateList is emptied, so stateCodeOf sends the typed
                            // text. Otherwise touch focus is turned off, so a tap opens the state
                            // popup over the new list.
                            if (countryListBillingForPopup[i].states.isEmpty()) {
                                billingState.setText("")
                                billingState.setClickable(true)
                                billingState.setEnabled(true)
                                billingState.setFocusable(true)
                                billingState.setFocusableInTouchMode(true)
                                billingStateList = ArrayList()
                            } else {
                                billingState.setClickable(true)
                                billingState.setEnabled(true)
                                billingState.setFocusable(false)
                                billingState.setFocusableInTouchMode(false)
                                billingState.setText("")
                                billingStateList = countryListBillingForPopup[i].states
                            }


                        }
                    }
                }


                return true
            }
        })
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    /**
     * @param [v] this method used to show shipping pop menu
     */
    fun showPopMenuShipping(v: View) {
        // Same flow as showPopMenuBilling, for the shipping picker. It also records the chosen
        // country's decoded code in shippingCountryCode.
        var popup = PopupMenu(context, v, 5)

        if (v.id == selectedShippingCountry!!.id) {
            for (i in 0..countryListForShippingPopup.size - 1) {
                popup.menu.add(
                    Html.fromHtml(
                        countryListForShippingPopup[i].name, 0
                    ).toString()
                )
            }
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (v.id == selectedShippingCountry!!.id) {
                    for (i in 0..countryListForShippingPopup.size - 1) {
                        if (Html.fromHtml(
                                countryListForShippingPopup[i].name, 0
                            ).toString() == item.title
                        ) {
                            (v as EditText).setText(
                                Html.fromHtml(
                                    countryListForShippingPopup[i].name, 0
                                ).toString()
                            )
                            shippingCountryCode =
                                Html.fromHtml(countryListForShippingPopup[i].code, 0).toString()
                            if (countryListForShippingPopup[i].states.isEmpty()) {
                                shippingState.setText("")
                                shippingState.setClickable(true)
                                shippingState.setEnabled(true)
                                shippingState.setFocusable(true)
                                shippingState.setFocusableInTouchMode(true)
                                shippingStateList = ArrayList()


                            } else {
                                shippingState.setClickable(true)
                                shippingState.setEnabled(true)
                                shippingState.setFocusable(false)
                                shippingState.setFocusableInTouchMode(false)
                                shippingState.setText("")
                                shippingStateList = countryListForShippingPopup[i].states
                            }


                        }
                    }
                }


                return true
            }
        })
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    /**
     * Offers upload, capture and cancel when online. The tapped item is identified by comparing it
     * with the resource strings. A missing permission makes verifyPermission request it and return
     * false; the action then resumes from onRequestPermissionsResult if the permission is granted.
     */
    private fun selectImage() {

        if (Helper.isConnectingToInternet(this@MyProfileActivity)) {

            // The three labels are resource strings that are compared back against the tapped
            // item, so the order here is the order shown.
            val items = arrayOf<CharSequence>(
                resources.getString(R.string.uploadPicture), resources.getString(R.string.captureImage), resources.getString(
                    R.string.cancel
                )
            )
            val builder = AlertDialog.Builder(context)
            builder.setItems(items) { dialog, item ->

                if (items[item] == resources.getString(R.string.uploadPicture)) {

                    if (verifyPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        selectImageFromPhone()
                    }

                } else if (items[item] == resources.getString(R.string.captureImage)) {

                    // Capture needs both the camera and storage-write permissions plus a
                    // connection. The && stops at the first missing permission, so only one
                    // permission is requested at a time.
                    if (verifyPermission(Manifest.permission.CAMERA) && verifyPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && Helper.isConnectingToInternet(context)) {
                        captureImageFromCamera()
                    }

                } else if (items[item] == resources.getString(R.string.cancel)) {
                    dialog.dismiss()
                }
            }
            builder.show()
        } else {
            Toast.makeText(
                context,
                "Please connect to the internet!",
                Toast.LENGTH_SHORT
            ).show()
        }


    }

    private fun captureImageFromCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


        // The photo goes to the public Pictures directory under a timestamped name. It is shared
        // through a FileProvider whose authority is the package name plus this suffix, and that
        // authority must match a provider declared for the app. With EXTRA_OUTPUT set the result
        // Intent may carry no data, so the result handler reads photoURI and imageFile instead.
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        pictureName = getPictureName()
        imageFile = File(folder, pictureName)
        photoURI = FileProvider.getUriForFile(
            context, context.applicationContext
                .packageName + ".my.package.name.provider", imageFile
        )
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

        startActivityForResult(cameraIntent, REQUEST_CAMERA_EDIT)
    }

    private fun selectImageFromPhone() {
        if (Helper.isConnectingToInternet(context)) {
            val openPhotoIntent =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            openPhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The chooser accepts any image type, and its result comes back under SELECT_IMAGE.
            openPhotoIntent.type = "image/*"
            startActivityForResult(Intent.createChooser(openPhotoIntent, "Select File"), SELECT_IMAGE)
        } else {
            Toast.makeText(this@MyProfileActivity, resources.getString(R.string.internet_error_message), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it requests the
     * permission and returns false, so the caller stops and the outcome arrives in
     * onRequestPermissionsResult.
     */
    private fun verifyPermission(permission: String): Boolean {

        val permissionStatus = ContextCompat.checkSelfPermission(this, permission)

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {


            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                if (permission == Manifest.permission.CAMERA)
                    PermissionCode = MY_PERMISSION_CAMERA
                else if (permission == Manifest.permission.READ_EXTERNAL_STORAGE)
                    PermissionCode = MY_PERMISSION_READ_EXTERNAL_STORAGE
                else if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    PermissionCode = MY_PERMISSION_WRITE_EXTERNAL_STORAGE

                ActivityCompat.requestPermissions(this, arrayOf(permission), PermissionCode)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(permission), PermissionCode)
            }

            return false
        } else {
            return true
        }
    }

    /**
     * Builds the capture file name from the app name, a yyyyMMdd_HHmmss timestamp and .jpg. Two
     * captures in the same second get the same name.
     */
    private fun getPictureName(): String {
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return resources.getString(R.string.app_name) + timestamp + ".jpg"
    }

    /**
     * Only RESULT_OK results are handled. A gallery result needs its data Intent and goes through
     * the gallery handler; a camera result reads the saved file instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                onSelectImageGalleryResult(data!!)
            } else if (requestCode == REQUEST_CAMERA_EDIT) {
                onSelectImageCameraResult(data)
            }
            // Runs after the handler above, so the request built in getAPIB reads the newly set
            // profileBase64. It runs for any RESULT_OK, whatever the handlers managed to encode.
            nc.NetworkAPICall(
                api!!.API_CHANGE_PROFLE_IMAGE,
                true,
                Const.POST,
                JsonObject()
            )
        }
    }

    override fun onDestroy() {

        super.onDestroy()

        // Closes mprogress if it is still showing when the activity is destroyed, so it is not
        // left attached to a window that is going away.
        if (nc.mprogress!!.isShowing)
            nc.mprogress!!.dismiss()
    }

    /**
     * Decodes the picked stream first, only to check that the image can be read. It then resolves
     * a file path, decodes that file again, and crops it to a centred 250 by 250 thumbnail before
     * encoding and showing it.
     */
    private fun onSelectImageGalleryResult(data: Intent) {
        val contentURI = data.data

        try {
            mainImage = BitmapFactory.decodeStream(
                context.contentResolver.openInputStream(
                    contentURI!!
                )
            )
        } catch (e: FileNotFoundException) {
            mainImage = null
            e.printStackTrace()
            Toast.makeText(context, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }

        if (mainImage != null) {

            val selectedImageUri = data.data
            // GetFilePath may find no file path for the picked Uri. The method then returns before
            // encoding, leaving profileBase64 and the shown picture unchanged.
            selectedPath = GetFilePath.getPath(context, selectedImageUri!!) ?: return

            Log.i("Image File Path", "" + selectedPath)
            var bitmap = BitmapFactory.decodeFile(selectedPath)
            // extractThumbnail scales and centre-crops, so a 1000 by 500 picture loses its left
            // and right edges and becomes square.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 250, 250)
            // Compressed as JPEG at quality 50 before Base64 encoding.
            profileBase64 = encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 50)
            updateProfileImage(bitmap)

            println(profileBase64)
        }
    }

    private var selectedPath: String? = ""

    /**
     * Compresses the bitmap into memory and Base64-encodes the bytes. Base64.DEFAULT wraps lines,
     * so the string contains a line break every 76 characters.
     */
    private fun encodeToBase64(
        image: Bitmap,
        compressFormat: Bitmap.CompressFormat?,
        quality: Int
    ): String {
        val byteArrayOS = ByteArrayOutputStream()
        image.compress(compressFormat, quality, byteArrayOS)
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT)
    }

    private fun updateProfileImage(bitmapimage: Bitmap) {
        userProfilePic.setImageBitmap(bitmapimage)
    }


    /**
     * Reads the photo written through photoURI and shrinks it to at most 300 pixels on its longer
     * side. It then rotates it by the Exif orientation of imageFile so it appears upright, and
     * displays and encodes the result. If reading the Exif data fails, the rotation stays at 0.
     */
    private fun onSelectImageCameraResult(data: Intent?) {
        var rotate = 0

        try {
            val mPhotoUri = photoURI
            mainImage = BitmapFactory.decodeStream(
                context.contentResolver
                    .openInputStream(mPhotoUri)
            )

            // Downscaled right after decoding, so the rotation below works on the small bitmap.
            scaled = getResizedBitmap(mainImage!!, 300)


        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }


        try {

            // Orientation is read from the file on disk, because the decoded bitmap carries no
            // Exif data.
            val exif = ExifInterface(imageFile.absolutePath)
            orientation = exif
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)

            // Exif orientations 3, 6 and 8 mean the stored pixels need 180, 90 and 270 degrees of
            // clockwise rotation. All other values, including the mirrored ones, are drawn as
            // stored.
            rotate = when (orientation) {
                3 -> 180
                6 -> 90
                8 -> 270
                else -> 0
            }
            Log.v("Image Rotation", "Exif orientation: $orientation")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val matrix = Matrix()
        matrix.postRotate(rotate.toFloat())
        // createBitmap with the matrix produces the rotated copy. For example, a 300 by 225 photo
        // with orientation 6 becomes 225 by 300.
        val result = Bitmap.createBitmap(
            scaled, 0, 0, scaled
                .width, scaled.height, matrix, true
        )
        updateProfileImage(result)
        profileBase64 = encodeToBase64(result, Bitmap.CompressFormat.JPEG, 50)
    }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio; smaller images are
     * scaled up too. With maxSize 300, 4000 by 3000 gives 300 by 225 and 3000 by 4000 gives 225 by
     * 300. A square image takes the else branch and becomes 300 by 300.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var newMaxSize = maxSize
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = newMaxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    internal fun openImageChooser() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(intent, 2)
    }

    internal fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = File(
            Environment.getExternalStorageDirectory(),
            "temp.jpg"
        )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
        startActivityForResult(intent, 1)
    }

    /**
     * Resumes the action a granted permission was requested for. A camera grant still checks
     * storage write, which may start a second request, before capturing. A write grant captures,
     * and a read grant opens the gallery.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == MY_PERMISSION_CAMERA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (verifyPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    captureImageFromCamera()
                }
            }
        } else if (requestCode == MY_PERMISSION_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureImageFromCamera()
            }
        } else if (requestCode == MY_PERMISSION_READ_EXTERNAL_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImageFromPhone()
            }
        } else if (requestCode == PermissionUtility.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {

            // For the multi-permission request, both permissions default to granted and are then
            // overwritten by the results, so a permission missing from the result counts as
            // granted. The camera opens only when both end up granted; otherwise a denial toast is
            // shown, and that includes an empty result.
            val perms = HashMap<String, Int>()
            perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED
            for (i in permissions.indices)
                perms[permissions[i]] = grantResults[i]
            // Check for both permissions
            if (grantResults.isNotEmpty()) {
                if (perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] != null
                    && perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED) {
                    if (perms[Manifest.permission.CAMERA] != null
                        && perms[Manifest.permission.CAMERA] == PackageManager.PERMISSION_GRANTED) {
                        captureImageFromCamera()
                        return
                    }
                }
            }
            Toast.makeText(
            applicationContext, "Some Permission is Denied", Toast.LENGTH_LONG)
            .show()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Encodes at full JPEG quality and logs the whole Base64 string at debug level.
     */
    fun getStringImage(bmp: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val imageBytes = baos.toByteArray()
        val encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT)
        Log.d("Image String: ", encodedImage)
        return encodedImage
    }

    private var phonenumber: String = ""
    private var billingCountryName=""
    private var shippingCountryName=""
    private var billingStateName=""
    private var shippingStateName=""
    /**
     * These hold the last values loaded by the user-details response. Cancel and the back handler
     * restore the form from them.
     */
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
        // While editProfileLay is visible, the default back handling runs and the screen closes.
        // Otherwise the form is reset to the saved values, without changing which panels show or
        // which fields can take focus.
        if (editProfileLay.visibility == View.VISIBLE) {
            super.onBackPressed()
        } else {
            // Errors are cleared before restoring, so no stale message stays on a restored field.
            clearAllValidation()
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
    }

    /**
     * Dismissed, if set, after the logout response has started the login screen.
     */
    var deleteDialog: AlertDialog? = null

    /**
     * Handles each response by api type. The JSON getters used for user details throw
     * JSONException when a key is missing, which is why the method declares it. Branches that test
     * Const.SUCCESS show the server message on success and pass it to ErrorCallBack otherwise.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

        if (apitype == api!!.API_USER_DETAILS && method.equals(Const.GET)) {
            // Both the billing and the shipping objects are required. getString on a JSON null
            // yields the text "null", which would then appear in the form.
            val jsonObjectBilling = jsonstring.getJSONObject("billing")
            val jsonObjectShipping = jsonstring.getJSONObject("shipping")

            billing_FirstName = jsonObjectBilling.getString("first_name")
            billing_LastName = jsonObjectBilling.getString("last_name")
            billing_Company = jsonObjectBilling.getString("company")
            billing_Email = jsonObjectBilling.getString("email")
            billing_Phone = jsonObjectBilling.getString("phone")
            billingAdd_one = jsonObjectBilling.getString("address_1")
            billingAdd_two = jsonObjectBilling.getString("address_2")
            billing_City = jsonObjectBilling.getString("city")
            billing_Postal = jsonObjectBilling.getString("postcode")
            billing_Country = jsonObjectBilling.getString("country")
            // Turns the stored country code into a display name using the billing picker list. A
            // code of "US" finds the entry whose decoded code is "US" and takes its decoded name,
            // and that country's states become billingStateList. With no matching entry,
            // billingCountryName and billingStateList keep their earlier values.
            for (i in countryListBillingForPopup!!.indices) {
                if ((Html.fromHtml(countryListBillingForPopup!!.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString()) == billing_Country) {
                    billingCountryName = Html.fromHtml(countryListBillingForPopup!!.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("BILLINGCOUNTRYNAME", billingCountryName)
                    if (countryListBillingForPopup!!.get(i).states!!.isEmpty()) {
                        billingStateList = ArrayList<State_>()
                    } else {
                        billingStateList = countryListBillingForPopup!!.get(i).states
                    }
                }
            }
            billing_State = jsonObjectBilling.getString("state")
            // A country without states stores the state as typed, so the raw value becomes the
            // name. Otherwise the code is looked up, and an unmatched code leaves billingStateName
            // as it was.
            if (billingStateList!!.isEmpty()) {
                billingStateName = billing_State
            } else {
                for (i in billingStateList!!.indices) {
                    if ((Html.fromHtml(billingStateList!!.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString()) == billing_State) {
                        billingStateName = Html.fromHtml(billingStateList!!.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString()
                        Log.e("BILLINGSTATENAME", billingStateName)
                    }
                }
            }

            shipping_FirstName = jsonObjectShipping.getString("first_name")
            shipping_LastName = jsonObjectShipping.getString("last_name")
            shipping_company = jsonObjectShipping.getString("company")
            shippingAdd_one = jsonObjectShipping.getString("address_1")
            shippingAdd_two = jsonObjectShipping.getString("address_2")
            shipping_City = jsonObjectShipping.getString("city")
            shipping_Postal = jsonObjectShipping.getString("postcode")
            shipping_Country = jsonObjectShipping.getString("country")
            // Same code-to-name lookup for shipping, against the shipping picker list. It uses
            // that list as it stands when this response arrives.
            for (i in countryListForShippingPopup!!.indices) {
                if ((Html.fromHtml(countryListForShippingPopup!!.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString()) == shipping_Country) {
                    shippingCountryName = Html.fromHtml(countryListForShippingPopup!!.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("SHIPPINGCOUNTRYNAME", shippingCountryName)
                    if (countryListForShippingPopup!!.get(i).states!!.isEmpty())
                        shippingStateList = ArrayList<State_>()
                    else
                        shippingStateList = countryListForShippingPopup!!.get(i).states
                }
            }
            shipping_State = jsonObjectShipping.getString("state")
            if (shippingStateList!!.isEmpty()) {
                shippingStateName = shipping_State
            } else {
                for (i in shippingStateList!!.indices) {
                    if ((Html.fromHtml(shippingStateList!!.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString()) == shipping_State) {
                        shippingStateName = Html.fromHtml(shippingStateList!!.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString()
                        Log.e("SHIPPINGSTATENAME", shippingStateName)
                    }
                }
            }
            // The account's own name and email come from the top level of the response, not from
            // either address.
            userFirstName = jsonstring.getString("first_name")
            userLastName = jsonstring.getString("last_name")
            userEmail = jsonstring.getString("email")
            //Profile
            userProfileName.setText(userFirstName + " " + userLastName)
            // userProfileName shows both names joined by a space, while the separate fields hold
            // each part.
            userProfileFirstName.setText(userFirstName)
            userProfileLastName.setText(userLastName)
            userProfileEmail.setText(userEmail)
            userProfilePhone.setText(phonenumber)
            // Drop a trailing comma from the address summaries
            val index = shippingAddressInfo.text.toString().lastIndexOf(",")
            // For example, "12 Main St," becomes "12 Main St". For empty text, lastIndexOf gives
            // -1, which equals length minus one, so the inner length check keeps substring from
            // running on an empty string.
            if (index == shippingAddressInfo.length() - 1) {
                if (shippingAddressInfo.text.toString().length > 0) {
                    shippingAddressInfo.setText(shippingAddressInfo.text.toString().substring(0, (shippingAddressInfo.length() - 1)))
                }
            }
            val index_second = billingAddressInfo.text.toString().lastIndexOf(",")
            if (index_second == billingAddressInfo.length() - 1) {
                if (billingAddressInfo.text.toString().length > 0) {
                    billingAddressInfo.setText(billingAddressInfo.text.toString().substring(0, (billingAddressInfo.length() - 1)))
                }
            }
            // Snapshots of the summaries, written back when an edit response arrives.
            updatedShippingAddress = shippingAddressInfo.text.toString()
            updatedBillingAddress = billingAddressInfo.text.toString()
            //Billing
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
            //Here Use for Shipping
            shippingZipCode.setText(shipping_Postal)
            shippingState.setText(shippingStateName)
            shipping_Company.setText(shipping_company)
            shippingAddressLine1.setText(shippingAdd_one)
            shippingFirstName.setText(shipping_FirstName)
            shippingLastName.setText(shipping_LastName)
            shippingAddressLine2.setText(shippingAdd_two)
            selectShippingCountry.setText(shippingCountryName)
            selectShippingCity.setText(shipping_City)
        } else if (apitype == api!!.API_CHANGE_PASSWORD) {
            // On success, the screen returns to display mode, which hides the password panel, and
            // shows the server message.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                setBasicView()
                Toast.makeText(
                    this@MyProfileActivity,
                    "" + jsonstring.optString(Constants.MESSAGE),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val message = jsonstring.optString(Constants.MESSAGE).toString()
                ErrorCallBack(message, apitype)
            }
        } else if (apitype == api!!.API_EDIT_PROFILE) {
            // There is no success check here. Any edit response requests fresh details, restores
            // the summaries and closes the screen, so the details response may arrive after
            // finish.
            getUserDetails()
            shippingAddressInfo.setText(updatedShippingAddress)
            billingAddressInfo.setText(updatedBillingAddress)
            finish()
        } else if (apitype == api!!.API_CHANGE_PROFLE_IMAGE) {
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                Toast.makeText(
                    this@MyProfileActivity,
                    "" + jsonstring.optString(Constants.MESSAGE),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val message = jsonstring.optString(Constants.MESSAGE).toString()
                ErrorCallBack(message, apitype)
            }
        } else if (apitype == api!!.API_GET_COUNTRY) {
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                // Each element of the data array is read as a string. A failure response goes to
                // ErrorCallBack instead.
                val countryListArrayData = jsonstring.getJSONArray(Const.DATA)
                billingCountryList = ArrayList()
                for (i in 0 until countryListArrayData.length()) {
                    billingCountryList.add(countryListArrayData.getString(i))
                }
            } else {
                val message = jsonstring.optString(Constants.MESSAGE).toString()
                ErrorCallBack(message, apitype)
            }
        } else if (apitype == api!!.API_GET_COUNTRIES) {
            // Each element is parsed on its own. One that fails is skipped and reported together
            // with the last request and api type, so the rest still load. The list is cached
            // before getCountryList runs, because getCountryList reads the cache.
            val gson = Helper.getGson(Countries::class.java)
            masterCountryCodeListList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    val country = gson!!.fromJson(jsonArray[i].toString(), Countries::class.java)
                    masterCountryCodeListList.add(country)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }
            }
            val sharedPreference = SharedPreference.getInstance()
            sharedPreference.setMasterCountryCodeList(masterCountryCodeListList)
            getCountryList()
        } else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {
            // Settings are parsed element by element in the same way. The popups are rebuilt only
            // when countries are already cached, since getCountryList needs both lists.
            val gson = Helper.getGson(WooCommerceSettings::class.java)
            wooCommerceSettingsList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    val settings = gson!!.fromJson(jsonArray[i].toString(), WooCommerceSettings::class.java)
                    wooCommerceSettingsList.add(settings)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }
            }
            val sharedPreference = SharedPreference.getInstance()
            sharedPreference.setWooCommerceSettingsList(wooCommerceSettingsList)
            if (sharedPreference.getMasterCountryCodeList().isNotEmpty())
                getCountryList()
        } else if (apitype == api!!.API_LOGOUT) {
            // The session and the cached cart and page data are cleared before the local database
            // is wiped; each of the three calls commits its own edits.
            SharedPreference.getInstance().removeloginsession()
            SharedPreference.getInstance().deletecartdata()
            SharedPreference.getInstance().removepagedata()
            // Clear the locally cached data before returning to login
            val thread = Thread(Runnable {
                // Deletes whatever each DAO returns, skipping any null result. If a step throws,
                // the catch falls back to deleteAll on every DAO.
                try {
                    if (AppDataBase.getAppDatabase(getContext())!!.recentlyViewedDao()!!.getRecentlyViewedProducts() != null) {
                        AppDataBase.getAppDatabase(getContext())!!.recentlyViewedDao()!!.delete(
                            AppDataBase.getAppDatabase(getContext())!!.recentlyViewedDao()!!
                                .getRecentlyViewedProducts()
                        )
                    }
                    if (AppDataBase.getAppDatabase(getContext())!!.drawerItemsDao()!!.getDrawer() != null) {
                        AppDataBase.getAppDatabase(getContext())!!.drawerItemsDao()!!.delete(
                            AppDataBase.getAppDatabase(getContext())!!.drawerItemsDao()!!.getDrawer()
                        )
                    }
                    if (AppDataBase.getAppDatabase(getContext())!!.dashboardItemsDao()!!.getDashboardArrayList() != null) {
                        AppDataBase.getAppDatabase(getContext())!!.dashboardItemsDao()!!.delete(
                            AppDataBase.getAppDatabase(getContext())!!.dashboardItemsDao()!!.getDashboardArrayList()
                        )
                    }
                    if (AppDataBase.getAppDatabase(getApplicationContext())!!.categorylist()!!.getCategorydata() != null) {
                        AppDataBase.getAppDatabase(getApplicationContext())!!.categorylist()!!.delete(
                            AppDataBase.getAppDatabase(getApplicationContext())!!.categorylist()!!.getCategorydata()
                        )
                    }
                    if (AppDataBase.getAppDatabase(getApplicationContext())!!.blogcategorylist()!!.getCategorydata() != null) {
                        AppDataBase.getAppDatabase(getApplicationContext())!!.blogcategorylist()!!.delete(
                            AppDataBase.getAppDatabase(getApplicationContext())!!.blogcategorylist()!!.getCategorydata()
                        )
                    }
                } catch (ex: Exception) {
                    AppDataBase.getAppDatabase(getApplicationContext())!!.dashboardItemsDao()!!.deleteAll()
                    AppDataBase.getAppDatabase(getApplicationContext())!!.recentlyViewedDao()!!
                        .deleteAll()
                    AppDataBase.getAppDatabase(getApplicationContext())!!.drawerItemsDao()!!.deleteAll()
                    AppDataBase.getAppDatabase(getApplicationContext())!!.categorylist()!!
                        .deleteAll()
                    AppDataBase.getAppDatabase(getApplicationContext())!!.blogcategorylist()!!
                        .deleteAll()
                }
            })
            thread.start()
            try {
                // join blocks the main thread until the cleanup thread ends, so the database is
                // cleared before the login screen starts unless the wait is interrupted.
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // Calls signOut and revokeAccess on wacApp.mGoogleSignInClient when it exists. When a
            // Facebook token is present, it also sends an asynchronous Graph API DELETE of the
            // user's app permissions, with an empty callback.
            if (wacApp.mGoogleSignInClient != null) {
                wacApp.mGoogleSignInClient!!.signOut()
                wacApp.mGoogleSignInClient!!.revokeAccess()
            }
            if (AccessToken.getCurrentAccessToken() != null) {
                GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/permissions/",
                    null,
                    HttpMethod.DELETE,
                    GraphRequest.Callback {
                    }
                ).executeAsync()
            }
            // finishAffinity closes this activity and those below it in the task before the login
            // screen starts.
            finishAffinity()
            startActivity(
                Intent(
                    this@MyProfileActivity,
                    LoginActivity::class.java
                )
            )
            if (deleteDialog != null) {
                deleteDialog!!.dismiss()
            }
        }
    }

    lateinit var userProfileFirstName: EditText
    lateinit var userProfileLastName: EditText
    lateinit var billingFirstName: EditText
    lateinit var billingLastName: EditText
    lateinit var billingEmail: EditText
    lateinit var billingPhone: EditText
    lateinit var selectBillingCountry: EditText
    //billing_edit_layout
    lateinit var billingAddressLine1: EditText
    lateinit var selectBillingCity: EditText
    lateinit var billingState: EditText
    lateinit var billingZipCode: EditText
    lateinit var shippingLastName: EditText
    lateinit var selectShippingCountry: EditText
    lateinit var shippingAddressLine1: EditText
    lateinit var selectShippingCity: EditText
    lateinit var shippingState: EditText
    lateinit var shippingZipCode: EditText

    /**
     * Checks every required field instead of stopping at the first failure, so all errors show at
     * once; focusView ensures only the first failing field requests focus. Profile names are
     * tested untrimmed, so a name made of spaces passes, while all other fields are trimmed first.
     * Email is checked only for being non-empty.
     */
    private fun validateEditProfile(): Boolean {
        var status = true
        var focusView: View? = null
        if (TextUtils.isEmpty(userProfileFirstName.text.toString())) {
            userProfileFirstName.requestFocus()
            focusView = userProfileFirstName
            userProfileFirstName.error = getString(R.string.first_name)
            status = false
        }
        if (TextUtils.isEmpty(userProfileLastName.text.toString())) {
            if (focusView == null) { focusView = userProfileLastName; userProfileLastName.requestFocus() }
            userProfileLastName.error = getString(R.string.last_name)
            status = false
        }
        var billingfirstname = billingFirstName.text.toString()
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
            billingEmail.error = getString(R.string.valid_email)
            status = false
        }
        var billingphone = billingPhone.text.toString()
        if (TextUtils.isEmpty(billingphone.trim { it <= ' ' })) {
            if (focusView == null) { focusView = billingPhone; billingPhone.requestFocus() }
            billingPhone.error = getString(R.string.enter_phonenumber)
            status = false
        }
        // Length must be 5 to 13, counted on the untrimmed text. " 12345 " (7 characters) passes
        // and "1234" fails. An empty phone fails both checks, and this message replaces the first
        // one.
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
        // Shipping fields are required whether or not the shipping form is visible.
        var shippingfirstname = shippingFirstName.text.toString()
        if (TextUtils.isEmpty(shippingfirstname.trim { it <= ' ' })) {
            if (focusView == null) { focusView = shippingFirstName; shippingFirstName.requestFocus() }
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

    // Returns true when both password fields are filled in; otherwise marks the empty ones.
    private fun validatePasswordFields(): Boolean {
        // Only emptiness is tested. The two entries are not compared with each other, and the old
        // password field is not checked here.
        var cancel = false

        // Require a new password.
        if (TextUtils.isEmpty(userNewPassword.text.toString())) {
            userNewPassword.requestFocus()
            userNewPassword.error = getString(R.string.enter_password)
            cancel = true
        }

        // Require the re-entered password; focus it only if no earlier field took focus.
        if (TextUtils.isEmpty(userReEnterPassword.text.toString())) {
            if (!cancel)
                userReEnterPassword.requestFocus()
            userReEnterPassword.error = getString(R.string.re_enter_password)
            cancel = true
        }

        return !cancel
    }

    /**
     * Returns true when every top-level value of the JSON object is non-null; {"a":1} gives true
     * and {"a":null} gives false. A null value raises a JsonParseException, which the catch
     * reports and turns into false. Malformed text throws JsonSyntaxException, a subclass, so it
     * also gives false. Nested nulls are not checked.
     */
    @Throws(JsonParseException::class)
    private fun checkNull(jsonobject: String): Boolean {
        try {
            val gson = Gson()
            val retMap: Map<String, *>

            retMap =
                gson.fromJson<Map<String, *>>(jsonobject, object : TypeToken<Map<String, *>>() {}.type)

            for (key in retMap.keys) {
                val value: Any? = retMap.get(key)
                if (value == null) {
                    val reason =
                        String.format("%1\$s -> %2\$s", "Null option", key)
                    throw JsonParseException(reason)
                }
            }
            return true
        } catch (e: JsonParseException) {
            e.printStackTrace()

            Crashlytics.setString("reason", "${e.message}---->${e.cause}")
            Crashlytics.logException(e)

        }
        return false
    }

    /** The context this screen set in initViews, for the database calls on the log-out thread. */
    @JvmName("context_") fun getContext(): Context = context

    /**
     * Builds the request of each call of this screen. The profile edit goes in the shape
     * CheckoutActivity sends it, a country or state shown by name as its code; the picture as the
     * Base64 JPEG in profileBase64.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Recorded for the crash report in case a response element fails to parse.
        requestUrl = apitype
        if (apitype == api!!.API_EDIT_PROFILE) {
            // Codes come from the field text. The trimmed name is matched against the decoded
            // names in the picker list, so "Canada" yields the code of the matching entry, and a
            // name not in the list yields "".
            billingCountryCode = countryCodeOf(countryListBillingForPopup, selectBillingCountry)
            billingStateCodes = stateCodeOf(billingStateList, billingState)
            shippingCountryCode = countryCodeOf(countryListForShippingPopup, selectShippingCountry)
            shippingStateCode = stateCodeOf(shippingStateList, shippingState)
            val billingAddress = address(billingFirstName, billingLastName, billingCompany, billingAddressLine1,
                billingAddressLine2, selectBillingCity, billingStateCodes, billingZipCode, billingCountryCode)
            val shippingAddress = address(shippingFirstName, shippingLastName, shipping_Company, shippingAddressLine1,
                shippingAddressLine2, selectShippingCity, shippingStateCode, shippingZipCode, shippingCountryCode)
            // A hidden billing form bills to the shipping address; a hidden shipping form ships to
            // the billing address.
            val billing = if (billingEditLay.visibility == View.VISIBLE) billingAddress else shippingAddress.deepCopy()
            // billing is either billingAddress itself or a deep copy of the shipping address, so
            // these additions never reach shippingAddress. With the billing form visible and
            // shipping hidden, however, the shipping entry is billingAddress itself and carries
            // the email and phone as well.
            billing.addProperty("email", billingEmail.text.toString().trim { it <= ' ' })
            billing.addProperty("phone", billingPhone.text.toString().trim { it <= ' ' })
            val jsonObject = JsonObject()
            jsonObject.addProperty("first_name", userProfileFirstName.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("last_name", userProfileLastName.text.toString().trim { it <= ' ' })
            jsonObject.addProperty("email", userProfileEmail.text.toString().trim { it <= ' ' })
            jsonObject.add("billing", billing)
            jsonObject.add("shipping", if (shippingAddressParentLay.visibility == View.GONE) billingAddress else shippingAddress)
            // meta_data is sent as an empty array.
            jsonObject.add("meta_data", JsonArray())
            request = jsonObject.toString()
            // Posts the body as JSON with a 30000 ms timeout, passing Const.POST as the method
            // name.
            return Ion.with(this).load(Const.POST, api!!.API_EDIT_PROFILE).setTimeout(30000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        } else if (apitype == api!!.API_CHANGE_PASSWORD) {
            val jsonObject = JsonObject()
            // Sent exactly as typed, untrimmed, so any spaces become part of the passwords.
            jsonObject.addProperty("old_password", userOldPassword.text.toString())
            jsonObject.addProperty("new_password", userNewPassword.text.toString())
            jsonObject.addProperty("confirm_password", userReEnterPassword.text.toString())
            return Ion.with(this).load(Const.POST, api!!.API_CHANGE_PASSWORD).setTimeout(30000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        } else if (apitype == api!!.API_CHANGE_PROFLE_IMAGE) {
            val jsonObject = JsonObject()
            // Empty when no picture has been encoded yet.
            jsonObject.addProperty("image", profileBase64)
            return Ion.with(this).load(Const.POST, api!!.API_CHANGE_PROFLE_IMAGE).setTimeout(30000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        } else if (apitype == api!!.API_USER_DETAILS || apitype == api!!.API_GET_COUNTRIES ||
            apitype == api!!.API_WOOCOMMERCE_SETTINGS || apitype == api!!.API_LOGOUT) {
            // Details, countries, settings and logout are sent as GETs with no body. Any other api
            // type, API_GET_COUNTRY included, yields null.
            return Ion.with(this).load(Const.GET, apitype).setTimeout(30000)
        }
        return null
    }

    /**
     * Builds one address object, trimming each field's text. State and country arrive already
     * converted to codes.
     */
    private fun address(firstName: EditText, lastName: EditText, company: EditText, line1: EditText, line2: EditText,
                        city: EditText, state: String, postcode: EditText, country: String): JsonObject {
        val address = JsonObject()
        address.addProperty("first_name", firstName.text.toString().trim { it <= ' ' })
        address.addProperty("last_name", lastName.text.toString().trim { it <= ' ' })
        address.addProperty("company", company.text.toString().trim { it <= ' ' })
        address.addProperty("address_1", line1.text.toString().trim { it <= ' ' })
        address.addProperty("address_2", line2.text.toString().trim { it <= ' ' })
        address.addProperty("city", city.text.toString().trim { it <= ' ' })
        address.addProperty("state", state)
        address.addProperty("postcode", postcode.text.toString().trim { it <= ' ' })
        address.addProperty("country", country)
        return address
    }

    /**
     * The first matching entry wins and its decoded code is returned; "" is returned when the
     * trimmed text matches no decoded name.
     */
    private fun countryCodeOf(countries: ArrayList<Countries>, view: EditText): String =
        countries.firstOrNull { Html.fromHtml(it.name, 0).toString() == view.text.toString().trim { c -> c <= ' ' } }
            ?.let { Html.fromHtml(it.code, 0).toString() } ?: ""

    /** The typed text when the country has no list of states. */
    private fun stateCodeOf(states: ArrayList<State_>, view: EditText): String =
        states.firstOrNull { Html.fromHtml(it.name, 0).toString() == view.text.toString().trim { c -> c <= ' ' } }
            ?.let { Html.fromHtml(it.code, 0).toString() } ?: view.text.toString().trim { it <= ' ' }

    /**
     * Opens the error screen and closes this one.
     */
    private fun startErrorActivity() {
        val intent = Intent(this, ErrorActivity::class.java)
        startActivity(intent)
        finish()
    }


    /**
     * Shows the given text as a short toast, for any api type. The SuccessCallBack branches pass
     * server failure messages here too.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }
}
