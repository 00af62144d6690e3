/*
 * Tests keyword search in three ways: from the home toolbar, directly through ProductsActivity's
 * "searchKeyword" extra, and through the history list of SearchActivity. A fresh SearchActivity
 * shows the history as kept in SharedPreference, so a new screen is built after each search to
 * check what was stored.
 */
package com.obvomex.app14319.catalog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.NewScreens.SearchActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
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

/** Search from the home toolbar, the results, the history kept and removed. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule val store = StoreRule()

    /**
     * setup takes the activity through create, start and resume, so its history list is filled
     * from the stored keywords before it is read.
     */
    private fun searchScreen(): SearchActivity = Robolectric.buildActivity(SearchActivity::class.java, Intent()).setup().get()

    private fun history(screen: Activity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.history_recycler)
        // Waits until every adapter item has an attached view, so the rows returned are the whole
        // history and not only those laid out so far.
        waitOnMain { list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun historyTexts(screen: Activity) = history(screen).map { it.findViewById<TextView>(R.id.text_search).text.toString() }

    @Test fun searchesFromTheHomeToolbarAndKeepsTheHistory() {
        val home = startApp()
        home.findViewById<View>(R.id.userProfile).performClick()
        val first = opened(home) as SearchActivity
        search(first.findViewById(R.id.searchEditext), " shirt ")
        assertTrue(first.isFinishing)
        val results = opened(first) as ProductsActivity
        // The toolbar shows "shirt" for the " shirt " typed, so the keyword is trimmed before the
        // search.
        assertEquals("shirt", text(results, R.id.text_toolbar))
        expectRows(results, "Cotton T-Shirt")
        assertTrue(!shown(results, R.id.filterLay) && !shown(results, R.id.sortLay))

        val second = searchScreen()
        assertEquals(listOf("shirt"), historyTexts(second))
        // nothing found: "no products", and the keyword is not kept
        search(second.findViewById(R.id.searchEditext), "zzz")
        val none = opened(second) as ProductsActivity
        waitOnMain { shown(none, R.id.noProductsLay) }
        // A search that finds nothing leaves the stored history at the single earlier keyword.
        assertEquals(listOf("shirt"), historyTexts(searchScreen()))

        // a history row searches again; its cross removes it
        val third = searchScreen()
        history(third)[0].findViewById<View>(R.id.text_search).performClick()
        expectRows(opened(third), "Cotton T-Shirt")
        // The cross of the only row empties both the screen's list and the stored keywords.
        history(third)[0].findViewById<View>(R.id.iv_clear).performClick()
        assertEquals(emptyList<String>(), historyTexts(third))
        assertEquals(emptyList<String>(), SharedPreference.getInstance().searchArrayList)
    }

    @Test fun historyKeepsEachKeywordOnceTheNewestFirst() {
        startApp()
        for ((keyword, found) in listOf("hoodie" to "Classic Hoodie", "hoodie" to "Classic Hoodie", "mug" to "Ceramic Mug", "candle" to "Scented Candle"))
            expectRows(productsScreen(Intent().putExtra("searchKeyword", keyword)).get(), found)
        // "hoodie", searched twice, appears once, and the order is the reverse of the searches,
        // newest first.
        assertEquals(listOf("candle", "mug", "hoodie"), historyTexts(searchScreen()))
        assertEquals(listOf("candle", "mug", "hoodie"), SharedPreference.getInstance().searchArrayList)
    }

    @Test fun resultsPageWithinTheKeywordAndABlankSearchStartsNothing() {
        startApp()
        val screen = searchScreen()
        search(screen.findViewById(R.id.searchEditext), "   ")
        // A keyword made only of spaces starts no activity.
        assertNull(shadowOf(screen).nextStartedActivity)
        // "cotton" is in two products, best sellers first, one a page
        val results = productsScreen(Intent().putExtra("searchKeyword", "cotton"), perPage = 1).get()
        // With one product a page, the second row only arrives through a second request, and both
        // pages stay within "cotton".
        expectRows(results, "Cotton T-Shirt", "Classic Hoodie")
    }
}
