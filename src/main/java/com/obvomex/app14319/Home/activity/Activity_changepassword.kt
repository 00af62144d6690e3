/*
 * Builds a change-password screen that checks three password fields locally and then sends them to
 * the change-password endpoint through NetworkCall. The activity is its own click listener and its
 * own NetworkCall callback. A tap on the save button runs validatePasswordFields, and only a
 * passing result starts the call. getAPIB supplies the JSON body read from the fields, and
 * SuccessCallBack or ErrorCallBack reports the outcome. Colours come from the selected store's
 * theme, which is read once in onCreate, after the views are bound.
 */
package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

class Activity_changepassword : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack {
    var card_toolbar: CardView? = null
    var save_password: Button? = null
    var old_password: EditText? = null
    var password: EditText? = null
    var re_enter_password: EditText? = null
    var text_toolbar: TextView? = null
    /**
     * Created in initViews with this activity as the callback, so onClick must not run before
     * onCreate has finished.
     */
    internal lateinit var nc: NetworkCall
    private var api: API? = null
    private var request: String = ""
    private var requestUrl: String = ""
    private var customer_id: String? = null
    lateinit var context: Context

    /**
     * Stays null when the stored store or its theme has no base_style, and setUiColor then leaves
     * the layout's own colours in place.
     */
    private var baseStyle: BaseStyle? = null
    var iv_back: ImageView? = null
    var old_input: TextInputLayout? = null
    var new_input: TextInputLayout? = null
    var re_enter_input: TextInputLayout? = null
    var iv_cart: ImageView? = null
    var ll_back: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changepassword)
        initViews()
        setUiColor()
        // The extra is read after the views are set up and is only stored here.
        customer_id = intent.getStringExtra("customer_id")
    }


    private fun initViews() {
        api = API.getInstance()
        context = this
        nc = NetworkCall(this, context)
        card_toolbar = findViewById(R.id.card_toolbar)
        save_password = findViewById(R.id.save_password)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        password = findViewById(R.id.new_password)
        re_enter_password = findViewById(R.id.re_enter_pass)
        old_password = findViewById(R.id.old_password)
        old_input = findViewById(R.id.old_input)
        new_input = findViewById(R.id.new_input)
        re_enter_input = findViewById(R.id.re_enter_input)
        text_toolbar!!.text = getString(R.string.title_change_password)
        // Combining TYPE_CLASS_TEXT with the password variation masks the typed characters; the
        // two other password fields get the same setup.
        old_password!!.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        old_password!!.typeface =
            Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
        old_input!!.typeface =
            Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
        password!!.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        password!!.typeface =
            Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
        new_input!!.typeface =
            Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
        re_enter_password!!.inputType =
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        re_enter_password!!.typeface =
            Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
        re_enter_input!!.typeface =
            Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
        save_password!!.setOnClickListener(this)
        iv_cart!!.visibility = View.GONE
        iv_back!!.setOnClickListener {
            finish()
        }


        // Finishes on ACTION_DOWN rather than on release, so a touch that starts on the back area
        // closes the screen even if the finger then slides off.
        ll_back!!.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                finish()
            }
            // Passing the event on keeps the view's normal touch handling; if the view is null,
            // the event is reported as consumed.
            v?.onTouchEvent(event) ?: true
        }
    }

    private fun setUiColor() {
        // A missing selected store or theme is replaced by a default StoreData or Theme, so this
        // chain yields null rather than throwing when either is absent.
        baseStyle = ((SharedPreference.getInstance().selectedStore
            ?: StoreData()).theme ?: Theme()).base_style

        if (baseStyle != null) {

            val slideUp = AnimationUtils.loadAnimation(
                this@Activity_changepassword,
                R.anim.add_to_cart_slide_up
            )

            // colour the status bar with the header colour
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // The header colour goes through Helper.colorcodeverify before Color.parseColor, and
            // the same pattern is used for every themed colour below.
            window.setStatusBarColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )

            card_toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            // A rounded rectangle is drawn in code, so the button takes the theme colour while
            // keeping 10-pixel corners.
            var shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10f
            // Like the other colours, button_color goes through Helper.colorcodeverify before
            // Color.parseColor.
            shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))

            save_password!!.background=shape
            save_password!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.button_text_color
                    )
                )
            )
            text_toolbar!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )

            iv_back!!.setColorFilter(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                ), PorterDuff.Mode.SRC_IN
            )
        }


    }

    override fun onClick(v: View?) {
        // The non-null assertion on v means the listener expects a real view, and only the save
        // button is handled.
        if (v!!.getId() == R.id.save_password) {
            if (validatePasswordFields()) {
                // The empty JsonObject is only the apiRequest argument; the real body is built in
                // getAPIB from the fields. The apitype string is what getAPIB and SuccessCallBack
                // match on.
                nc.NetworkAPICall(api!!.API_CHANGE_PASSWORD, true,Const.POST, JsonObject())
            }
        }
    }

    private fun validatePasswordFields(): Boolean {
        // isFirst makes sure only the first failing field takes focus, while isVerify collects the
        // result of every check. All checks still run, so each bad field shows its own error.
        var isFirst = true
        var isVerify = true

        if (TextUtils.isEmpty(old_password!!.text.toString())) {
            isFirst = false
            isVerify = false
            old_password!!.requestFocus()
            old_password!!.error = getString(R.string.enteroldPass)
        }
        if (TextUtils.isEmpty(password!!.text.toString())) {
            if (isFirst) {
                isFirst = false
                password!!.requestFocus()
            }
            password!!.error = getString(R.string.enter_your_password)
            isVerify = false
        }
        // Requires at least 8 characters. For example, "abc1234" has length 7, fails, and shows
        // the eight_character error. An empty field fails both this check and the empty check
        // above, so this later message replaces the earlier one.
        if (password!!.text.toString().length <= 7) {
            if (isFirst) {
                isFirst = false
                password!!.requestFocus()
            }
            password!!.error = getString(R.string.eight_character)
            isVerify = false
        }
        if (TextUtils.isEmpty(re_enter_password!!.text.toString())) {
            if (isFirst) {
                isFirst = false
                re_enter_password!!.requestFocus()
            }
            re_enter_password!!.error = getString(R.string.re_enter_password)
            isVerify = false
        }
        // Same 8-character rule for the confirmation field. If it is empty, this message also
        // replaces the re_enter_password message set just above.
        if (re_enter_password!!.text.toString().length <= 7) {
            if (isFirst) {
                isFirst = false
                re_enter_password!!.requestFocus()
            }
            re_enter_password!!.error = getString(R.string.eight_character)
            isVerify = false
        }
        // Runs even after the earlier failures. If both fields are empty they count as equal and
        // no mismatch error is set, but isVerify is already false by then.
        if (re_enter_password!!.text.toString() != password!!.text.toString()) {
            if (isFirst) {
                re_enter_password!!.requestFocus()
            }
            re_enter_password!!.error = getString(R.string.did_not_match)
            isVerify = false
        }
        return isVerify
    }

    /**
     * Builds a request only for API_CHANGE_PASSWORD. The body holds old, new and confirm values
     * taken from the fields at the moment this is called, not when the button was pressed.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {

        if (apitype == api!!.API_CHANGE_PASSWORD) {
            var json = JsonObject()
            json.addProperty("old_password", old_password!!.text.toString())
            json.addProperty("new_password", password!!.text.toString())
            json.addProperty("confirm_password", re_enter_password!!.text.toString())

            // The serialized body and target are kept in fields; nothing else in this class reads
            // them back.
            request = json.toString()
            requestUrl = apitype
            // Posts the JSON with a 30000 ms (30 second) timeout, and the result is cast to the
            // builder type the callback interface expects.
            return Ion.with(this)
                .load(Const.POST, api!!.API_CHANGE_PASSWORD)
                .setTimeout(30000)
                .setJsonObjectBody(json) as Builders.Any.B
        }
        // Any other apitype gets no builder from this activity.
        return null
    }

    /**
     * Only the change-password response is handled. The response content is not inspected:
     * reaching this callback counts as success.
     */
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject
    ) {

        if (apitype == api!!.API_CHANGE_PASSWORD) {
            Toast.makeText(
                this@Activity_changepassword,
                "Your password has been successfully changed",
                Toast.LENGTH_LONG
            ).show()

            // Closing the screen after the toast returns the user to the previous activity.
            finish()

        }
    }

    /**
     * Shows the error text as given, for any apitype. The screen stays open with the fields filled
     * in, so the user can correct them and press save again.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {

        Toast.makeText(this@Activity_changepassword, jsonstring, Toast.LENGTH_SHORT).show()
    }

}
