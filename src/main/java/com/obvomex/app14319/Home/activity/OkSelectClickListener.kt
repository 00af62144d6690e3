/*
 * Applies the multi-select dialog's choice. It gathers the checked options, shows them comma
 * separated in the activity's multi-select field, records the field name and that text as the
 * additional value, and closes the dialog. It depends on the adapter that MultiSelectClickListener
 * stored on the activity.
 */
package com.obvomex.app14319.Home.activity

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.ListView
import java.util.Arrays

class OkSelectClickListener(listener: MultiSelectClickListener?, list: ListView, dialog: Dialog) : View.OnClickListener {
    private val listener: MultiSelectClickListener? = listener
    private val list: ListView? = list
    private val dialog: Dialog? = dialog

    override fun onClick(v: View) {
        // The adapter keeps the checks by option, whatever a search shows now; they are saved in
        // the options' order.
        listener!!.activity!!.adapter!!.keepChecks(list!!)
        // Filtering additionalMultipleOptions, not iterating checkedItems, keeps the list's order;
        // with options A, B, C and checks made on C then A, the result is A, C.
        val selectedItems = listener.activity!!.additionalMultipleOptions!!.filter { it in listener.activity!!.adapter!!.checkedItems }
        val stringArray = arrayOfNulls<String>(selectedItems.size)
        for (i in selectedItems.indices) {
            stringArray[i] = selectedItems[i]
        }
        // For A and C this gives "[A, C]", which the replace calls below turn into "A, C"; any
        // bracket inside an option's own text is removed as well.
        val SelectedString = Arrays.toString(stringArray)
        Log.e("SelectedString", SelectedString)
        // Strip the brackets added by Arrays.toString
        listener!!.activity!!.additionalMultiSelectEditetext!!.setText(
            SelectedString.replace("[", "").replace("]", ""))

        listener.activity!!.applicableShippingReq!!.additional.key= listener.activity!!.customCheckoutData!!.checkout_additional_fields[listener.index].field_name!!
        listener.activity!!.applicableShippingReq!!.additional.value= listener.activity!!.additionalMultiSelectEditetext!!.text.toString()
        // Only custom fields with a non-empty choice get a hashMap entry; checking nothing leaves
        // the text empty and adds no entry.
        if (listener.activity!!.customCheckoutData!!.checkout_additional_fields[listener.index].custom && listener.activity!!.additionalMultiSelectEditetext!!.text.toString()!="") {
            listener.activity!!.hashMap!!.put(listener.activity!!.applicableShippingReq!!.additional.key,
                listener.activity!!.applicableShippingReq!!.additional.value)
        }

        dialog!!.dismiss()
    }

}
