package com.obvomex.app14319.Login.TestAppModule.Acitvities

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

/**
 * The demo portal session's screen (wacApp.IS_DEMO builds, pref IS_PORTAL_SESSION): opens the app,
 * or ends the portal session and returns to the portal's login.
 */
class AppsPagesTestApp : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apps_pages_test_app)
        findViewById<Button>(R.id.openApp).setOnClickListener {
            // Opening the app leaves IS_PORTAL_SESSION as it is, so the portal session stays
            // active.
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
        findViewById<Button>(R.id.portalLogout).setOnClickListener {
            // The flag is cleared before leaving, so the session no longer counts as a portal one.
            SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL_SESSION, false)
            startActivity(Intent(this, LoginActivityTestApp::class.java))
            // Finishing keeps Back from returning to this screen after logout.
            finish()
        }
    }
}
