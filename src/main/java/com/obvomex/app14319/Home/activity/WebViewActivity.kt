package com.obvomex.app14319.Home.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.Orders.Data
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import java.util.Timer

class WebViewActivity : AppCompatActivity(),NetworkCall.MyNetworkCallBack {
    lateinit var nc: NetworkCall
    private var baseStyle: BaseStyle? = null
    internal lateinit var toolbar: Toolbar
    var text_toolbar: TextView? = null
    var ll_back: LinearLayout? = null
    var card_toolbar: CardView? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    internal var ShowOrHideWebViewInitialUse = "show"
    internal var c: Bundle? = null
    var APP_URL: String = ""
    internal var type: String = ""
    private var storedata: StoreData? = null
    private var api: API? = null
    private var callingClass = ""
    var bodydata: String? = ""
    private var request = ""
    private var requestUrl = ""
    val t = Timer()


    internal  lateinit var orderData: Data

    var order_ID : String? = null


    var timer: CountDownTimer? = null

    companion object {
        var title :String =""

    }


    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.travel_web_view)

        initViews()
        setUiColor()


    }




    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        // Cookies are cleared before anything loads so each page opened here starts without
        // cookies left from earlier sessions; API N and above has the async call, older levels
        // only the deprecated synchronous one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CookieManager.getInstance().removeAllCookies(null);
        } else
            CookieManager.getInstance().removeAllCookie();

        // flush() is only available from N; it writes the cleared cookie state to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CookieManager.getInstance().flush()
        }

        // The selected store is read here, and read again in setUiColor for the theme.
        storedata = SharedPreference.getInstance()!!.getSelectedStore()

        nc = NetworkCall(this, this)
        api = nc.create(API::class.java as Class<API>)

        text_toolbar = findViewById(R.id.title)
        ll_back = findViewById(R.id.ll_back)
        card_toolbar = findViewById(R.id.card_toolbar)
        iv_back= findViewById(R.id.iv_back)
        iv_cart = findViewById(R.id.iv_next)

        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)

        c = intent.extras

        if (c != null) {
            // Both "requestUrl" and "TYPE" are read with !! whenever extras exist, so a caller
            // that passes any extras must supply both keys or this throws.
            callingClass = c!!.getString("requestUrl")!!
            // An empty "requestUrl" leaves ShowOrHideWebViewInitialUse at its default "show"; any
            // other value replaces it as given.
            if (!TextUtils.isEmpty(callingClass)) {
                ShowOrHideWebViewInitialUse = callingClass
            }
            type = c!!.getString("TYPE")!!
            if (c!!.containsKey("url")) {
                APP_URL = c!!.getString("url")!!
                // The cart/next icon is made visible only when the passed url contains "thanku";
                // otherwise it keeps the visibility set in the layout.
                if (APP_URL.contains("thanku"))
                    iv_cart!!.visibility = View.VISIBLE
            }

            if (c!!.containsKey("title")) {
                // The title is kept in the companion object, so it is shared by every instance of
                // this activity and outlives this one.
                WebViewActivity.title = c!!.getString("title")!!
                if (!TextUtils.isEmpty(WebViewActivity.title)) {
                    text_toolbar!!.text = WebViewActivity.title
                }
            }
        }
    }

    private fun setUiColor() {

        // Must run after initViews, since text_toolbar, card_toolbar and iv_back are bound there
        // and dereferenced with !! below.
        toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // The toolbar's own title is cleared because the title is shown in the layout's title view
        // instead.
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val title  = findViewById<View>(R.id.title) as AppTextViewMedium
        val store = SharedPreference.getInstance()!!.getSelectedStore()
        baseStyle = store?.getTheme()?.getBase_style()

        // With no base style every color step is skipped and the layout's default colors remain.
        if (baseStyle != null) {

            // The back drawable is tinted in place; the secondary header color is passed through
            // Helper.colorcodeverify before Color.parseColor, which throws on an unparsable
            // string.
            val back_drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)
            back_drawable!!.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color )
                ))
            supportActionBar!!.setHomeAsUpIndicator(back_drawable)

            title.setTextColor(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_secondary_color )))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_secondary_color )))
            findViewById<TextView>(R.id.view_timer)!!.setTextColor(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_secondary_color )))
            toolbar.setBackgroundColor(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_primary_color )))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_primary_color )))
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify( baseStyle?.header_secondary_color )),android.graphics.PorterDuff.Mode.SRC_IN)

            // Status bar coloring needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucency
            // cleared, or setStatusBarColor has no effect.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                val window = this.getWindow()
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.setStatusBarColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            }

        }

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                if (c != null) {
                    // The "checkOutUrl" extra marks a checkout flow: Up asks the user to confirm
                    // cancelling the order instead of leaving directly.
                    if(c!!.containsKey("checkOutUrl")){
                        /**
                         * this dialog for show confirmation to store user to cancel the order
                         */
                        canclepopup()
                    }else{
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
                // Up is always reported as handled, so the default navigate-up handling never
                // runs.
                true
            }
            else -> super.onOptionsItemSelected(item)

        }
    }


}
