package com.obvomex.app14319.RoomDatabase

import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.DashboardModel.Style
import com.obvomex.app14319.ModelClasses.GenericDrawer.Data
import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app14319.ModelClasses.products.Image
import com.obvomex.app14319.ModelClasses.products.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The drawer and the home dashboard are cached in AppDataBase; these round-trip them through the
 * real DAOs. Room refuses the main thread, so the calls run on a thread the test joins, as the
 * screens do.
 */
@RunWith(RobolectricTestRunner::class)
class AppDataBaseTest {

    private val db = AppDataBase.getAppDatabase(RuntimeEnvironment.getApplication())

    private fun <T> onWorker(block: () -> T): T {
        // The Result carries an exception from the worker back, so a failing DAO call fails the
        // test instead of dying on the other thread.
        var result: Result<T>? = null
        val t = Thread { result = runCatching(block) }
        t.start()
        // join makes the worker's write to result visible here, so the !! below never sees null.
        t.join()
        return result!!.getOrThrow()
    }

    // the database object outlives a test, so each starts from empty tables
    @Before
    fun emptyTables() = onWorker { db.clearAllTables() }

    @Test
    fun drawerIsStoredAndReadBack() {
        val boots = Data().apply { title = "Boots"; id = 12 }
        val shoes = Data().apply { title = "Shoes"; id = 5; sub_categories = arrayListOf(boots) }
        // Boots sits one level under Shoes, so the stored drawer must keep sub_categories.
        val drawer = DrawerItems().apply { data = arrayOf(shoes); isImagesAttached = true }

        val read = onWorker {
            db.drawerItemsDao().insert(drawer)
            db.drawerItemsDao().drawer
        }!!
        assertEquals("Shoes", read.data!![0].title)
        // The 12 comes from the nested Boots entry, so sub-categories survived the round trip.
        assertEquals(12, read.data!![0].sub_categories!![0].id)
        assertTrue(read.isImagesAttached)

        // log-out clears the cache
        assertNull(onWorker { db.drawerItemsDao().deleteAll(); db.drawerItemsDao().getDrawer() })
    }

    @Test
    fun dashboardSectionsAreStoredReadBackAndReplaced() {
        fun section(name: String, position: String, viewType: String, product: String) = DashboardItems().apply {
            this.name = name
            this.position = position
            enable = 1
            style = Style().apply { view_type = viewType }
            value = arrayListOf(Product(arrayListOf(Image("p.png")), product, "12.50"))
        }
        // each section is inserted on its own, as the dashboard answer is saved
        val read = onWorker {
            db.dashboardItemsDao().insert(section("sale_products", "2", "prod_2x2", "Red shirt"))
            db.dashboardItemsDao().insert(section("categories", "1", "cat_2xn", "Hats"))
            db.dashboardItemsDao().dashboardArrayList
        }
        // Sections come back in insert order: sale_products first, though its position "2" is
        // higher than the other's "1".
        assertEquals(listOf("sale_products", "categories"), read.map { it.name })
        // Both sections were inserted without an id, so distinct values mean the key is generated
        // on insert.
        assertNotEquals(read[0].getDATABASE_ID(), read[1].getDATABASE_ID())
        assertEquals("prod_2x2", read[0].getStyle().view_type)
        assertEquals("Red shirt", read[0].value[0].name)
        // The price string "12.50" is read back as the float 12.5f.
        assertEquals(12.5f, read[0].value[0].getPrice())
        assertEquals("p.png", read[0].value[0].images!![0].img_src)

        // a refresh deletes the stored sections before saving the new answer
        val left = onWorker {
            // Deletes exactly the rows just read, which is every stored section.
            db.dashboardItemsDao().delete(db.dashboardItemsDao().getDashboardArrayList())
            db.dashboardItemsDao().getDashboardArrayList()
        }
        assertTrue(left.isEmpty())
    }
}
