/*
 * Reuses Signin's settings and network callbacks, swapping in the sign-up layout and its own
 * initViews. A new e-mail account is sent through the inherited signup, so its answer follows the
 * same chain of stored login, user-details request and return to the opening screen.
 * handleFacebookAccessToken signs in to Firebase with a Facebook token and reports only a failure.
 */
package com.obvomex.app14319.Login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.facebook.AccessToken
import com.google.firebase.auth.FacebookAuthProvider

/**
 * The sign-up form of LoginActivity: a new e-mail account (API_SIGNUP, register_type 0) or a
 * Facebook one; the terms open from here. What follows a sign-up is Signin's.
 */
class Signup : Signin() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_signup, container, false)
    }

    override fun initViews(view: View) {
        val firstName = view.findViewById<EditText>(R.id.inputFirstName)
        val lastName = view.findViewById<EditText>(R.id.inputLastName)
        val email = view.findViewById<EditText>(R.id.inputEmailText)
        val password = view.findViewById<EditText>(R.id.inputPasswordText)
        view.findViewById<Button>(R.id.submit).setOnClickListener {
            if (!Helper.isValidEmailCom(email.text.toString().trim())) {
                email.requestFocus()
                email.error = getString(R.string._valid_email)
            } else if (password.text.toString().length < 8) {
                password.requestFocus()
                password.error = getString(R.string.eight_character)
            } else
                signup("0", password.text.toString(), email.text.toString().trim(),
                    firstName.text.toString().trim(), lastName.text.toString().trim(), "", "")
        }
        view.findViewById<TextView>(R.id.termsText).setOnClickListener { show(TermsAndConditions.termsConditions(), "terms") }
        // Returns to the sign-in by popping this fragment, which Signin's show() placed on the
        // back stack.
        view.findViewById<TextView>(R.id.signinText).setOnClickListener { requireActivity().onBackPressed() }
        view.findViewById<Button>(R.id.facebookLogin).setOnClickListener { facebookLogin(SignupFacebookLoginCallback(this)) }
        // Only the Facebook flag is checked here. Signin's other visibility and guest rules are
        // not applied in this override.
        view.findViewById<Button>(R.id.facebookLogin).visibility = if (settings.social_login_fb_allowed_bool == 1) View.VISIBLE else View.GONE
    }

    /** Signs in to Firebase with the Facebook token, as SigninFacebookLoginCallback does. */
    fun handleFacebookAccessToken(token: AccessToken) {
        // Only failure gives feedback. A successful Firebase sign-in does nothing further here.
        auth.signInWithCredential(FacebookAuthProvider.getCredential(token.token)).addOnCompleteListener { task ->
            if (!task.isSuccessful)
                Toast.makeText(ctx, getString(R.string._authentication_failed), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return Signup()
        }
    }
}
