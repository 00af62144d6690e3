/*
 * Shows a vertical list of language choices under a toolbar that can close the screen, and records
 * the chosen code before finishing. onCreate sets the layout and registers the activity as its own
 * SelectLanguage callback. It then runs initview, which binds views and builds the list, and then
 * setUiColor, which tints the status bar and toolbar from the saved store theme. LanguageAdapter
 * receives this activity as the callback, so a selection comes back through languageClick(code).
 */
package com.obvomex.app14319.NewScreens

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

class MultipleLanguageActivity  :  AppCompatActivity(),SelectLanguage  {


    /**
     * Set in initview; reading it before initview runs throws UninitializedPropertyAccessException
     * because it is lateinit.
     */
    internal lateinit var adapterCouponItems: RecyclerView.Adapter<*>

    internal lateinit var couponItemsRecyclerView: RecyclerView

    private var languageList: ArrayList<LanguageModel>? = null


    /**
     * Filled by setUiColor from the saved store's theme; when it stays null, no status bar or
     * toolbar colouring is applied.
     */
    private var baseStyle: BaseStyle? = null




    /**
     * These view fields stay null until initview binds them; later code dereferences them with !!,
     * so each id must exist in the layout.
     */
    var card_toolbar: CardView? = null
    var iv_back: ImageView? = null
    var text_toolbar : TextView? = null
    var iv_cart: ImageView? = null
    var ll_back: LinearLayout? = null

    var mainLin: LinearLayout? = null

    /**
     * Holds this activity as the SelectLanguage callback; it must be assigned before initview,
     * which passes it to the adapter with !!.
     */
    var  languageClick : SelectLanguage? = null
    /**
     * Starts empty and holds the last code delivered to languageClick.
     */
    internal var language_code :String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multiple_language)
        // Applies the enter and exit animations to the transition that opens this screen.
        overridePendingTransition(R.anim.enter, R.anim.exit)
        languageClick = this

        Log.e("LanguageCodeFromSharedPref",SharedPreference.getInstance().getString(Constants.languageCode))

        // initview must run before setUiColor, because setUiColor dereferences card_toolbar,
        // text_toolbar and iv_back with !! and they are only bound here.
        initview()

        setUiColor()

    }




    private fun initview() {
        card_toolbar = findViewById(R.id.card_toolbar)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)

        mainLin = findViewById(R.id.mainLin)


        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)


        text_toolbar!!.setText(getString(R.string.language_title))

        // The cart icon shares the toolbar layout but has no use on this screen, so it is removed
        // from the layout.
        iv_cart!!.visibility = View.GONE

        iv_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Finishes as soon as the finger goes down, not on release. The event is then passed on to
        // the view's own onTouchEvent so it still handles it; if v is null, true is returned and
        // the event is consumed.
        ll_back!!.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                finish()
            }
            v?.onTouchEvent(event) ?: true


        }




       couponItemsRecyclerView = findViewById(R.id.recycler)


        // Each entry takes three strings, and the third is a code string. The array is handed to
        // LanguageAdapter together with the callback.
        val models = arrayOf(
            LanguageModel("English","English","en"),
            LanguageModel("English (Australia)","English (Australia)","en-au"),
            LanguageModel("English (Canada)","English (Canada)","en-ca"),
            LanguageModel("English (New Zealand)","English (New Zealand)","en-nz"),
            LanguageModel("English (South Africa)","English (South Africa)","en-sa"),
            LanguageModel("English (UK)","English (UK)","en-gb"),
            LanguageModel("French (Belgium)","Français de Belgique","fr-BE"),
            LanguageModel("French (Canada)","Français du Canada","fr-CA"),
            LanguageModel("French (France)","Français","fr-FR"),
            LanguageModel("Spanish (Argentina)","Español de Argentina","es-ar"),
            LanguageModel("Spanish (Chile)","Español de Chile","es-cl"),
            LanguageModel("Spanish (Colombia)","Español de Colombia","es-co"),
            LanguageModel("Spanish (Guatemala)","Español de Guatemala","es-gt"),
            LanguageModel("Spanish (Mexico)","Español de México","es-mx"),
            LanguageModel("Spanish (Peru)","Español de Perú","es-pe"),
            LanguageModel("Spanish (Puerto Rico)","Español de Puerto Rico","es-pr"),
            LanguageModel("Spanish (Spain)","Español","es"),
            LanguageModel("Spanish (Venezuela)","Español de Venezuela","es-ve"),
            LanguageModel("Chinese (China)","简体中文","zh-cn"),
            LanguageModel("Chinese (Hong Kong)","香港中文版","ab-bc"),
            LanguageModel("Chinese (Taiwan)","繁體中文","ab"),
            LanguageModel("Dutch","Nederlands","nl-nl"),
            LanguageModel("Dutch (Belgium)","Nederlands (België)","nl-be"),
            LanguageModel("Danish","Dansk","da-dk"),
            LanguageModel("German","Deutsch","de-de"),
            LanguageModel("German (Switzerland)","Deutsch (Schweiz)","de-ch"),
            LanguageModel("Hindi","हिन्दी","hi-in"),
            LanguageModel("Italian","Italiano","it-it"),
            LanguageModel("Japanese","日本語","ja"),
            LanguageModel("Korean","한국어","ko-kr"),
            LanguageModel("Portuguese (Brazil)","Português do Brasil","pt-br"),
            LanguageModel("Portuguese (Portugal)","Português","pt-pt"),
            LanguageModel("Russian","Русский","ru-ru"),
            LanguageModel("Swiss German","Schwyzerdütsch","gsw"),
            LanguageModel("Turkish","Türkçe","tr-tr"),
            LanguageModel("Arabic","عربي","ar-ar"),
            LanguageModel("Persian","فارسی","fa-ir"),
            LanguageModel( "Persian (Afghanistan)","فارسی (افغانستان)","fa-af")
        )


        // Vertical orientation and no reversal, so entries are laid out top to bottom.
        val layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
            couponItemsRecyclerView.layoutManager = layoutManager
            // languageClick!! cannot fail here, because onCreate assigned it before calling
            // initview.
            adapterCouponItems = LanguageAdapter(this,models,languageClick!!)
        couponItemsRecyclerView.adapter = adapterCouponItems





    }



    /**
     * Missing store or theme data falls back to a default StoreData and Theme, so the chain never
     * dereferences null; only a non-null base_style triggers colouring. Each colour string passes
     * through Helper.colorcodeverify before Color.parseColor, which throws
     * IllegalArgumentException on text it cannot parse.
     */
    private fun setUiColor() {
        val selectedStore: StoreData? = SharedPreference.getInstance().selectedStore
        val theme: Theme? = (selectedStore ?: StoreData()).theme
        baseStyle = (theme ?: Theme()).base_style

        if (baseStyle != null) {
            AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            val window: Window = window
            // The status bar colour only takes effect when the window draws system bar backgrounds
            // and the translucent status flag is cleared, so both flag changes come first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.parseColor(
                Helper.colorcodeverify(
                    baseStyle?.header_primary_color
                )
            )

            // The toolbar card uses the same header primary colour as the status bar, so the two
            // read as one band.
            card_toolbar!!.setBackgroundColor(
                android.graphics.Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )

            // Title text and back icon both use the header secondary colour so they contrast with
            // the primary background.
            text_toolbar!!.setTextColor(
                    android.graphics.Color.parseColor(
                            Helper.colorcodeverify(
                                    baseStyle?.header_secondary_color
                            )
                    )
            )

            // SRC_IN keeps the icon's shape and alpha but replaces its pixels with the filter
            // colour.
            iv_back!!.setColorFilter(
                    android.graphics.Color.parseColor(
                            Helper.colorcodeverify(
                                    baseStyle?.header_secondary_color
                            )
                    ), android.graphics.PorterDuff.Mode.SRC_IN
            )




        }


    }


    /**
     * Called by the adapter on selection: stores the code in language_code, logs it, then finishes
     * and returns to the previous screen.
     */
    override fun languageClick(code: String) {

        language_code = code
        Log.e("LanguageCode : ",code)
        finish()

    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
