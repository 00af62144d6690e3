/*
 * Opens a date picker on the setup's activity, starting at the date the given Calendar holds, and
 * passes the pick to the given listener.
 */
package com.obvomex.app14319.Home.activity

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.view.View
import java.util.Calendar

class DatePickerOpenClickListener(setup: AdditionalDateSetup?, dateSetListener: OnDateSetListener, calendar: Calendar) : View.OnClickListener {
    private val setup: AdditionalDateSetup? = setup
    private val dateSetListener: OnDateSetListener = dateSetListener
    private val calendar: Calendar = calendar
    override fun onClick(v: View) {
        // A new dialog is built on each click, so it shows the Calendar's value at that moment.
        DatePickerDialog(setup!!.activity!!,
            dateSetListener,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]).show()
    }

}
