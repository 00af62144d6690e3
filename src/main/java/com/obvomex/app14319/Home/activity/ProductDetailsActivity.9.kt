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

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    internal lateinit var tableLayout: TableLayout
    lateinit var attributeConsLay: CardView

    internal var product: Product? = null

    lateinit var viewProductRow: View

    private var defKey = ""
    private var defValue = ""
    private var defValue_ = ""

    private var variationMapList: ArrayList<Map<String, Any>>? = null

    /**
     * Adds one key/value row to tableLayout. Keys equal to NETWORK or MERCHANT, in any letter
     * case, are skipped, but the attribute card is still made visible for them.
     */
    private fun addProperty(key: String, value: String) {
        attributeConsLay.visibility = View.VISIBLE
        viewProductRow = LayoutInflater.from(this).inflate(R.layout.product_row, null)

        LayoutInflater.from(this).inflate(R.layout.underline, null)
        if (key.toUpperCase() != "NETWORK") {
            if (key.toUpperCase() != "MERCHANT") {
                // These fields are overwritten on every call, so they always hold the most
                // recently added row.
                defKey = key
                defValue = value
                defValue_ = value
                viewProductRow.findViewById<AppTextViewMedium>(R.id.key).setText(key)
                viewProductRow.findViewById<AppTextViewMedium>(R.id.value).setText(value)
                // Products with no default attribute build the value list from attributes[0].
                // Otherwise the defaults drive the matching below.
                if (product?.defaultAttribute.isNullOrEmpty()) {
                    if (!product!!.attributes!![0].options.isNullOrEmpty()) {
                        // The loop body ends in break, so the listener is attached at most once,
                        // and only when the first attribute has options. With no options the row
                        // gets no click handler.
                        for (a in product!!.attributes!![0].options!!) {
                            viewProductRow.findViewById<AppTextViewMedium>(R.id.value)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        Helper.closeKeyboard(this@ProductDetailsActivity)
                                        // Keyboard and search are closed before the popup so they
                                        // do not overlap it.
                                        closeSearch.performClick()
                                        selectedValue = v
                                        valueList = arrayListOf()
                                        // The clicked view is matched back to its table row to
                                        // read that row's key, which names the attribute being
                                        // changed.
                                        for (i in 0 until tableLayout.childCount) {
                                            if (tableLayout.getChildAt(i)
                                                    .findViewById<View>(R.id.value) != null &&
                                                tableLayout.getChildAt(i)
                                                    .findViewById<View>(R.id.value) == selectedValue
                                            ) {
                                                val selectedKey =
                                                    tableLayout.getChildAt(i)
                                                        .findViewById<AppTextViewMedium>(R.id.key).text.toString()
                                                // Every attribute except the one being changed. The
                                                // cast requires the filter result to be an
                                                // ArrayList.
                                                val arr = product?.attributes?.filter {
                                                    it.name != selectedKey
                                                } as ArrayList<Attribute>
                                                val list: ArrayList<Map<String, Any>> = arrayListOf()
                                                if (variationMapList != null) {
                                                    for (map in variationMapList!!) {
                                                        var isValid = true
                                                        for (attr in arr) {
                                                            // any other attribute present in the variation rules it out
                                                            if (map[attr.name] != null) {
                                                                map[attr.name] as String
                                                                isValid = false
                                                                break
                                                            }
                                                        }
                                                        if (isValid)
                                                            list.add(map)
                                                    }
                                                }
                                                // Collects the values the surviving variations give
                                                // for the selected key. Duplicates are kept.
                                                for (map in list) {
                                                    if (map[selectedKey] != null) {
                                                        valueList.add(map[selectedKey] as String)
                                                    }
                                                }
                                                // When no variation supplies a value, the
                                                // attribute's full option list is offered instead.
                                                if (valueList.size <= 0) {
                                                    valueList =
                                                        (product?.attributes?.filter { it.name == selectedKey })!!.first().options!!
                                                }
                                            }
                                        }
                                        showPopMenu(v)
                                    }
                                })
                            break
                        }
                    }
                } else {
                    // As above, break means only the first default attribute's iteration attaches
                    // the listener.
                    for (a in product!!.defaultAttribute!!) {
                        viewProductRow.findViewById<AppTextViewMedium>(R.id.value)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    Helper.closeKeyboard(this@ProductDetailsActivity)
                                    closeSearch.performClick()
                                    selectedValue = v
                                    valueList = arrayListOf()
                                    for (i in 0 until tableLayout.childCount) {
                                        if (tableLayout.getChildAt(i)
                                                .findViewById<View>(R.id.value) != null &&
                                            tableLayout.getChildAt(i)
                                                .findViewById<View>(R.id.value) == selectedValue
                                        ) {
                                            val selectedKey =
                                                tableLayout.getChildAt(i)
                                                    .findViewById<AppTextViewMedium>(R.id.key).text.toString()
                                            // Here the other attributes come from the default
                                            // selection, so each carries a chosen option.
                                            val arr = product?.defaultAttribute?.filter {
                                                it.name != selectedKey
                                            } as ArrayList<Attribute>
                                            val list: ArrayList<Map<String, Any>> = arrayListOf()
                                            if (variationMapList != null) {
                                                for (map in variationMapList!!) {
                                                    var isValid = true
                                                    for (attr in arr) {
                                                        // A variation is rejected only when it names another
                                                        // attribute with a different option. Only letters
                                                        // and digits are compared, so "Dark-Blue" and "Dark
                                                        // Blue" both reduce to "DarkBlue" and match. Case
                                                        // still counts. A variation that lacks the attribute
                                                        // is kept.
                                                        if (map[attr.name] != null && ((map[attr.name] as String)
                                                                .filter { it.isLetterOrDigit() } != attr.option?.filter { it.isLetterOrDigit() })
                                                        ) {
                                                            isValid = false
                                                            break
                                                        }
                                                    }
                                                    if (isValid)
                                                        list.add(map)
                                                }
                                            }
                                            for (map in list) {
                                                if (map[selectedKey] != null) {
                                                    valueList.add(map[selectedKey] as String)
                                                }
                                            }
                                            // The fallback reads product.attributes, not
                                            // defaultAttribute, because only the full attributes
                                            // carry the option lists.
                                            if (valueList.size <= 0) {
                                                valueList =
                                                    (product?.attributes?.filter { it.name == selectedKey })!!.first().options!!
                                            }
                                        }
                                    }
                                    // The popup is shown even if no row matched, in which case
                                    // valueList stays empty.
                                    showPopMenu(v)
                                }
                            })
                        break
                    }
                }
                // If adding the row fails, the exception is only printed. The row is then missing
                // from the table, but the fields above already hold its key and value.
                try {
                    tableLayout.addView(viewProductRow)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
