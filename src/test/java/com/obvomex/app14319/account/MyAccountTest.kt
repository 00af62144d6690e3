/*
 * Covers what a logged-in user does from My account: logging out from it or from My profile,
 * renewing an expired access token, changing the password, editing the profile and uploading an
 * avatar. myAccount() starts as a guest, logs in with the default credentials and waits for the
 * greeting, so every test begins in the same session. Confirmation dialogs are accepted with
 * yes(). The store server can expire access tokens on demand, which lets a test rebuild My account
 * to force a renewal. Results are read from preferences, from the next screen opened, or from
 * toasts awaited with Account.toast.
 */
package com.obvomex.app14319.account

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obvomex.app14319.Home.activity.Activity_changepassword
import com.obvomex.app14319.Home.activity.MyAccount
import com.obvomex.app14319.Home.activity.MyProfileActivity
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.opened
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** My account and log out (and the token refresh behind it), profile and avatar, change password. */
@RunWith(RobolectricTestRunner::class)
class MyAccountTest {
    /**
     * Besides the per-test reset, the rule exposes the running server, which the token test uses
     * to expire access tokens.
     */
    @get:Rule val store = StoreRule()

    private fun myAccount(): Activity {
        Account.startAsGuest()
        val account = Account.logIn()
        // The greeting fills only after the profile request answers, so waiting on it means the
        // session is ready.
        waitOnMain { account.findViewById<TextView>(R.id.name).text == "Hi Jane Doe!" }
        return account
    }

    /**
     * Accepts the newest AlertDialog through its positive button; it must follow the click that
     * shows the dialog, and the cast fails if that dialog is not an androidx AlertDialog.
     */
    private fun yes() = (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test fun logOutClearsTheSessionAndCartAndShowsAGuest() {
        val account = myAccount()
        // A saved cart of one product with quantity 2 lets the test show that logging out empties
        // it.
        SharedPreference.getInstance().putString(Constants.CART_PRODUCTS, """[{"id":110,"quantity":2}]""")
        account.findViewById<View>(R.id.Logout).performClick()
        yes()
        val guest = opened(account)
        // Logging out opens My account again as a new activity and finishes the logged-in one.
        assertTrue(guest is MyAccount && account.isFinishing)
        assertEquals("Hi Guest!", guest.findViewById<TextView>(R.id.name).text)
        assertEquals(View.VISIBLE, guest.findViewById<View>(R.id.logInCard).visibility)
        // A guest sees the log-in card and no orders entry.
        assertEquals(View.GONE, guest.findViewById<View>(R.id.my_orders).visibility)
        val prefs = SharedPreference.getInstance()
        assertTrue(!prefs.getBoolean(Constants.LOGIN_SESSION) && prefs.getBoolean(Constants.IS_GUEST))
        // Logging out blanks the token to an empty string instead of deleting the key.
        assertEquals("", prefs.getString(Const.ACCESS_TOKEN))
        assertTrue(prefs.cartProductsArrayList.isEmpty())
    }

    @Test fun logOutFromMyProfileReturnsToLoginWithTheSessionOver() {
        val account = myAccount()
        account.findViewById<View>(R.id.my_profile).performClick()
        val profile = opened(account)
        profile.findViewById<View>(R.id.logOutLay).performClick()
        yes()
        // Logging out from the profile goes to login, not back to My account as the other log-out
        // does.
        assertTrue(opened(profile) is LoginActivity)
        assertFalse(SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION))
        assertEquals("", SharedPreference.getInstance().getString(Const.REFRESH_TOKEN))
    }

    @Test fun anExpiredAccessTokenIsRefreshedAndAnUnknownRefreshTokenEndsTheSession() {
        myAccount()
        // The server now rejects the current access token, so rebuilding My account has to renew
        // it with the refresh token before the greeting can load.
        store.server.expireAccessTokens()
        val again = Robolectric.buildActivity(MyAccount::class.java).setup().get()
        waitOnMain { again.findViewById<TextView>(R.id.name).text == "Hi Jane Doe!" }
        store.server.expireAccessTokens()
        // A refresh token the server does not know makes the renewal fail, so the app ends the
        // session and opens login.
        SharedPreference.getInstance().putString(Const.REFRESH_TOKEN, "unknown")
        val last = Robolectric.buildActivity(MyAccount::class.java).setup().get()
        // No separate wait is needed: opened() polls until the failed renewal has started login.
        assertTrue(opened(last) is LoginActivity)
        assertFalse(SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION))
    }

    @Test fun changePasswordRefusesAWrongCurrentOneThenTheNewOneLogsIn() {
        val account = myAccount()
        account.findViewById<View>(R.id.change_password).performClick()
        val change = opened(account) as Activity_changepassword
        change.findViewById<EditText>(R.id.old_password).setText("secret999")
        change.findViewById<EditText>(R.id.new_password).setText("newsecret1")
        change.findViewById<EditText>(R.id.re_enter_pass).setText("newsecret2")
        change.findViewById<View>(R.id.save_password).performClick()
        // Differing new passwords are caught before any request, so the error is checked right
        // away and nothing is sent.
        assertEquals("Passwords did not match", change.findViewById<EditText>(R.id.re_enter_pass).error)
        change.findViewById<EditText>(R.id.re_enter_pass).setText("newsecret1")
        change.findViewById<View>(R.id.save_password).performClick()
        // A wrong current password reaches the server and is refused as a toast; the screen stays
        // open for another try.
        Account.toast("Your old password is incorrect.")
        change.findViewById<EditText>(R.id.old_password).setText("secret123")
        change.findViewById<View>(R.id.save_password).performClick()
        Account.toast("Your password has been successfully changed")
        // Only a successful change finishes the screen.
        assertTrue(change.isFinishing)
        // the next log-in (the login-first start opens LoginActivity as it is)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.inputEmailText).setText("jane@example.com")
        login.findViewById<EditText>(R.id.inputPasswordText).setText("secret123")
        login.findViewById<View>(R.id.submit).performClick()
        // The old password no longer works, which shows the server applied the change.
        Account.toast("Incorrect email or password.")
        login.findViewById<EditText>(R.id.inputPasswordText).setText("newsecret1")
        login.findViewById<View>(R.id.submit).performClick()
        opened(login)
        assertTrue(login.isFinishing)
    }

    @Test fun editProfileSavesOnTheServerAndTheAvatarUploads() {
        val account = myAccount()
        account.findViewById<View>(R.id.my_profile).performClick()
        val profile = opened(account)
        // The saved address loads asynchronously; country and state then show as full names.
        waitOnMain { profile.findViewById<EditText>(R.id.selectBillingCity).text.toString() == "San Jose" }
        assertEquals("United States (US)", profile.findViewById<EditText>(R.id.selectBillingCountry).text.toString())
        assertEquals("California", profile.findViewById<EditText>(R.id.billingState).text.toString())
        // The view named logouttext is the Edit action on this screen; it opens the fields for
        // editing.
        profile.findViewById<View>(R.id.logouttext).performClick()
        profile.findViewById<EditText>(R.id.userProfileFirstName).setText("Janet")
        // Cancel: the fields go back, Edit shows again and the forms hide; Edit again brings Save and Cancel
        profile.findViewById<View>(R.id.cancelAction).performClick()
        // Cancel restores the loaded values, so the typed first name is lost.
        assertEquals("Jane", profile.findViewById<EditText>(R.id.userProfileFirstName).text.toString())
        assertTrue(profile.findViewById<View>(R.id.logouttext).isShown && !profile.findViewById<View>(R.id.shippingBillingEditLay).isShown)
        profile.findViewById<View>(R.id.logouttext).performClick()
        assertTrue(profile.findViewById<View>(R.id.saveAction).isShown && profile.findViewById<View>(R.id.cancelAction).isShown)
        profile.findViewById<EditText>(R.id.userProfileFirstName).setText("Janet")
        profile.findViewById<EditText>(R.id.selectBillingCity).setText("")
        profile.findViewById<EditText>(R.id.shippingAddressLine1).setText("7 Harbour Road")
        profile.findViewById<View>(R.id.saveAction).performClick()
        // An emptied billing city blocks the save with a field error, set with no wait, and the
        // screen stays open.
        assertTrue(profile.findViewById<EditText>(R.id.selectBillingCity).error != null)
        profile.findViewById<EditText>(R.id.selectBillingCity).setText("Oakland")
        profile.findViewById<View>(R.id.saveAction).performClick()
        // A valid save finishes the profile screen only once the server answers; a new profile
        // screen then shows the values it returns.
        waitOnMain { profile.isFinishing }
        val shown = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        waitOnMain { shown.findViewById<EditText>(R.id.userProfileFirstName).text.toString() == "Janet" }
        assertEquals("Oakland", shown.findViewById<EditText>(R.id.selectBillingCity).text.toString())
        assertEquals("7 Harbour Road", shown.findViewById<EditText>(R.id.shippingAddressLine1).text.toString())
        // the avatar: "upload picture" → the gallery picks a photo → it is sent at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val photo = File(shown.cacheDir, "photo.png")
        // A real 400×300 PNG is written to the cache, so the URI returned below points to a
        // readable image.
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shown.findViewById<View>(R.id.changePicture).performClick()
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The first choice is upload; the list click goes through the dialog's item listener as a
        // tap would.
        choices.performItemClick(null, 0, 0) // "Upload picture"
        val pick = shadowOf(shown).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
        // The chooser is answered with the photo's URI as if the gallery had picked it; that
        // result alone triggers the upload, and the toast confirms the server accepted it.
        shadowOf(shown).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        Account.toast("Your profile picture has been updated.")
    }
}
