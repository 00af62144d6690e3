package com.obvomex.app14319.cart

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvomex.app14319.Home.activity.SplashActivity
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.net.HttpURLConnection
import java.net.URL

/** The app started from the launcher up to its home screen, with the store's points settings in. */
fun startHome(): Activity {
    // `opened` follows the splash screen to the screen it starts next.
    val home = opened(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    // Besides the home tiles, this waits for the points settings, because the cart's "earn points"
    // line reads them.
    waitOnMain { (home.findViewById<RecyclerView>(R.id.dashboardRecycler)?.adapter?.itemCount ?: 0) > 3 &&
        SharedPreference.getInstance().redeemPointsSettings != null }
    return home
}

/** The cart as the product page leaves it: each product's details from the store, no selection, a quantity. */
fun fillCart(vararg lines: Pair<Int, Int>) {
    // This writes the cart straight into `SharedPreference`, skipping the product page. Each line
    // holds the product as the store describes it, with an empty selection list and the given
    // quantity.
    SharedPreference.getInstance().cartProductsArrayList = ArrayList(lines.map { (id, quantity) ->
        val c = URL("http://127.0.0.1:8765/api/product_details/$id").openConnection() as HttpURLConnection
        c.setRequestProperty("AmsClientID", "store-one-client")
        c.setRequestProperty("AmsClientSecret", "store-one-secret")
        Helper.getGson(Product::class.java).fromJson(c.inputStream.reader().readText(), Product::class.java)
            .also { it.userSelectionList = ArrayList(); it.quantity = quantity }
    })
}

/** Opens the screen [from] started, keeping its controller so the test can send it back (pause/resume). */
fun next(from: Activity): ActivityController<out Activity> {
    var intent: Intent? = null
    // `nextStartedActivity` takes the intent out of the queue. It is kept once found, because a
    // second call would return the next one.
    waitOnMain { intent = shadowOf(from).nextStartedActivity; intent != null }
    // The class comes from the intent's own component, so this builds whatever screen was started.
    val type = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(type, intent).setup()
}

/** The cart from the home screen's bottom navigation, once the store has verified its items. */
fun openCart(home: Activity): ActivityController<out Activity> {
    home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_cart
    // The cart enables checkout only after the store has checked its items.
    return next(home).also { verified(it.get()) }
}

fun verified(cart: Activity) = waitOnMain { cart.findViewById<View>(R.id.checkOut).isEnabled }

/** Back to a screen below: the one on top has finished, this one resumes. */
fun back(to: ActivityController<out Activity>) = to.pause().resume().get().also { if (it is NewCartActivity) verified(it) }

/**
 * A hidden view reads as "", so a hidden field and an empty one compare alike.
 */
fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else "" }

/** Each row of a list as its shown texts joined with " | ". */
fun rows(a: Activity, id: Int): List<String> {
    // Waiting on `true` runs the main-thread work already queued before the list is read.
    waitOnMain { true }
    val list = a.findViewById<RecyclerView>(id)
    // Only laid-out children are read, and rows with no shown text are dropped.
    return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" | ") }.filter { it.isNotEmpty() }
}

/**
 * `index` counts laid-out children, not adapter positions.
 */
fun row(a: Activity, id: Int, index: Int): View = a.findViewById<RecyclerView>(id).getChildAt(index)

private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else if (v is TextView && v.isShown && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()

fun type(a: Activity, id: Int, value: String) = a.findViewById<TextView>(id).setText(value)

fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

fun yes() {
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    waitOnMain { true }
}

/** Picks [title] in the pop-up menu just shown (a window of its own, holding the menu's list). */
fun pick(title: String) {
    waitOnMain { true }
    // A pop-up menu is a window of its own that the activity cannot reach. The private `mViews` of
    // `WindowManagerGlobal` holds every attached window's root, and the last one is the newest,
    // which is the pop-up.
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        .get(global.getMethod("getInstance").invoke(null)) as List<*>
    val list = all(views.last() as View).filterIsInstance<ListView>().first()
    // If no item has this title, `first` throws.
    val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
    list.performItemClick(null, position, 0)
    waitOnMain { true }
}

private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

/** Signs in as the store's customer from the login screen the cart opened; returns the cart it goes back to. */
fun signIn(cart: Activity): ActivityController<out Activity> {
    // The cart starts the login screen. Submitting it starts the cart again, and the next line
    // waits for that cart to be checked.
    val login = next(cart).get() as AppCompatActivity
    type(login, R.id.inputEmailText, "jane@example.com")
    type(login, R.id.inputPasswordText, "secret123")
    click(login, R.id.submit)
    return next(login).also { verified(it.get()) }
}
