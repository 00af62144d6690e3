package com.obvomex.app14319.Home.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TableLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.Network.NetworkCall
import kotlinx.android.synthetic.main.product_row.view.*

class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    internal lateinit var tableLayout: TableLayout

    lateinit var attributeConsLay: CardView

    lateinit var viewProductRow: View
    internal var product: Product? = null
    private var variationMapList: ArrayList<Map<String, Any>>? = null
    private var defValue: String = ""
    private var defValue_: String = ""
    private var defKey: String? = ""

    // Adds one key/value row to tableLayout and wires a tap on its value to a popup of choosable
    // values for that attribute. Each call inflates a fresh row and replaces viewProductRow with
    // it.
    private fun addProperty(key: String, value: String) {
        attributeConsLay.visibility = View.VISIBLE
        val lInflater1 = LayoutInflater.from(this)
        viewProductRow = lInflater1.inflate(R.layout.product_row, null)
        val underline = LayoutInflater.from(this).inflate(R.layout.underline, null) as View


        // The match ignores case, so "network" or "Merchant" are also skipped. Their inflated row
        // is never added and attributeConsLay stays visible.
        if (key.toUpperCase() == "NETWORK") {
            // network rows are not shown
        } else if (key.toUpperCase() == "MERCHANT") {
            // merchant rows are not shown
        } else {

            // These fields are overwritten on every call, so afterwards they hold the last row
            // that was shown.
            defKey = key
            defValue = value
            defValue_ = value

            (viewProductRow.key as AppTextViewMedium).text = key
            (viewProductRow.value as AppTextViewMedium).text = value

            // With no default attributes, popup values come from variations tied to the tapped
            // attribute alone. Otherwise they come from variations matching the default options.
            if (product!!.defaultAttribute == null || product!!.defaultAttribute!!.isEmpty()) {

                // product.attributes must be non-null and non-empty here, or this throws. No
                // listener is set when the first attribute has no options.
                if (!product!!.attributes!!.get(0).options.isNullOrEmpty()) {
                    for (options in product!!.attributes!!.get(0).options!!) {
                        break
                    }
                    viewProductRow.value.setOnClickListener {
                        Helper.closeKeyboard(this)
                        // closeSearch must already be set, or the tap throws.
                        closeSearch!!.performClick()

                        selectedValue = it
                        valueList = ArrayList<String>()

                        // The tapped row is found by view identity, then its key text names the
                        // attribute s.
                        val count: Int = tableLayout.childCount
                        for (i in 0..count - 1) {

                            if (((tableLayout.getChildAt(i) as View).value != null) && (tableLayout.getChildAt(
                                    i
                                ) as View).value == selectedValue
                            ) {
                                var s =
                                    (tableLayout.getChildAt(i) as View).key.text.toString()

                                // Every attribute except s. A variation that sets any of these is
                                // dropped below.
                                val otherAttribute =
                                    product?.attributes?.filter { a ->
                                        return@filter a.name != s
                                    } as ArrayList<Attribute>

                                val variationWithOnlySelectedAttributeFiltered =
                                    ArrayList<Map<String, Any>>()
                                variationMapList?.forEach { variation ->

                                    var include = true

                                    // any other attribute set on the variation excludes it
                                    for (attribute in otherAttribute) {
                                        if (variation.get(attribute.name) != null) {
                                            variation[attribute.name] as String
                                            include = false
                                            break
                                        }
                                    }

                                    if (include)
                                        variationWithOnlySelectedAttributeFiltered.add(variation)
                                }

                                // Values are gathered in variation order, and duplicates are kept.
                                variationWithOnlySelectedAttributeFiltered.forEach { obj ->
                                    if (obj[s] != null)
                                        valueList.add(obj[s] as String)
                                }
                                // With no matching variations, the full option list of attribute s
                                // is offered. first() throws if no attribute is named s.
                                if (valueList.size <= 0) {
                                    valueList = product!!.attributes!!.filter { a -> a.name == s }
                                        .first().options as ArrayList<String>
                                }
                            }
                        }
                        // The popup opens even when no row matched, in which case valueList is
                        // empty.
                        showPopMenu(it)
                    }
                }
            } else {
                for (defAttribute in product!!.defaultAttribute ?: ArrayList()) {
                    break
                }
                viewProductRow.value.setOnClickListener {

                    Helper.closeKeyboard(this)
                    closeSearch!!.performClick()

                    selectedValue = it
                    valueList = ArrayList<String>()

                    val count: Int = tableLayout.childCount
                    for (i in 0..count - 1) {
                        if (((tableLayout.getChildAt(i) as View).value != null) && (tableLayout.getChildAt(
                                i
                            ) as View).value == selectedValue
                        ) {
                            var s =
                                (tableLayout.getChildAt(i) as View).key.text.toString()

                            val otherAttribute =
                                product?.defaultAttribute?.filter { a ->
                                    return@filter a.name != s
                                } as ArrayList<Attribute>

                            val variationWithOnlySelectedAttributeFiltered =
                                ArrayList<Map<String, Any>>()
                            variationMapList?.forEach { variation ->

                                var include = true

                                // A variation stays only if every other attribute it sets equals
                                // the default option once non-letters and non-digits are removed.
                                // For example, "Dark-Blue" and "Dark Blue" both become "DarkBlue"
                                // and match. Case still matters. A variation that lacks an
                                // attribute is not excluded by it.
                                for (attribute in otherAttribute) {
                                    if (variation.get(attribute.name) != null) {
                                        val toCompare =
                                            (variation[attribute.name] as String)
                                                .filter { c -> c.isLetterOrDigit() }

                                        if (toCompare != attribute.option?.filter { c -> c.isLetterOrDigit() }) {
                                            include = false
                                            break
                                        }
                                    }
                                }

                                if (include)
                                    variationWithOnlySelectedAttributeFiltered.add(variation)
                            }

                            variationWithOnlySelectedAttributeFiltered.forEach { obj ->
                                if (obj[s] != null)
                                    valueList.add(obj[s] as String)
                            }
                            // Falls back to every option of s when no variation survives the
                            // filter.
                            if (valueList.size <= 0) {
                                valueList = product!!.attributes!!.filter { a -> a.name == s }
                                    .first().options as ArrayList<String>
                            }
                        }
                    }
                    showPopMenu(it)

                }
            }

            // If adding the row fails, the error is printed and that row is left out, without
            // stopping the caller.
            try {
                tableLayout.addView(viewProductRow)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
