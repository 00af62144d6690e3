package com.obvomex.app14319.Home.activity

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.State_
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall

class CheckoutActivity : AppCompatActivity(),
    NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var context: Context? = null
    internal var selectedBillingCountry: View? = null
    internal var selectedShippingCountry: View? = null
    private var billingCountryCode: String? = null
    private var shippingCountryCode: String? = null
    private var paymentMethod: String? = null
    private var paymentMethodTitle: String? = null
    internal lateinit var billingCountryList: ArrayList<String>
    private var countryListForShippingPopup: ArrayList<Countries> = ArrayList()
    private var countryListBillingForPopup: ArrayList<Countries> = ArrayList()
    private var billingStateList: ArrayList<State_?>? = null
    private var shippingStateList: ArrayList<State_?>? = null
    /**
     * Shows the billing countries for v. A pick sets the field text and billingCountryCode, and
     * resets the billing state field.
     */
    fun showPopMenuBilling(v: View) {
        val popup = PopupMenu(context!!, v, 5)
        // Precondition: selectedBillingCountry must be set before this is called, or the !!
        // throws. Items are only added when v is that view.
        if (v.id == selectedBillingCountry!!.id) {
            for (i in 0 until countryListBillingForPopup.size) {
                popup.menu.add(
                    Html.fromHtml(
                        countryListBillingForPopup[i].name,
                        0
                    ).toString())
            }
        }
        popup.setOnMenuItemClickListener { item ->
            if (v.id == selectedBillingCountry!!.id) {
                for (i in 0 until countryListBillingForPopup.size) {
                    // The match uses the decoded name, so it equals the title added above. If two
                    // countries decode to the same name, each one matches and the last one's code
                    // and states win.
                    if (Html.fromHtml(
                            countryListBillingForPopup[i].name,
                            0
                        ).toString() == item.title
                    ) {
                        (v as EditText).setText(
                            Html.fromHtml(
                                countryListBillingForPopup[i].name,
                                0
                            ).toString())
                        // The code is HTML-decoded as well, so entities in the raw value never
                        // reach billingCountryCode.
                        billingCountryCode = Html.fromHtml(
                            countryListBillingForPopup[i]
                                .code, 0
                        ).toString()
                        // Without states the field takes free text; otherwise the state is picked from a list
                        if (countryListBillingForPopup[i].states.isEmpty()) {
                            // The state is cleared on every country pick, so a state from the
                            // previous country is never kept.
                            Companion.billingState.setText("")
                            Companion.billingState.isClickable = true
                            Companion.billingState.isEnabled = true
                            Companion.billingState.isFocusable = true
                            Companion.billingState.isFocusableInTouchMode = true
                            // An empty list rather than null means "no states" for this country.
                            billingStateList = ArrayList()
                        } else {
                            Companion.billingState.isClickable = true
                            Companion.billingState.isEnabled = true
                            // With focus off, a tap gives a click for the state list instead of
                            // opening the keyboard. Clickable and enabled stay on for that reason.
                            Companion.billingState.isFocusable = false
                            Companion.billingState.isFocusableInTouchMode = false
                            Companion.billingState.setText("")
                            billingStateList = countryListBillingForPopup[i].states
                        }
                    }
                }
            }
            // Returning true marks the click as handled, even when no country matched.
            true
        }
        // inflate adds the resource's items to the same menu, after the countries. Picking one of
        // those matches no country and changes nothing.
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    /**
     * Shipping counterpart of showPopMenuBilling. It has the same precondition on
     * selectedShippingCountry and the same state reset.
     */
    fun showPopMenuShipping(v: View) {
        val popup = PopupMenu(context!!, v, 5)
        if (v.id == selectedShippingCountry!!.id) {
            for (i in 0 until countryListForShippingPopup.size) {
                popup.menu.add(
                    Html.fromHtml(
                        countryListForShippingPopup[i].name,
                        0
                    ).toString())
            }
        }
        popup.setOnMenuItemClickListener { item ->
            if (v.id == selectedShippingCountry!!.id) {
                for (i in 0 until countryListForShippingPopup.size) {
                    if (Html.fromHtml(
                            countryListForShippingPopup[i].name,
                            0
                        ).toString() == item.title
                    ) {
                        (v as EditText).setText(
                            Html.fromHtml(
                                countryListForShippingPopup[i].name,
                                0
                            ).toString())
                        shippingCountryCode = Html.fromHtml(
                            countryListForShippingPopup[i]
                                .code, 0
                        ).toString()
                        // Without states the field takes free text; otherwise the state is picked from a list
                        if (countryListForShippingPopup[i].states.isEmpty()) {
                            Companion.shippingState.setText("")
                            Companion.shippingState.isClickable = true
                            Companion.shippingState.isEnabled = true
                            Companion.shippingState.isFocusable = true
                            Companion.shippingState.isFocusableInTouchMode = true
                            shippingStateList = ArrayList()
                        } else {
                            Companion.shippingState.isClickable = true
                            Companion.shippingState.isEnabled = true
                            Companion.shippingState.isFocusable = false
                            Companion.shippingState.isFocusableInTouchMode = false
                            Companion.shippingState.setText("")
                            shippingStateList = countryListForShippingPopup[i].states
                        }
                    }
                }
            }
            true
        }
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    /**
     * Plain-string variant that only sets the field text. It updates no country code or state
     * list, and it does nothing if selectedBillingCountry is null.
     */
    fun showPopMenu(v: View) {
        val popup = PopupMenu(context!!, v, 5)
        if (selectedBillingCountry != null) {
            if (v.id == selectedBillingCountry!!.id) {
                for (i in billingCountryList.indices) {
                    popup.menu.add(billingCountryList[i])
                }
            }
        }
        popup.setOnMenuItemClickListener { item ->
            if (selectedBillingCountry != null) {
                if (v.id == selectedBillingCountry!!.id) {
                    for (i in billingCountryList.indices) {
                        if (billingCountryList[i] == item.title) {
                            (v as EditText).setText(
                                billingCountryList[i])
                        }
                    }
                }
            }
            true
        }
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    fun setPayment_method(paymentMethod: String) {
        this.paymentMethod = paymentMethod
    }

    fun setPayment_method_title(paymentMethodTitle: String) {
        this.paymentMethodTitle = paymentMethodTitle
    }
}
