package com.obvomex.app14319.catalog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.CustomViews.PaginationAdapter
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Home.activity.SplashActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** What the catalogue tests share: the app started from its launcher, the product list screen, what it shows. */
fun startApp(): Activity {
    val home = opened(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    // More than 3 dashboard items means the home content has loaded.
    waitOnMain { (home.findViewById<RecyclerView>(R.id.dashboardRecycler)?.adapter?.itemCount ?: 0) > 3 }
    return home
}

/** The intent a category tile, drawer leaf or category list leaf sends. */
fun categoryIntent(title: String, id: Int): Intent =
    Intent().putExtra("extra", Bundle().apply { putString(Constants.TITLE, title); putInt(Constants.CATEGORY_ID, id) })

/** ProductsActivity built from [intent]; [perPage] shrinks its page so the small catalogue pages. */
fun productsScreen(intent: Intent, perPage: Int = 20): ActivityController<ProductsActivity> {
    val screen = Robolectric.buildActivity(ProductsActivity::class.java, intent)
    // The field is set on the built activity before `setup()` runs `onCreate`, so the first fetch
    // already uses the smaller page.
    ProductsActivity::class.java.getDeclaredField("PER_PAGE").apply { isAccessible = true }.setInt(screen.get(), perPage)
    return screen.setup()
}

/** Like opened(), but gives the screen's controller, to pause and resume it as others open over it. */
fun openedController(from: Activity): ActivityController<out Activity> {
    var intent: Intent? = null
    // `nextStartedActivity` takes the intent out of the queue, so the found one is kept.
    waitOnMain { intent = shadowOf(from).nextStartedActivity; intent != null }
    return Robolectric.buildActivity(Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java), intent).setup()
}

/** The product names the list holds (the loading footer has none). */
fun rows(screen: Activity): List<String> {
    val adapter = screen.findViewById<RecyclerView>(R.id.main_recycler).adapter as PaginationAdapter
    // The loading footer has no name, so filtering out empty names drops it.
    return (0 until adapter.itemCount).map { adapter.getProduct(it).name ?: "" }.filter { it.isNotEmpty() }
}

/** Waits (scrolling on, as a user looking for more) until the list holds [names], then checks it. */
fun expectRows(screen: Activity, vararg names: String) {
    val list = screen.findViewById<RecyclerView>(R.id.main_recycler)
    // Each step scrolls further so that further pages load. A timeout is swallowed so that the
    // check below reports the list as it is.
    runCatching { waitOnMain(8_000) { list.scrollBy(0, 3000); rows(screen) == names.toList() } }
    assertEquals(names.toList(), rows(screen))
}

fun text(screen: Activity, id: Int): String = screen.findViewById<TextView>(id).text.toString()

fun shown(screen: Activity, id: Int): Boolean = screen.findViewById<View>(id).isShown

/** Lets the clock run on (the sort and filter bar ignore a tap within a second of the last). */
fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Types [keyword] into a search box and presses the keyboard's search key. */
fun search(box: EditText, keyword: String) {
    box.setText(keyword)
    // This runs the box's own editor-action listener, as the search key would.
    box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
}
