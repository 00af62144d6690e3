package com.obvomex.app14319.Home.activity

import android.app.DatePickerDialog
import android.view.View
import android.widget.EditText

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Click handler for a date field; the index it is built with is stored but never read here.
 */
class DateFieldClickListener(val activity: AdditionalFieldsActivity, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Holds the last chosen date, so reopening the picker starts from it; on first open it
        // starts from today.
        val myCalendar = Calendar.getInstance()
        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar[Calendar.YEAR] = year
            myCalendar[Calendar.MONTH] = monthOfYear
            myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            // Written as month/day/year with US locale, so digits and layout do not follow the
            // device locale, e.g. 03/07/2024.
            val myFormat = "MM/dd/yyyy"
            val sdf = SimpleDateFormat(myFormat, Locale.US)
            activity.additionalDate!!.setText(sdf.format(myCalendar.time))
        }
        // Installs the picker on the field and opens it now; AdditionalDateSetListener keeps the
        // picked date for the order.
        activity.additionalDate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DatePickerDialog(
                    activity, AdditionalDateSetListener(this@DateFieldClickListener, myCalendar), myCalendar
                            [Calendar.YEAR],
                    myCalendar[Calendar.MONTH],
                    myCalendar[Calendar.DAY_OF_MONTH]
                ).show()
            }
        })
        activity.additionalDate!!.performClick()
    }

}

/** The date field's set-up listener under the name its picker listeners use. */
typealias AdditionalDateSetup = DateFieldClickListener
