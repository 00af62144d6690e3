package com.obvomex.app14319.content

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.SplashActivity
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.waitOnMain
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the content tests share. */

/** The launcher's start with the given store's credentials, until it saved the store and routed (the screen is not built). */
fun storeLoaded(client: String = "store-one-client", secret: String = "store-one-secret") {
    SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, client)
    SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, secret)
    // Waits until the splash screen starts its next screen. That screen is never built.
    started(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
}

/** The intent of the next screen [from] starts (the screen is not built). */
fun started(from: Activity): Intent {
    var intent: Intent? = null
    // Each read takes the intent off Robolectric's queue, so a later call returns a later start,
    // not the same one.
    waitOnMain { intent = shadowOf(from).nextStartedActivity; intent != null }
    return intent!!
}

/**
 * setup() takes the screen through create, start, resume and visible.
 */
fun <T : Activity> open(type: Class<T>, intent: Intent = Intent()): T =
    Robolectric.buildActivity(type, intent).setup().get()

/** The texts of a row, shown or not. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Every row of a list, laid out tall enough to hold them all. */
fun rows(list: RecyclerView): List<View> {
    // Exactly 100000 px tall so the RecyclerView lays out every row. Rows taller than that in
    // total would still be cut off.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 100_000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}
