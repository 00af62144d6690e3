/*
 * Checks the settings screens against a store loaded through the splash screen: what they show,
 * what they save in SharedPreference and which screens their rows start. Most tests call
 * storeLoaded first, then open a fresh activity, so that a second instance shows whether a choice
 * was stored and not just held in a view. One test records Firebase topic calls through the Topics
 * shadow. Language and store rows are picked with the shared rows and texts helpers. The last test
 * backs out of the store-and-currency fragments with onBackPressed and checks that the temporary
 * choices are dropped.
 */
package com.obvomex.app14319.content

import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.obvomex.app14319.Home.activity.Activity_Currency
import com.obvomex.app14319.Home.activity.Activity_MultiSite
import com.obvomex.app14319.Home.activity.Activity_Setting
import com.obvomex.app14319.Home.activity.AgeValidateActivity
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Home.activity.SettingsActivity
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.Home.fragment.StoreAndCurrency
import com.obvomex.app14319.NewScreens.MultipleLanguageActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** App settings and the rows it opens, language, store switch, the store-and-currency screens. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val store = StoreRule()
    /**
     * A getter rather than a stored value, so every read goes through getInstance again.
     */
    private val preference get() = SharedPreference.getInstance()

    /**
     * Choosing a language changes the JVM default locale, so it is reset to US after each test to
     * keep later tests from starting in Arabic or French.
     */
    @After fun defaultLocale() = Locale.setDefault(Locale.US)

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test fun appSettingsShowTheStoreKeepThePushChoiceAndOpenTheirRows() {
        storeLoaded()
        val settings = open(Activity_Setting::class.java)
        assertEquals("http://127.0.0.1:8765/", text(settings, R.id.sub_text_site))
        assertEquals("USD", text(settings, R.id.sub_text_currency))
        val push = settings.findViewById<Switch>(R.id.switch_toggle)
        assertTrue(push.isChecked)
        push.performClick()
        // One click turns push off and stores the string "0" under toggle_checked; the fresh
        // screen opened next must read that back as unchecked.
        assertEquals("0", preference.getString("toggle_checked"))
        assertFalse(open(Activity_Setting::class.java).findViewById<Switch>(R.id.switch_toggle).isChecked)

        settings.findViewById<View>(R.id.rv_tandc).performClick()
        // The intent the settings screen started is handed to a new WebViewActivity, and the URL
        // its WebView was last asked to load is compared.
        val terms = open(WebViewActivity::class.java, shadowOf(settings).nextStartedActivity)
        assertEquals("http://127.0.0.1:8765/terms-conditions/", shadowOf(terms.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        settings.findViewById<View>(R.id.rv_language).performClick()
        assertEquals(MultipleLanguageActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        settings.findViewById<View>(R.id.rv_site).performClick()
        assertEquals(Activity_MultiSite::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    /** Firebase's topic calls, recorded ("+topic" joined, "-topic" left); here they never reach a server. */
    @Implements(FirebaseMessaging::class)
    class Topics {
        /**
         * Kept in a companion so the record outlives shadow instances; it is emptied only where a
         * test calls clear.
         */
        companion object { val calls = mutableListOf<String>() }
        /**
         * Returns an already completed Task, so a caller waiting on it sees success at once.
         */
        @Implementation protected fun subscribeToTopic(topic: String): Task<Void> { calls += "+$topic"; return Tasks.forResult(null) }
        @Implementation protected fun unsubscribeFromTopic(topic: String): Task<Void> { calls += "-$topic"; return Tasks.forResult(null) }
    }

    @Test @Config(shadows = [Topics::class])
    fun pushSwitchLeavesAndJoinsTheTopic() {
        storeLoaded()
        // Emptied after storeLoaded, so that only calls made by the switch clicks below are
        // compared.
        Topics.calls.clear()
        val push = open(Activity_Setting::class.java).findViewById<Switch>(R.id.switch_toggle)
        push.performClick()
        open(HomeActivity::class.java)
        push.performClick()
        // Exactly one leave followed by one join is expected, in click order, even with
        // HomeActivity opened between the two clicks.
        assertEquals(listOf("-com.obvomex.app14319-android", "+com.obvomex.app14319-android"), Topics.calls)
    }

    private fun chooseLanguage(name: String) {
        val languages = open(MultipleLanguageActivity::class.java)
        // Clicks the checkbox of the first row whose first text is the language name; first throws
        // if no row matches.
        rows(languages.findViewById(R.id.recycler)).first { texts(it)[0] == name }.findViewById<CheckBox>(R.id.languagecheck).performClick()
        // Picking a language is expected to close the language screen.
        assertTrue(languages.isFinishing)
    }

    @Test fun chosenLanguageSetsTheLocaleAndRightToLeft() {
        storeLoaded()
        chooseLanguage("Arabic")
        // The code is saved as ar-ar, while the settings screen opened next is expected to leave
        // the default locale's language at ar and lay out its main view right to left.
        assertEquals("ar-ar", preference.getString(Constants.languageCode))
        var settings = open(Activity_Setting::class.java)
        assertEquals("ar", Locale.getDefault().language)
        assertEquals("عربي", text(settings, R.id.sub_text_language))
        assertEquals(View.LAYOUT_DIRECTION_RTL, settings.findViewById<LinearLayout>(R.id.mainLin).layoutDirection)
        chooseLanguage("French (France)")
        settings = open(Activity_Setting::class.java)
        assertEquals("fr", Locale.getDefault().language)
        assertEquals(View.LAYOUT_DIRECTION_LTR, settings.findViewById<LinearLayout>(R.id.mainLin).layoutDirection)
    }

    @Test fun switchingStoreShowsTheOtherStore() {
        storeLoaded()
        val sites = open(Activity_MultiSite::class.java)
        val rows = rows(sites.findViewById(R.id.recycler))
        // Rows follow adapter order, so index 1 below is the Germany row.
        assertEquals(listOf("United States", "Germany"), rows.map { texts(it)[0] })
        rows[1].findViewById<CheckBox>(R.id.brandcheck).performClick()
        // Checking the row already swaps the stored client id, before Continue is pressed.
        assertEquals("store-two-client", preference.getString(Constants.AMS_CLIENT_ID))
        sites.findViewById<View>(R.id.conti_nue).performClick()
        // store two asks for consent first; then home, as a guest of store two
        val gate = opened(sites)
        assertTrue(gate is AgeValidateActivity)
        assertEquals("Age check", text(gate, R.id.textagecontent))
        gate.findViewById<View>(R.id.btnacceptage).performClick()
        assertEquals(HomeActivity::class.java.name, started(gate).component!!.className)
        // Accepting the consent gate sets IsChecked.
        assertTrue(preference.getBoolean(Constants.IsChecked))
        val settings = open(Activity_Setting::class.java)
        // After the switch, settings show store two's URL and currency in place of the first
        // store's.
        assertEquals("http://127.0.0.1:8765/eu/", text(settings, R.id.sub_text_site))
        assertEquals("EUR", text(settings, R.id.sub_text_currency))
    }

    @Test fun storeAndCurrencyChoiceIsKeptUntilLeft() {
        storeLoaded()
        val settings = open(SettingsActivity::class.java)
        // Each click is followed by waitOnMain with a condition that is already true, before the
        // screen is read.
        fun click(id: Int) { settings.findViewById<View>(id).performClick(); waitOnMain { true } }
        // Always picks the radio button of the first row in whichever list is showing.
        fun pick() { rows(settings.findViewById(R.id.recycler))[0].findViewById<RadioButton>(R.id.select).performClick() }
        assertEquals("Settings", text(settings, R.id.toolbar_title))
        click(R.id.storeAndCurrency)
        assertEquals("United States", text(settings, R.id.storeName))
        assertEquals("USD", text(settings, R.id.currencyName))
        click(R.id.storeRow)
        // The first row's first two texts are the store name and its host.
        assertEquals(listOf("United States", "127.0.0.1"), texts(rows(settings.findViewById(R.id.recycler))[0]).take(2))
        pick()
        // A pick only fills tempSelectedStore, as a choice not yet confirmed.
        assertEquals("United States", preference.tempSelectedStore!!.countryname)
        settings.onBackPressed(); waitOnMain { true }
        click(R.id.currencyRow)
        pick()
        assertEquals("USD", preference.tempSelectedCurrency!!.currency)
        settings.onBackPressed(); waitOnMain { true }
        // Back from the currency list returns the container to the StoreAndCurrency fragment.
        assertTrue(settings.supportFragmentManager.findFragmentById(R.id.container) is StoreAndCurrency)
        settings.onBackPressed(); waitOnMain { true }
        // Leaving StoreAndCurrency drops both temporary picks, so a choice that was never
        // confirmed is not kept.
        assertNull(preference.tempSelectedStore)
        assertNull(preference.tempSelectedCurrency)
        settings.onBackPressed()
        // With no fragment left to pop, one more back press finishes the activity.
        assertTrue(settings.isFinishing)
        // The separate currency screen is only checked for its toolbar title.
        assertEquals("Currency", text(open(Activity_Currency::class.java), R.id.text_toolbar))
    }
}
