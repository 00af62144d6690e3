/*
 * Runs checkout as a store-one guest, with carts built by checkoutFromCart, and reads the country
 * menus through popup. Store settings changed on the test server with setSetting only reach the
 * app once startOn fetches them, so each change is made before a start.
 */
package com.obvomex.app14319.checkout

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.obvomex.app14319.Home.activity.AdditionalFieldsActivity
import com.obvomex.app14319.Home.activity.OrderSummaryActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Checkout addresses as a guest (sign-up at checkout, the validation messages), shipping to a zone without methods, the country lists. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    @get:Rule val store = StoreRule()

    @Test fun guestIsToldWhatIsMissingSignsUpAndAZoneWithoutMethodsAsksForAnotherAddress() {
        // Products 102 and 105, one of each, go into a guest's cart, and checkout opens on the
        // address form.
        val checkout = checkoutFromCart(startOn("store-one", signedIn = false), "store-one", 102 to 1, 105 to 1)
        checkout.findViewById<View>(R.id.proceedToPayment).performClick()
        // Reads the error set on a field, or null when the field has none.
        fun error(id: Int) = checkout.findViewById<TextView>(id).error?.toString()
        assertEquals("First name", error(R.id.billingFirstName))
        assertEquals("Valid email", error(R.id.userProfileEmail))
        assertEquals("Valid phone number", error(R.id.userProfilePhone))
        assertEquals("Billing country", error(R.id.selectBillingCountry))
        // While any of these errors stands, no next screen is started.
        assertNull(shadowOf(checkout).nextStartedActivity)

        fillGuestAddress(checkout, "India", "Karnataka")
        checkout.findViewById<CheckBox>(R.id.createAccountCheck).performClick()
        checkout.findViewById<View>(R.id.proceedToPayment).performClick()
        val notes = opened(checkout)
        assertTrue(notes is AdditionalFieldsActivity)
        // With createAccountCheck ticked, proceeding signs the guest up, so the stored flags now
        // describe a signed-in customer.
        assertFalse(SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
        assertTrue(SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION))

        notes.findViewById<View>(R.id.submit).performClick()
        val summary = opened(notes)
        assertTrue(summary is OrderSummaryActivity)
        // The address filled in earlier falls in a zone with no shipping methods, so the summary
        // asks for another address and hides the payment button.
        waitOnMain { ShadowToast.getTextOfLatestToast() == "Change your address" }
        assertEquals(View.GONE, summary.findViewById<View>(R.id.proceedToPayment).visibility)
    }

    @Test fun countryListsFollowTheStoreSettings() {
        // All four settings are set for the store-one client before the start below, so the app
        // reads them on its first fetch.
        store.server.setSetting("store-one-client", "woocommerce_allowed_countries", "specific")
        store.server.setSetting("store-one-client", "woocommerce_specific_allowed_countries", listOf("US", "CA"))
        store.server.setSetting("store-one-client", "woocommerce_ship_to_countries", "specific")
        store.server.setSetting("store-one-client", "woocommerce_specific_ship_to_countries", listOf("US"))
        var checkout = checkoutFromCart(startOn("store-one", signedIn = false), "store-one", 102 to 1)
        checkout.findViewById<View>(R.id.selectBillingCountry).performClick()
        assertEquals(listOf("United States (US)", "Canada"), popup())
        // Once addressCheckbox is tapped, the shipping country can be chosen, and its list follows
        // the ship-to setting alone, here only US.
        checkout.findViewById<View>(R.id.addressCheckbox).performClick()
        checkout.findViewById<View>(R.id.selectShippingCountry).performClick()
        assertEquals(listOf("United States (US)"), popup())

        store.server.setSetting("store-one-client", "woocommerce_allowed_countries", "all_except")
        store.server.setSetting("store-one-client", "woocommerce_all_except_countries", listOf("IN", "AU"))
        store.server.setSetting("store-one-client", "woocommerce_ship_to_countries", "")
        // startOn waits until this list is non-empty, so clearing it makes the second start wait
        // for the changed settings.
        SharedPreference.getInstance().setWooCommerceSettingsList(ArrayList()) // the next start fetches them again
        checkout = checkoutFromCart(startOn("store-one", signedIn = false), "store-one", 102 to 1)
        checkout.findViewById<View>(R.id.selectBillingCountry).performClick()
        // all_except with IN and AU gives these four, with India and Australia left out.
        assertEquals(listOf("United States (US)", "Canada", "United Kingdom (UK)", "Germany"), popup())
    }
}
