/*
 * Shows a popup of the names in the activity's shippingStateList beside the clicked view. When a
 * name is tapped, it is written into that view as plain text. Unlike the billing listeners, it
 * records nothing in applicableShippingReq or hashMap. The clicked view is kept in the shared
 * selectedShippingState, which another click can replace before the tap, and the id checks compare
 * against whatever it holds then.
 */
package com.obvomex.app14319.Home.activity

import android.text.Html
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.PopupMenu

import com.obvomex.app14319.R

internal class ShippingStateClickListener(private val activity: NewCheckoutActivity,private val index: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {

        activity.selectedShippingState = v
        val popup = PopupMenu(
            activity.context!!,
            activity.selectedShippingState!!,
            Gravity.RIGHT
        )


        if (v.getId() == activity.selectedShippingState!!.getId()) {
            // One menu entry per shipping state
            for (i in 0 until activity.shippingStateList.size) {
                // Names are decoded with Html.fromHtml so the menu titles carry no markup. The tap
                // handler decodes them the same way to find the match.
                popup.menu.add(
                    Html.fromHtml(
                        activity.shippingStateList.get(
                            i
                        ).name, 0
                    ).toString()
                )
            }
        }


        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {

                if (v.getId() == activity.selectedShippingState!!.getId()) {
                    for (i in 0 until activity.shippingStateList.size) {

                        var option =
                            activity.shippingStateList
                                .get(i).name
                        option = Html.fromHtml(option, 0).toString()

                        // The clicked view must be an EditText for this cast to work. If several
                        // states share a name, each match writes the same text.
                        if (option == item.title) {
                            (v as EditText).setText(
                                Html.fromHtml(
                                    activity.shippingStateList
                                        .get(
                                            i
                                        ).name, 0
                                ).toString()
                            )
                        }
                    }
                }

                // Returning true marks the tap as handled whether or not any name matched.
                return true
            }
        })

        //inflating menu from xml resource
        popup.inflate(R.menu.comment_menu)
        //displaying the popup
        popup.show()
    }
}
