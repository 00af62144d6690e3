package com.obvomex.app14319.Home.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.CountryCodes
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.ModelClasses.StoreModel.Theme
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import java.util.ArrayList

class MyProfileActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {
    lateinit var context: Context

    internal var SELECT_IMAGE: Int = 1
    internal var REQUEST_CAMERA_EDIT: Int = 2
    internal var orientation: Int = 0
    internal var mainImage: Bitmap? = null
    var lan: String? = null
    var first: String? = null
    var second: String? = null

    internal var PermissionCode: Int = 0

    internal var toolbar: Toolbar? = null
    private var card_toolbar: CardView? = null

    private var iv_back: ImageView? = null
    internal var selectedCountry: View? = null
    internal var selectedBillingCountry: View? = null
    internal var selectedBillingState: View? = null

    internal var selectedShippingCountry: View? = null
    internal var selectedShippingState: View? = null

    internal var phonecodeLay: TextInputLayout? = null

    internal var countryCodesObject: ArrayList<CountryCodes>? = null

    internal lateinit var billingCountryList: ArrayList<String>
    private var baseStyle: BaseStyle? = null
    internal lateinit var nc: NetworkCall
    internal var api: API? = null

    private var text_toolbar: TextView? = null

    lateinit var logOutLay: AppTextViewMedium
    lateinit var editProfileAction: Button
    lateinit var saveAction: Button

    internal lateinit var pictureName: String

    internal var updatedShippingAddress = ""
    internal var updatedBillingAddress = ""
    internal var countryExtractedCode = ""
    internal var phonenumber = ""
    internal var name = ""
    internal var selectedPath: String? = ""
    internal var profileBase64 = ""
    internal lateinit var scaled: Bitmap

    internal var uri: Uri? = null

    lateinit var editProfileLay: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)

        // initViews must run before setUiColor, since the lateinit buttons and layouts it reads
        // would throw if not yet assigned.
        initViews()
        getUserDetails()
        // The toolbar is looked up after getUserDetails, so that call must not depend on the
        // action bar being set.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        if (SharedPreference.getInstance().getMasterCountryCodeList().isEmpty()) {
            nc!!.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())
        }

        // Replace the VM policy with an empty one
        val builder = StrictMode.VmPolicy.Builder()
        // An empty builder sets no detections or penalties, so any VM policy set earlier in the
        // process is dropped; file Uri exposure checks are off from here on.
        StrictMode.setVmPolicy(builder.build())

        // This re-checks the same empty list after the call above, so when it is still empty a
        // second countries request is sent and the settings request goes out too; getCountryList
        // runs only when the list was already stored.
        if (SharedPreference.getInstance().getMasterCountryCodeList().isEmpty()) {
            nc!!.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())

            // Settings are fetched only along with countries; with a stored country list, an empty
            // settings list is never requested here.
            if (SharedPreference.getInstance().getWooCommerceSettingsList().isEmpty()) {
                nc!!.NetworkAPICall(api!!.API_WOOCOMMERCE_SETTINGS, false, Const.GET, JsonObject())
            }

        } else {
            getCountryList()

        }
        setUiColor()
    }

    private fun setUiColor() {
        // Missing store or theme falls back to empty defaults, so a missing base_style skips all
        // styling and leaves layout colours as they are.
        baseStyle = ((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme ?: Theme()).base_style
        if (baseStyle != null) {
            val mIcon = resources.getDrawable(R.mipmap.back)
            // Each colour goes through colorcodeverify before parseColor, which throws on a string
            // it cannot read.
            mIcon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            supportActionBar!!.setHomeAsUpIndicator(mIcon)
            findViewById<AppTextViewMedium>(R.id.toolbar_title)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            logOutLay!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            editProfileAction!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            editProfileLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            editProfileAction!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setText(getString(R.string.edit_profile))
            iv_back!!.setColorFilter(
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)),
                    PorterDuff.Mode.SRC_IN)


            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            // Radius is in pixels, so 10 looks smaller on denser screens.
            shape.cornerRadius = 10F
            // Unlike the other colours, button_color is parsed raw, so a value parseColor rejects
            // throws here.
            shape.setColor(Color.parseColor(baseStyle!!.button_color))

            val btn_login = findViewById<Button>(R.id.logouttext)
            // One drawable is shared by both buttons, so changing its colour or radius later
            // restyles both.
            btn_login.background = shape
            btn_login.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            saveAction!!.background = shape
            saveAction!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            // statusBarColor and these flags need API 21; older devices keep the default status
            // bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                // This flag is needed for statusBarColor to take effect, and translucent status
                // must be cleared or the colour is not drawn.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // finally change the color
                window.statusBarColor = Color.parseColor(
                        Helper.colorcodeverify(
                                baseStyle?.header_primary_color
                        )
                )
            }
        }
    }


}
