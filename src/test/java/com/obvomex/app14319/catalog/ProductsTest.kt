package com.obvomex.app14319.catalog

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storeserver.StoreServer

/** A category's products, paged, and the empty result; the dashboard's "view all" and all related products. */
@RunWith(RobolectricTestRunner::class)
class ProductsTest {
    @get:Rule val store = StoreRule()

    // what the dashboard's "view all" sends (RecyclerViewDataAdapter)
    private fun viewAll(section: String, label: String) =
        Intent().putExtra(Constants.DASHBOARD, Bundle().apply { putString(Constants.SECTION_NAME, section); putString(Constants.SECTION_NAME_LABEL, label) })

    @Test fun aCategoryPagesWithinItselfAndAnEmptyOneSaysSo() {
        startApp()
        val clothing = productsScreen(categoryIntent("Clothing", 10), perPage = 2).get()
        assertEquals("Clothing", text(clothing, R.id.text_toolbar))
        // the store's default order (menu_order, descending), two a page, every page from Clothing only
        expectRows(clothing, "Denim Jacket", "Summer Dress", "Cotton T-Shirt", "Classic Hoodie")
        // the third page came back empty: no loading row is left, and no "no products" over the list
        val list = clothing.findViewById<RecyclerView>(R.id.main_recycler)
        // Scrolls until the adapter holds exactly the four products. A loading row left behind by
        // the empty third page would make the count 5.
        waitOnMain { list.scrollBy(0, 3000); list.adapter!!.itemCount == 4 }
        assertFalse(shown(clothing, R.id.noProductsLay))

        val watches = productsScreen(categoryIntent("Watches", 23)).get()
        // Watches has no products, so the list stays empty and the progress bar is gone.
        waitOnMain { shown(watches, R.id.noProductsLay) }
        assertEquals(emptyList<String>(), rows(watches))
        assertFalse(shown(watches, R.id.progressBar))
    }

    @Config(qualifiers = "w360dp-h240dp") // the first page fills the screen, so only a scroll asks for the next
    @Test fun aPageThatFailedIsAskedForAgainOnTheNextScroll() {
        startApp()
        val clothing = productsScreen(categoryIntent("Clothing", 10), perPage = 2).get()
        waitOnMain { rows(clothing).size == 2 }
        // With the server down, the request for the next page fails.
        store.server.stop()
        val list = clothing.findViewById<RecyclerView>(R.id.main_recycler)
        // Gives the failing request 3 s to change the rows. runCatching swallows the timeout that
        // is expected when the rows stay at 2.
        runCatching { waitOnMain(3_000) { list.scrollBy(0, 3000); rows(clothing).size != 2 } }
        // Restarts on the port the app was already using.
        store.server.start(StoreServer.DEFAULT_PORT)
        // back up and down again, as a user would, past the loading row
        runCatching { waitOnMain(8_000) { list.scrollBy(0, -3000); list.scrollBy(0, 3000); rows(clothing).size == 4 } }
        assertEquals(listOf("Denim Jacket", "Summer Dress", "Cotton T-Shirt", "Classic Hoodie"), rows(clothing))
    }

    @Test fun viewAllListsTheSectionAndRelatedListsAProductsNeighbours() {
        startApp()
        val sale = productsScreen(viewAll("sale_products", "On sale")).get()
        assertEquals("On sale", text(sale, R.id.text_toolbar))
        expectRows(sale, "Classic Hoodie", "Summer Dress", "Canvas Backpack", "Scented Candle")
        // Dashboard sections such as sale hide filter and sort. Featured shows both.
        assertFalse(shown(sale, R.id.filterLay) || shown(sale, R.id.sortLay))

        val new = productsScreen(viewAll("new_products", "New arrivals")).get()
        // The section is paged, so wait for all 13 rows before checking the first three.
        waitOnMain { rows(new).size == 13 }
        assertEquals(listOf("Photography E-Book", "Summer Dress", "Gold Hoop Earrings"), rows(new).take(3))

        val featured = productsScreen(viewAll("featured_products", "Featured")).get()
        expectRows(featured, "Leather Tote Bag", "Denim Jacket", "Cotton T-Shirt")
        assertTrue(shown(featured, R.id.filterLay) && shown(featured, R.id.sortLay))

        // what the product page's "view all" of related products sends
        val related = productsScreen(Intent().putExtra(Constants.RELATEDPROD, Bundle().apply { putString(Constants.PRODUCT_ID, "102") })).get()
        assertEquals("Related products", text(related, R.id.text_toolbar))
        expectRows(related, "Classic Hoodie", "Denim Jacket", "Summer Dress")
    }
}
