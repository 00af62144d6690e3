/*
 * Completes a multiple-choice shipping dialog. It joins the checked options into one
 * comma-separated string in shippingMultiSelectEdittext, records that string under the field name
 * at index in applicableShippingReq.shipping, and then dismisses the dialog.
 */
package com.obvomex.app14319.Home.activity

import android.app.Dialog
import android.util.Log
import android.util.SparseBooleanArray
import android.view.View
import android.widget.ListView

import java.util.Arrays

class ShippingSelectDoneListener(
    private val activity: NewCheckoutActivity,
    private val index: Int,
    private val lv: ListView,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        val checked: SparseBooleanArray = lv.getCheckedItemPositions()

        // The adapter keeps the checks by option, whatever a search shows now; they are saved in
        // the options' order.
        activity.shippingAdapter!!.keepChecks(lv)
        // Filtering the full option list keeps the options' own order, not the order in which they
        // were checked. For options A, B, C with C checked and then A, the result is A, C.
        val selectedStrings: List<String?> = activity.shippingMultipleOptions!!.filter { it in activity.shippingAdapter!!.checkedItems }


        val outputStrArr = arrayOfNulls<String>(selectedStrings.size)
        for (i in outputStrArr.indices) {
            outputStrArr[i] = selectedStrings[i]
        }

        // Arrays.toString gives "[A, C]", and the replaces strip it to "A, C". With nothing
        // checked it gives "[]", which becomes empty, so hashMap is skipped. Brackets inside
        // option text are removed as well.
        val singleSelectedString: String = Arrays.toString(outputStrArr)

        Log.e("SelectedString", singleSelectedString)

        activity.shippingMultiSelectEdittext!!.setText(
            singleSelectedString.replace("[", "").replace(
                "]",
                ""
            )
        )

        activity.applicableShippingReq.shipping.key =
            activity.customCheckoutData!!.checkout_shipping_fields!![index].field_name!!
        activity.applicableShippingReq.shipping.value =
            activity.shippingMultiSelectEdittext!!.text.toString()


        if (activity.customCheckoutData!!.checkout_shipping_fields!![index].custom) {
            if (activity.shippingMultiSelectEdittext!!.text.toString() != "") {
                activity.hashMap.put(
                    activity.applicableShippingReq.shipping.key,
                    activity.applicableShippingReq.shipping.value
                )
            }
        }


        StringBuilder().append(checked)
        dialog.dismiss()
    }


}
