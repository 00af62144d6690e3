package com.obvomex.app14319.Home.activity

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.CustomCheckout.CustomCheckoutData
import com.obvomex.app14319.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.StoreModel.ActivePlugins
import com.obvomex.app14319.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall

/**
 * Screen that collects extra checkout fields; it handles its own network callbacks and view clicks
 * through the two interfaces it implements.
 */
class AdditionalFieldsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener{
    private var context: Context? = null
     internal var toolbar: Toolbar? = null
     /**
      * Must be assigned before any request is made, since a lateinit read before assignment
      * throws.
      */
     lateinit var nc: NetworkCall
    private var requestUrl = ""
    private var request = ""
    private var check_virtual = false

     /**
      * Both shipping members are lateinit and throw if read before assignment, so set them before
      * first use.
      */
     internal lateinit var shippingZoneMethods: ShippingZoneMethods
     internal lateinit var shippingZoneMethodList: ArrayList<ShippingZoneMethods>

     /**
      * Holds an Int flag, not a Boolean, and starts at 0.
      */
     internal var show_payment_methods_screen_bool: Int? = 0
     /**
      * Starts false; being nullable, a null value must also be handled wherever it is read.
      */
     var wooCheckout: Boolean? = false

    // Woocommerce checkout configurations
    var woocommerce_enable_myaccount_registration: Boolean? = false
    var woocommerce_enable_guest_checkout: Boolean? = false
    var woocommerce_enable_checkout_login_reminder: Boolean? = false

    private var AdditionalPassword: EditText? = null
    private var additionalMultipleOptions: MutableList<String>? = null
    private var additionalSingleOption: MutableList<String>? = null
    internal var additionalSelectView: View? = null
    var adapter: ArrayAdapter<String>? = null
    private var additonalSelectField: EditText? = null
    private var additionalMultiSelectEditetext: EditText? = null
    internal var mSelectView: View? = null
    private var additionalDate: EditText? = null
    var second: String? = null
    private var hashMapKey: String? = null
    private var hashMapValue: String? = null
    var first: String? = null
    var lan: String? = null
    var user_id: String? = null
    private var order_ID = ""
    /**
     * Collects text areas so their values can be read together; it starts empty.
     */
    private var allAdditionalTextArea = ArrayList<EditText>()
    /**
     * Starts as an empty string until a radio option is picked.
     */
    private var additionalRadioString = ""
    /**
     * Starts as an empty string until the checkbox is used.
     */
    private var additionalTestingCheckboxString = ""

    private var hashMap: HashMap<String, String>? = null
    /**
     * Both lateinit views throw if read before assignment.
     */
    private lateinit var orderComment: EditText
    private var customerNotes: String? = null
    private lateinit var textArea: EditText
    private var submit: TextView? = null
    private var toolbar_title: AppTextViewMedium? = null

    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null
    var iv_cart: ImageView? = null
    var card_toolbar: CardView? = null
    var text_toolbar: TextView? = null

    private var baseStyle: BaseStyle? = null
    private var customCheckoutData: CustomCheckoutData? = null

    private var api: API? = null
    /**
     * Starts as an empty list rather than null, yet stays nullable and may still be set to null.
     */
    private var activePlugins: List<ActivePlugins?>? = emptyList()
    private var country_status = false
    private var manage_method = false

    private var orderNotes_text: TextView? = null
    private var orderLayout: RelativeLayout? = null
    private var additionalHeading: TextView? = null

    private var applicableShippingReq: ShippingModelReq? = null

    private var additionalTestingCheckbox: CheckBox? = null
    private var additionalRadioLabel: TextView? = null
    private var lin: LinearLayout? = null
    private var additionalEditext: EditText? = null
}
