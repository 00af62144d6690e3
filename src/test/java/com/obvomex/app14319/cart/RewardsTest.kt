package com.obvomex.app14319.cart

import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Reward points redeemed from the cart (the store prices them), shown in its total, and removed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class RewardsTest {
    @get:Rule val store = StoreRule()

    /** The points the store gave its customer (read by the cart). */
    private fun balance() = SharedPreference.getInstance().getString(Constants.rewardPoints)

    /** The cart of a guest who signs in from its redeem row. */
    private fun signedInCart(vararg lines: Pair<Int, Int>) = startHome().let { home ->
        fillCart(*lines)
        val guestCart = openCart(home).get()
        click(guestCart, R.id.redeem)
        // `signIn` returns the cart. The cart reads the balance, so the wait lasts until the
        // balance is stored.
        signIn(guestCart).also { waitOnMain { balance().isNotEmpty() } }
    }

    private fun redeem(screen: android.app.Activity): String {
        click(screen, R.id.applyRedeem)
        waitOnMain { text(screen, R.id.invalid).isNotEmpty() || text(screen, R.id.afterRedeem).isNotEmpty() }
        return text(screen, R.id.invalid)
    }

    /** The redeem screen opened from [cart] with partial redemption off, so the amount is fixed. */
    private fun fixedRedeem(cart: android.app.Activity): android.app.Activity {
        val settings = SharedPreference.getInstance().redeemPointsSettings!!
        // The redeem screen reads these settings when it opens, so they are changed before it is
        // opened.
        settings.wcPointsRewardsPartialRedemptionEnabled = "no"
        SharedPreference.getInstance().setRedeemPointsSettings(settings)
        click(cart, R.id.redeem)
        return next(cart).get()
    }

    @Test fun pointsTypedOnTheRedeemScreenLowerTheCartTotalByTheStoresWorth() {
        val cartScreen = signedInCart(102 to 2, 105 to 1)
        val cart = cartScreen.get()
        click(cart, R.id.redeem)
        val screen = next(cart).get()
        val balance = balance()
        assertEquals(balance, text(screen, R.id.points))
        assertEquals("Minimum points to redeem: 100", text(screen, R.id.minimum))
        // One point more than the balance is refused.
        type(screen, R.id.pointsEditext, "${balance.toInt() + 1}")
        assertEquals("You can't enter more than the available points $balance Worth", redeem(screen))
        type(screen, R.id.pointsEditext, "5")
        assertEquals("You need to redeem more points for a discount.", redeem(screen))
        type(screen, R.id.pointsEditext, "150")
        // At 10 points a dollar, 150 points are worth $15.00.
        assertEquals("$15.00", text(screen, R.id.worthAmount))
        assertEquals("", redeem(screen))
        assertEquals("150 points redeemed", text(screen, R.id.afterRedeem))
        assertEquals("$15.00", text(screen, R.id.itemWorthPoints))
        // The shown balance drops by the points just redeemed.
        assertEquals("${balance.toInt() - 150}", text(screen, R.id.points))
        click(screen, R.id.ll_back)

        back(cartScreen)
        assertEquals("-$15.00", text(cart, R.id.rewardsAmount))
        // The total is 159.98 − 15.00 = 144.98.
        assertEquals("$144.98", text(cart, R.id.totalAmount))
        click(cart, R.id.removeRewards)
        assertEquals("", text(cart, R.id.rewardsAmount))
        assertEquals("$159.98", text(cart, R.id.totalAmount))
    }

    @Test fun withoutPartialRedemptionTheAmountIsFixedAndRemovingItOnTheScreenUndoesIt() {
        // ten bags (1,200.00) are worth more than all the points (10 points a dollar), so all are offered, locked
        val cart = signedInCart(105 to 10).get()
        val balance = balance()
        val screen = fixedRedeem(cart)
        assertEquals(balance, text(screen, R.id.pointsEditext))
        assertFalse(screen.findViewById<android.view.View>(R.id.pointsEditext).isEnabled)
        // the screen rounds its estimate up to a whole dollar; the store's worth is exact
        val worth = String.format("%.2f", balance.toInt() / 10.0)
        assertEquals(String.format("$%.2f", Math.ceil(balance.toInt() / 10.0)), text(screen, R.id.worthAmount))
        assertEquals("", redeem(screen))
        assertEquals("$$worth", text(screen, R.id.itemWorthPoints))
        // The stored discount is the bare number, with no "$".
        assertEquals(worth, SharedPreference.getInstance().getString(Constants.rewardDiscountAmount))

        click(screen, R.id.cancel)
        yes()
        // Cancelling restores the balance and clears the stored discount.
        assertEquals(balance, text(screen, R.id.points))
        assertEquals("", text(screen, R.id.itemWorthPoints))
        assertEquals("", SharedPreference.getInstance().getString(Constants.rewardDiscountAmount))
    }

    @Test fun withoutPartialRedemptionACartWorthLessThanThePointsOffersItsWholeNumberOfPoints() {
        // 31.00 at 10 points a dollar is 310 of the customer's points
        val cart = signedInCart(110 to 2, 111 to 1).get()
        val screen = fixedRedeem(cart)
        assertEquals("310", text(screen, R.id.pointsEditext))
        assertEquals("$31.00", text(screen, R.id.worthAmount))
        assertEquals("", redeem(screen))
        assertEquals("310 points redeemed", text(screen, R.id.afterRedeem))
    }

    @Test fun withoutPartialRedemptionACartWorthFewerDollarsButMorePointsThanTheBalanceOffersTheBalance() {
        // 141.50 is 1415 points: more than the balance, though fewer dollars than it has points
        val cart = signedInCart(105 to 1, 110 to 1, 111 to 1).get()
        val balance = balance()
        val screen = fixedRedeem(cart)
        assertEquals(balance, text(screen, R.id.pointsEditext))
        assertEquals("", redeem(screen))
        assertEquals("$balance points redeemed", text(screen, R.id.afterRedeem))
    }
}
