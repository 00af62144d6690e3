/*
 * Shows the customer's reward-point balance for the current cart and lets them redeem points as a
 * cart discount. onCreate takes the cart total from the launching intent and sums the cart
 * quantities. initViews then loads the redeem settings, the points-to-currency ratio and the
 * currency position from SharedPreference and binds the views. When partial redemption is off,
 * partialRedemption fills in and locks the largest amount the limits allow; otherwise the user
 * types an amount and a text watcher shows its currency worth. The redeem button checks the amount
 * against the shown balance and starts a NetworkCall; getAPIB builds the POST body from the cart,
 * and SuccessCallBack or ErrorCallBack update the screen. onResume applies the saved language, and
 * that runs initViews again.
 */
package com.obvomex.app14319.NewScreens

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.obvomex.app14319.ModelClasses.RedeemPointsSettings
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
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
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.text.NumberFormat
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity is its own network callback and click listener; onClick handles only the redeem
 * button. Almost all state sits in nullable fields that initViews fills, so every method that
 * touches a view, the ratio or a limit assumes initViews has already run.
 */
class RedeemRewardsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var toolbar: CardView? = null
    internal var applyRedeem: TextView? = null
    internal var pointsCard: CardView? = null
    internal var pointsRelate: RelativeLayout? = null
    var lan: String? = null
    /**
     * The language and region parts of lan, split on "-" in onResume. For a code without a region,
     * second_ stays unset.
     */
    var first_: String? = null
    var second_: String? = null
    /**
     * The two sides of rewardRatio, split on ":" in initViews. Every conversion reads them as
     * "first points are worth second currency units": worth = points * second / first, and points
     * = amount / (second / first).
     */
    var first: String? = null
    var second: String? = null
    internal var pointsField: EditText? = null
    private var api: API? = null
    private var afterRedeem: TextView? = null
    private var itemWorthPoints: TextView? = null
    private var text_pointworth: TextView? = null
    var final_points: String? = null
    internal var points: TextView? = null
    /**
     * getAPIB sets these to the last redeem request body and its apitype.
     */
    private var request = ""
    private var requestUrl = ""
    var customerId: String? = null
    var rewardRatio: String? = null
    /**
     * Read from the same rewardPoints key as balance, but inside initViews, so it is read again on
     * each onResume. The zero check in onCreate and the remaining balance after a redeem use this
     * copy.
     */
    var rewardBalance: String? = null
    internal var minimum: TextView? = null
    var multi: String? = null
    internal lateinit var cartProducts: ArrayList<Product>
    internal var product: Product? = null
    lateinit var nc: NetworkCall
    private var baseStyle: BaseStyle? = null
    private var back: ImageView? = null
    private var ll_back: LinearLayout? = null
    private var title: TextView? = null
    private var pts: TextView? = null
    private var your_balance: TextView? = null
    private var applySuccess: LinearLayout? = null
    private var cancel: ImageView? = null
    private var invalid: TextView? = null
    internal var alertRelate: RelativeLayout? = null
    internal lateinit var spMain: SharedPreference
    internal lateinit var progress: ProgressBar
    private var remove: ImageView? = null
    private var total: String? = null
    /**
     * Read once in onCreate, before initViews. partialRedemption takes the balance, minimum and
     * all caps from this copy.
     */
    private var balance: String? = null
    private var worthPoint: TextView? = null
    private var redeemPointsSettings: RedeemPointsSettings? = null
    /**
     * The total units in the cart, summed once in onCreate. It multiplies the per-product point
     * cap in partialRedemption.
     */
    private var quantity = 0
    var redeemPointsRedemption: String? = null
    var minPointsDiscount: String? = null
    var maxPointsDiscount: String? = null
    var rewardDiscountAmount: String? = null

    var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()
    var productMaxDiscount: String? = null
    /**
     * Fixed to the English locale, so the decimal mark is "." and the grouping mark is ","
     * whatever language is applied. initViews sets two fraction digits, so 1234.5 shows as
     * "1,234.50".
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * Stays "left" unless a woocommerce_currency_pos setting replaces it. Only left, right,
     * left_space and right_space are recognised; any other value leaves the worth text as it was.
     */
    internal var currencyposition = "left"

    /**
     * The order of steps matters. The total and quantity are read first, initViews loads the
     * settings that the redemption branch needs, and the text watcher is attached only after
     * partialRedemption has prefilled the field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem_rewards)
        overridePendingTransition(R.anim.enter, R.anim.exit)
        val bundle = intent.getBundleExtra("extra")
        // The launching intent must carry a bundle "extra" with an "Amount" string. Without one,
        // the non-null assertions end onCreate with an exception.
        total = bundle!!.getString("Amount")!!
        total = total!!.replace(Constants.currencySymbol, "")
        total = total!!.replace(",", "")
        Log.e("Total_amount", total.toString())
        // Each cart product must have a non-null quantity. The sum is kept in the field, and
        // nothing resets it later.
        for (product in SharedPreference.getInstance().cartProductsArrayList) {
            quantity += product.quantity!!
        }
        Log.e("Total_quantity", quantity.toString())
        balance = SharedPreference.getInstance().getString(Constants.rewardPoints)
        Log.e("Total_balance", balance.toString())
        // initViews must come before the check below, because it fills redeemPointsRedemption, the
        // ratio parts and the limits that partialRedemption reads.
        initViews()
        // With partial redemption set to "no", the amount is not typed by the user:
        // partialRedemption computes it and locks the field. With any other value the field stays
        // editable, and only a stored balance of exactly "0" disables it.
        if (redeemPointsRedemption == "no") {
            partialRedemption(
                total!!.toDouble(), quantity
            )
        } else {
            // The string is compared exactly, so a balance stored as "0.0" or as an empty string
            // does not match here.
            if (rewardBalance == "0"){
                pointsField!!.setHint(R.string.zero_points_message)
                pointsField!!.isEnabled = false
                applyRedeem!!.isEnabled = false
            }
        }
        // The watcher is attached after partialRedemption, so a prefilled amount does not run
        // through it. Typed amounts show their worth unrounded: 250 points at "100:1" show 2.50
        // here, while a prefill of 250 shows 3.00.
        pointsField!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length!! > 0) {

                    cancel!!.visibility = View.VISIBLE
                    applySuccess!!.visibility = View.VISIBLE
                    invalid!!.visibility = View.GONE
                    // The worth comes from the field text, not from s, using the ratio parts from
                    // initViews. For example, 250 typed points at a ratio of "100:1" give 250 * 1
                    // / 100 = 2.5.
                    var worthAmount = pointsField!!.getText().toString().toDouble()* second!!.toDouble() / first!!.toDouble()
                    var worthAmountstring = worthAmount.toString()
                    // The currency symbol is placed according to currencyposition. For a value
                    // that none of these branches match, worthPoint keeps its previous text.
                    if (currencyposition == "left"){
                        worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                    }else if (currencyposition == "right"){
                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                    }else if (currencyposition == "right_space"){
                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                    }else if (currencyposition == "left_space"){
                        worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                    }
                } else {
                    applySuccess!!.visibility = View.GONE
                    cancel!!.visibility = View.GONE
                    invalid!!.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Clearing the field also fires the watcher with empty text, and that already hides these
        // views. The explicit checks hide them again if they are still visible.
        cancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pointsField!!.setText("")
                if (invalid!!.getVisibility() == View.VISIBLE) {
                    invalid!!.setVisibility(View.GONE)
                }
                if (applySuccess!!.getVisibility() == View.VISIBLE) {
                    applySuccess!!.setVisibility(View.GONE)
                }
            }

        })

        // Undo an applied redemption (after a confirm) and bring back the entry form
        remove!!.setOnClickListener(RedeemPointsClickListener(this))
        // Both the back icon and its surrounding layout close the screen without any redeem call.
        back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        ll_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Colours are applied last, because setUiColor needs back, title, applyRedeem and toolbar
        // to be bound by initViews.
        setUiColor()
    }


    /**
     * Runs from onCreate and again from applyLanguage on each onResume. Each run re-reads the
     * settings, the ratio and the balance, and binds the views again. It also resets the button,
     * minimum, hint and balance texts from resources in the current locale. Listeners that
     * onCreate attached remain, because findViewById returns the same view objects.
     */
    private fun initViews() {

        api = API.getInstance()

        // The two fraction digits apply to every amount that f formats, both the shown worths and
        // the discount returned by the server.
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        // The activity is passed to NetworkCall in both argument positions. A new NetworkCall
        // replaces nc on every run.
        nc = NetworkCall(this, this)
        wooCommerceSettingsList =
            SharedPreference.getInstance().wooCommerceSettingsList

        redeemPointsSettings = SharedPreference.getInstance().redeemPointsSettings
        // The ratio, the partial-redemption flag and the three limits all come from one
        // RedeemPointsSettings object, which must be present. The cart limits are in currency and
        // the per-product limit is used as points.
        rewardRatio = redeemPointsSettings!!.wcPointsRewardsRedeemPointsRatio
        redeemPointsRedemption = redeemPointsSettings!!.wcPointsRewardsPartialRedemptionEnabled
        maxPointsDiscount = redeemPointsSettings!!.wcPointsRewardsCartMaxDiscount
        minPointsDiscount = redeemPointsSettings!!.wcPointsRewardsCartMinDiscount
        productMaxDiscount = redeemPointsSettings!!.wcPointsRewardsMaxDiscount
        // The ratio must contain ":". Otherwise parts[1] throws, and initViews has no catch around
        // it.
        val parts: List<String> = rewardRatio!!.split(":")
        first = parts[0]
        second = parts[1]
        Log.e("FIRSTSECIND", first + second)
        Log.e("RedeemRatio", rewardRatio!!)

        // Only a setting with the id woocommerce_currency_pos and a String value is used, and it
        // is lowercased. If several settings match, the last one wins.
        for (wooCommerceSetting in wooCommerceSettingsList) {
            if (wooCommerceSetting.id == "woocommerce_currency_pos" && wooCommerceSetting.value is String) {

                currencyposition = (wooCommerceSetting.value as? String ?: "").lowercase(Locale.ROOT)
            }
        }
        back = findViewById(R.id.back)
        ll_back = findViewById(R.id.ll_back)
        applySuccess = findViewById(R.id.applied)
        // The clear button with id clearSerach is held in cancel, and the view with id cancel is
        // held in remove.
        cancel = findViewById(R.id.clearSerach)
        remove = findViewById(R.id.cancel)
        title = findViewById(R.id.title)

        your_balance = findViewById(R.id.your_balance)
        pts = findViewById(R.id.pts)
        title!!.setText(R.string.redeem_rewards)
        your_balance!!.setText(R.string.your_balance)
        pts!!.setText(R.string.pts)
        points = findViewById(R.id.points)
        invalid = findViewById(R.id.invalid)
        worthPoint = findViewById(R.id.worthAmount)
        applyRedeem = findViewById(R.id.applyRedeem)
        applyRedeem!!.setText(getString(R.string.redeemPoints))
        minimum = findViewById(R.id.minimum)
        minimum!!.setText(getString(R.string.minimum_pointsto_redeem))
        var check: Boolean
        // Only an empty minimum hides the line. Any other text is converted as a number below.
        if (redeemPointsSettings!!.wcPointsRewardsCartMinDiscount.toString().isEmpty()) {
            check = true
        } else {
            check = false
        }
        if (check) {
            minimum!!.visibility = View.GONE
        } else {
            minimum!!.visibility = View.VISIBLE
            // The minimum is stored in currency and shown in points: min * first / second. For a
            // minimum of 5 at "100:1", this gives 500.0, and removing ".0" leaves "500".
            minimum!!.setText(
                getString(R.string.minimum_pointsto_redeem) + " " + (redeemPointsSettings!!.wcPointsRewardsCartMinDiscount.toString()
                    .toFloat() * first.toString().toFloat() / second.toString().toDouble()).toString().replace(".0", "")
            )
        }
        afterRedeem = findViewById(R.id.afterRedeem)
        itemWorthPoints = findViewById(R.id.itemWorthPoints)
        toolbar = findViewById(R.id.toolbar)
        pointsCard = findViewById(R.id.pointsCard)
        pointsRelate = findViewById(R.id.pointsRelate)
        alertRelate = findViewById(R.id.alertRelate)
        pointsField = findViewById(R.id.pointsEditext)
        pointsField!!.setHint(R.string.enterpointHint)
        progress = findViewById<View>(R.id.progressbar) as ProgressBar
        // Only the redeem button uses the activity's onClick. Every other control gets its own
        // listener in onCreate.
        applyRedeem!!.setOnClickListener(this)
        cartProducts = SharedPreference.getInstance().cartProductsArrayList
        customerId = SharedPreference.getInstance().getString(Constants.customerId)
        rewardBalance = SharedPreference.getInstance().getString(Constants.rewardPoints)
        // The balance text is reset to the stored balance on every run. onClick compares entered
        // amounts with this text.
        points!!.setText(rewardBalance)
    }

    /**
     * The language is applied on every resume, not only at creation. The field's text direction is
     * set for Arabic and Persian before applyLanguage reloads the views.
     */
    override fun onResume() {
        super.onResume()
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            // A code such as "pt-BR" gives "pt" and "BR". A code without "-", such as "en", makes
            // parts[1] throw, and the catch keeps the whole code as first_.
            val parts: List<String> = lan!!.split("-")
            first_ = parts[0]
            second_ = parts[1]
        } catch (e: Exception) {
            first_ = lan
        }

        // Only the language part decides the direction: "ar" and "fa" give right-to-left, and
        // every other language gives left-to-right.
        if (first_!!.equals("ar") || first_!!.equals("fa")) {
            pointsField!!.setTextDirection(View.TEXT_DIRECTION_RTL)
        } else {
            pointsField!!.setTextDirection(View.TEXT_DIRECTION_LTR)
        }
        applyLanguage(this, first_!!)
    }

    /**
     * The local language value hides the parameter of the same name. Locale.setDefault changes the
     * default for the whole process, while updateConfiguration changes this activity's resources.
     * initViews then reloads the strings in that locale.
     */
    private fun applyLanguage(activity: Activity, language: String) {
        val language = Locale(language)
        val resources = resources
        val dm = resources.displayMetrics
        val conf = resources.configuration
        Locale.setDefault(language)
        conf.setLocale(language)
        resources.updateConfiguration(conf, dm)
        initViews()
    }

    /**
     * Fills the field with the largest point amount allowed and locks it. The amount is the
     * smallest of the balance, the cart total in points, the cart maximum (if set) and the
     * per-product cap times the quantity (if set). Example: balance 1200, total 25 at "100:1"
     * giving 2500, cart maximum "1000", cap "300" with 2 units giving 600. The result is 600,
     * worth 6.00.
     */
    fun partialRedemption(amountInDouble: Double, qty: Int) {
        try {
            // Below the minimum, converted from currency to points, nothing can be redeemed, so the
            // field and button are disabled. An empty minimum counts as none. A balance or limit
            // that does not parse as Int is handled by the outer catch.
            if (balance!!.toInt() >= (minPointsDiscount?.toDoubleOrNull() ?: 0.0) * first!!.toDouble() / second!!.toDouble()) {
                try {
                    // The cart total in points (total / (second / first)), which the limits below are compared with.
                    val cartPoints = Math.round(amountInDouble / (second!!.toDouble() / first!!.toDouble())).toInt()

                    // The limits are compared as strings, not as numbers. "" and "0" count as
                    // unset, while text such as "10" or "300" sorts above "0" and counts as set.
                    if (productMaxDiscount.toString().compareTo("0") > 0) {
                        if (maxPointsDiscount.toString().compareTo("0") > 0) {
                            // The balance is above the cart maximum, so the maximum is the tighter
                            // cap. A balance equal to the maximum takes the else branch, which
                            // gives the same amount.
                            if (balance!!.toInt() > maxPointsDiscount!!.toInt()) {
                                // The cart total in points reaches the maximum, so the amount is
                                // the maximum unless the per-product cap times the quantity is
                                // smaller.
                                if (cartPoints >= maxPointsDiscount!!.toInt()) {
                                    // The per-product cap applies per unit: with a cap of 300 and
                                    // 2 units, at most 600 points can go to this cart.
                                    if (productMaxDiscount!!.toInt() * qty >= maxPointsDiscount!!.toInt()) {

                                        pointsField!!.setText(maxPointsDiscount)
                                        pointsField!!.setEnabled(false)
                                        applySuccess!!.setVisibility(View.VISIBLE)
                                        invalid!!.setVisibility(View.GONE)
                                        var worthAmount =
                                            maxPointsDiscount!!.toDouble() * second!!.toDouble() / first!!.toDouble()
                                        // The worth is rounded up to a whole currency unit before
                                        // it is formatted. For example, 250 points at "100:1" give
                                        // 2.5, which becomes 3.0 and shows as 3.00. Every prefill
                                        // branch below rounds the same way.
                                        var worthAmountstring =
                                            Math.ceil(worthAmount).toString()
                                        if (currencyposition == "left"){
                                            worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                        }else if (currencyposition == "right"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                        }else if (currencyposition == "right_space"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                        }else if (currencyposition == "left_space"){
                                            worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                        }

                                    } else {
                                        // The per-product cap times the quantity is below the cart
                                        // maximum, so that product-based amount is used instead.
                                        pointsField!!.setText((productMaxDiscount!!.toInt() * qty).toString())
                                        pointsField!!.setEnabled(false)
                                        applySuccess!!.setVisibility(View.VISIBLE)
                                        invalid!!.setVisibility(View.GONE)
                                        var worthAmount = (productMaxDiscount!!.toInt() * qty).toDouble() * second!!.toDouble() / first!!.toDouble()
                                        var worthAmountstring =
                                            Math.ceil(worthAmount).toString()
                                        if (currencyposition == "left"){
                                            worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                        }else if (currencyposition == "right"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                        }else if (currencyposition == "right_space"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                        }else if (currencyposition == "left_space"){
                                            worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                        }

                                    }

                                } else {
                                    // Here cartPoints < maximum < balance, so the balance cannot
                                    // bind. The amount is the cart total in points unless the
                                    // per-product cap times the quantity is smaller.
                                    if (productMaxDiscount!!.toInt() * qty >= cartPoints) {
                                        // Converts the cart total to points: total / (second /
                                        // first). With a total of 40 and a ratio of "100:1", this
                                        // gives 4000, rounded to a whole number of points.
                                        var points = Math.round(amountInDouble / (second!!.toDouble() / first!!.toDouble()))
                                        pointsField!!.setText(points.toString())
                                        pointsField!!.setEnabled(false)
                                        applySuccess!!.setVisibility(View.VISIBLE)
                                        invalid!!.setVisibility(View.GONE)
                                        var worthAmount =
                                            points * second!!.toDouble() / first!!.toDouble()
                                        var worthAmountstring =
                                            Math.ceil(worthAmount).toString()
                                        if (currencyposition == "left"){
                                            worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                        }else if (currencyposition == "right"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                        }else if (currencyposition == "right_space"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                        }else if (currencyposition == "left_space"){
                                            worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                        }
                                    } else {
                                        pointsField!!.setText((productMaxDiscount!!.toInt() * qty).toString())
                                        pointsField!!.setEnabled(false)
                                        applySuccess!!.setVisibility(View.VISIBLE)
                                        invalid!!.setVisibility(View.GONE)
                                        var worthAmount =
                                            (productMaxDiscount!!.toInt() * qty).toDouble() * second!!.toDouble() / first!!.toDouble()
                                        var worthAmountstring =
                                            Math.ceil(worthAmount).toString()
                                        if (currencyposition == "left"){
                                            worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                        }else if (currencyposition == "right"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                        }else if (currencyposition == "right_space"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                        }else if (currencyposition == "left_space"){
                                            worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                        }

                                    }

                                }
                            } else {
                                // The balance does not exceed the cart maximum, so the maximum
                                // cannot bind. The amount is the smaller of the balance and the
                                // cart points, further capped by the per-product cap times the
                                // quantity.
                                if (cartPoints >= balance!!.toInt()) {
                                    if (productMaxDiscount!!.toInt() * qty >= balance!!.toInt()) {
                                        pointsField!!.setText((balance).toString())
                                        pointsField!!.setEnabled(false)
                                        applySuccess!!.setVisibility(View.VISIBLE)
                                        invalid!!.setVisibility(View.GONE)
                                        var worthAmount =
                                            (balance!!.toDouble() * second!!.toDouble() / first!!.toDouble()).toDouble()
                                        var worthAmountstring =
                                            Math.ceil(worthAmount).toString()
                                        if (currencyposition == "left"){
                                            worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                        }else if (currencyposition == "right"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                        }else if (currencyposition == "right_space"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                        }else if (currencyposition == "left_space"){
                                            worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                        }
                                    } else {
                                        pointsField!!.setText((productMaxDiscount!!.toInt() * qty).toString())
                                        pointsField!!.setEnabled(false)
                                        applySuccess!!.setVisibility(View.VISIBLE)
                                        invalid!!.setVisibility(View.GONE)
                                        var worthAmount =
                                            (productMaxDiscount!!.toInt() * qty).toDouble() * second!!.toDouble() / first!!.toDouble()
                                        var worthAmountstring =
                                            Math.ceil(worthAmount).toString()
                                        if (currencyposition == "left"){
                                            worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                        }else if (currencyposition == "right"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                        }else if (currencyposition == "right_space"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                        }else if (currencyposition == "left_space"){
                                            worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                        }
                                    }

                                } else {
                                    if (productMaxDiscount!!.toInt() * qty >= cartPoints) {
                                        var points = Math.round(amountInDouble / (second!!.toDouble() / first!!.toDouble()))
                                        pointsField!!.setText(points.toString())
                                        pointsField!!.setEnabled(false)
                                        applySuccess!!.setVisibility(View.VISIBLE)
                                        invalid!!.setVisibility(View.GONE)
                                        var worthAmount =
                                            points * second!!.toDouble() / first!!.toDouble()
                                        var worthAmountstring =
                                            Math.ceil(worthAmount).toString()
                                        if (currencyposition == "left"){
                                            worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                        }else if (currencyposition == "right"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                        }else if (currencyposition == "right_space"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                        }else if (currencyposition == "left_space"){
                                            worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                        }
                                    } else {
                                        pointsField!!.setText((productMaxDiscount!!.toInt() * qty).toString())
                                        pointsField!!.setEnabled(false)
                                        applySuccess!!.setVisibility(View.VISIBLE)
                                        invalid!!.setVisibility(View.GONE)
                                        var worthAmount =
                                            (productMaxDiscount!!.toInt() * qty).toDouble() * second!!.toDouble() / first!!.toDouble()
                                        var worthAmountstring =
                                            Math.ceil(worthAmount).toString()
                                        if (currencyposition == "left"){
                                            worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                        }else if (currencyposition == "right"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                        }else if (currencyposition == "right_space"){
                                            worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                        }else if (currencyposition == "left_space"){
                                            worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                        }
                                    }

                                }
                            }
                        } else {
                            // No cart maximum is set. The amount is the smallest of the balance,
                            // the cart points and the per-product cap times the quantity.
                            if (cartPoints >= balance!!.toInt()) {
                                if (productMaxDiscount!!.toInt() * qty >= balance!!.toInt()) {
                                    pointsField!!.setText((balance).toString())
                                    pointsField!!.setEnabled(false)
                                    applySuccess!!.setVisibility(View.VISIBLE)
                                    invalid!!.setVisibility(View.GONE)
                                    var worthAmount =
                                        (balance!!.toDouble() * second!!.toDouble() / first!!.toDouble()).toDouble()
                                    var worthAmountstring =
                                        Math.ceil(worthAmount).toString()
                                    if (currencyposition == "left"){
                                        worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                    }else if (currencyposition == "right"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                    }else if (currencyposition == "right_space"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                    }else if (currencyposition == "left_space"){
                                        worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                    }
                                } else {
                                    pointsField!!.setText((productMaxDiscount!!.toInt() * qty).toString())
                                    pointsField!!.setEnabled(false)
                                    applySuccess!!.setVisibility(View.VISIBLE)
                                    invalid!!.setVisibility(View.GONE)
                                    var worthAmount =
                                        (productMaxDiscount!!.toInt() * qty).toDouble() * second!!.toDouble() / first!!.toDouble()
                                    var worthAmountstring =
                                        Math.ceil(worthAmount).toString()
                                    if (currencyposition == "left"){
                                        worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                    }else if (currencyposition == "right"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                    }else if (currencyposition == "right_space"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                    }else if (currencyposition == "left_space"){
                                        worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                    }
                                }
                            } else {
                                if (productMaxDiscount!!.toInt() * qty >= cartPoints) {
                                    var points = Math.round(amountInDouble / (second!!.toDouble() / first!!.toDouble()))
                                    pointsField!!.setText(points.toString())
                                    pointsField!!.setEnabled(false)
                                    applySuccess!!.setVisibility(View.VISIBLE)
                                    invalid!!.setVisibility(View.GONE)
                                    var worthAmount =
                                        points * second!!.toDouble() / first!!.toDouble()
                                    var worthAmountstring =
                                        Math.ceil(worthAmount).toString()
                                    if (currencyposition == "left"){
                                        worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                    }else if (currencyposition == "right"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                    }else if (currencyposition == "right_space"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                    }else if (currencyposition == "left_space"){
                                        worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                    }
                                } else {
                                    pointsField!!.setText((productMaxDiscount!!.toInt() * qty).toString())
                                    pointsField!!.setEnabled(false)
                                    applySuccess!!.setVisibility(View.VISIBLE)
                                    invalid!!.setVisibility(View.GONE)
                                    var worthAmount =
                                        (productMaxDiscount!!.toInt() * qty).toDouble() * second!!.toDouble() / first!!.toDouble()
                                    var worthAmountstring =
                                        Math.ceil(worthAmount).toString()
                                    if (currencyposition == "left"){
                                        worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                    }else if (currencyposition == "right"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                    }else if (currencyposition == "right_space"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                    }else if (currencyposition == "left_space"){
                                        worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                    }
                                }

                            }
                        }
                    } else {
                        // Unlike the test above, this one uses a non-null assertion, so a null
                        // cart maximum throws and the inner catch takes it. No per-product cap
                        // applies in this branch.
                        if (maxPointsDiscount!!.compareTo("0") > 0) {
                            // The maximum is within the balance, so the amount is the smaller of
                            // the maximum and the cart points.
                            if (balance!!.toInt() >= maxPointsDiscount!!.toInt()) {
                                if (cartPoints >= maxPointsDiscount!!.toInt()) {
                                    pointsField!!.setText(maxPointsDiscount)
                                    pointsField!!.setEnabled(false)
                                    applySuccess!!.setVisibility(View.VISIBLE)
                                    invalid!!.setVisibility(View.GONE)
                                    var worthAmount =
                                        maxPointsDiscount!!.toDouble() * second!!.toDouble() / first!!.toDouble()
                                    var worthAmountstring =
                                        Math.ceil(worthAmount).toString()
                                    if (currencyposition == "left"){
                                        worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                    }else if (currencyposition == "right"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                    }else if (currencyposition == "right_space"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                    }else if (currencyposition == "left_space"){
                                        worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                    }
                                } else {
                                    var points = Math.round(amountInDouble / (second!!.toDouble() / first!!.toDouble()))
                                    pointsField!!.setText(points.toString())
                                    pointsField!!.setEnabled(false)
                                    applySuccess!!.setVisibility(View.VISIBLE)
                                    invalid!!.setVisibility(View.GONE)
                                    var worthAmount =
                                        points * second!!.toDouble() / first!!.toDouble()
                                    var worthAmountstring =
                                        Math.ceil(worthAmount).toString()
                                    if (currencyposition == "left"){
                                        worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                    }else if (currencyposition == "right"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                    }else if (currencyposition == "right_space"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                    }else if (currencyposition == "left_space"){
                                        worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                    }
                                }

                            } else {
                                // The balance is below the maximum, so the amount is the smaller
                                // of the balance and the cart points.
                                if (cartPoints >= balance!!.toInt()) {
                                    pointsField!!.setText((balance).toString())
                                    pointsField!!.setEnabled(false)
                                    applySuccess!!.setVisibility(View.VISIBLE)
                                    invalid!!.setVisibility(View.GONE)
                                    var worthAmount =
                                        (balance!!.toDouble() * second!!.toDouble() / first!!.toDouble()).toDouble()
                                    var worthAmountstring =
                                        Math.ceil(worthAmount).toString()
                                    if (currencyposition == "left"){
                                        worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                    }else if (currencyposition == "right"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                    }else if (currencyposition == "right_space"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                    }else if (currencyposition == "left_space"){
                                        worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                    }
                                } else {
                                    var points = Math.round(amountInDouble / (second!!.toDouble() / first!!.toDouble()))
                                    pointsField!!.setText(points.toString())
                                    pointsField!!.setEnabled(false)
                                    applySuccess!!.setVisibility(View.VISIBLE)
                                    invalid!!.setVisibility(View.GONE)
                                    var worthAmount =
                                        points * second!!.toDouble() / first!!.toDouble()
                                    var worthAmountstring =
                                        Math.ceil(worthAmount).toString()
                                    if (currencyposition == "left"){
                                        worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                    }else if (currencyposition == "right"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                    }else if (currencyposition == "right_space"){
                                        worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                    }else if (currencyposition == "left_space"){
                                        worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                    }
                                }

                            }
                        } else {
                            // With neither cap set, only the balance and the cart total in points
                            // limit the amount.
                            if (cartPoints >= balance!!.toInt()) {
                                pointsField!!.setText((balance).toString())
                                pointsField!!.setEnabled(false)
                                applySuccess!!.setVisibility(View.VISIBLE)
                                invalid!!.setVisibility(View.GONE)
                                var worthAmount =
                                    (balance!!.toDouble() * second!!.toDouble() / first!!.toDouble()).toDouble()
                                var worthAmountstring =
                                    Math.ceil(worthAmount).toString()
                                if (currencyposition == "left"){
                                    worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                }else if (currencyposition == "right"){
                                    worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                }else if (currencyposition == "right_space"){
                                    worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                }else if (currencyposition == "left_space"){
                                    worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                }
                            } else {
                                var points = Math.round(amountInDouble / (second!!.toDouble() / first!!.toDouble()))
                                pointsField!!.setText(points.toString())
                                pointsField!!.setEnabled(false)
                                applySuccess!!.setVisibility(View.VISIBLE)
                                invalid!!.setVisibility(View.GONE)
                                var worthAmount =
                                    points * second!!.toDouble() / first!!.toDouble()
                                var worthAmountstring =
                                    Math.ceil(worthAmount).toString()
                                if (currencyposition == "left"){
                                    worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
                                }else if (currencyposition == "right"){
                                    worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
                                }else if (currencyposition == "right_space"){
                                    worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
                                }else if (currencyposition == "left_space"){
                                    worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

                                }
                            }

                        }
                    }
                } catch (e: Exception) {
                    // Each branch parses its limits in its conditions before it writes to any
                    // view. A limit that fails there ends up here with only a stack trace, and the
                    // field stays editable and empty.
                    e.printStackTrace()
                }

            } else {
                // Whether the balance is zero or only below the minimum, the field shows the
                // zero-points hint and both the field and the button are disabled.
                if (balance!!.toInt() == 0){
                    pointsField!!.setHint(R.string.zero_points_message)
                    pointsField!!.isEnabled = false
                    applyRedeem!!.isEnabled = false
                }else {
                    pointsField!!.setHint(R.string.zero_points_message)
                    pointsField!!.setEnabled(false)
                    applyRedeem!!.setEnabled(false)
                }
            }
        } catch (e: Exception) {
            // Reached when the balance does not parse as Int. The whole balance text is
            // then put in the field, and its worth is shown using the ratio.
            e.printStackTrace()
            pointsField!!.setText(balance)
            pointsField!!.setEnabled(false)
            applySuccess!!.setVisibility(View.VISIBLE)
            invalid!!.setVisibility(View.GONE)
            // The same ratio conversion and rounding up as in the branches above: a balance text
            // of "150.5" at "100:1" gives 1.505, which rounds up and shows as 2.00.
            var worthAmount =
                (balance.toString().toDouble() * second!!.toDouble() / first!!.toDouble()).toDouble()
            var worthAmountstring =
                Math.ceil(worthAmount).toString()
            if (currencyposition == "left"){
                worthPoint!!.setText(Constants.currencySymbol + f.format(worthAmountstring.toDouble()))
            }else if (currencyposition == "right"){
                worthPoint!!.setText(f.format(worthAmountstring.toDouble())+Constants.currencySymbol)
            }else if (currencyposition == "right_space"){
                worthPoint!!.setText(f.format(worthAmountstring.toDouble())+" "+Constants.currencySymbol)
            }else if (currencyposition == "left_space"){
                worthPoint!!.setText(Constants.currencySymbol+" "+f.format(worthAmountstring.toDouble()))

            }
        }

    }

    /**
     * Runs only when the selected store has a theme. Every colour comes from its base style, with
     * a default BaseStyle used when the style is missing.
     */
    private fun setUiColor() {
        if (SharedPreference.getInstance().selectedStore?.theme != null) {

            // The elvis fallbacks turn a missing store, theme or base style into default objects,
            // so the block below always has a style to read.
            baseStyle = ((SharedPreference.getInstance().selectedStore
                ?: StoreData()).theme ?: Theme()).base_style ?: BaseStyle()

            baseStyle?.let { style ->

                back!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(style.header_secondary_color)))
                title!!.setTextColor(Color.parseColor(Helper.colorcodeverify(style.header_secondary_color)))

                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                // GradientDrawable takes the corner radius in pixels, so the rounding of the
                // button varies with screen density.
                shape.cornerRadius = 10f
                shape.setColor(Color.parseColor(Helper.colorcodeverify(style.button_color)))
                applyRedeem!!.background = shape
                applyRedeem!!.setTextColor(Color.parseColor(Helper.colorcodeverify(style.button_text_color)))

                toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(style.header_primary_color)))

                val window = window
                // Android applies statusBarColor only when the window draws the system bar
                // backgrounds and the status bar is not translucent, so both flags are set first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(style.header_primary_color))
            }
        }
    }

    /**
     * Builds the redeem request body: one line item per cart product with its quantity, the
     * customer id, and the point amount from the field. For example:
     * {"product_id":12,"variation_id":34,"quantity":2}.
     */
    private fun getObjectForRedeemPoints(): JsonObject {
        val `object` = JsonObject()
        val jsonArray = JsonArray()
        for (product in cartProducts) {
            val lineItems = JsonObject()
            // A parentId of 0 marks an item sent as product_id only. Any other parentId, including
            // null, is sent as product_id, with the item's own id as variation_id; Gson writes a
            // null value as JSON null.
            if (product.parentId == null || product.parentId!=0) {
                lineItems.addProperty("product_id", product.parentId)
                lineItems.addProperty("variation_id", product.id)
            } else {
                lineItems.addProperty("product_id", product.id)
            }
            lineItems.addProperty("quantity", product.quantity)
            jsonArray.add(lineItems)
        }
        `object`.add("line_items", jsonArray)
        // customerId is the value initViews read from SharedPreference, not a value taken from the
        // intent.
        `object`.addProperty("customer_id", customerId)
        // The point amount is sent as the raw field text.
        `object`.addProperty("wc_points_rewards_discount_amount", pointsField!!.getText().toString())
        return `object`
    }


    /**
     * Builds a request only for the POST to REDEEM_POINTS and returns null for every other pair.
     * The apiRequest argument is not read; the body always comes from getObjectForRedeemPoints.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {

        if (apitype == api!!.REDEEM_POINTS && method == Const.POST) {
            // The body is built three times, for request, for the log and for the actual call.
            // Each build reads the current field text, so all three match only while the field
            // does not change.
            request = getObjectForRedeemPoints().toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForRedeemPoints().toString())
            // The call has a timeout of 30000 ms, that is 30 seconds, and sends the line items,
            // the customer and the amount as a JSON body.
            return Ion.with(this)
                .load(Const.POST, api!!.REDEEM_POINTS)
                .setTimeout(30000)
                .setJsonObjectBody(getObjectForRedeemPoints()) as Builders.Any.B
        }
        return null
    }

    /**
     * Handles only the REDEEM_POINTS reply. It stores the discount and the redeemed points, then
     * switches the screen from the entry form to the result card.
     */
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        if (apitype == api!!.REDEEM_POINTS) {

            // The discount is read from the first object of the reply array. org.json throws when
            // the array is empty or when effective_discount_value is missing.
            val jsonObject = jsonArray.getJSONObject(0)
            rewardDiscountAmount = jsonObject.getString("effective_discount_value")
            // The server's discount amount and the redeemed point count are both stored in
            // SharedPreference, under rewardDiscountAmount and rewardPointsToCalculate.
            SharedPreference.getInstance()
                .putString(Constants.rewardDiscountAmount, rewardDiscountAmount.toString())
            SharedPreference.getInstance()
                .putString(Constants.rewardPointsToCalculate, pointsField!!.getText().toString())
            // The entry row, the alert, the button and the minimum line are hidden, and the card
            // showing the result takes their place.
            pointsRelate!!.visibility = View.GONE
            alertRelate!!.visibility = View.GONE
            applyRedeem!!.visibility = View.GONE
            minimum!!.visibility = View.GONE
            pointsCard!!.visibility = View.VISIBLE
            // Parsed as Int: the store accepted the field's text as a whole number of points.
            points!!.text = (rewardBalance!!.toInt() - pointsField!!.getText().toString().toInt()).toString()
            afterRedeem!!.text = pointsField!!.getText().toString() +getString(R.string.points_redeemed)
            // The shown worth is the server's effective discount, not the value computed from the
            // ratio, so it can differ from the preview worth.
            if (currencyposition == "left"){
                itemWorthPoints!!.text = Constants.currencySymbol +f.format(rewardDiscountAmount.toString().toDouble())
            }else if (currencyposition == "right"){
                itemWorthPoints!!.text = f.format(rewardDiscountAmount.toString().toDouble())+Constants.currencySymbol
            }else if (currencyposition == "right_space"){
                itemWorthPoints!!.text = f.format(rewardDiscountAmount.toString().toDouble())+" "+Constants.currencySymbol
            }else if (currencyposition == "left_space"){
                itemWorthPoints!!.text = Constants.currencySymbol+" "+f.format(rewardDiscountAmount.toString().toDouble())

            }
        }
    }

    /**
     * Any failed call hides the success row and shows the error text exactly as passed in.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        applySuccess!!.setVisibility(View.GONE)
        invalid!!.setVisibility(View.VISIBLE)
        invalid!!.text = jsonstring
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Only the displayed balance is checked here; the minimum and the caps are not. With
            // 1200 shown, entering 1500 shows the cantEnter message, while entering 1200 sends the
            // request.
            R.id.applyRedeem -> if ((pointsField!!.getText().toString().toDoubleOrNull() ?: return) > points!!.getText().toString().toDouble()) {
                applySuccess!!.setVisibility(View.GONE)
                invalid!!.setVisibility(View.VISIBLE)
                invalid!!.text = getString(R.string.cantEnter) + " " + points!!.getText().toString() + " " + getString(
                    R.string.worth
                )
            } else {
                // The empty JsonObject is not used for the body. getAPIB builds the request for
                // this apitype and POST itself.
                nc.NetworkAPICall(api!!.REDEEM_POINTS, true, Const.POST, JsonObject())
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
