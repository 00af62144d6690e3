package com.obvomex.app14319.Home.activity

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject
import java.util.Locale

class NewProductDetailsActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack {


    private var product: Product? = null
    private var show_related_bool: Int? = null
    private var api: API? = null
    private var btn_addtoCart: Button? = null
    private var baseStyle: BaseStyle? = null
    private var card_toolbar: CardView? = null
    private var back: ImageView? = null
    lateinit var cart: ImageView
    private var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    lateinit var nc: NetworkCall


    private var poweredRel: RelativeLayout? = null

    private var lan: String? = null
    private var first_: String? = null
    private var second_: String? = null


    private var cartLay: FrameLayout? = null
    lateinit var marker: TextView

    private var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()


    private var relatedProdRV: RecyclerView? = null
    private var text_recently_viewpoduct: TextView? = null

    private var ll_reviewsection: LinearLayout? = null
    private var ll_uperreviewsection: LinearLayout? = null
    private var ll_writeReview: LinearLayout? = null
    private var variation_api: String = ""
    private var rv_ratinglayout: RelativeLayout? = null
    private var selectedVariationID: Int = 0


    /*  *
    * Functionality to set locale to current language selected by the use from app Settings
    * */
    private fun applyLanguage(activity: Activity, lang_code: String?) {
        val myLocale = Locale(lang_code)
        val res: Resources = resources
        val dm = res.displayMetrics
        val conf: Configuration = res.configuration

        Locale.setDefault(myLocale)
        conf.setLocale(myLocale)
        res.updateConfiguration(conf, dm)
        // initViews runs after the configuration update so that views built there pick up strings
        // for the new locale.
        initViews()
    }

    /*  *
     * Functionality to set UI colors based on the JSON keys
     * */
    private fun setUiColor() {


        subscription_add_ons = ((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme
            ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()

        // Only an explicit status of 0 shows the powered-by bar. A missing status or add-on hides
        // it.
        if (subscription_add_ons.white_label_feature?.status == 0) {
            poweredRel?.visibility = View.VISIBLE

        } else {
            poweredRel?.visibility = View.GONE


        }

        show_related_bool =
            SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.product_settings?.show_related_products_bool!!

        text_recently_viewpoduct = findViewById(R.id.text_recently_viewpoduct)
        text_recently_viewpoduct!!.setText(R.string.realateTxt)
        relatedProdRV = findViewById(R.id.relatedProdRV)

        if (show_related_bool!! == 1) {
            text_recently_viewpoduct!!.visibility = View.VISIBLE
            relatedProdRV!!.visibility = View.VISIBLE
            getAPI_PRODUCT_DETAILS_RELATED()
        } else {
            text_recently_viewpoduct!!.visibility = View.GONE
            relatedProdRV!!.visibility = View.GONE
        }
        Log.e("ShowRelatedBool", show_related_bool.toString())


        subscription_add_ons = ((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme
            ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()
        baseStyle = ((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme
            ?: Theme()).base_style

        if (baseStyle != null) { // null checks
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10f

            // button_color is parsed without colorcodeverify, unlike the other colors, so a
            // malformed value throws IllegalArgumentException here.
            shape.setColor(Color.parseColor(baseStyle!!.button_color))
            val myAnim: Animation =
                AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            btn_addtoCart!!.startAnimation(myAnim)
            btn_addtoCart!!.background = shape
            btn_addtoCart!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            val window: Window = window
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared
            // for statusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // finally change the color
            window.statusBarColor =
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            back!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            cart.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )

        }

        val wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        for (item in wooCommerceSettingsList) {
            // The reviews and rating requests start only when the "woocommerce_enable_reviews"
            // setting is exactly "yes". Any other value hides the rating and review sections. If
            // the setting is absent, neither branch runs.
            if (item.id == "woocommerce_enable_reviews") {

                if (item.value!! == "yes") {
                    getAPI_PRODUCT_DETAILS_REVIEWS()
                    getAPI_PRODUCT_DETAILS_RATING()
                } else {
                    rv_ratinglayout!!.visibility = View.GONE
                    ll_reviewsection!!.visibility = View.GONE
                    ll_uperreviewsection!!.visibility = View.GONE
                }
            }
        }

        for (item in wooCommerceSettingsList) {
            if (item.id == "woocommerce_enable_reviews") {

                // This second pass also hides the write-review entry when reviews are "no". For
                // any other value, write-review visibility follows the verification-required
                // setting. A null value on either setting throws through '!!'.
                if (item.value!! == "no") {
                    rv_ratinglayout!!.visibility = View.GONE
                    ll_reviewsection!!.visibility = View.GONE
                    ll_uperreviewsection!!.visibility = View.GONE
                    ll_writeReview!!.visibility = View.GONE
                } else {
                    for (item in wooCommerceSettingsList) {
                        // Write-review is shown only when verification is not required. If this
                        // setting is missing, ll_writeReview keeps its layout visibility.
                        if (item.id == "woocommerce_review_rating_verification_required") {

                            if (item.value!! == "yes") {

                                ll_writeReview!!.visibility = View.GONE
                            } else {
                                ll_writeReview!!.visibility = View.VISIBLE

                            }
                        }
                    }

                }
            }
        }


    }

    /*  *
   * Functionality to get product rating count
   * */


    private fun getAPI_PRODUCT_DETAILS_RATING() {
        try {
            // Passes an empty JsonObject as the body, since this is a GET request. Any exception
            // thrown while starting the request is only printed.
            nc.NetworkAPICall(api!!.API_PRODUCT_DETAILS_RATING, false, Const.GET, JsonObject())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*  *
     * Functionality to get product variation in case its variable product
     * */
    var product_parent_id = 0
    private fun callProductVariationApi() {
        try {
            var prodID: Int? = product?.id
            // Throws if product or its id is null. The catch below swallows the error, so no
            // variation request is sent and product_parent_id keeps its old value.
            product_parent_id = product?.id!!
            Log.e("ProductIDDDDDDDMAin", "productDetailsParent" + product?.parentId)
            // A non-zero parentId marks this product as a variation. In that case the request goes
            // to the parent, and this product's own id becomes the selected variation. Otherwise
            // the store's default variation is preselected, or 0 when none is set.
            if (product?.parentId != null && product?.parentId != 0) {
                prodID = product?.parentId
                product_parent_id = product!!.parentId!!
                selectedVariationID = product!!.id!!
            } else {
                selectedVariationID = product!!.ams_default_variation_id ?: 0
            }
            // For prodID 42 this yields API_PRODUCT_VARIATION + "42/variations". variation_api is
            // kept in a field, presumably so the response callback can tell which request
            // answered.
            variation_api = api!!.API_PRODUCT_VARIATION + prodID + "/" + "variations"
            nc.NetworkAPICall(variation_api, false, Const.GET, JsonObject())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Collects the substrings from each '[' to the ']' at the same position in order
    fun returnsubstring(bodydata: String): ArrayList<String> {
        var list_open: ArrayList<Int> = ArrayList()
        var list_close: ArrayList<Int> = ArrayList()
        var result: ArrayList<String> = ArrayList()

        try {
            for (i in bodydata.indices) {

                if ((bodydata[i]).toString().equals("[")) {
                    try {
                        list_open.add(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                } else if ((bodydata[i]).toString().equals("]")) {
                    try {
                        list_close.add(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


            for (i in list_open.indices) {
                // Pairs the i-th '[' with the i-th ']' by position, not by nesting. For "[a][b]"
                // this gives "[a]" and "[b]", but for "[a[b]]" the first pair is "[a[b]" and the
                // second "[b]]". A string with more '[' than ']' throws IndexOutOfBounds here,
                // which the outer catch absorbs, so the pairs already added are still returned.
                var variaod = bodydata.substring(list_open[i], list_close[i] + 1).toString()
                result.add(variaod)
            }
        } catch (e: java.lang.Exception) {

            e.printStackTrace()
        }
        return result
    }

    /*  *
     * Functionality to
     * 1. read the selected language code
     * 2. update cart marker and cart visibility
     * */
    override fun onResume() {
        super.onResume()


        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            // A code with no '-' makes list[1] throw. The catch then keeps the whole code in
            // first_. second_ keeps its previous value, which is null on the first resume.
            val list: List<String> = lan!!.split("-")
            first_ = list[0]
            second_ = list[1]

        } catch (e: java.lang.Exception) {
            // lan is also null here if getString itself threw, so first_ becomes null.
            first_ = lan

        }

        try {
            setMarker()

            if ((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme != null
            ) {
                // Each missing level of the settings chain defaults to an empty object and the
                // flag defaults to 0. The cart is hidden only when the flag is exactly 1.
                // INVISIBLE keeps the cart's space in the toolbar layout.
                if ((((((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme
                        ?: Theme()).app_settings ?: AppSettings()).general_settings
                        ?: GeneralSettings()).disable_login_signup_module ?: 0) == 1
                ) {


                    cartLay!!.visibility = View.INVISIBLE


                }
            }

        } catch (e: java.lang.Exception) {


        }


    }


    /*  *
     * Functionality to  update cart Marker
     * */
    private fun setMarker() {
        // If the cart list is null the marker is left unchanged. An empty list hides it, and
        // otherwise it shows the item count, for example "3".
        if (SharedPreference.getInstance().getCartProductsArrayList() != null) {
            val marker_size: Int =
                SharedPreference.getInstance().getCartProductsArrayList().size
            if (marker_size > 0) {
                marker.visibility = View.VISIBLE
                marker.text = "" + marker_size
            } else {
                marker.visibility = View.GONE
            }
        }
    }


}
