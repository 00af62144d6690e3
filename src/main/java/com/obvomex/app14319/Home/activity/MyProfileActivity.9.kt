package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.net.Uri
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.CustomViews.AppTextViewRegular
import com.obvomex.app14319.Login.activity.LoginActivity
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Const
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.API
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.wacApp
import com.obvomex.app14319.constants.Constants
import com.crashlytics.android.Crashlytics
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * Screen for viewing and editing the signed-in user's profile, billing and shipping addresses. All
 * network results arrive through SuccessCallBack and are dispatched on the api type string.
 */
class MyProfileActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    lateinit var userProfileName: AppEditTextRegular
    lateinit var shippingAddressInfo: AppTextViewRegular
    lateinit var billingAddressInfo: AppTextViewRegular
    lateinit var userProfileFirstName: EditText
    lateinit var userProfileLastName: EditText
    lateinit var userProfileEmail: EditText
    lateinit var userProfilePhone: EditText
    lateinit var shippingFirstName: EditText
    lateinit var shippingLastName: EditText
    lateinit var selectShippingCountry: EditText
    lateinit var shipping_Company: EditText
    lateinit var shippingAddressLine1: EditText
    lateinit var shippingAddressLine2: EditText
    lateinit var selectShippingCity: EditText
    lateinit var shippingState: EditText
    lateinit var shippingZipCode: EditText
    lateinit var billingFirstName: EditText
    lateinit var billingLastName: EditText
    lateinit var selectBillingCountry: EditText
    lateinit var billingCompany: EditText
    lateinit var billingAddressLine1: EditText
    lateinit var billingAddressLine2: EditText
    lateinit var selectBillingCity: EditText
    lateinit var billingState: EditText
    lateinit var billingZipCode: EditText
    lateinit var billingEmail: EditText
    lateinit var billingPhone: EditText
    private var billingStateList = ArrayList<State_>()
    private var shippingStateList = ArrayList<State_>()
    private var countryListForShippingPopup = ArrayList<Countries>()
    private var countryListBillingForPopup = ArrayList<Countries>()
    private var updatedShippingAddress = ""
    private var updatedBillingAddress = ""
    private var phonenumber = ""
    private var request = ""
    private var requestUrl = ""
    private var billingCountryName = ""
    private var shippingCountryName = ""
    private var billingStateName = ""
    private var shippingStateName = ""
    private var userFirstName = ""
    private var userLastName = ""
    private var userEmail = ""
    private var billing_FirstName = ""
    private var billing_LastName = ""
    private var billing_Email = ""
    private var billing_Company = ""
    private var billing_Phone = ""
    private var billing_Country = ""
    private var billingAdd_one = ""
    private var billingAdd_two = ""
    private var billing_City = ""
    private var billing_State = ""
    private var billing_Postal = ""
    private var shipping_FirstName = ""
    private var shipping_LastName = ""
    private var shipping_company = ""
    private var shipping_Country = ""
    private var shippingAdd_one = ""
    private var shippingAdd_two = ""
    private var shipping_City = ""
    private var shipping_State = ""
    private var shipping_Postal = ""

    lateinit var masterCountryCodeListList: ArrayList<Countries>
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    var api: API? = null
    var deleteDialog: AlertDialog? = null
    lateinit var billingCountryList: ArrayList<String>

    companion object {
        internal lateinit var imageFile: File
        internal lateinit var photoURI: Uri
    }

    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

        // Only a GET of user details fills the form. The billing and shipping objects and every
        // key read with getString must be present, or a JSONException is thrown out of the
        // callback.
        if (apitype == api!!.API_USER_DETAILS && method.equals(Const.GET)) {
            val jsonObjectBilling = jsonstring.getJSONObject("billing")
            val jsonObjectShipping = jsonstring.getJSONObject("shipping")

            billing_FirstName = jsonObjectBilling.getString("first_name")
            billing_LastName = jsonObjectBilling.getString("last_name")
            billing_Company = jsonObjectBilling.getString("company")
            billing_Email = jsonObjectBilling.getString("email")
            billing_Phone = jsonObjectBilling.getString("phone")
            billingAdd_one = jsonObjectBilling.getString("address_1")
            billingAdd_two = jsonObjectBilling.getString("address_2")
            billing_City = jsonObjectBilling.getString("city")
            billing_Postal = jsonObjectBilling.getString("postcode")
            billing_Country = jsonObjectBilling.getString("country")
            // The country list must already be filled for the display name and state list to
            // resolve. When no entry matches the code, billingCountryName keeps its previous
            // value, which starts as an empty string.
            for (i in countryListBillingForPopup!!.indices) {
                // Codes in the list may carry HTML entities, so they are decoded before the
                // comparison. The loop does not break, so if two entries share a code the last one
                // wins.
                if ((Html.fromHtml(countryListBillingForPopup!!.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString()) == billing_Country) {
                    billingCountryName = Html.fromHtml(countryListBillingForPopup!!.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("BILLINGCOUNTRYNAME", billingCountryName)
                    // A country with no states gets a fresh empty list rather than the shared one,
                    // so the check below falls back to showing the raw state code.
                    if (countryListBillingForPopup!!.get(i).states!!.isEmpty()) {
                        billingStateList = ArrayList<State_>()
                    } else {
                        billingStateList = countryListBillingForPopup!!.get(i).states
                    }
                }
            }
            billing_State = jsonObjectBilling.getString("state")
            // With no known states, the raw value from the server is shown as the state. For
            // example, "CA" stays "CA".
            if (billingStateList!!.isEmpty()) {
                billingStateName = billing_State
            } else {
                // When states exist but none matches, billingStateName is left unchanged and may
                // be empty or stale from an earlier load.
                for (i in billingStateList!!.indices) {
                    if ((Html.fromHtml(billingStateList!!.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString()) == billing_State) {
                        billingStateName = Html.fromHtml(billingStateList!!.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString()
                        Log.e("BILLINGSTATENAME", billingStateName)
                    }
                }
            }

            shipping_FirstName = jsonObjectShipping.getString("first_name")
            shipping_LastName = jsonObjectShipping.getString("last_name")
            shipping_company = jsonObjectShipping.getString("company")
            shippingAdd_one = jsonObjectShipping.getString("address_1")
            shippingAdd_two = jsonObjectShipping.getString("address_2")
            shipping_City = jsonObjectShipping.getString("city")
            shipping_Postal = jsonObjectShipping.getString("postcode")
            shipping_Country = jsonObjectShipping.getString("country")
            // Same resolution as billing, run against the shipping country list. The two lists are
            // kept separately so each side can hold its own country.
            for (i in countryListForShippingPopup!!.indices) {
                if ((Html.fromHtml(countryListForShippingPopup!!.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString()) == shipping_Country) {
                    shippingCountryName = Html.fromHtml(countryListForShippingPopup!!.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("SHIPPINGCOUNTRYNAME", shippingCountryName)
                    if (countryListForShippingPopup!!.get(i).states!!.isEmpty())
                        shippingStateList = ArrayList<State_>()
                    else
                        shippingStateList = countryListForShippingPopup!!.get(i).states
                }
            }
            shipping_State = jsonObjectShipping.getString("state")
            if (shippingStateList!!.isEmpty()) {
                shippingStateName = shipping_State
            } else {
                for (i in shippingStateList!!.indices) {
                    if ((Html.fromHtml(shippingStateList!!.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString()) == shipping_State) {
                        shippingStateName = Html.fromHtml(shippingStateList!!.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString()
                        Log.e("SHIPPINGSTATENAME", shippingStateName)
                    }
                }
            }
            userFirstName = jsonstring.getString("first_name")
            userLastName = jsonstring.getString("last_name")
            userEmail = jsonstring.getString("email")
            //Profile
            userProfileName.setText(userFirstName + " " + userLastName)
            userProfileFirstName.setText(userFirstName)
            userProfileLastName.setText(userLastName)
            userProfileEmail.setText(userEmail)
            // phonenumber is not read from this response. The field shows whatever phonenumber
            // held before.
            userProfilePhone.setText(phonenumber)
            // Drop a trailing comma from the address summaries
            val index = shippingAddressInfo.text.toString().lastIndexOf(",")
            // Only one trailing comma is removed. For example, "Main St, Springfield," becomes
            // "Main St, Springfield", but "a,," becomes "a,".
            if (index == shippingAddressInfo.length() - 1) {
                if (shippingAddressInfo.text.toString().length > 0) {
                    shippingAddressInfo.setText(shippingAddressInfo.text.toString().substring(0, (shippingAddressInfo.length() - 1)))
                }
            }
            val index_second = billingAddressInfo.text.toString().lastIndexOf(",")
            if (index_second == billingAddressInfo.length() - 1) {
                if (billingAddressInfo.text.toString().length > 0) {
                    billingAddressInfo.setText(billingAddressInfo.text.toString().substring(0, (billingAddressInfo.length() - 1)))
                }
            }
            // These snapshots are restored into the summary views after an edit succeeds.
            updatedShippingAddress = shippingAddressInfo.text.toString()
            updatedBillingAddress = billingAddressInfo.text.toString()
            //Billing
            billingZipCode.setText(billing_Postal)
            billingFirstName.setText(billing_FirstName)
            billingCompany.setText(billing_Company)
            billingEmail.setText(billing_Email)
            billingPhone.setText(billing_Phone)
            billingLastName.setText(billing_LastName)
            billingState.setText(billingStateName)
            billingAddressLine1.setText(billingAdd_one)
            billingAddressLine2.setText(billingAdd_two)
            selectBillingCountry.setText(billingCountryName)
            selectBillingCity.setText(billing_City)
            //Here Use for Shipping
            shippingZipCode.setText(shipping_Postal)
            shippingState.setText(shippingStateName)
            shipping_Company.setText(shipping_company)
            shippingAddressLine1.setText(shippingAdd_one)
            shippingFirstName.setText(shipping_FirstName)
            shippingLastName.setText(shipping_LastName)
            shippingAddressLine2.setText(shippingAdd_two)
            selectShippingCountry.setText(shippingCountryName)
            selectShippingCity.setText(shipping_City)
        } else if (apitype == api!!.API_CHANGE_PASSWORD) {
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                setBasicView()
                Toast.makeText(
                    this@MyProfileActivity,
                    "" + jsonstring.optString(Constants.MESSAGE),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val message = jsonstring.optString(Constants.MESSAGE).toString()
                ErrorCallBack(message, apitype)
            }
        } else if (apitype == api!!.API_EDIT_PROFILE) {
            // The details request is issued and the summaries are restored, but finish() follows
            // right away, so this activity closes before the details response can fill the form.
            getUserDetails()
            shippingAddressInfo.setText(updatedShippingAddress)
            billingAddressInfo.setText(updatedBillingAddress)
            finish()
        } else if (apitype == api!!.API_CHANGE_PROFLE_IMAGE) {
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                Toast.makeText(
                    this@MyProfileActivity,
                    "" + jsonstring.optString(Constants.MESSAGE),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val message = jsonstring.optString(Constants.MESSAGE).toString()
                ErrorCallBack(message, apitype)
            }
        } else if (apitype == api!!.API_GET_COUNTRY) {
            // The country names are collected as plain strings. A failed response leaves
            // billingCountryList unassigned, and a later read would throw
            // UninitializedPropertyAccessException.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val countryListArrayData = jsonstring.getJSONArray(Const.DATA)
                billingCountryList = ArrayList()
                for (i in 0 until countryListArrayData.length()) {
                    billingCountryList.add(countryListArrayData.getString(i))
                }
            } else {
                val message = jsonstring.optString(Constants.MESSAGE).toString()
                ErrorCallBack(message, apitype)
            }
        } else if (apitype == api!!.API_GET_COUNTRIES) {
            // Each element is parsed on its own, so one malformed entry is skipped and reported
            // without losing the rest.
            val gson = Helper.getGson(Countries::class.java)
            masterCountryCodeListList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    val country = gson!!.fromJson(jsonArray[i].toString(), Countries::class.java)
                    masterCountryCodeListList.add(country)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }
            }
            // The list is cached and then the country list is requested, so the two calls run in
            // sequence.
            val sharedPreference = SharedPreference.getInstance()
            sharedPreference.setMasterCountryCodeList(masterCountryCodeListList)
            getCountryList()
        } else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {
            // Settings are parsed per element with the same skip-and-report handling as the
            // countries above.
            val gson = Helper.getGson(WooCommerceSettings::class.java)
            wooCommerceSettingsList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    val settings = gson!!.fromJson(jsonArray[i].toString(), WooCommerceSettings::class.java)
                    wooCommerceSettingsList.add(settings)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }
            }
            val sharedPreference = SharedPreference.getInstance()
            sharedPreference.setWooCommerceSettingsList(wooCommerceSettingsList)
        } else if (apitype == api!!.API_LOGOUT) {
            // The session and the cached cart and page data are cleared before the local database
            // is wiped.
            SharedPreference.getInstance().deletecartdata()
            SharedPreference.getInstance().removepagedata()
            SharedPreference.getInstance().removeloginsession()
            // Clear the locally cached data before returning to login
            val thread = Thread(Runnable {
                try {
                    // Each table is deleted only when its query returned a non-null result.
                    if (AppDataBase.getAppDatabase(getContext())!!.recentlyViewedDao()!!.getRecentlyViewedProducts() != null) {
                        AppDataBase.getAppDatabase(getContext())!!.recentlyViewedDao()!!.delete(
                            AppDataBase.getAppDatabase(getContext())!!.recentlyViewedDao()!!
                                .getRecentlyViewedProducts()
                        )
                    }
                    if (AppDataBase.getAppDatabase(getContext())!!.drawerItemsDao()!!.getDrawer() != null) {
                        AppDataBase.getAppDatabase(getContext())!!.drawerItemsDao()!!.delete(
                            AppDataBase.getAppDatabase(getContext())!!.drawerItemsDao()!!.getDrawer()
                        )
                    }
                    if (AppDataBase.getAppDatabase(getContext())!!.dashboardItemsDao()!!.getDashboardArrayList() != null) {
                        AppDataBase.getAppDatabase(getContext())!!.dashboardItemsDao()!!.delete(
                            AppDataBase.getAppDatabase(getContext())!!.dashboardItemsDao()!!.getDashboardArrayList()
                        )
                    }
                    if (AppDataBase.getAppDatabase(getApplicationContext())!!.categorylist()!!.getCategorydata() != null) {
                        AppDataBase.getAppDatabase(getApplicationContext())!!.categorylist()!!.delete(
                            AppDataBase.getAppDatabase(getApplicationContext())!!.categorylist()!!.getCategorydata()
                        )
                    }
                    if (AppDataBase.getAppDatabase(getApplicationContext())!!.blogcategorylist()!!.getCategorydata() != null) {
                        AppDataBase.getAppDatabase(getApplicationContext())!!.blogcategorylist()!!.delete(
                            AppDataBase.getAppDatabase(getApplicationContext())!!.blogcategorylist()!!.getCategorydata()
                        )
                    }
                } catch (ex: Exception) {
                    AppDataBase.getAppDatabase(getApplicationContext())!!.dashboardItemsDao()!!.deleteAll()
                    AppDataBase.getAppDatabase(getApplicationContext())!!.recentlyViewedDao()!!
                        .deleteAll()
                    AppDataBase.getAppDatabase(getApplicationContext())!!.drawerItemsDao()!!.deleteAll()
                    AppDataBase.getAppDatabase(getApplicationContext())!!.categorylist()!!
                        .deleteAll()
                    AppDataBase.getAppDatabase(getApplicationContext())!!.blogcategorylist()!!
                        .deleteAll()
                }
            })
            thread.start()
            try {
                // join blocks the UI thread until the wipe finishes, so LoginActivity never starts
                // while stale rows are still present.
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // Google sign-out and revokeAccess both run only when a client was created. This
            // forces the account picker to appear on the next login.
            if (wacApp.mGoogleSignInClient != null) {
                wacApp.mGoogleSignInClient!!.signOut()
                wacApp.mGoogleSignInClient!!.revokeAccess()
            }
            // Deleting /me/permissions revokes the app's Facebook grant. The empty callback means
            // a failure here is ignored.
            if (AccessToken.getCurrentAccessToken() != null) {
                GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/permissions/",
                    null,
                    HttpMethod.DELETE,
                    GraphRequest.Callback {
                    }
                ).executeAsync()
            }
            // finishAffinity clears the whole task before the login screen starts, so Back cannot
            // return to screens that were logged in.
            finishAffinity()
            startActivity(
                Intent(
                    this@MyProfileActivity,
                    LoginActivity::class.java
                )
            )
            // The dialog is dismissed after finishAffinity, because it can still be showing while
            // the activity is finishing.
            if (deleteDialog != null) {
                deleteDialog!!.dismiss()
            }
        }
    }


}
