/*
 * Shows shipping methods as rows with a radio button, a decoded title and a cost in brackets. The
 * currency position is read once at construction from the WooCommerce settings held by the
 * SharedPreference singleton. The currency symbol is read from the selected store on every getView
 * call. Costs are formatted with exactly two fraction digits.
 */
package com.obvomex.app14319.Home.Adapters

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView

import com.obvomex.app14319.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app14319.ModelClasses.WooCommerceSettings
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.R

import java.text.NumberFormat
import java.util.Locale

class MyAdapter_shipping_options(
    private val context_: Context,
    private val resource: Int,
    private val shippingArrayList: ArrayList<ShippingZoneMethods>
) :
    ArrayAdapter<ShippingZoneMethods>(context_, resource) {
    private val f = NumberFormat.getNumberInstance()
    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    internal var currencyposition = "left"

    /**
     * The superclass is constructed without the list, so the row count has to come from
     * shippingArrayList here.
     */
    override fun getCount(): Int {
        return shippingArrayList!!.size
    }

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        for (settings in wooCommerceSettingsList) {
            val value = settings.value
            // Only a String value is accepted and lowercased; if several settings share this id
            // the last one wins, and if there is none the default left stays.
            if (settings.id == "woocommerce_currency_pos") {
                if (value is String) {
                    currencyposition = value.toLowerCase(Locale.ROOT)
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context_)
        val methods = shippingArrayList[position]
        var currencySymbol: String? = null
        // Each call inflates a new row and ignores convertView.
        val view = inflater.inflate(resource, null, false)
        val radioButton = view.findViewById<View>(R.id.radio) as RadioButton
        radioButton.isClickable = true
        val textView = view.findViewById<View>(R.id.item) as TextView
        val price = view.findViewById<View>(R.id.price) as TextView
        var methodName: String = methods?.title ?: ""
        // Html.fromHtml decodes entities in the title; the overload that takes flags exists only
        // from Android N.
        textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(methodName, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(methodName).toString()
        }

        // Requires a selected store, because the !! throws if none is set; a trailing space is
        // appended, so the symbol $ becomes "$ ".
        currencySymbol = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                SharedPreference.getInstance().selectedStore!!.currency_symbol,
                Html.FROM_HTML_MODE_LEGACY
            ).toString() + " "
        } else {
            Html.fromHtml(SharedPreference.getInstance().selectedStore!!.currency_symbol).toString() + " "
        }

        // With symbol $ and cost 5, left gives ($ 5.00) and right gives (5.00 $ ); any other
        // position value falls back to the left layout.
        if (currencyposition == "left") {
            price.text = "(" + currencySymbol + f.format(methods?.cost ?: 0.0) + ")"
        } else if (currencyposition == "right") {
            price.text = "(" + f.format(methods?.cost) + " " + currencySymbol + ")"
        } else {
            price.text = "(" + currencySymbol + f.format(methods?.cost) + ")"
        }

        return view
    }
}
