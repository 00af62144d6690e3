/*
 * Exercises the product detail screens against the test store's catalog, opening each product by
 * id through the package's details helper after startToHome. Prices, stock, SKU, additional
 * information, reviews and related rows are read from the views. Variation values are picked with
 * choose, and the cart is watched through SharedPreference's cartProductsArrayList. Content that
 * loads later is awaited with waitOnMain on a visible condition, most often the properties grid
 * holding two rows for the hoodie, before any variation is chosen. The last tests cover zoom, an
 * outside product's page and two other detail activities checked for the same values.
 */
package com.obvomex.app14319.product

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.Home.activity.Activity_VariationScreen
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity1
import com.obvomex.app14319.Home.activity.ProductDetailsActivity
import com.obvomex.app14319.Home.activity.ZoomActivity
import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.NewScreens.VariationActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import android.content.Intent
import android.os.Bundle
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.catalog.expectRows
import com.obvomex.app14319.constants.Constants
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A product's details, its variations, adding it to the cart, its images and outside page. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {
    @get:Rule val store = StoreRule()

    @Test fun detailsShowPriceStockInformationReviewsAndRelatedProducts() {
        startToHome()
        val tee = details<NewProductDetailsActivity>(102)
        val reviews = tee.findViewById<RecyclerView>(R.id.reviewListView)
        val related = tee.findViewById<RecyclerView>(R.id.relatedProdRV)
        // Both lists get their adapters only once their data is loaded, so nothing is asserted
        // until each has one.
        waitOnMain { reviews.adapter != null && related.adapter != null }
        assertEquals("Cotton T-Shirt", text(tee, R.id.text_productName))
        assertEquals("$19.99", text(tee, R.id.productPrice))
        assertEquals("SKU: NW-TEE", text(tee, R.id.text_sku))
        // Only the views with id value are read from the additional information table, giving one
        // entry per attribute in table order.
        assertEquals(listOf("Color: Black", "Size: S, M, L", "Brand: Northwind"),
            views(tee.findViewById(R.id.additionalInfoTable)).filter { it.id == R.id.value }.map { (it as TextView).text.toString() })
        assertEquals("4.0", text(tee, R.id.text_ratingvalue))
        // The later-dated review is expected first, and only the second row carries Verified.
        assertEquals(listOf("Pat L. | 11 Feb 2024 | Shrank after washing.", "Chris B. | 01 Feb 2024 | My favourite tee. | Verified"), rows(reviews))
        assertEquals(3, related.adapter!!.itemCount)
        // The first related row lists the regular price 45.00 before the sale price 39.00.
        assertEquals("Sale | Classic Hoodie | $45.00 | $39.00", rows(related)[0])

        val dress = details<NewProductDetailsActivity>(103)
        // For the dress, the sale price is in productPrice and the regular price in
        // productDiscountPrice; 25% agrees with (59.00 − 44.00) / 59.00 ≈ 0.254 as a whole
        // percent.
        assertEquals(listOf("$44.00", "$59.00", "25% \n off"), listOf(R.id.productPrice, R.id.productDiscountPrice, R.id.saleLabel).map { text(dress, it) })
        val necklace = details<NewProductDetailsActivity>(107)
        // An out-of-stock product shows the same words in the stock status and on the add-to-cart
        // button.
        assertEquals(listOf("Out of stock", "Out of stock"), listOf(R.id.stockStatus, R.id.btn_addtoCart).map { text(necklace, it) })
    }

    @Test fun choosingAVariationSwapsPriceStockAndImage() {
        startToHome()
        val hoodie = details<NewProductDetailsActivity>(101)
        // Both hoodie attribute rows, Color and Size, must be in the grid before choose can find
        // them.
        waitOnMain { hoodie.findViewById<ViewGroup>(R.id.properties_grid).childCount == 2 }
        assertEquals("$45.00", text(hoodie, R.id.productPrice))
        assertEquals("SKU: NW-HOOD-RM", text(hoodie, R.id.text_sku))
        choose(hoodie, "Color", "Blue")
        // Blue puts the variation's sale price 39.00 in productPrice and moves the regular 45.00
        // to productDiscountPrice.
        assertEquals("$39.00", text(hoodie, R.id.productPrice))
        assertEquals("$45.00", text(hoodie, R.id.productDiscountPrice))
        assertEquals(View.VISIBLE, hoodie.findViewById<View>(R.id.saleLabelRelate).visibility)
        assertEquals("SKU: NW-HOOD-BM", text(hoodie, R.id.text_sku))
        val pager = hoodie.findViewById<ViewPager>(R.id.viewPager)
        // After the pick, the slider is expected to sit on the blue variation's image.
        assertTrue(hoodie.imageArrayList[pager.currentItem].src!!.endsWith("hoodie-blue.png"))
        choose(hoodie, "Size", "L")
        // Blue in size L is out of stock and priced 48.00 with no sale, so the sale label is
        // hidden.
        assertEquals("Out of stock", text(hoodie, R.id.btn_addtoCart))
        assertEquals("$48.00", text(hoodie, R.id.productPrice))
        assertEquals(View.GONE, hoodie.findViewById<View>(R.id.saleLabelRelate).visibility)

        // The picker gets its values as a string list extra; M is listed twice but appears once
        // among the rows, which are sorted because their order is not asserted.
        val picker = Robolectric.buildActivity(VariationActivity::class.java, Intent().putExtra("Variation_Value", arrayListOf("M", "L", "M"))).setup().get()
        assertEquals(listOf("L", "M"), rows(picker.findViewById(R.id.recycler_variation)).sorted())
        // Only built and set up: the test fails if setup throws without any extra.
        Robolectric.buildActivity(Activity_VariationScreen::class.java).setup()
    }

    @Test fun picksNeverChangeTheVariationsSoEachMenuKeepsTheProductsOptions() {
        startToHome()
        val hoodie = details<NewProductDetailsActivity>(101)
        waitOnMain { hoodie.findViewById<ViewGroup>(R.id.properties_grid).childCount == 2 }
        choose(hoodie, "Color", "Blue")
        choose(hoodie, "Size", "L")
        choose(hoodie, "Size", "M")
        choose(hoodie, "Color", "Red") // Red/M is offered again
        // After these picks the default Red/M variation must come back with its own SKU, its price
        // and an enabled Add to cart.
        assertEquals(listOf("SKU: NW-HOOD-RM", "$45.00", "Add to cart"), listOf(R.id.text_sku, R.id.productPrice, R.id.btn_addtoCart).map { text(hoodie, it) })
        // each variation's image is in the slider once, however often it is picked
        choose(hoodie, "Color", "Blue")
        val images = hoodie.imageArrayList.map { it.src }
        // Comparing the list with its distinct copy fails if any image source appears twice.
        assertEquals(images.distinct(), images)
    }

    @Test fun aProductGivenByItsIdIsLoadedAndShown() {
        startToHome()
        // the drawer's product entry sends the id as CATEGORY_ID; list and blog images send PRODUCT_ID
        val byId = { id: Bundle -> Robolectric.buildActivity(NewProductDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NewProductDetailsActivity::class.java).putExtra(Const.extra, id)).setup().get() }
        // Here the id is an Int under CATEGORY_ID, with a TITLE alongside.
        val tee = byId(Bundle().apply { putString(Constants.TITLE, "Best seller"); putInt(Constants.CATEGORY_ID, 102) })
        waitOnMain { text(tee, R.id.text_productName) == "Cotton T-Shirt" }
        assertEquals("$19.99", text(tee, R.id.productPrice))
        tee.findViewById<View>(R.id.btn_addtoCart).performClick()
        // One click leaves exactly one cart line, with id 102.
        assertEquals(listOf(102), SharedPreference.getInstance().cartProductsArrayList.map { it.id })
        // Here the id is a String under PRODUCT_ID.
        val hoodie = byId(Bundle().apply { putString(Constants.PRODUCT_ID, "101") })
        waitOnMain { hoodie.findViewById<ViewGroup>(R.id.properties_grid).childCount == 2 }
        assertEquals(listOf("Classic Hoodie", "$45.00", "SKU: NW-HOOD-RM"), listOf(R.id.text_productName, R.id.productPrice, R.id.text_sku).map { text(hoodie, it) })
        assertEquals(3, hoodie.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
    }

    @Test fun theCartIconOpensTheCart() {
        startToHome()
        val tee = details<NewProductDetailsActivity>(102)
        tee.findViewById<View>(R.id.cart).performClick()
        // With ?., a missing intent gives null and fails the equality check instead of throwing.
        assertEquals(NewCartActivity::class.java.name, shadowOf(tee).nextStartedActivity?.component?.className)
    }

    @Test fun theRelatedHeadingOpensAllRelatedProducts() {
        startToHome()
        val tee = details<NewProductDetailsActivity>(102)
        tee.findViewById<View>(R.id.text_recently_viewpoduct).performClick()
        // The cast fails the test unless the heading opens ProductsActivity.
        val related = opened(tee) as ProductsActivity
        assertEquals("Related products", text(related, R.id.text_toolbar))
        expectRows(related, "Classic Hoodie", "Denim Jacket", "Summer Dress")
    }

    @Test fun addToCartMergesByIdWithinTheStock() {
        startToHome()
        val jacket = details<NewProductDetailsActivity>(104)
        // Four clicks with 3 in stock leave one cart line of quantity 3: repeated adds merge into
        // the same id and stop at the stock.
        repeat(4) { jacket.findViewById<View>(R.id.btn_addtoCart).performClick() } // 3 in stock
        assertEquals(listOf(104 to 3), SharedPreference.getInstance().cartProductsArrayList.map { it.id to it.quantity })
        // The marker shows 1 for one cart line that holds 3 units.
        assertEquals("1", text(jacket, R.id.cartMarker))
        val earrings = details<NewProductDetailsActivity>(108)
        repeat(2) { earrings.findViewById<View>(R.id.btn_addtoCart).performClick() } // sold individually
        val hoodie = details<NewProductDetailsActivity>(101)
        waitOnMain { hoodie.findViewById<ViewGroup>(R.id.properties_grid).childCount == 2 }
        choose(hoodie, "Color", "Blue")
        hoodie.findViewById<View>(R.id.btn_addtoCart).performClick()
        // The blue hoodie goes in under its variation id 1013 rather than 101, and the earrings
        // stay at 1 after two clicks.
        assertEquals(listOf(104 to 3, 108 to 1, 1013 to 1), SharedPreference.getInstance().cartProductsArrayList.map { it.id to it.quantity })
        // The newest dialog is the sheet opened by the last add.
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Product added", sheet.findViewById<TextView>(R.id.cartMessage).text.toString())
        sheet.findViewById<View>(R.id.snackGoToCart).performClick()
        assertEquals(NewCartActivity::class.java.name, shadowOf(hoodie).nextStartedActivity.component!!.className)
    }

    @Test fun addToCartAsksForAnOptionAndFollowsTheRedirectSetting() {
        startToHome()
        // a variable product whose store sets no default variation
        val noDefault = storeProduct(101).apply { defaultAttribute = null; ams_default_variation_id = null }
        val hoodie = details<NewProductDetailsActivity>(101, product = noDefault)
        waitOnMain { hoodie.findViewById<ViewGroup>(R.id.properties_grid).childCount == 2 }
        assertEquals(listOf("Choose an option", "Choose an option"),
            views(hoodie.findViewById(R.id.properties_grid)).filter { it.id == R.id.value }.map { (it as TextView).text.toString() })
        hoodie.findViewById<View>(R.id.btn_addtoCart).performClick()
        // With no option picked, the click only shows a toast naming Size and adds nothing to the
        // cart.
        assertEquals("Choose option Size", ShadowToast.getTextOfLatestToast())
        assertTrue(SharedPreference.getInstance().cartProductsArrayList.isEmpty())

        // a store that sends shoppers to the cart after adding
        val settings = SharedPreference.getInstance().wooCommerceSettingsList
        // first throws if the redirect setting is absent; the changed list is written back so that
        // the details screen reads yes.
        settings.first { it.id == "woocommerce_cart_redirect_after_add" }.value = "yes"
        SharedPreference.getInstance().setWooCommerceSettingsList(settings)
        val tee = details<NewProductDetailsActivity>(102)
        tee.findViewById<View>(R.id.btn_addtoCart).performClick()
        assertEquals(NewCartActivity::class.java.name, shadowOf(tee).nextStartedActivity.component!!.className)
        // With the redirect on, adding starts the cart and finishes the details screen.
        assertTrue(tee.isFinishing)
    }

    @Test fun imagesZoomAndAnOutsideProductOpensItsPage() {
        startToHome()
        val hoodie = details<NewProductDetailsActivity>(101)
        waitOnMain { hoodie.findViewById<ViewGroup>(R.id.properties_grid).childCount == 2 }
        // Clicking the image on the slider's first page is expected to open the zoom screen.
        hoodie.findViewById<ViewPager>(R.id.viewPager).getChildAt(0).findViewById<View>(R.id.blogImage).performClick()
        val zoom = opened(hoodie)
        assertTrue(zoom is ZoomActivity)
        // The zoom pager holds three pages, as many as the hoodie's slider.
        assertEquals(3, zoom.findViewById<ViewPager>(R.id.zoomPager).adapter!!.count)

        val poster = details<NewProductDetailsActivity>(113)
        // Product 113's button text changes to the partner label once the product has loaded, so
        // the test waits for it.
        waitOnMain { text(poster, R.id.btn_addtoCart) == "Buy at our partner" }
        poster.findViewById<View>(R.id.btn_addtoCart).performClick()
        val page = opened(poster)
        assertTrue(page is CustomWebviewActivity)
        val link = "http://127.0.0.1:8765/partner/vintage-poster/"
        assertEquals(link, text(page, R.id.text_toolbar))
        // The partner link is both the toolbar title and the URL the WebView was asked to load.
        assertEquals(link, shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test fun olderDetailScreensShowTheProductAndZoomItsImages() {
        startToHome()
        // Both activity classes are checked for the same values, read through productName and
        // productSku in place of the newer screen's ids.
        for (type in listOf(ProductDetailsActivity::class.java, NewProductDetailsActivity1::class.java)) {
            val tee = details(102, type)
            assertEquals(listOf("Cotton T-Shirt", "$19.99"), listOf(R.id.productName, R.id.productPrice).map { text(tee, it) })
            val hoodie = details(101, type)
            // The hoodie's SKU appears only after loading, so it is awaited before the price and
            // the zoom are checked.
            waitOnMain { text(hoodie, R.id.productSku) == "SKU: NW-HOOD-RM" }
            assertEquals("$45.00", text(hoodie, R.id.productPrice))
            hoodie.findViewById<ViewPager>(R.id.viewPager).getChildAt(0).findViewById<View>(R.id.blogImage).performClick()
            assertTrue(opened(hoodie) is ZoomActivity)
        }
    }
}
