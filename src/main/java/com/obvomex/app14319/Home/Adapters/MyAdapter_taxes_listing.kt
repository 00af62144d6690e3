/*
 * Shows the cart lines of a shipping-and-taxes response as rows of title and amount, with the last
 * row in bold. The constructor reads the response's taxes and cart lists and builds a currency
 * prefix from the selected store's symbol. After that, getCount and getView read only the cart
 * list. The tax and subtotal fields are read back through getTotalTax and getCartSubTotal, which
 * unwrap them with !!.
 */
package com.obvomex.app14319.Home.Adapters

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import com.obvomex.app14319.CustomViews.AppTextViewLight
import com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew.Cart
import com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew.Shipping
import com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew.ShippingAndTaxesNew
import com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew.Taxes
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference
import java.text.NumberFormat

/**
 * The ArrayAdapter superclass gets no items, so the row count and row data come from the
 * overridden getCount and the cart list.
 */
class MyAdapter_taxes_listing(
    private val context_: Context,
    private val resource: Int,
    shippingAndTax: ShippingAndTaxesNew
) : ArrayAdapter<ShippingAndTaxesNew>(context_, resource) {

    internal var shippingAndTax: ShippingAndTaxesNew
    private val f: NumberFormat
    internal var selectedShipping: Shipping? = null
    private val taxesArrayList: ArrayList<Taxes>?
    private val cartArrayList: ArrayList<Cart>?
    internal var shippingTaxArrayList: ArrayList<Float> = ArrayList()


    internal var cartSubTotal: Float? = 0.0f
    internal var cartSubTotalWithoutTax: Float? = 0.0f
    internal var totalTax: Float? = null
    internal var totalTaxRate: Float? = null
    private var shippingTaxable: Boolean = false
    internal var taxSum: Float? = 0.0f
    internal var currencySymbol: String = ""

    init {
        f = NumberFormat.getNumberInstance()
        this.shippingAndTax = shippingAndTax
        // Both !! calls throw if the response has no data section, so the adapter needs a
        // populated response.
        this.taxesArrayList = shippingAndTax.data!!.taxes
        this.cartArrayList = shippingAndTax.data!!.cart

        // The symbol is stored as HTML text, so it is decoded to plain characters first; an entity
        // such as &pound; becomes the pound sign. A trailing space separates it from the amount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currencySymbol = Html.fromHtml(SharedPreference.getInstance().selectedStore!!.currency_symbol, Html.FROM_HTML_MODE_LEGACY)
                .toString() + " "
        } else {
            currencySymbol = Html.fromHtml(SharedPreference.getInstance().selectedStore!!.currency_symbol).toString() + " "
        }

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // This is reset on every row bind, so it never holds a running sum across rows.
        totalTax = 0f
        var data_cart = cartArrayList!![position]
        // A new row is inflated on each call and convertView is not reused, so the styling below
        // always starts from the layout defaults.
        val inflater = LayoutInflater.from(context_).inflate(resource, null, false)
        val taxType: AppTextViewLight = inflater.findViewById(R.id.taxType)
        val tax_total: AppTextViewLight = inflater.findViewById(R.id.tax_total)
        // the last row is shown in bold
        if (position == count-1){
            taxType.setTypeface(taxType.getTypeface(), Typeface.BOLD)
            taxType.setTextColor(ContextCompat.getColor(context_, R.color.innerSecondaryTxtColor))
            tax_total.setTypeface(tax_total.getTypeface(), Typeface.BOLD)
        }
        else
        {
            taxType.setTypeface(taxType.getTypeface(), Typeface.NORMAL)
            taxType.setTextColor(ContextCompat.getColor(context_, R.color.innerSecondaryTxtColor))
            tax_total.setTypeface(tax_total.getTypeface(), Typeface.NORMAL)
        }

        taxType.setText(data_cart.title)
        // The amount is appended as stored, without the NumberFormat field; with prefix "$ " and
        // amount 12.5 the row reads "$ 12.5".
        tax_total.setText(currencySymbol + data_cart.amount!!)



        return inflater
    }

    override fun getCount(): Int {
        return cartArrayList!!.size
    }

    /**
     * Returns taxSum, which starts at 0f; nothing in this class adds to it.
     */
    fun getTotalTax(): Float {
        return taxSum!!
    }

    fun getCartSubTotal(): Float {
        return cartSubTotalWithoutTax!!
    }
}
