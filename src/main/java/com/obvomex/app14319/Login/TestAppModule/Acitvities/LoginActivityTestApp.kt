/*
 * Hosts the demo portal's sign-in in R.id.container, using the same activity_login layout as the
 * store login.
 */
package com.obvomex.app14319.Login.TestAppModule.Acitvities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.obvomex.app14319.Login.fragment.SigninTestApp
import com.obvomex.app14319.R

/**
 * The demo portal's login (wacApp.IS_DEMO builds): SigninTestApp and ForgotPasswordTestApp in
 * R.id.container, sign-in first.
 */
class LoginActivityTestApp : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Only a first creation adds the fragment. After recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(R.id.container, SigninTestApp.newInstance()).commit()
    }
}
