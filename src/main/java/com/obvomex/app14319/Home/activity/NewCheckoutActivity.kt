/*
 * onCreate starts two requests through NetworkCall: the country list, only when none is cached,
 * and the field set, every time. SuccessCallBack caches the countries and turns the field set into
 * views. Each built text box is kept in fieldViews by field name, and proceed reads them all back,
 * splits them by name prefix into billing and shipping JSON, and lets Gson map those onto the
 * request. The two requests are not ordered, so a country popup can open before the country list
 * has arrived.
 */
package com.obvomex.app14319.Home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.obvomex.app14319.Home.activity.CheckoutActivity.Companion.APPLICABLE_SHIPPING_REQ
import com.obvomex.app14319.ModelClasses.Billing_
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.CustomCheckout.CustomCheckoutData
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.ModelClasses.Shipping_
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

import org.json.JSONArray
import org.json.JSONObject

/**
 * Checkout when the store runs the "WooCommerce Checkout Field Editor" plugin: the billing and
 * shipping fields come from CHECKOUT_FIELDS and are built at run time, with the Billing* and
 * Shipping* listeners on the choice fields. Continue fills the ShippingModelReq from the fields and
 * opens AdditionalFieldsActivity, the custom fields' values going along in "hashMap".
 */
class NewCheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    var context: Context? = null
    var first: String? = null
    var customCheckoutData: CustomCheckoutData? = null
    var applicableShippingReq = ShippingModelReq()
    /**
     * Custom-field values keyed by full field name; proceed fills it, and it goes to
     * AdditionalFieldsActivity as the "hashMap" extra.
     */
    var hashMap = HashMap<String, String>()
    var countryListBillingForPopup: ArrayList<Countries>? = null
    var billingCountryCode: String? = null
    var billingStateList: ArrayList<State_>? = null
    /**
     * States of the picked shipping country, replaced on each pick; proceed matches the shipping
     * state text against this list.
     */
    var shippingStateList: ArrayList<State_> = ArrayList()
    var stateEditText: EditText? = null
    var billingDate: EditText? = null
    var shippingDate: EditText? = null
    var billingSelectView: View? = null
    var shippingSelectView: View? = null
    var selectedBillingCountry: View? = null
    var selectedBillingState: View? = null
    var selectedShippingState: View? = null
    var mSelectView: View? = null
    var sSelectView: View? = null
    var adapter: MultiSelectAdapter? = null
    var shippingAdapter: MultiSelectAdapter? = null
    var billingMultipleOptions: List<String>? = null
    var shippingMultipleOptions: List<String>? = null
    var billingMultiSelectEditetext: EditText? = null
    var shippingMultiSelectEdittext: EditText? = null
    /**
     * Code of the picked shipping country; while it is still empty, proceed uses the billing JSON
     * for the shipping address as well.
     */
    private var shippingCountryCode = ""
    // field_name -> its text box, and the names of the custom fields among them
    private val fieldViews = LinkedHashMap<String, EditText>()
    /**
     * Names of the fields the server marks custom; only these reach hashMap.
     */
    private val customFields = HashSet<String>()
    private lateinit var lin: LinearLayout
    private lateinit var nc: NetworkCall
    private val api = API.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_checkout)
        context = this
        // Keeps the part before the first hyphen, so "ar-SA" gives "ar"; addField turns "ar" and
        // "fa" into right-to-left text.
        first = SharedPreference.getInstance().getString(Constants.languageCode).split("-")[0]
        lin = findViewById(R.id.main)
        findViewById<View>(R.id.submit).setOnClickListener { proceed() }
        countryListBillingForPopup = SharedPreference.getInstance().masterCountryCodeList
        nc = NetworkCall(this, this)
        // Countries come from the cached master list; only an empty cache starts a fetch, and
        // SuccessCallBack saves the result so later opens skip it.
        if (countryListBillingForPopup!!.isEmpty()) {
            nc.NetworkAPICall(api.API_GET_COUNTRIES, false, Const.GET, JsonObject())
        }
        // The field set is fetched on each open and nothing is drawn until it arrives, so tapping
        // Continue before then sends only the country entries.
        nc.NetworkAPICall(api.CHECKOUT_FIELDS, true, Const.GET, JsonObject())
    }

    private fun setLayout() {
        // withIndex counts every field, skipped ones too, so each listener gets the field's
        // position in the server's list and not its place on screen.
        for ((index, field) in customCheckoutData!!.checkout_billing_fields.withIndex()) {
            // Disabled fields and headings get no view, so proceed never sends them.
            if (!field.enabled || field.type == "heading") continue
            val editText = addField(field.field_name, field.label, field.placeholder, field.type, field.custom)
            when (field.type) {
                "select" -> editText.setOnClickListener(BillingFieldClickListener(this, index, index))
                "multiselect" -> {
                    // Only one multiselect per section is tracked: a later billing multiselect
                    // replaces the options and the text box kept from an earlier one.
                    billingMultipleOptions = field.options
                    billingMultiSelectEditetext = editText
                    editText.setOnClickListener(MultiSelectDialogClickListener(this, index))
                }
                "date" -> {
                    billingDate = editText
                    editText.setOnClickListener(BillingDateClickListener(this, index))
                }
                "country" -> editText.setOnClickListener(BillingCountryClickListener(this))
                "state" -> {
                    stateEditText = editText
                    editText.setOnClickListener(BillingStateClickListener(this))
                }
            }
        }
        // Shipping fields are added to the same LinearLayout, below all the billing fields, with
        // their own listeners.
        for ((index, field) in customCheckoutData!!.checkout_shipping_fields.withIndex()) {
            if (!field.enabled || field.type == "heading") continue
            val editText = addField(field.field_name, field.label, field.placeholder, field.type, field.custom)
            when (field.type) {
                "select" -> editText.setOnClickListener(ShippingOptionsClickListener(this, index, index))
                "multiselect" -> {
                    shippingMultipleOptions = field.options
                    shippingMultiSelectEdittext = editText
                    editText.setOnClickListener(ShippingMultiSelectClickListener(this, index))
                }
                "date" -> {
                    shippingDate = editText
                    editText.setOnClickListener(ShippingDateFieldClickListener(this, index))
                }
                "country" -> editText.setOnClickListener { shippingCountryPopup(editText) }
                "state" -> editText.setOnClickListener(ShippingStateClickListener(this, index))
            }
        }
    }

    /** One text box per field, hinted with its label (else placeholder); choice fields are not typed into. */
    private fun addField(name: String?, label: String?, placeholder: String?, type: String?, custom: Boolean): EditText {
        val editText = EditText(this)
        // An empty or null label falls back to the placeholder, which may itself be null and leave
        // no hint.
        editText.hint = if (label.isNullOrEmpty()) placeholder else label
        editText.textDirection =
            if (first == "ar" || first == "fa") View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        // Non-focusable boxes take no typing but still fire their click listeners, so choice
        // fields are filled only through their popups and dialogs.
        if (type in listOf("select", "multiselect", "date", "country", "state")) editText.isFocusable = false
        lin.addView(editText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // A later field with the same name replaces the earlier entry in the map while both views
        // stay on screen; a null name is stored as the empty string.
        fieldViews[name ?: ""] = editText
        if (custom) customFields.add(name ?: "")
        return editText
    }

    /** Shipping country: the same country list; a pick loads that country's states. */
    private fun shippingCountryPopup(view: EditText) {
        val popup = PopupMenu(this, view, Gravity.RIGHT)
        // Each menu entry is the country name with HTML entities decoded, the same text the click
        // handler compares against.
        for (country in countryListBillingForPopup!!) {
            popup.menu.add(Html.fromHtml(country.name, Html.FROM_HTML_MODE_LEGACY).toString())
        }
        popup.setOnMenuItemClickListener { item ->
            for (country in countryListBillingForPopup!!) {
                if (Html.fromHtml(country.name, Html.FROM_HTML_MODE_LEGACY).toString() == item.title) {
                    view.setText(item.title)
                    shippingCountryCode = country.code
                    shippingStateList = country.states
                }
            }
            true
        }
        popup.show()
    }

    private fun proceed() {
        val billing = JsonObject()
        val shipping = JsonObject()
        // A name like "billing_first_name" becomes the key "first_name" in the billing object.
        // Custom fields with a non-empty value also go into hashMap under their full name,
        // whatever their prefix.
        for ((name, editText) in fieldViews) {
            val value = editText.text.toString()
            if (name.startsWith("billing_")) billing.addProperty(name.removePrefix("billing_"), value)
            if (name.startsWith("shipping_")) shipping.addProperty(name.removePrefix("shipping_"), value)
            if (name in customFields && value != "") hashMap[name] = value
        }
        // countries and states go by code
        billing.addProperty("country", billingCountryCode ?: "")
        // The box holds the state's display name. The first billing state whose decoded name
        // equals it puts that state's code in its place; with no match, or no list, the name
        // stays. Flag 0 is FROM_HTML_MODE_LEGACY.
        billingStateList?.firstOrNull { Html.fromHtml(it.name, 0).toString() == billing.get("state")?.asString }
            ?.let { billing.addProperty("state", it.code) }
        // Empty when no shipping country was picked, which also sends proceed down the
        // billing-copy branch below.
        shipping.addProperty("country", shippingCountryCode)
        shippingStateList.firstOrNull { Html.fromHtml(it.name, 0).toString() == shipping.get("state")?.asString }
            ?.let { shipping.addProperty("state", it.code) }
        applicableShippingReq.userId = SharedPreference.getInstance().getString("user_id")
        // Gson maps the JSON keys onto Billing_ by field name, and any stripped key Billing_ does
        // not declare is dropped.
        applicableShippingReq.billing = Gson().fromJson(billing, Billing_::class.java)
        // without a shipping country the order ships to the billing address
        applicableShippingReq.shipping =
            Gson().fromJson(if (shippingCountryCode == "") billing else shipping, Shipping_::class.java)

        val intent = Intent(this, AdditionalFieldsActivity::class.java)
        val bundle = Bundle()
        // The request travels under CheckoutActivity's APPLICABLE_SHIPPING_REQ key, which needs
        // ShippingModelReq to be Serializable.
        bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq)
        // Both of these flags are always false from this screen.
        bundle.putBoolean("country_status", false)
        bundle.putBoolean("manage_method", false)
        // True only when every cart product is virtual; an empty cart also gives true, since all
        // over no items is true.
        bundle.putBoolean("check_virtual", SharedPreference.getInstance().cartProductsArrayList.all { it.virtual!! })
        intent.putExtra("extra", bundle)
        intent.putExtra("hashMap", hashMap)
        startActivity(intent)
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Every request is a GET to the given URL with a 15-second timeout; method and apiRequest
        // are not used.
        return Ion.with(this).load(Const.GET, apitype).setTimeout(15000)
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api.API_GET_COUNTRIES) {
            val countries = ArrayList<Countries>()
            // Each array element is parsed on its own into a Countries object.
            for (i in 0 until jsonArray.length()) {
                countries.add(Helper.getGson(Countries::class.java).fromJson(jsonArray[i].toString(), Countries::class.java))
            }
            SharedPreference.getInstance().setMasterCountryCodeList(countries)
            countryListBillingForPopup = countries
        } else if (apitype == api.CHECKOUT_FIELDS) {
            // The whole answer object is the field set, and setLayout runs right after each
            // successful fetch.
            customCheckoutData = Helper.getGson(CustomCheckoutData::class.java)
                .fromJson(jsonstring.toString(), CustomCheckoutData::class.java)
            setLayout()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // The error text from either request is shown as is; nothing is retried, and the form
        // stays empty if the field set failed.
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }
}
