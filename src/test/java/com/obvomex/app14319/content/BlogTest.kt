/*
 * Opens the blog and page screens directly, with the bundles the app's own navigation passes,
 * under StoreRule. Lists are read either from their adapters, which include rows not laid out, or
 * from attached rows. Taps are checked through the intent each screen starts rather than by
 * running the next screen. The post and web page screens are checked through what their WebView
 * was asked to load.
 */
package com.obvomex.app14319.content

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.CustomViews.BlogAdapter
import com.obvomex.app14319.Home.activity.AllPagesActivity
import com.obvomex.app14319.Home.activity.BlogActivity
import com.obvomex.app14319.Home.activity.BlogCategoryListActivity
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Home.activity.PostActivity
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.NewScreens.CustomWebviewActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.structure.MultiLevelListView
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The blog list (paged, by category, sticky), blog categories, a post, a CMS page, all pages. */
@RunWith(RobolectricTestRunner::class)
class BlogTest {
    @get:Rule val store = StoreRule()

    /** BlogActivity as the dashboard's "view all" or a blog category opens it. */
    private fun blogs(section: String, category: String? = null, sticky: Boolean = false): BlogActivity {
        val bundle = Bundle()
        bundle.putString(Constants.SECTION_NAME, section)
        // The section name also serves as the label here.
        bundle.putString(Constants.SECTION_NAME_LABEL, section)
        if (category != null) bundle.putString(Constants.CATEGORIES_ID, category)
        // STICKY is always put, false unless asked for.
        bundle.putBoolean(Constants.STICKY, sticky)
        return open(BlogActivity::class.java, Intent().putExtra("blogs", bundle))
    }

    private fun titles(screen: BlogActivity): List<String> {
        // Reads every adapter item, whether laid out or not; title!!.rendered!! fails the test on
        // a post without a rendered title.
        val adapter = screen.findViewById<RecyclerView>(R.id.main_recycler).adapter as BlogAdapter
        return (0 until adapter.itemCount).map { adapter.getProduct(it).title!!.rendered!! }
    }

    @Test fun blogListPagesOnAndOpensAPost() {
        storeLoaded()
        val screen = blogs("new_blogs")
        val list = screen.findViewById<RecyclerView>(R.id.main_recycler)
        waitOnMain { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(21, list.adapter!!.itemCount)                        // a full page of 20 and the loading row
        assertEquals("Our summer collection is here", texts(rows(list)[0])[0])
        // the end of the list shows: the next page comes
        waitOnMain { titles(screen).last() == "Shop news: September 2022" }
        // Counting titles after the second page gives 21 again, the same figure as a full first
        // page plus its loading row.
        assertEquals(21, titles(screen).size)
        // a tap on a post: this store reads posts in the app's own page
        rows(list)[2].findViewById<View>(R.id.blogImage).performClick()
        // The post is checked through the intent started, not by opening it.
        val post = started(screen)
        assertEquals(WebViewActivity::class.java.name, post.component!!.className)
        // The post's link and the type "Blog" travel in the "extra" bundle, under "blogs" and
        // "type".
        assertEquals("http://127.0.0.1:8765/blog/leather-workshop/", post.getBundleExtra("extra")!!.getString("blogs"))
        assertEquals("Blog", post.getBundleExtra("extra")!!.getString("type"))
    }

    @Test fun blogListByCategoryStickyOrEmpty() {
        storeLoaded()
        val styleGuides = blogs("Style Guides", "62")
        waitOnMain { titles(styleGuides).isNotEmpty() }
        // Category 62 yields only its two posts, in this order.
        assertEquals(listOf("How to layer for autumn", "Caring for your candles"), titles(styleGuides))
        val sticky = blogs("sticky_blogs", sticky = true)
        waitOnMain { titles(sticky).isNotEmpty() }
        // With the sticky flag, the list holds just these two posts.
        assertEquals(listOf("Our summer collection is here", "Free shipping in California"), titles(sticky))
        val none = blogs("Nothing", "99")
        // A category with no posts shows noProductsLay and leaves the adapter with no titles.
        waitOnMain { none.findViewById<RelativeLayout>(R.id.noProductsLay).visibility == View.VISIBLE }
        assertTrue(titles(none).isEmpty())
    }

    @Test fun blogCategoriesOpenTheirPosts() {
        storeLoaded()
        val bundle = Bundle()
        bundle.putString(Constants.SECTION_NAME, "blog_categories")
        bundle.putString(Constants.SECTION_NAME_LABEL, "Blog categories")
        val screen = open(BlogCategoryListActivity::class.java, Intent().putExtra("categories", bundle))
        // The first child of MultiLevelListView is taken as the ListView; the cast fails if it is
        // anything else.
        val list = screen.findViewById<MultiLevelListView>(R.id.multiLevelMenu).getChildAt(0) as ListView
        // Builds each row with getView instead of reading attached children, so every item counts.
        fun names() = (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.dataItemName).text.toString() }
        fun tap(name: String): Bundle {
            val at = names().indexOf(name)
            // The row's position serves as its id, and the result of the tap is read from the
            // "blogs" bundle of the intent it starts.
            list.performItemClick(list.adapter.getView(at, null, list), at, at.toLong())
            return started(screen).getBundleExtra("blogs")!!
        }
        // The categories load after the screen opens, so the adapter is awaited first.
        waitOnMain { list.adapter != null && list.adapter.count > 0 }
        assertEquals(listOf("News", "Behind the Scenes"), names())
        assertEquals("63", tap("Behind the Scenes").getString(Constants.CATEGORIES_ID))
        // a category with sub-categories opens its posts and lists its sub-categories
        assertEquals("61", tap("News").getString(Constants.CATEGORIES_ID))
        // After News is tapped, the list shows only its sub-category.
        assertEquals(listOf("Style Guides"), names())
        val styleGuides = tap("Style Guides")
        assertEquals("62", styleGuides.getString(Constants.CATEGORIES_ID))
        // A category tap opens a normal list, not a sticky one.
        assertFalse(styleGuides.getBoolean(Constants.STICKY))
    }

    @Test fun postAndWebPageShowTheirContent() {
        storeLoaded()
        val bundle = Bundle()
        bundle.putString(Constants.POST_ID, "203")
        bundle.putString(Constants.TITLE, "Visiting our leather workshop")
        val post = open(PostActivity::class.java, Intent().putExtra(Const.extra, bundle))
        assertEquals("Visiting our leather workshop", post.findViewById<TextView>(R.id.postTitle).text.toString())
        val page = shadowOf(post.findViewById<WebView>(R.id.postWebView))
        // Content goes in through loadDataWithBaseURL, so the wait is on that call rather than on
        // a URL.
        waitOnMain { page.lastLoadDataWithBaseURL != null }
        assertTrue(page.lastLoadDataWithBaseURL.data.contains("Every tote is cut and stitched by hand"))
        // an unknown post leaves the page empty
        bundle.putString(Constants.POST_ID, "999")
        val missing = open(PostActivity::class.java, Intent().putExtra(Const.extra, bundle))
        // Post ID 999 brings "Invalid post ID." into the "RESPONSE" log, and after that no content
        // has been loaded into the WebView.
        waitOnMain { ShadowLog.getLogsForTag("RESPONSE").any { it.msg.contains("Invalid post ID.") } }
        assertNull(shadowOf(missing.findViewById<WebView>(R.id.postWebView)).lastLoadDataWithBaseURL)

        val link = "http://127.0.0.1:8765/about-us/"
        val web = open(CustomWebviewActivity::class.java, Intent().putExtra("extra", Bundle().apply { putString("link", link) }))
        // The toolbar shows the link itself, and the WebView loads that same URL.
        assertEquals(link, web.findViewById<TextView>(R.id.text_toolbar).text.toString())
        assertEquals(link, shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test fun allPagesListsThePagesAndOpensOne() {
        // store two reads CMS pages in the in-app browser
        storeLoaded("store-two-client", "store-two-secret")
        val home = open(HomeActivity::class.java)
        // All pages is opened only once the home dashboard holds more than three items.
        waitOnMain { (home.findViewById<RecyclerView>(R.id.dashboardRecycler)?.adapter?.itemCount ?: 0) > 3 }
        val pages = open(AllPagesActivity::class.java)
        val list = pages.findViewById<RecyclerView>(R.id.allPagesRecycler)
        val rows = rows(list)
        // Each row's first text is the page title, and the five pages come in this order.
        assertEquals(listOf("About Us", "Contact", "Terms and Conditions", "Shipping and Returns", "Privacy Policy"), rows.map { texts(it)[0] })
        rows[2].findViewById<View>(R.id.bottom_list_name).performClick()
        val page = started(pages)
        assertEquals(CustomWebviewActivity::class.java.name, page.component!!.className)
        // The third row, Terms and Conditions, hands its link to CustomWebviewActivity under
        // "link" in the "extra" bundle.
        assertEquals("http://127.0.0.1:8765/eu/terms-conditions/", page.getBundleExtra("extra")!!.getString("link"))
    }
}
