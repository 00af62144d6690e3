/*
 * Anchors a popup to the tapped billing state field and lists the HTML-decoded names in
 * billingStateList, which the country item listener fills for the picked country. Choices go to
 * BillingStateMenuItemClickListener.
 */
package com.obvomex.app14319.Home.activity

import android.text.Html
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.obvomex.app14319.R

internal class BillingStateClickListener(val activity: NewCheckoutActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.selectedBillingState = view
        val popup = PopupMenu(
            activity.context!!, activity.selectedBillingState!!,
            Gravity.RIGHT
        )

        // Add menu items
        if (activity.selectedBillingState!!.id === activity.selectedBillingState!!.id) {
            // An empty billingStateList, set for a country without states, leaves only the items
            // inflated below.
            for (i in activity.billingStateList!!.indices) {
                popup.menu.add(
                    Html.fromHtml(
                        activity.billingStateList!![i].name,
                        Html.FROM_HTML_MODE_LEGACY
                    ).toString()
                )
            }
        }
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(
            BillingStateMenuItemClickListener(
                this,
                activity.selectedBillingState!!
            )
        )
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }
}
