/*
 * Handles the Facebook login result for the Signup screen. It saves the token in signup and then
 * runs a Graph /me request. Unlike the sign-in callback, the profile and token handling happen
 * inside that request's callback, so both wait until the profile call finishes.
 */
package com.obvomex.app14319.Login.fragment

import android.os.Bundle
import android.util.Log

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult

class SignupFacebookLoginCallback(private val signup: Signup) : FacebookCallback<LoginResult> {

    override fun onSuccess(loginResult: LoginResult) {
        val accessToken = loginResult.accessToken
        signup.fbAccessToken = accessToken.token

        Log.e("AccessToken", loginResult.accessToken.toString())

        val request = GraphRequest.newMeRequest(loginResult.accessToken
        ) { `object`, response ->
            Log.e("SIGNUP_FACEBOOK", `object`.toString())
            signup.getfacebookProfileInfo(`object`)
            // Runs only after getfacebookProfileInfo has received the profile.
            signup.handleFacebookAccessToken(accessToken)
        }
        val parameters = Bundle()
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
