/*
 * Writes the state whose HTML-decoded name equals the picked item's title into the field the popup
 * was built for, if that field's id still matches selectedBillingState. Returning true marks the
 * click as handled.
 */
package com.obvomex.app14319.Home.activity

import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.PopupMenu

internal class BillingStateMenuItemClickListener(
    private val outer: BillingStateClickListener,
    private val stateV: View
) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(mi: MenuItem): Boolean {
        if (stateV.id === outer.activity.selectedBillingState!!.id) {
            for (i in outer.activity.billingStateList!!.indices) {
                // The title is the decoded name the popup added, so comparing decoded names finds
                // that state again.
                if (Html.fromHtml(outer.activity.billingStateList!![i].name, Html.FROM_HTML_MODE_LEGACY)
                        .toString() == mi.title
                ) {
                    (stateV as EditText).setText(
                        Html.fromHtml(
                            outer.activity.billingStateList!![i].name,
                            Html.FROM_HTML_MODE_LEGACY
                        ).toString()
                    )
                }
            }
        }
        return true
    }

}
