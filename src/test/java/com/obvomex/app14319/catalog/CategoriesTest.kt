/*
 * Robolectric tests of the category list screen, built with a bare intent. The tests read its list
 * as the ListView inside multiLevelMenu, name its rows by their BaseItem, and tap a row by name.
 * Tapping a parent shows its children with a breadcrumb trail. Tapping a leaf opens
 * ProductsActivity with that category's products. A fetch the store refuses shows a toast and an
 * empty list. A list fetched once serves a later screen after the server has stopped.
 */
package com.obvomex.app14319.catalog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.obvomex.app14319.Home.activity.CategoryListActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.drawer.data.BaseItem
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The category list (bottom navigation "category"), its breadcrumbs, a leaf's products. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    @get:Rule val store = StoreRule()

    /**
     * The top level in the store's order, which the tests expect on first load and after the first
     * crumb.
     */
    private val top = listOf("Clothing", "Accessories", "Home and Living", "Digital")

    // the bottom navigation opens the screen with a bare intent
    private fun categories(): Activity = Robolectric.buildActivity(CategoryListActivity::class.java, Intent()).setup().get()

    /**
     * This expects the ListView to be the first child of multiLevelMenu.
     */
    private fun list(screen: Activity) = (screen.findViewById<ViewGroup>(R.id.multiLevelMenu)).getChildAt(0) as ListView

    /**
     * A list with no adapter yet has no names, which lets the waits poll safely before the fetch
     * ends.
     */
    private fun names(screen: Activity): List<String> =
        list(screen).let { l -> (0 until (l.adapter?.count ?: 0)).map { (l.adapter.getItem(it) as BaseItem).name } }

    private fun tap(screen: Activity, name: String) {
        val l = list(screen)
        // The name must be in the list; otherwise indexOf gives -1 and no row can be clicked.
        val i = names(screen).indexOf(name)
        // The adapter builds the clicked row's view, because the list's own child may not be laid
        // out.
        l.performItemClick(l.adapter.getView(i, null, l), i, i.toLong())
    }

    private fun crumbs(screen: Activity): List<TextView> {
        val trail = screen.findViewById<ViewGroup>(R.id.vDefaultBreadcrumbs)
        // Only TextView children count as crumbs; other children of the trail are skipped.
        return (0 until trail.childCount).map { trail.getChildAt(it) }.filterIsInstance<TextView>()
    }

    @Test fun drillsDownWithBreadcrumbsToTheProductsOfACategory() {
        startApp()
        val screen = categories()
        waitOnMain { names(screen).isNotEmpty() }
        assertEquals(top, names(screen))
        tap(screen, "Accessories")
        assertEquals(listOf("Bags", "Jewellery", "Watches"), names(screen))
        assertEquals(listOf("Categories", "Accessories"), crumbs(screen).map { it.text.toString() })
        // the trail's first crumb goes back to the top
        crumbs(screen)[0].performClick()
        assertEquals(top, names(screen))
        // At the top level the breadcrumb trail is hidden.
        assertFalse(shown(screen, R.id.vDefaultBreadcrumbs))
        tap(screen, "Clothing")
        tap(screen, "Men")
        // Accessories had children, while Men is a leaf, so this tap opens the products screen.
        val products = opened(screen) as ProductsActivity
        assertEquals("Men", text(products, R.id.text_toolbar))
        // The products load in pages, so expectRows keeps scrolling until all three names arrive.
        expectRows(products, "Denim Jacket", "Cotton T-Shirt", "Classic Hoodie")
    }

    @Test fun aFailedFetchIsShownAndAFetchedListServesTheNextVisit() {
        startApp()
        // A wrong client secret makes the store refuse the fetch.
        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, "wrong")
        ShadowToast.reset()
        val refused = categories()
        waitOnMain { ShadowToast.getLatestToast() != null }
        assertEquals("Invalid AmsClientID or AmsClientSecret", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), names(refused))
        // After the refusal the progress bar is hidden, not left spinning.
        assertFalse(shown(refused, R.id.progressBar))

        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, "store-one-secret")
        val fetched = categories()
        waitOnMain { names(fetched) == top }
        store.server.stop()
        // The server is stopped, so this screen can only show the list the earlier fetch left
        // behind.
        assertEquals(top, names(categories()))
    }
}
