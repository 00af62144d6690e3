/*
 * Writes the date picked in a date dialog into the shared Calendar, shows it in the activity's
 * additional date field and records it as the pending additional checkout value. It reads
 * everything through the setup's activity and uses the setup's index to pick which checkout
 * additional field supplies the key.
 */
package com.obvomex.app14319.Home.activity

import android.app.DatePickerDialog.OnDateSetListener
import android.widget.DatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AdditionalDateSetListener(setup: AdditionalDateSetup?, calendar: Calendar) : OnDateSetListener {
    private val setup: AdditionalDateSetup? = setup
    private val calendar: Calendar
    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored without
        // shifting.
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = monthOfYear
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        // With Locale.US, month names are always written in English, whatever the device language.
        val myFormat: String = "dd MMMM, yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)

        setup!!.activity!!.additionalDate!!.setText(sdf.format(calendar.time))
        setup.activity!!.applicableShippingReq!!.additional.key= setup.activity!!.customCheckoutData!!.checkout_additional_fields[setup.index].field_name!!
        setup.activity!!.applicableShippingReq!!.additional.value=setup.activity!!.additionalDate!!.text.toString()
        // Only custom fields with a non-empty date are put into hashMap, under the field's name.
        if (setup.activity!!.customCheckoutData!!.checkout_additional_fields[setup.index].custom && setup.activity!!.additionalDate!!.text.toString()!="") {
            setup.activity!!.hashMap!!.put(setup.activity!!.applicableShippingReq!!.additional.key,
                setup.activity!!.applicableShippingReq!!.additional.value)
        }


    }

    init {
        this.calendar = calendar
    }

}
