/*
 * Covers the screens that can come up in place of home or in front of it: the consent gate, the
 * no-store screen, the no-internet screen and the forced update prompt. Each test sets up its case
 * before the first screen is built. The gate needs store-two credentials. The no-store path needs
 * credentials the server does not know, the GermanGeocoder shadow and a simulated network
 * location. Offline needs a null active network, and the update prompt needs a ContextWrapper
 * whose Resources replace the update flag and the current version. Results are read from started
 * activities and services, toasts, dialogs and SharedPreference.
 */
package com.obvomex.app14319.content

import android.app.ActivityManager
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obvomex.app14319.ForcedUpdateChecker
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Home.activity.NoInternetActivity
import com.obvomex.app14319.Home.activity.NoStoreFoundActivity
import com.obvomex.app14319.Home.activity.SplashActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.opened
import com.obvomex.app14319.services.LocationService
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** The consent gate, "no store found" with the detected country, no internet, update prompts. */
@RunWith(RobolectricTestRunner::class)
class StartScreensTest {
    @get:Rule val store = StoreRule()
    private val app = RuntimeEnvironment.getApplication()
    private val preference get() = SharedPreference.getInstance()

    @Test fun consentGateCloseEndsTheApp() {
        // Store-two credentials are saved before SplashActivity is built, so the splash is
        // expected to route to the consent gate.
        preference.putString(Constants.AMS_CLIENT_ID, "store-two-client")
        preference.putString(Constants.AMS_CLIENT_SECRET, "store-two-secret")
        val gate = opened(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        assertEquals("Age check", gate.findViewById<TextView>(R.id.textagecontent).text.toString())
        gate.findViewById<TextView>(R.id.textcloseapp).performClick()
        assertTrue(gate.isFinishing)
        // Close must finish the gate without starting another screen and without setting
        // IsChecked.
        assertNull(shadowOf(gate).nextStartedActivity)
        assertFalse(preference.getBoolean(Constants.IsChecked))
    }

    /** The device's geocoder, here for a position in Germany. */
    @Implements(Geocoder::class)
    class GermanGeocoder {
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> =
            listOf(Address(Locale.GERMANY).apply { countryCode = "DE" })
    }

    @Test @Config(shadows = [GermanGeocoder::class])
    fun noStoreFoundRetryGetsTheStoreOfTheDetectedCountry() {
        // the app opened straight into home (as the demo portal does), with a store the server no longer knows
        preference.putString(Constants.AMS_CLIENT_ID, "closed-client")
        preference.putString(Constants.AMS_CLIENT_SECRET, "closed-secret")
        // The cast fails the test if home routes anywhere other than NoStoreFoundActivity.
        val noStore = opened(Robolectric.buildActivity(HomeActivity::class.java).setup().get()) as NoStoreFoundActivity
        // the screen starts the location service; the device knows where it is
        val start = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, start.component!!.className)
        // The permission, the enabled network provider and LocationService's entry among running
        // services are all set before startCommand runs.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo()
            .apply { service = ComponentName(app, LocationService::class.java) }))
        Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1)
        // The coordinates only have to reach the geocoder, which answers DE for any position.
        shadowOf(locations).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 52.52; longitude = 13.40 })
        // Polls until the detected country code has been written to SharedPreference.
        waitOnMain { preference.getString(Constants.DETECTED_COUNTRY) == "DE" }

        // With DE detected, Retry is expected to save the German store as selectedStore and start
        // home.
        noStore.findViewById<Button>(R.id.retry).performClick()
        assertEquals(HomeActivity::class.java.name, started(noStore).component!!.className)
        assertEquals("Germany", preference.selectedStore!!.countryname)
        // with a store saved, Retry goes home at once; Back twice leaves
        noStore.findViewById<Button>(R.id.retry).performClick()
        // This time the started intent is read at once, with no waiting.
        assertEquals(HomeActivity::class.java.name, shadowOf(noStore).nextStartedActivity.component!!.className)
    }

    @Test fun noStoreFoundBackTwiceLeaves() {
        val noStore = open(NoStoreFoundActivity::class.java)
        noStore.onBackPressed()
        // The first back press only shows the tap_exit toast and keeps the screen open.
        assertEquals(app.getString(R.string.tap_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(noStore.isFinishing)
        noStore.onBackPressed()
        assertTrue(noStore.isFinishing)
    }

    @Test fun offlineStartShowsNoInternet() {
        // A null active network makes the device look offline before the splash starts.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val screen = opened(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        assertTrue(screen is NoInternetActivity)
        screen.onBackPressed()
        // Back on the no-internet screen is expected not to finish it.
        assertFalse(screen.isFinishing)
    }

    /** The app's settings as a build would set them: a forced update, and the version that is current. */
    private fun settings(required: Boolean, version: String) = object : ContextWrapper(app) {
        // Only force_update_required and force_update_current_version are replaced; every other
        // resource id goes to the app's own resources.
        override fun getResources(): Resources =
            object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                override fun getBoolean(id: Int) = if (id == R.bool.force_update_required) required else super.getBoolean(id)
                override fun getString(id: Int) = if (id == R.string.force_update_current_version) version else super.getString(id)
            }
    }

    @Test fun forcedUpdatePromptOpensTheStoreOrCloses() {
        storeLoaded()
        val home = open(HomeActivity::class.java)
        fun prompts() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        assertTrue(prompts().isEmpty())      // the app's settings ask for no update
        // The checker reads its settings from the wrapper passed to with; current version 1.2.0 is
        // expected to produce no prompt.
        ForcedUpdateChecker(home, null).with(settings(true, "1.2.0")).onUpdateNeeded(home).check()
        assertTrue(prompts().isEmpty())      // the installed version is the current one
        ForcedUpdateChecker(home, null).with(settings(true, "1.3.0")).onUpdateNeeded(home).check()
        // Raising the current version to 1.3.0 must give exactly one AlertDialog, since single
        // throws on none or several.
        assertTrue(texts(prompts().single().window!!.decorView).contains("New version available"))
        // The positive button is expected to start ACTION_VIEW with the force_update_store_url
        // string as its data.
        prompts().single().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val store = started(home)
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(app.getString(R.string.force_update_store_url), store.dataString)
        ForcedUpdateChecker(home, null).with(settings(true, "1.3.0")).onUpdateNeeded(home).check()
        // A new checker adds a second prompt, so last takes the newest one; its negative button
        // must finish home, which is polled.
        prompts().last().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitOnMain { home.isFinishing }
    }
}
