/*
 * Applies a popup menu choice to a checkout shipping select field. It finds the option, among
 * those of field parent.position, whose HTML-decoded text equals the menu item's title, and writes
 * that text into the EditText. It then records the field name of field parent.fieldIndex, together
 * with that text, in applicableShippingReq.shipping.
 */
package com.obvomex.app14319.Home.activity

import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.PopupMenu
import com.obvomex.app14319.ModelClasses.CustomCheckout.CustomCheckoutData

class ShippingOptionMenuItemClickListener(
        private val parent: ShippingOptionsClickListener,
        private val selectView: View
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (selectView.id == parent.activity.shippingSelectView!!.id) {
            // Each option is decoded the same way as when the menu was built, so titles match
            // their source entries. Items inflated from comment_menu match no option and change
            // nothing.
            for (i in 0 until (parent.activity.customCheckoutData!!.checkout_shipping_fields[parent.position] as CustomCheckoutData.CheckoutShippingField).options!!.size) {

                if (Html.fromHtml((parent.activity.customCheckoutData!!.checkout_shipping_fields[parent.position] as CustomCheckoutData.CheckoutShippingField).options!![i].toString(), 0).toString() == item.title) {

                    (selectView as EditText).setText(Html.fromHtml((parent.activity.customCheckoutData!!.checkout_shipping_fields[parent.position] as CustomCheckoutData.CheckoutShippingField).options!![i].toString(), 0).toString())
                    parent.activity.applicableShippingReq.shipping.key = ((parent.activity.customCheckoutData!!.checkout_shipping_fields[parent.fieldIndex] as CustomCheckoutData.CheckoutShippingField).field_name)!!
                    parent.activity.applicableShippingReq.shipping.value = (selectView).text.toString()
                    // Only custom fields with non-empty text are copied into the activity's
                    // hashMap under the field name.
                    if ((parent.activity.customCheckoutData!!.checkout_shipping_fields[parent.fieldIndex] as CustomCheckoutData.CheckoutShippingField).custom) {
                        if ((selectView).text.toString() != ""){
                                        parent.activity.hashMap.put(parent.activity.applicableShippingReq.shipping.key,
                                                parent.activity.applicableShippingReq.shipping.value)
                        }
                    }

                }
            }
        }
        // Returning true marks the click as handled.
        return true
    }
}
