/*
 * Shows an age-consent screen styled from the selected store's login theme, then routes the user
 * on by their choice. onCreate binds views and click handlers in initviews, then setUiColor paints
 * the background, text colours, consent text and logo from the store data kept in
 * SharedPreference. On each resume the saved language code is applied to the app resources and
 * initviews runs again, so the button labels are reloaded in that language. Accepting stores
 * IsChecked as true and opens HomeActivity or LoginActivity; closing stores the age and check
 * flags as false and finishes.
 */
package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.LoginsignupScreen
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.bumptech.glide.Glide
import java.util.Locale

class AgeValidateActivity : AppCompatActivity() {

    private var background_image: ImageView? = null
    private var parent_layout: RelativeLayout? = null
    internal var child_sign_in: RelativeLayout? = null
    private var baseStyle: BaseStyle? = null
    private var logo_text: TextView? = null
    private var btnacceptage: TextView? = null
    private var textcloseapp: TextView? = null
    private var textagecontent: TextView? = null
    private var textagedesc: TextView? = null
    /**
     * Language part of the stored code, or the whole code when it cannot be split; onResume passes
     * it to applyLanguage.
     */
    var first: String? = null
    /**
     * Region part of the stored code; keeps its previous value when the code has no "-" part.
     */
    var second: String? = null
    var lan: String? = null
    private var IS_WP_SKIP_LOGIN: Int? = 0
    private var image_logo: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_age_validatenew)


        initviews()
        setUiColor()
    }

    /**
     * Called from onCreate and again from applyLanguage, so it must stay repeatable: it only
     * rebinds views, resets the two labels from string resources and replaces both listeners.
     */
    private fun initviews() {
        background_image = findViewById(R.id.background_image);

        parent_layout = findViewById(R.id.parent_layout);
        child_sign_in = findViewById(R.id.child_sign_in);
        logo_text = findViewById(R.id.logo_text);
        textcloseapp = findViewById(R.id.textcloseapp)
        btnacceptage = findViewById(R.id.btnacceptage)
        btnacceptage!!.setText(R.string.accept)
        textcloseapp!!.setText(R.string.closeapp)
        textagecontent = findViewById(R.id.textagecontent)
        textagedesc = findViewById(R.id.textagedesc)
        // Declining clears the age and consent flags before closing this activity.
        textcloseapp!!.setOnClickListener {
            SharedPreference.getInstance().putBoolean(Constants.AGE_ABOVE18, false)
            SharedPreference.getInstance().putBoolean(Constants.AGE_ABOVE18, false)
            SharedPreference.getInstance().putBoolean(Constants.IsChecked, false)
            finish()
        }
        // Routing order: a live login session wins, then guest mode, otherwise the user must log
        // in; every path calls finish so this screen is not left on the back stack.
        btnacceptage!!.setOnClickListener {
            SharedPreference.getInstance().putBoolean(Constants.IsChecked, true)
            if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION, false)) {
                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                    val intent = Intent(this, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        }

    }

    /**
     * Runs on every resume, not only at creation, so the language saved at that moment is applied
     * each time the screen returns to the front.
     */
    override fun onResume() {
        super.onResume()
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            // language code is stored as "<language>-<region>"
            val lang =
                lan!!.split("-").toTypedArray()
             first = lang[0]




           // "en-US" gives first "en" and second "US"; a code with no "-" such as "en" yields one
           // element, so this throws and the catch keeps the whole code as first.
           second = lang[1]
        } catch (e: Exception) {
            first = lan
        }
        // Only the language part builds the Locale; the region is not used here.
        applyLanguage(this@AgeValidateActivity, first!!)
    }

    /**
     * Sets both the default locale and the resources configuration to the language, then reruns
     * initviews so text loaded from string resources is read again in that language.
     */
    private fun applyLanguage(activity: Activity, language: String) {

        val searchedLocale = Locale(language)
        val config = resources.configuration
        val res: Resources
        res = resources
        val dm: DisplayMetrics
        dm = res.displayMetrics
        Locale.setDefault(searchedLocale)
        config.setLocale(searchedLocale)
        res.updateConfiguration(config, dm)

        initviews()
    }


    /**
     * Applies the selected store's login theme; with no store selected, the styling block is
     * skipped and only the logo section runs.
     */
    private fun setUiColor() {
        if (SharedPreference.getInstance().selectedStore != null) {

            baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
            // Kept in a field so the logo section after this block can read it as well.
            loginModuleColor= SharedPreference.getInstance().selectedStore?: StoreData()

            // A null or empty value means no image here, so the background colour is used
            // instead.
            if (!loginModuleColor?.theme?.loginsignup_screen?.login_screen_bg_image.isNullOrEmpty())
            {
                // The URL is aws_url/user_id/app_id/ followed directly by the background directory
                // and the image name, since append("") adds nothing; with directory "bg/" and
                // image "a.png" it ends in "/bg/a.png".
                val background_image: StringBuilder = StringBuilder()
                background_image.append(loginModuleColor!!.aws_url).append("/")
                background_image.append(loginModuleColor!!.theme!!.loginsignup_screen!!.user_id).append("/")
                background_image.append(loginModuleColor!!.theme!!.loginsignup_screen!!.app_id).append("/")
                background_image.append(loginModuleColor!!.aws_directory!!.loginRegister!!.loginBackground!!.background)
                    .append("")
                background_image.append(loginModuleColor!!.theme!!.loginsignup_screen!!.login_screen_bg_image)
                Log.e("login background", background_image.toString())
                if (!loginModuleColor?.theme?.loginsignup_screen?.opacity_color.isNullOrEmpty()) {

                    child_sign_in!!.setBackgroundColor(Color.parseColor(loginModuleColor!!.theme!!.loginsignup_screen!!.opacity_color))
                    // opacity percent scaled to a 0-255 alpha value
                    val opacity: Double = (255 * loginModuleColor!!.theme!!.loginsignup_screen!!.opacity_percent?.toInt()!! / 100).toDouble()
                    val df = java.lang.String.format(Locale.US, "%.0f", opacity)
                    val f = df.toDouble()
                    Log.e("Opacity", f.toString())
                    val background = child_sign_in!!.background
                    // Drawable alpha takes an int from 0 to 255, so "102.0" becomes "102" by
                    // removing ".0" before parsing.
                    background.setAlpha(f.toString().replace(".0", "").toInt())
                } else {

                    // With no overlay colour, the background image itself is dimmed instead of the
                    // overlay layout.
                    this.background_image!!.alpha = 0.62f
                }


                // Glide loads the built URL asynchronously into the background ImageView.
                Glide.with(this)
                    .load(background_image.toString())
                    .into(this.background_image!!)
            }
            else {
                // An empty colour falls back to black; any other value goes through
                // Helper.colorcodeverify before parsing.
                if (loginModuleColor?.theme?.loginsignup_screen?.login_screen_bg_color=="")
                {
                    parent_layout!!.setBackgroundColor(Color.parseColor("#000000"))
                } else {
                    parent_layout!!.setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(loginModuleColor?.theme?.loginsignup_screen?.login_screen_bg_color!!))
                    )

                }
            }
            // The same primary colour is used for the consent title, the description and the close
            // label.
            textagecontent!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        loginModuleColor?.theme?.loginsignup_screen?.login_screen_primary_color!!
                    )
                )
            );
            textagedesc!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        loginModuleColor?.theme?.loginsignup_screen?.login_screen_primary_color!!
                    )
                )
            );
            textcloseapp!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        loginModuleColor?.theme?.loginsignup_screen?.login_screen_primary_color!!
                    )
                )
            );
            // Tinting the button's background drawable changes its colour but keeps its shape; a
            // view with no background is left as it is.
            val unwrappedDrawable = btnacceptage!!.background
            if (unwrappedDrawable != null) {
                unwrappedDrawable.setTint(
                    Color.parseColor(
                        Helper.colorcodeverify(loginModuleColor?.theme?.loginsignup_screen?.login_screen_button_color!!)
                    )
                )
            }

            // Title and description come from the store's consent form data, so they do not follow
            // the locale set in applyLanguage.
            textagecontent!!.setText(loginModuleColor?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_title)
            textagedesc!!.setText(loginModuleColor?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_description)

        }
        // Runs whether or not a store is selected; with none, loginModuleColor is still null and
        // an empty LoginsignupScreen is used.
        loginsignup_screens = loginModuleColor?.theme?.loginsignup_screen ?: LoginsignupScreen()
        // A non-blank logo image shows the image containers and hides the text logo; otherwise the
        // reverse.
        if (!loginsignup_screens!!.login_screen_app_logo_image.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.ll_logoimg).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.logo_img_signup).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_logotext).visibility = View.GONE
            logo_text!!.visibility = View.GONE
            val log_img: StringBuilder = StringBuilder()
            // The logo URL has the same layout as the background URL, but missing parts become
            // empty strings instead of throwing.
            log_img.append(loginModuleColor?.aws_url ?: "").append("/")
            log_img.append(loginsignup_screens!!.user_id).append("/")
            log_img.append(loginsignup_screens!!.app_id).append("/")

            log_img.append(
                loginModuleColor?.aws_directory?.loginRegister?.loginLogo?.logo ?: ""
            )
                .append("")
            log_img.append(loginsignup_screens!!.login_screen_app_logo_image ?: "")
            Log.e("logo image url ",log_img.toString())
            Glide.with(this)
                .load(log_img.toString())
                .into(findViewById<ImageView>(R.id.logo_img_signup))

        } else {
            findViewById<LinearLayout>(R.id.ll_logoimg).visibility = View.GONE
            findViewById<ImageView>(R.id.logo_img_signup).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_logotext).visibility = View.VISIBLE
            logo_text!!.visibility = View.VISIBLE
            logo_text!!.setText(loginsignup_screens!!.login_screen_app_logo_text ?: "")

            // Elvis binds tighter than !=, so the colour is applied only when it is non-null and
            // non-empty.
            if (loginsignup_screens!!.login_screen_app_logo_text_color?: "" != "") {
                logo_text!!.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            loginsignup_screens!!.login_screen_app_logo_text_color
                                ?: ""
                        )
                    )
                )
            }
        }
    }
    /**
     * Filled and read only in setUiColor.
     */
    private var loginsignup_screens: LoginsignupScreen? = null
    /**
     * Stays null when no store was selected when setUiColor ran.
     */
    private var loginModuleColor: StoreData? = null
    /**
     * After the default back handling, empties the shared variationArrayList held by the
     * SharedPreference singleton, so leaving by back clears it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SharedPreference.getInstance().variationArrayList.clear()

    }
}
