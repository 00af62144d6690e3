package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.StoreModel.ActivePlugins
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject

import java.util.HashMap

class AdditionalFieldsActivity : AppCompatActivity(),NetworkCall.MyNetworkCallBack,View.OnClickListener {
    private  var toolbarTitle: AppTextViewMedium? = null
    private var orderComment: EditText? = null
    private  var lin: LinearLayout? = null
    private  var orderNotes_text: TextView? = null
    private  var orderLayout: RelativeLayout? = null
    private  var submit: TextView? = null
    private var country_status = false
    private var manage_method = false
    private var check_virtual = false
    private var wooCheckout: Boolean?=null
    lateinit var nc: NetworkCall
    private lateinit var context: Context
    internal lateinit var hashMap: HashMap<String,String>
    internal lateinit var applicableShippingReq: ShippingModelReq
    private var lan: String? = null
    private var first: String? = null
    private var second: String? = null
    private var iv_back: ImageView? = null
    private  var iv_cart: ImageView? = null
    private  var text_toolbar: TextView? = null
    private  var card_toolbar: CardView? = null
    private  var ll_back: LinearLayout? = null
    private var show_payment_methods_screen_bool:Int?=null
    private var toolbar: Toolbar? = null
    private var api: API? = null
    private var activePlugins: List<ActivePlugins>? = null
    private var woocommerce_enable_myaccount_registration :Boolean?=null
    private var woocommerce_enable_guest_checkout :Boolean?=null
    private var woocommerce_enable_checkout_login_reminder :Boolean?=null

    private var baseStyle: BaseStyle?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_additional_fields)
        toolbar=findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val selectedStoreMyAccount = SharedPreference.getInstance().selectedStore
        // A store without account_settings throws here, before any view is set up.
        val accountSettingsMyAccount = selectedStoreMyAccount?.account_settings!!
        // Each setting is read in its own pass; if an id repeats, the last matching entry wins,
        // and a missing or non-String value leaves the flag null rather than false.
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
        // A code such as "en-US" gives first "en" and second "US"; a code with no "-" makes arr[1]
        // throw, so first takes the whole code and second stays null.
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
        nc = NetworkCall(this, this)
        toolbarTitle = findViewById(R.id.toolbarTitle)
        submit = findViewById(R.id.submit)
        lin =findViewById(R.id.main)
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
        iv_back!!.setOnClickListener { onBackPressed() }
        // Finishing on ACTION_DOWN closes the screen as soon as the touch starts, without waiting
        // for the finger to lift.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {

                    MotionEvent.ACTION_DOWN -> {
                        finish()

                    }
                }
                // Passing the event on to the view keeps its own touch handling; with no view the
                // event counts as consumed.
                return v?.onTouchEvent(event) ?: true
            }

        })
        val selectedStoreTheme = SharedPreference.getInstance().selectedStore
        show_payment_methods_screen_bool=selectedStoreTheme?.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool
        submit!!.setOnClickListener(this)
        overridePendingTransition(R.anim.enter, R.anim.exit)
        // Throws NullPointerException if the launching intent carries no "extra" bundle;
        // "applicable_shipping_req" must be a ShippingModelReq or the cast fails.
        val args =intent.getBundleExtra("extra")!!
        applicableShippingReq=args.getSerializable("applicable_shipping_req") as ShippingModelReq
        country_status=args.getBoolean("country_status")
        manage_method=args.getBoolean("manage_method")
        check_virtual=args.getBoolean("check_virtual")
        // A missing or mistyped "hashMap" extra is swallowed, leaving the lateinit hashMap unset;
        // any later read then throws UninitializedPropertyAccessException.
        try {
            val args1 = intent.getSerializableExtra("hashMap")
            hashMap = args1 as HashMap<String, String>
        }catch (e:java.lang.Exception){

        }
        setUiColor()
        val selectedStore = SharedPreference.getInstance().selectedStore
        activePlugins=selectedStore?.active_plugins
        // Throws if the store has no active_plugins list or a plugin has no name; the match is
        // exact and case-sensitive.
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
     * Uses a GET with an empty JSON body; the reply is handled through the NetworkCall callback
     * this activity implements.
     */
    private fun getCheckoutDetails() {
        nc.NetworkAPICall(api!!.CHECKOUT_FIELDS, true, Const.GET, JsonObject())
    }

    /**
     * Colors come from the selected store's base style; with no style the default layout colors
     * stay.
     */
    private fun setUiColor() {
        val selectedStore = SharedPreference.getInstance().selectedStore
        baseStyle = selectedStore?.theme?.base_style
        if (baseStyle!=null){
            // Color.parseColor throws IllegalArgumentException on a malformed color string.
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            val unwrappedDrawable: Drawable = iv_back!!.getDrawable()
            unwrappedDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            // Corner radius is in pixels, not dp, so the rounding looks smaller on dense screens.
            gradientDrawable.cornerRadius = 10f
            // Unlike the other colors, button_color is parsed without Helper.colorcodeverify.
            gradientDrawable.setColor(Color.parseColor(baseStyle!!.button_color))
            submit!!.background = gradientDrawable
            submit!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            // Status bar color can only be set from API 21 (Lollipop) on.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = this.getWindow()
                // The window must draw the system bar backgrounds and must not be translucent, or
                // setStatusBarColor has no effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.setStatusBarColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow takes the same path as the back key, so the exit animation
            // matches.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // finish() is called after super.onBackPressed(), which normally has already finished the
        // activity.
        finish()
        // Set after finishing so the slide-out animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

    }
}
