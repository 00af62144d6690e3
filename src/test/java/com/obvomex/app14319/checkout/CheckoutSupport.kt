package com.obvomex.app14319.checkout

import android.app.Activity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvomex.app14319.Home.activity.SplashActivity
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The store's API as another client of store one or two ("store-one"/"store-two") sees it. */
fun storeApi(store: String, path: String, body: String? = null): JSONObject {
    // Store credentials follow the store name, the same values startOn puts in preferences.
    val c = URL("http://127.0.0.1:8765/api/$path").openConnection() as HttpURLConnection
    c.setRequestProperty("AmsClientID", "$store-client")
    c.setRequestProperty("AmsClientSecret", "$store-secret")
    if (body != null) {
        // With doOutput set, HttpURLConnection sends a POST instead of the default GET.
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.write(body.toByteArray())
    }
    // HttpURLConnection throws on an error status, so a failing call fails the test here.
    return JSONObject(c.inputStream.reader().readText())
}

/** The order the pay page at [payUrl] belongs to, as the store has it. */
fun order(store: String, payUrl: String): JSONObject = storeApi(store, "order_details",
    """{"order_id":"${payUrl.substringAfter("order-pay/").substringBefore("/")}","order_key":"${payUrl.substringAfter("key=")}"}""")

/** Jane signs in: what the login screen keeps of the store's answer. */
fun signIn(store: String) {
    val login = storeApi(store, "login", """{"email":"jane@example.com","password":"secret123"}""")
    val prefs = SharedPreference.getInstance()
    // The same preferences the login screen writes after a successful login.
    prefs.putBoolean(Constants.LOGIN_SESSION, true)
    prefs.putBoolean(Constants.IS_GUEST, false)
    prefs.putString(Const.ACCESS_TOKEN, login.getString("access_token"))
    prefs.putString(Const.REFRESH_TOKEN, login.getString("refresh_token"))
    prefs.putString("user_id", login.getString("id"))
}

/**
 * Starts the app on [store] and returns the home screen. Signed in: store two (login first) is
 * started by a customer still signed in from before; in store one (guest first) she signs in after.
 */
fun startOn(store: String, signedIn: Boolean): Activity {
    val prefs = SharedPreference.getInstance()
    prefs.putString(Constants.AMS_CLIENT_ID, "$store-client")
    prefs.putString(Constants.AMS_CLIENT_SECRET, "$store-secret")
    // Store two opens on login, so the session must exist before the splash starts.
    if (signedIn && store == "store-two") signIn(store)
    var first = opened(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    // If an age prompt comes first, accept it and move on to the screen it opens.
    if (first.findViewById<View>(R.id.btnacceptage) != null) {
        first.findViewById<View>(R.id.btnacceptage).performClick()
        first = opened(first)
    }
    // Checkout needs the store settings and country codes. Wait until both lists are loaded before
    // returning.
    waitOnMain { prefs.wooCommerceSettingsList.isNotEmpty() && prefs.masterCountryCodeList.isNotEmpty() }
    // Store one is entered as a guest, so signing in happens only after the start.
    if (signedIn && store == "store-one") signIn(store)
    return first
}

/** Puts products (id to quantity) in the cart as the product screen does, opens the cart and taps Checkout. */
fun checkoutFromCart(home: Activity, store: String, vararg items: Pair<Int, Int>): Activity {
    // Each product comes from product_details, parsed with the app's Gson, then given its quantity
    // and an empty selection list.
    SharedPreference.getInstance().cartProductsArrayList = ArrayList(items.map { (id, qty) ->
        Helper.getGson(Product::class.java).fromJson(storeApi(store, "product_details/$id").toString(), Product::class.java)
            .also { it.quantity = qty; it.userSelectionList = arrayListOf() }
    })
    home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_cart
    val cart = opened(home)
    // The cart list may not exist or be laid out yet, so a missing view or adapter counts as 0.
    waitOnMain { (cart.findViewById<RecyclerView>(R.id.cartItemsRecyclerView)?.adapter?.itemCount ?: 0) > 0 }
    cart.findViewById<View>(R.id.checkOut).performClick()
    return opened(cart)
}

fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

fun Activity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)

/** The titles of the popup menu last opened, and a tap on the one titled [title] (if given). */
fun popup(title: String? = null): List<String> {
    // The latest popup window of the application, and the first ListView inside it.
    val list = views(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).filterIsInstance<ListView>().first()
    val titles = (0 until list.adapter.count).map { (list.adapter.getItem(it) as MenuItem).title.toString() }
    if (title != null) {
        // title must be one of the titles. indexOf gives -1 otherwise.
        val at = titles.indexOf(title)
        list.performItemClick(list.adapter.getView(at, null, list), at, list.adapter.getItemId(at))
    }
    return titles
}
