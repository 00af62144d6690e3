package com.obvomex.app14319

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.SharedPreference
import org.robolectric.RuntimeEnvironment
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedLooper
import storeserver.StoreServer
import java.time.Duration

/**
 * What the tests share: the store server stand-in on the port the app's settings name, a device in
 * the United States (the country the home screen compares the stores with) with the app's providers
 * started, a wait that lets the main
 * looper and its clock run until a condition holds, and a way to open the screen an activity started.
 */
class StoreRule : ExternalResource() {
    val server = StoreServer()

    override fun before() {
        // each test is a new start of the app: the singletons of the last one go (Robolectric keeps statics)
        for (type in listOf(SharedPreference::class.java, AppDataBase::class.java)) {
            // The two classes keep their singletons in differently named fields; a rename there
            // makes this throw NoSuchFieldException before any test runs.
            type.getDeclaredField(if (type == SharedPreference::class.java) "pref" else "instance")
                .apply { isAccessible = true }.set(null, null)
        }
        // Started for every test, so the port must be free again by the next before().
        server.start(StoreServer.DEFAULT_PORT)
        val telephony = RuntimeEnvironment.getApplication()
            .getSystemService(android.content.Context.TELEPHONY_SERVICE) as TelephonyManager
        // Set before any screen is built, so the first store request already sees the country.
        shadowOf(telephony).setNetworkCountryIso("us")
        // Android starts the manifest's providers with the app; Robolectric leaves that to the test
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.obvomex.app14319.firebaseinitprovider")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.obvomex.app14319.FacebookInitProvider")
    }

    override fun after() {
        // Stopping frees the port for the next test's start.
        server.stop()
    }
}

/**
 * Runs the (paused) main looper, moving its clock on 50 ms a turn, until [done] holds. Ion's and Glide's
 * callbacks reach the main thread only while it runs; delayed posts run as the clock moves on.
 */
fun waitOnMain(timeoutMs: Long = 20_000, done: () -> Boolean) {
    // This cast holds only in Robolectric's paused looper mode; in the legacy mode it throws
    // ClassCastException.
    val main = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
    // The deadline runs on wall-clock time, not on the looper's clock, which idleFor moves on 50
    // ms each turn.
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        main.idleFor(Duration.ofMillis(50))
        // Checked only after an idle, so even a condition that already holds costs one 50 ms step.
        if (done()) return
        if (System.currentTimeMillis() > deadline) throw AssertionError("condition not met within $timeoutMs ms")
        // Waits up to 20 ms of real time for messages posted from other threads, such as network
        // callbacks, before the next turn.
        main.poll(20)
    }
}

/** Waits until [from] has started a screen, then opens that screen with the intent it was sent. */
fun opened(from: Activity): Activity {
    var intent: Intent? = null
    // nextStartedActivity takes the started intent out of the queue, so the next call sees the
    // following screen.
    waitOnMain { intent = shadowOf(from).nextStartedActivity; intent != null }
    val type = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
    // setup() brings the new screen to resumed and visible, as a real start would.
    return Robolectric.buildActivity(type, intent).setup().get()
}
