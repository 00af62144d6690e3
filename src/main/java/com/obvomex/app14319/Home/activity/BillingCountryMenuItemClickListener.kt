/*
 * Applies a country picked from the billing country popup. It finds the country whose HTML-decoded
 * name equals the item title, writes that name into the field and the decoded code into
 * billingCountryCode, then resets the state field and billingStateList for the new country.
 * Nothing happens unless the field's id matches selectedBillingCountry.
 */
package com.obvomex.app14319.Home.activity

import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.PopupMenu

import java.util.ArrayList

internal class BillingCountryMenuItemClickListener(
    private val outer: BillingCountryClickListener,
    private val v: View
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (v.id === outer.activity.selectedBillingCountry!!.id) {
            for (i in outer.activity.countryListBillingForPopup!!.indices) {
                // Matching uses the decoded name, the same text the popup showed. The loop does
                // not stop at a match, so if two countries share a name, the last one's code is
                // kept.
                if (Html.fromHtml(outer.activity.countryListBillingForPopup!![i].name, Html.FROM_HTML_MODE_LEGACY)
                        .toString() == item.title
                ) {
                    (v as EditText).setText(
                        Html.fromHtml(
                            outer.activity.countryListBillingForPopup!![i].name,
                            Html.FROM_HTML_MODE_LEGACY
                        ).toString()
                    )
                    outer.activity.billingCountryCode = Html.fromHtml(
                        outer.activity.countryListBillingForPopup!![i].code,
                        Html.FROM_HTML_MODE_LEGACY
                    ).toString()
                    try {
                        // A country without states turns the state field into free text and
                        // empties billingStateList, so BillingStateClickListener then lists no
                        // states.
                        if (outer.activity.countryListBillingForPopup!![i].states.isEmpty()) {
                            outer.activity.stateEditText!!.setText("")
                            outer.activity.stateEditText!!.isClickable = true
                            outer.activity.stateEditText!!.isEnabled = true
                            outer.activity.stateEditText!!.isFocusable = true
                            outer.activity.stateEditText!!.isFocusableInTouchMode = true
                            outer.activity.billingStateList = ArrayList()
                        } else {
                            outer.activity.stateEditText!!.isClickable = true
                            outer.activity.stateEditText!!.isEnabled = true
                            // A country with states leaves the field clickable but not focusable,
                            // so the state comes from billingStateList rather than typing. The
                            // text is cleared so no state of the previous country remains.
                            outer.activity.stateEditText!!.isFocusable = false
                            outer.activity.stateEditText!!.isFocusableInTouchMode = false
                            outer.activity.stateEditText!!.setText("")
                            outer.activity.billingStateList =
                                outer.activity.countryListBillingForPopup!![i].states
                        }
                    } catch (e: Exception) {

                    }

                }
            }
        }
        return true
    }

}
