/*
 * Opens a DatePickerDialog hosted by the checkout activity and preselected from the shared
 * Calendar. Because ShippingDateSetListener writes picks into that same Calendar, reopening the
 * dialog starts from the last chosen date.
 */
package com.obvomex.app14319.Home.activity

import android.app.DatePickerDialog
import android.view.View
import java.util.Calendar

class ShippingDatePickerClickListener(private val parent: ShippingDateFieldClickListener,
                                      private val dateSetListener: DatePickerDialog.OnDateSetListener,
                                      private val calendar: Calendar) : View.OnClickListener {

    override fun onClick(view: View?) {
        DatePickerDialog(parent.activity, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).
                show()
    }

}
