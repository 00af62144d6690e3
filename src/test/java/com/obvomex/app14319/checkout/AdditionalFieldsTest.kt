/*
 * Drives one signed-in order on the second store through the checkout field editor's screens: the
 * billing form is found by its EditText hints, the extra-fields screen by its TextInputLayout
 * labels, then the shipping summary and the pay page. Each screen is taken from the one before it
 * with opened(), so the steps must run in this order, and each waitOnMain gives the main looper
 * time to fill the views before they are read. The order placed for the pay page's URL comes back
 * as JSON, and its meta_data is flattened to a key-to-value map so all six custom fields are
 * checked in one comparison. A payment-failed URL handed to the WebView client must then reach the
 * failure screen with the cart kept.
 */
package com.obvomex.app14319.checkout

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.obvomex.app14319.Home.activity.Activity_paymentfail
import com.obvomex.app14319.Home.activity.NewCheckoutActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Order notes with the checkout field editor (store two): NewCheckoutActivity, the custom fields, the order without a payment screen. */
@RunWith(RobolectricTestRunner::class)
class AdditionalFieldsTest {
    @get:Rule val store = StoreRule()

    @Test fun customFieldsGoWithTheOrderAndAFailedPaymentEndsOnPaymentFailed() {
        val checkout = checkoutFromCart(startOn("store-two", signedIn = true), "store-two", 102 to 2, 105 to 1)
        assertTrue(checkout is NewCheckoutActivity)
        // The form's text fields are built after the activity starts, so without this wait the
        // hint map below would be empty.
        waitOnMain { views(checkout.findViewById(R.id.main)).any { it is EditText } }
        // Keys each field by its hint, so with a duplicate hint only the last field is kept, and
        // getValue throws on a hint the form lacks.
        val fields = views(checkout.findViewById(R.id.main)).filterIsInstance<EditText>().associateBy { it.hint.toString() }
        mapOf("First name" to "Jane", "Last name" to "Doe", "Street address" to "Hauptstr. 5", "Town / City" to "Berlin",
            "Postcode / ZIP" to "10115", "Email address" to "jane@example.com", "Phone" to "5550142", "VAT number" to "DE999")
            .forEach { (hint, value) -> fields.getValue(hint).setText(value) }
        // The country is not typed: tapping its field opens a list, and Germany is picked from it.
        fields.getValue("Country / Region").performClick()
        popup("Germany")
        checkout.findViewById<View>(R.id.submit).performClick()

        val extra = opened(checkout)
        waitOnMain { views(extra.findViewById(R.id.main)).any { it is RadioButton } }
        val all = views(extra.findViewById(R.id.main))
        // Matches the floating label ignoring case and throws NoSuchElementException if no layout
        // has it; the !! assumes each matching layout wraps an EditText.
        fun field(label: String) = all.filterIsInstance<TextInputLayout>().first { it.hint.toString().equals(label, true) }.editText!!
        // The first EditText on this screen is taken as the order note box, so a field placed
        // above it would receive this text instead.
        all.filterIsInstance<EditText>().first().setText("Leave at door")
        field("Gift wrap").performClick()
        // popup's result is the list of choices it showed, so this also checks the gift wrap
        // options and their order.
        assertEquals(listOf("No", "Yes"), popup("Yes"))
        all.filterIsInstance<RadioButton>().first { it.text == "Evening" }.performClick()
        all.filterIsInstance<CheckBox>().first { it.text == "Subscribe to our newsletter" }.performClick()
        field("Interests").performClick()
        val choose = ShadowDialog.getLatestDialog()
        // ListView keeps checks by position, so the filter below tests that the screen tracks
        // choices by option rather than by row.
        val options = choose.findViewById<ListView>(R.id.list).apply { setItemChecked(0, true); setItemChecked(2, true) }
        // a search shows other options in those rows: the checks stay with Clothing and Home
        choose.findViewById<SearchView>(R.id.searchView).setQuery("Acc", false)
        waitOnMain { options.adapter.count == 1 }
        // After filtering, row 0 shows the one match, which was never ticked, so it must not
        // inherit the earlier position-0 check.
        assertFalse(options.isItemChecked(0))
        // Ticks that row through the list's own click path, as a user tap would.
        options.performItemClick(options.adapter.getView(0, null, options), 0, 0)
        choose.findViewById<View>(R.id.ok).performClick()
        field("Preferred delivery date").performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, 0, 15); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        waitOnMain { field("Preferred delivery date").text.toString() == "15 January, 2030" }
        // Accessories was ticked last yet sits second, so the joined text follows the option
        // order, not the order of ticking.
        assertEquals("Clothing, Accessories, Home", field("Interests").text.toString())
        extra.findViewById<View>(R.id.submit).performClick()

        val summary = opened(extra)
        val methods = summary.findViewById<RecyclerView>(R.id.shippingOptionsList)
        waitOnMain { methods.childCount == 1 }
        // The price is drawn with the currency sign after the amount and a space before the
        // closing parenthesis.
        assertEquals("EU shipping (15.0 € )", methods.getChildAt(0).findViewById<TextView>(R.id.price).text.toString())
        summary.findViewById<View>(R.id.proceedToPayment).performClick()

        val web = opened(summary)
        val webView = web.findViewById<WebView>(R.id.webView)
        val placed = order("store-two", shadowOf(webView).lastLoadedUrl)
        // meta_data is an array of key/value objects; as a map, one equality check covers every
        // custom field and also fails on any extra key.
        val meta = (0 until placed.getJSONArray("meta_data").length()).map { placed.getJSONArray("meta_data").getJSONObject(it) }
            .associate { it.getString("key") to it.getString("value") }
        // The checkbox is stored as "1", and the VAT field goes under billing_vat_id.
        assertEquals(mapOf("billing_vat_id" to "DE999", "gift_wrap" to "Yes", "delivery_window" to "Evening", "newsletter" to "1",
            "interests" to "Clothing, Accessories, Home", "delivery_date" to "15 January, 2030"), meta)
        assertEquals("Leave at door", placed.getString("customer_note"))
        assertEquals("DE", placed.getJSONObject("billing").getString("country"))
        assertEquals("EU shipping", placed.getJSONArray("shipping_lines").getJSONObject(0).getString("method_title"))

        // Robolectric's WebView loads no pages, so the client's onPageFinished is called by hand
        // with a URL carrying the placed order's id.
        shadowOf(webView).webViewClient.onPageFinished(webView, "http://127.0.0.1:8765/checkout/payment-failed/${placed.getInt("id")}/")
        val failed = opened(web)
        assertTrue(failed is Activity_paymentfail)
        assertEquals("Failed payment", failed.findViewById<TextView>(R.id.orderStatusContent).text.toString())
        // The two cart lines added at the start are still there after the failed payment.
        assertEquals(2, SharedPreference.getInstance().cartProductsArrayList.size)
    }
}
