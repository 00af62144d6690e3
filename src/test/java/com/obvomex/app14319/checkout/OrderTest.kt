/*
 * Four checkouts on the first store, one signed in and three as a guest, each walking the same
 * chain: address form, order notes, a shipping summary when the order can be shipped, the payment
 * list, then the pay page in a WebView. Each screen is taken from the previous one with opened(),
 * and each tap on a list row is followed by a wait on that row's checkbox before moving on. The
 * order placed for the pay page's URL is read back as JSON to check notes, shipping lines, gateway
 * and coupon lines. The final screen is reached by handing a redirect URL to the WebView client or
 * by letting the pay page's time run out.
 */
package com.obvomex.app14319.checkout

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.Activity_Thanks
import com.obvomex.app14319.Home.activity.Activity_paymentfail
import com.obvomex.app14319.Home.activity.AdditionalFieldsActivity
import com.obvomex.app14319.Home.activity.PaymentActivity
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.ModelClasses.MultipleCoupons
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Signed in, from the cart through addresses, order notes, shipping and payment to the pay page and its outcome. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {
    /**
     * Its server handle lets a test change a store setting before the app starts, as the
     * shipping-off test does.
     */
    @get:Rule val store = StoreRule()

    /**
     * Lists only the rows the RecyclerView has laid out, so the childCount waits must pass first;
     * rows beyond the visible ones would be missing.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test fun signedInCustomerSavesTheAddressChoosesShippingAndPaymentAndPays() {
        val home = startOn("store-one", signedIn = true)
        val prefs = SharedPreference.getInstance()
        // a coupon and 100 points, as the cart's coupon and points screens leave them
        prefs.multiCouponArrayList = arrayListOf(MultipleCoupons("save10", "10.00", 801, "0", "10% off"))
        // Points are kept as a string; these 100 must come back as a 10.00 discount line on the
        // order.
        prefs.putString(Constants.rewardPointsToCalculate, "100")
        val checkout = checkoutFromCart(home, "store-one", 102 to 2, 105 to 1)
        // The saved billing address fills in after the screen opens, so the first name is awaited
        // before any other field is read.
        waitOnMain { checkout.findViewById<TextView>(R.id.billingFirstName).text.toString() == "Jane" }
        assertEquals("California", checkout.findViewById<TextView>(R.id.billingState).text.toString())
        assertEquals("United States (US)", checkout.findViewById<TextView>(R.id.selectBillingCountry).text.toString())
        // The default box starts checked, so proceeding also saves this address to the account,
        // which the sign-in below then shows.
        assertTrue(checkout.findViewById<CheckBox>(R.id.setDefaultCheckbox).isChecked)
        // Only the city changes, making it the one value that proves the saved address was
        // updated.
        checkout.text(R.id.selectBillingCity, "Oakland")
        checkout.findViewById<View>(R.id.proceedToPayment).performClick()

        val notes = opened(checkout)
        // saved as her default address: a new sign-in brings it back
        assertEquals("Oakland", storeApi("store-one", "login", """{"email":"jane@example.com","password":"secret123"}""")
            .getJSONObject("billing").getString("city"))
        notes.text(R.id.orderComment, "Ring twice")
        notes.findViewById<View>(R.id.submit).performClick()

        val summary = opened(notes)
        val methods = summary.findViewById<RecyclerView>(R.id.shippingOptionsList)
        // Three methods for this US address; Local pickup, the third, is the one chosen.
        waitOnMain { methods.childCount == 3 }
        assertEquals(listOf("Flat rate", "Free shipping", "Local pickup"), rows(methods).map { it.findViewById<TextView>(R.id.shippingType).text.toString() })
        rows(methods)[2].findViewById<View>(R.id.checkbox).performClick()
        waitOnMain { rows(methods)[2].findViewById<CheckBox>(R.id.checkbox).isChecked }
        summary.findViewById<View>(R.id.proceedToPayment).performClick()

        val payment = opened(summary)
        val gateways = payment.findViewById<RecyclerView>(R.id.paymentListView)
        waitOnMain { gateways.childCount == 3 }
        assertEquals(listOf("Direct bank transfer", "Cash on delivery", "PayPal"), rows(gateways).map { it.findViewById<TextView>(R.id.paymentOptionsName).text.toString() })
        // Row 1 is Cash on delivery, which the order must record as cod.
        rows(gateways)[1].findViewById<View>(R.id.checkbox).performClick()
        waitOnMain { rows(gateways)[1].findViewById<CheckBox>(R.id.checkbox).isChecked }
        payment.findViewById<View>(R.id.makePaymentBtn).performClick()

        val web = opened(payment) as WebViewActivity
        val webView = web.findViewById<WebView>(R.id.webView)
        val payUrl = shadowOf(webView).lastLoadedUrl
        val placed = order("store-one", payUrl)
        assertEquals("Ring twice", placed.getString("customer_note"))
        assertEquals("local_pickup", placed.getJSONArray("shipping_lines").getJSONObject(0).getString("method_id"))
        assertEquals("cod", placed.getString("payment_method"))
        // 10% of 159.98 once (not once per cart line), and 100 points worth 10.00
        assertEquals("16.00", placed.getJSONArray("coupon_lines").getJSONObject(0).getString("discount"))
        assertEquals("10.00", placed.getJSONArray("coupon_lines").getJSONObject(1).getString("discount"))
        // The points go in as a second coupon line after the coupon itself, and no further lines
        // are added.
        assertEquals(2, placed.getJSONArray("coupon_lines").length())
        // Placing the order has emptied the applied coupons kept in preferences.
        assertTrue(prefs.multiCouponArrayList.isEmpty())

        // the customer pays on the page; the WebView would then reach the store's success URL
        val pay = URL("$payUrl&pay=cod").openConnection() as HttpURLConnection
        // Without this, HttpURLConnection would follow the redirect itself and the Location header
        // read next would be lost.
        pay.instanceFollowRedirects = false
        shadowOf(webView).webViewClient.onPageFinished(webView, pay.getHeaderField("Location"))
        val thanks = opened(web)
        assertTrue(thanks is Activity_Thanks)
        assertEquals("Order received", thanks.findViewById<TextView>(R.id.orderStatusContent).text.toString())
        // Success empties the cart, while the failure and timeout cases keep it.
        assertTrue(prefs.cartProductsArrayList.isEmpty())
    }

    /**
     * Two flat rates are offered in this zone; picking the first must charge its own 10.00 rather
     * than the other rate.
     */
    @Test fun guestOrderIsChargedTheChosenOfTwoFlatRates() {
        val checkout = checkoutFromCart(startOn("store-one", signedIn = false), "store-one", 110 to 1)
        fillGuestAddress(checkout, "United States (US)", "New York")
        checkout.findViewById<View>(R.id.proceedToPayment).performClick()
        val notes = opened(checkout)
        notes.findViewById<View>(R.id.submit).performClick()

        val summary = opened(notes)
        val methods = summary.findViewById<RecyclerView>(R.id.shippingOptionsList)
        waitOnMain { methods.childCount == 2 }
        assertEquals(listOf("Standard shipping", "Express shipping"), rows(methods).map { it.findViewById<TextView>(R.id.shippingType).text.toString() })
        rows(methods)[0].findViewById<View>(R.id.checkbox).performClick()
        waitOnMain { rows(methods)[0].findViewById<CheckBox>(R.id.checkbox).isChecked }
        summary.findViewById<View>(R.id.proceedToPayment).performClick()

        val payment = opened(summary)
        val gateways = payment.findViewById<RecyclerView>(R.id.paymentListView)
        // Waits for any gateway to appear, since this test does not depend on how many there are.
        waitOnMain { gateways.childCount > 0 }
        rows(gateways)[0].findViewById<View>(R.id.checkbox).performClick()
        waitOnMain { rows(gateways)[0].findViewById<CheckBox>(R.id.checkbox).isChecked }
        payment.findViewById<View>(R.id.makePaymentBtn).performClick()
        val placed = order("store-one", shadowOf(opened(payment).findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val line = placed.getJSONArray("shipping_lines").getJSONObject(0)
        assertEquals("Standard shipping", line.getString("method_title"))
        // total is the JSON string with two decimals, not a number.
        assertEquals("10.00", line.getString("total"))
    }

    @Test fun withShippingTurnedOffTheOrderNotesGoOnToPaymentAndAnOrderWithoutShipping() {
        // Changed before the app starts, so the checkout already sees shipping as off.
        store.server.setSetting("store-one-client", "woocommerce_ship_to_countries", "disabled")
        val checkout = checkoutFromCart(startOn("store-one", signedIn = false), "store-one", 110 to 1)
        fillGuestAddress(checkout, "United States (US)", "New York")
        checkout.findViewById<View>(R.id.proceedToPayment).performClick()
        val notes = opened(checkout)
        notes.findViewById<View>(R.id.submit).performClick()

        // The screen after notes must be PaymentActivity, showing no shipping summary came
        // between.
        val payment = opened(notes)
        assertTrue(payment is PaymentActivity)
        val gateways = payment.findViewById<RecyclerView>(R.id.paymentListView)
        waitOnMain { gateways.childCount > 0 }
        rows(gateways)[0].findViewById<View>(R.id.checkbox).performClick()
        waitOnMain { rows(gateways)[0].findViewById<CheckBox>(R.id.checkbox).isChecked }
        payment.findViewById<View>(R.id.makePaymentBtn).performClick()
        val placed = order("store-one", shadowOf(opened(payment).findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // No shipping line at all, rather than one priced at zero.
        assertEquals(0, placed.getJSONArray("shipping_lines").length())
    }

    @Test fun guestOrderOutsideEveryZoneGoesStraightToPaymentAndFailsWhenThePayPageTimesOut() {
        val home = startOn("store-one", signedIn = false)
        // Two lines, 110 twice and 109 once, sent to an address in Australia that no shipping zone
        // covers.
        val checkout = checkoutFromCart(home, "store-one", 110 to 2, 109 to 1)
        fillGuestAddress(checkout, "Australia", "Victoria")
        checkout.findViewById<View>(R.id.proceedToPayment).performClick()
        val notes = opened(checkout)
        assertTrue(notes is AdditionalFieldsActivity)
        notes.findViewById<View>(R.id.submit).performClick()

        val payment = opened(notes)
        assertTrue(payment is PaymentActivity)
        val gateways = payment.findViewById<RecyclerView>(R.id.paymentListView)
        // Two gateways here against three for the signed-in order; the first row is the one
        // recorded as bacs.
        waitOnMain { gateways.childCount == 2 }
        rows(gateways)[0].findViewById<View>(R.id.checkbox).performClick()
        waitOnMain { rows(gateways)[0].findViewById<CheckBox>(R.id.checkbox).isChecked }
        payment.findViewById<View>(R.id.makePaymentBtn).performClick()

        val web = opened(payment)
        val placed = order("store-one", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // customer_id 0 marks the order as a guest's.
        assertEquals(0, placed.getInt("customer_id"))
        assertEquals("bacs", placed.getString("payment_method"))
        assertEquals(0, placed.getJSONArray("shipping_lines").length())

        // Moves the main looper's clock ten minutes ahead without real waiting, long enough for
        // the pay page's time limit to open the failure screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        assertTrue(opened(web) is Activity_paymentfail)
        // Both cart lines are kept after the timeout.
        assertEquals(2, SharedPreference.getInstance().cartProductsArrayList.size)
    }
}

/** A guest's contact and billing address, the country and state picked from their lists. */
fun fillGuestAddress(checkout: android.app.Activity, country: String, state: String) {
    checkout.text(R.id.billingFirstName, "Sam")
    checkout.text(R.id.billingLastName, "Lee")
    checkout.text(R.id.userProfileEmail, "sam@example.com")
    checkout.text(R.id.userProfilePhone, "5550199")
    checkout.text(R.id.billingAddressLine1, "1 Main Road")
    checkout.text(R.id.selectBillingCity, "Springfield")
    checkout.text(R.id.billingZipCode, "3000")
    // Country goes first and state second, as a user fills them in; the state passed must be a row
    // of the list that opens.
    checkout.findViewById<View>(R.id.selectBillingCountry).performClick()
    popup(country)
    checkout.findViewById<View>(R.id.billingState).performClick()
    popup(state)
}
