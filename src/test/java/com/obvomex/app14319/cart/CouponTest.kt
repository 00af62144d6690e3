/*
 * Robolectric tests of the coupon screen, opened from the cart or built directly for a stored
 * cart. apply types a code, taps apply and waits for either outcome. It returns the error text,
 * which is "" when the coupon was accepted. One test follows a discount back into the cart and out
 * again when a quantity changes. The other checks each discount type and the rules under which a
 * code is refused.
 */
package com.obvomex.app14319.cart

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obvomex.app14319.NewScreens.CouponActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Coupons applied on the coupon screen, their discount in the cart, and their removal. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class CouponTest {
    @get:Rule val store = StoreRule()

    private fun apply(coupon: android.app.Activity, code: String): String {
        type(coupon, R.id.couponEditext, code)
        click(coupon, R.id.applyCouponButton)
        // An accepted code clears the field and a refused one shows the invalid text. Because
        // text() returns "" for a hidden view, either one ends the wait.
        waitOnMain { text(coupon, R.id.couponEditext).isEmpty() || text(coupon, R.id.invalid).isNotEmpty() }
        return text(coupon, R.id.invalid)
    }

    @Test fun couponsFromTheCartLowerItsTotalUntilTheQuantityChanges() {
        val home = startHome()
        fillCart(102 to 2, 105 to 1)
        val cartScreen = openCart(home)
        val cart = cartScreen.get()
        // 2 × 19.99 + 120.00 = 159.98.
        assertEquals("$159.98", text(cart, R.id.totalAmount))
        click(cart, R.id.applyCoupon)
        val coupon = next(cart).get()
        assertEquals("Please enter a valid coupon code", apply(coupon, "nosuchcode"))
        // save10 is 10% of 159.98 = 15.998, shown as $16.00.
        assertEquals("", apply(coupon, "save10"))
        assertEquals("", apply(coupon, "flat5"))
        assertEquals(listOf("save10 | save10 | 10% off orders over 20 | $16.00", "flat5 | flat5 | 5 off your cart | $5.00"),
            rows(coupon, R.id.multicouponRecycler))
        // Cancelling a coupon asks for confirmation, and yes confirms it.
        row(coupon, R.id.multicouponRecycler, 1).findViewById<View>(R.id.cancel).performClick()
        yes()
        assertEquals(listOf("save10 | save10 | 10% off orders over 20 | $16.00"), rows(coupon, R.id.multicouponRecycler))
        click(coupon, R.id.ll_back)

        // back pauses and resumes the cart's controller and waits until the cart is verified
        // again, so the cart reads the coupon kept after flat5's removal.
        back(cartScreen)
        assertEquals("$159.98", text(cart, R.id.subTotalAmount))
        assertEquals("-$16.00", text(cart, R.id.discountAmount))
        // 159.98 − 16.00 = 143.98.
        assertEquals("$143.98", text(cart, R.id.totalAmount))
        // a new quantity would change the discount: the cart says the coupon goes, and drops it
        row(cart, R.id.cartItemsRecyclerView, 0).findViewById<View>(R.id.qtyLinear).performClick()
        // Changing the quantity shows a dialog instead of the quantity popup; gotIt confirms, and
        // the coupon is dropped.
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Changing the quantity removes the applied coupon.", sheet.findViewById<android.widget.TextView>(R.id.alert_text).text.toString())
        sheet.findViewById<View>(R.id.gotIt).performClick()
        assertEquals("", text(cart, R.id.discountAmount))
        assertEquals("$159.98", text(cart, R.id.totalAmount))
    }

    /** The coupon screen as the cart opens it, for the cart now stored (its total as the cart shows it). */
    private fun couponScreen(total: String) = Robolectric.buildActivity(CouponActivity::class.java,
        Intent().putExtra("extra", Bundle().apply { putString("Amount", total) })).setup().get()

    @Test fun eachDiscountTypeAndTheRulesTheCodeChecks() {
        startHome()
        // a bag at full price counts for the per-bag coupon, the backpack on sale doesn't
        fillCart(105 to 2, 106 to 1)
        // The total is passed as the cart would show it: 2 × 120.00 + 52.00 = 292.00.
        var coupon = couponScreen("$292.00")
        assertEquals("", apply(coupon, "bag15"))
        // 15 per bag counts only the two full-price bags: 2 × 15 = 30.00.
        assertEquals("bag15 | bag15 | 15 off each bag | $30.00", rows(coupon, R.id.multicouponRecycler).single())
        // A code that is already applied is refused a second time.
        assertEquals("This coupon cannot be applied to your cart", apply(coupon, "bag15"))
        assertEquals("This coupon cannot be applied to your cart", apply(coupon, "once"))
        assertEquals("This coupon cannot be applied to your cart", apply(coupon, "vip20"))
        assertEquals("", apply(coupon, "flat5"))
        assertEquals("", apply(coupon, "save10"))
        // save10 is taken from the full total, not from what is left after the other coupons: 10%
        // of 292.00 = 29.20.
        assertEquals(listOf("$30.00", "$5.00", "$29.20"), rows(coupon, R.id.multicouponRecycler).map { it.substringAfterLast(" | ") })
        // The stored sum has no currency sign: 30.00 + 5.00 + 29.20 = 64.20.
        assertEquals("64.20", SharedPreference.getInstance().getString(Constants.COUPON_SUM))

        // a mug and an e-book: under the 30 minimum; no tee for the tee coupon; the e-book excluded from "welcome"
        fillCart(110 to 1, 111 to 1)
        // 9.50 for the mug plus 12.00 for the e-book gives 21.50.
        coupon = couponScreen("$21.50")
        assertEquals("This coupon cannot be applied to your cart", apply(coupon, "flat5"))
        assertEquals("This coupon cannot be applied to your cart", apply(coupon, "tee50"))
        assertEquals("", apply(coupon, "welcome"))
        assertEquals("welcome | welcome | One per customer | $7.00", rows(coupon, R.id.multicouponRecycler).single())
    }
}
