/*
 * Shows the account screen. It displays a greeting, email and reward points for a signed-in user,
 * or a guest greeting with a login entry for a guest, and it opens the orders, profile, settings
 * and change-password screens. On creation and on every resume it reads the stored session flags,
 * picks which cards are visible, and for a non-guest asks NetworkCall for the user details.
 * NetworkCall calls back into getAPIB to build each request, then into SuccessCallBack or
 * ErrorCallBack with the outcome. Logout goes through a confirmation dialog and a server call; on
 * success it clears the stored session and local data, signs out of the linked providers and
 * restarts this screen in guest form.
 */
package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper.closeKeyboard
import com.obvomex.app14319.Utils.Helper.colorcodeverify
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.wacApp
import com.obvomex.app14319.constants.Constants
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for the menu cards and as the NetworkCall callback, so every
 * request it sends comes back to getAPIB and then to SuccessCallBack or ErrorCallBack on this
 * instance.
 */
class MyAccount : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {

    private var api: API? = null

    /**
     * Kept in a field so the logout success branch can dismiss the same dialog that started the
     * request.
     */
    private var deleteDialog: AlertDialog? = null
    var card_myrewards: CardView? = null
    var mail: TextView? = null
    var name: TextView? = null
    /**
     * Filled only by a successful user-details response and empty until then, so anything read
     * before that response sees empty strings.
     */
    private var userFirstName: String = ""
    private var userLastName: String = ""
    private var userEmail: String = ""
    private var rewardPoints: String = ""
    /**
     * Passed to the change-password screen as customer_id; that screen gets an empty string if it
     * is opened before user details have loaded.
     */
    private var userId: String = ""
    var textRewardPoints: TextView? = null
    private var baseStyle: BaseStyle? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var orderCard: CardView? = null
    var change_password: CardView? = null
    var text_toolbar: TextView? = null
    lateinit var context: Context
    /**
     * Language and region parts of the stored language code, split at the first hyphen; for
     * example "en-US" gives first "en" and second "US".
     */
    var first: String? = null
    var second: String? = null
    var lan: String? = null
    var relateMain: RelativeLayout? = null
    var profileCard: CardView? = null
    var logIn: CardView? = null
    var settings: CardView? = null
    var login_seprator: LinearLayout? = null
    var ll_changepasswordseprator: LinearLayout? = null
    var ll_myorderseprator: LinearLayout? = null
    internal var toolbar: androidx.appcompat.widget.Toolbar? = null
    var versionRelate: RelativeLayout? = null
    var logOut: RelativeLayout? = null
    var card_toolbar: CardView? = null
    var toolbar_title: AppTextViewRegular? = null
    var header_relate: RelativeLayout? = null
    var versionofapp: TextView? = null
    var ll_back: LinearLayout? = null
    /**
     * Becomes true in onResume when the selected store lists the rewards plugin; nothing here sets
     * it back to false, so once true it stays true while this activity lives.
     */
    var wooRewardsPoints: Boolean? = false

    /////////////variables for labels
    var login_text: TextView? = null
    var reward_text: TextView? = null
    var edit_profile_text: TextView? = null
    var my_order_text: TextView? = null
    var setting_text: TextView? = null
    var logout_text: TextView? = null
    var change_password_text: TextView? = null


    /**
     * Created again on each initViews run, and initViews also runs from applyLanguage on every
     * resume, so the instance in use is the one made most recently.
     */
    internal lateinit var nc: NetworkCall

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)
        // Runs before the toolbar setup and setUiColor because both depend on view fields that
        // initViews binds, such as toolbar_title and card_toolbar.
        initViews()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        toolbar = findViewById(R.id.app_bar) as androidx.appcompat.widget.Toolbar
        setSupportActionBar(toolbar)
        this.supportActionBar!!.setTitle(null)
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Needs the support action bar set just above, because it replaces the up indicator with a
        // tinted icon.
        setUiColor()
    }

    private fun initViews() {
        api = API.getInstance()
        context = this
        // If the new NetworkCall's mprogress dialog is already showing, it is dismissed at once,
        // so no stale progress dialog stays over the freshly bound screen.
        nc = NetworkCall(this, context)
        if (nc!!.mprogress!!.isShowing) {
            nc!!.mprogress!!.dismiss()
        }
        name = findViewById(R.id.name)
        change_password = findViewById(R.id.change_password)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        text_toolbar!!.setText(getString(R.string._myAccount))
        iv_cart!!.setVisibility(View.GONE)
        // Both the back icon and its container close the screen; the container reacts on
        // ACTION_DOWN, so finishing starts as soon as the finger touches it, not on release.
        iv_back!!.setOnClickListener {
            finish()
        }
        ll_back!!.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                finish()
            }
            // Passes the event on to the view's own handling after finishing, and reports it as
            // consumed when there is no view.
            v?.onTouchEvent(event) ?: true
        }
        textRewardPoints = findViewById(R.id.rewardsPoints)
        card_myrewards = findViewById(R.id.card_myrewards)
        card_toolbar = findViewById(R.id.card_toolbar)
        mail = findViewById(R.id.mail)
        settings = findViewById(R.id.settings)
        orderCard = findViewById(R.id.my_orders)
        profileCard = findViewById(R.id.my_profile)
        logIn = findViewById(R.id.logInCard)
        login_seprator = findViewById(R.id.login_seprator)
        ll_myorderseprator = findViewById(R.id.ll_myorderseprator)
        ll_changepasswordseprator = findViewById(R.id.ll_changepasswordseprator)
        header_relate = findViewById(R.id.header)
        versionRelate = findViewById(R.id.versionlayout)
        relateMain = findViewById(R.id.relateMain)
        versionofapp = findViewById(R.id.versionofapp)
        logOut = findViewById(R.id.Logout)
        toolbar_title = findViewById(R.id.toolbar_title)
        toolbar_title!!.setText(getString(R.string._myAccount))
        // Shows the build constant with a leading "v", so a value of 12 appears as "v12".
        versionofapp!!.setText("v" + Constants.APP_CODE_VERSION)
        /////////labels text
        login_text = findViewById(R.id.login_text)
        reward_text = findViewById(R.id.reward_text)
        edit_profile_text = findViewById(R.id.edit_profile_text)
        my_order_text = findViewById(R.id.my_order_text)
        setting_text = findViewById(R.id.setting_text)
        logout_text = findViewById(R.id.logout_text)
        change_password_text = findViewById(R.id.change_password_text)
        login_text!!.setText(R.string.Login)
        reward_text!!.setText(R.string.myRewards)
        edit_profile_text!!.setText(R.string.edit_profle)
        my_order_text!!.setText(R.string.My_Orders)
        setting_text!!.setText(R.string.settings)
        change_password_text!!.setText(R.string.change_password)
        logout_text!!.setText(R.string.logout_title)
        // Each card routes to the shared onClick, which dispatches on the view id.
        orderCard!!.setOnClickListener(this)
        profileCard!!.setOnClickListener(this)
        logIn!!.setOnClickListener(this)
        settings!!.setOnClickListener(this)
        change_password!!.setOnClickListener(this)

        // Guest form applies only when there is no login session and the guest flag is set; any
        // other mix of the two flags, including both false, takes the signed-in branch and
        // requests user details.
        if (!SharedPreference.getInstance()
                .getBoolean(Constants.LOGIN_SESSION) && SharedPreference.getInstance()
                .getBoolean(Constants.IS_GUEST)
        ) {
            name!!.text = getString(R.string.hi) + " " + getString(R.string.guest) + "!"
            orderCard!!.visibility = View.GONE
            profileCard!!.visibility = View.GONE
            logOut!!.visibility = View.GONE
            versionRelate!!.visibility = View.VISIBLE
            login_seprator!!.visibility = View.GONE
            ll_myorderseprator!!.visibility = View.GONE
            ll_changepasswordseprator!!.visibility = View.GONE
            change_password!!.visibility = View.GONE

            // Changes the version block's existing layout params in place so it is pinned to the
            // bottom of its parent while the guest menu is shorter.
            var rlparams = versionRelate!!.layoutParams as RelativeLayout.LayoutParams
            rlparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        } else {
            // Sends the request first; the greeting and email fill in later, when SuccessCallBack
            // handles the response.
            getUserDetails()
            logIn!!.visibility = View.GONE
            login_seprator!!.visibility = View.VISIBLE
            ll_myorderseprator!!.visibility = View.VISIBLE
            ll_changepasswordseprator!!.visibility = View.VISIBLE
            orderCard!!.visibility = View.VISIBLE
            profileCard!!.visibility = View.VISIBLE
            logOut!!.visibility = View.VISIBLE
            versionRelate!!.visibility = View.VISIBLE
        }


        // The listener builds a new dialog on every tap and overwrites deleteDialog, so the field
        // always points at the latest dialog.
        logOut!!.setOnClickListener {
            deleteDialog = AlertDialog.Builder(this).create()
            if (deleteDialog != null) {
                deleteDialog!!
                        .setOnCancelListener(DialogInterface.OnCancelListener {})

            }
            if (deleteDialog != null) {
                deleteDialog!!.setMessage(getString(R.string.want_to_logout))
            }
            if (deleteDialog != null) {
                deleteDialog!!
                        .setButton(
                                DialogInterface.BUTTON_POSITIVE,
                                getString(R.string.yes), object : DialogInterface.OnClickListener {

                            override fun onClick(dialog: DialogInterface, which: Int) {


                                // Sends the logout request with an empty body; getAPIB maps it to
                                // a GET with a 30 second timeout, and the session is cleared only
                                // in SuccessCallBack once the server answers.
                                nc.NetworkAPICall(api!!.API_LOGOUT, true, Const.GET, JsonObject())

                            }
                        })

                deleteDialog!!.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (deleteDialog != null) deleteDialog!!.dismiss()
                    }
                })

                // The dialog can't be dismissed by back or an outside touch, so Yes or No is the
                // only way to close it.
                deleteDialog!!.setCanceledOnTouchOutside(false)
                deleteDialog!!.setCancelable(false)
                deleteDialog!!.show()
            }

        }

    }

    /**
     * Requests the signed-in user's profile as a GET with an empty body; the response is handled
     * in the user-details branch of SuccessCallBack.
     */
    private fun getUserDetails() {
        nc!!.NetworkAPICall(api!!.API_USER_DETAILS, false, Const.GET, JsonObject())

    }

    /**
     * Runs again on every return to this screen, so language direction, guest or member layout and
     * the rewards card all reflect changes made on other screens, such as settings or login.
     */
    override fun onResume() {
        super.onResume()
        try {
            var language=SharedPreference.getInstance().getString(Constants.languageCode)
            lan = language
            // Throws when the stored code has no hyphen; for example "ar" gives a one-item list,
            // list[1] throws, and the catch keeps the whole code "ar" as first.
            val list = lan!!.split("-")
            first = list[0]
            second = list[1]
        } catch (e: Exception) {
            first = lan
        }

        // Arabic and Persian switch the root layout to right-to-left; every other language code
        // sets left-to-right.
        if (first!!.equals("ar") || first!!.equals("fa")) {
            relateMain!!.setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
        } else {
            relateMain!!.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
        }
        // applyLanguage ends by rerunning initViews, which resets the label texts and the card
        // visibility before the branch below adjusts them again.
        applyLanguage(this, first!!)

        // Same guest test as in initViews; here it also hides the rewards card and its divider
        // line, which initViews leaves as they were.
        if (!SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION) && SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
            name!!.text = getString(R.string.hi) + " " + getString(R.string.guest) + "!"
            orderCard!!.visibility = View.GONE
            profileCard!!.visibility = View.GONE
            logOut!!.visibility = View.GONE
            versionRelate!!.visibility = View.VISIBLE
            card_myrewards!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.reward_line)!!.visibility = View.GONE
            change_password!!.visibility = View.GONE

            var rlparams = versionRelate!!.layoutParams as RelativeLayout.LayoutParams
            rlparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        } else {
            getUserDetails()
            logIn!!.visibility = View.GONE
            orderCard!!.visibility = View.VISIBLE
            profileCard!!.visibility = View.VISIBLE
            // Can be null when no store is selected; the !! below then throws inside the try, the
            // empty catch swallows it, and the rewards card stays hidden unless wooRewardsPoints
            // was already true.
            val wooInfo = SharedPreference.getInstance().selectedStore?.active_plugins
            try {
                // Compares each active plugin name exactly, case-sensitive, against the rewards
                // plugin name; a single match is enough to show the rewards card.
                for (woo in wooInfo!!) {
                    if (woo!!.name!! == "WooCommerce Points and Rewards") {
                        wooRewardsPoints = true
                    }
                }

            } catch (e: Exception) {
            }
            if (wooRewardsPoints == true) {
                card_myrewards!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.reward_line)!!.visibility = View.VISIBLE
            } else {
                card_myrewards!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.reward_line)!!.visibility = View.GONE
            }
            logOut!!.visibility = View.VISIBLE
            versionRelate!!.visibility = View.VISIBLE
        }
    }

    /**
     * this function applies language to the layout
     */
    private fun applyLanguage(activity: Activity, language: String) {
        // Sets the default locale and the resources' configuration to the language part only, so
        // region-specific resources are not selected by this step.
        val locale = Locale(language!!)
        val config: android.content.res.Configuration
        val dm: android.util.DisplayMetrics
        val res = resources

        dm = res.displayMetrics
        config = res.configuration
        Locale.setDefault(locale)
        config.setLocale(locale)
        res.updateConfiguration(config, dm)

        // Rebinds all views and listeners so that strings loaded with getString and setText pick
        // up the new locale.
        initViews()

    }

    /**
     * Colours the toolbar, header, texts, back arrow and status bar from the selected store's
     * theme, using the header secondary colour for foreground items and the header primary colour
     * for backgrounds.
     */
    private fun setUiColor() {
        val theme =
            SharedPreference.getInstance().selectedStore ?: StoreData()
        // Missing store data or theme fall back to empty objects, so the result is null instead of
        // a crash when no theme is stored.
        baseStyle = (theme.theme
            ?: Theme()).base_style
        // With no base style the screen keeps the colours from the layout.
        if (baseStyle != null) {
            val upArrow = resources
                .getDrawable(R.mipmap.back)
            // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
            // each theme colour must come back from colorcodeverify in a form parseColor accepts.
            upArrow.setTint(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            toolbar_title!!.setTextColor(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)))
            toolbar!!.setBackgroundColor(Color.parseColor(colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(colorcodeverify(baseStyle?.header_primary_color)))
            header_relate!!.setBackgroundColor(Color.parseColor(colorcodeverify(baseStyle?.header_primary_color)))
            name!!.setTextColor(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)))
            mail!!.setTextColor(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)))
            iv_back!!.setColorFilter(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)

            // The status bar colour can be set only when the window draws system bar backgrounds
            // and the translucent status flag is cleared, which is why both flags are changed
            // first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(colorcodeverify(baseStyle?.header_primary_color))
            }
        }

    }

    /**
     * The view is never null here because only the five cards registered in initViews use this
     * listener.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.my_orders -> {
                val intent = Intent(this, MyOrdersActivity::class.java)
                startActivity(intent)
            }
            R.id.my_profile -> {
                val intent = Intent(this, MyProfileActivity::class.java)
                startActivity(intent)
            }
            // Stores "account" under the location key before closing, so the login flow can use it
            // to choose where to return after sign-in.
            R.id.logInCard -> {

                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                SharedPreference.getInstance().putString(Constants.location, "account")
                closeKeyboard(this)
                finish()
            }
            R.id.settings -> {
                val intent = Intent(this, Activity_Setting::class.java)
                startActivity(intent)

            }

            // userId is the value from the last user-details response, or an empty string if none
            // has arrived yet.
            R.id.change_password -> {
                val intent = Intent(this, Activity_changepassword::class.java)
                intent.putExtra("customer_id",userId)
                startActivity(intent)

            }
        }
    }

    /**
     * Consumes the home/up action without finishing, so the toolbar up arrow does nothing here;
     * closing is done by iv_back and ll_back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A progress dialog still showing after the activity is destroyed would leak its window, so it
     * is dismissed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nc!!.mprogress!!.isShowing) {
            nc!!.mprogress!!.dismiss()
        }

    }



    private var requestUrl: String = ""
    /**
     * Called back by NetworkCall to build the request for each API type; logout and a GET of user
     * details both become GET builders with a 30 second timeout, and any other type returns null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype.equals(api!!.API_LOGOUT,ignoreCase = false)) {
            requestUrl= apitype
            return Ion.with(this)
                    .load(Const.GET, api!!.API_LOGOUT).setTimeout(30000)
        }
        else if (apitype.equals(api!!.API_USER_DETAILS,ignoreCase = false) && method == Const.GET) {
            requestUrl = apitype
            return Ion.with(this)
                .load(Const.GET, api!!.API_USER_DETAILS).setTimeout(30000)
        }
        return null

    }

    /**
     * getString throws JSONException when a key is missing, which can end the user-details branch
     * before the greeting is set.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
            jsonstring: JSONObject,
            apitype: String,
            method: String,
            jsonArray: JSONArray,
            apiRequest: JsonObject
    ) {
        if (apitype == api!!.API_LOGOUT) {

            // Clears the cart, login session, coupon and search data, then marks the user as
            // guest, so the restarted screen takes the guest branch in initViews and onResume.
            SharedPreference.getInstance().deletecartdata()
            SharedPreference.getInstance().removeloginsession()
            SharedPreference.getInstance().removeCoupon()
            SharedPreference.getInstance().removeSearchData()
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
            SharedPreference.getInstance().putString(Constants.rewardPointsToCalculate, "")
            SharedPreference.getInstance().putString(Constants.rewardDiscountAmount, "")
            SharedPreference.getInstance().putString(Constants.COUPON_SUM, "")
            SharedPreference.getInstance().putString(Constants.name, "")
            SharedPreference.getInstance().putString(Constants.lname, "")
            SharedPreference.getInstance().putString("user_id", "")


            // Room does not allow database access on the main thread, so the delete runs on a
            // worker thread; on any error it falls back to deleting all recently viewed rows.
            val thread = Thread(Runnable {
                try {
                    if (AppDataBase.getAppDatabase(context).recentlyViewedDao().recentlyViewedProducts != null) {
                        AppDataBase.getAppDatabase(context).recentlyViewedDao().delete(AppDataBase.getAppDatabase(context).recentlyViewedDao().recentlyViewedProducts)
                    }
                } catch (e: Exception) {
                    AppDataBase.getAppDatabase(applicationContext).recentlyViewedDao().deleteAll()
                }
            })
            thread.start()
            try {
                // Waits for the delete to finish before moving on, so the restarted screen never
                // sees recently viewed products that are still being removed.
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // Signs out of Google and revokes its access only when a sign-in client exists.
            if (wacApp.mGoogleSignInClient != null) {
                wacApp.mGoogleSignInClient!!.signOut()
                wacApp.mGoogleSignInClient!!.revokeAccess()

            }
            // The Facebook permission revoke runs asynchronously; Facebook logout and Firebase
            // sign-out run in its completion callback, so both happen only when a Facebook access
            // token exists.
            if (AccessToken.getCurrentAccessToken() != null) {
                GraphRequest(AccessToken.getCurrentAccessToken(),
                    "/me/permissions/",
                    null,
                    HttpMethod.DELETE,
                    object : GraphRequest.Callback {
                        override fun onCompleted(response: GraphResponse?) {
                            LoginManager.getInstance().logOut()
                            FirebaseAuth.getInstance().signOut()
                        }
                    }).executeAsync()
            }
            // Restarts this activity and finishes the current one, so the whole screen is rebuilt
            // in guest form instead of being patched in place.
            val intent = Intent(this, MyAccount::class.java)
            SharedPreference.getInstance().putString(Constants.location, "account")
            startActivity(intent)
            finish()
            if (deleteDialog != null) {
                deleteDialog!!.dismiss()
            }

        }

        else   if (apitype.equals(api!!.API_USER_DETAILS,ignoreCase = false) && method == Const.GET) {
            // Stores email, first name and last name in shared preferences so other screens can
            // read them without making another request.
            userFirstName= jsonstring.getString("first_name")
            userLastName = jsonstring.getString("last_name")
            userEmail= jsonstring.getString("email")
            userId  = jsonstring.getString("id")
            SharedPreference.getInstance().putString(Constants.email, userEmail)
            SharedPreference.getInstance().putString(Constants.name, jsonstring.getString("first_name"))
            SharedPreference.getInstance().putString(Constants.lname, jsonstring.getString("last_name"))

            // The full greeting needs both names; for example first "Ana" and last "" shows only
            // the plain greeting followed by "!".
            if(userFirstName.length != 0 && userLastName.length != 0) {
                name!!.text =getString(R.string.hi)+" "+userFirstName+" "+userLastName+"!"
            }
            else{
                name!!.text =getString(R.string.hi)+"!"
            }
            mail!!.visibility= View.VISIBLE
            mail!!.text= userEmail
            // The points balance key is optional in the response; when it is absent the exception
            // is caught and the points text keeps its previous value.
            try {
                rewardPoints=  jsonstring.getString("ams-rewards-points-balance")
                textRewardPoints!!.text= rewardPoints+" "+ getString(R.string.pts)

            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }

    /**
     * Shows the error text from NetworkCall as a short toast for every request type.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }
}
