/*
 * Handles the Facebook login result for the Signin screen. On success it saves the token in
 * signin, exchanges it for a Firebase credential through signin.auth, and separately fetches the
 * user's profile with a Graph /me request that it hands to signin.getfacebookProfileInfo. Both
 * calls run asynchronously and do not wait on each other, so the profile can arrive before or
 * after the Firebase result. Cancel and error only log.
 */
package com.obvomex.app14319.Login.fragment

import android.content.ContentValues.TAG
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.obvomex.app14319.R
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.firebase.auth.FacebookAuthProvider

class SigninFacebookLoginCallback(private val signin: Signin) : FacebookCallback<LoginResult> {

    override fun onSuccess(loginResult: LoginResult) {
        val accessToken = loginResult.accessToken
        signin.fbAccessToken = accessToken.token
        Log.e("AccessToken", loginResult.accessToken.toString())

        // The Firebase credential is built from the same token string that was stored in
        // fbAccessToken.
        val credential = FacebookAuthProvider.getCredential(accessToken.token)

        signin.auth.signInWithCredential(credential).addOnCompleteListener { task ->

            if (task.isSuccessful) {
                Log.d(TAG, "signInWithCredential:success")
                val user = signin.auth.currentUser

            } else {
                // If sign in fails, display a message to the user.
                Log.w(TAG, "signInWithCredential:failure", task.exception)
                // Shows the failure message using signin's context and string resources.
                Toast.makeText(signin.ctx, signin.getString(R.string._authentication_failed), Toast.LENGTH_SHORT).show()
            }
        }

        val request = GraphRequest.newMeRequest(loginResult.accessToken
        ) { `object`, response ->
            Log.e("SIGNUP_FACEBOOK", `object`.toString())
            signin.getfacebookProfileInfo(`object`)
        }
        val parameters = Bundle()
        // Asks for the friends list with its name and id subfields, and for the picture at its
        // large size.
        parameters.putString("fields", "id,name,email,gender,birthday,friends{name,id},picture.type(large)")
        request.parameters = parameters
        request.executeAsync()

    }

    override fun onCancel() {
        Log.e("AccessToken","")
    }

    override fun onError(error: FacebookException) {
        Log.e("AccessToken","")
    }
}
