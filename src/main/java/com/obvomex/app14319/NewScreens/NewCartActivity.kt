/*
 * Shows the cart kept in SharedPreference, totals it, takes off any stored coupon and
 * reward-points discounts, and sends the shopper to a checkout screen. onCreate places an optional
 * banner. initViews then binds the views and reads the store's plugin, coupon, currency and
 * account settings, and setUiColor applies the theme. Each onResume reruns initViews through
 * applyLanguage, rebuilds cTotal and redraws through setTotalForCart. It also disables checkout
 * until the cart verification built in getAPIB is handled in SuccessCallBack. The remove links,
 * the cartClick bottom sheet and setTotalForCart share the discount keys in SharedPreference, so
 * each change to those keys is followed by a redraw.
 */
package com.obvomex.app14319.NewScreens

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.Home.activity.CartActivity
import com.obvomex.app14319.Home.activity.CheckoutActivity
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.Home.activity.NewCheckoutActivity
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.ModelClasses.ApplyCouponResult
import com.obvomex.app14319.ModelClasses.CartProductVerify
import com.obvomex.app14319.ModelClasses.RedeemPointsSettings
import com.obvomex.app14319.ModelClasses.StoreModel.AccountSetttings
import com.obvomex.app14319.ModelClasses.StoreModel.ActivePlugins
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Helper.colorcodeverify
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.constants.Constants.COUPON_SUM
import com.obvomex.app14319.constants.Constants.IS_GUEST
import com.obvomex.app14319.constants.Constants.currencySymbol
import com.crashlytics.android.Crashlytics
import com.facebook.AccessToken
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

import kotlin.math.ceil

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own network callback, the click listener for the sign-in link, and the
 * CartQtyClick that NewCartAdapter receives in initViews; cartClick is that adapter's way back in.
 * State is split between view fields bound in initViews, settings and discount values read from
 * SharedPreference, and the verification result in the companion. Fields that initViews sets are
 * overwritten each time it runs.
 */
class NewCartActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener,
    CartQtyClick {
    /**
     * Bound in initViews; the adapter built there is replaced on every initViews run, including
     * the one triggered from onResume.
     */
    internal lateinit var cartItemsRecyclerView: RecyclerView
    /**
     * Taken from SharedPreference.instance.cartProductsArrayList in initViews. getAPIB and
     * getObjectForRedeemPoints build their line_items from this field, while the totals and the
     * checkout checks read the SharedPreference list directly.
     */
    internal lateinit var cartProducts: ArrayList<Product>
    internal lateinit var adapterCartItems: RecyclerView.Adapter<*>

    internal lateinit var spMain: SharedPreference
    private var removeRewards: TextView? = null
    private var removeDiscount: TextView? = null
    private var rewardsAmount: TextView? = null
    private var discountAmount: TextView? = null
    private var totalAmount: TextView? = null
    private var subTotal: TextView? = null
    private var orderPoints: TextView? = null
    private var checkout: TextView? = null
    private var shopNow: Button? = null
    /**
     * Shown while the verification request started in onResume is in flight; SuccessCallBack and
     * ErrorCallBack hide it.
     */
    internal lateinit var progress: ProgressBar
    /**
     * Created in initViews with this activity as both context and callback, so a new instance
     * replaces the old one on each initViews run.
     */
    lateinit var nc: NetworkCall
    private var couponText: LinearLayout? = null
    private var redeemText: LinearLayout? = null
    private var coupon_discount: LinearLayout? = null
    private var couponRedeemLinear: LinearLayout? = null
    /**
     * Sum of price times quantity over the stored cart, before any discount; items priced "10.5"
     * with quantity 2 and "4" with quantity 1 give 25.0. onResume and the bottom sheet rebuild it,
     * and the two remove links pass it back into setTotalForCart.
     */
    internal var cTotal = 0f
    private var recyclerRelative: RelativeLayout? = null
    private var emptyLinear: LinearLayout? = null
    /**
     * setUiColor shows this only when the white-label status is 0.
     */
    var poweredRel: RelativeLayout? = null
    private var apply_coupon_text: TextView? = null
    private var subtotal_text: TextView? = null
    private var rewards_text: TextView? = null
    private var coupon_discount_text: TextView? = null
    private var total_text: TextView? = null
    private var redeem_rewards_text: TextView? = null
    private var ll_back: LinearLayout? = null
    private var toolbar: CardView? = null
    private var back: ImageView? = null
    private var title: TextView? = null
    private var signIn: TextView? = null
    private var subTotal_linear: LinearLayout? = null
    private var rewards_linear: LinearLayout? = null
    private var api: API? = null
    /**
     * setUiColor replaces this with the store theme's add-ons, or with a default instance when any
     * part of that chain is null.
     */
    var subscription_add_ons = SubscriptionAddOns()
    internal var powered_text: TextView? = null
    /**
     * Points balance that onResume reads from Constants.rewardPoints, which SuccessCallBack fills
     * from the user-details response. partialRedemption parses it with toInt, so text that is not
     * a whole number throws there.
     */
    private var balance: String? = null
    /**
     * Body and address of the last user-details or redeem request built in getAPIB. They are
     * attached to the Crashlytics report when the verification response cannot be parsed.
     */
    private var request = ""
    private var requestUrl = ""
    /**
     * Recomputed on each checkout tap: set to true, then to false if any cart item's status
     * differs from the verification result.
     */
    var verifyproduct = true
    /**
     * The order matters: initViews must bind the views before setUiColor dereferences them with
     * !!. getArguments only fills product, which the checkout listener reads later, at tap time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_cart)
        overridePendingTransition(R.anim.enter, R.anim.exit)
        MobileAds.initialize(this) {}
        // Any null along the store, theme, monetization or android chain, or an empty
        // cart_page_ads list, throws inside this try and is caught, so the cart just shows no
        // banner. Only the first ad entry is examined. The toggle must equal 1, and the position
        // must be exactly "top" or "bottom" with that case; any other value places no ad.
        try {
            if (SharedPreference.instance.selectedStore!!.theme!!.app_monetization != null &&
                SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.cart_page_toggle != null &&
                SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.cart_page_toggle == 1 &&
                SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.cart_page_ads!![0].ad_position.equals(
                    "top", ignoreCase = false
                )
            ) {
                // The banner is created in code and added to the top container; the bottom branch
                // does the same with the other container.
                val adViewNew = AdView(this)
                adViewNew.setAdSize(AdSize.BANNER)
                adViewNew.setAdUnitId(SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.cart_page_ads!![0].ad_unit_id)
                val linearLayoutTop = findViewById<RelativeLayout>(
                    R.id.adViewTop
                )
                linearLayoutTop.addView(adViewNew)
                val adRequestNew = AdRequest.Builder().build()
                adViewNew.loadAd(adRequestNew)
            } else if (SharedPreference.instance.selectedStore!!.theme!!.app_monetization != null &&
                SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.cart_page_toggle != null &&
                SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.cart_page_toggle == 1 &&
                SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.cart_page_ads!![0].ad_position.equals(
                    "bottom", ignoreCase = false
                )
            ) {
                val adViewNew = AdView(this)
                adViewNew.setAdSize(AdSize.BANNER)
                adViewNew.setAdUnitId(SharedPreference.instance.selectedStore!!.theme!!.app_monetization!!.android!!.cart_page_ads!![0].ad_unit_id)
                val linearLayoutBottom = findViewById<RelativeLayout>(
                    R.id.adViewBottom
                )
                linearLayoutBottom.addView(adViewNew)
                val adRequestNew = AdRequest.Builder().build()
                adViewNew.loadAd(adRequestNew)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initViews()
        setUiColor()
        getArguments()
    }

    /**
     * Reads the Product passed under ProductsActivity.PRODUCT. product stays null when the intent
     * has no extras or lacks that key, and checkout forwards this value unchanged to the next
     * screen.
     */
    private fun getArguments() {
        if (intent != null) {
            if (intent.extras != null) {
                product = intent.extras!!.getSerializable(ProductsActivity.PRODUCT) as Product?
            }
        }
    }

    /**
     * Takes the Product from a result intent, then opens CartActivity and finishes this screen. An
     * intent with no extras throws at the !! before anything is started.
     */
    private fun getArgumentsResult(data: Intent) {
        product = data.extras!!.getSerializable(ProductsActivity.PRODUCT) as Product?
        startActivity(Intent(this, CartActivity::class.java))
        finish()
    }

    /**
     * Set by setUiColor and read again by cartClick to colour the dialog button. It stays null
     * when the selected store has no theme.
     */
    private var baseStyle: BaseStyle? = null
    /**
     * Applies the store theme. The header secondary colour goes to the back icon, title and
     * sign-in text; the button colours go to checkout and shop-now; the header primary colour goes
     * to the toolbar and status bar. Every colour passes through colorcodeverify and then
     * Color.parseColor, which throws IllegalArgumentException for text it cannot parse, and
     * nothing in this method catches that.
     */
    private fun setUiColor() {
        subscription_add_ons =
            SharedPreference.instance.selectedStore?.theme?.subscription_add_ons ?: SubscriptionAddOns()
        // Only a status of exactly 0 shows the powered-by strip; null, a missing feature or any
        // other value hides it.
        if (subscription_add_ons.white_label_feature?.status != null && subscription_add_ons.white_label_feature?.status == 0) {
            poweredRel?.visibility = View.VISIBLE
            powered_text!!.setText(R.string.powered_by)
        } else {
            poweredRel?.visibility = View.GONE
        }
        if (SharedPreference.instance.selectedStore?.theme != null) {
            // A theme without base_style falls back to a default BaseStyle, so the let block below
            // runs whenever a theme exists.
            baseStyle = SharedPreference.instance.selectedStore?.theme?.base_style ?: BaseStyle()

            baseStyle?.let {
                back!!.drawable.setTint(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)))
                title!!.setTextColor(
                    Color.parseColor(
                        colorcodeverify(
                            baseStyle?.header_secondary_color
                        )
                    )
                )
                signIn!!.setTextColor(
                    Color.parseColor(
                        colorcodeverify(
                            baseStyle?.header_secondary_color
                        )
                    )
                )
                // One rounded rectangle with a 10-pixel corner radius, filled with the theme's
                // button colour.
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.cornerRadius = 10F
                // This drawable is shared by checkout and shop-now, so changing it alters both
                // buttons.
                shape.setColor(Color.parseColor(colorcodeverify(baseStyle!!.button_color)))
                checkout!!.background = shape
                checkout!!.setTextColor(Color.parseColor(colorcodeverify(baseStyle?.button_text_color)))

                toolbar!!.setBackgroundColor(Color.parseColor(colorcodeverify(baseStyle?.header_primary_color)))
                shopNow!!.background = shape
                shopNow!!.setTextColor(Color.parseColor(colorcodeverify(baseStyle?.button_text_color)))

                val window: Window = window
                // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                )
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // finally change the color
                window.statusBarColor = Color.parseColor(
                    colorcodeverify(baseStyle?.header_primary_color)
                )
            }
        }
    }


    lateinit var mAdView: AdView

    /**
     * Binds every view, sets its text from string resources, wires the listeners, and reads the
     * store settings that decide which rows and links appear. It runs from onCreate and again from
     * applyLanguage on every onResume. Each run reloads the texts in the current locale and
     * replaces the NetworkCall and the adapter, and for a logged-in shopper it sends another
     * user-details request. wooRewardsPoints is only ever set to true here, so once set it stays
     * set for the life of the activity.
     */
    private fun initViews() {
        api = API.instance
        // Two fixed fraction digits with English grouping: 12.5 prints as 12.50 and 1234.5 as
        // 1,234.50.
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        nc = NetworkCall(this, this)
        // The adapter calls back into cartClick through this reference.
        cartQtyClick = this

        cartItemsRecyclerView = findViewById(R.id.cartItemsRecyclerView)
        poweredRel = findViewById(R.id.poweredLin)
        powered_text = findViewById<TextView>(R.id.powered_text)
        cartProducts = SharedPreference.instance.cartProductsArrayList
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        cartItemsRecyclerView.layoutManager = llm
        adapterCartItems = NewCartAdapter(this, cartProducts, cartQtyClick!!)
        cartItemsRecyclerView!!.adapter = adapterCartItems
        couponText = findViewById(R.id.applyCoupon)
        redeemText = findViewById(R.id.redeem)
        orderPoints = findViewById(R.id.orderPoints)
        ll_back = findViewById(R.id.ll_back)

        toolbar = findViewById(R.id.toolbar)
        back = findViewById<ImageView>(R.id.back)
        title = findViewById(R.id.title)
        title!!.setText(R.string.cart)
        signIn = findViewById(R.id.signIn)
        signIn!!.setText(R.string._signin)

        subTotal = findViewById<View>(R.id.subTotalAmount) as TextView
        removeRewards = findViewById(R.id.removeRewards)
        removeRewards!!.setText(R.string.remove)
        rewardsAmount = findViewById(R.id.rewardsAmount)
        removeDiscount = findViewById(R.id.removeDiscount)
        removeDiscount!!.setText(R.string.remove)
        discountAmount = findViewById(R.id.discountAmount)
        redeem_rewards_text = findViewById(R.id.redeem_rewards_text)
        apply_coupon_text = findViewById(R.id.apply_coupon_text)
        subtotal_text = findViewById(R.id.subtotal_text)
        rewards_text = findViewById(R.id.rewards_text)
        coupon_discount_text = findViewById(R.id.coupon_discount_text)
        total_text = findViewById(R.id.total_text)
        redeem_rewards_text!!.setText(R.string.redeem_rewards)
        apply_coupon_text!!.setText(R.string.apply_coupon)
        subtotal_text!!.setText(R.string.subtotal)
        rewards_text!!.setText(R.string.rewards)
        coupon_discount_text!!.setText(R.string.coupon_discount)
        total_text!!.setText(R.string.order_total)

        totalAmount = findViewById(R.id.totalAmount)
        signIn!!.setOnClickListener(this)
        checkout = findViewById(R.id.checkOut)
        checkout!!.setText(R.string.checkout)
        shopNow = findViewById(R.id.shopNow)
        progress = findViewById(R.id.progressbar)
        couponRedeemLinear = findViewById(R.id.coupon_redeem_layout)
        coupon_discount = findViewById(R.id.coupon_discount)
        rewards_linear = findViewById(R.id.rewards)
        subTotal_linear = findViewById(R.id.subtotal)
        recyclerRelative = findViewById(R.id.recycler_relate)
        emptyLinear = findViewById(R.id.empty_linear)
        // A null plugin list, or a plugin with a null name, throws at !! and is caught, leaving
        // wooRewardsPoints as it was. The name must match exactly, including case.
        try {
            val activePlugins: List<ActivePlugins> =
                SharedPreference.instance.selectedStore?.active_plugins!!
            for (plugins in activePlugins) {
                if (plugins.name!! == "WooCommerce Points and Rewards") {
                    wooRewardsPoints = true
                }
            }
        } catch (e: Exception) {
        }
        // With the rewards plugin active, the redeem link is shown only to logged-in shoppers; a
        // null guest flag throws and is caught, leaving the link as laid out. The earned-points
        // line is shown as well. The earn ratio is split on ':', so "10:1" gives first "10" and
        // second "1". A ratio without a colon, or null reward settings, throws outside any try.
        if (wooRewardsPoints == true) {
            try {
                if (!SharedPreference.instance.getBoolean(IS_GUEST)!!) {
                    redeemText!!.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
            }
            orderPoints!!.visibility = View.VISIBLE
            // These limits and the ratio are kept as strings and parsed where they are used, in
            // partialRedemption and rewardPoints.
            redeemPointsSettings = SharedPreference.instance.redeemPointsSettings
            redeemPointsRedemption =
                redeemPointsSettings!!.wcPointsRewardsPartialRedemptionEnabled
            maxPointsDiscount = redeemPointsSettings!!.wcPointsRewardsCartMaxDiscount
            minPointsDiscount = redeemPointsSettings!!.wcPointsRewardsCartMinDiscount
            productMaxDiscount = redeemPointsSettings!!.wcPointsRewardsMaxDiscount
            rewardRatio = redeemPointsSettings!!.wcPointsRewardsEarnPointsRatio
            val split = rewardRatio!!.split(":").toTypedArray()
            first = split[0]
            second = split[1]
            Log.e("FIRSTSECIND", first + second)
            Log.e("RedeemRatio", rewardRatio!!)
        } else {
            redeemText!!.visibility = View.GONE
            orderPoints!!.visibility = View.GONE
        }

        // Passes the displayed total, with currency symbol and grouping, as the "Amount" string
        // inside a Bundle stored under "extra".
        couponText!!.setOnClickListener {
            val intent = Intent(this@NewCartActivity, CouponActivity::class.java)
            val extras = Bundle()
            extras.putString("Amount", totalAmount!!.text.toString())
            intent.putExtra("extra", extras)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        // Guests are sent to the login screen, with "cart" stored under Constants.location, and
        // this screen finishes. Logged-in shoppers get the redeem screen, along with the displayed
        // total and total_quantity.
        redeemText!!.setOnClickListener {
            if (SharedPreference.instance.getBoolean(IS_GUEST)!!) {
                val intent = Intent(this@NewCartActivity, LoginActivity::class.java)
                startActivity(intent)
                SharedPreference.instance.putString(Constants.location, "cart")
                finish()
                Helper.closeKeyboard(this@NewCartActivity)
            } else {
                val intent = Intent(this@NewCartActivity, RedeemRewardsActivity::class.java)
                val extras = Bundle()
                extras.putString("Amount", totalAmount!!.text.toString())
                extras.putString("quantity", total_quantity.toString())
                intent.putExtra("extra", extras)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
        // The screen finishes as soon as the finger goes down, without waiting for the release.
        // The event is still passed to the view's own onTouchEvent, whose result becomes the
        // listener's return value.
        ll_back!!.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN ->
                    finish()
            }
            v?.onTouchEvent(event) ?: true
        }
        // CLEAR_TOP brings an existing HomeActivity forward and closes the screens above it, this
        // cart included, before the slide-back animation.
        shopNow!!.setOnClickListener {
            val intent = Intent(this@NewCartActivity, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        // Clearing both reward keys and redrawing from cTotal moves setTotalForCart to the
        // coupon-only case or the no-discount case.
        removeRewards!!.setOnClickListener {
            SharedPreference.instance.putString(Constants.rewardDiscountAmount, "")
            SharedPreference.instance.putString(Constants.rewardPointsToCalculate, "")
            setTotalForCart(cTotal.toDouble())
        }
        // Clears the coupon list and COUPON_SUM; the redraw then falls to the rewards-only case or
        // the no-discount case.
        removeDiscount!!.setOnClickListener {
            SharedPreference.instance.removeCoupon()
            SharedPreference.instance.putString(COUPON_SUM, "")
            setTotalForCart(cTotal.toDouble())
        }
        // Two settings are looked for. The coupon link shows only when the coupon toggle's value
        // is the string "yes"; a non-string toggle is replaced with "" in the settings object,
        // which hides the link. The currency position is lower-cased, so "Right_Space" matches
        // "right_space". If that setting is absent, currencyposition keeps its previous value,
        // "left" at first.
        wooCommerceSettingsList = SharedPreference.instance.wooCommerceSettingsList
        for (settings in wooCommerceSettingsList) {
            if (settings.id == "woocommerce_enable_coupons") {
                Log.e("default key value ", settings.default.toString() + "")
                if (settings.value is String) {
                    settings.value = settings.value ?: ""
                } else {
                    settings.value = ""
                }
                if (settings.value == "yes") {
                    couponText!!.visibility = View.VISIBLE
                } else {
                    couponText!!.visibility = View.GONE
                }
            }
            if (settings.id == "woocommerce_currency_pos") {
                if (settings.value is String) {
                    currencyposition = (settings.value as String).lowercase()
                }
            }
        }
        // Each pass looks for one account setting. "yes" sets its flag to true, any other string
        // sets it to false, and a non-string value leaves the flag unchanged. A null
        // account_settings list throws at !! and is caught, so all three flags keep their earlier
        // values, false at first.
        try {
            val account_settings: List<AccountSetttings>? =
                SharedPreference.instance.selectedStore?.account_settings
            for (setttings in account_settings!!) {
                if (setttings.id == "woocommerce_enable_signup_and_login_from_checkout") {
                    if (setttings.value is String) {
                        if (setttings.value as String == "yes") {
                            woocommerce_enable_myaccount_registration = true
                            continue
                        } else {
                            woocommerce_enable_myaccount_registration = false
                            continue
                        }
                    }
                }
            }
            for (setttings in account_settings) {
                if (setttings.id == "woocommerce_enable_guest_checkout") {
                    if (setttings.value is String) {
                        if (setttings.value as String == "yes") {
                            woocommerce_enable_guest_checkout = true
                            continue
                        } else {
                            woocommerce_enable_guest_checkout = false
                            continue
                        }
                    }
                }
            }
            for (setttings in account_settings) {
                if (setttings.id == "woocommerce_enable_checkout_login_reminder") {
                    if (setttings.value is String) {
                        if (setttings.value as String == "yes") {
                            woocommerce_enable_checkout_login_reminder = true
                            continue
                        } else {
                            woocommerce_enable_checkout_login_reminder = false
                            continue
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Across the eight combinations the result comes down to two rules. A guest sees the
        // sign-in link exactly when the checkout login reminder is on, whatever the other two
        // flags are. A logged-in shopper never sees it and always triggers getUserDetails. A null
        // guest flag throws at !! and is not caught here.
        if (woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == true && woocommerce_enable_myaccount_registration == true) {
            if (SharedPreference.instance.getBoolean(IS_GUEST)!!) {
                signIn!!.visibility = View.VISIBLE
            } else {
                signIn!!.visibility = View.GONE
                getUserDetails()
            }
        } else if (woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == true && woocommerce_enable_myaccount_registration == false) {
            if (SharedPreference.instance.getBoolean(IS_GUEST)!!) {
                signIn!!.visibility = View.VISIBLE
            } else {
                signIn!!.visibility = View.GONE
                getUserDetails()
            }
        } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == true && woocommerce_enable_myaccount_registration == true) {
            if (SharedPreference.instance.getBoolean(IS_GUEST)!!) {
                signIn!!.visibility = View.GONE
            } else {
                signIn!!.visibility = View.GONE
                getUserDetails()
            }
        } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == true && woocommerce_enable_myaccount_registration == false) {
            if (SharedPreference.instance.getBoolean(IS_GUEST)!!) {
                signIn!!.visibility = View.GONE
            } else {
                signIn!!.visibility = View.GONE
                getUserDetails()
            }
        } else if (woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
            if (SharedPreference.instance.getBoolean(IS_GUEST)!!) {
                signIn!!.visibility = View.VISIBLE
            } else {
                signIn!!.visibility = View.GONE
                getUserDetails()
            }
        } else if (woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == false) {
            if (SharedPreference.instance.getBoolean(IS_GUEST)!!) {
                signIn!!.visibility = View.VISIBLE
            } else {
                signIn!!.visibility = View.GONE
                getUserDetails()
            }
        } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
            if (SharedPreference.instance.getBoolean(IS_GUEST)!!) {
                signIn!!.visibility = View.GONE
            } else {
                signIn!!.visibility = View.GONE
                getUserDetails()
            }
        } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == false) {
            if (SharedPreference.instance.getBoolean(IS_GUEST)!!) {
                signIn!!.visibility = View.GONE
            } else {
                signIn!!.visibility = View.GONE
                getUserDetails()
            }
        }
        // Checkout first compares each cart item against the verification result held by
        // CartActivity. An item whose status differs sets verifyproduct false for this tap.
        checkout!!.setOnClickListener {
            run {
                // Reset first so that a mismatch found on an earlier tap does not block this one.
                verifyproduct = true
                // a cart item whose status changed since the last verification blocks checkout
                for (product in SharedPreference.instance.cartProductsArrayList) {
                    try {
                        // If the verification result is null, this throws and is caught once per
                        // cart item, and verifyproduct stays true. The break leaves only the inner
                        // loop, so the outer loop moves on to the next cart item.
                        for (item in CartActivity.cartproductverify!!.line_items) {
                            if ((product.id != null) && (item.product_id == product.id) && (item.status != product.status)) {
                                verifyproduct = false
                                break
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // With all three account options off, guests get a toast and go no further, while
                // logged-in shoppers continue without verifyproduct being checked. In every other
                // combination the tap continues only when verifyproduct is still true; otherwise
                // it does nothing visible.
                if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == false)
                {
                    if (SharedPreference.instance.getBoolean(IS_GUEST)!!) {
                        Toast.makeText(
                            this@NewCartActivity,
                            getString(R.string.must_be_login),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        // An empty cart does nothing. The checkout-field-editor plugin selects
                        // NewCheckoutActivity over CheckoutActivity. The product from the launch
                        // intent, possibly null, is passed along under ProductsActivity.PRODUCT. A
                        // null plugin list throws at !!, uncaught in this handler.
                        if (SharedPreference.instance.cartProductsArrayList.size > 0) {
                            val activePlugins: List<ActivePlugins>? =
                                SharedPreference.instance.selectedStore?.active_plugins
                            for (plugins in activePlugins!!) {
                                if (plugins.name!! == "WooCommerce Checkout Field Editor") {
                                    wooCheckout = true
                                }
                            }
                            if (wooCheckout == true) {
                                val i = Intent(this@NewCartActivity, NewCheckoutActivity::class.java)
                                i.putExtra(ProductsActivity.PRODUCT, product)
                                startActivity(i)
                            } else {
                                val i = Intent(this@NewCartActivity, CheckoutActivity::class.java)
                                i.putExtra(ProductsActivity.PRODUCT, product)
                                startActivity(i)
                            }
                        }
                    }
                } else {
                    // Same routing as above, reached only when no cart item's status disagreed
                    // with the verification result.
                    if (verifyproduct) {
                        if (SharedPreference.instance.cartProductsArrayList.size > 0) {
                            val activePlugins: List<ActivePlugins>? =
                                SharedPreference.instance.selectedStore?.active_plugins
                            for (plugins in activePlugins!!) {
                                if (plugins.name!! == "WooCommerce Checkout Field Editor") {
                                    wooCheckout = true
                                }
                            }
                            if (wooCheckout == true) {
                                val i = Intent(this@NewCartActivity, NewCheckoutActivity::class.java)
                                i.putExtra(ProductsActivity.PRODUCT, product)
                                startActivity(i)
                            } else {
                                val i = Intent(this@NewCartActivity, CheckoutActivity::class.java)
                                i.putExtra(ProductsActivity.PRODUCT, product)
                                startActivity(i)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Each return to the screen reapplies the saved language, which reruns initViews, and then
     * either shows the empty state or rebuilds the totals and starts cart verification. Checkout
     * stays disabled until SuccessCallBack parses that response. An error or a parse failure
     * leaves it disabled until a later verification succeeds.
     */
    override fun onResume() {
        super.onResume()
        // A code such as "en-US" splits into "en" and "US". A code without a hyphen, such as "en",
        // throws at split[1], and the catch keeps the whole code as first_.
        try {
            lan = SharedPreference.instance.getString(Constants.languageCode)
            val split = lan!!.split("-").toTypedArray()
            first_ = split[0]
            second_ = split[1]
        } catch (e: Exception) {
            first_ = lan
        }
        applyLanguage(this, first_!!)
        if (SharedPreference.instance.cartProductsArrayList.size == 0) {
            recyclerRelative!!.visibility = View.GONE
            couponRedeemLinear!!.visibility = View.GONE
            checkout!!.visibility = View.GONE
            emptyLinear!!.visibility = View.VISIBLE
            // An empty cart also removes any stored coupon. The reward keys are not touched on
            // this path, since setTotalForCart is not called here.
            SharedPreference.instance.removeCoupon()
        } else {
            // customerId is refreshed only when the cart has items.
            customerId = SharedPreference.instance.getString(Constants.customerId)
            // Reset before summing. A price that is not numeric throws NumberFormatException and a
            // null quantity throws at !!; neither is caught here.
            cTotal = 0f
            for (product in SharedPreference.instance.cartProductsArrayList) {
                cTotal += product.getPrice_()!!.toFloat() * product.quantity!!
            }
            balance = SharedPreference.instance.getString(Constants.rewardPoints)
            // The totals are drawn from the local cart data before the server has answered the
            // verification request.
            setTotalForCart(cTotal.toDouble())
            progress!!.visibility = View.VISIBLE
            checkout!!.setEnabled(false)
            checkout!!.setClickable(false)
            // The body passed here is empty; getAPIB builds the real line_items body from
            // cartProducts.
            nc.NetworkAPICall(api!!.API_VERIFY_CART_ITEMS, false, Const.POST, JsonObject())
        }


    }

    /**
     * Sets the default locale and the activity resources' configuration to the language code, then
     * reruns initViews so every text set from string resources is reloaded in that language.
     */
    private fun applyLanguage(context: Activity, language_code: String) {
        val myLocale = Locale(language_code)
        val res: Resources = resources
        val dm: DisplayMetrics = res.displayMetrics
        val conf: Configuration = res.configuration
        Locale.setDefault(myLocale)
        conf.setLocale(myLocale)
        res.updateConfiguration(conf, dm)
        initViews()
    }

    /**
     * Works out the money value of the points to redeem and stores it under
     * Constants.rewardDiscountAmount as a string such as "50.0". Nothing is stored when the
     * balance does not exceed the minimum. Points become money as points times second divided by
     * first, rounded up, so with ratio "10:1" a cap of 500 points gives ceil(500 * 1 / 10) = 50.0.
     * The cap is chosen from the balance, the cart-wide maximum and the per-product maximum times
     * quantity. Some branches compare these point counts with total truncated to an Int.
     */
    fun partialRedemption(total: Double, quantity: Int) {
        if (balance!!.toInt() > minPointsDiscount!!.toInt()) {
            // When the per-product cap times quantity exceeds the balance, the cart maximum is
            // used if that product is above it too; otherwise the whole balance is used. Balance
            // 300, per-product 100, quantity 4 and cart maximum 250 give 400 > 300 and 400 > 250,
            // so with ratio "10:1" the result is ceil(250 * 1 / 10) = 25.0.
            if ((productMaxDiscount!!.toInt() * quantity) > (balance!!.toInt())) {
                if ((productMaxDiscount!!.toInt() * quantity) > (maxPointsDiscount!!.toInt())) {
                    val rewardDiscount =
                        ceil(
                            ((java.lang.String.valueOf(maxPointsDiscount)
                                .toDouble() * second!!.toDouble())
                                    / first!!.toDouble())
                        ).toString()
                    SharedPreference.instance.putString(
                        Constants.rewardDiscountAmount,
                        rewardDiscount
                    )
                } else {
                    val rewardDiscount =
                        ceil(
                            (((balance!!.toDouble() * second!!.toDouble())
                                    / first!!.toDouble()))
                        ).toString()
                    SharedPreference.instance.putString(
                        Constants.rewardDiscountAmount,
                        rewardDiscount
                    )
                }
            } else {
                // These tests compare strings, not numbers: "5" and "00" rank above "0", while
                // "0", "" and "-5" do not.
                if (java.lang.String.valueOf(productMaxDiscount)
                        .compareTo("0") > 0
                ) {
                    if (java.lang.String.valueOf(maxPointsDiscount)
                            .compareTo("0") > 0
                    ) {
                        if ((productMaxDiscount!!.toInt() * quantity) > (maxPointsDiscount!!.toInt())) {
                            if (maxPointsDiscount!!.toInt() > total.toInt()) {
                                // Dividing total by (second / first) and multiplying back by
                                // second / first returns total, up to floating-point rounding, so
                                // this stores total rounded up: 37.2 becomes "38.0".
                                val rewardDiscount =
                                    ceil(
                                        ((total / (second!!.toDouble() / first!!.toDouble()))
                                                * second!!.toDouble())
                                                / first!!.toDouble()
                                    ).toString()
                                SharedPreference.instance.putString(
                                    Constants.rewardDiscountAmount,
                                    rewardDiscount
                                )
                            } else {
                                val rewardDiscount =
                                    ceil(
                                        (java.lang.String.valueOf(maxPointsDiscount)
                                            .toDouble() * second!!.toDouble())
                                                / first!!.toDouble()
                                    ).toString()
                                SharedPreference.instance.putString(
                                    Constants.rewardDiscountAmount,
                                    rewardDiscount
                                )
                            }
                        } else {
                            if ((productMaxDiscount!!.toInt() * quantity) > total.toInt()) {
                                val rewardDiscount =
                                    ceil(
                                        ((total / (second!!.toDouble() / first!!.toDouble()))
                                                * second!!.toDouble())
                                                / first!!.toDouble()
                                    ).toString()
                                SharedPreference.instance.putString(
                                    Constants.rewardDiscountAmount,
                                    rewardDiscount
                                )
                            } else {
                                // Below both caps, the per-product maximum times quantity is
                                // converted: 30 points each for 3 items with ratio "10:1" gives
                                // ceil(90 * 1 / 10) = 9.0.
                                val rewardDiscount =
                                    ceil(
                                        (((productMaxDiscount!!.toInt() * quantity).toDouble() * second!!.toDouble())
                                                / first!!.toDouble())
                                    ).toString()
                                SharedPreference.instance.putString(
                                    Constants.rewardDiscountAmount,
                                    rewardDiscount
                                )
                            }
                        }
                    } else {
                        if ((productMaxDiscount!!.toInt() * quantity) > total.toInt()) {
                            var rewardDiscount =
                                ((total / (second!!.toDouble() / first!!.toDouble()))
                                        * second!!.toDouble()) / first!!.toDouble()
                            rewardDiscount = ceil(rewardDiscount)
                            SharedPreference.instance.putString(
                                Constants.rewardDiscountAmount,
                                rewardDiscount.toString()
                            )
                        } else {
                            val rewardDiscount =
                                ceil(
                                    (((productMaxDiscount!!.toInt() * quantity).toDouble() * second!!.toDouble())
                                            / first!!.toDouble())
                                ).toString()
                            SharedPreference.instance.putString(
                                Constants.rewardDiscountAmount,
                                rewardDiscount
                            )
                        }
                    }
                } else {
                    // With no positive per-product cap, the balance is used when it is under the
                    // cart maximum. Failing that, a positive cart maximum is used. Otherwise the
                    // result is the smaller of balance and total, with total winning a tie.
                    if (maxPointsDiscount!!.toInt() > balance!!.toInt()) {
                        val rewardDiscount =
                            ceil(
                                ((java.lang.String.valueOf(balance)
                                    .toDouble() * second!!.toDouble())
                                        / first!!.toDouble())
                            ).toString()
                        SharedPreference.instance.putString(
                            Constants.rewardDiscountAmount,
                            rewardDiscount
                        )
                    } else if (java.lang.String.valueOf(maxPointsDiscount)
                            .compareTo("0") > 0
                    ) {
                        val rewardDiscount =
                            ceil(
                                ((java.lang.String.valueOf(maxPointsDiscount)
                                    .toDouble() * second!!.toDouble())
                                        / first!!.toDouble())
                            ).toString()
                        SharedPreference.instance.putString(
                            Constants.rewardDiscountAmount,
                            rewardDiscount
                        )
                    } else {
                        if (total.toInt() > balance!!.toInt()) {
                            val rewardDiscount =
                                ceil(
                                    ((java.lang.String.valueOf(balance)
                                        .toDouble() * second!!.toDouble())
                                            / first!!.toDouble())
                                ).toString()
                            SharedPreference.instance.putString(
                                Constants.rewardDiscountAmount,
                                rewardDiscount
                            )
                        } else {
                            val rewardDiscount =
                                ceil(
                                    ((total / (second!!.toDouble() / first!!.toDouble()))
                                            * second!!.toDouble())
                                            / first!!.toDouble()
                                ).toString()
                            SharedPreference.instance.putString(
                                Constants.rewardDiscountAmount,
                                rewardDiscount
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies of the stored discount strings with commas removed, so a stored "1,234.50" parses as
     * 1234.5. setTotalForCart refreshes both on each call.
     */
    var couponDiscount: String? = null
    var rewardDiscount: String? = null
    /**
     * Chooses one of four layouts from the stored discounts: coupon and rewards, coupon only,
     * rewards only, or none. It then writes the subtotal, the discount lines and the final total
     * in the store's currency position, and refreshes the earned-points line from that final
     * total. A coupon counts only when COUPON_SUM and the coupon list are both non-empty; a
     * non-empty COUPON_SUM with an empty list falls to the last case and shows no discount. With
     * total 100, coupon "10" and reward "5.0", the first case shows 85.00.
     */
    fun setTotalForCart(total: Double) {
        couponDiscount = SharedPreference.instance.getString(COUPON_SUM).replace(",", "")
        rewardDiscount =
            SharedPreference.instance.getString(Constants.rewardDiscountAmount)
                .replace(",", "")

        // The local copies above were read before these keys are cleared, so the rest of this call
        // still uses the earlier discount strings.
        if (SharedPreference.instance.cartProductsArrayList!!.size == 0 && total == 0.0) {
            recyclerRelative!!.visibility = View.GONE
            couponRedeemLinear!!.visibility = View.GONE
            checkout!!.visibility = View.GONE
            emptyLinear!!.visibility = View.VISIBLE
            SharedPreference.instance.removeCoupon()
            SharedPreference.instance.putString(Constants.rewardDiscountAmount, "")
            SharedPreference.instance.putString(Constants.rewardPointsToCalculate, "")
        }
        if (couponDiscount!!.length > 0 && !SharedPreference.instance.multiCouponArrayList!!.isEmpty() && !rewardDiscount.equals("")) {
            coupon_discount!!.visibility = View.VISIBLE
            rewards_linear!!.visibility = View.VISIBLE
            subTotal_linear!!.visibility = View.VISIBLE
            // In this case only the left position goes through f. The other positions print
            // Float.toString, so 100.0 shows as "100.0" rather than "100.00".
            if (currencyposition == "left") {
                subTotal!!.text = currencySymbol + f?.format(total)
            } else if (currencyposition == "right") {
                subTotal!!.text = total.toFloat().toString() + currencySymbol
            } else if (currencyposition == "right_space") {
                subTotal!!.text = total.toFloat().toString() + " " + currencySymbol
            } else if (currencyposition == "left_space") {
                subTotal!!.text = currencySymbol + " " + total.toFloat().toString()
            } else {
                subTotal!!.text = currencySymbol + " " + total.toFloat().toString()
            }
            // A discount string that does not parse is caught here and leaves the old label text.
            // The same string is parsed again below for finalcartvalue, outside any try, and
            // throws there.
            try {
                if (currencyposition == "left") {
                    rewardsAmount!!.text = "-" + currencySymbol + f?.format(
                        rewardDiscount!!.toDouble()
                    )
                } else if (currencyposition == "right") {
                    rewardsAmount!!.text = "-" + f?.format(rewardDiscount!!.toDouble()) + currencySymbol
                } else if (currencyposition == "right_space") {
                    rewardsAmount!!.text = "-" + f?.format(rewardDiscount!!.toDouble()) + " " + currencySymbol
                } else if (currencyposition == "left_space") {
                    rewardsAmount!!.text = "-" + currencySymbol + " " + f?.format(
                        rewardDiscount!!.toDouble()
                    )
                } else {
                    rewardsAmount!!.text = "-" + currencySymbol + f?.format(rewardDiscount!!.toDouble())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                if (currencyposition == "left") {
                    discountAmount!!.text = "-" + currencySymbol + f?.format(
                        couponDiscount!!.toDouble()
                    )
                } else if (currencyposition == "right") {
                    discountAmount!!.text = "-" + f?.format(couponDiscount!!.toDouble()) + currencySymbol
                } else if (currencyposition == "right_space") {
                    discountAmount!!.text = "-" + f?.format(couponDiscount!!.toDouble()) + " " + currencySymbol
                } else if (currencyposition == "left_space") {
                    discountAmount!!.text = "-" + currencySymbol + " " + f?.format(
                        couponDiscount!!.toDouble()
                    )
                } else {
                    discountAmount!!.text = "-" + currencySymbol + f?.format(couponDiscount!!.toDouble())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finalcartvalue =
                (total.toFloat() - couponDiscount!!.toFloat()) - rewardDiscount!!.toFloat()
            if (currencyposition == "left") {
                totalAmount!!.text = currencySymbol + f?.format(finalcartvalue.toDouble())
            } else if (currencyposition == "right") {
                // For the right-hand positions the number is written first, and the symbol is
                // appended to that text in a second step.
                totalAmount!!.text = f?.format(finalcartvalue.toDouble())
                totalAmount!!.text = totalAmount?.text.toString() + currencySymbol
            } else if (currencyposition == "right_space") {
                totalAmount!!.text = f?.format(finalcartvalue.toDouble())
                totalAmount!!.text = totalAmount?.text.toString() + " " + currencySymbol
            } else if (currencyposition == "left_space") {
                totalAmount!!.text = currencySymbol + " " + f?.format(finalcartvalue.toDouble())
            } else {
                totalAmount!!.text = currencySymbol + f?.format(finalcartvalue.toDouble())
            }

            totalAmount!!.requestLayout()
            val payload = finalcartvalue
            rewardPoints(payload)
        } else if (couponDiscount!!.length > 0 && !SharedPreference.instance.multiCouponArrayList!!
                .isEmpty() && rewardDiscount.equals("")
        ) {
            coupon_discount!!.visibility = View.VISIBLE
            rewards_linear!!.visibility = View.GONE
            subTotal_linear!!.visibility = View.VISIBLE
            if (currencyposition == "left") {
                subTotal!!.text = currencySymbol + f?.format(total)
            } else if (currencyposition == "right") {
                subTotal!!.text = f?.format(total) + currencySymbol
            } else if (currencyposition == "right_space") {
                subTotal!!.text = f?.format(total) + " " + currencySymbol
            } else if (currencyposition == "left_space") {
                subTotal!!.text = currencySymbol + f?.format(total)
            } else {
                subTotal!!.text = currencySymbol + f?.format(total)
            }

            if (currencyposition == "left") {
                discountAmount!!.text = "-" + currencySymbol + f?.format(
                    couponDiscount!!.toDouble()
                )
            } else if (currencyposition == "right") {
                discountAmount!!.text = "-" + f?.format(couponDiscount!!.toDouble()) + currencySymbol
            } else if (currencyposition == "right_space") {
                discountAmount!!.text = "-" + f?.format(couponDiscount!!.toDouble()) + " " + currencySymbol
            } else if (currencyposition == "left_space ") {
                discountAmount!!.text = "-" + currencySymbol + " " + f?.format(
                    couponDiscount!!.toDouble()
                )
            } else {
                discountAmount!!.text = "-" + currencySymbol + " " + f?.format(
                    couponDiscount!!.toDouble()
                )
            }
            // Only the coupon is subtracted here; the rewards row was hidden above.
            finalcartvalue = total.toFloat() - couponDiscount!!.toFloat()
            if (currencyposition == "left") {
                totalAmount!!.text = currencySymbol + f?.format(finalcartvalue.toDouble())
            } else if (currencyposition == "right") {
                totalAmount!!.text = f?.format(finalcartvalue.toDouble())
                totalAmount!!.text = totalAmount?.text.toString() + currencySymbol
            } else if (currencyposition == "right_space") {
                totalAmount!!.text = f?.format(finalcartvalue.toDouble())
                totalAmount!!.text = totalAmount?.text.toString() + " " + currencySymbol
            } else if (currencyposition == "left_space") {
                totalAmount!!.text = currencySymbol + " " + f?.format(finalcartvalue.toDouble())
            } else {
                totalAmount!!.text = currencySymbol + f?.format(finalcartvalue.toDouble())
            }

            totalAmount!!.requestLayout()
            val `val` = finalcartvalue
            rewardPoints(`val`)
        } else if (couponDiscount!!.length == 0 && SharedPreference.instance.multiCouponArrayList!!
                .isEmpty() && !rewardDiscount!!.equals("")
        ) {
            // Reached only when no coupon is stored at all, neither a sum nor a list entry, and a
            // reward amount is.
            rewards_linear!!.visibility = View.VISIBLE
            coupon_discount!!.visibility = View.GONE
            subTotal_linear!!.visibility = View.VISIBLE
            if (currencyposition == "left") {
                subTotal!!.text = currencySymbol + f?.format(total)
            } else if (currencyposition == "right") {
                subTotal!!.text = f?.format(total) + currencySymbol
            } else if (currencyposition == "right_space") {
                subTotal!!.text = f?.format(total) + " " + currencySymbol
            } else if (currencyposition == "left_space") {
                subTotal!!.text = currencySymbol + " " + f?.format(total)
            } else {
                subTotal!!.text = currencySymbol + f?.format(total)
            }

            if (currencyposition == "left") {
                rewardsAmount!!.text = "-" + currencySymbol + f?.format(
                    rewardDiscount!!.toDouble()
                )
            } else if (currencyposition == "right") {
                rewardsAmount!!.text = "-" + f?.format(rewardDiscount!!.toDouble()) + currencySymbol
            } else if (currencyposition == "right_space") {
                rewardsAmount!!.text = "-" + f?.format(rewardDiscount!!.toDouble()) + " " + currencySymbol
            } else if (currencyposition == "left_space") {
                rewardsAmount!!.text = "-" + currencySymbol + " " + f?.format(
                    rewardDiscount!!.toDouble()
                )
            } else {
                rewardsAmount!!.text = "-" + currencySymbol + f?.format(rewardDiscount!!.toDouble())
            }

            // Only the reward amount is subtracted from the subtotal here.
            finalcartvalue = total.toFloat() - rewardDiscount!!.toFloat()
            if (currencyposition == "left") {
                totalAmount!!.text = currencySymbol + f?.format(finalcartvalue.toDouble())
            } else if (currencyposition == "right") {
                totalAmount!!.text = f?.format(finalcartvalue.toDouble())
                totalAmount!!.text = totalAmount?.text.toString() + currencySymbol
            } else if (currencyposition == "right_space") {
                totalAmount!!.text = f?.format(finalcartvalue.toDouble())
                totalAmount!!.text = totalAmount?.text.toString() + " " + currencySymbol
            } else if (currencyposition == "left_space") {
                totalAmount!!.text = currencySymbol + " " + f?.format(finalcartvalue.toDouble())
            } else {
                totalAmount!!.text = currencySymbol + f?.format(finalcartvalue.toDouble())
            }

            totalAmount!!.requestLayout()
            val `val` = finalcartvalue
            rewardPoints(`val`)
        } else {
            // Fallback when neither discount applies: the subtotal and discount rows are hidden
            // and the total is the undiscounted sum.
            finalcartvalue = total.toFloat()
            coupon_discount!!.visibility = View.GONE
            rewards_linear!!.visibility = View.GONE
            subTotal_linear!!.visibility = View.GONE
            if (currencyposition == "left") {
                totalAmount!!.text = currencySymbol + f?.format(finalcartvalue.toDouble())
            } else if (currencyposition == "right") {
                totalAmount!!.text = f?.format(finalcartvalue.toDouble())
                totalAmount!!.text = totalAmount?.text.toString() + currencySymbol
            } else if (currencyposition == "right_space") {
                totalAmount!!.text = f?.format(finalcartvalue.toDouble())
                totalAmount!!.text = totalAmount?.text.toString() + " " + currencySymbol
            } else if (currencyposition == "left_space") {
                totalAmount!!.text = currencySymbol + " " + f?.format(finalcartvalue.toDouble())
            } else {
                totalAmount!!.text = currencySymbol + f?.format(finalcartvalue.toDouble())
            }

            rewardPoints(finalcartvalue)
        }
    }

    /**
     * The displayed total after discounts, as a Float. setTotalForCart sets it and passes it to
     * rewardPoints.
     */
    internal var finalcartvalue = 0f
    /**
     * Builds the earned-points line from the plugin's message template. HTML in the template is
     * first reduced to plain text. Then {points} and {points_label} are replaced with bold black
     * HTML, and the whole string is parsed again for display. Points are amount times first
     * divided by second, so 25.0 with ratio "10:1" gives 250; they are rounded down when the
     * rounding setting is "floor" and up otherwise. Any failure, such as reward settings left null
     * when the plugin is inactive, is swallowed and the line keeps its previous text.
     */
    fun rewardPoints(amount: Float) {
        try {
            val rewardPONTS =
                Html.fromHtml(redeemPointsSettings!!.wcPointsRewardsEarnPointsMessage.toString(), 0).toString()
            val points = amount.toDouble() / (second!!.toDouble() / first!!.toDouble())
            val roundingPoints = redeemPointsSettings!!.wcPointsRewardsEarnPointsRounding
            var newpoints: String?
            newpoints = if (roundingPoints == "floor") {
                Math.floor(points).toString()
            } else {
                ceil(points).toString()
            }
            // replace(".0", "") drops the fractional part of the rounded value, so "250.0" prints
            // as 250.
            rewardPONTS
                .replace(
                    "{points}",
                    "<font color=\"#000000\"><b>" + newpoints.replace(".0", "") + "</b> </font>"
                )
                .replace("{points_label}", "<font color=\"#000000\"><b>points</b> </font>")
                .also { newpoints = it }
            orderPoints!!.text = newpoints
            // The second assignment replaces the raw markup set just above with its rendered form.
            orderPoints!!.text = Html.fromHtml(newpoints)
        } catch (e: Exception) {
        }
    }

    /**
     * Sent from initViews for logged-in shoppers. SuccessCallBack stores the returned email, id,
     * names and points balance.
     */
    private fun getUserDetails() {
        nc.NetworkAPICall(api!!.API_USER_DETAILS, false, Const.GET, JsonObject())
    }

    /**
     * Builds the redeem-points body from cartProducts plus customer_id and rewardBalance. Any
     * parentId other than 0, null included, is sent as a variation. For example, parentId 12, id
     * 34 and quantity 2 give product_id 12, variation_id 34 and quantity 2. A null parentId goes
     * in as a JSON null product_id, with the id as variation_id. Only a parentId of exactly 0 is
     * sent as a plain product, whereas getAPIB sends a null parentId as a plain product.
     */
    private fun getObjectForRedeemPoints(): JsonObject {
        val postData = JsonObject()
        val mainItem = JsonArray()
        for (product in cartProducts) {
            val productData = JsonObject()
            if (product.parentId == null || product.parentId != 0) {
                val parentID: Int? = product.parentId
                productData.addProperty("product_id", parentID)
                val variantId: Int? = product.id
                productData.addProperty("variation_id", variantId)
            } else {
                val productID: Int? = product.id
                productData.addProperty("product_id", productID)
            }
            val quantity: Int? = product.quantity
            productData.addProperty("quantity", quantity)
            mainItem.add(productData)
        }
        postData.add("line_items", mainItem)
        // customerId is read in onResume; before that it is null.
        postData.addProperty("customer_id", customerId)
        postData.addProperty(
            "wc_points_rewards_discount_amount",
            rewardBalance
        )
        return postData
    }

    /**
     * Language code and its two halves, set in onResume; only first_ is used to build the locale.
     */
    var lan: String? = null
    var first_: String? = null
    var second_: String? = null
    var cartQtyClick: CartQtyClick? = null
    /**
     * Reward plugin settings, loaded in initViews only when the plugin is active and left null
     * otherwise; rewardPoints absorbs the null in its catch.
     */
    private var redeemPointsSettings: RedeemPointsSettings? = null
    var redeemPointsRedemption: String? = null
    var maxPointsDiscount: String? = null
    var minPointsDiscount: String? = null
    var productMaxDiscount: String? = null
    /**
     * The two sides of the earn ratio, for example "10" and "1" for "10:1". Both are parsed as
     * doubles in partialRedemption and rewardPoints.
     */
    var first: String? = null
    var second: String? = null
    var rewardRatio: String? = null
    /**
     * Customer id read in onResume and sent in the redeem-points body.
     */
    var customerId: String? = null
    var rewardBalance: String? = null
    /**
     * Returns the Ion request for a given API address, or null for any other address. The
     * verification request carries a line_items array built from cartProducts and has a 15-second
     * timeout. User details is a GET with a 30-second timeout. The redeem request posts the body
     * from getObjectForRedeemPoints, which is rebuilt three times here: once for the stored copy,
     * once for the log and once for the body.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_VERIFY_CART_ITEMS) {
            val jr = JsonArray()
            var jo = JsonObject()
            val jmain = JsonObject()
            for (product in cartProducts) {
                // An item with a non-null, non-zero parentId is a variation and is sent as its
                // parent id plus its own id as variation_id. A null or zero parentId sends just
                // the item id, so the nested checks come down to that one rule.
                if (product.parentId == null || product.parentId != 0) {
                    if (product.parentId != null) {
                        jo.addProperty(
                            "product_id", product.parentId
                        )
                        jo.addProperty("variation_id", product.id)
                    } else {
                        jo.addProperty("product_id", product.id)
                    }
                } else {
                    jo.addProperty("product_id", product.id)
                }
                jo.addProperty("quantity", product.quantity)
                jr.add(jo)
                // A fresh object for each item keeps the array entries from sharing one object.
                jo = JsonObject()
            }
            jmain.add("line_items", jr)
            Log.e("final objcet ", jmain.toString())
            return Ion.with(this@NewCartActivity)
                .load(api!!.API_VERIFY_CART_ITEMS)
                .setTimeout(15000)
                .setJsonObjectBody(jmain) as Builders.Any.B
        } else if (apitype == api!!.API_USER_DETAILS && method == Const.GET) {
            requestUrl = apitype
            return Ion.with(this@NewCartActivity)
                .load(Const.GET, api!!.API_USER_DETAILS).setTimeout(30000)
        } else if (apitype == api!!.REDEEM_POINTS && method == Const.POST) {
            request = getObjectForRedeemPoints().toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForRedeemPoints().toString())
            return Ion.with(this@NewCartActivity)
                .load(Const.POST, api!!.REDEEM_POINTS).setTimeout(30000)
                .setJsonObjectBody(getObjectForRedeemPoints()) as Builders.Any.B
        }
        return null
    }

    /**
     * Handles the verification and user-details responses; the redeem response is ignored. A
     * parsed verification is stored in this class's companion, checkout is re-enabled and the list
     * is redrawn. A parse failure is logged to Crashlytics with the last request details and
     * leaves checkout disabled. For user details, a missing email, id, first_name or last_name
     * makes getString throw a JSONException that leaves this method, after the keys before it were
     * stored; a missing points balance is caught.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        if (apitype == api!!.API_VERIFY_CART_ITEMS) {
            try {
                cartproductverify = Helper.getGson(CartProductVerify::class.java).fromJson(
                    jsonstring.toString(),
                    CartProductVerify::class.java
                )

                checkout!!.isEnabled = true
                checkout!!.isClickable = true
                progress!!.visibility = View.GONE
                // Redraws every row once the verification result is stored.
                adapterCartItems.notifyDataSetChanged()

            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
            }
        } else if (apitype == api!!.API_USER_DETAILS && method.equals(Const.GET)) {
            SharedPreference.instance.putString(Constants.email, jsonstring.getString("email"))
            SharedPreference.instance.putString(Constants.customerId, jsonstring.getString("id"))
            SharedPreference.instance.putString(
                Constants.name,
                jsonstring.getString("first_name")
            )
            SharedPreference.instance.putString(
                Constants.lname,
                jsonstring.getString("last_name")
            )
            try {
                SharedPreference.instance.putString(
                    Constants.rewardPoints,
                    jsonstring.getString("ams-rewards-points-balance")
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (apitype == api!!.REDEEM_POINTS) {
        }
    }

    /**
     * Shows the raw error text and hides the spinner. Checkout is not re-enabled here, so it stays
     * disabled after a failed verification.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
        progress!!.visibility = View.GONE
    }

    /**
     * Only the sign-in link is handled: the screen stores "cart" as the location, opens login and
     * finishes. A null view throws at !!.
     */
    override fun onClick(view: View?) {
        if (view!!.id == R.id.signIn) {
            val intent = Intent(this@NewCartActivity, LoginActivity::class.java)
            startActivity(intent)
            SharedPreference.instance.putString(Constants.location, "cart")
            finish()
            Helper.closeKeyboard(this@NewCartActivity)
        }
    }

    /**
     * Called by NewCartAdapter through CartQtyClick. The code "1" warns about an applied coupon,
     * "2" about applied rewards and "3" about both; any other code keeps the layout's default
     * text. "Got it" clears every stored coupon and reward value and redraws the totals, while the
     * cross only dismisses the sheet.
     */
    override fun cartClick(qty: String) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.cart_bottom_dialog)
        val cross = bottomSheetDialog.findViewById<ImageView>(R.id.iv_cross)
        val gotit = bottomSheetDialog.findViewById<Button>(R.id.gotIt)
        val alertText = bottomSheetDialog.findViewById<TextView>(R.id.alert_text)
        if (qty == "1") {
            alertText!!.text = getString(R.string.applied_coupon_remove)
        } else if (qty == "2") {
            alertText!!.text = getString(R.string.applied_rewards_remove)
        } else if (qty == "3") {
            alertText!!.text = getString(R.string.applied_coupon_rewards_remove)
        }
        gotit!!.setBackgroundColor(Color.parseColor(colorcodeverify(baseStyle?.button_color)))
        gotit.setTextColor(Color.parseColor(colorcodeverify(baseStyle?.button_text_color)))
        gotit.setOnClickListener {
            SharedPreference.instance.putString(Constants.rewardDiscountAmount, "")
            SharedPreference.instance.putString(Constants.rewardPointsToCalculate, "")
            SharedPreference.instance.removeCoupon()
            SharedPreference.instance.putString(COUPON_SUM, "")
            cTotal = 0f

            // setTotalForCart runs inside the loop with each running sum, so the last call, with
            // the full total, is what stays on screen. Items of 10 × 1 and 5 × 2 draw 10.0 and
            // then 20.0. An empty cart makes no call at all.
            for (product in SharedPreference.instance.cartProductsArrayList) {
                cTotal += product.getPrice_()!!.toFloat() * product.quantity!!
                setTotalForCart(cTotal.toDouble())
            }
            bottomSheetDialog.dismiss()
        }
        cross!!.setOnClickListener { v ->
            overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
            bottomSheetDialog.dismiss()
        }
        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
        bottomSheetDialog.show()
    }

    companion object {
        /**
         * Verification result written by SuccessCallBack; the checkout listener reads
         * CartActivity.cartproductverify, not this field.
         */
        var cartproductverify: CartProductVerify? = null
        var shipping_Amount = ""
    }

    /**
     * Product from the launch intent, passed on to the checkout screen.
     */
    internal var product: Product? = null

    /**
     * Read from the store's account settings in initViews. Together these three decide whether the
     * sign-in link is visible and whether checkout requires a login.
     */
    var woocommerce_enable_myaccount_registration: Boolean? = false
    var woocommerce_enable_guest_checkout: Boolean? = false
    var woocommerce_enable_checkout_login_reminder: Boolean? = false
    /**
     * Sent to RedeemRewardsActivity as "quantity".
     */
    private var total_quantity: Int? = 0
    /**
     * Set to true when the points-and-rewards plugin is listed; it turns on the redeem link and
     * the earned-points line.
     */
    var wooRewardsPoints: Boolean? = false
    /**
     * Set to true when the checkout field editor plugin is listed; it selects NewCheckoutActivity.
     */
    var wooCheckout: Boolean? = false
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Expected values are left, right, left_space and right_space from the store setting. Anything
     * else takes the last branch of each chain, which puts the symbol first.
     */
    internal var currencyposition: String = "left"
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)

    // Members the older cart screen (CartActivity) held and its listeners and adapter still use:
    // the in-line coupon and the Facebook sign-in from the cart.
    var discount = 0f
    var applyCouponResult: ApplyCouponResult? = null
    internal lateinit var codeApplied: TextView
    internal lateinit var couponLay: View
    internal lateinit var couponAppliedLinear: View
    internal lateinit var couponCode: EditText
    var applyCouponClicked = false
    var fbAccessToken: String? = null

    /**
     * Float overload, so callers holding cTotal can pass it without converting; it forwards the
     * value as a Double.
     */
    fun setTotalForCart(total: Float) = setTotalForCart(total.toDouble())

    /**
     * Exchanges the Facebook token for a Firebase credential and starts the sign-in. No completion
     * listener is attached, so the outcome is not handled here.
     */
    fun handleFacebookLoginAccessToken(token: AccessToken) {
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(token.token))
    }

    /**
     * Sign-up takes the same path as login.
     */
    fun handleFacebookSignUpAccessToken(token: AccessToken) = handleFacebookLoginAccessToken(token)

    /** The Facebook profile is taken on by the login screen, as the cart's sign-in link does. */
    fun getfacebookProfileInfo(profile: JSONObject?) = onClick(signIn)

    /**
     * The profile argument is ignored. signIn must already be bound by initViews, because onClick
     * dereferences the view with !!.
     */
    fun getfacebookProfileInfoRegister(profile: JSONObject?) = onClick(signIn)
}
