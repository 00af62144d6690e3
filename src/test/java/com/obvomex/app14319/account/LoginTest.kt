/*
 * Drives LoginActivity, reached from a guest's My account, through password log-in, sign-up with
 * the terms page, forgot password and the two social buttons. Outcomes are checked as toasts,
 * field errors, preferences or the screen reached. loginScreen() does the shared setup: a guest
 * start so the store settings exist, a tap on the log-in card, then opened() for the login
 * activity. The sub-forms are fragments swapped in R.id.container, so top() reads whichever
 * fragment is current and the tests wait on its views or class after each swap. Successful paths
 * end on My account, whose greeting fills asynchronously and is awaited.
 */
package com.obvomex.app14319.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.login.LoginResult
import com.obvomex.app14319.Home.activity.MyAccount
import com.obvomex.app14319.Login.fragment.Signin
import com.obvomex.app14319.Login.fragment.SigninFacebookLoginCallback
import com.obvomex.app14319.Login.fragment.Signup
import com.obvomex.app14319.Login.fragment.TermsAndConditions
import com.obvomex.app14319.R
import com.obvomex.app14319.StoreRule
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.opened
import com.obvomex.app14319.waitOnMain
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Log in and sign up, forgot password, terms: LoginActivity opened from My account. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val store = StoreRule()

    /**
     * startAsGuest must come first: it waits until the store's countries and settings are saved,
     * which the account screens read.
     */
    private fun loginScreen(): AppCompatActivity {
        Account.startAsGuest()
        val account = Robolectric.buildActivity(MyAccount::class.java).setup().get()
        account.findViewById<View>(R.id.logInCard).performClick()
        return opened(account) as AppCompatActivity
    }

    /**
     * The !! and requireView throw instead of returning null, so this only works while the
     * container holds a fragment with a view; right after a tap the old fragment may still be
     * current, which is why callers poll for a view only the new form has.
     */
    private fun top(login: AppCompatActivity) = login.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()

    @Test fun wrongPasswordIsRefusedThenTheRightOneReturnsToMyAccountLoggedIn() {
        val login = loginScreen()
        login.findViewById<EditText>(R.id.inputEmailText).setText("jane@example.com")
        login.findViewById<EditText>(R.id.inputPasswordText).setText("secret999")
        login.findViewById<View>(R.id.submit).performClick()
        // A refused password only shows the toast; the guest flag stays set and the login screen
        // stays open for the next try.
        Account.toast("Incorrect email or password.")
        assertTrue(SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
        login.findViewById<EditText>(R.id.inputPasswordText).setText("secret123")
        login.findViewById<View>(R.id.submit).performClick()
        val account = opened(login)
        // The right password starts My account and finishes the login screen, so login is not left
        // behind it.
        assertTrue(account is MyAccount && login.isFinishing)
        waitOnMain { account.findViewById<TextView>(R.id.name).text == "Hi Jane Doe!" }
        assertEquals("jane@example.com", account.findViewById<TextView>(R.id.mail).text)
        // The points come from the logged-in user's data and are shown with a "pts" suffix.
        assertEquals("574 pts", account.findViewById<TextView>(R.id.rewardsPoints).text.toString())
        val prefs = SharedPreference.getInstance()
        assertTrue(prefs.getBoolean(Constants.LOGIN_SESSION) && !prefs.getBoolean(Constants.IS_GUEST))
        // Both tokens are kept for later requests; an empty string would mean the log-in stored
        // nothing.
        assertTrue(prefs.getString(Const.ACCESS_TOKEN).isNotEmpty() && prefs.getString(Const.REFRESH_TOKEN).isNotEmpty())
        assertEquals("1", prefs.getString("user_id"))
    }

    @Test fun signUpChecksThePasswordShowsTheTermsAndMakesTheAccount() {
        val login = loginScreen()
        login.findViewById<View>(R.id.signupText).performClick()
        // The switch to sign-up is a fragment transaction that completes on the main looper, so
        // this waits for a field only the sign-up form has.
        waitOnMain { top(login).findViewById<View>(R.id.inputFirstName) != null }
        val form = top(login)
        form.findViewById<View>(R.id.termsText).performClick()
        waitOnMain { login.supportFragmentManager.findFragmentById(R.id.container) is TermsAndConditions }
        // The terms page is a WebView loading a fixed path under the store's address; the shadow
        // records the last URL without fetching it.
        assertEquals("http://127.0.0.1:8765/terms-conditions/", shadowOf(top(login).findViewById<WebView>(R.id.webTermsConditions)).lastLoadedUrl)
        login.onBackPressed()
        // Back pops the terms fragment; the form is looked up again through top() because its view
        // can be a new one.
        waitOnMain { login.supportFragmentManager.findFragmentById(R.id.container) is Signup }
        val signup = top(login)
        signup.findViewById<EditText>(R.id.inputFirstName).setText("Sam")
        signup.findViewById<EditText>(R.id.inputLastName).setText("Lee")
        signup.findViewById<EditText>(R.id.inputEmailText).setText("jane@example.com")
        signup.findViewById<EditText>(R.id.inputPasswordText).setText("short")
        signup.findViewById<View>(R.id.submit).performClick()
        // The short password is checked right after the click with no wait, so the error is set on
        // the field before any server answer could arrive.
        assertEquals("Password must be at least 8 characters", signup.findViewById<EditText>(R.id.inputPasswordText).error)
        signup.findViewById<EditText>(R.id.inputPasswordText).setText("longenough1")
        signup.findViewById<View>(R.id.submit).performClick()
        // The server refuses an e-mail that is already registered; only the e-mail changes below,
        // so the next submit reuses the names and password already typed.
        Account.toast("An account is already registered with your email address. Please log in.")
        signup.findViewById<EditText>(R.id.inputEmailText).setText("sam@example.com")
        signup.findViewById<View>(R.id.submit).performClick()
        val account = opened(login)
        waitOnMain { account.findViewById<TextView>(R.id.name).text == "Hi Sam Lee!" }
        // A successful sign-up leaves the new address saved as the session's e-mail.
        assertEquals("sam@example.com", SharedPreference.getInstance().getString(Constants.email))
    }

    @Test fun forgotPasswordAnswersUnknownAndKnownEmailsThenLoginStillReturnsToMyAccount() {
        val login = loginScreen()
        login.findViewById<View>(R.id.forgotText).performClick()
        // The forgot form is recognised by its input layout, a view neither sign-in nor sign-up
        // has.
        waitOnMain { top(login).findViewById<View>(R.id.forgotEmailInputLayout) != null }
        val forgot = top(login)
        forgot.findViewById<EditText>(R.id.inputEmailText).setText("jane@")
        forgot.findViewById<View>(R.id.submit).performClick()
        // An incomplete address fails a local format check and sets the field error at once, with
        // no wait.
        assertEquals("Valid email", forgot.findViewById<EditText>(R.id.inputEmailText).error)
        forgot.findViewById<EditText>(R.id.inputEmailText).setText("nobody@example.com")
        forgot.findViewById<View>(R.id.submit).performClick()
        // A well-formed address with no account behind it is refused by the server as a toast, and
        // the form stays.
        Account.toast("There is no account with that email address.")
        forgot.findViewById<EditText>(R.id.inputEmailText).setText("jane@example.com")
        forgot.findViewById<View>(R.id.submit).performClick()
        // A known address sends the container back to the sign-in fragment, whose fields are then
        // found through the activity.
        waitOnMain { login.supportFragmentManager.findFragmentById(R.id.container) is Signin }
        login.findViewById<EditText>(R.id.inputEmailText).setText("jane@example.com")
        login.findViewById<EditText>(R.id.inputPasswordText).setText("secret123")
        login.findViewById<View>(R.id.submit).performClick()
        assertTrue(opened(login) is MyAccount)
    }

    @Test fun facebookAndGoogleButtonsStartTheirSdksAndAFacebookProfileLogsIn() {
        val login = loginScreen()
        login.findViewById<View>(R.id.facebookLogin).performClick()
        // Only the intents the buttons start are checked; the SDK activities themselves are never
        // built.
        assertEquals(FacebookActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        login.findViewById<View>(R.id.googleLogin).performClick()
        assertTrue(shadowOf(login).nextStartedActivity.component!!.className.endsWith("SignInHubActivity"))
        // no Play services here: the sign-in hub answers "cancelled"
        val signin = login.supportFragmentManager.findFragmentById(R.id.container) as Signin
        // The fragment's own request code is passed, so the cancelled result takes the Google
        // branch of onActivityResult, as the sign-in hub would answer.
        signin.onActivityResult(Signin.RC_GOOGLE_SIGN_IN, Activity.RESULT_CANCELED, Intent())
        Account.toast("Authentication failed")
        // a Facebook login: Firebase (a stand-in) refuses it; the Graph profile can't be fetched offline
        val token = AccessToken("fb-token", "1000000000000000", "fb-77", listOf("email"), null, null, null, null, null, null)
        // The callback wraps the fragment and is fed a result as the Facebook login would deliver
        // it; the token ends up on the fragment.
        SigninFacebookLoginCallback(signin).onSuccess(LoginResult(token, setOf("email"), setOf()))
        assertEquals("fb-token", signin.fbAccessToken)
        // the profile Graph would answer logs in (or signs up) the store's user of that e-mail
        signin.getfacebookProfileInfo(JSONObject("""{"id":"fb-77","name":"Sam Lee","email":"sam@example.com"}"""))
        val account = opened(login)
        waitOnMain { account.findViewById<TextView>(R.id.name).text == "Hi Sam Lee!" }
    }
}
