package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.CustomViews.AppTextViewSemiBold
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.google.gson.JsonObject
import java.util.Locale

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var nc: NetworkCall
    lateinit var productName: AppTextViewMedium
    lateinit var search: ImageView
    lateinit var cart: ImageView
    lateinit var cartLay: FrameLayout
    lateinit var snackGoToCart: AppTextViewSemiBold
    lateinit var marker: TextView
    lateinit var addToCart: AppTextViewMedium
    lateinit var productImage: ImageView

    private var webViewDesc: WebView? = null

    private var isreviewsenable: Boolean = false;
    private var viewAllReviewVtn: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        getArguments()
        initViews()
        // Must run after initViews() so the views exist; the names are what shared-element
        // transitions match on. Both names stay null here unless assigned elsewhere.
        ViewCompat.setTransitionName(productImage, VIEW_NAME_HEADER_IMAGE);
        ViewCompat.setTransitionName(productName, VIEW_NAME_HEADER_TITLE);
        getAPI_PRODUCT_DETAILS_RELATED()
        // setUiColor() reads the lateinit views, so it has to come after initViews().
        setUiColor()

        wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()
        // Settings are scanned in list order; if an id appears twice, the last entry wins for
        // currency position, while reviews and ratings can be requested once per matching entry.
        for (i in wooCommerceSettingsList.indices) {
            // A non-String value is ignored, so currencyposition keeps its "left" default.
            if (wooCommerceSettingsList[i].id == "woocommerce_currency_pos" &&
                wooCommerceSettingsList[i].value is String) {
                currencyposition =
                    if (wooCommerceSettingsList[i].value != null) wooCommerceSettingsList[i].value as String else ""
            }

            // Reviews and ratings are requested only when this setting is the exact string "yes";
            // any other value, or a non-String one, hides the view-all button.
            if (wooCommerceSettingsList[i].id == "woocommerce_enable_reviews") {

                if (wooCommerceSettingsList[i].value is String) {

                    if (wooCommerceSettingsList[i].value != null && wooCommerceSettingsList[i].value ==
                        "yes")
                    {
                        isreviewsenable  = true
                        getAPI_PRODUCT_DETAILS_REVIEWS()
                        getAPI_PRODUCT_DETAILS_RATING()
                    }
                    else
                    {
                        // viewAllReviewVtn is never assigned here, so while it stays null this !!
                        // throws out of onCreate.
                        viewAllReviewVtn!!.visibility = View.GONE
                        isreviewsenable  = false
                    }
                } else {
                    viewAllReviewVtn!!.visibility = View.GONE
                    isreviewsenable  = false
                }
            }
        }

    }

    /**
     * Changes the process-wide default locale as well as this activity's resources; the context
     * argument is not used.
     */
    private fun applyLanguage(context: Context, language: String) {
        val locale = Locale(language)
        val resources = resources
        val configuration = resources.configuration
        val displayMetrics = resources.displayMetrics

        Locale.setDefault(locale)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, displayMetrics)
    }

    private var product: Product? = null
    private var selectedVariationID = 0
    private var product_parent_id = 0
    private var poweredRel: RelativeLayout? = null


    private fun setUiColor() {

        // The !! throws if the store, theme or any settings level is missing, which aborts
        // setUiColor() and onCreate().
        show_related_bool =
            SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.product_settings?.show_related_products_bool!!

        Log.e("ShowRelatedBool", "" + show_related_bool)

        subscription_add_ons =
            SharedPreference.getInstance().getSelectedStore()?.theme?.subscription_add_ons ?: SubscriptionAddOns()

        // the "powered by" bar is only shown when the white label status is 0
        if (subscription_add_ons.white_label_feature?.status != 0) {
            poweredRel?.visibility = View.GONE
        } else {
            poweredRel?.visibility = View.VISIBLE
        }

        baseStyle = SharedPreference.getInstance().getSelectedStore()?.theme?.base_style

        // With no base style, none of the tints, the toolbar color or the add-to-cart slide-in are
        // applied.
        if (baseStyle != null) {
            // colorcodeverify() prepares the stored value for Color.parseColor(), which throws on
            // a string it cannot parse.
            search.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            val back = ContextCompat.getDrawable(applicationContext, R.mipmap.back)
            back!!.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(back)
            val mTitle = findViewById<AppTextViewMedium>(R.id.toolbar_title)
            mTitle!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            val myAnim: Animation =
                AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            addToCart.startAnimation(myAnim)
            addToCart.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            addToCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))

            snackGoToCart.setTextColor(Color.parseColor("#000000"))

            var toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.setBackgroundColor(
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            );

            // window.statusBarColor needs API 21; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
            // and FLAG_TRANSLUCENT_STATUS cleared for the color to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = window
                // draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // finally change the color
                window.statusBarColor = Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_primary_color)
                )
            }
        }
    }

    private fun getAPI_PRODUCT_DETAILS_RATING() {
        try {
            // api is never assigned here, so while it stays null the !! throws and the catch only
            // prints the trace, meaning no rating request goes out.
            var url =
                api!!.API_PRODUCT_DETAILS_RATING
            nc.NetworkAPICall(
                url,
                false,
                Const.GET,
                JsonObject()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var show_related_bool: Int? = null
    private var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()


    private fun callProductVariationApi() {
        try {
            var prdId = product?.getId()
            // Throws when product or its id is null; the catch below then swallows it and no
            // variation request is sent.
            product_parent_id = product?.getId()!!

            Log.e("ProductIDDDDDDDMAin", "productDetailsParent" + product?.getParentId().toString());

            // A non-null, non-zero parent id marks this product as a variation: variations are
            // fetched for the parent and the product's own id becomes the selected variation.
            // Otherwise the product is its own parent and the store's default variation is
            // preselected, falling back to 0.
            if (product?.getParentId() != null) {
                if (product?.getParentId() != 0) {
                    prdId = product?.getParentId()
                    product_parent_id = product!!.getParentId()!!
                    selectedVariationID = product!!.getId()!!
                } else {
                    selectedVariationID = product!!.getAms_default_variation_id() ?: 0
                }
            } else {
                selectedVariationID = product!!.getAms_default_variation_id() ?: 0
            }
            // For a variation with parent 42 this builds API_PRODUCT_VARIATION + "42/variations".
            variation_api =
                api!!.API_PRODUCT_VARIATION + prdId + "/" + "variations";
            nc.NetworkAPICall(
                    variation_api,
                    false,
                    Const.GET,
                    JsonObject()
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns every bracketed substring of bodydata with its brackets kept; an empty string gives
     * an empty list.
     */
    fun returnsubstring(bodydata: String): ArrayList<String> {
        var startlist: ArrayList<Int> = ArrayList()
        var endlist: ArrayList<Int> = ArrayList()
        var stringlist = ArrayList<String>()
        try {
            for (i in bodydata.indices) {
                var charat: Char = bodydata[i];
                if (charat.toString() == "[") {
                    try {
                        startlist.add(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (charat.toString() == "]") {
                    try {
                        endlist.add(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            // Pairs the j-th "[" with the j-th "]" by position, so "a[x]b[y]" gives "[x]" and
            // "[y]". Nested brackets pair wrongly: "[a[b]]" yields "[a[b]" and "[b]]". A "[" with
            // no later "]" makes endlist.get(j) throw, the outer catch swallows it, and the
            // substrings collected so far are returned.
            for (j in startlist.indices) {
                var rawstring: String =
                    bodydata.substring(startlist.get(j), (endlist.get(j) + 1))
                stringlist.add(rawstring)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return stringlist
    }

    override fun onResume() {
        super.onResume()
        try {
            setMarker()
            // Checked on every resume so a store that disables login and signup also hides
            // add-to-cart and the cart icon. INVISIBLE keeps the cart's space in the toolbar.
            if (SharedPreference.getInstance().getSelectedStore()?.theme != null) {
                if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.general_settings?.disable_login_signup_module == 1) {
                    addToCart.visibility = View.GONE
                    cartLay.visibility = View.INVISIBLE
                }
            }
            // The WebView is paused and resumed with the activity so its scripts and timers
            // restart.
            if (webViewDesc != null) {
                webViewDesc!!.onResume()
            }
        } catch (e: Exception) {
        }
    }


    private fun setMarker() {
        var cartList = SharedPreference.getInstance().getCartProductsArrayList()
        // A null cart list leaves the marker as it was; an empty list hides it.
        if (cartList != null) {
            val j = cartList.size
            // get size of cart list
            if (j > 0) {
                marker.visibility = View.VISIBLE
                marker.setText("" + j)
            } else {
                marker.visibility = View.GONE
            }
        }
    }

    private var baseStyle: BaseStyle? = null
    private var api: API? = null

    private var variation_api = ""
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    internal var currencyposition = "left"

    companion object {

        private var VIEW_NAME_HEADER_IMAGE: String? = null
        private var VIEW_NAME_HEADER_TITLE: String? = null
    }
}
