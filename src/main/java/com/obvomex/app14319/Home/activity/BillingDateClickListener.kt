/*
 * Attaches a date picker to the activity's billingDate field for the billing field at index in
 * checkout_billing_fields. Clicking the view this listener is on does not open a picker. It sets a
 * click listener on billingDate, and each later click there opens a DatePickerDialog. A picked
 * date is formatted into billingDate and then saved as the billing key and value.
 */
package com.obvomex.app14319.Home.activity

import android.app.DatePickerDialog
import android.view.View

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BillingDateClickListener(
    private val activity: NewCheckoutActivity,
    private val index: Int
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // The dialog and the date callback share this calendar, so after a pick the dialog reopens
        // on the last chosen date rather than today.
        val myCalendar = Calendar.getInstance()

        val date =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar[Calendar.YEAR] = year
                myCalendar[Calendar.MONTH] = monthOfYear
                myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                val myFormat = "dd MMMM, yyyy"
                val sdf = SimpleDateFormat(myFormat, Locale.US)
                activity!!.billingDate!!.setText(sdf.format(myCalendar.time))

                // applicableShippingReq.billing is shared with the other billing listeners, and
                // each pick overwrites whatever they last wrote there.
                activity!!.applicableShippingReq.billing.key =
                    activity!!.customCheckoutData!!.checkout_billing_fields!![index]!!.field_name!!
                activity!!.applicableShippingReq.billing.value = activity!!.billingDate!!.text.toString()


                // Only custom fields reach hashMap, and since it is keyed by field name, a new
                // pick replaces the earlier entry.
                if (activity!!.customCheckoutData!!.checkout_billing_fields!![index]!!.custom) {
                    if (activity!!.billingDate!!.text.toString() != "") {
                        activity!!.hashMap.put(
                            activity!!.applicableShippingReq.billing.key,
                            activity!!.applicableShippingReq.billing.value
                        )
                    }
                }

            }

        activity!!.billingDate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DatePickerDialog(
                    activity,
                    date,
                    myCalendar[Calendar.YEAR],
                    myCalendar[Calendar.MONTH],
                    myCalendar[Calendar.DAY_OF_MONTH]
                ).show()
            }
        })
    }
}
