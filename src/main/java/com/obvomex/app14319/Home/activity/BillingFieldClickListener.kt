/*
 * Shows a popup of one billing field's options beside the clicked view. When an option is tapped,
 * its text goes into that view and is recorded as the billing value. position picks the field
 * whose options fill the menu, and index picks the field whose field_name becomes the key, so both
 * must be valid in checkout_billing_fields. The clicked view is stored in the activity's
 * billingSelectView, which another click can replace while the menu is open. Both the menu build
 * and the tap handler compare ids against whatever it holds at that moment.
 */
package com.obvomex.app14319.Home.activity

import android.text.Html
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.PopupMenu

import com.obvomex.app14319.R

internal class BillingFieldClickListener(
    private val activity: NewCheckoutActivity,
    private val position: Int,
    private val index: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {

        activity.billingSelectView = v
        val popup = PopupMenu(
            activity.context!!,
            activity.billingSelectView!!,
            Gravity.RIGHT
        )


        if (v.getId() == activity.billingSelectView!!.getId()) {
            // One menu entry per option of the selected billing field
            for (i in 0 until activity.customCheckoutData!!.checkout_billing_fields?.get(
                    position
                )!!.options?.size!!
            ) {
                // Html.fromHtml with flags 0 turns each option's markup into plain text. The tap
                // handler repeats the same conversion so the decoded texts can be compared with
                // the tapped title.
                popup.menu.add(
                    Html.fromHtml(
                        activity.customCheckoutData!!.checkout_billing_fields?.get(
                            position
                        )!!.options?.get(i).toString(), 0
                    ).toString()
                )
            }
        }


        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {

                if (v.getId() == activity.billingSelectView!!.getId()) {
                    for (i in 0 until activity.customCheckoutData!!.checkout_billing_fields?.get(
                            position
                        )!!.options?.size!!
                    ) {

                        // If two options decode to the same text, each match writes the same text,
                        // so the outcome does not change.
                        var option =
                            activity.customCheckoutData!!.checkout_billing_fields?.get(
                                position
                            )!!.options?.get(i).toString()
                        option = Html.fromHtml(option, 0).toString()

                        if (option == item.title) {
                            (v as EditText).setText(
                                Html.fromHtml(
                                    activity.customCheckoutData!!.checkout_billing_fields?.get(
                                        position
                                    )!!.options?.get(
                                        i
                                    ).toString(), 0
                                ).toString()
                            )


                            // This key and value replace whatever the last billing listener wrote
                            // into the shared applicableShippingReq.billing.
                            activity.applicableShippingReq.billing.key =
                                activity.customCheckoutData!!.checkout_billing_fields!![index].field_name!!
                            activity.applicableShippingReq.billing.value =
                                (v as EditText).text.toString()


                            // Only custom fields with a non-empty choice go into hashMap, where
                            // the field-name key makes a new choice replace the old one.
                            if (activity.customCheckoutData!!.checkout_billing_fields!![index].custom) {
                                if ((v as EditText).text.toString() != "") {
                                    activity.hashMap.put(
                                        activity.applicableShippingReq.billing.key,
                                        activity.applicableShippingReq.billing.value
                                    )
                                }
                            }

                        }
                    }
                }

                // Returning true marks the tap as handled, even when the tapped item matches no
                // option.
                return true
            }
        })

        //inflating menu from xml resource
        popup.inflate(R.menu.comment_menu)
        //displaying the popup
        popup.show()
    }
}
