/*
 * Shows the shipping methods as rows of a RecyclerView, each with a checkbox, a name and a price
 * label, and keeps one chosen row whose details go to the ClickShipingMethod callback. The chosen
 * row is tracked by `pos`. Each bind checks that row and reports its id, method id, cost and
 * title. Tapping a checkbox moves `pos` and rebinds every row. Price text uses the store's
 * currency symbol and the `woocommerce_currency_pos` setting, both read from SharedPreference on
 * every bind.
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

import com.obvomex.app14319.Home.activity.ClickShipingMethod
import com.obvomex.app14319.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference

import java.text.NumberFormat
import java.util.Observable
import java.util.Observer

class NewShippingMethodAdapter(
    val shippingArrayList: ArrayList<ShippingZoneMethods>,
    var con: Context,
    var clickShipingMethod: ClickShipingMethod
) : RecyclerView.Adapter<NewShippingMethodAdapter.ViewHolder>(),Observer {
    /**
     * Holds the radio button checked last in any row, so that a check in one row's group can clear
     * the button checked before in another row.
     */
    private var lastCheckedRB: RadioButton? = null
    /**
     * Rewritten on each bind from the currency position setting, lowercased, and stays "left" when
     * that setting is absent or not a String.
     */
    internal  var currencyposition="left"
    private val f = NumberFormat.getNumberInstance()
    /**
     * Adapter position of the chosen row, where -1 means no row has been chosen yet.
     */
    var pos = -1

    override fun update(o: Observable?, arg: Any?) {
        Log.e("CA", "CA")
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = shippingArrayList[position]

        // Row 0 becomes the chosen row only while no row has been picked yet.
        if(position==0 && pos==-1){
            // If `data.title` is null, `!!` throws and the catch skips the callback, but `pos` is
            // already 0 and the box is checked.
            try {
                pos = 0
                holder.checkbox.isChecked=true
                clickShipingMethod.methodclick(data.id,data.method_id,data.cost,data.title!!)

            }catch (x:Exception){}
        }

        var currencySymbolPlacement :String ? = ""
        // Every setting is scanned, so if more than one entry has this id, the last one wins.
        for (setting in SharedPreference.instance!!.wooCommerceSettingsList) {
            val id = setting.id
            val value = setting.value
            if (id == "woocommerce_currency_pos") {
                if (value is String) {
                    currencySymbolPlacement = value
                    currencyposition=currencySymbolPlacement.lowercase()
                }
            }
        }

        // The title goes through Html.fromHtml so that tags and entities show as plain text, and a
        // null title shows as empty.
        holder.shippingType.text  = Html.fromHtml(if(data.title != null)data.title!! else "",0).toString()
        // API 24 and up use the overload with flags. Both branches append a space to the symbol.
        val currency_symbol = if(Build.VERSION.SDK_INT>=24){
            Html.fromHtml(SharedPreference.instance!!.selectedStore!!.currency_symbol,Html.FROM_HTML_MODE_LEGACY).toString()+" "
        }else{
            Html.fromHtml(SharedPreference.instance!!.selectedStore!!.currency_symbol).toString() +" "
        }
        // Commas become dots before parsing, so a cost of "5,50" becomes 5.5 and is shown as
        // "5.5".
        var shippingprice = data.cost.toString().replace(",",".").toDouble()

        // With title "Flat rate", symbol "$ " and price 5.5, "left" gives "Flat rate ($ 5.5)",
        // "right" gives "Flat rate (5.5$ )", "right_space" gives "Flat rate (5.5 $ )", and any
        // unknown value falls back to the left layout.
        if(currencyposition=="left"){
            holder.price.text =Html.fromHtml(if(data.title != null) data.title!! else "",0).toString()+" "+"("+currency_symbol+ shippingprice+")"
        }else if(currencyposition=="right"){
            holder.price.text =Html.fromHtml(if(data.title != null) data.title!! else "",0).toString()+" "+"("+shippingprice + currency_symbol+")"
        }else if(currencyposition=="right_space"){
            holder.price.text =Html.fromHtml(if(data.title != null) data.title!! else "",0).toString()+" "+"("+shippingprice + " " + currency_symbol+")"
        }else if(currencyposition=="left_space"){
            holder.price.text =Html.fromHtml(if(data.title != null) data.title!! else "",0).toString()+" "+"("+currency_symbol + " " +shippingprice+")"

        }else{
            holder.price.text =Html.fromHtml(if(data.title != null) data.title!! else "",0).toString()+" "+"("+currency_symbol+shippingprice+")"

        }
        // Set again on every bind because holders are recycled, so the listener always refers to
        // the current row's data.
        holder.rv_group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                val selectedRadioButton = group.findViewById<View>(checkedId) as RadioButton

                if (lastCheckedRB != null) {
                    lastCheckedRB!!.isChecked = false
                }
                lastCheckedRB = selectedRadioButton

                clickShipingMethod.methodclick(data.id,data.method_id,data.cost,data.title!!)
            }
        })



        // Rebinding every row makes each row run the `pos == position` check again.
        holder.checkbox.setOnClickListener{
            pos = holder.adapterPosition
            notifyDataSetChanged()
        }
        // Rows other than `pos` are unchecked explicitly, because a recycled holder keeps the
        // checked state from the row it showed before.
        if(pos == position)
        {
            try {
                holder.checkbox.isChecked=true
                clickShipingMethod.methodclick(data.id,data.method_id,data.cost,data.title!!)// Sending the last selected value only
            }
            catch (x:Exception){
            }
        }
        else{

            holder.checkbox.isChecked=false
        }
// if 'selected position' is not equal to the 'current position' uncheck the checkbox


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.shipping_option_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return shippingArrayList.size
    }

    /**
     * Looks up each row view once, when the layout is inflated.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view){
        var rv_group = view.findViewById<RadioGroup>(R.id.rv_group)
        var shippingType = view.findViewById<TextView>(R.id.shippingType)
        var price = view.findViewById<TextView>(R.id.price)
        var radio = view.findViewById<RadioButton>(R.id.radio)
        var checkbox = view.findViewById<CheckBox>(R.id.checkbox)

    }
}
