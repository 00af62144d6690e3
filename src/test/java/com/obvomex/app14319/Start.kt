/*
 * Follows the app from its launcher to the screen it settles on and prints that screen, asserting
 * nothing. Each turn waits up to five seconds on the main looper for the current screen to start
 * another activity, builds that activity with the intent it was sent and repeats. The first turn
 * that times out ends the walk. The landing screen's first visible toolbar title is printed, then
 * its visible texts in view-tree order, with each RecyclerView shown as its item count and one
 * line per laid-out row.
 */
package com.obvomex.app14319

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.SplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start (README "Start"), not one of the tests: the store server stand-in, the launcher in Robolectric
 * (the app's host here), each screen it goes on to, then the screen it lands on, printed.
 * Run with `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    /**
     * The rule starts the store server and clears the app's singletons before the run, and stops
     * the server after it, so every run begins as a fresh start.
     */
    @get:Rule val store = StoreRule()

    @Test fun start() {
        var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            println("start: " + screen.javaClass.simpleName)
            var intent: Intent? = null
            try {
                // A timeout is the stop signal here: the AssertionError waitOnMain throws after 5
                // s with no new activity means the screen has settled, so it is caught and ends
                // the loop instead of failing.
                waitOnMain(5_000) { intent = shadowOf(screen).nextStartedActivity; intent != null }
            } catch (settled: AssertionError) {
                break
            }
            val type = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
            // The full lifecycle runs with the very intent that was sent, as opened() does, so the
            // extras the previous screen set reach the next one.
            screen = Robolectric.buildActivity(type, intent).setup().get()
        }
        println("== " + screen.javaClass.name)
        // Only the first toolbar that is shown is printed; a screen without one prints no toolbar
        // line.
        views(screen.window.decorView).filterIsInstance<Toolbar>().firstOrNull { it.isShown }
            ?.title?.let { println("toolbar: $it") }
        print(screen.window.decorView, "")
    }

    /**
     * Pre-order and depth-first: a parent comes before its children, so printed text follows the
     * layout from top to bottom of the tree.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View): List<String> =
        views(view).filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString().trim() }

    private fun print(view: View, indent: String) {
        // A hidden view is skipped along with its whole subtree.
        if (!view.isShown) return
        when (view) {
            is RecyclerView -> {
                println("${indent}list (${view.adapter?.itemCount ?: 0} rows):")
                // Only rows attached as children are listed, so the count can exceed the lines: an
                // adapter of 12 items with 5 rows laid out prints 12 and then five lines.
                for (i in 0 until view.childCount) {
                    val row = texts(view.getChildAt(i))
                    if (row.isNotEmpty()) println("$indent  - " + row.joinToString(" | "))
                }
            }
            is TextView -> if (view.text.isNotBlank()) println(indent + view.text.toString().trim())
            is ViewGroup -> for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
        }
    }
}
