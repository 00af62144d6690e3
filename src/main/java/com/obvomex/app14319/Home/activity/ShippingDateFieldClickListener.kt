/*
 * Click handler for a checkout shipping date field. It pairs one fresh Calendar with a date-set
 * listener and a picker listener, then installs the picker listener on activity.shippingDate, so
 * the dialog opens on later clicks of that field.
 */
package com.obvomex.app14319.Home.activity

import android.view.View
import java.util.Calendar

class ShippingDateFieldClickListener(
        val activity: NewCheckoutActivity,
        val fieldIndex : Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        val calendar = Calendar.getInstance()
        val dateSetListener = ShippingDateSetListener(this, calendar)
        activity.shippingDate!!.setOnClickListener(ShippingDatePickerClickListener(this, dateSetListener, calendar))
    }

}
