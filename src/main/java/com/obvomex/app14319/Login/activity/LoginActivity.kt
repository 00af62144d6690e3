package com.obvomex.app14319.Login.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Home.activity.MyAccount
import com.obvomex.app14319.Login.fragment.Signin
import com.obvomex.app14319.ModelClasses.SignInResult
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

import org.json.JSONObject

/**
 * The login screen: sign-in, sign-up, forgot password and the terms are fragments in R.id.container,
 * sign-in first. Back pops the fragment on top. After a login it returns to the place that opened
 * it (pref location when it opened: "cart", "account", else home; ForgotPassword clears the pref).
 */
class LoginActivity : AppCompatActivity() {
    private var location = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Read once here. saveUser clears the pref before choosing where to go, so the choice uses
        // this copy.
        location = SharedPreference.getInstance().getString(Constants.location)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(R.id.container, Signin.newInstance()).commit()
    }

    /**
     * Keeps the tokens of a sign-in (or sign-up) answer and marks the session as logged in, not guest.
     */
    fun saveLogin(jsonstring: JSONObject, apitype: String) {
        val result = Helper.getGson(SignInResult::class.java).fromJson(jsonstring.toString(), SignInResult::class.java)
        // apitype is compared with the API URL strings. Anything that is not the sign-up URL is
        // stored as a sign-in result.
        if (apitype == API.getInstance().API_SIGNUP)
            SharedPreference.getInstance().setSignUpResult(result)
        else
            SharedPreference.getInstance().setSignInResult(result)
        SharedPreference.getInstance().putBoolean(Constants.LOGIN_SESSION, true)
        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, false)
        SharedPreference.getInstance().putBoolean(Constants.IS_NOT_FIRSTITME, true)
        // Both tokens must be in the answer. The !! throws when either is null, after the flags
        // above were already written.
        SharedPreference.getInstance().putString(Const.ACCESS_TOKEN, result.access_token!!)
        SharedPreference.getInstance().putString(Const.REFRESH_TOKEN, result.refresh_token!!)
    }

    /**
     * Keeps the user details the other screens read (API_USER_DETAILS answer), then opens the
     * screen login was started from and closes this one.
     */
    fun saveUser(jsonstring: JSONObject) {
        // getString throws JSONException for a missing key, so the answer must hold email,
        // first_name, last_name and id.
        SharedPreference.getInstance().putString(Constants.email, jsonstring.getString("email"))
        SharedPreference.getInstance().putString(Constants.name, jsonstring.getString("first_name"))
        SharedPreference.getInstance().putString(Constants.lname, jsonstring.getString("last_name"))
        SharedPreference.getInstance().putString(Constants.customerId, jsonstring.getString("id"))
        SharedPreference.getInstance().putString("user_id", jsonstring.getString("id"))
        // Cleared so the next login does not reuse this target. The field location still holds it.
        SharedPreference.getInstance().putString(Constants.location, "")
        val intent = when (location) {
            "cart" -> Intent(this, NewCartActivity::class.java)
            "account" -> Intent(this, MyAccount::class.java)
            else -> Intent(this, HomeActivity::class.java)
        }
        startActivity(intent)
        // Finishing keeps Back on the opened screen from returning to login.
        finish()
    }
}
