/*
 * Checks where the launcher sends each kind of store. With nothing saved it lands on home as a
 * guest with the dashboard filled. A saved client of a login-first store passes through the
 * consent gate to login, and the answer holds on the next start. A client the server refuses shows
 * a toast and leads to the no-store screen. Each test seeds preferences, builds SplashActivity and
 * follows the activity it starts with opened().
 */
package com.obvomex.app14319

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.AgeValidateActivity
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Home.activity.NoStoreFoundActivity
import com.obvomex.app14319.Home.activity.SplashActivity
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The launcher fetches the store and routes to the first screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The rule clears the preference singleton before each test, so the client id one test saves
     * cannot leak into the next.
     */
    @get:Rule val store = StoreRule()

    @Test fun guestStoreOpensHomeWithTheDashboardFilled() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val home = opened(splash)
        assertTrue(home is HomeActivity)
        // With no client saved beforehand, the launcher stores the client of the store it fetched
        // and marks the session as a guest.
        assertEquals("store-one-client", SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID))
        assertTrue(SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
        val list = home.findViewById<RecyclerView>(R.id.dashboardRecycler)
        // The dashboard fills asynchronously after home opens; more than three adapter items means
        // sections arrived, and waitOnMain throws if that does not happen within 20 s.
        waitOnMain { (list?.adapter?.itemCount ?: 0) > 3 }
    }

    @Test fun loginFirstStoreAsksForConsentOnceThenLogin() {
        // the site picked before: store two (login first, consent gate on)
        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, "store-two-client")
        // Both values are written before the splash is built, because it reads them while it
        // starts.
        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, "store-two-secret")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val gate = opened(splash)
        assertTrue(gate is AgeValidateActivity)
        // Accepting is what moves the gate on; the next opened() waits for the activity that click
        // starts.
        gate.findViewById<TextView>(R.id.btnacceptage).performClick()
        assertTrue(opened(gate) is LoginActivity)
        // the next start keeps the answer
        assertTrue(opened(Robolectric.buildActivity(SplashActivity::class.java).setup().get()) is LoginActivity)
    }

    @Test fun refusedClientIdIsShownThenNoStoreFound() {
        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, "unknown-client")
        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, "x")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The toast arrives before the redirect, so it is awaited first; afterwards the splash has
        // both started the no-store screen and finished itself.
        waitOnMain { ShadowToast.getLatestToast() != null }
        assertEquals("Invalid AmsClientID or AmsClientSecret", ShadowToast.getTextOfLatestToast())
        assertTrue(opened(splash) is NoStoreFoundActivity)
        assertTrue(splash.isFinishing)
    }
}
