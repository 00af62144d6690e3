package com.obvomex.app14319.Home.activity

import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.gson.JsonObject

class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    lateinit var nc: NetworkCall
    private var countryDisable = false
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    private var manage_method = false
    private var countryListForShippingPopup = ArrayList<Countries>()
   private var countryListBillingForPopup = ArrayList<Countries>()
    private var destination: String? = null
    private fun getShhippingToDestination() {
        val wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()
        // If several entries share this id, the last recognised one wins; unrecognised values
        // leave destination unchanged, so it stays null if none match.
        for (item in wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_ship_to_destination") }) {
            val tempVal = item.value.toString()
            when (tempVal) {
                "billing_only" -> {
                    Log.e("shippingDestination", tempVal)

                    destination = tempVal
                }
                "shipping" -> {
                    Log.e("shippingDestination", tempVal)

                    destination = tempVal
                }
                "billing" -> {
                    Log.e("shippingDestination", tempVal)

                    destination = tempVal

                }
            }
        }



    }


    private fun getCountryList() {


        // Only the billing list is recreated here; the shipping list is appended to in place.
        countryListBillingForPopup = ArrayList<Countries>()


        val masterCountryCodeList = SharedPreference.getInstance().masterCountryCodeList
        val wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()


        // Each filter yields every setting with that exact id; an empty result means the matching
        // loop below never runs and that list stays empty.
        val allowedCountriesSetting = wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_allowed_countries") }
        val allExceptCountriesSetting = wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_all_except_countries") }
        val specificCountriesSetting = wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_specific_allowed_countries") }
        val shipToCountriesSetting = wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_ship_to_countries") }
        val shipToSpecificCountriesSetting = wooCommerceSettingsList.filter { wooCommerceSetting -> wooCommerceSetting.id.equals("woocommerce_specific_ship_to_countries") }


        for (item in allowedCountriesSetting) {
            val tempVal = item.value.toString()
            when (tempVal) {
                "all" -> {
                    // "all" copies every master country in master order.
                    for (i in masterCountryCodeList) {
                        countryListBillingForPopup.add(i)
                    }
                }

                "specific" -> {
                    // Countries are added in master-list order, not setting order; the setting
                    // value may be a list of codes or a single code, and any other type adds
                    // nothing.
                    for (spc in specificCountriesSetting) {
                        if (spc.value is ArrayList<*>) {
                            val item = spc.value as ArrayList<String>
                            for (i in masterCountryCodeList) {
                                for (j in item) {
                                    if (i.code == j) {
                                        countryListBillingForPopup.add(i)
                                    }
                                }
                            }
                        } else if (spc.value is String) {
                            for (i in masterCountryCodeList) {
                                if (i.code == spc.value) {
                                    countryListBillingForPopup.add(i)
                                }
                            }
                        }
                    }
                }
                "all_except" -> {
                    for (i in masterCountryCodeList) {
                        countryListBillingForPopup.add(i)
                    }

                    for (ae in allExceptCountriesSetting) {
                        if (ae.value is ArrayList<*>) {
                            val item = ae.value as ArrayList<String>
                            for (exc in item) {
                                countryListBillingForPopup.retainAll { it.code == exc }
                            }
                        } else if (ae.value is String) {
                            countryListBillingForPopup.retainAll { it.code == ae.value }


                        }
                    }
                }

            }

        }

        // Billing must be built first, because the "" case below copies the finished billing list
        // into the shipping list.
        for (item in shipToCountriesSetting) {
            val tempVal = item.value.toString()
            when (tempVal) {
                "all" -> {
                    for (i in masterCountryCodeList) {
                        countryListForShippingPopup.add(i)
                    }
                }

                "specific" -> {
                    // Same matching as the billing "specific" case, driven by the ship-to-specific
                    // setting.
                    for (spc in shipToSpecificCountriesSetting) {
                        if (spc.value is ArrayList<*>) {
                            val item = spc.value as ArrayList<String>
                            for (i in masterCountryCodeList) {
                                for (j in item) {
                                    if (i.code == j) {
                                        countryListForShippingPopup.add(i)
                                    }
                                }
                            }
                        } else if (spc.value is String) {
                            for (i in masterCountryCodeList) {
                                if (i.code == spc.value) {
                                    countryListForShippingPopup.add(i)
                                }
                            }
                        }
                    }
                }
                // No shipping restriction: ship to the same countries as billing
                "" -> {
                    // An empty setting value means shipping gets the same countries as billing, in
                    // the same order.
                    for (i in countryListBillingForPopup) {
                        countryListForShippingPopup.add(i)
                    }
                }

                // Shipping is disabled: hide all shipping address UI
                "disabled" -> {
                    // These lateinit views must already be assigned before this runs, or accessing
                    // them throws UninitializedPropertyAccessException; only the parent layout is
                    // nullable and is skipped when null.
                    countryDisable = true
                    manage_method = true
                    shippingAddressParentLay?.visibility = View.GONE
                    checkboxBilingLay.visibility = View.GONE
                    shippingAddText.visibility = View.GONE
                    shippingCheckLine.visibility = View.GONE
                    defaultLinear.visibility = View.GONE
                    Log.e("COUNTRYSTATUSCheckout", "true")

                }
            }


        }



    }

    lateinit var checkboxBilingLay : LinearLayout
    lateinit var defaultLinear : LinearLayout
    lateinit var shippingCheckLine : TextView
    lateinit var shippingAddText : TextView
    private var shippingAddressParentLay: LinearLayout? = null
    private fun setDefaultUI() {
        // Any result other than true hides the shipping section and the billing checkbox.
        if (SharedPreference.getInstance().getBoolean(Constants.SHIPPING_ENABLE) == true) {
            shippingAddressParentLay?.visibility = View.VISIBLE
            checkboxBilingLay.visibility = View.VISIBLE
        } else {
            shippingAddressParentLay?.visibility = View.GONE
            checkboxBilingLay.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * finish() is called after the default back handling, and the slide animation is set after
     * finish() so it applies to this activity's exit.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private var api: API? = null
    private fun getUserDetails() {
        // api must be assigned before this call, otherwise the !! throws NullPointerException.
        nc.NetworkAPICall(api!!.API_USER_DETAILS, true, Const.GET, JsonObject())
    }

    private fun guestCheckoutApi() {
        // The guest order is posted with an empty JSON body.
        nc.NetworkAPICall(
            api!!.CREATE_GUEST_ORDER,
            true, Const.POST,
            JsonObject()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing a still-showing progress dialog here avoids leaking its window once the
        // activity is destroyed; mprogress must be non-null or this throws.
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
    }

}
