/*
 * Helpers that drive the app under Robolectric for the product tests. startToHome launches the
 * splash screen and returns once the dashboard list holds more than three sections. storeProduct
 * then fetches one product straight from the store's details endpoint, sending the client id and
 * secret kept in SharedPreference, and parses it with the app's Gson; details packs that product
 * into the extras a details screen is started with. The other functions read a screen back: views
 * flattens a view tree depth first, and rows and choose search that flat list for row texts and
 * for the popup menu that an attribute tap opens.
 */
package com.obvomex.app14319.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Home.activity.SplashActivity
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/* What the product tests share: the app started to its home screen (store, settings, currency in place), a product as
   the store serves it, and its details opened as a product tile opens them (EXTRAS{PRODUCT, IMAGE_URL}). */

fun startToHome() {
    val home = opened(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    // A missing recycler or adapter counts as zero items, so the wait keeps going until the
    // dashboard has been filled.
    waitOnMain { (home.findViewById<RecyclerView>(R.id.dashboardRecycler)?.adapter?.itemCount ?: 0) > 3 }
}

fun storeProduct(id: Int): Product {
    val call = URL(API.getInstance().API_PRODUCT_DETAILS + id).openConnection() as HttpURLConnection
    call.setRequestProperty("AmsClientID", SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID))
    call.setRequestProperty("AmsClientSecret", SharedPreference.getInstance().getString(Constants.AMS_CLIENT_SECRET))
    // The whole body is read as one string; an HTTP error status makes inputStream throw, so the
    // test fails here rather than with an empty product.
    return Helper.getGson(Product::class.java).fromJson(call.inputStream.reader().readText(), Product::class.java)
}

/**
 * The default product is evaluated on each call, so every call that passes no product makes a
 * fresh request to the store.
 */
fun <T : Activity> details(id: Int, type: Class<T> = NewProductDetailsActivity::class.java as Class<T>, product: Product = storeProduct(id)): T {
    val extras = Bundle()
    extras.putSerializable(ProductsActivity.PRODUCT, product)
    // A product with no images passes a null IMAGE_URL.
    extras.putString(ProductsActivity.IMAGE_URL, product.images?.firstOrNull()?.src)
    return Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).putExtra(Constants.EXTRAS, extras)).setup().get()
}

fun text(screen: Activity, id: Int): String = screen.findViewById<TextView>(id).text.toString()

fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** The texts of a list's laid-out rows, one string a row. */
fun rows(list: RecyclerView): List<String> = (0 until list.childCount).map { row ->
    views(list.getChildAt(row)).filter { it is TextView && it.isShown && it.text.isNotBlank() }.joinToString(" | ") { (it as TextView).text.toString().trim() }
}

/** Taps an attribute's value on the details screen and picks [option] from the menu that opens. */
fun choose(screen: Activity, attribute: String, option: String) {
    val table = screen.findViewById<ViewGroup>(R.id.properties_grid)
    // first throws when no row's key reads exactly the attribute name, so a misspelt attribute
    // fails here.
    val row = (0 until table.childCount).map { table.getChildAt(it) }.first { it.findViewById<TextView>(R.id.key).text == attribute }
    row.findViewById<View>(R.id.value).performClick()
    val menu = views(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).filterIsInstance<ListView>().first()
    // The position clicked is the index of the adapter item whose MenuItem title equals option;
    // the view and id arguments are not needed for the click.
    menu.performItemClick(null, (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).title == option }, 0)
}
