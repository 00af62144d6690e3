/*
 * Collects a product review (text, an optional star rating, and a name and email where needed) and
 * posts it to the review endpoint. onCreate reads the product id, then initViews finds the views
 * and attaches the submit handler, and setUiColor applies the store theme. onResume applies the
 * stored language and runs initViews again. On submit, the handler fills name_text, email_text and
 * star_rating, runs validate, and starts a NetworkCall. getAPIB builds the actual request body
 * from those fields, and SuccessCallBack or ErrorCallBack report the outcome.
 */
package com.obvomex.app14319.newactivity

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class Activity_WriteAReview: AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {

    /**
     * Comes from the "extra" bundle and is later passed to Integer.parseInt in getAPIB, so it must
     * be a decimal integer string or the request build throws.
     */
    var product_id :String? = null
    var rating_star : RatingBar? = null
    private var api: API? = null
    lateinit var nc: NetworkCall
    private var request = ""
    private var requestUrl = ""
    var rv_toolbaar : RelativeLayout? = null
    var iv_back : ImageView? = null
    var iv_cart : ImageView? = null
    var text_toolbar : TextView? = null
    var rate_product_text : TextView? = null
    var nameEditText: EditText? = null
    var emailEditText:EditText? = null
    var name : String? = null
    var lname : String? = null
    var email : String? = null
    var reviewEditText: EditText? = null
    /**
     * The bar's rating as text, for example three stars gives "3.0". It is the empty string when
     * ratings are disabled.
     */
    var star_rating : String? = null
    var btn_reviewSubmit:Button? = null
    /**
     * Set only when the woocommerce_enable_review_rating setting is found. It also gates the
     * zero-star check on submit.
     */
    var star_visible : Boolean? = false
    /**
     * Captured at click time and read later by getAPIB, so submit must run before the network call
     * builds its body.
     */
    var name_text : String? = null
    var email_text : String? = null
    var name_input: TextInputLayout? = null
    var email_input: TextInputLayout? = null
    /**
     * Language part of the stored code, for example "pt" from "pt-BR". second receives "BR".
     */
    var first : String? = null
    var second : String? = null
    var lan : String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.n_activity_writeareview)
        // The !! means this screen cannot open without an "extra" bundle.
        var bundle = intent.getBundleExtra("extra")
        product_id = bundle!!.getString("product_id")
        // initViews must run first because setUiColor dereferences text_toolbar, iv_back and
        // btn_reviewSubmit with !!.
        initViews()
        setUiColor()
    }

    private fun initViews() {
        api = API.getInstance()
        // This activity is both the context and the callback, so NetworkCall calls back into
        // getAPIB and the result handlers here.
        nc = NetworkCall(this, this)
        rating_star = findViewById(R.id.rating_star)
        rv_toolbaar = findViewById(R.id.rv_toolbaar)
        iv_back = findViewById(R.id.iv_back)
        text_toolbar = findViewById(R.id.text_toolbar)
        text_toolbar!!.setText(resources.getString(R.string.writereview))
        iv_cart = findViewById(R.id.iv_cart)
        rate_product_text = findViewById(R.id.rate_product_text)
        rate_product_text!!.setText(R.string.rat_product)
        btn_reviewSubmit = findViewById(R.id.btn_reviewSubmit)
        btn_reviewSubmit!!.setText(R.string._submit)
        iv_cart!!.visibility = View.GONE
        iv_back!!.setImageResource(R.drawable.n_cross)
        // These values are raw pixels, not dp.
        iv_back!!.layoutParams.height = 40
        iv_back!!.layoutParams.width = 40
        reviewEditText = findViewById(R.id.reviewEditText)
        reviewEditText!!.setHint(R.string.write_your_review)
        nameEditText = findViewById(R.id.nameEditText)
        name_input = findViewById(R.id.name_input)
        email_input = findViewById(R.id.email_input)
        nameEditText!!.setHint(R.string._name)
        emailEditText= findViewById(R.id.emailEditText)
        emailEditText!!.setHint(R.string.test_email)

        iv_back!!.setOnClickListener(this)
        val wooCommerceSettings = SharedPreference.getInstance().wooCommerceSettingsList
        // Only the value "yes" shows the stars. If the id appears more than once, the last entry
        // wins. If it is missing, neither the bar nor star_visible is changed here.
        for (item in wooCommerceSettings) {
            if (item.id == "woocommerce_enable_review_rating") {
                if (item.value!!.equals("yes")) {
                    rating_star!!.visibility = View.VISIBLE
                    star_visible = true
                } else {
                    rating_star!!.visibility = View.GONE
                    star_visible = false
                }
            }
        }
        name = SharedPreference.getInstance().getString(Constants.name)
        lname = SharedPreference.getInstance().getString(Constants.lname)
        email = SharedPreference.getInstance().getString(Constants.email)
        val isGuest = SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)
        // Guests must type both name and email. Signed-in users see only the name field, and only
        // when their stored name is exactly empty. Their email always comes from preferences.
        if (isGuest) {
            name_input!!.visibility = View.VISIBLE
            email_input!!.visibility = View.VISIBLE
        }else {
            if (name.equals("")) {
                name_input!!.visibility = View.VISIBLE
            }
        }
        btn_reviewSubmit!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                   // The guest flag is read again at click time, so a change after the screen
                   // opened is honoured.
                   val isGuest = SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)
                if (isGuest) {
                    name_text = nameEditText!!.text.toString()
                    email_text = emailEditText!!.text.toString()
                } else {
                    // For example, "Ana" and "Ruiz" give "Ana Ruiz".
                    name_text = name + " " + lname
                    email_text = email
                }
                if (star_visible == true) {
                    star_rating = rating_star!!.rating.toString()
                } else {
                    star_rating = ""
                }
                if (validate()) {
                    // Zero stars reads as "0.0", so a rating-enabled review with no stars is
                    // stopped with a toast instead of being sent.
                    if (star_visible == true && rating_star!!.rating.toString().equals("0.0")){
                        Toast.makeText(this@Activity_WriteAReview,getString(R.string.rating_required),Toast.LENGTH_LONG).show()
                    }else {
                        // An empty body is passed here because getAPIB builds the real JSON from
                        // the captured fields.
                        nc.NetworkAPICall(api!!.API_SUBMIT_REVIEW, true, Const.POST, JsonObject())
                    }
                }
            }
        })
    }


    override fun onClick(v: View?) {
        // The click target is matched against iv_back by equality. Other views fall through and do
        // nothing.
        when (v) {
            iv_back -> {
                onBackPressed()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // "pt-BR" splits into "pt" and "BR". A code without a dash, such as "ar", makes split[1]
        // throw, and the catch then keeps the whole code as first.
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            val split = lan!!.split("-")
            first = split[0]
            second = split[1]
        } catch (e: Exception) {
            first = lan
        }
        // Arabic and Persian switch the review field to right-to-left. Every other language gets
        // left-to-right.
        if (first!! == "ar" || first == "fa") {
            reviewEditText!!.setTextDirection(View.TEXT_DIRECTION_RTL)
        } else {
            reviewEditText!!.setTextDirection(View.TEXT_DIRECTION_LTR)
        }
        applyLanguage(this, first!!)
    }

    private fun applyLanguage(activity: Activity, language: String) {
        // Only the language is used, so any region part such as "BR" does not reach the locale.
        val locale = Locale(language)
        val resources: Resources = resources
        val displayMetrics: DisplayMetrics = resources.getDisplayMetrics()
        Locale.setDefault(locale)
        val configuration: Configuration = resources.getConfiguration()
        configuration.setLocale(locale)
        // Updating the configuration affects later resource lookups only. Text already on screen
        // stays until it is set again.
        resources.updateConfiguration(configuration, displayMetrics)
        // Re-running initViews re-sets the toolbar, button and hint strings in the new locale and
        // attaches the listeners again. It does not re-run setUiColor.
        initViews()
    }

    // Returns true when all visible fields are filled; focus goes to the first empty one.
    private fun validate(): Boolean {
        // focusView remembers the first failing field so that later empty fields add their error
        // without taking focus. For example, with name and review both empty, both show errors,
        // focus stays on name, and the result is false.
        var cancel = false
        var focusView: View? = null
        if (name_input!!.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(nameEditText!!.text.toString())) {
                nameEditText!!.requestFocus()
                nameEditText!!.error = getString(R.string.name_empty)
                focusView = nameEditText
                cancel = true
            }
        }
        if (TextUtils.isEmpty(reviewEditText!!.text.toString())) {
            if (focusView == null) {
                reviewEditText!!.requestFocus()
            }
            reviewEditText!!.error = getString(R.string.enter_your_review)
            focusView = reviewEditText
            cancel = true
        }
        // The email field is checked last, so it only needs to avoid taking focus when an earlier
        // field already has it.
        if (email_input!!.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(emailEditText!!.text.toString())) {
                if (focusView == null) {
                    emailEditText!!.requestFocus()
                }
                emailEditText!!.error = getString(R.string.email_empty)
                cancel = true
            }
        }
        return !cancel

    }

    private var baseStyle: BaseStyle? = null
    private fun setUiColor() {
        // When the selected store has no theme, nothing is recoloured and the layout's own colours
        // remain.
        if (SharedPreference.getInstance().selectedStore?.theme != null) {
            // Each missing level falls back to a default-constructed object, so the colour lookups
            // below run against BaseStyle defaults instead of null.
            baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style ?: BaseStyle()
            if (baseStyle != null) {
                findViewById<CardView>(R.id.card_toolbar).setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
                )

                text_toolbar!!.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                )
                // The status bar colour only shows when the window draws system bar backgrounds
                // and the translucent status flag is cleared.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(
                        Helper.colorcodeverify(baseStyle?.header_primary_color)
                )

                iv_back!!.drawable.setTint(
                        Color.parseColor(
                                Helper.colorcodeverify(baseStyle?.header_secondary_color)
                        )
                )

                // The button background is a rectangle with a 10-pixel corner radius, filled with
                // the theme button colour.
                val setBackground = GradientDrawable()
                setBackground.shape = GradientDrawable.RECTANGLE
                setBackground.cornerRadius = 10f
                setBackground.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                btn_reviewSubmit!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                btn_reviewSubmit!!.background = setBackground


                // SRC_IN recolours every opaque pixel of the back icon with the header secondary
                // colour.
                iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)
            }
            iv_cart!!.visibility = View.GONE
            iv_back!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The transition override runs after super.onBackPressed so it applies to the closing of
        // this screen.
        overridePendingTransition(R.anim.stay, R.anim.slide_downn)
    }

    /**
     * Builds the review POST only for the submit API type and returns null for any other type. It
     * also stores the request text and URL.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_SUBMIT_REVIEW) {
            val js = JsonObject()
            // The review JSON carries product_id as a number, the rating as a string, the reviewer
            // name and email captured on submit, and the review text read at build time.
            js.addProperty("product_id", Integer.parseInt(product_id!!))
            js.addProperty("rating", star_rating)
            js.addProperty("reviewer", name_text)
            js.addProperty("reviewer_email", email_text)
            js.addProperty("review", reviewEditText!!.text.toString())
            request = js.toString()
            requestUrl = apitype
            Log.e("REQUEST", js.toString())

            // Sends the JSON body to the submit URL with a 15000 ms timeout. The builder is cast
            // to the type the callback interface expects.
            return Ion.with(this@Activity_WriteAReview)
                    .load(api!!.API_SUBMIT_REVIEW)
                    .setTimeout(15000)
                    .setJsonObjectBody(js) as Builders.Any.B
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // A successful submit shows a confirmation and closes the screen. Responses for other API
        // types are ignored.
        if (apitype == api!!.API_SUBMIT_REVIEW) {
            Toast.makeText(this, getString(R.string.review_submit), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // The error text from NetworkCall is shown as received, and the screen stays open so the
        // user can retry.
        Toast.makeText(this, jsonstring, Toast.LENGTH_LONG).show()
    }
}
