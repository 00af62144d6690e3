package com.obvomex.app14319.Utils

import android.app.Application
import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInClient

class wacApp : Application() {
    private val TAG = wacApp::class.java.simpleName

    override fun onCreate() {
        // Sets the app-wide context first: SharedPreference reads it on its first use.
        super.onCreate()
        appContext = applicationContext
    }

    companion object {
        /**
         * Null until onCreate runs, so API and SharedPreference must not be touched before then.
         */
        var appContext: Context? = null
        val IS_DEMO = false
        var mGoogleSignInClient: GoogleSignInClient? = null
    }
}
