/*
 * Opens a popup anchored to the tapped billing country field and lists each country in
 * countryListBillingForPopup by its HTML-decoded name. The choice goes to
 * BillingCountryMenuItemClickListener, together with that field.
 */
package com.obvomex.app14319.Home.activity

import android.text.Html
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.obvomex.app14319.R

internal class BillingCountryClickListener(val activity: NewCheckoutActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Stored on the activity first, because the item listener acts only if its own view's id
        // matches this one.
        activity.selectedBillingCountry = view
        val popup = PopupMenu(
            activity.context!!, activity.selectedBillingCountry!!,
            Gravity.RIGHT
        )

        // Add menu items
        if (activity.selectedBillingCountry!!.id === activity.selectedBillingCountry!!.id) {
            for (i in activity.countryListBillingForPopup!!.indices) {
                popup.menu.add(
                    Html.fromHtml(
                        activity.countryListBillingForPopup!![i].name, Html.FROM_HTML_MODE_LEGACY
                    ).toString()
                )
            }
        }
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(
            BillingCountryMenuItemClickListener(
                this,
                activity.selectedBillingCountry!!
            )
        )
        // Inflating after the country names appends that menu resource's items below them in the
        // same menu.
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }
}
