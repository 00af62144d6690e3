/*
 * Shows a password-reset screen that takes an email address, checks it and posts it to the
 * forgot-password endpoint. After the view is created, initViews reads the language and the saved
 * location from SharedPreference, binds the views and sets the click handlers. setUiColor then
 * themes those views from the selected store's login/signup theme, so it must run second: it
 * relies on inputEmailText and iv_back, which only initViews sets. A valid submit goes through
 * NetworkAPICall, with getAPIB building the request and SuccessCallBack or ErrorCallBack handling
 * the result.
 */
package com.obvomex.app14319.Login.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.CustomViews.AppTextViewSemiBold
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.LoginsignupScreen
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.common.MainFragment
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class ForgotPassword : MainFragment() {
    private var api: API? = null
    var lan: String? = null
    /**
     * Language part before the hyphen of the stored language code; initViews uses it to choose
     * right-to-left input for "ar" and "fa".
     */
    var first: String? = null
    /**
     * Region part after the hyphen; it stays null when the stored code has no hyphen.
     */
    var second: String? = null
    internal lateinit var forgotbackgroundimage : ImageView
    internal var progressDialog: Dialog? = null
    internal var atTheRate: ImageView? = null
    internal var homeText: TextView? = null
    internal lateinit var inputEmailText: EditText
    internal var ctx: Context? = null
    internal var jsonObjToPass: String? = null
    internal var toolbarForgot: TextView? = null
    internal var poweredRel: RelativeLayout? = null
    internal var poweredImage: ImageView? = null
    internal var checkwhitelabel: Int = 0
    /**
     * Screen the user came from, read once in initViews; "cart" and "account" hide the guest Home
     * link.
     */
    private var location: String? = null
    private var loginModuleColor: StoreData? =null
    internal var iv_back: ImageView? =null
    internal var ll_back : LinearLayout? =null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_forgotpassword, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setUiColor()
    }

    /**
     * Falls back to an empty StoreData and Theme, so a missing store or theme still gets the
     * "#000000" defaults instead of stopping early.
     */
    private fun setUiColor() {
        loginModuleColor = SharedPreference.getInstance().selectedStore
        if (loginModuleColor == null)
            loginModuleColor = StoreData()

        if (loginModuleColor != null) {
            val loginsignupScreen = (loginModuleColor?.theme ?: Theme()).loginsignup_screen ?: LoginsignupScreen()
            if ((loginsignupScreen.login_screen_bg_image?:"").isNullOrBlank().not()){
                // Background URL is aws_url/user_id/app_id/ followed by the background directory
                // and then the image name. A missing directory or image becomes an empty segment.
                val signupbgUrl = "${loginModuleColor?.aws_url?:""}/${loginsignupScreen.user_id}/${loginsignupScreen.app_id}/${loginModuleColor?.aws_directory?.loginRegister?.loginBackground?.background?:""}${loginsignupScreen.login_screen_bg_image?:""}"

               if ((loginsignupScreen.opacity_color?:"").isNullOrEmpty().not()){
                   view!!.findViewById<RelativeLayout>(R.id.child_forgot).setBackgroundColor(Color.parseColor(loginsignupScreen.opacity_color))
                   // Turns a percentage into a 0–255 alpha with integer division, e.g. 50 gives
                   // 255*50/100 = 127, then formats it as "127" with no decimals.
                   val s = String.format(Locale.US, "%.0f", (255 * loginsignupScreen.opacity_percent!!.toInt() / 100).toDouble())
                   val d = java.lang.Double.parseDouble(s)
                   Log.e("Opacity", d.toString())
                   // The parsed value prints as "127.0", and removing ".0" leaves "127", which
                   // becomes the overlay's alpha.
                   view!!.findViewById<RelativeLayout>(R.id.child_forgot).background.alpha = d.toString().replace(".0","").toInt()
                }
                else
                    forgotbackgroundimage.alpha = 0.62f
                // The tint overlay or the fixed 0.62 alpha is applied first, then Glide loads the
                // image into the view behind it.
                Glide.with(this).load(signupbgUrl).into(forgotbackgroundimage)

            }
            else {
                // With no background image, an empty colour string gives black; any other value,
                // including null, goes through Helper.colorcodeverify with "#000000" as the null
                // fallback.
                if (loginsignupScreen.login_screen_bg_color=="")
                    view!!.findViewById<RelativeLayout>(R.id.parent_forgot).setBackgroundColor(Color.parseColor("#000000"))
                else
                view!!.findViewById<RelativeLayout>(R.id.parent_forgot).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_bg_color?:"#000000")))
            }
            if ((loginsignupScreen.login_screen_app_logo_image?:"").isNullOrBlank().not()){
                val logoimg = "${loginModuleColor?.aws_url?:""}/${loginsignupScreen.user_id}/${loginsignupScreen.app_id}/${loginModuleColor?.aws_directory?.loginRegister?.loginLogo?.logo?:""}${loginsignupScreen.login_screen_app_logo_image?:""}"
                view!!.findViewById<ImageView>(R.id.logo_img).visibility=View.GONE
                view!!.findViewById<AppTextViewSemiBold>(R.id.logo_text).visibility=View.GONE
                Glide.with(this).load(logoimg).into(view!!.findViewById<ImageView>(R.id.logo_img))
            }
            else{
                view!!.findViewById<ImageView>(R.id.logo_img).visibility=View.GONE
                view!!.findViewById<AppTextViewSemiBold>(R.id.logo_text).visibility=View.GONE
                view!!.findViewById<AppTextViewSemiBold>(R.id.logo_text).text=loginsignupScreen.login_screen_app_logo_text?:""
                if ((loginsignupScreen.login_screen_app_logo_text_color?:"")!="")
                view!!.findViewById<AppTextViewSemiBold>(R.id.logo_text).setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_app_logo_text_color?:"#000000")))
            }
            // One state list tints the email field's underline and also the input layout's hint
            // and background, so all three share the secondary colour.
            val colorStateList = ColorStateList.valueOf(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_secondary_color?:"#000000")))
            ViewCompat.setBackgroundTintList(
                inputEmailText,
               colorStateList)
            view!!.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.forgotEmailInputLayout).setDefaultHintTextColor(colorStateList)
            view!!.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.forgotEmailInputLayout).setBackgroundTintList(colorStateList)
            atTheRate?.drawable?.setTint(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_primary_color?:"#000000")))
            homeText?.setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_primary_color?:"#000000")))
            toolbarForgot?.setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_primary_color?:"#000000")))
            // Unlike the lines around it, this passes login_screen_primary_color to
            // colorcodeverify with no "#000000" fallback.
            iv_back!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_primary_color)))
            view!!.findViewById<AppTextViewMedium>(R.id.forgotText).setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_primary_color?:"#000000")))
            view!!.findViewById<TextView>(R.id.forgotContent).setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_primary_color?:"#000000")))
            inputEmailText!!.setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_secondary_color?:"#000000")))
            inputEmailText!!.setHintTextColor(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_secondary_color?:"#000000")))
            // Both submit button colours come from the button colour fields; the Cancel text
            // reuses the button colour instead of a text colour.
            view!!.findViewById<Button>(R.id.submit)?.background?.setTint(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_button_color?:"#000000")))
            view!!.findViewById<Button>(R.id.submit).setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_button_text_color?:"#000000")))
            view!!.findViewById<AppTextViewRegular>(R.id.cancel_action).setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignupScreen.login_screen_button_color?:"#000000")))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the saved location so a later visit to this screen does not reuse it for the Home
        // link check.
        SharedPreference.getInstance().putString(Constants.location, "")
    }


    private fun initViews(view: View) {
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            // A code like "en-US" splits into "en" and "US". Without a hyphen, split[1] throws and
            // the catch keeps the whole code in first.
            val split = lan!!.split("-")
            first = split[0]
            second = split[1]
        } catch (e: Exception) {
            first = lan
        }

        try {
            location=SharedPreference.getInstance().getString(Constants.location)
            // A null location makes location!! throw here; the catch only logs it and location
            // stays null.
            Log.e("Location",location!!)
        }
        catch (e:Exception){
            e.printStackTrace()
        }

        forgotbackgroundimage = view.findViewById<View>(R.id.forgotbackgroundimage) as ImageView
        atTheRate = view!!.findViewById<View>(R.id.atTheRate) as ImageView?
        homeText = view!!.findViewById<View>(R.id.homeText) as TextView?
        toolbarForgot = view!!.findViewById(R.id.toolbarForgot)
        iv_back =view.findViewById(R.id.iv_back)
        ll_back = view.findViewById(R.id.ll_back)

        inputEmailText = view!!.findViewById(R.id.inputEmailText)
        if (first!! == "ar" || first!! == "fa")
            inputEmailText.textDirection =
                View.TEXT_DIRECTION_RTL
        api = API.getInstance()
        ctx = activity

        SharedPreference.getInstance().selectedStore?.account_settings
        // The Home link's visibility changes only when guest browsing is on (value 1); otherwise
        // the layout's own visibility stays.
        if ((SharedPreference.getInstance().selectedStore?.theme?.app_settings?:AppSettings()).general_settings?.guest_browsing_allowed_bool == 1) {
            if (location!! == "cart") {
                homeText?.visibility=View.GONE
            } else if (location!! == "account") {
                homeText?.visibility=View.GONE
            }
            else
                homeText?.visibility=View.VISIBLE
        }
        // Opens HomeActivity as a guest. The login session, portal and first-time flags are stored
        // after the host LoginActivity is finished. The host must be a LoginActivity or the cast
        // throws.
        homeText!!.setOnClickListener {
            startActivity(Intent(ctx, HomeActivity::class.java))
            (ctx as LoginActivity).finish()
            SharedPreference.getInstance().putBoolean(Constants.LOGIN_SESSION, false)
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
            SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)
            SharedPreference.getInstance().putBoolean(Constants.IS_NOT_FIRSTITME,true)
        }

        // The email is validated first; when it passes, a forgot-password POST is started through
        // NetworkAPICall with an empty JsonObject.
        view!!.findViewById<Button>(R.id.submit).setOnClickListener {
            if (validate()) {
                NetworkAPICall(api!!.API_FORGOT_PASSWORD, true,Const.POST,JsonObject())
            }
        }
        // Cancel, the back icon and its container all do the same thing: they call the host
        // LoginActivity's onBackPressed.
        view!!.findViewById<AppTextViewRegular>(R.id.cancel_action).setOnClickListener {
            (ctx as LoginActivity).onBackPressed()
        }
        iv_back!!.setOnClickListener(View.OnClickListener {
            (ctx as LoginActivity).onBackPressed() })
        ll_back!!.setOnClickListener(View.OnClickListener {
            (ctx as LoginActivity).onBackPressed()
        })
    }

    /**
     * Uses Helper.isValidEmailCom on the raw field text. When it fails, it focuses the field,
     * shows the valid_email error and returns false so no request is sent.
     */
    private fun validate(): Boolean {
        if (!Helper.isValidEmailCom(inputEmailText.text.toString())) {
            inputEmailText.requestFocus()
            inputEmailText.error = getString(R.string.valid_email)
            return false
        }
        return true
    }

    companion object {
        fun newInstance(): Fragment {
            var fragment = ForgotPassword()
            return fragment
        }
    }

    /**
     * Only the forgot-password type gets a builder, with a 15-second timeout and a body of just
     * {"email": field text}. The apiRequest argument is not used, and any other type returns null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_FORGOT_PASSWORD) {
            var jsonObject = JsonObject()
            jsonObject.addProperty("email", inputEmailText.text.toString())
            Log.e("REQUEST", jsonObject.toString())
            return Ion.with(this)
                .load(api!!.API_FORGOT_PASSWORD)
                .setTimeout(15000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        }
        return null
    }

    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        // A success response for the reset request closes this screen through the host's back
        // handling; the response content is not read.
        if (apitype == api!!.API_FORGOT_PASSWORD) {
            (ctx as LoginActivity).onBackPressed()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Hides the inherited progress indicator and shows the error string as it arrives, as a
        // short Toast.
        mprogress.hide()
        Toast.makeText(ctx, jsonstring, Toast.LENGTH_SHORT).show()
    }

}
