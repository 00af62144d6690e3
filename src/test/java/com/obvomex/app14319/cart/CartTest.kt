/*
 * Robolectric tests of the cart screen: its rows, totals, quantity popup, deleting an item, and
 * checkout refused while a sold-out item stays. fillCart stores the cart before openCart opens it
 * and waits for the store's check to enable checkout. rows reads only the RecyclerView's laid-out
 * children, and the tall w400dp-h1600dp screen gives them room.
 */
package com.obvomex.app14319.cart

import com.obvomex.app14319.Home.activity.CheckoutActivity
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The cart's items, their quantity and removal, the store's check of them, the empty cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class CartTest {
    @get:Rule val store = StoreRule()

    @Test fun cartListsItemsFlagsTheSoldOutOneAndFollowsQuantityAndDelete() {
        val home = startHome()
        // two tees, a mug, and a necklace that has sold out since it was put in the cart
        fillCart(102 to 2, 110 to 1, 107 to 1)
        val cart = openCart(home).get()
        assertEquals(listOf("Cotton T-Shirt | $19.99 | 2", "Ceramic Mug | $9.50 | 1", "Silver Necklace | Product not available | 0"),
            rows(cart, R.id.cartItemsRecyclerView))
        // The sold-out necklace adds nothing: 2 × 19.99 + 9.50 = 49.48.
        assertEquals("$49.48", text(cart, R.id.totalAmount))
        assertEquals("Complete your order and earn 50 Points for a discount on a future purchase", text(cart, R.id.orderPoints))

        row(cart, R.id.cartItemsRecyclerView, 1).findViewById<android.view.View>(R.id.qtyLinear).performClick()
        // The quantity is picked from a popup menu in its own window.
        pick("3")
        assertEquals("Ceramic Mug | $9.50 | 3", rows(cart, R.id.cartItemsRecyclerView)[1])
        // 39.98 + 3 × 9.50 = 68.48.
        assertEquals("$68.48", text(cart, R.id.totalAmount))
        // A new quantity is written back to the stored cart as well as shown.
        assertEquals(3, SharedPreference.getInstance().cartProductsArrayList[1].quantity)

        row(cart, R.id.cartItemsRecyclerView, 0).findViewById<android.view.View>(R.id.deleteItem).performClick()
        // Deleting asks for confirmation first; yes presses the dialog's positive button.
        yes()
        assertEquals(listOf("Ceramic Mug | $9.50 | 3", "Silver Necklace | Product not available | 0"), rows(cart, R.id.cartItemsRecyclerView))
        // Only the mugs count now: 3 × 9.50 = 28.50.
        assertEquals("$28.50", text(cart, R.id.totalAmount))
        // The sold-out necklace stays in the stored cart after the tees are removed.
        assertEquals(listOf(110, 107), SharedPreference.getInstance().cartProductsArrayList.map { it.id })
    }

    @Test fun checkoutRefusedForASoldOutItemGoesOnOnceThatItemIsDeleted() {
        val home = startHome()
        fillCart(102 to 1, 107 to 1)
        val cart = openCart(home).get()
        click(cart, R.id.checkOut)
        // While the sold-out item is in the cart, checkout starts no screen.
        assertNull(shadowOf(cart).nextStartedActivity)
        row(cart, R.id.cartItemsRecyclerView, 1).findViewById<android.view.View>(R.id.deleteItem).performClick()
        yes()
        click(cart, R.id.checkOut)
        assertTrue(next(cart).get() is CheckoutActivity)
    }

    @Test fun deletingTheLastItemLeavesTheEmptyCartWhoseShopNowGoesHome() {
        val home = startHome()
        fillCart(110 to 1)
        val cart = openCart(home).get()
        row(cart, R.id.cartItemsRecyclerView, 0).findViewById<android.view.View>(R.id.deleteItem).performClick()
        yes()
        assertEquals(emptyList<String>(), rows(cart, R.id.cartItemsRecyclerView))
        // text gives "" for a view that isn't shown, so this means the empty cart hides checkout.
        assertEquals("", text(cart, R.id.checkOut))
        assertEquals("Shop now", text(cart, R.id.shopNow))
        click(cart, R.id.shopNow)
        assertTrue(next(cart).get() is HomeActivity)
    }
}
