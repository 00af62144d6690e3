package com.obvomex.app14319.Home.activity

import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.google.gson.JsonObject

class MyProfileActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {

    lateinit var saveCancelLay: LinearLayout
    lateinit var userProfileName: AppEditTextRegular
    lateinit var userProfileFirstName: EditText
    lateinit var userProfileLastName: EditText
    lateinit var userProfileEmail: EditText
    lateinit var userProfilePhone: EditText

    lateinit var billingFirstName: EditText
    lateinit var billingLastName: EditText
    lateinit var billingCompany: EditText
    lateinit var billingAddressLine1: EditText
    lateinit var billingAddressLine2: EditText
    lateinit var selectBillingCountry: EditText
    lateinit var selectBillingCity: EditText
    lateinit var billingState: EditText
    lateinit var billingZipCode: EditText

    lateinit var shippingFirstName: EditText
    lateinit var shippingLastName: EditText
    lateinit var shipping_Company: EditText
    lateinit var shippingAddressLine1: EditText
    lateinit var shippingAddressLine2: EditText
    lateinit var selectShippingCountry: EditText
    lateinit var selectShippingCity: EditText
    lateinit var shippingState: EditText
    lateinit var shippingZipCode: EditText

    lateinit var billingPhone: EditText
    lateinit var billingEmail: EditText

    var api: API? = null
    lateinit var nc: NetworkCall
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>

    lateinit var editProfileLay: LinearLayout
    lateinit var changePassLay: LinearLayout
    lateinit var checkboxBilingLay: LinearLayout
    lateinit var shippingAddressParentLay: LinearLayout
    lateinit var shippingAddInfoParentLay: LinearLayout

    private var countryDisable = false
    private var countryListForShippingPopup = ArrayList<Countries>()
    private var countryListBillingForPopup = ArrayList<Countries>()


    private fun getCountryList()
    {
        // Only the billing list is reset here. The shipping list keeps whatever it already holds,
        // so a second call adds duplicates to it.
        countryListBillingForPopup = ArrayList<Countries>()

        val masterList = SharedPreference.getInstance().masterCountryCodeList
        val settingList = SharedPreference.getInstance().wooCommerceSettingsList

        val filterAllow = settingList.filter { it.id == "woocommerce_allowed_countries" }
        val filterAllowAllExcept = settingList.filter { it.id == "woocommerce_all_except_countries" }
        val filterAllowSpecific = settingList.filter { it.id == "woocommerce_specific_allowed_countries"}
        val filterShipAllow = settingList.filter { it.id == "woocommerce_ship_to_countries"}
        val filterShipAllowSpecific = settingList.filter { it.id == "woocommerce_specific_ship_to_countries"}

        //for billing
        for(item in filterAllow)
        {
            // Only "specific", "all" and "all_except" fill the billing list. Any other value, or
            // no matching setting, leaves it empty.
            when(item.value.toString())
            {
                "specific" ->
                {
                    for(item2 in filterAllowSpecific)
                    {
                        when
                        {
                            item2.value is ArrayList<*> ->
                            {
                                // This is an unchecked cast: only the list itself is checked, so
                                // its elements are assumed to be strings. A non-string element
                                // never equals a country code and is skipped.
                                val countryList = item2.value as ArrayList<String>

                                // The outer loop walks the master list, so the popup keeps
                                // master-list order rather than the order of the configured codes.
                                // A code missing from the master list adds nothing.
                                for(item in masterList)
                                {
                                    for(code in countryList)
                                    {
                                        if(item.code == code)
                                        {
                                            // Every setting entry with the matching id is
                                            // processed, and none of these branches check for
                                            // duplicates. Repeated entries or repeated codes add
                                            // the same country more than once.
                                            countryListBillingForPopup.add(item)
                                        }
                                    }
                                }
                            }

                            item2.value is String ->
                            {
                                for(item in masterList)
                                {
                                    if(item.code == item2.value )
                                    {
                                        countryListBillingForPopup.add(item)
                                    }
                                }
                            }

                        }
                    }

                }

                "all" ->
                {
                    for(item in masterList)
                    {
                        countryListBillingForPopup.add(item)
                    }
                }

                "all_except" ->
                {
                    // For "all_except", the popup starts from the full master list and the
                    // excluded codes are then taken out.
                    for(item in  masterList)
                    {
                        countryListBillingForPopup.add(item)
                    }


                    for(item2 in filterAllowAllExcept)
                    {
                        when
                        {
                            item2.value is ArrayList<*> ->
                            {
                                val countryList = item2.value as ArrayList<String>

                                for(item in  countryList)
                                {
                                    // Each pass removes every entry with this code, so an excluded
                                    // code that appears more than once in the master list is still
                                    // fully removed.
                                    countryListBillingForPopup.retainAll { it.code != item }
                                }
                            }

                            item2.value is String ->
                            {
                                countryListBillingForPopup.retainAll { it.code != item2.value }
                            }
                        }
                    }
                }
            }
        }


        for(item in filterShipAllow)
        {
            // Only "disabled", "all", "" and "specific" are handled. Any other value leaves the
            // shipping list as it was.
            when(item.value.toString())
            {
                "disabled" ->
                {
                    // A "disabled" value hides both shipping sections and leaves the shipping list
                    // unfilled. countryDisable records this for later checks.
                    countryDisable = true
                    shippingAddressParentLay.visibility=View.GONE
                    shippingAddInfoParentLay.visibility=View.GONE
                }

                "all" ->
                {
                    for(item in masterList)
                    {
                        countryListForShippingPopup.add (item)
                    }
                }

                "" ->
                {
                    for (item in countryListBillingForPopup) {
                        countryListForShippingPopup.add(item)
                    }
                }

                "specific" ->
                {
                    for(item2 in filterShipAllowSpecific)
                    {
                        when
                        {
                            item2.value is ArrayList<*> ->
                            {
                                val countryList = item2.value as ArrayList<String>

                                for(item in masterList)
                                {
                                    for(code in countryList)
                                    {
                                        if (item.code == code) {
                                            countryListForShippingPopup.add(item)
                                        }
                                    }
                                }
                            }

                            item2.value is String ->
                            {
                                for(item in masterList)
                                {
                                    if(item.code == item2.value )
                                    {
                                        countryListForShippingPopup.add(item)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The toolbar's home/up arrow behaves like the system back button. Every other item is passed
     * to the default handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                this.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }



    private fun getUserDetails()
    {
        // This uses `!!` on api, so api must be assigned before this call or it throws. The
        // request is a GET with an empty JSON body, and the result comes back through the
        // MyNetworkCallBack methods.
        nc.NetworkAPICall(api!!.API_USER_DETAILS, true, Const.GET, JsonObject())
    }



    /**
     * Puts the screen into read-only display mode: the edit panel is shown, the password and
     * save/cancel panels are hidden, and no field can take focus.
     */
    private fun setBasicView()
    {
        editProfileLay.visibility  = View.VISIBLE
        changePassLay.visibility  = View.GONE
        saveCancelLay.visibility = View.GONE
        userProfilePhone.isFocusable = false
        userProfileName.isFocusable = false
        billingFirstName.isFocusable = false
        billingLastName.isFocusable = false
        billingAddressLine1.isFocusable = false
        billingAddressLine2.isFocusable = false
        selectBillingCity.isFocusable = false
        // The country and state fields are also disabled, not just made unfocusable, so tapping
        // them does nothing while the screen is not in edit mode.
        selectBillingCountry.isFocusable = false
        selectBillingCountry.isEnabled = false
        billingState.isFocusable = false
        billingState.isEnabled = false
        billingZipCode.isFocusable = false

//            SHIPPING
        shippingFirstName.isFocusable = false
        shippingLastName.isFocusable = false
        shippingAddressLine1.isFocusable = false
        shippingAddressLine2.isFocusable = false
        selectShippingCity.isFocusable = false
        selectShippingCountry.isFocusable= false
        selectShippingCountry.isEnabled =false
        shippingState.isFocusable = false
        shippingState.isEnabled =false
        shippingZipCode.isFocusable = false

        billingPhone.isFocusable = false
        billingEmail.isFocusable = false

        billingCompany.isFocusable = false
        shipping_Company.isFocusable = false

        userProfileFirstName.isFocusable=false
        userProfileLastName.isFocusable=false
        userProfileEmail.isFocusable=false

        // The billing checkbox row only matters while editing, so it is hidden here.
        checkboxBilingLay.visibility = View.GONE

        // Clearing the error markers stops validation errors from an earlier edit from staying
        // visible in display mode.
        selectBillingCountry.error = null
        selectShippingCountry.error = null
        Helper.closeKeyboard(this)
    }

}
