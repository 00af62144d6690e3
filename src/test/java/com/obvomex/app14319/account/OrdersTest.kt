package com.obvomex.app14319.account

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.app14319.Home.activity.OrderDetailsActivity
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.SharedPreference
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

/** My orders (paged, pay a pending order) and order details, from My account. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    @get:Rule val store = StoreRule()

    /**
     * startAsGuest runs before logIn, and my_orders is clicked on the account screen logIn
     * returns; opened then gives the screen that click started.
     */
    private fun myOrders(): Activity {
        Account.startAsGuest()
        val account = Account.logIn()
        account.findViewById<View>(R.id.my_orders).performClick()
        return opened(account)
    }

    private fun list(orders: Activity) = orders.findViewById<RecyclerView>(R.id.myOrdersRecyclerView)

    private fun row(orders: Activity, position: Int): View {
        // A scroll alone does not bind the row at once, so the scroll and the holder check repeat
        // until the holder exists; the !! below relies on this wait.
        waitOnMain { list(orders).scrollToPosition(position); list(orders).findViewHolderForAdapterPosition(position) != null }
        return list(orders).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The customer orders [count] more mugs (as a checkout would, through the store's API). */
    private fun placeOrders(count: Int) = repeat(count) {
        // Each repeat is a separate request ordering one mug (product 110), so count requests add
        // count orders.
        val http = URL("http://127.0.0.1:8765/api/create_order").openConnection() as HttpURLConnection
        for ((k, v) in mapOf("AmsClientID" to "store-one-client", "AmsClientSecret" to "store-one-secret", "Content-Type" to "application/json",
                "Authorization" to "Bearer " + SharedPreference.getInstance().getString(Const.ACCESS_TOKEN))) http.setRequestProperty(k, v)
        // With doOutput set and no method given, HttpURLConnection sends a POST carrying the JSON
        // body.
        http.doOutput = true
        http.outputStream.use { it.write("""{"line_items":[{"product_id":110,"quantity":1}]}""".toByteArray()) }
        assertEquals(200, http.responseCode)
    }

    @Test fun myOrdersListsTheOrdersAPendingOneIsPaidAndARowOpensItsDetails() {
        val orders = myOrders()
        // The customer starts with two orders: #1001 pending, then #1000 completed.
        waitOnMain { list(orders).adapter?.itemCount == 2 }
        val pending = row(orders, 0)
        assertEquals("#1001", text(pending, R.id.orderId))
        assertEquals("Pending", text(pending, R.id.orderStatus))
        assertEquals("$112.61", text(pending, R.id.totalPrice))
        assertEquals("Leather Tote Bag", text(pending, R.id.productName))
        // The pay button shows on the pending row and is gone on the completed one.
        assertEquals(View.VISIBLE, pending.findViewById<View>(R.id.payButton).visibility)
        assertEquals("Completed", text(row(orders, 1), R.id.orderStatus))
        assertEquals(View.GONE, row(orders, 1).findViewById<View>(R.id.payButton).visibility)
        pending.findViewById<View>(R.id.payButton).performClick()
        val pay = shadowOf(orders).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, pay.component!!.className)
        // The key after wc_order_ varies, so it is matched by pattern; the order id 1001 must
        // appear in the path.
        assertTrue(pay.getBundleExtra("extra")!!.getString("checkOutUrl")!!
            .matches(Regex("http://127.0.0.1:8765/api/payment_url/checkout/order-pay/1001/\\?pay_for_order=true&key=wc_order_\\w+")))
        // the completed order's details
        row(orders, 1).performClick()
        val details = opened(orders)
        assertTrue(details is OrderDetailsActivity)
        assertEquals("1000", details.findViewById<TextView>(R.id.orderidvalue).text)
        assertEquals("Completed", details.findViewById<TextView>(R.id.typeofpayemt).text)
        assertEquals("Direct bank transfer", details.findViewById<TextView>(R.id.paymentmethodvalue).text)
        // An empty address part still gets its own separator, which gives ", ,".
        assertEquals("12 Market Street, , United States (US), San Jose, California, 95112", details.findViewById<TextView>(R.id.billingAddress).text)
        assertEquals("$5.00", details.findViewById<TextView>(R.id.shippingTaxPrice).text)
        assertEquals("$0.36", details.findViewById<TextView>(R.id.shippingprice).text)
        // each amount beside its own label
        assertEquals(listOf("Shipping", "Shipping tax"), listOf(R.id.shippingTax, R.id.totalShipping).map { details.findViewById<TextView>(it).text.toString() })
        assertEquals("$4.64", details.findViewById<TextView>(R.id.cartTaxPrice).text)
        // Total tax is the cart tax plus the shipping tax: 4.64 + 0.36 = 5.00.
        assertEquals("$5.00", details.findViewById<TextView>(R.id.total_tax_value).text)
        assertEquals("$74.00", details.findViewById<TextView>(R.id.totalvalue).text)
        assertEquals(View.GONE, details.findViewById<View>(R.id.discountprice).visibility)
        val lines = details.findViewById<RecyclerView>(R.id.myOrdersDetailRecyclerViewadapter)
        // The list's adapter fills after the screen opens, so the wait covers both the count and a
        // bound second row.
        waitOnMain { lines.adapter?.itemCount == 2 && lines.findViewHolderForAdapterPosition(1) != null }
        val mugs = lines.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(listOf("Ceramic Mug", "2", "$9.50"), listOf(R.id.blog_name_bottom, R.id.qty, R.id.price).map { text(mugs, it) })
        assertEquals(View.VISIBLE, mugs.findViewById<View>(R.id.ll_writeReview).visibility)
    }

    @Test fun ordersComeTwentyAPageAndPullToRefreshShowsThemAgain() {
        Account.startAsGuest()
        val account = Account.logIn()
        // The 20 new orders join the existing two, which makes 22, newest first.
        placeOrders(20)
        account.findViewById<View>(R.id.my_orders).performClick()
        val orders = opened(account)
        // A full first page holds 20 orders plus one loading row, which gives 21.
        waitOnMain { list(orders).adapter?.itemCount == 21 } // and the loading row
        val newest = text(row(orders, 0), R.id.orderId)
        // Scrolling to position 20 reaches the loading row, and that fetches the next page: 22
        // orders and no loading row.
        row(orders, 20)
        waitOnMain { list(orders).adapter?.itemCount == 22 }
        // The two oldest orders end the list, after the 20 new ones.
        assertEquals("#1001", text(row(orders, 20), R.id.orderId))
        assertEquals("#1000", text(row(orders, 21), R.id.orderId))
        // the user pulls the list down
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(orders.findViewById(R.id.myOrdersLay)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh reloads only the first page, so the count goes back to 20 orders plus the
        // loading row.
        waitOnMain { list(orders).adapter?.itemCount == 21 }
        assertEquals(newest, text(row(orders, 0), R.id.orderId))
        assertEquals(View.GONE, orders.findViewById<View>(R.id.noOrderLay).visibility)
    }
}
