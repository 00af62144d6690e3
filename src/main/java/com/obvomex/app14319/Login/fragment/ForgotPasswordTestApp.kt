/*
 * A password-reset screen: the user types an email, validate checks it, onClick stores the trimmed
 * text in EMAIL and calls the base fragment's NetworkAPICall for the forgot endpoint, and
 * SuccessCallBack turns the JSON reply into a toast. getAPIB builds the request body from the
 * EMAIL field, not from its apiRequest argument, so EMAIL has to be assigned before NetworkAPICall
 * is called. A second link leaves this screen for the sign-in fragment.
 */
package com.obvomex.app14319.Login.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvomex.app14319.CustomViews.AppEditTextLight
import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.obvomex.app14319.Login.TestAppModule.Apis
import com.obvomex.app14319.Login.TestAppModule.Models.TestAppCode
import com.obvomex.app14319.Login.TestAppModule.Models.TestAppError
import com.obvomex.app14319.Login.TestAppModule.Models.TestAppErrorSecond
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.common.MainFragment
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

class ForgotPasswordTestApp : MainFragment(), View.OnClickListener {
    private val apis = Apis()
    private val api: API? = null
    internal var poweredImage: ImageView? = null
    internal var EMAIL = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_forgot_before, container, false)
    }

    /**
     * Returns an Ion POST builder only when apitype is the forgot URL, and null for anything else.
     * The body is a new object of the form {"email": EMAIL}, so apiRequest is ignored, and the
     * request times out after 15000 ms.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == apis.forgot) {
            val input = JsonObject()
            input.addProperty("email", EMAIL)
            Log.d("REQUEST", input.toString())
            return Ion.with(this).load(apis.forgot)
                    .setTimeout(15000)
                    .setJsonObjectBody(input) as Builders.Any.B
        }
        return null
    }

    /**
     * Reads the reply twice: first as TestAppCode to get its numeric code, then again as the model
     * that fits that code.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == apis.forgot) {
            val gson = Helper.getGson(TestAppCode::class.java)
            val code = gson.fromJson(jsonstring.toString(), TestAppCode::class.java)
            if (code.code == 200 && code.code == 401) {
                val model = gson.fromJson(jsonstring.toString(), TestAppError::class.java)
                Toast.makeText(activity, model.data, Toast.LENGTH_SHORT).show()
            } else if (code.code == 400) {
                // For code 400, data.email holds a list of messages and only the first one is
                // toasted. Nothing is shown if data is null or the list is null or empty.
                val model = gson.fromJson(jsonstring.toString(), TestAppErrorSecond::class.java)

                if (model.data != null) {
                    val email = model.data.email
                    if (email != null && !email.isEmpty()) {
                        Toast.makeText(activity, model.data.email[0], Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // Any other code is read as TestAppError, and its data string is toasted as it is.
                val model = gson.fromJson(jsonstring.toString(), TestAppError::class.java)
                Toast.makeText(activity, model.data, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both clickable views send their clicks to this fragment's onClick, which tells them
        // apart by view id.
        requireView().findViewById<Button>(R.id.sendforgotemail).setOnClickListener(this)
        requireView().findViewById<AppTextViewLight>(R.id.loginforgot).setOnClickListener(this)

    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.loginforgot -> {
                // Replaces the container with a new sign-in fragment tagged Constants.signUp. The
                // transaction is added to the back stack as Constants.forgotPassword, so pressing
                // back returns to this screen.
                requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.container, SigninTestApp.newInstance(), Constants.signUp)
                        .addToBackStack(Constants.forgotPassword).commit()
                // The cast and !! throw if the fragment has no activity or its host is not
                // LoginActivityTestApp.
                Helper.closeKeyboard((activity as LoginActivityTestApp?)!!)
            }

            R.id.sendforgotemail ->
                if (validate()) {
                    // Trims the text the same way validate does, so the address sent is exactly
                    // the one that passed the check.
                    EMAIL = requireView().findViewById<AppEditTextLight>(R.id.emailforgot).text.toString().trim { it <= ' ' }
                    // The empty JsonObject is only a placeholder argument, because getAPIB builds
                    // its own body.
                    NetworkAPICall(apis.forgot, true, Const.POST, JsonObject())

                }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
    }

    /**
     * Returns false when Helper.isValidEmailCom rejects the trimmed email. In that case it also
     * focuses the field and sets an error message on it.
     */
    private fun validate(): Boolean {

        var flag = true

        if (!Helper.isValidEmailCom(requireView().findViewById<AppEditTextLight>(R.id.emailforgot).text.toString().trim { it <= ' ' })) {
            requireView().findViewById<AppEditTextLight>(R.id.emailforgot).requestFocus()
            requireView().findViewById<AppEditTextLight>(R.id.emailforgot).error = getString(R.string._valid_email)
            flag = false
        }

        return flag
    }


    companion object {


        fun newInstance(): Fragment {
            return ForgotPasswordTestApp()
        }
    }
}
