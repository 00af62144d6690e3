/*
 * Sends the demo portal's e-mail and password as a JSON POST to Apis.login and judges the answer
 * by the code in its body. Requests go through MainFragment's NetworkAPICall: getAPIB builds the
 * Ion request for that URL, and SuccessCallBack receives the parsed body. SuccessCallBack reads
 * the body once as TestAppCode and, when the code is not 200, again as TestAppError for its
 * message. Failures reported through ErrorCallBack are logged and shown as a toast.
 */
package com.obvomex.app14319.Login.fragment

import android.content.Intent
import android.util.Log
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvomex.app14319.CustomViews.AppEditTextLight
import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.obvomex.app14319.Login.TestAppModule.Apis
import com.obvomex.app14319.Login.TestAppModule.Models.TestAppCode
import com.obvomex.app14319.Login.TestAppModule.Models.TestAppError
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.common.MainFragment
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

/**
 * The demo portal's sign-in (host LoginActivityTestApp): code 200 starts the portal session and
 * opens AppsPagesTestApp; any other answer's data is shown. The forgot link opens
 * ForgotPasswordTestApp.
 */
class SigninTestApp : MainFragment(), View.OnClickListener {
    /**
     * The URLs are built from the store API base when this fragment is created, so
     * wacApp.appContext must already be set by then.
     */
    private val apis = Apis()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_signin_before, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both taps go to onClick, which branches on the view id.
        view.findViewById<Button>(R.id.sendlogin).setOnClickListener(this)
        view.findViewById<AppTextViewLight>(R.id.forgotlogin).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Forgot password replaces the sign-in in the container and is added to the back
            // stack, so Back returns here.
            R.id.forgotlogin ->
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, ForgotPasswordTestApp.newInstance(), Constants.forgotPassword)
                    .addToBackStack(Constants.forgotPassword).commit()
            R.id.sendlogin -> {
                val email = requireView().findViewById<AppEditTextLight>(R.id.emaillogin)
                // trim { it <= ' ' } drops leading and trailing spaces and control characters. The
                // password is not checked here, so an empty one is sent as is.
                if (!Helper.isValidEmailCom(email.text.toString().trim { it <= ' ' })) {
                    email.requestFocus()
                    email.error = getString(R.string._valid_email)
                } else {
                    val input = JsonObject()
                    input.addProperty("email", email.text.toString().trim { it <= ' ' })
                    input.addProperty("password", requireView().findViewById<AppEditTextLight>(R.id.passwordlogin).text.toString())
                    // The answer arrives in SuccessCallBack keyed by apis.login.
                    NetworkAPICall(apis.login, true, Const.POST, input)
                }
            }
        }
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // The URL is compared by string value with the one passed to NetworkAPICall. Any other URL
        // gets no request.
        if (apitype == apis.login) {
            return Ion.with(this).load(apis.login)
                .setTimeout(15000)
                .setJsonObjectBody(apiRequest) as Builders.Any.B
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == apis.login) {
            val gson = Helper.getGson(TestAppCode::class.java)
            // Only code 200 in the body counts as success. Any other code, for example 400, is
            // treated as an error answer, and its data is shown.
            if (gson.fromJson(jsonstring.toString(), TestAppCode::class.java).code == 200) {
                // The portal session flag is set before leaving. AppsPagesTestApp's logout sets it
                // back to false.
                SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL_SESSION, true)
                startActivity(Intent(activity, AppsPagesTestApp::class.java))
                // Finishing LoginActivityTestApp means Back from AppsPagesTestApp does not return
                // to this login.
                requireActivity().finish()
            } else
                Toast.makeText(activity, gson.fromJson(jsonstring.toString(), TestAppError::class.java).data, Toast.LENGTH_SHORT).show()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // The raw error text is logged and also shown to the user.
        Log.e("SigninTestApp", jsonstring)
        Toast.makeText(activity, jsonstring, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun newInstance(): Fragment {
            return SigninTestApp()
        }
    }
}
