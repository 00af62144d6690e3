/*
 * Saves the dialog's choice when OK is tapped. It gathers the checked options and writes them
 * comma-separated into billingMultiSelectEditetext. It then sets the billing key and value on
 * applicableShippingReq, records custom fields in hashMap and closes the dialog.
 */
package com.obvomex.app14319.Home.activity

import android.app.Dialog
import android.util.Log
import android.util.SparseBooleanArray
import android.view.View
import android.widget.ListView

import java.util.ArrayList

internal class MultiSelectOkListener(
    private val outer: MultiSelectDialogClickListener,
    private val list: ListView,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val checked: SparseBooleanArray = list.checkedItemPositions
        // The adapter keeps the checks by option, whatever a search shows now; they are saved in
        // the options' order.
        outer.activity.adapter!!.keepChecks(list)
        // Filtering the full option list keeps its order, including options hidden by a search.
        // For example, options [A, B, C] with C and A checked give [A, C].
        val selectedItems: List<String?> = outer.activity.billingMultipleOptions!!.filter { it in outer.activity.adapter!!.checkedItems }
        val outputStrArr = arrayOfNulls<String>(selectedItems.size)
        for (i in selectedItems.indices) {
            outputStrArr[i] = selectedItems[i]
        }
        Log.e("SelectedString", outputStrArr.contentToString())
        // contentToString gives "[A, C]"; removing the brackets leaves "A, C". No checks give an
        // empty field.
        outer.activity.billingMultiSelectEditetext!!.setText(
            outputStrArr.contentToString().replace("[", "").replace("]", "")
        )
        outer.activity.applicableShippingReq.billing.key =
            outer.activity.customCheckoutData!!.checkout_billing_fields[outer.i].field_name!!
        outer.activity.applicableShippingReq.billing.value =
            outer.activity.billingMultiSelectEditetext!!.text.toString()
        if (outer.activity.customCheckoutData!!.checkout_billing_fields[outer.i].custom) {
            // An empty choice is never put, so any earlier entry under this key stays in hashMap.
            if (outer.activity.billingMultiSelectEditetext!!.text.toString() != "") {
                outer.activity.hashMap.put(
                    outer.activity.applicableShippingReq.billing.key,
                    outer.activity.applicableShippingReq.billing.value
                )
            }
        }
        checked.toString()
        dialog.dismiss()
    }

}
