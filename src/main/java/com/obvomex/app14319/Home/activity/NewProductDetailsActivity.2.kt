package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.NewScreens.NewCartActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.ViewPagerAdapter
import com.obvomex.app14319.newactivity.Activity_WriteAReview
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import java.text.NumberFormat

class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener  {
    private var tableLayout: TableLayout? = null
    private val f: NumberFormat = NumberFormat.getNumberInstance()
    private var productImage: ImageView? = null
    private var productPrice: TextView? = null
    private var productDiscountPrice: TextView? = null
    private var text_additional: TextView? = null
    private var additionalInfoTable: LinearLayout? = null
    private var stockStatus: TextView? = null
    private var sliderDotspanel: LinearLayout? = null
    private var webViewShortDesc: WebView? = null
    private var ll_back: LinearLayout? = null
    private var iv_back: ImageView? = null
    private var offLabel: TextView? = null
    private var saleLabel: TextView? = null
    private var saleRelate: RelativeLayout? = null
    var ll_reviewsection: LinearLayout? = null
    private var card_toolbar: CardView? = null
    private var back: ImageView? = null
    internal lateinit var cart: ImageView
    var first: String? = null
    var first_: String? = null
    var second: String? = null
    var second_: String? = null
    var lan: String? = null
    var rewardScreen: String? = null
    internal lateinit var context: Context
    internal lateinit var viewPagerAdapter: ViewPagerAdapter
    private var webViewDesc: WebView? = null
    var ll_writeReview: LinearLayout? = null
    private var text_desc: TextView? = null
    lateinit var mAdView: AdView

    private var ll_firstAdditionals: LinearLayout? = null
    private var ll_firstAdditional: LinearLayout? = null
    private var text_sku: TextView? = null
    private var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    private var currencyposition = "left"
    private var redirect = false

    internal var product: Product?=null

    private var cartLay : FrameLayout? = null
    lateinit var marker: TextView
    private var ll_uperreviewsection: LinearLayout? = null
    var rv_ratinglayout: RelativeLayout? = null
    private var ll_stockstatus: RelativeLayout? = null
    var prodRating: RatingBar? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    var ratingrectionbar: RatingBar? = null
    private var poweredRel : RelativeLayout?= null
    var viewPager: ViewPager? = null

    var reviews_text: TextView? = null
    private var text_ratingvalue: TextView? = null
    var writeReview_text: TextView? = null
    var text_rewards: TextView? = null
    private var rv_reward: RelativeLayout? = null

    var rewardRatio: String? = null
    var wooRewardsPoints: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.n_activity_product_details)

        // The initialization callback is empty; banner loading below does not wait for it to
        // finish.
        MobileAds.initialize(this) {}

        // Banner ad at the top or bottom of the screen, when enabled for the product detail page
        try {
            // Any missing store, theme or android block throws a NullPointerException here, which
            // the catch below swallows, so the screen still loads without an ad.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_toggle != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_toggle == 1) {

                // Only the first configured ad entry is read; its position decides which container
                // gets the banner, and any other position value shows no ad.
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_ads!![0].ad_position.equals("top")) {

                    var mAdView = AdView(this)
                    mAdView.setAdSize(AdSize.BANNER)
                    mAdView.adUnitId =
                        SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_ads!![0].ad_unit_id
                    findViewById<RelativeLayout>(R.id.adViewTop).addView(mAdView)

                    // Create an ad request.
                    val adRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)

                } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_ads!![0].ad_position.equals("bottom")) {

                    var mAdView = AdView(this)
                    mAdView.setAdSize(AdSize.BANNER)
                    mAdView.adUnitId =
                        SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_detail_page_ads!![0].ad_unit_id
                    findViewById<RelativeLayout>(R.id.adViewBottom).addView(mAdView)

                    // Create an ad request.
                    val adRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        initViews()
        // Views must be bound before the arguments are read, because filling the screen from the
        // product writes into these fields.
        getArguments()
    }

    private fun initViews() {
        context = this
        // Prices always show exactly two decimals, e.g. 5 becomes "5.00" and 3.456 becomes "3.46",
        // with grouping taken from the default locale.
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        var active_plugins = SharedPreference.getInstance().selectedStore?.active_plugins

        try {
            // A null plugin list or a plugin with no name throws and stops the scan silently,
            // leaving wooRewardsPoints false unless a match came earlier.
            for (plugin in active_plugins!!) {
                if (plugin.name!!.equals("WooCommerce Points and Rewards")) {
                    wooRewardsPoints = true
                }
            }
        } catch (e: Exception) {
        }

        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        for (i in wooCommerceSettingsList) {
            if (i.id.equals("woocommerce_currency_pos")) {

                val s = i.value
                // The setting value is only used when it is a String; otherwise the "left" default
                // stays.
                if (s is String) {
                    // Lowercased so later comparisons against the position don't depend on how the
                    // store wrote it.
                    currencyposition = s.lowercase()
                }

            }
        }

        // The same settings list is scanned again; only the exact values "yes" and "no" change
        // redirect, and anything else keeps it false.
        val meResponse = SharedPreference.getInstance().wooCommerceSettingsList
        for (i in meResponse) {

            if (i.id == "woocommerce_cart_redirect_after_add"){
                if (i.value == "yes"){
                    redirect = true
                    Log.e("REDIRECT","True")
                }else if (i.value == "no"){
                    redirect = false
                    Log.e("REDIRECT","No")
                }
            }

        }

        // The points figure is a fixed number built into the message, not derived from rewardRatio
        // or the product price.
        rewardScreen = "Complete your order and earn <b>" + 202 + " Points</b> Points for a discount on a future purchase."

        viewPager = findViewById<ViewPager>(R.id.viewPager)
        ll_reviewsection =findViewById(R.id.ll_reviewsection)
        reviews_text = findViewById(R.id.reviews_text)

        // The label comes from string resources so it follows the device language.
        reviews_text!!.setText(R.string.reviews)

        ratingrectionbar = findViewById(R.id.ratingrectionbar)
        cartLay = findViewById(R.id.cartLay)

        cartLay!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Acting only on ACTION_DOWN keeps one gesture from opening the cart several times
                // through its move and up events.
                if(event?.action == MotionEvent.ACTION_DOWN){

                    // A "class" extra means this screen was opened from the cart, so finishing
                    // returns there instead of stacking a second cart screen.
                    if (intent.getStringExtra("class") != null){
                        finish()
                    }else{
                        startActivity(Intent(this@NewProductDetailsActivity,NewCartActivity::class.java))
                        Helper.closeKeyboard(this@NewProductDetailsActivity)
                    }

                }
                // The touch is still passed to the view's own handling, so returning its result
                // keeps normal press behaviour; with no view the event counts as consumed.
                return view?.onTouchEvent(event) ?: true
            }
        })

        prodRating = findViewById(R.id.prodRating)

        rv_reward = findViewById(R.id.rv_reward)
        text_rewards = findViewById(R.id.text_rewards)

        poweredRel = findViewById(R.id.poweredLin)

        ll_uperreviewsection = findViewById(R.id.ll_uperreviewsection)
        rv_ratinglayout = findViewById(R.id.rv_ratinglayout)

        ll_stockstatus = findViewById(R.id.ll_stockstatus)

        text_additional = findViewById(R.id.text_additional)

        tableLayout = findViewById(R.id.properties_grid)
        text_ratingvalue = findViewById(R.id.text_ratingvalue)
        // This repeats the earlier lookup of the same view and yields the same reference.
        ratingrectionbar = findViewById(R.id.ratingrectionbar)
        ll_writeReview = findViewById(R.id.ll_writeReview)

        writeReview_text = findViewById(R.id.writeReview_text)
        writeReview_text!!.setText(R.string.writeareview)

        sliderDotspanel = findViewById(R.id.SliderDots)

        ll_back = findViewById(R.id.ll_back)
        iv_back = findViewById(R.id.iv_back)
        offLabel = findViewById(R.id.offLabel)
        saleLabel = findViewById(R.id.saleLabel)

        saleRelate = findViewById(R.id.saleLabelRelate)

        webViewDesc = findViewById(R.id.webViewDesc)
        text_desc =findViewById(R.id.text_desc)

        ll_firstAdditionals = findViewById(R.id.ll_firstAdditionals)
        ll_firstAdditional = findViewById(R.id.ll_firstAdditional)

        productImage = findViewById(R.id.blogImage)
        stockStatus = findViewById(R.id.stockStatus)

        card_toolbar = findViewById(R.id.card_toolbar)
        back = findViewById(R.id.back)
        cart = findViewById(R.id.cart)
        cart.setOnClickListener(this)
        marker = findViewById(R.id.cartMarker)

        text_sku = findViewById(R.id.text_sku)
        productPrice = findViewById(R.id.productPrice)
        productDiscountPrice = findViewById(R.id.productDiscountPrice)
        webViewShortDesc = findViewById(R.id.webViewShortDesc)
        additionalInfoTable = findViewById(R.id.additionalInfoTable)

        ll_writeReview!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Reviews go to the parent product when this is a variation
                var id:String?
                if (product!!.parentId ==  0 || product!!.parentId==null){
                    id=product!!.id.toString()
                }else{
                    id=product!!.parentId.toString()
                }
                var i = Intent(this@NewProductDetailsActivity, Activity_WriteAReview::class.java)
                // This is called before startActivity, so the transition is applied to whatever
                // switch happens next rather than being tied to this launch.
                overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
                val extra = Bundle()
                extra.putString("product_id", id)
                i.putExtra("extra", extra)
                startActivity(i)
            }
        })

        // Starts empty so later code can add variations without a check for an uninitialized
        // lateinit property.
        productVariationsArrayList = ArrayList()

    }

}
