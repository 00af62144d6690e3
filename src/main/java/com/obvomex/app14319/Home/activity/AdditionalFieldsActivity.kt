/*
 * Builds a checkout step for extra order fields and passes the collected values on through the
 * checkout. onCreate reads store settings and the previous screen's extras. With the checkout
 * field editor plugin active it fetches the field list, and setLayout turns each field into views;
 * otherwise only the order comment box shows. Radio and checkbox listeners write into hashMap as
 * the user picks, and submit copies text, password and textarea values in. Submit then fetches
 * shipping methods, or with manage_method set creates the order or opens the payment screen;
 * getAPIB builds each body and SuccessCallBack picks the next screen.
 */
package com.obvomex.app14319.Home.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.View.LAYOUT_DIRECTION_LTR
import android.view.View.LAYOUT_DIRECTION_RTL
import android.view.View.TEXT_ALIGNMENT_VIEW_START
import android.view.View.TEXT_DIRECTION_LTR
import android.view.View.TEXT_DIRECTION_RTL
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.crashlytics.android.Crashlytics
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.APPLICABLE_SHIPPING_REQ
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.EXTRA
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.SHIPPING_METHOD
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.SHIPPING_METHOD_TITLE
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.SHIPPING_PRICE
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.selectedIndex
import com.obvomex.app14319.ModelClasses.CustomCheckout.CustomCheckoutData
import com.obvomex.app14319.ModelClasses.MultipleCoupons
import com.obvomex.app14319.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.StoreModel.ActivePlugins
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen that collects extra checkout fields; it handles its own network callbacks and view clicks
 * through the two interfaces it implements.
 */
// Activity that builds the additional checkout fields
// (text areas, inputs, selects, radios, checkboxes, dates, passwords and headings)
// into the layout, and wires their listeners.
/**
 * Runs checkout fields, applicable shipping methods and order creation through NetworkCall,
 * sending the user next to the order summary, payment screen or payment web view, depending on the
 * response and its flags.
 */
// Collects the additional checkout field values and then either places the order,
// opens the payment screen or requests the applicable shipping methods.
class AdditionalFieldsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener{
    /**
     * Set to this activity in onCreate. setLayout loads its fonts from these assets, and setLayout
     * only runs from the fields response, which comes after onCreate has assigned it.
     */
    private var context: Context? = null
     internal var toolbar: Toolbar? = null
     /**
      * Created in onCreate with this activity passed twice, as the context and as the
      * MyNetworkCallBack. Its getAPIB, SuccessCallBack and ErrorCallBack below are all keyed on
      * the apitype string given to NetworkAPICall.
      */
     lateinit var nc: NetworkCall
    /**
     * getAPIB stores the endpoint of each request it builds here, and the JSON body in request. A
     * parse failure in the shipping methods response attaches both to the Crashlytics report.
     */
    private var requestUrl = ""
    private var request = ""
    /**
     * Read from the "extra" bundle. When this or country_status is true, a shipping response that
     * is not the zone-zero sentinel skips the order summary screen in SuccessCallBack.
     */
    private var check_virtual = false

    /*Shipping Methods*/
     /**
      * shippingZoneMethods is lateinit and throws if read before assignment. The list stays empty
      * until the applicable methods are fetched, which a store without shipping never does.
      */
     internal lateinit var shippingZoneMethods: ShippingZoneMethods
     /**
      * Replaced by a new list on every shipping methods response. SuccessCallBack and the payment
      * branch of onClick index it with CheckoutActivity.selectedIndex, which is kept in that
      * class's companion rather than here.
      */
     internal var shippingZoneMethodList = ArrayList<ShippingZoneMethods>()

     /**
      * Read from the store theme's checkout settings. The value 1 routes checkout to
      * PaymentActivity. Any other value, including null when a link in the settings chain is
      * missing, creates the order straight away.
      */
     internal var show_payment_methods_screen_bool: Int? = 0
     /**
      * Set to true in onCreate when any active plugin carries the field editor's name. It decides
      * whether the field list is fetched and which box supplies customer_notes on submit.
      */
     var wooCheckout: Boolean? = false

    // Woocommerce checkout configurations
    var woocommerce_enable_myaccount_registration: Boolean? = false
    /**
     * Like the flag above and the one below, this is set from account_settings, where the matching
     * entry's value must be the string "yes". A missing entry or a non-string value leaves it
     * false.
     */
    var woocommerce_enable_guest_checkout: Boolean? = false
    var woocommerce_enable_checkout_login_reminder: Boolean? = false

    /**
     * Options list of the most recent select field; each later select field overwrites it in
     * setLayout.
     */
    private var additionalSingleOption: MutableList<String>? = null
    internal var additionalSelectView: View? = null
    var adapter: AdditionalMultiSelectAdapter? = null
    internal var mSelectView: View? = null
    var second: String? = null
    private var hashMapKey: String? = null
    private var hashMapValue: String? = null
    var first: String? = null
    var lan: String? = null
    var user_id: String? = null
    /**
     * Order id from the create-order responses, turned from the integer "id" into a string and
     * handed to the payment web view bundle.
     */
    private var order_ID = ""
    /**
     * Gets one EditText per textarea field, in field order, disabled fields included. The submit
     * handler finds a field's box by counting the textarea fields before it, and that count only
     * matches because every field is registered.
     */
    private var allAdditionalTextArea = ArrayList<EditText>()
    /**
     * Collects text inputs in field order so each value can be read with its own field.
     */
    private var allAdditionalEditext = ArrayList<EditText>()
    /**
     * Collects password inputs in field order so each value can be read with its own field.
     */
    private var allAdditionalPassword = ArrayList<EditText>()
    /**
     * Shared by every radio group. Each change stores the checked button's text here before
     * copying it into applicableShippingReq and hashMap, so it only ever holds the latest choice
     * from any group.
     */
    private var additionalRadioString = ""
    /**
     * Set to "1" when a checkbox is checked and to "0" when it is unchecked. Like the radio
     * string, it is shared by all checkbox fields.
     */
    private var additionalTestingCheckboxString = ""

    /**
     * lateinit, assigned in onCreate before anything reads it. Its trimmed text becomes
     * customer_notes when the field editor plugin is not active.
     */
    private lateinit var orderComment: EditText
    /**
     * Filled on submit from orderComment or from the last textarea built. It is then sent as
     * customer_notes in both order bodies and passed in the bundle to the next screen.
     */
    private var customerNotes: String? = null
    /**
     * lateinit holding the last textarea setLayout built. If the field list has no textarea it is
     * never assigned. Reading it on submit then throws UninitializedPropertyAccessException, which
     * the try block there catches, so customerNotes stays as it was.
     */
    private lateinit var textArea: EditText
    private var submit: TextView? = null
    private var toolbar_title: AppTextViewMedium? = null

    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null
    var iv_cart: ImageView? = null
    var card_toolbar: CardView? = null
    var text_toolbar: TextView? = null

    /**
     * Theme colours for the toolbar text, back icon, submit button and status bar. When the
     * selected store has no base style, setUiColor leaves the colours from the layout in place.
     */
    private var baseStyle: BaseStyle? = null

    private var api: API? = null
    /**
     * Starts empty and is replaced in onCreate by the selected store's plugin list. The loop there
     * uses !!, so a store without that list stops onCreate with a NullPointerException.
     */
    private var activePlugins: List<ActivePlugins>? = emptyList()
    /**
     * From the "extra" bundle. When true, both order bodies copy the billing address into
     * shipping, and a shipping response goes past the order summary.
     */
    private var country_status = false
    /**
     * From the "extra" bundle. When true, submit skips the shipping methods request and goes
     * straight to order creation or the payment screen.
     */
    private var manage_method = false

    private var orderNotes_text: TextView? = null
    private var orderLayout: RelativeLayout? = null
    private var additionalHeading: TextView? = null

    /**
     * Holds only the last checkbox built. Each box's own listener captures its field index, so
     * values are still recorded per field.
     */
    private var additionalTestingCheckbox: CheckBox? = null
    private var additionalRadioLabel: TextView? = null

    private  var toolbarTitle: AppTextViewMedium? = null

    /**
     * The order of steps matters here. Settings and the language code are read before the views
     * are styled, nc must exist before getCheckoutDetails at the end, and the extras and hashMap
     * are loaded before any field listener can write into them. That holds because setLayout only
     * runs from the fields response.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_additional_fields)
        toolbar=findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Clearing the action bar title leaves the title to text_toolbar, which gets the
        // additional info string below. The up arrow is routed to onBackPressed by
        // onOptionsItemSelected.
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val selectedStoreMyAccount = SharedPreference.getInstance().selectedStore
        // A selected store with account_settings is required here; !! throws NullPointerException
        // if either is missing.
        val accountSettingsMyAccount = selectedStoreMyAccount?.account_settings!!
        // Each of these three loops scans every setting. If an id appears more than once, the last
        // entry with a string value decides the flag.
        for (data in accountSettingsMyAccount) {
            if (data.id == "woocommerce_enable_signup_and_login_from_checkout") {
                if (data.value is String) {
                    val myAccountStatus = data.value as String
                    woocommerce_enable_myaccount_registration =
                        myAccountStatus == "yes"
                }
            }
        }

        for (data in accountSettingsMyAccount) {
            if (data.id == "woocommerce_enable_guest_checkout") {
                if (data.value is String) {
                    val myAccountStatus = data.value as String
                    woocommerce_enable_guest_checkout =
                        myAccountStatus == "yes"
                }
            }
        }

        for (data in accountSettingsMyAccount) {
            if (data.id == "woocommerce_enable_checkout_login_reminder") {
                if (data.value is String) {
                    val myAccountStatus = data.value as String
                    woocommerce_enable_checkout_login_reminder =
                        myAccountStatus == "yes"
                }
            }
        }
        // Splits a code such as "en-US" into first "en" and second "US". A code without a dash,
        // such as "en", makes arr[1] throw IndexOutOfBoundsException; the catch then sets first to
        // the whole code, and second stays null. With no stored code, lan!! throws, first becomes
        // null and the first!! checks below throw, so a stored language code is a precondition.
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            var arr: List<String?>? = lan!!.split("-")
            first = arr!![0]
            second = arr[1]
        } catch (e: Exception) {
            first = lan
        }
        api = API.getInstance()
        context = this
        // Must be created before getCheckoutDetails at the end of onCreate, which is the first
        // call that goes through it.
        nc = NetworkCall(this, this)
        toolbarTitle = findViewById(R.id.toolbarTitle)
        submit = findViewById(R.id.submit)
        // lin is the container that setLayout appends every generated row and divider to, in field
        // order.
        lin =findViewById(R.id.main)
        // orderLayout is made visible only in the else branch at the end of onCreate, when the
        // field editor plugin is absent.
        orderLayout =findViewById(R.id.commentRelate)
        orderComment =findViewById(R.id.orderComment)
        // Arabic and Persian are written right to left
        if (first!! == "ar" || first!! == "fa"){
            orderComment!!.textDirection = View.TEXT_DIRECTION_RTL
        }else{
            orderComment!!.textDirection = View.TEXT_DIRECTION_LTR
        }
        orderNotes_text =findViewById(R.id.orderNotes_text)
        orderComment!!.setHint(R.string.extra_order_comments)
        orderNotes_text!!.setText(R.string.order_comments)
        iv_back =findViewById(R.id.iv_back)
        ll_back =findViewById(R.id.ll_back)
        iv_cart =findViewById(R.id.iv_cart)
        text_toolbar =findViewById(R.id.text_toolbar)
        card_toolbar =findViewById(R.id.card_toolbar)
        text_toolbar!!.text = getString(R.string.additionalInfo)
        iv_cart!!.visibility = View.GONE
        // iv_back and the toolbar's up arrow both go through onBackPressed, which finishes with
        // the slide-out animation.
        iv_back!!.setOnClickListener { onBackPressed() }
        // ll_back finishes the activity as soon as a finger touches down, without waiting for a
        // click. It then still passes the event to the view's own onTouchEvent, and reports the
        // touch as handled when v is null.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {

                    MotionEvent.ACTION_DOWN -> {
                        finish()

                    }
                }
                return v?.onTouchEvent(event) ?: true
            }

        })
        val selectedStoreTheme = SharedPreference.getInstance().selectedStore
        // A missing store, theme, app_settings or checkout_settings yields null here. Later checks
        // treat null like any value other than 1.
        show_payment_methods_screen_bool=selectedStoreTheme?.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool
        submit!!.setOnClickListener(this)
        // Plays the enter and exit animations for the move into this screen. onBackPressed plays
        // the reverse slide when leaving.
        overridePendingTransition(R.anim.enter, R.anim.exit)
        // The "extra" bundle is required: a null from getBundleExtra throws at !!. The cast below
        // also throws if "applicable_shipping_req" is missing, because null cannot be cast to the
        // non-null ShippingModelReq.
        val args =intent.getBundleExtra("extra")!!
        applicableShippingReq=args.getSerializable("applicable_shipping_req") as ShippingModelReq
        // getBoolean returns false for a missing key, so a caller that leaves out any of these
        // three flags gets the false path.
        country_status=args.getBoolean("country_status")
        manage_method=args.getBoolean("manage_method")
        check_virtual=args.getBoolean("check_virtual")
        // A missing "hashMap" extra makes the cast of null throw, and the empty catch leaves
        // hashMap null. The later hashMap!! writes and the meta_data loops then throw, so callers
        // must always send it.
        try {
            val args1 = intent.getSerializableExtra("hashMap")
            hashMap = args1 as HashMap<String, String>
        }catch (e:java.lang.Exception){

        }
        // setUiColor dereferences submit, text_toolbar, iv_back and card_toolbar with !!, so it
        // has to run after they are found above.
        setUiColor()
        val selectedStore = SharedPreference.getInstance().selectedStore
        activePlugins=selectedStore?.active_plugins
        // Any entry with the field editor's name turns wooCheckout on. A plugin entry with a null
        // name throws at !!.
        for (plugins in activePlugins!!){
            if(plugins.name!! == "WooCommerce Checkout Field Editor"){
                wooCheckout=true
            }
        }
        // With the field editor plugin the fields come from the server; otherwise only the order notes are shown
        if(wooCheckout==true){
            getCheckoutDetails()
        }else{
            orderLayout!!.visibility=View.VISIBLE
        }
    }

    /**
     * Starts the GET for the store's checkout field list. The empty JsonObject is not used, since
     * getAPIB builds this GET without a body. The response reaches SuccessCallBack, which parses
     * it and calls setLayout.
     */
    private fun getCheckoutDetails() {
        nc.NetworkAPICall(api!!.CHECKOUT_FIELDS, true, Const.GET, JsonObject())
    }

    /**
     * Each colour string goes through Helper.colorcodeverify before Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot read.
     */
    private fun setUiColor() {
        val selectedStore = SharedPreference.getInstance().selectedStore
        baseStyle = selectedStore?.theme?.base_style
        if (baseStyle!=null){
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            // getDrawable returns the drawable the ImageView is showing, so setTint recolours the
            // back icon in place without setting a new drawable.
            val unwrappedDrawable: Drawable = iv_back!!.getDrawable()
            unwrappedDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            // A new rectangle with a 10 px corner radius, filled with the button colour, replaces
            // the submit button's background, so the background from the layout is dropped.
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.cornerRadius = 10f
            gradientDrawable.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
            submit!!.background = gradientDrawable
            submit!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            // setStatusBarColor exists only from API 21. The window must draw the system bar
            // background and must not keep a translucent status bar for the colour to show, hence
            // the two flag changes first.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = this.getWindow()
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.setStatusBarColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            }
        }
    }

    /**
     * The toolbar's home button arrives as android.R.id.home. It is routed through onBackPressed
     * so that both ways out play the same animation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * super.onBackPressed already finishes the activity. finish is repeated, and the slide
     * transition replaces the default exit animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

    }

    private var lin: LinearLayout? = null
    /**
     * Parsed from the fields response in SuccessCallBack. setLayout and the submit handler index
     * its checkout_additional_fields list, and both need it non-null.
     */
    var customCheckoutData: CustomCheckoutData? = null
    /**
     * Address request passed in through the "extra" bundle. Radio and checkbox listeners overwrite
     * its additional key and value, and both order bodies and getSavedCartData read its billing
     * and shipping fields.
     */
    var applicableShippingReq: ShippingModelReq? = null
    /**
     * Maps a custom field's field_name to its value. Radio and checkbox listeners and the submit
     * handler add to it. Both order bodies send every entry as meta_data, and it is passed on to
     * the order summary and payment screens.
     */
    var hashMap: HashMap<String, String>? = null
    /**
     * Options of the most recent multiselect field; each later multiselect field overwrites it.
     */
    var additionalMultipleOptions: List<String>? = null
    /**
     * The members from here down hold only the most recently built view of each kind. Earlier
     * fields of the same type are reachable only through their own listeners, or, for textareas,
     * text inputs and password inputs, through allAdditionalTextArea, allAdditionalEditext and
     * allAdditionalPassword.
     */
    var additionalMultiSelectEditetext: EditText? = null
    private var additonalSelectField: EditText? = null
    private var additionalEditext: EditText? = null
    var additionalDate: EditText? = null
    private var AdditionalPassword: EditText? = null


    /**
     * setLayout builds one block of views per entry in checkout_additional_fields, in list order,
     * and appends them to lin. Each type check is a separate if, so a type matching none adds
     * nothing. Disabled fields are still built, and their divider is still added; only the row
     * holding the input stays out of lin. Textarea, text and password boxes of disabled fields are
     * still listed, which keeps the submit handler's index counting aligned.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setLayout() {
        for (index in 0 until customCheckoutData!!.checkout_additional_fields.size) {
            Log.e("Posittion", "$index")
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("textarea")) {

                val ll_additional = LinearLayout(this)
                val mTextLp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                mTextLp.setMargins(10, 40, 0, 0)
                ll_additional.layoutParams = mTextLp
                val additionalTextview = TextView(this)
                // An empty label falls back to the order comments string resource. Otherwise the
                // label is shown in upper case for the default locale.
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalTextview.setText(R.string.order_comments).toString()
                        .uppercase(Locale.getDefault())
                } else {
                    additionalTextview.setText(
                        customCheckoutData!!.checkout_additional_fields.get(index).label!!
                            .uppercase(Locale.getDefault())
                    )
                }
                additionalTextview.typeface =
                    Typeface.createFromAsset(
                        context!!.assets,
                        "fonts/Poppins-Light.ttf"
                    )
                additionalTextview.setTextColor(Color.parseColor("#BBC3DB"))
                additionalTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                ll_additional.addView(additionalTextview)
                lin!!.addView(ll_additional)

                val relativeTextArea = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 0, 0, 0)
                relativeTextArea.layoutParams = relParams

                // A new EditText is made for every textarea field. The textArea field keeps only
                // the last one, which is the box the submit handler reads for customer_notes.
                textArea = EditText(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    textArea!!.textDirection = TEXT_DIRECTION_RTL
                } else {
                    textArea!!.textDirection = TEXT_DIRECTION_LTR
                }
                textArea!!.typeface = Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")
                textArea!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                // Added before the enabled check below, so a disabled textarea field still takes a
                // slot and positions in the list follow the textarea fields' order.
                allAdditionalTextArea.add(textArea!!)
                // The order comments hint is used only when both label and placeholder are empty.
                // Otherwise the placeholder becomes the hint, so a field with label "Notes" and an
                // empty placeholder gets an empty hint.
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty() && customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).placeholder!!.isEmpty()
                ) {
                    textArea!!.setHint(getString(R.string.extra_order_comments)).toString()
                        .uppercase(Locale.getDefault())
                } else {
                    textArea!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).placeholder!!.uppercase(Locale.getDefault())
                }
                textArea!!.setText("")
                textArea!!.gravity = Gravity.TOP
                textArea!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                textArea!!.setTextColor(Color.parseColor("#000000"))
                textArea!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                // Multi-line text input with no Enter action, so the Enter key inserts a new line.
                // The box opens at 3 lines, grows to at most 50, and scrolls inside itself beyond
                // that.
                textArea!!.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                textArea!!.isSingleLine = false
                textArea!!.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
                textArea!!.setLines(3)
                textArea!!.maxLines = 50
                textArea!!.isVerticalScrollBarEnabled = true
                textArea!!.movementMethod = ScrollingMovementMethod.getInstance()
                textArea!!.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
                // Removing the background drops the EditText's underline; the 5 px divider added
                // after each field acts as the separator.
                textArea!!.background = null
                relativeTextArea.addView(textArea)
                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(relativeTextArea)
                }

                // Each field block ends with a full-width divider 5 px high, and the same pattern
                // repeats after every field type below.
                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)

            }
            // Text fields sit in a TextInputLayout, so the hint floats above the box once text is
            // entered.
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("text")) {

                val additionalTextRelative = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 30, 0, 0)
                additionalTextRelative.layoutParams = relParams

                val additional_billing_text_input = TextInputLayout(this@AdditionalFieldsActivity)
                val addLayout =
                    ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                additional_billing_text_input.layoutParams = addLayout
                additional_billing_text_input.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#BBC3DB")
                    )
                )

                additionalEditext = EditText(this@AdditionalFieldsActivity)
                // Registered in allAdditionalEditext right away, before the enabled check, for the
                // same index matching that the submit handler relies on.
                allAdditionalEditext.add(additionalEditext!!)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additionalEditext!!.textDirection = TEXT_DIRECTION_RTL
                } else {
                    additionalEditext!!.textDirection = TEXT_DIRECTION_LTR
                }
                additionalEditext!!.typeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")

                additionalEditext!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                // Text, multiselect, select, date and password boxes all prefer the label as their
                // hint. They fall back to the placeholder only when the label is empty, and both
                // are upper-cased.
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalEditext!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).placeholder!!.uppercase(Locale.getDefault())
                } else {
                    additionalEditext!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).label!!.uppercase(Locale.getDefault())
                }

                additionalEditext!!.setText("")
                additionalEditext!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                additionalEditext!!.setTextColor(Color.parseColor("#000000"))
                additionalEditext!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                // An autocomplete value of exactly "tel" switches the keyboard to the phone pad;
                // any other value keeps the default text input.
                if (customCheckoutData!!.checkout_additional_fields.get(index).autocomplete.equals(
                        "tel"
                    )
                ) {
                    additionalEditext!!.inputType = InputType.TYPE_CLASS_PHONE
                }
                additionalEditext!!.background = null
                additional_billing_text_input.addView(additionalEditext)
                additionalTextRelative.addView(additional_billing_text_input)

                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalTextRelative)
                }

                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)
            }
            // MultiSelect data
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("multiselect")) {
                additionalMultipleOptions =
                    customCheckoutData!!.checkout_additional_fields.get(index).options

                val additionalTextRelative = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 30, 0, 0)
                additionalTextRelative.layoutParams = relParams

                val additional_billing_text_input = TextInputLayout(this@AdditionalFieldsActivity)
                val addLayout =
                    ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                additional_billing_text_input.layoutParams = addLayout
                additional_billing_text_input.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#BBC3DB")
                    )
                )

                // The multiselect box is not focusable, so a tap never opens the keyboard and
                // reaches the click listener set at the end of this block instead.
                additionalMultiSelectEditetext = EditText(this@AdditionalFieldsActivity)
                // For right-to-left languages the drop-down arrow goes in the first drawable slot,
                // the left edge; otherwise it goes in the third slot, the right edge. Either way
                // it sits at the end of the text.
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additionalMultiSelectEditetext!!.textDirection = TEXT_DIRECTION_RTL
                    additionalMultiSelectEditetext!!.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.downnn_orange,
                        0,
                        0,
                        0
                    )
                } else {
                    additionalMultiSelectEditetext!!.textDirection = TEXT_DIRECTION_LTR
                    additionalMultiSelectEditetext!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.downnn_orange,
                        0
                    )
                }
                additionalMultiSelectEditetext!!.typeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")

                additionalMultiSelectEditetext!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalMultiSelectEditetext!!.hint =
                        customCheckoutData!!.checkout_additional_fields.get(
                            index
                        ).placeholder!!.uppercase(Locale.getDefault())
                } else {
                    additionalMultiSelectEditetext!!.hint =
                        customCheckoutData!!.checkout_additional_fields.get(
                            index
                        ).label!!.uppercase(Locale.getDefault())
                }

                additionalMultiSelectEditetext!!.setText("")
                additionalMultiSelectEditetext!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                additionalMultiSelectEditetext!!.setTextColor(Color.parseColor("#000000"))
                additionalMultiSelectEditetext!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                additionalMultiSelectEditetext!!.isFocusable = false
                additionalMultiSelectEditetext!!.background = null
                additional_billing_text_input.addView(additionalMultiSelectEditetext)
                additionalTextRelative.addView(additional_billing_text_input)

                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalTextRelative)
                }

                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)


                // Each multiselect box gets its own listener built with the field's index, because
                // additionalMultiSelectEditetext is overwritten by the next multiselect field.
                val position = index
                additionalMultiSelectEditetext!!.setOnClickListener(
                    MultiSelectClickListener(
                        this@AdditionalFieldsActivity, position
                    )
                )
            }
            // SingleSelect data
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("select")) {
                // Single select boxes repeat the multiselect layout, with their own listener per
                // box. additionalSingleOption keeps only the options of the most recent select
                // field.
                Log.e("SelectPosition", "$index")
                additionalSingleOption =
                    customCheckoutData!!.checkout_additional_fields.get(index).options

                val bilingtextrelativeSingle = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 30, 0, 0)
                bilingtextrelativeSingle.layoutParams = relParams

                val billingTextTitleTextinput = TextInputLayout(this@AdditionalFieldsActivity)
                val billingTitleLayout =
                    ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                billingTextTitleTextinput.layoutParams = billingTitleLayout
                billingTextTitleTextinput.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#BBC3DB")
                    )
                )

                additonalSelectField = EditText(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additonalSelectField!!.textDirection = TEXT_DIRECTION_RTL
                    additonalSelectField!!.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.downnn_orange,
                        0,
                        0,
                        0
                    )
                } else {
                    additonalSelectField!!.textDirection = TEXT_DIRECTION_LTR
                    additonalSelectField!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.downnn_orange,
                        0
                    )
                }
                additonalSelectField!!.typeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")

                additonalSelectField!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additonalSelectField!!.hint =
                        customCheckoutData!!.checkout_additional_fields.get(
                            index
                        ).placeholder!!.uppercase(Locale.getDefault())
                } else {
                    additonalSelectField!!.hint =
                        customCheckoutData!!.checkout_additional_fields.get(
                            index
                        ).label!!.uppercase(Locale.getDefault())
                }

                additonalSelectField!!.setText("")
                additonalSelectField!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                additonalSelectField!!.setTextColor(Color.parseColor("#000000"))
                additonalSelectField!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                additonalSelectField!!.isFocusable = false
                additonalSelectField!!.background = null
                billingTextTitleTextinput.addView(additonalSelectField)
                bilingtextrelativeSingle.addView(billingTextTitleTextinput)

                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(bilingtextrelativeSingle)
                }

                val view_single = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_single.layoutParams = testLine
                view_single.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_single)


                // The listener receives the field index twice, as position and as index; both hold
                // the same value here.
                val position = index
                additonalSelectField!!.setOnClickListener(
                    SelectPopupClickListener(this@AdditionalFieldsActivity,
                        position,
                        index
                    )
                )
            }
            // Radio fields stack a label above a vertical RadioGroup, one button per option,
            // inside a LinearLayout with margins on all sides.
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("radio")) {
                val additionalRadioRelative = LinearLayout(this@AdditionalFieldsActivity)
                additionalRadioRelative.orientation = LinearLayout.VERTICAL
                val signUpLap = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                signUpLap.setMargins(20, 30, 20, 20)
                additionalRadioRelative.layoutParams = signUpLap

                additionalRadioLabel = TextView(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additionalRadioLabel!!.textDirection = TEXT_DIRECTION_RTL
                } else {
                    additionalRadioLabel!!.textDirection = TEXT_DIRECTION_LTR
                }
                additionalRadioLabel!!.typeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")
                additionalRadioLabel!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                // Unlike the other types, the radio label prefers the placeholder and falls back
                // to the label only when the placeholder is empty. Both are shown as given, not
                // upper-cased.
                if (customCheckoutData!!.checkout_additional_fields.get(index).placeholder!!.isEmpty()) {
                    additionalRadioLabel!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).label
                } else {
                    additionalRadioLabel!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).placeholder
                }
                additionalRadioLabel!!.setTextColor(Color.parseColor("#000000"))
                additionalRadioLabel!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    13F
                )
                additionalRadioRelative.addView(additionalRadioLabel)

                // options is required here, since a radio field without options throws at !!. An
                // empty list builds a group with no buttons.
                val radioOptions =
                    customCheckoutData!!.checkout_additional_fields.get(index).options!!
                val radioButtons: Array<RadioButton?> =
                    arrayOfNulls(radioOptions.size)
                val radioGroup = RadioGroup(this@AdditionalFieldsActivity)
                radioGroup.orientation = RadioGroup.VERTICAL
                for (i in radioButtons.indices) {
                    radioButtons[i] = RadioButton(this@AdditionalFieldsActivity)
                    radioButtons[i]!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).options!!.get(i)
                            .toString()
                    val typeRadio =
                        Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
                    radioButtons[i]!!.typeface = typeRadio
                    // Button ids are the option position plus 100, so option 0 gets 100 and option
                    // 2 gets 102. onCheckedChanged looks the button up again by this id through
                    // the group's own findViewById, which searches only this group.
                    radioButtons[i]!!.id = i + 100
                    radioButtons[i]!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                    radioGroup.addView(radioButtons[i])

                }
                // Runs on every change in this group. It stores the checked text in the shared
                // additionalRadioString and points applicableShippingReq.additional at this field.
                // For custom fields with a non-empty choice it also records hashMap[field_name],
                // replacing any earlier choice. Example: picking "Express" in custom field
                // "delivery_pref" sets hashMap["delivery_pref"] to "Express".
                radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                        if (checkedId != -1) {
                            val radio = group.findViewById<RadioButton>(checkedId)
                            additionalRadioString = radio.text.toString()
                            Log.e("BillingRadioString", additionalRadioString)
                        } else {
                            Log.e("BillingRadioString", "Nothing")
                        }

                        // applicableShippingReq.additional holds only one key and value. Each
                        // radio or checkbox change overwrites whatever the previous change to any
                        // field put there.
                        applicableShippingReq!!.additional.key =
                            customCheckoutData!!.checkout_additional_fields.get(index).field_name!!.toString()
                        applicableShippingReq!!.additional.value =
                            additionalRadioString.toString()
                        // Non-custom radio fields never enter hashMap, so they are not part of the
                        // meta_data sent with either order body.
                        if (customCheckoutData!!.checkout_additional_fields.get(index).custom && !additionalRadioString.toString()
                                .equals("")
                        ) {
                            hashMap!![applicableShippingReq!!.additional.key] =
                                applicableShippingReq!!.additional.value
                        }

                    }

                })

                additionalRadioRelative.addView(radioGroup)
                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalRadioRelative)
                }

                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)
            }
            // Checkbox fields record "1" or "0" only when toggled. A checkbox the user never
            // touches adds nothing to hashMap. Unchecking after checking replaces "1" with "0"
            // under the same field_name rather than removing it.
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("checkbox")) {
                val additionalCheckboxRelative = LinearLayout(this@AdditionalFieldsActivity)
                val signUpLap = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                signUpLap.setMargins(0, 20, 20, 20)
                additionalCheckboxRelative.layoutParams = signUpLap

                additionalTestingCheckbox = AppCompatCheckBox(this@AdditionalFieldsActivity)
                // layoutDirection mirrors the whole checkbox, so the box moves to the right side
                // for right-to-left languages.
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additionalTestingCheckbox!!.layoutDirection = LAYOUT_DIRECTION_RTL
                } else {
                    additionalTestingCheckbox!!.layoutDirection = LAYOUT_DIRECTION_LTR
                }
                additionalTestingCheckbox!!.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val typeface = Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
                additionalTestingCheckbox!!.typeface = typeface
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalTestingCheckbox!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).placeholder
                } else {
                    additionalTestingCheckbox!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).label
                }
                additionalTestingCheckbox!!.setTextColor(Color.parseColor("#000000"))
                // The button image is replaced with R.drawable.start_checkox, and the 40 px start
                // padding separates it from the text.
                additionalTestingCheckbox!!.setButtonDrawable(R.drawable.start_checkox)
                additionalTestingCheckbox!!.setPadding(40, 0, 20, 0)
                additionalTestingCheckbox!!.gravity = Gravity.CENTER_VERTICAL
                additionalTestingCheckbox!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                additionalCheckboxRelative.addView(additionalTestingCheckbox)
                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalCheckboxRelative)
                }

                additionalTestingCheckbox!!.setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        additionalTestingCheckboxString = "1"
                        applicableShippingReq!!.additional.key =
                            customCheckoutData!!.checkout_additional_fields.get(index).field_name!!.toString()
                        applicableShippingReq!!.additional.value =
                            additionalTestingCheckboxString.toString()
                        if (customCheckoutData!!.checkout_additional_fields.get(index).custom) {
                            hashMap!![applicableShippingReq!!.additional.key] =
                                applicableShippingReq!!.additional.value
                        }
                    } else {
                        additionalTestingCheckboxString = "0"
                        applicableShippingReq!!.additional.key =
                            customCheckoutData!!.checkout_additional_fields.get(index).field_name!!.toString()
                        applicableShippingReq!!.additional.value =
                            additionalTestingCheckboxString.toString()
                        if (customCheckoutData!!.checkout_additional_fields.get(index).custom) {
                            hashMap!![applicableShippingReq!!.additional.key] =
                                applicableShippingReq!!.additional.value
                        }
                    }
                }

                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)
            }
            // Date Picker
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("date")) {
                val additionalTextRelative = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 10, 0, 0)
                additionalTextRelative.layoutParams = relParams

                val additional_billing_text_input = TextInputLayout(this@AdditionalFieldsActivity)
                val addLayout =
                    ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                additional_billing_text_input.layoutParams = addLayout
                additional_billing_text_input.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#BBC3DB")
                    )
                )

                additionalDate = EditText(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additionalDate!!.textDirection = TEXT_DIRECTION_RTL
                    additionalDate!!.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.calendar,
                        0,
                        0,
                        0
                    )
                } else {
                    additionalDate!!.textDirection = TEXT_DIRECTION_LTR
                    additionalDate!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.calendar,
                        0
                    )
                }
                additionalDate!!.typeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")

                additionalDate!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalDate!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).placeholder!!.uppercase(Locale.getDefault())
                } else {
                    additionalDate!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).label!!.uppercase(Locale.getDefault())
                }

                additionalDate!!.setText("")
                additionalDate!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                additionalDate!!.setTextColor(Color.parseColor("#000000"))
                additionalDate!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                additionalDate!!.isFocusable = false
                additionalDate!!.background = null
                additional_billing_text_input.addView(additionalDate)
                additionalTextRelative.addView(additional_billing_text_input)

                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalTextRelative)
                }

                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)


                val position = index
                additionalDate!!.setOnClickListener(
                    DateFieldClickListener(this@AdditionalFieldsActivity,
                        position
                    )
                )
            }
            // Password
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("password")) {

                val additionalTextRelative = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 30, 0, 0)
                additionalTextRelative.layoutParams = relParams

                val additional_billing_text_input = TextInputLayout(this@AdditionalFieldsActivity)
                val addLayout =
                    ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                additional_billing_text_input.layoutParams = addLayout
                additional_billing_text_input.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#BBC3DB")
                    )
                )
                // The font is set on the TextInputLayout for its floating hint. Setting a password
                // input type on an EditText switches it to a monospace typeface, which is why the
                // font is applied to the box again after inputType is set.
                additional_billing_text_input.typeface =
                    Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")

                AdditionalPassword = EditText(this@AdditionalFieldsActivity)
                allAdditionalPassword.add(AdditionalPassword!!)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    AdditionalPassword!!.textDirection = TEXT_DIRECTION_RTL
                } else {
                    AdditionalPassword!!.textDirection = TEXT_DIRECTION_LTR
                }
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    AdditionalPassword!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).placeholder!!.uppercase(Locale.getDefault())
                } else {
                    AdditionalPassword!!.hint =
                        customCheckoutData!!.checkout_additional_fields.get(index).label!!
                            .uppercase(Locale.getDefault())
                }

                AdditionalPassword!!.setText("")
                AdditionalPassword!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                AdditionalPassword!!.setTextColor(Color.parseColor("#000000"))
                AdditionalPassword!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                AdditionalPassword!!.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                AdditionalPassword!!.typeface = Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
                AdditionalPassword!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                AdditionalPassword!!.background = null
                additional_billing_text_input.addView(AdditionalPassword)
                additionalTextRelative.addView(additional_billing_text_input)

                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalTextRelative)
                }

                val view_single = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_single.layoutParams = testLine
                view_single.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_single)
            }
            // Heading data
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("heading")) {
                val additionalTextRelative = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(10, 30, 0, 30)
                additionalTextRelative.layoutParams = relParams

                additionalHeading = TextView(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additionalHeading!!.textDirection = TEXT_DIRECTION_RTL
                } else {
                    additionalHeading!!.textDirection = TEXT_DIRECTION_LTR
                }
                val headingtypeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Medium.ttf")
                additionalHeading!!.typeface = headingtypeface
                additionalHeading!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalHeading!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).placeholder
                } else {
                    additionalHeading!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).label
                }
                additionalHeading!!.setTextColor(Color.parseColor("#000000"))
                additionalHeading!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14F
                )
                additionalTextRelative.addView(additionalHeading)
                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalTextRelative)
                }

                val view_single = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_single.layoutParams = testLine
                view_single.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_single)
            }

        }
    }

    /**
     * Builds the guest order body: billing and shipping from applicableShippingReq, customer_id 0,
     * the cart as line_items, hashMap and reward points as meta_data, an empty shipping_lines
     * array and one entry per applied coupon. getAPIB calls it for CREATE_GUEST_ORDER.
     */
    private fun getObjectForGuestOrder(): JsonObject {
        val cartProductsArrayList = SharedPreference.getInstance().cartProductsArrayList
        val main_obj = JsonObject()
        val billing = JsonObject()
        val shipping = JsonObject()
        // Payment method and title are sent empty. Payment goes through the web view that
        // SuccessCallBack opens from the response.
        main_obj.addProperty("payment_method", "")
        main_obj.addProperty("payment_method_title", "")

        //Buyer details start
        if (applicableShippingReq!!.billing.first_name != "") {
            billing.addProperty("first_name", applicableShippingReq!!.billing.first_name)
        }
        if (applicableShippingReq!!.billing.last_name != "") {
            billing.addProperty("last_name", applicableShippingReq!!.billing.last_name)
        }
        if (applicableShippingReq!!.billing.company != "") {
            billing.addProperty("company", applicableShippingReq!!.billing.company)
        }
        if (applicableShippingReq!!.billing.address_1 != "") {
            billing.addProperty("address_1", applicableShippingReq!!.billing.address_1)
        }
        if (applicableShippingReq!!.billing.address_2 != "") {
            billing.addProperty("address_2", applicableShippingReq!!.billing.address_2)
        }
        if (applicableShippingReq!!.billing.city != "") {
            billing.addProperty("city", applicableShippingReq!!.billing.city)
        }
        if (applicableShippingReq!!.billing.state != "") {
            billing.addProperty("state", applicableShippingReq!!.billing.state)
        }
        if (applicableShippingReq!!.billing.postcode != "") {
            billing.addProperty("postcode", applicableShippingReq!!.billing.postcode)
        }
        if (applicableShippingReq!!.billing.country != "") {
            billing.addProperty("country", applicableShippingReq!!.billing.country)
        }
        if (applicableShippingReq!!.billing.email != "") {
            billing.addProperty("email", applicableShippingReq!!.billing.email)
        }
        if (applicableShippingReq!!.billing.phone != "") {
            billing.addProperty("phone", applicableShippingReq!!.billing.phone)
        }
        main_obj.add("billing", billing)
        //Buyer details end

        // Shipping details start
        if (country_status) {
            if (applicableShippingReq!!.billing.first_name != "") {
                shipping.addProperty("first_name", applicableShippingReq!!.billing.first_name)
            }
            if (applicableShippingReq!!.billing.last_name != "") {
                shipping.addProperty("last_name", applicableShippingReq!!.billing.last_name)
            }
            if (applicableShippingReq!!.billing.company != "") {
                shipping.addProperty("company", applicableShippingReq!!.billing.company)
            }
            if (applicableShippingReq!!.billing.address_1 != "") {
                shipping.addProperty("address_1", applicableShippingReq!!.billing.address_1)
            }
            if (applicableShippingReq!!.billing.address_2 != "") {
                shipping.addProperty("address_2", applicableShippingReq!!.billing.address_2)
            }
            if (applicableShippingReq!!.billing.city != "") {
                shipping.addProperty("city", applicableShippingReq!!.billing.city)
            }
            if (applicableShippingReq!!.billing.state != "") {
                shipping.addProperty("state", applicableShippingReq!!.billing.state)
            }
            if (applicableShippingReq!!.billing.postcode != "") {
                shipping.addProperty("postcode", applicableShippingReq!!.billing.postcode)
            }
            if (applicableShippingReq!!.billing.country != "") {
                shipping.addProperty("country", applicableShippingReq!!.billing.country)
            }
        } else {
            if (applicableShippingReq!!.shipping.first_name != "") {
                shipping.addProperty("first_name", applicableShippingReq!!.shipping.first_name)
            }
            if (applicableShippingReq!!.shipping.last_name != "") {
                shipping.addProperty("last_name", applicableShippingReq!!.shipping.last_name)
            }
            if (applicableShippingReq!!.shipping.company != "") {
                shipping.addProperty("company", applicableShippingReq!!.shipping.company)
            }
            if (applicableShippingReq!!.shipping.address_1 != "") {
                shipping.addProperty("address_1", applicableShippingReq!!.shipping.address_1)
            }
            if (applicableShippingReq!!.shipping.address_2 != "") {
                shipping.addProperty("address_2", applicableShippingReq!!.shipping.address_2)
            }
            if (applicableShippingReq!!.shipping.city != "") {
                shipping.addProperty("city", applicableShippingReq!!.shipping.city)
            }
            if (applicableShippingReq!!.shipping.state != "") {
                shipping.addProperty("state", applicableShippingReq!!.shipping.state)
            }
            if (applicableShippingReq!!.shipping.postcode.length > 0) {
                shipping.addProperty("postcode", applicableShippingReq!!.shipping.postcode)
            }
            if (applicableShippingReq!!.shipping.country != "") {
                shipping.addProperty("country", applicableShippingReq!!.shipping.country)
            }
        }
        // Shipping details end
        main_obj.add("shipping", shipping)
        // Guest orders are always sent with customer_id 0.
        main_obj.addProperty("customer_id", 0)
        main_obj.addProperty("customer_notes", customerNotes)

        //Currency start and line items
        val selectedStore = SharedPreference.getInstance().selectedStore
        // Filled from the selected store further down. A null store leaves it null, and the !! in
        // the meta loop throws.
        var active_plugins: List<ActivePlugins>? = null
        main_obj.addProperty("currency", selectedStore?.currency)
        val lineItems = JsonArray()
        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {
            val objJ1 = JsonObject()
            val cartProducts: Product = cartProductsArrayList.get(i)
            // The test reduces to parentId being neither null nor 0. Example: a variation with
            // parentId 42 and id 57 gives product_id "42" and variation_id 57. A product with
            // parentId 0 or null gives product_id equal to its own id. product_id is sent as a
            // string, variation_id as a number.
            if ((cartProducts.parentId == null || cartProducts.parentId != 0) && cartProducts.parentId != null) {
                objJ1.addProperty("product_id", cartProducts.parentId.toString())
                objJ1.addProperty("variation_id", cartProducts.id)
            } else {
                objJ1.addProperty("product_id", cartProducts.id.toString())
            }
            objJ1.addProperty("quantity", cartProducts.quantity)
            // onSale must be non-null. A sale item sends salePrice and any other item sends price,
            // as a per-unit value, with quantity sent separately.
            if (cartProducts.onSale!!) {
                objJ1.addProperty("price", cartProducts.salePrice)
            } else {
                objJ1.addProperty("price", cartProducts.price)
            }
            lineItems.add(objJ1)
        }
        main_obj.add("line_items", lineItems)
        //Currency end and line items
        // No tax lines

        // Meta start
        val meta_data = JsonArray()
        val selectedStore1 = SharedPreference.getInstance().selectedStore
        if (selectedStore1 != null) {
            active_plugins = selectedStore1.active_plugins
        }
        // hashMap entries are added once for every active plugin entry carrying the field editor's
        // name, so a name listed twice would send each key twice.
        for (singlePlugin in active_plugins!!) {
            if (singlePlugin.name!! == "WooCommerce Checkout Field Editor") {
                for ((key, value) in hashMap!!) {
                    val dataArray = JsonObject()
                    dataArray.addProperty("key", key)
                    dataArray.addProperty("value", value)
                    meta_data.add(dataArray)
                }
            }
        }
        // A non-empty stored reward points value is sent as one extra meta entry under a fixed
        // key. An empty string, which the order success handlers store after an order, sends
        // nothing.
        if (SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate)!!.length > 0) {
            val dataArray = JsonObject()
            dataArray.addProperty("key", "_ams_wc_points_redeemed")
            dataArray.addProperty("value", SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate))
            meta_data.add(dataArray)
        }
        main_obj.add("meta_data", meta_data)
        // Meta end
        val shippingMethods = JsonArray()
        val obj = JsonObject()
        obj.addProperty("method_id", "")
        obj.addProperty("method_title", "")
        obj.addProperty("total", "")
        shippingMethods.add(obj)
        val shippingLines = JsonArray()
        if (country_status || check_virtual) {
            main_obj.add("shipping_lines", shippingLines)
        } else {
            main_obj.add("shipping_lines", shippingLines)
        }
        val couponLines = JsonArray()
        // Builds one coupon object per applied coupon. If reading a coupon throws, the stack trace
        // is printed and coupon_lines keeps the coupons added before the failure.
        if (SharedPreference.getInstance().multiCouponArrayList.size > 0) {
            try {
                // One coupon object is added per applied coupon.
                for (multiCoupons in SharedPreference.getInstance().multiCouponArrayList) {
                    val couponObj = JsonObject()
                    run {
                        couponObj.addProperty("code", multiCoupons.code)
                        couponObj.addProperty("discount", multiCoupons.discount)
                        couponObj.addProperty("id", multiCoupons.id)
                        couponObj.addProperty("amount", multiCoupons.amount)
                    }
                    couponLines.add(couponObj)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        main_obj.add("coupon_lines", couponLines)
        return main_obj
    }

    /**
     * Builds the shipping methods body: the shipping address from applicableShippingReq.shipping
     * even when country_status is set, a free_shipping_by_coupon flag, and line_items with only
     * product_id and quantity. Unlike the order bodies, empty address values other than postcode
     * are still sent, as "".
     */
    private fun getSavedCartData(): JsonObject {
        var arrayList = SharedPreference.getInstance().cartProductsArrayList
        var dataObject = JsonObject()
        var shippingObject = JsonObject()
        shippingObject.addProperty("first_name",applicableShippingReq!!.shipping.first_name)
        shippingObject.addProperty("last_name",applicableShippingReq!!.shipping.last_name)
        shippingObject.addProperty("address_1",applicableShippingReq!!.shipping.address_1)
        shippingObject.addProperty("address_2",applicableShippingReq!!.shipping.address_2)
        shippingObject.addProperty("city",applicableShippingReq!!.shipping.city)
        shippingObject.addProperty("state",applicableShippingReq!!.shipping.state)

        // Postcode is only sent when it is not empty
        if(applicableShippingReq!!.shipping.postcode.isNotEmpty())
            shippingObject.addProperty("postcode",applicableShippingReq!!.shipping.postcode)
        shippingObject.addProperty("country",applicableShippingReq!!.shipping.country)
        dataObject.add("shipping",shippingObject)
        // If no coupon result is stored, couponDetails!! throws and the catch sends false, so any
        // failure reading the coupon counts as no free shipping.
        try {
            var couponDetails = SharedPreference.getInstance().couponAppliedResult
            if (couponDetails!!.free_shipping)
                dataObject.addProperty("free_shipping_by_coupon", true)
            else
                dataObject.addProperty("free_shipping_by_coupon", false)
        }catch (e:Exception) {
            e.printStackTrace()
            dataObject.addProperty("free_shipping_by_coupon", false)
        }
        var itemArraray = JsonArray()
        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {
            var obj = JsonObject()
            // A variation is sent under its parent's id, with no variation_id; a parentId of null
            // or 0 sends the product's own id. Example: parentId 42 and id 57 give product_id
            // "42".
            if (arrayList[i].parentId != null) {
                if (arrayList[i].parentId != 0) {
                    obj.addProperty("product_id", arrayList[i].parentId.toString())
                } else {
                    obj.addProperty("product_id", arrayList[i].id.toString())
                }
            } else {
                obj.addProperty("product_id", arrayList[i].id.toString())
            }
            obj.addProperty("quantity", arrayList[i].quantity)

            itemArraray.add(obj)
        }
        dataObject.add("line_items", itemArraray)
        return dataObject
    }

    // Builds the create-order request body from the cart, the addresses, active plugins and coupons.
    private fun getObjectForCreateAnOrder(): JsonObject {
        // The cart is copied into totalProductsList once. The loop below takes its bound from the
        // stored cart again and its items from this copy.
        val totalProductsList = ArrayList<Product>()
        totalProductsList.addAll(SharedPreference.getInstance().cartProductsArrayList)

        val orderObject = JsonObject()
        val billing = JsonObject()
        orderObject.addProperty("payment_method", "")
        orderObject.addProperty("payment_method_title", "")

        // Billing and shipping are built exactly as in the guest body: empty strings are skipped,
        // and country_status copies the billing address into shipping.
        if (applicableShippingReq!!.billing.first_name != "") {
            billing.addProperty("first_name", applicableShippingReq!!.billing.first_name)
        }
        if (applicableShippingReq!!.billing.last_name != "") {
            billing.addProperty("last_name", applicableShippingReq!!.billing.last_name)
        }
        if (applicableShippingReq!!.billing.company != "") {
            billing.addProperty("company", applicableShippingReq!!.billing.company)
        }
        if (applicableShippingReq!!.billing.address_1 != "") {
            billing.addProperty("address_1", applicableShippingReq!!.billing.address_1)
        }
        if (applicableShippingReq!!.billing.address_2 != "") {
            billing.addProperty("address_2", applicableShippingReq!!.billing.address_2)
        }
        if (applicableShippingReq!!.billing.city != "") {
            billing.addProperty("city", applicableShippingReq!!.billing.city)
        }
        if (applicableShippingReq!!.billing.state != "") {
            billing.addProperty("state", applicableShippingReq!!.billing.state)
        }
        if (applicableShippingReq!!.billing.postcode != "") {
            billing.addProperty("postcode", applicableShippingReq!!.billing.postcode)
        }
        if (applicableShippingReq!!.billing.country != "") {
            billing.addProperty("country", applicableShippingReq!!.billing.country)
        }
        if (applicableShippingReq!!.billing.email != "") {
            billing.addProperty("email", applicableShippingReq!!.billing.email)
        }
        if (applicableShippingReq!!.billing.phone != "") {
            billing.addProperty("phone", applicableShippingReq!!.billing.phone)
        }
        orderObject.add("billing", billing)

        //SHIPPING ADDRESS
        val shipping = JsonObject()
        if (country_status) {
            if (applicableShippingReq!!.billing.first_name != "") {
                shipping.addProperty(
                    "first_name",
                    applicableShippingReq!!.billing.first_name
                )
            }
            if (applicableShippingReq!!.billing.last_name != "") {
                shipping.addProperty("last_name", applicableShippingReq!!.billing.last_name)
            }
            if (applicableShippingReq!!.billing.company != "") {
                shipping.addProperty("company", applicableShippingReq!!.billing.company)
            }
            if (applicableShippingReq!!.billing.address_1 != "") {
                shipping.addProperty("address_1", applicableShippingReq!!.billing.address_1)
            }
            if (applicableShippingReq!!.billing.address_2 != "") {
                shipping.addProperty("address_2", applicableShippingReq!!.billing.address_2)
            }
            if (applicableShippingReq!!.billing.city != "") {
                shipping.addProperty("city", applicableShippingReq!!.billing.city)
            }
            if (applicableShippingReq!!.billing.state != "") {
                shipping.addProperty("state", applicableShippingReq!!.billing.state)
            }
            if (applicableShippingReq!!.billing.postcode != "") {
                shipping.addProperty("postcode", applicableShippingReq!!.billing.postcode)
            }
            if (applicableShippingReq!!.billing.country != "") {
                shipping.addProperty("country", applicableShippingReq!!.billing.country)
            }
        } else {
            if (applicableShippingReq!!.shipping.first_name != "") {
                shipping.addProperty(
                    "first_name",
                    applicableShippingReq!!.shipping.first_name
                )
            }
            if (applicableShippingReq!!.shipping.last_name != "") {
                shipping.addProperty("last_name", applicableShippingReq!!.shipping.last_name)
            }
            if (applicableShippingReq!!.shipping.company != "") {
                shipping.addProperty("company", applicableShippingReq!!.shipping.company)
            }
            if (applicableShippingReq!!.shipping.address_1 != "") {
                shipping.addProperty("address_1", applicableShippingReq!!.shipping.address_1)
            }
            if (applicableShippingReq!!.shipping.address_2 != "") {
                shipping.addProperty("address_2", applicableShippingReq!!.shipping.address_2)
            }
            if (applicableShippingReq!!.shipping.city != "") {
                shipping.addProperty("city", applicableShippingReq!!.shipping.city)
            }
            if (applicableShippingReq!!.shipping.state != "") {
                shipping.addProperty("state", applicableShippingReq!!.shipping.state)
            }
            if (!applicableShippingReq!!.shipping.postcode.isEmpty()) {
                shipping.addProperty("postcode", applicableShippingReq!!.shipping.postcode)
            }
            if (applicableShippingReq!!.shipping.country != "") {
                shipping.addProperty("country", applicableShippingReq!!.shipping.country)
            }
        }
        orderObject.add("shipping", shipping)

        //ORDER DETAILS
        orderObject.addProperty("customer_id", user_id)

        orderObject.addProperty("customer_notes", customerNotes)

        // This local hides the activePlugins field and is filled from the store again below. A
        // null store or plugin list throws at !!.
        var activePlugins: List<ActivePlugins>? = null
        var storeData: StoreData? = SharedPreference.getInstance().selectedStore
        orderObject.addProperty("currency", storeData?.currency)

        //PRODUCTS DETAILS
        val productsDetails = JsonArray()
        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {
            val pdItem = JsonObject()
            val product = totalProductsList[i]
            // Gives the same result as the guest body: a parentId other than null and 0 sends the
            // parent id plus variation_id, and anything else sends the product's own id.
            if (product.parentId == null || product.parentId != 0) {
                if (product.parentId != null) {
                    pdItem.addProperty("product_id", product.parentId.toString())
                    pdItem.addProperty("variation_id", product.id)
                } else {
                    pdItem.addProperty("product_id", product.id.toString())
                }
            } else {
                pdItem.addProperty("product_id", product.id.toString())
            }

            pdItem.addProperty("quantity", product.quantity)
            // Prices here go through toFloat, so they are sent as numbers; onSale must be
            // non-null.
            if (product.onSale!!) {
                pdItem.addProperty("price", product.salePrice.toFloat())
            } else {
                pdItem.addProperty("price", product.price.toFloat())
            }
            productsDetails.add(pdItem)
        }
        orderObject.add("line_items", productsDetails)
        val metaDetails = JsonArray()
        storeData = SharedPreference.getInstance().selectedStore
        activePlugins =
            storeData?.active_plugins
        // As in the guest body, every hashMap entry becomes a key and value meta object, once per
        // plugin entry with the field editor's name.
        for (i in activePlugins!!.indices) {
            val plugins = activePlugins[i]
            if (plugins.name!! == "WooCommerce Checkout Field Editor") {
                for ((key, value) in hashMap!!) {
                    val customFieldItem = JsonObject()
                    customFieldItem.addProperty("key", key)
                    customFieldItem.addProperty("value", value)
                    metaDetails.add(customFieldItem)
                }
            }
        }
        // The reward meta entry is added only when the stored value is non-empty, the same rule as
        // the guest body.
        if (SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate).isNotEmpty()) {

            val customFieldItem = JsonObject()
            customFieldItem.addProperty("key", "_ams_wc_points_redeemed")
            customFieldItem.addProperty(
                "value",
                SharedPreference.getInstance().getString(Constants.rewardPointsToCalculate)
            )
            metaDetails.add(customFieldItem)

        }

        orderObject.add("meta_data", metaDetails)
        //SHIPPING DETAILS METHOD

        val shippingMethod = JsonArray()
        val shippingItem = JsonObject()

        shippingItem.addProperty("method_id", "")
        shippingItem.addProperty("method_title", "")
        shippingItem.addProperty("total", "")
        shippingMethod.add(shippingItem)

        val shipping_lines = JsonArray()

        if (country_status) {
            orderObject.add("shipping_lines", shipping_lines)
        } else if (check_virtual) {
            orderObject.add("shipping_lines", shipping_lines)

        } else {
            orderObject.add("shipping_lines", shipping_lines)
        }

        //coupon_lines
        val coupon_lines = JsonArray()
        if (SharedPreference.getInstance().multiCouponArrayList.size > 0) {
            try {
                // One coupon object is made per applied coupon.
                for (coupons: MultipleCoupons in SharedPreference.getInstance().multiCouponArrayList) {
                    val mCoupons = JsonObject()
                    run {
                        mCoupons.addProperty("code", coupons.code)
                        mCoupons.addProperty("discount", coupons.discount)
                        mCoupons.addProperty("id", coupons.id)
                        mCoupons.addProperty("amount", coupons.amount)
                    }
                    coupon_lines.add(mCoupons)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        orderObject.add("coupon_lines", coupon_lines)
        return orderObject
    }

    /**
     * Builds the Ion request for the apitype that NetworkAPICall was given. The fields list is a
     * GET and shipping methods a POST, both with 15 s timeouts; both order creations are POSTs
     * with 30 s timeouts. Before returning, it records the endpoint and body for crash reports.
     * Any other apitype gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {

        //Checkout Fields Api
        if (apitype == api!!.CHECKOUT_FIELDS) {
            requestUrl = apitype
            return Ion.with(this).load(Const.GET, api!!.CHECKOUT_FIELDS).setTimeout(15000)
        } else if (apitype == api!!.CREATE_GUEST_ORDER && method == Const.POST) {
            // getObjectForGuestOrder runs three times here: for the recorded request, for the log
            // and for the body sent. Each run reads the stored cart and coupons again.
            val req = getObjectForGuestOrder()
            request = req.toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForGuestOrder().toString())
            return Ion.with(this).load(Const.POST, api!!.CREATE_GUEST_ORDER)
                    .setTimeout(30000)
                    .setJsonObjectBody(getObjectForGuestOrder()) as Builders.Any.B
        } else if (apitype == api!!.API_APPLICABLE_SHIPPING_METHODS) {
            val req = getSavedCartData()
            request = req.toString()
            requestUrl = apitype
            Log.e("REQUEST", getSavedCartData().toString())
            return Ion.with(this).load(Const.POST, api!!.API_APPLICABLE_SHIPPING_METHODS)
                    .setTimeout(15000)
                    .setJsonObjectBody(getSavedCartData()) as Builders.Any.B
        } else if (apitype == api!!.API_CREATE_ORDER) {
            val req = getObjectForCreateAnOrder()
            request = req.toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForCreateAnOrder().toString())
            return Ion.with(this).load(Const.POST, api!!.API_CREATE_ORDER).setTimeout(30000)
                    .setJsonObjectBody(getObjectForCreateAnOrder()) as Builders.Any.B
        }
        return null

    }

    /**
     * Dispatches on apitype: the fields response builds the form, the shipping methods response
     * decides the next screen, and either order response opens the payment web view. jsonArray is
     * read only for shipping methods, and jsonstring for the others.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        //Checkout Fields Api Success Call Back
        if (apitype == api!!.CHECKOUT_FIELDS) {
            // Helper.getGson supplies the Gson that maps the fields JSON onto CustomCheckoutData.
            // setLayout must come after this assignment because it reads customCheckoutData!!.
            customCheckoutData = Helper.getGson(CustomCheckoutData::class.java)
                    .fromJson(jsonstring.toString(), CustomCheckoutData::class.java)

            setLayout()
        } else if (apitype == api!!.CREATE_GUEST_ORDER) {
            // getInt and getString throw JSONException when "id" or "order_key" is missing; only
            // the payment URL lookup below is guarded.
            order_ID = jsonstring.getInt("id").toString()
            val order_key = order_ID
            val orderkey = jsonstring.getString("order_key")
            var checkurl = ""
            try {
                // A response without "order_checkout_payment_url" makes getString throw. The catch
                // leaves checkurl empty, which triggers the built URL below.
                checkurl = jsonstring.getString("order_checkout_payment_url")
            } catch (e: JSONException) {
                checkurl = ""
            }

            if (checkurl == "") {
                // Fallback pay URL built from the order id and key. Example: id 1234 and order_key
                // "k1" give API_PAYMENT_URL +
                // "/checkout/order-pay/1234/?pay_for_order=true&key=k1".
                checkurl = API.instance.API_PAYMENT_URL + "/checkout/order-pay/" + order_key + "/?pay_for_order=true&key=" + orderkey
            }
            val intent = Intent(this, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("checkOutUrl", checkurl)
            bundle.putString("slug", getString(R.string.onlyPayment))
            bundle.putString("order_id", order_ID)
            bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
            // Applied coupons and the stored reward points and discount are cleared before the web
            // view opens, so the next checkout starts without them.
            SharedPreference.instance.removeCoupon()
            SharedPreference.instance.putString(Constants.rewardPointsToCalculate, "")
            SharedPreference.instance.putString(Constants.rewardDiscountAmount, "")
            intent.putExtra("extra", bundle)
            startActivity(intent)

        }
        //Applicable Shipping Zone Methods Api Success Call Back
        else if (apitype == api!!.API_APPLICABLE_SHIPPING_METHODS) {

            // Each array element is parsed on its own. A JsonParseException goes to Crashlytics
            // with the endpoint and request body recorded in getAPIB, then a toast is shown and
            // onBackPressed runs.
            val gson = Helper.getGson(ShippingZoneMethods::class.java)

            shippingZoneMethodList = java.util.ArrayList()

            for (i in 0 until jsonArray.length()) {

                try {

                    shippingZoneMethods = gson.fromJson(jsonArray.get(i).toString(), ShippingZoneMethods::class.java)
                    shippingZoneMethodList.add(shippingZoneMethods)

                } catch (e: JsonParseException) {
                    //json parse exception
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason",e.message+"---->"+e.cause)
                    Crashlytics.logException(e)
                    Toast.makeText(this, getText(R.string.jsonparsing_error_message), Toast.LENGTH_SHORT).show()
                    onBackPressed()
                }

            }

            // An empty method list always goes to the order summary, carrying the address request,
            // both flags, the notes and hashMap.
            if (shippingZoneMethodList.isEmpty()) {

                val intent = Intent(this, OrderSummaryActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(CheckoutActivity.APPLICABLE_SHIPPING_REQ, applicableShippingReq)
                bundle.putBoolean("country_status", country_status)
                bundle.putBoolean("check_virtual", check_virtual)
                bundle.putString("customer_notes", customerNotes)
                intent.putExtra("hashMap", hashMap)
                intent.putExtra(CheckoutActivity.EXTRA, bundle)
                startActivity(intent)

                return
            } else {

                // Zone zero without shipping methods skips the order summary screen
                val isZoneZeroWithoutMethods = shippingZoneMethodList[0].id == "0" &&
                        shippingZoneMethodList[0].title.equals("zone_zero_with_no_shipping_methods", ignoreCase = false)
                // Routing for a non-empty list: the summary is skipped when the first entry is the
                // id "0" sentinel title, or when country_status or check_virtual is true. Example:
                // a normal first method with both flags false opens OrderSummaryActivity. The
                // sentinel entry with both flags false falls through to the payment step below.
                if (!isZoneZeroWithoutMethods) {
                    if (!country_status && !check_virtual) {
                        val intent = Intent(this, OrderSummaryActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable(CheckoutActivity.APPLICABLE_SHIPPING_REQ, applicableShippingReq)
                        bundle.putBoolean("country_status", country_status)
                        bundle.putBoolean("check_virtual", check_virtual)
                        bundle.putString("customer_notes", customerNotes)
                        intent.putExtra("hashMap", hashMap)
                        intent.putExtra(CheckoutActivity.EXTRA, bundle)
                        startActivity(intent)
                        return
                    }
                }
                // In the payment step, any value other than 1 creates the order straight away, as
                // a guest or signed-in order according to IS_GUEST. A value of 1 opens
                // PaymentActivity with the method at CheckoutActivity.selectedIndex, which must be
                // a valid index into the new list, or the lookup throws IndexOutOfBoundsException.
                if (show_payment_methods_screen_bool != 1) {
                    if (SharedPreference.instance.getBoolean(Constants.IS_GUEST)) {
                        nc.NetworkAPICall(api!!.CREATE_GUEST_ORDER, true, Const.POST, JsonObject())
                    } else {
                        nc.NetworkAPICall(api!!.API_CREATE_ORDER, true, Const.POST, JsonObject())
                    }
                } else {
                    val intent = Intent(this, PaymentActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString(CheckoutActivity.SHIPPING_METHOD, shippingZoneMethodList[CheckoutActivity.selectedIndex].id)
                    bundle.putString(CheckoutActivity.SHIPPING_METHOD_TITLE, shippingZoneMethodList[CheckoutActivity.selectedIndex].title)
                    bundle.putString(CheckoutActivity.SHIPPING_PRICE, shippingZoneMethodList[CheckoutActivity.selectedIndex].cost.toString())
                    bundle.putSerializable(CheckoutActivity.APPLICABLE_SHIPPING_REQ, applicableShippingReq)
                    bundle.putString("checkout", "checkoutClass")
                    bundle.putBoolean("country_status", country_status)
                    bundle.putBoolean("check_virtual", check_virtual)
                    bundle.putString("customer_notes", customerNotes)
                    intent.putExtra("hashMap", hashMap)
                    intent.putExtra(CheckoutActivity.EXTRA, bundle)
                    startActivity(intent)
                }
            }
        }
        //Creating Order Api Success Call Back
        else if (apitype == api!!.API_CREATE_ORDER) {
            // The signed-in order response is handled like the guest one: pay URL from the
            // response or built from id and key, coupons and reward values cleared, then the web
            // view.
            order_ID = jsonstring.getInt("id").toString()
            val order_key = order_ID
            val orderkey = jsonstring.getString("order_key")
            var checkurl = ""
            try {
                checkurl = jsonstring.getString("order_checkout_payment_url")
            } catch (e: JSONException) {
                checkurl = ""
            }
            if (checkurl == "") {
                checkurl = API.instance.API_PAYMENT_URL + "/checkout/order-pay/" + order_key + "/?pay_for_order=true&key=" + orderkey
            }
            val intent = Intent(this, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("checkOutUrl", checkurl)
            bundle.putString("slug", getString(R.string.onlyPayment))
            bundle.putString("order_id", order_ID)
            bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
            SharedPreference.instance.removeCoupon()
            SharedPreference.instance.putString(Constants.rewardPointsToCalculate, "")
            SharedPreference.instance.putString(Constants.rewardDiscountAmount, "")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
    }

    /**
     * Sends the shipping methods request with an empty object. The real body comes from
     * getSavedCartData in getAPIB, and the answer decides the next screen in SuccessCallBack.
     */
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
     * Any failure shows the error string passed in as a short toast. Nothing else changes, and the
     * screen stays open.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only the submit button is wired to this listener; v!! expects a non-null view.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.submit -> {

                // All three branches return the stored "user_id", so user_id does not depend on
                // the three account settings. It is read on each submit, before either order body
                // uses it.
                user_id =
                    if (woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
                        SharedPreference.getInstance().getString("user_id")
                    } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
                        SharedPreference.getInstance().getString("user_id")
                    } else {
                        SharedPreference.getInstance().getString("user_id")
                    }

                if (wooCheckout != true) {
                    // Without the field editor plugin, the plain comment box supplies
                    // customer_notes. The text is trimmed of leading and trailing characters at or
                    // below ' ', which covers spaces and control characters.
                    customerNotes = orderComment!!.text.toString().trim { it <= ' ' }
                } else {
                    try {
                        // With the plugin, the notes come from the last textarea built. If none
                        // was built, the lateinit access throws and the empty catch keeps the
                        // previous customerNotes, which is null on a first submit.
                        customerNotes = textArea!!.text.toString()
                    } catch (e: Exception) {
                    }

                    // Each custom textarea field is paired with the box built for it, matched by
                    // its position among the textarea fields.
                    // Empty boxes never overwrite or remove an entry.
                    for (i in allAdditionalTextArea.indices) {
                        // For each box i, this scans every field j and writes only when j is a
                        // custom textarea with exactly i textarea fields before it. Example:
                        // fields [text, textarea, radio, textarea "gift"] pair box 0 with field 1
                        // and box 1 with field 3. If field 3 is custom, box 1's text goes under
                        // "gift".
                        for (j in customCheckoutData!!.checkout_additional_fields.indices) {
                            if (customCheckoutData!!.checkout_additional_fields[j].type == "textarea" && customCheckoutData!!.checkout_additional_fields[j].custom) {
                                if (allAdditionalTextArea[i].text.toString().isNotEmpty() && customCheckoutData!!.checkout_additional_fields.subList(0, j).count { it.type == "textarea" } == i) {
                                    hashMap!![customCheckoutData!!.checkout_additional_fields[j].field_name!!] =
                                        allAdditionalTextArea[i].text.toString()
                                }
                            }
                        }
                    }
                    //checking password filed
                    for (i in customCheckoutData!!.checkout_additional_fields.indices) {
                        if (customCheckoutData!!.checkout_additional_fields[i].type == "password" && customCheckoutData!!.checkout_additional_fields[i].custom) {
                            // Each custom password field, like each custom text field below, gets
                            // the box built for it.
                            val passwordBox = allAdditionalPassword[customCheckoutData!!.checkout_additional_fields.subList(0, i).count { it.type == "password" }]
                            if (passwordBox.text.toString().isNotEmpty()) {
                                hashMap!![customCheckoutData!!.checkout_additional_fields[i].field_name!!] =
                                    passwordBox.text.toString()
                            }
                        }
                        if (customCheckoutData!!.checkout_additional_fields[i].type == "text" && customCheckoutData!!.checkout_additional_fields[i].custom) {
                            // Example: fields [text "a", password, text "b"] give field 2 a count
                            // of one earlier text field, so it reads allAdditionalEditext[1]. The
                            // count includes disabled fields, which setLayout also registers, so
                            // the two stay aligned.
                            val textBox = allAdditionalEditext[customCheckoutData!!.checkout_additional_fields.subList(0, i).count { it.type == "text" }]
                            if (textBox.text.toString().isNotEmpty()) {
                                hashMap!![customCheckoutData!!.checkout_additional_fields[i].field_name!!] =
                                    textBox.text.toString()
                            }
                        }
                    }
                }

                // With manage_method set, any value other than 1, null included, creates the order
                // straight away: API_CREATE_ORDER for signed-in users, or CREATE_GUEST_ORDER when
                // IS_GUEST is true. A value of 1 opens PaymentActivity. Without manage_method the
                // shipping methods request runs and SuccessCallBack chooses.
                if (manage_method) {

                    if (show_payment_methods_screen_bool == null || show_payment_methods_screen_bool != 1) {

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
                        // selectedIndex is shared through CheckoutActivity's companion. With
                        // shipping off no methods were fetched, so no method is passed on.
                        bundle.putString(
                            SHIPPING_METHOD,
                            shippingZoneMethodList.getOrNull(selectedIndex)?.id
                        )
                        bundle.putString(
                            SHIPPING_METHOD_TITLE,
                            shippingZoneMethodList.getOrNull(selectedIndex)?.title
                        )
                        // With no method at selectedIndex, the safe call yields null, and toString
                        // on a null receiver gives the text "null", which SHIPPING_PRICE then
                        // carries.
                        bundle.putString(
                            SHIPPING_PRICE,
                            shippingZoneMethodList.getOrNull(selectedIndex)?.cost.toString()
                        )
                        bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq)
                        bundle.putString("checkout", "checkoutClass")
                        bundle.putBoolean("country_status", country_status)
                        bundle.putBoolean("check_virtual", check_virtual)
                        bundle.putString("customer_notes", customerNotes)
                        // hashMap is passed as its own intent extra, outside the bundle, the same
                        // way onCreate reads it back with getSerializableExtra("hashMap").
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
