/*
 * Takes the store login from the form to the stored session. Every request goes through
 * MainFragment's NetworkAPICall. getAPIB turns each API URL into an Ion request, and
 * SuccessCallBack branches on the same URL string. A login or sign-up answer goes to
 * LoginActivity.saveLogin and is chained to the user-details GET, whose answer goes to saveUser.
 * Social accounts join the same path through signup: Google's result arrives in onActivityResult,
 * and Facebook's through callbackManager and getfacebookProfileInfo. Signup subclasses this
 * fragment and overrides only the layout and initViews, so it shares these callbacks.
 */
package com.obvomex.app14319.Login.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.wacApp
import com.obvomex.app14319.common.MainFragment
import com.obvomex.app14319.constants.Constants
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

/**
 * The sign-in form of LoginActivity: e-mail and password (API_LOGIN), or a Facebook or Google
 * account (API_SIGNUP with register_type 1 or 2: the store signs in its user of that e-mail or makes
 * one). A login is followed by API_USER_DETAILS; LoginActivity keeps both answers and returns to the
 * screen that opened it. Signup is this screen with its own form.
 */
open class Signin : MainFragment() {
    /**
     * Null until onViewCreated. Every use below dereferences it with !!, so those paths assume the
     * view has been created.
     */
    internal var api: API? = null
    /**
     * The hosting activity. It is cast to LoginActivity when an answer arrives or guest browsing
     * is chosen.
     */
    internal var ctx: Context? = null
    /**
     * Starts empty. getfacebookProfileInfo sends whatever value it holds as the social access
     * token.
     */
    var fbAccessToken: String? = ""
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Created anew on each Facebook attempt. onActivityResult forwards every non-Google result to
     * it, and until the first Facebook tap it is null, so such results are dropped.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Holds defaults until onViewCreated replaces it, which happens before initViews reads the
     * flags.
     */
    internal var settings: GeneralSettings = GeneralSettings()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_signin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        api = API.getInstance()
        ctx = activity
        // If any link in the chain is missing (no store kept, no theme, no app settings), this
        // falls back to a fresh GeneralSettings, and its flags then decide what shows.
        settings = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings ?: GeneralSettings()
        initViews(view)
    }

    /**
     * Facebook, Google and sign-up show as the store allows them; "continue as guest" as in
     * ForgotPassword (guest browsing on, not opened from the cart or the account).
     */
    open fun initViews(view: View) {
        val email = view.findViewById<EditText>(R.id.inputEmailText)
        val password = view.findViewById<EditText>(R.id.inputPasswordText)
        view.findViewById<Button>(R.id.submit).setOnClickListener {
            // The e-mail is trimmed for both validation and sending, while the password is sent
            // untouched. Any non-empty password passes here, whereas Signup requires at least
            // eight characters.
            if (!Helper.isValidEmailCom(email.text.toString().trim())) {
                email.requestFocus()
                email.error = getString(R.string._valid_email)
            } else if (password.text.toString().isEmpty()) {
                password.requestFocus()
                password.error = getString(R.string.enter_your_password)
            } else {
                val body = JsonObject()
                body.addProperty("email", email.text.toString().trim())
                body.addProperty("password", password.text.toString())
                // The answer comes back to SuccessCallBack keyed by API_LOGIN.
                NetworkAPICall(api!!.API_LOGIN, true, Const.POST, body)
            }
        }
        view.findViewById<TextView>(R.id.forgotText).setOnClickListener { show(ForgotPassword.newInstance(), Constants.forgotPassword) }
        view.findViewById<TextView>(R.id.signupText).setOnClickListener { show(Signup.newInstance(), Constants.signUp) }
        // Each Facebook tap hands over a new callback holding this fragment. Signup passes its own
        // callback type at this point.
        view.findViewById<Button>(R.id.facebookLogin).setOnClickListener { facebookLogin(SigninFacebookLoginCallback(this)) }
        view.findViewById<Button>(R.id.googleLogin).setOnClickListener { googleLogin() }
        // Each flag must equal exactly 1 to show its control. Any other value, including a setting
        // left at its default, hides it.
        view.findViewById<TextView>(R.id.signupText).visibility = if (settings.user_registration_allowed_bool == 1) View.VISIBLE else View.GONE
        view.findViewById<Button>(R.id.facebookLogin).visibility = if (settings.social_login_fb_allowed_bool == 1) View.VISIBLE else View.GONE
        view.findViewById<Button>(R.id.googleLogin).visibility = if (settings.social_login_google_allowed_bool == 1) View.VISIBLE else View.GONE

        val location = SharedPreference.getInstance().getString(Constants.location)
        val homeText = view.findViewById<TextView>(R.id.homeText)
        // This is the same location pref LoginActivity read on creation. When login was opened
        // from the cart or the account, the guest link stays hidden.
        homeText.visibility = if (settings.guest_browsing_allowed_bool == 1 && location != "cart" && location != "account") View.VISIBLE else View.GONE
        homeText.setOnClickListener {
            // finish() only schedules the close, so the pref writes below still run. They turn the
            // session into a guest one that is neither logged in nor a portal session.
            startActivity(Intent(ctx, HomeActivity::class.java))
            (ctx as LoginActivity).finish()
            SharedPreference.getInstance().putBoolean(Constants.LOGIN_SESSION, false)
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
            SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)
            SharedPreference.getInstance().putBoolean(Constants.IS_NOT_FIRSTITME, true)
        }
    }

    /** Puts another login fragment over this one; Back returns here. */
    internal fun show(fragment: Fragment, tag: String) {
        // The same tag names both the fragment and its back-stack entry.
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, fragment, tag)
            .addToBackStack(tag).commit()
        // Hides the keyboard left open by the form being replaced.
        Helper.closeKeyboard(activity)
    }

    internal fun facebookLogin(callback: FacebookCallback<LoginResult>) {
        // Each attempt gets a fresh CallbackManager, registered on the shared LoginManager with
        // the given callback.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, callback)
        // Because this fragment is passed as the caller, the Facebook result returns through its
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("email", "public_profile"))
    }

    private fun googleLogin() {
        // requestEmail makes account.email available. No ID token is requested, so idToken can be
        // null, and signup then sends an empty social token.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        wacApp.mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), options)
        // The result returns to onActivityResult under RC_GOOGLE_SIGN_IN.
        startActivityForResult(wacApp.mGoogleSignInClient!!.signInIntent, RC_GOOGLE_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only Google's request code is handled here. Every other code is passed to the Facebook
        // callback manager.
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            try {
                // getResult throws ApiException on a failed or cancelled sign-in, and the catch
                // below handles it. register_type 2 with an empty password marks a Google account.
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)!!
                signup("2", "", account.email, account.givenName, account.familyName, account.id, account.idToken)
            } catch (e: ApiException) {
                Log.w("GoogleSignIn", e.toString())
                Toast.makeText(ctx, getString(R.string._authentication_failed), Toast.LENGTH_SHORT).show()
            }
        } else
            callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /** The Graph profile of a Facebook login (id, name, email): logs in with that account. */
    fun getfacebookProfileInfo(profile: JSONObject?) {
        if (profile == null) return
        // Splits the Graph name at its first space: "First Middle Last" gives "First" and "Middle
        // Last". A one-word name gives an empty last name, and a missing name gives two empty
        // strings.
        val name = profile.optString("name").trim()
        // register_type 1 marks a Facebook account. Missing profile fields become empty strings
        // through optString.
        signup("1", "", profile.optString("email"), name.substringBefore(" "), name.substringAfter(" ", ""), profile.optString("id"), fbAccessToken)
    }

    /** API_SIGNUP in the shape CheckoutActivity sends it; register_type 0 is an e-mail account. */
    internal fun signup(registerType: String, password: String, email: String?, firstName: String?, lastName: String?, socialId: String?, socialToken: String?) {
        val body = JsonObject()
        // Sent even when empty, since social logins pass "".
        body.addProperty("password", password)
        // Nulls become empty strings, so every key is always present in the body.
        body.addProperty("first_name", firstName ?: "")
        body.addProperty("last_name", lastName ?: "")
        body.addProperty("email", email ?: "")
        body.addProperty("register_type", registerType)
        // This form collects no phone, so it is always sent empty.
        body.addProperty("phone", "")
        body.addProperty("social_id", socialId ?: "")
        body.addProperty("social_access_token", socialToken ?: "")
        NetworkAPICall(api!!.API_SIGNUP, true, Const.POST, body)
    }

    /** The body is the one the caller built; the user details are a GET with the new token. */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_LOGIN || apitype == api!!.API_SIGNUP) {
            // Login and sign-up are JSON POSTs with a 15-second timeout. The cast gives the return
            // type getAPIB declares.
            return Ion.with(this)
                .load(apitype)
                .setTimeout(15000)
                .setJsonObjectBody(apiRequest) as Builders.Any.B
        } else if (apitype == api!!.API_USER_DETAILS) {
            // The details request is a bodiless GET with a 30-second timeout.
            return Ion.with(this)
                .load(Const.GET, api!!.API_USER_DETAILS).setTimeout(30000)
        }
        // No request is built for any other URL.
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // The login is stored first, so the new token is kept before the details request is sent.
        if (apitype == api!!.API_LOGIN || apitype == api!!.API_SIGNUP) {
            (ctx as LoginActivity).saveLogin(jsonstring, apitype)
            // Chains the details request. Its answer re-enters this method under API_USER_DETAILS,
            // and saveUser then opens the next screen.
            NetworkAPICall(api!!.API_USER_DETAILS, true, Const.GET, JsonObject())
        } else if (apitype == api!!.API_USER_DETAILS) {
            (ctx as LoginActivity).saveUser(jsonstring)
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Hides the inherited progress indicator and shows the error text as is in a toast.
        mprogress.hide()
        Toast.makeText(ctx, jsonstring, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * onActivityResult matches this code to tell Google's result from Facebook's.
         */
        const val RC_GOOGLE_SIGN_IN = 9001

        fun newInstance(): Fragment {
            return Signin()
        }
    }
}
