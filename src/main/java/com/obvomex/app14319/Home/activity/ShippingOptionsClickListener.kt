/*
 * Builds and shows a popup menu for a checkout shipping select field, adding one item per option
 * of field position with HTML markup decoded to plain text. The tapped view is saved in
 * activity.shippingSelectView and passed to ShippingOptionMenuItemClickListener, which applies the
 * chosen item.
 */
package com.obvomex.app14319.Home.activity

import android.text.Html
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.obvomex.app14319.ModelClasses.CustomCheckout.CustomCheckoutData
import com.obvomex.app14319.R

class ShippingOptionsClickListener(
        val activity: NewCheckoutActivity,
        val position: Int,
        val fieldIndex : Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.shippingSelectView = view
        val selectView = activity.shippingSelectView
        val popup = PopupMenu(activity.context!!, selectView!!, 5)
        if ((selectView.id == activity.shippingSelectView!!.id)) {
            for (i in 0 until (activity.customCheckoutData!!.checkout_shipping_fields[position] as CustomCheckoutData.CheckoutShippingField).options!!.size) {
                popup.menu.add(Html.fromHtml((activity.customCheckoutData!!.checkout_shipping_fields[position] as CustomCheckoutData.CheckoutShippingField).options!![i].toString(), 0).toString())
            }
        }
        popup.setOnMenuItemClickListener(ShippingOptionMenuItemClickListener(this, selectView))
        // Items from comment_menu are added after the option items.
        popup.inflate(R.menu.comment_menu)
        popup.show()

    }
}
