/*
 * Handles a date picked for a checkout shipping field. It stores the day in the shared Calendar,
 * shows it formatted in shippingDate, and records the field name and displayed text in
 * applicableShippingReq.shipping. When the field is custom, it also adds that pair to the
 * activity's hashMap.
 */
package com.obvomex.app14319.Home.activity

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.obvomex.app14319.ModelClasses.CustomCheckout.CustomCheckoutData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ShippingDateSetListener(
        private val parent: ShippingDateFieldClickListener,
        private val calendar: Calendar) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        // DatePicker months are zero-based like Calendar.MONTH, so the value is set without
        // adjustment.
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val myFormat = "dd MMMM, yyyy"
        // Locale.US keeps English month names regardless of device language, giving a two-digit
        // day, the full month name, a comma and a four-digit year.
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        parent.activity.shippingDate!!.setText(sdf.format(calendar.time))
        parent.activity.applicableShippingReq.shipping.key = ((parent.activity.customCheckoutData!!.checkout_shipping_fields[parent.fieldIndex] as CustomCheckoutData.CheckoutShippingField).field_name)!!
        parent.activity.applicableShippingReq.shipping.value = parent.activity.shippingDate!!.text.toString()
        if ((parent.activity.customCheckoutData!!.checkout_shipping_fields[parent.fieldIndex] as CustomCheckoutData.CheckoutShippingField).custom) {
            if (parent.activity.shippingDate!!.text.toString() != ""){
                    parent.activity.hashMap.put(parent.activity.applicableShippingReq.shipping.key,
                            parent.activity.applicableShippingReq.shipping.value)
            }
        }

    }

}
