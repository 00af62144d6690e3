/*
 * Drives two background entry points and the demo portal's sign-in screens under Robolectric. Each
 * step is checked by what it logs, shows or starts, not by looking inside the services. The first
 * test passes a push intent straight to the messaging service, then runs the intent service from
 * the intent its start helper recorded. The second test types and clicks through login, forgot
 * password and the apps page, and ends on the portal-session flag that sign-in sets and logout
 * clears.
 */
package com.obvomex.app14319.content

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.obvomex.app14319.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.services.MyFirebaseMessagingService
import com.obvomex.app14319.services.MyIntentService
import com.obvomex.app14319.waitOnMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** A push message, the intent service, the demo portal's sign-in and forgot password. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @get:Rule val store = StoreRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * True when any log entry under the tag contains the text anywhere in its message, so a longer
     * log line still matches.
     */
    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) }

    @Test fun pushMessageAndIntentServiceRun() {
        // a push message as Firebase delivers it to the app's messaging service
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m-1").putExtra("gcm.n.e", "1")
            .putExtra("gcm.notification.title", "Summer sale").putExtra("gcm.notification.body", "20% off linen this week")
        // handleIntent is called on a directly created service, so no broadcast or Firebase
        // connection is involved; the notification body must then appear in the
        // MessageNotification log.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().handleIntent(push)
        assertTrue(logged("MessageNotification", "20% off linen this week"))

        MyIntentService.startActionFoo(app, "first", "second")
        // Drains every service start the shadow application recorded, since generateSequence stops
        // at the first null; last keeps the final one whose action ends in FOO and throws if none
        // does.
        val started = generateSequence { shadowOf(app).nextStartedService }.last { it.action?.endsWith("FOO") == true }
        Robolectric.buildService(MyIntentService::class.java, started).create().startCommand(0, 1)
        // The log line is polled with waitOnMain rather than asserted right after startCommand.
        waitOnMain { logged(MyIntentService.CODE_RUNNER, "handleActionFoo: all done!") }
    }

    @Test fun demoPortalSignInAndForgotPassword() {
        storeLoaded()
        val portal = open(LoginActivityTestApp::class.java)
        fun type(id: Int, text: String) = portal.findViewById<EditText>(id).setText(text)
        // Each click is followed by waitOnMain with a condition that is already true, before the
        // next step reads the screen.
        fun click(id: Int) { portal.findViewById<TextView>(id).performClick(); waitOnMain { true } }
        // Polls until the newest toast equals the text exactly.
        fun toast(text: String) = waitOnMain { ShadowToast.getTextOfLatestToast() == text }

        type(R.id.emaillogin, "jane")
        click(R.id.sendlogin)
        // An address without an @ is expected to be rejected on the field itself, with the
        // _valid_email string as its error.
        assertEquals(portal.getString(R.string._valid_email), portal.findViewById<EditText>(R.id.emaillogin).error.toString())
        type(R.id.emaillogin, "jane@example.com")
        type(R.id.passwordlogin, "wrong")
        click(R.id.sendlogin)
        toast("These credentials do not match our records.")

        click(R.id.forgotlogin)
        type(R.id.emailforgot, "nobody@example.com")
        click(R.id.sendforgotemail)
        toast("We can't find a user with that email address.")
        type(R.id.emailforgot, "jane@example.com")
        click(R.id.sendforgotemail)
        toast("We have emailed your password reset link!")

        click(R.id.loginforgot)
        type(R.id.emaillogin, "jane@example.com")
        type(R.id.passwordlogin, "secret123")
        click(R.id.sendlogin)
        // started waits until the portal has recorded a next activity, so the result of signing in
        // does not have to arrive at once.
        val apps = started(portal)
        assertEquals(AppsPagesTestApp::class.java.name, apps.component!!.className)
        assertTrue(SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION))
        val pages = Robolectric.buildActivity(AppsPagesTestApp::class.java, apps).setup().get()
        pages.findViewById<TextView>(R.id.openApp).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(pages).nextStartedActivity.component!!.className)
        pages.findViewById<TextView>(R.id.portalLogout).performClick()
        assertEquals(LoginActivityTestApp::class.java.name, shadowOf(pages).nextStartedActivity.component!!.className)
        assertFalse(SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION))
    }
}
