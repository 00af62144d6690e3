/*
 * Checks the home screen against the test store: the dashboard sections and their taps, pull to
 * refresh, the drawer menu on two stores, and the bottom navigation. Each test starts from
 * SplashActivity, which opens HomeActivity, and startHome waits until the dashboard adapter holds
 * more than three sections. Most taps are judged by the next Intent the home activity started,
 * read from its Robolectric shadow; where a link matters, a WebViewActivity is built from that
 * Intent to see what it loads, and the bottom navigation goes through opened(). Dashboard taps
 * share a one-second double-tap guard, which is why tap sleeps before each click.
 */
package com.obvomex.app14319.home

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvomex.app14319.Home.activity.CategoryListActivity
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Home.activity.MyAccount
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Home.activity.SplashActivity
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.NewScreens.SearchActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home screen's dashboard sections, navigation drawer and bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val store = StoreRule()

    @Test fun dashboardShowsTheThemeAndTheServersSectionsAndOpensThem() {
        val home = startHome()
        assertEquals("Northwind Store", home.findViewById<TextView>(R.id.appnametext).text)
        // The toolbar colour comes from the store's theme and must be a plain ColorDrawable for
        // this cast to hold.
        assertEquals(Color.parseColor("#1E2A38"), (home.findViewById<Toolbar>(R.id.toolbar).background as ColorDrawable).color)
        val list = home.findViewById<RecyclerView>(R.id.dashboardRecycler)
        assertEquals(listOf("New season"), texts(row(list, 0)))
        assertEquals(listOf("Shop by category", "View all", "Clothing", "Accessories", "Home and Living", "Digital"), texts(row(list, 1)))
        assertTrue(texts(row(list, 2)).containsAll(listOf("Featured", "Cotton T-Shirt", "$19.99", "Denim Jacket")))
        assertTrue(texts(row(list, 3)).containsAll(listOf("On sale", "Classic Hoodie", "$39.00", "$45.00", "25%")))
        assertTrue(texts(row(list, 8)).containsAll(listOf("From the blog", "How to layer for autumn")))
        assertTrue(texts(row(list, 11)).containsAll(listOf("About Us", "Contact", "More")))

        // a second tap within the second is ignored: one screen opens
        val viewAll = row(list, 1).findViewById<View>(R.id.dashboard_btn_type)
        viewAll.performClick()
        viewAll.performClick()
        val section = started(home, CategoryListActivity::class.java).getBundleExtra(Constants.DASHBOARD)!!
        assertEquals("product_categories", section.getString(Constants.SECTION_NAME))
        assertNull(shadowOf(home).nextStartedActivity)

        // tap sleeps past the guard first, because the view-all tap above started its one-second
        // window.
        tap(row(list, 1), R.id.rv_first, "Clothing")
        val category = started(home, ProductsActivity::class.java).getBundleExtra("extra")!!
        // Title and category id are compared as one pair so a failure shows both.
        assertEquals("Clothing" to 10, category.getString(Constants.TITLE) to category.getInt(Constants.CATEGORY_ID))
        tap(row(list, 11), R.id.bottom_list_name, "Contact")
        assertEquals("http://127.0.0.1:8765/contact/", started(home, WebViewActivity::class.java).getBundleExtra("extra")!!.getString("link"))
        // a story in the banner is sent with its link alone: its page loads (the store shows other posts from their text)
        (views(row(list, 9)).first { it is ViewPager } as ViewPager).getChildAt(0).performClick()
        val post = started(home, WebViewActivity::class.java)
        // started() only reads the Intent, so a WebViewActivity is built from it here to see which
        // URL it loads.
        val story = Robolectric.buildActivity(WebViewActivity::class.java, post).setup().get()
        assertEquals(post.getBundleExtra("extra")!!.getString("blogs"), shadowOf(story.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // pull to refresh: the sections are fetched again and the spinner stops (Robolectric runs no view
        // animation, so the spinner's end, which tells the listener, is called here)
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipRefreshLay)
        val before = list.adapter
        swipe.isRefreshing = true
        // mListener is private, and setting isRefreshing from code never calls it, so reflection
        // fetches the listener to start the refresh.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        // A new adapter instance shows the sections were rebuilt, not merely that the spinner
        // stopped.
        waitOnMain { !swipe.isRefreshing && list.adapter !== before }
        assertTrue(texts(row(list, 2)).contains("Cotton T-Shirt"))

        // After the refresh the rows are new views, so row() looks them up again.
        tap(row(list, 2), R.id.parentLay, "Cotton T-Shirt")
        val product = started(home, NewProductDetailsActivity::class.java).getBundleExtra(Constants.EXTRAS)!!
        // The product travels as a Serializable under ProductsActivity.PRODUCT inside the EXTRAS
        // bundle.
        assertEquals("Cotton T-Shirt", (product.getSerializable(ProductsActivity.PRODUCT) as Product).name)
    }

    @Test fun drawerListsTheMenuAndOpensACategoryAPageAndTheCallAndShareItems() {
        val menu = drawer(startHome())
        // rows() draws every item and drops hidden ones, so submenu items only count once their
        // parent is opened.
        assertEquals(listOf("Shop", "Accessories", "Best seller", "News", "About Us", "Sale", "Top", "Email us", "Call", "Share"), rows(menu))
        val home = menu.context as Activity
        // Shop expands in place; had it opened a screen, started() below would take that Intent
        // first and fail.
        tap(menu, "Shop")
        assertEquals(listOf("Shop", "Men", "Women", "Accessories"), rows(menu).take(4))
        tap(menu, "Women")
        val category = started(home, ProductsActivity::class.java).getBundleExtra("extra")!!
        assertEquals("Women" to 12, category.getString(Constants.TITLE) to category.getInt(Constants.CATEGORY_ID))
        tap(menu, "About Us") // a page on store one (no web view interface): its address loads
        val page = Robolectric.buildActivity(WebViewActivity::class.java, started(home, WebViewActivity::class.java)).setup().get()
        assertEquals("http://127.0.0.1:8765/about-us/", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        tap(menu, "Top") // an anchor ("#") opens nothing
        assertNull(shadowOf(home).nextStartedActivity)
        tap(menu, "Call")
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in.
        assertEquals("tel:+1 555 0100", shadowOf(home).nextStartedActivity.also { assertEquals(Intent.ACTION_DIAL, it.action) }.dataString)
        tap(menu, "Share")
        // Sharing goes through a chooser, so the real share Intent sits inside EXTRA_INTENT and
        // carries the store's address as its text.
        val share = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://127.0.0.1:8765/", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun secondStoreShowsItsOwnSectionsAndCustomMenuOfCategoriesAndPages() {
        // Switches the app to the second store's client, as a guest, before the splash screen
        // starts.
        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, "store-two-client")
        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, "store-two-secret")
        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
        val gate = opened(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        // The splash shows an accept button on this store, and home only opens after it is
        // pressed.
        gate.findViewById<View>(R.id.btnacceptage).performClick()
        // startHome takes this screen, rather than a new splash, as the one that opens home.
        val home = startHome(gate)
        // prices in euro after the amount; no out-of-stock marks (the store turns them off); no blog sections
        val list = home.findViewById<RecyclerView>(R.id.dashboardRecycler)
        val sale = texts(row(list, 3))
        assertTrue(sale.containsAll(listOf("On sale", "Classic Hoodie", "39.00 €", "45.00 €")) && "Out of stock" !in sale)
        // Row 8, the blog on store one, shows no text here.
        assertEquals(emptyList<String>(), texts(row(list, 8)))
        val menu = drawer(home)
        // no share item: the store doesn't allow sharing the app
        assertEquals(listOf("Clothing", "Accessories", "Home and Living", "Digital", "About Us", "Terms and Conditions", "Email us", "Call"), rows(menu))
        tap(menu, "Terms and Conditions")
        // Pages on this store open CustomWebviewActivity rather than WebViewActivity.
        val page = started(menu.context as Activity, CustomWebviewActivity::class.java).getBundleExtra("extra")!!
        assertEquals("http://127.0.0.1:8765/eu/terms-conditions/", page.getString("link"))
    }

    @Test fun bottomNavigationOpensHomeSearchCategoriesCartAndAccount() {
        val home = startHome()
        val nav = home.findViewById<BottomNavigationView>(R.id.navigation)
        // Every item is tapped from the same home activity, and opened() must show the listed
        // screen; Home comes last.
        for ((item, screen) in listOf(R.id.action_search to SearchActivity::class.java, R.id.action_category to CategoryListActivity::class.java,
                R.id.action_cart to NewCartActivity::class.java, R.id.action_account to MyAccount::class.java, R.id.action_home to HomeActivity::class.java)) {
            nav.findViewById<View>(item).performClick()
            assertEquals(screen, opened(home).javaClass)
        }
        // The home activity is finishing once the loop is done.
        assertTrue(home.isFinishing)
    }

    @Test fun toolbarCartIconOpensTheCart() {
        val home = startHome()
        home.findViewById<View>(R.id.cart).performClick()
        // started() asserts the class itself, so nothing else is checked here.
        started(home, NewCartActivity::class.java)
    }

    private fun startHome(from: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()): HomeActivity {
        val home = opened(from) as HomeActivity
        // A missing list or adapter early on counts as zero, so the wait keeps going until more
        // than three sections are in.
        waitOnMain { (home.findViewById<RecyclerView>(R.id.dashboardRecycler)?.adapter?.itemCount ?: 0) > 3 }
        return home
    }

    /**
     * Depth first, each parent before its children, with the starting view itself included.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * isShown drops views hidden directly or through a parent, and trim makes padded labels match.
     */
    private fun texts(view: View): List<String> =
        views(view).filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString().trim() }

    /** The dashboard row at [position], scrolled into view. */
    private fun row(list: RecyclerView, position: Int): View {
        var row: View? = null
        // Scrolls on every try, since RecyclerView only binds rows near the viewport; the lambda's
        // last value tells whether the holder exists yet.
        waitOnMain {
            list.scrollToPosition(position)
            row = list.findViewHolderForAdapterPosition(position)?.itemView; row != null
        }
        return row!!
    }

    /** Taps the [id] view showing [text], once the dashboard's one-second guard against double taps has passed. */
    private fun tap(row: View, id: Int, text: String) {
        Thread.sleep(1100)
        // Takes the first view with this id whose texts include the label, so the id may belong to
        // a parent of the label.
        views(row).first { it.id == id && texts(it).contains(text) }.performClick()
    }

    private fun started(from: Activity, screen: Class<*>): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the Intent it returns, so each call to started() takes the
        // next screen in order.
        waitOnMain(2_000) { intent = shadowOf(from).nextStartedActivity; intent != null }
        // Compares class names, so the Intent must name an explicit component.
        assertEquals(screen.name, intent!!.component!!.className)
        return intent!!
    }

    private fun drawer(home: HomeActivity): ListView {
        home.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        // single() fails if the drawer holds no ListView or more than one.
        return views(home.findViewById(R.id.menuDrawerList)).filterIsInstance<ListView>().single()
    }

    /** The drawer rows as the list draws them, hidden ones left out. */
    private fun rows(menu: ListView): List<String> = (0 until menu.adapter.count).map { menu.adapter.getView(it, null, menu) }
        .filter { it.findViewById<View>(R.id.mainLay).visibility == View.VISIBLE }.map { it.findViewById<TextView>(R.id.dataItemName).text.toString() }

    private fun tap(menu: ListView, name: String) {
        // Searches all adapter rows, hidden ones included, for the label; first throws if none has
        // it.
        val position = (0 until menu.adapter.count).first { menu.adapter.getView(it, null, menu).findViewById<TextView>(R.id.dataItemName).text == name }
        // performItemClick runs the list's item listener with the drawn row as the clicked view,
        // as a user tap would.
        menu.performItemClick(menu.adapter.getView(position, null, menu), position, position.toLong())
    }
}
