/*
 * Handles a Facebook login result for CartActivity. On success it stores the token string on the
 * activity and passes the access token to handleFacebookLoginAccessToken. It then requests the
 * user's profile from the Graph API and hands the returned object to getfacebookProfileInfo.
 * Because the profile request is asynchronous, the profile arrives after the token handler has
 * been called. Cancel and error only log an empty message.
 */
package com.obvomex.app14319.Home.activity

import android.os.Bundle
import android.util.Log

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult

class FacebookLoginCallback(private val cartActivity: CartActivity) : FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        val accessToken = loginResult.accessToken.token
        cartActivity.fbAccessToken = accessToken
        Log.e("AccessToken", loginResult.accessToken.toString())
        cartActivity.handleFacebookLoginAccessToken(loginResult.accessToken)
        val mGraphRequest = GraphRequest.newMeRequest(loginResult.accessToken) { `object`, _ ->
            Log.e("SIGNUP_FACEBOOK", `object`.toString())
            cartActivity.getfacebookProfileInfo(`object`)
        }
        val bundle = Bundle()
        // These are the profile fields requested from the Graph API me call.
        bundle.putString("fields", "id,name,email,gender,birthday,friends{name,id},picture.type(large)")
        mGraphRequest.parameters = bundle
        mGraphRequest.executeAsync()
    }

    override fun onCancel() {
        Log.e("AccessToken", "")
    }

    override fun onError(e: FacebookException) {
        Log.e("AccessToken", "")
    }
}
