package com.obvomex.app14319.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.obvomex.app14319.Home.activity.MyAccount
import com.obvomex.app14319.Home.activity.SplashActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** What the account tests share: a start of the app as a guest of store one, and the log-in a user makes. */
object Account {
    /** The launcher routes to home, which keeps the store's countries and settings the account screens read. */
    fun startAsGuest(): Activity {
        val home = opened(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        // Both lists fill in after home opens, and the account screens read them, so this waits
        // for both.
        waitOnMain { SharedPreference.getInstance().masterCountryCodeList.isNotEmpty() && SharedPreference.getInstance().wooCommerceSettingsList.isNotEmpty() }
        return home
    }

    /** My account (bottom navigation) → Login → e-mail and password; answers the screen login returns to. */
    fun logIn(email: String = "jane@example.com", password: String = "secret123"): Activity {
        val account = Robolectric.buildActivity(MyAccount::class.java).setup().get()
        account.findViewById<View>(R.id.logInCard).performClick()
        val login = opened(account)
        login.findViewById<EditText>(R.id.inputEmailText).setText(email)
        login.findViewById<EditText>(R.id.inputPasswordText).setText(password)
        login.findViewById<View>(R.id.submit).performClick()
        // A refused log-in opens no screen, and opened then fails on its timeout.
        return opened(login)
    }

    /**
     * Compares only the latest toast, so an earlier toast with the same text also passes.
     */
    fun toast(text: String) = waitOnMain { ShadowToast.getTextOfLatestToast() == text }
}
