/*
 * Drives the Clothing products list through its filter and sort screens under Robolectric and
 * checks the rows after each change. Each helper that opens another screen pauses the screen it
 * leaves. apply, the filter screen's own resumes and the sort loop resume that screen again, so
 * every pause has a matching resume. Terms are chosen on screens opened from the filter rows. A
 * later visit to the filter screen still shows the earlier choices until reset clears them.
 */
package com.obvomex.app14319.catalog

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.ActivityShorting
import com.obvomex.app14319.Home.activity.BrandsActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.filter.PixelUtil
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Filter by price range and attribute terms, reset; every sort option the store offers. */
@RunWith(RobolectricTestRunner::class)
class FilterSortTest {
    @get:Rule val store = StoreRule()

    /**
     * Set by openClothing, and every helper below reads it, so openClothing must run first in each
     * test.
     */
    private lateinit var clothing: ActivityController<ProductsActivity>

    private fun openClothing() {
        startApp()
        clothing = productsScreen(categoryIntent("Clothing", 10))
        expectRows(clothing.get(), "Denim Jacket", "Summer Dress", "Cotton T-Shirt", "Classic Hoodie")
    }

    /** Taps a bar button of the list and opens the screen it starts; the list pauses meanwhile. */
    private fun tapBar(id: Int): ActivityController<out Activity> {
        idle(1100)
        clothing.get().findViewById<View>(id).performClick()
        // Pausing after the click mirrors the list being covered by the screen it starts; apply or
        // the sort loop resumes it.
        clothing.pause()
        return openedController(clothing.get())
    }

    /** Taps a row of the filter screen and opens its terms; the filter screen pauses meanwhile. */
    private fun terms(filter: ActivityController<out Activity>, name: String): BrandsActivity {
        filterRows(filter.get()).getValue(name).performClick()
        filter.pause()
        // Fails with a ClassCastException if the tapped row starts any screen other than
        // BrandsActivity.
        return opened(filter.get()) as BrandsActivity
    }

    /** The row of the list [list] whose [textId] reads [text]. */
    private fun row(screen: Activity, list: Int, textId: Int, text: String): View {
        val rv = screen.findViewById<RecyclerView>(list)
        // Only children currently attached to the RecyclerView are searched, so a row scrolled out
        // of view is not found and first throws NoSuchElementException.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(textId).text.toString() == text }
    }

    private fun filterRows(filter: Activity): Map<String, View> {
        val rows = filter.findViewById<ViewGroup>(R.id.genericFiltersLay)
        // associateBy keeps the rows in layout order, and the test compares that order as a list
        // of keys; two rows with the same label would leave only the later one.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.associateBy { it.findViewById<TextView>(R.id.filterItem).text.toString() }
    }

    /** Drags the price bar's upper thumb to [value] (the bar runs from 1 to 10000 here). */
    private fun dragMaxTo(filter: Activity, value: Double) {
        val bar = filter.findViewById<View>(R.id.rangeSeekbar)
        val r = PixelUtil.dpToPx(filter, 10).toFloat()
        // Maps value linearly from 1..10000 onto the track between the two insets r; for example,
        // with r = 10 px and a 1000 px bar, 60.0 gives 10 + 59/9999 × 980 ≈ 15.8 px.
        val x = r + ((value - 1) / 9999 * (bar.width - 2 * r)).toFloat()
        val t = SystemClock.uptimeMillis()
        // The press lands at bar.width - r, the point the mapping gives for 10000, so the upper
        // thumb is the one picked up; only DOWN and UP are sent, with no MOVE between them.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width - r, 5f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5f, 0))
    }

    private fun apply(filter: Activity) {
        filter.findViewById<View>(R.id.applyFilter).performClick()
        // The filter screen must close on apply, and the list, paused when the filter screen
        // opened, is resumed next.
        assertTrue(filter.isFinishing)
        clothing.resume()
    }

    /**
     * Reads the summary text of a filter row, which is "Select" while none of its terms is chosen.
     */
    private fun selected(filter: Activity, name: String) =
        filterRows(filter).getValue(name).findViewById<TextView>(R.id.select).text.toString()

    @Test fun filtersByTermsAndPriceAndResets() {
        openClothing()
        var filter = tapBar(R.id.filterLay)
        // The rows appear after the screen opens, so their count is awaited before their order is
        // compared.
        waitOnMain { filterRows(filter.get()).size == 4 }
        assertEquals(listOf("Color", "Size", "Brand", "Stock"), filterRows(filter.get()).keys.toList())
        // a look at Size, then back without choosing
        var terms = terms(filter, "Size")
        waitOnMain { terms.findViewById<RecyclerView>(R.id.recycler).childCount == 3 }
        terms.findViewById<View>(R.id.iv_back).performClick()
        filter.resume()
        assertEquals("Select", selected(filter.get(), "Size"))
        terms = terms(filter, "Color")
        waitOnMain { terms.findViewById<RecyclerView>(R.id.recycler).childCount == 4 }
        row(terms, R.id.recycler, R.id.brandtv, "Blue").findViewById<View>(R.id.brandcheck).performClick()
        // The counter follows the ticked terms, here one after Blue.
        assertEquals("1", text(terms, R.id.selectedBrandsCount))
        terms.findViewById<View>(R.id.brandAction).performClick()
        assertTrue(terms.isFinishing)
        filter.resume()
        terms = terms(filter, "Brand")
        waitOnMain { terms.findViewById<RecyclerView>(R.id.recycler).childCount == 2 }
        row(terms, R.id.recycler, R.id.brandtv, "Northwind").findViewById<View>(R.id.brandcheck).performClick()
        terms.findViewById<View>(R.id.brandAction).performClick()
        filter.resume()
        assertEquals(listOf("Blue", "Northwind"), listOf(selected(filter.get(), "Color"), selected(filter.get(), "Brand")))
        apply(filter.get())
        // With Blue and Northwind applied, the four rows narrow to two.
        expectRows(clothing.get(), "Denim Jacket", "Classic Hoodie")

        filter = tapBar(R.id.filterLay)
        // The earlier choice is still shown when the filter screen opens again, so the price cap
        // below adds to it.
        assertEquals("Blue", selected(filter.get(), "Color"))
        dragMaxTo(filter.get(), 60.0)
        assertEquals("60", text(filter.get(), R.id.max))
        apply(filter.get())
        // The cap of 60 on top of Blue and Northwind leaves only Classic Hoodie.
        expectRows(clothing.get(), "Classic Hoodie")

        filter = tapBar(R.id.filterLay)
        // resetAll clears the term choices, and applying the cleared filter brings back all four
        // rows.
        filter.get().findViewById<View>(R.id.resetAll).performClick()
        assertEquals("Select", selected(filter.get(), "Color"))
        apply(filter.get())
        expectRows(clothing.get(), "Denim Jacket", "Summer Dress", "Cotton T-Shirt", "Classic Hoodie")
        clothing.get().onBackPressed()
    }

    @Test fun everySortOptionOfTheStoreOrdersTheList() {
        openClothing()
        // linkedMapOf keeps insertion order, so its keys also give the exact order in which the
        // sort screen must list its options.
        val orders = linkedMapOf(
            "Average rating" to listOf("Classic Hoodie", "Cotton T-Shirt", "Summer Dress", "Denim Jacket"),
            "Default sorting (custom ordering + name)" to listOf("Denim Jacket", "Summer Dress", "Cotton T-Shirt", "Classic Hoodie"),
            "Popularity (sales)" to listOf("Cotton T-Shirt", "Classic Hoodie", "Denim Jacket", "Summer Dress"),
            "Sort by most recent" to listOf("Summer Dress", "Classic Hoodie", "Denim Jacket", "Cotton T-Shirt"),
            "Sort by price (asc)" to listOf("Cotton T-Shirt", "Classic Hoodie", "Summer Dress", "Denim Jacket"),
            "Sort by price (desc)" to listOf("Denim Jacket", "Summer Dress", "Classic Hoodie", "Cotton T-Shirt"))
        for ((option, order) in orders) {
            // Each pass opens a fresh sort screen from the list; tapBar pauses the list, and it is
            // resumed once the choice closes the sort screen.
            val sort = tapBar(R.id.sortLay).get() as ActivityShorting
            val options = sort.findViewById<RecyclerView>(R.id.rv_shortingdata)
            assertEquals(orders.keys.toList(), (0 until options.childCount).map { options.getChildAt(it).findViewById<TextView>(R.id.header_id).text.toString() })
            row(sort, R.id.rv_shortingdata, R.id.header_id, option).findViewById<View>(R.id.ll_shorting).performClick()
            assertTrue(sort.isFinishing)
            clothing.resume()
            expectRows(clothing.get(), *order.toTypedArray())
        }
    }
}
