/*
 * Robolectric tests of product 101's reviews against the store that StoreRule serves. Each test
 * starts the app at home, opens the product's details screen and follows a tap either into the
 * full review list or into the write-a-review form. The expected values come from the store's
 * data: 22 rated reviews, a first page of 20 and a second of 2, and a newly sent review showing
 * first among the latest. The last test changes a store setting before the app starts, so the form
 * comes up without a rating bar.
 */
package com.obvomex.app14319.product

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.AllReviewsActivity
import com.obvomex.app14319.Home.activity.NewProductDetailsActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.newactivity.Activity_WriteAReview
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A product's reviews, all of them paged under the star histogram, and writing one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp") // a page of reviews fits on the screen at once
class ReviewsTest {
    @get:Rule val store = StoreRule()

    @Test fun allReviewsArePagedUnderTheHistogram() {
        startToHome()
        val hoodie = details<NewProductDetailsActivity>(101)
        val latest = hoodie.findViewById<RecyclerView>(R.id.reviewListView)
        waitOnMain { latest.adapter != null }
        // The details screen shows four reviews, and its first row is the same review that heads
        // the full list below.
        assertEquals(4, latest.adapter!!.itemCount)
        assertEquals("Jane Doe | 15 May 2024 | Nice colour. | Verified", rows(latest)[0])
        hoodie.findViewById<View>(R.id.ll_seeAllReviews).performClick()
        val all = opened(hoodie)
        assertTrue(all is AllReviewsActivity)
        assertEquals("22", text(all, R.id.text_totalreview))
        // 22 rated reviews carrying 10×5 + 9×4 + 3 + 2 + 1 = 92 stars give 92 / 22 = 4.1818…,
        // shown as 4.18.
        assertEquals("4.18", text(all, R.id.text_ratingvalue))
        val counts = listOf(R.id.fiveStarReviewCount, R.id.fourStarReviewCount, R.id.threeStarReviewCount, R.id.twoStarReviewCount, R.id.oneStarReviewCount)
        assertEquals(listOf("10", "9", "1", "1", "1"), counts.map { text(all, it) })
        val bars = listOf(R.id.fiveStarProgressBar, R.id.fourStarProgressBar, R.id.threeStarProgressBar, R.id.twoStarProgressBar, R.id.oneStarProgressBar)
        // Each expected bar value is its star count times ten: 10 → 100, 9 → 90, 1 → 10.
        assertEquals(listOf(100, 90, 10, 10, 10), bars.map { all.findViewById<ProgressBar>(it).progress })
        // a page of 20 with the loading row under it; reaching the end asks for the second page (2)
        val list = all.findViewById<RecyclerView>(R.id.reviewallListView)
        waitOnMain { list.adapter?.itemCount == 21 && rows(list).isNotEmpty() }
        assertEquals("Jane Doe | 15 May 2024 | Nice colour. | Verified", rows(list)[0])
        // Position 20 is the loading row; bringing it into view asks for page 2, and with its two
        // reviews the count settles at 22, one row per review.
        list.scrollToPosition(20)
        waitOnMain { list.adapter?.itemCount == 22 }
        list.scrollToPosition(21)
        waitOnMain { rows(list).last() == "Blake Z. | 10 Apr 2024 | Love it. | Verified" }
    }

    @Test fun writeAReviewRefusesEmptyFieldsThenSendsIt() {
        startToHome()
        val hoodie = details<NewProductDetailsActivity>(101)
        hoodie.findViewById<View>(R.id.ll_writeReview).performClick()
        val write = opened(hoodie)
        assertTrue(write is Activity_WriteAReview)
        val submit = write.findViewById<View>(R.id.btn_reviewSubmit)
        submit.performClick()
        val name = write.findViewById<EditText>(R.id.nameEditText)
        val email = write.findViewById<EditText>(R.id.emailEditText)
        val review = write.findViewById<EditText>(R.id.reviewEditText)
        assertEquals(listOf("Name empty", "Email empty", "Enter your review"), listOf(name, email, review).map { it.error.toString() })
        name.setText("Robin Q.")
        // An address without an at sign still passes the empty check, so the form complains about
        // the missing rating first.
        email.setText("robin")
        review.setText("Lovely hoodie.")
        submit.performClick()
        assertEquals("Rating required", ShadowToast.getTextOfLatestToast())
        write.findViewById<RatingBar>(R.id.rating_star).rating = 4f
        submit.performClick()
        // The next toast can arrive after the click returns, so the test waits for it to change
        // before checking that the address is refused.
        waitOnMain { ShadowToast.getTextOfLatestToast() != "Rating required" }
        assertEquals("Please enter your name and email address.", ShadowToast.getTextOfLatestToast())
        email.setText("robin@example.net")
        submit.performClick()
        waitOnMain { ShadowToast.getTextOfLatestToast() == "Review submitted" }
        assertTrue(write.isFinishing)
        // A fresh details screen for 101 loads its reviews again, and the one just sent comes
        // first; the middle part of its row, the date, is not checked.
        val again = details<NewProductDetailsActivity>(101).findViewById<RecyclerView>(R.id.reviewListView)
        waitOnMain { again.adapter != null }
        assertTrue(rows(again)[0], rows(again)[0].startsWith("Robin Q. | ") && rows(again)[0].endsWith("Lovely hoodie."))
    }

    @Test fun withStarRatingsOffAReviewIsSentWithoutOne() {
        // The setting is made before startToHome so that the store answers the app's settings
        // request with star ratings turned off.
        store.server.setSetting("store-one-client", "woocommerce_enable_review_rating", "no")
        startToHome()
        val hoodie = details<NewProductDetailsActivity>(101)
        hoodie.findViewById<View>(R.id.ll_writeReview).performClick()
        val write = opened(hoodie)
        assertEquals(View.GONE, write.findViewById<View>(R.id.rating_star).visibility)
        write.findViewById<EditText>(R.id.nameEditText).setText("Robin Q.")
        write.findViewById<EditText>(R.id.emailEditText).setText("robin@example.net")
        write.findViewById<EditText>(R.id.reviewEditText).setText("Lovely hoodie.")
        // With the bar hidden, submitting needs no rating and goes straight through.
        write.findViewById<View>(R.id.btn_reviewSubmit).performClick()
        waitOnMain { ShadowToast.getTextOfLatestToast() == "Review submitted" }
    }
}
