/*
 * Graph request callback that ignores the response and, once the request completes, logs out of
 * Facebook login and signs out of Firebase.
 */
package com.obvomex.app14319.Home.activity

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth

internal object LogoutCallback : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse?) {
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut()
    }
}
