/*
 * Lists payment options and reports the chosen one to a ClickPaymentMethod callback. Each bound
 * row gets a capitalised, HTML-decoded title, a radio-group listener and a checkbox listener. On
 * the radio path, the button remembered in lastCheckedRB is unchecked so that one button stays
 * checked across rows, and then the row's id and title are reported. On the checkbox path, the
 * tapped position is stored in pos and every row is rebound. When the selected row is rebound it
 * checks its box and reports the selection again.
 */
package com.obvomex.app14319.Home.Adapters

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.ClickPaymentMethod
import com.obvomex.app14319.ModelClasses.payment.PaymentObj
import com.obvomex.app14319.R
import java.text.NumberFormat
import java.util.Locale
import java.util.Observable
import java.util.Observer

class NewPaymentAdapter : RecyclerView.Adapter<NewPaymentAdapter.ViewHolder>, Observer {
    val shippingArrayList: ArrayList<PaymentObj>
    var con: Context
    private var lastCheckedRB: RadioButton? = null

    internal var currencyposition: String = "left"
    private val f: NumberFormat = NumberFormat.getNumberInstance()
    var clickPaymentMethod: ClickPaymentMethod

    /**
     * This Observer hook only writes a log entry.
     */
    override fun update(o: Observable?, arg: Any?) {
        Log.e("CA", "CA")
    }

    constructor(
        shippingArrayList: ArrayList<PaymentObj>,
        con: Context,
        clickPaymentMethod: ClickPaymentMethod
    ) {
        this.shippingArrayList = shippingArrayList
        this.con = con
        this.clickPaymentMethod = clickPaymentMethod

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.payment_options, parent, false)
        return ViewHolder(inflater)
    }

    /**
     * Position of the checked checkbox, shared by all rows; -1 means no row is selected.
     */
    var pos: Int = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = shippingArrayList[position]


        try {
            // Only the first character is upper-cased, so "cash on delivery" becomes "Cash on
            // delivery". A null or empty title throws inside this block; the exception is caught
            // below, and the row keeps whatever text it already had.
            val titleText = StringBuilder().append(data.title!!.substring(0, 1).uppercase(Locale.ROOT))
                    .append(data.title!!.substring(1)).toString()
            holder.paymentOptionsName.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(titleText, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(titleText).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        holder.rv_grouppayment.setOnCheckedChangeListener { group, checkedId ->
            val checkedRadioButton = group.findViewById(checkedId) as RadioButton
            if (lastCheckedRB != null) {
                lastCheckedRB!!.isChecked = false
            }
            //store the clicked radiobutton
            lastCheckedRB = checkedRadioButton

           var name = ""
            try {
                // Kotlin's nullable String.equals treats null == null as true, so a null title
                // gives an empty name.
                name = if (!data.title.equals(null, ignoreCase = false)) data.title else ""

            } catch (e: Exception) {
            }
            clickPaymentMethod!!.methodclick(data.id, name)

        }

        holder.checkbox.setOnClickListener {
            // Reads the holder's current adapter position, not the bind-time one.
            // notifyDataSetChanged then rebinds every row so the branch below moves the check
            // mark.
            pos = holder.getAdapterPosition()
            // notify the adapter to update the recycler view
            notifyDataSetChanged()
        }

        // This runs on every bind, so scrolling the selected row back into view calls methodclick
        // again with the same id and name.
        if (pos == position) {
            // this will set checked the current checkbox
            holder.checkbox.isChecked = true
            var name = ""
            try {
                name = if (!data.title.equals(null, ignoreCase = false)) data.title else ""

            } catch (e: Exception) {
            }
            clickPaymentMethod!!.methodclick(data.id, name)

        } else {
            // this will set unchecked all checkboxes other than selected one
            holder.checkbox.isChecked = false
        }
    }

    override fun getItemCount(): Int {
        return shippingArrayList.size
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var paymentOptionsName : TextView
        var rv_grouppayment : RadioGroup
        var checkbox : CheckBox

        init {
            paymentOptionsName =view.findViewById(R.id.paymentOptionsName)
            rv_grouppayment =view.findViewById(R.id.rv_grouppayment)
            checkbox =view.findViewById(R.id.checkbox)
        }
    }
}
