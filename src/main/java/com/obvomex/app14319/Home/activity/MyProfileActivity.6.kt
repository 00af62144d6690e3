package com.obvomex.app14319.Home.activity

import android.content.Context
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import com.obvomex.app14319.CustomViews.AppEditTextRegular
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall
import java.io.File
import java.util.ArrayList

public class MyProfileActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack {
    /**
     * Every field is lateinit, so it must be assigned before onClick or clearAllValidation runs,
     * or UninitializedPropertyAccessException is thrown.
     */
    lateinit var billingAddressLine1: EditText
    lateinit var billingEmail: EditText
    lateinit var billingFirstName: EditText
    lateinit var billingLastName: EditText
    lateinit var billingPhone: EditText
    internal lateinit var billingState: EditText
    lateinit var billingZipCode: EditText
    lateinit var selectBillingCity: EditText
    lateinit var selectBillingCountry: EditText
    lateinit var selectShippingCity: EditText
    lateinit var selectShippingCountry: EditText
    lateinit var shippingAddressLine1: EditText
    lateinit var shippingFirstName: EditText
    lateinit var shippingLastName: EditText
    internal lateinit var shippingState: EditText
    lateinit var shippingZipCode: EditText
    lateinit var userNewPassword: AppEditTextRegular
    lateinit var userProfileEmail: EditText
    lateinit var userProfileFirstName: EditText
    lateinit var userProfileLastName: EditText
    lateinit var userProfileName: AppEditTextRegular
    lateinit var userReEnterPassword: AppEditTextRegular


    lateinit var context: Context
    private var billingStateList: ArrayList<State_> = ArrayList()
    private var countryListBillingForPopup: ArrayList<Countries> = ArrayList()
    private var countryListForShippingPopup: ArrayList<Countries> = ArrayList()
    internal var selectedBillingCountry: View? = null
    internal var selectedBillingState: View? = null
    internal var selectedShippingCountry: View? = null
    internal var selectedShippingState: View? = null
    /**
     * This holds the code of the last chosen shipping country, and stays empty until one is
     * picked.
     */
    private var shippingCountryCode: String = ""
    private var shippingStateList: ArrayList<State_> = ArrayList()


    /**
     * @param [view] this method  used to show  pop up menu
     */
    override fun onClick(view: View) {
        // This is cleared on every click. Only the billing-country branch sets it again, so
        // showPopMenuBilling's `!!` holds only when it is reached through that branch.
        selectedBillingCountry = null
        when (view.id) {
            R.id.billingState -> {
                selectedBillingState = view

                showPopMenuBillingState(view)
            }
            R.id.selectBillingCountry -> {
                selectedBillingCountry = view
                showPopMenuBilling(view)
            }
            R.id.selectShippingCountry -> {
                selectedShippingCountry = view
                showPopMenuShipping(view)
            }
            R.id.shippingState -> {
                selectedShippingState = view
                showPopMenuShippingState(view)
            }
        }
    }


    /**
     * @param [v] this method used to shipping state pop menu
     */
    private fun showPopMenuShippingState(v: View) {
        var popup = PopupMenu(context, v, 5)
        // The `!!` relies on onClick having stored this view in selectedShippingState just before
        // the call. Calling this method from anywhere else first throws NullPointerException.
        if (v.id == selectedShippingState!!.id)
            // With an empty list the range 0..-1 is empty, so no items are added.
            for (i in 0..shippingStateList.size - 1) {
                popup.menu.add(Html.fromHtml(shippingStateList[i].name, 0).toString())
            }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (v.id == selectedShippingState!!.id)
                    for (i in 0..shippingStateList.size - 1) {
                        // An entry is found by comparing its HTML-decoded name with the menu
                        // title. Menu items were added with the same `Html.fromHtml(...,
                        // 0).toString()` conversion, so both sides must keep using it or nothing
                        // will match. If names repeat, each match writes the same text.
                        if (Html.fromHtml(shippingStateList[i].name, 0).toString() == item.title) {
                            (v as EditText).setText(
                                Html.fromHtml(
                                    shippingStateList[i].name, 0
                                ).toString()
                            )

                        }
                    }


                // Returning true marks the click as handled.
                return true
            }
        })
        // Items from comment_menu are added after the dynamic names. Tapping one of them matches
        // no name, so the field is left unchanged.
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }


    /**
     * @param [v] this method used to Billing state pop menu
     */
    private fun showPopMenuBillingState(v: View) {

        var popup = PopupMenu(context, v, 5)

        if (v.id == selectedBillingState!!.id)
            // With an empty list no items are added, which happens after a country without states
            // is chosen.
            for (i in 0..billingStateList.size - 1) {
                popup.menu.add(Html.fromHtml(billingStateList[i].name, 0).toString())
            }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (v.id == selectedBillingState!!.id)
                    for (i in 0..billingStateList.size - 1) {
                        if (Html.fromHtml(billingStateList[i].name, 0).toString() == item.title)
                            (v as EditText).setText(
                                Html.fromHtml(
                                    billingStateList[i].name, 0
                                ).toString()
                            )
                    }


                return true
            }
        })
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }







    /**
     * this method used to clear all validation errors
     */
     private fun clearAllValidation() {
        // Setting a null error removes any error message and icon shown on each field.
        userNewPassword.setError(null)
        userReEnterPassword.setError(null)
        userProfileName.setError(null)
        userProfileFirstName.setError(null)
        userProfileLastName.setError(null)
        userProfileEmail.setError(null)
        billingZipCode.setError(null)
        billingFirstName.setError(null)
        billingEmail.setError(null)
        billingPhone.setError(null)

        billingLastName.setError(null)
        billingState.setError(null)
        billingAddressLine1.setError(null)
        selectBillingCountry.setError(null)
        selectBillingCity.setError(null)



        shippingZipCode.setError(null)
        shippingState.setError(null)
        shippingAddressLine1.setError(null)
        shippingFirstName.setError(null)
        shippingLastName.setError(null)
        selectShippingCountry.setError(null)
        selectShippingCity.setError(null)



    }

    /**
     * @param [imagePath] this method used to delete the image file at the given path
     */
    fun deletePictureForCategory(imagePath: String?) {
        // A null or empty path is skipped. The boolean result of delete is ignored, so a missing
        // file fails silently.
        if (imagePath != null&&imagePath.length!=0) {
            val file = File(imagePath)
            file.delete()
        }
    }

    /**
     * @param [v] this method used to Billing pop menu
     */
    fun showPopMenuBilling(v: View) {

        var popup = PopupMenu(context, v, 5)
        if (v.id == selectedBillingCountry!!.id) {
            for (i in 0..countryListBillingForPopup.size - 1) {
                popup.menu.add(Html.fromHtml(countryListBillingForPopup[i].name, 0).toString())
            }
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (v.id == selectedBillingCountry!!.id) {
                    for (i in 0..countryListBillingForPopup.size - 1) {
                        if (Html.fromHtml(countryListBillingForPopup[i].name, 0).toString() == item.title) {
                            (v as EditText).setText(
                                Html.fromHtml(
                                    countryListBillingForPopup[i].name, 0
                                ).toString()
                            )
                            // When a country has no states, the state field becomes focusable free
                            // text so the user can type it, and the state list is emptied so the
                            // state popup shows no entries.
                            if (countryListBillingForPopup[i].states.isEmpty()) {
                                billingState.setText("")
                                billingState.setClickable(true)
                                billingState.setEnabled(true)
                                billingState.setFocusable(true)
                                billingState.setFocusableInTouchMode(true)
                                billingStateList = ArrayList()
                            } else {
                                // When a country has states, the field is clickable but not
                                // focusable. A tap then reaches onClick and opens the state popup
                                // instead of the keyboard.
                                billingState.setClickable(true)
                                billingState.setEnabled(true)
                                billingState.setFocusable(false)
                                billingState.setFocusableInTouchMode(false)
                                // The previous state text is cleared because it may not belong to
                                // the newly chosen country.
                                billingState.setText("")
                                // The list is shared with the chosen Countries entry rather than
                                // copied, so later changes to either list show in both.
                                billingStateList = countryListBillingForPopup[i].states
                            }


                        }
                    }
                }


                return true
            }
        })
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    /**
     * @param [v] this method used to show shipping pop menu
     */
    fun showPopMenuShipping(v: View) {
        var popup = PopupMenu(context, v, 5)

        if (v.id == selectedShippingCountry!!.id) {
            for (i in 0..countryListForShippingPopup.size - 1) {
                popup.menu.add(
                    Html.fromHtml(
                        countryListForShippingPopup[i].name, 0
                    ).toString()
                )
            }
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (v.id == selectedShippingCountry!!.id) {
                    for (i in 0..countryListForShippingPopup.size - 1) {
                        if (Html.fromHtml(
                                countryListForShippingPopup[i].name, 0
                            ).toString() == item.title
                        ) {
                            (v as EditText).setText(
                                Html.fromHtml(
                                    countryListForShippingPopup[i].name, 0
                                ).toString()
                            )
                            // The code is stored only for the shipping country. Billing selection
                            // keeps no code.
                            shippingCountryCode =
                                Html.fromHtml(countryListForShippingPopup[i].code, 0).toString()
                            if (countryListForShippingPopup[i].states.isEmpty()) {
                                shippingState.setText("")
                                shippingState.setClickable(true)
                                shippingState.setEnabled(true)
                                shippingState.setFocusable(true)
                                shippingState.setFocusableInTouchMode(true)
                                shippingStateList = ArrayList()


                            } else {
                                shippingState.setClickable(true)
                                shippingState.setEnabled(true)
                                shippingState.setFocusable(false)
                                shippingState.setFocusableInTouchMode(false)
                                shippingState.setText("")
                                shippingStateList = countryListForShippingPopup[i].states
                            }


                        }
                    }
                }


                return true
            }
        })
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }
}
