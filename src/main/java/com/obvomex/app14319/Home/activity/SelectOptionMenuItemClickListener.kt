/*
 * Handles a pick from the popup that SelectPopupClickListener opens. It finds the option whose
 * HTML-stripped text equals the item title, puts that text in the select field, and records it as
 * the additional value the same way the other field listeners do.
 */
package com.obvomex.app14319.Home.activity

import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu

class SelectOptionMenuItemClickListener(listener: SelectPopupClickListener?, selectView: View) : PopupMenu.OnMenuItemClickListener {
    private val listener: SelectPopupClickListener? = listener
    private val selectView: View = selectView
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Acts only while selectView's id matches the activity's current additionalSelectView.
        // Options are read from the field at position, while the key below comes from the field at
        // index.
        if (selectView.getId() == listener!!.activity!!.additionalSelectView!!.getId()) for (i in 0 until listener.activity!!.customCheckoutData!!.checkout_additional_fields[listener.position!!].options!!.size) if (Html.fromHtml(listener.activity!!.customCheckoutData!!.checkout_additional_fields[listener.position!!].options!![i].toString(), Html.FROM_HTML_MODE_LEGACY).toString() == item.title) {
            (selectView as EditText).setText(Html.fromHtml(listener.activity!!.customCheckoutData!!.checkout_additional_fields[listener.position!!].options!![i].toString(), Html.FROM_HTML_MODE_LEGACY).toString())
            listener.activity!!.applicableShippingReq!!.additional.key= listener.activity!!.customCheckoutData!!.checkout_additional_fields[listener.index].field_name!!
            listener.activity!!.applicableShippingReq!!.additional.value=(selectView).text.toString()
            // An entry is put into hashMap only for a custom field with non-empty text.
            if (listener.activity!!.customCheckoutData!!.checkout_additional_fields[listener.index].custom && (selectView).text.toString()!="") {
                listener.activity!!.hashMap!!.put(listener.activity!!.applicableShippingReq!!.additional.key,
                    listener.activity!!.applicableShippingReq!!.additional.value)
            }
        }

        // Returns true for every item, so the click counts as handled even when no option matched.
        return true
    }

}
