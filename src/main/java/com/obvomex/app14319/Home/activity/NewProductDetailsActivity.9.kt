package com.obvomex.app14319.Home.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall
import java.util.Locale

class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {

    internal var product: Product? = null
    private var first: String? = null
    var tableLayout: TableLayout? = null
    private var variationMapList: ArrayList<Map<String, Any>>? = null

    private var defValue=""
    private var defKey=""
    lateinit var viewProductRow: View
    lateinit var viewProductRow1: View

    private var defValue_=""
    private fun addProperty(key: String, value: String) {

        viewProductRow = LayoutInflater.from(this).inflate(R.layout.product_row, null)
        LayoutInflater.from(this)
            .inflate(R.layout.underline, null)

        // Keys equal to NETWORK or MERCHANT in any letter case get no row in the table at all. The
        // row is inflated before this check, so it is simply dropped.
        if (key.uppercase(Locale.getDefault()) == "NETWORK" || key.uppercase(Locale.getDefault()) == "MERCHANT") {
            return
        }
        defKey=key
        defValue=value
        defValue_=value
        (viewProductRow.findViewById<View>(R.id.key) as TextView).text = key
        (viewProductRow.findViewById<View>(R.id.value) as TextView).text = value
        // With default attributes present, the choices offered come from variations that agree
        // with the defaults. Without them, the first attribute's options decide whether the row is
        // clickable at all.
        if (!product!!.defaultAttribute.isNullOrEmpty()){

            if (product!!.defaultAttribute.orEmpty().isNotEmpty()){
                (viewProductRow.findViewById<View>(R.id.value) as TextView)
                    .setOnClickListener { view ->

                        selectedValue = view

                        valueList = ArrayList()
                        // The key is read back from the table row whose value view is the clicked
                        // one, rather than taken from the key this method was called with.
                        for (i in 0 until tableLayout!!.childCount) {
                            if (tableLayout!!.getChildAt(i).findViewById<View>(R.id.value) != null) {
                                val viewTv = tableLayout!!.getChildAt(i).findViewById<View>(R.id.value)
                                if (viewTv == selectedValue) {
                                    val tvKey = tableLayout!!.getChildAt(i).findViewById<View>(R.id.key) as TextView
                                    val key= tvKey.text.toString()
                                    // These are all default attributes except the one being
                                    // edited. They act as the fixed constraints on which
                                    // variations can be offered.
                                    val attributesList = product?.defaultAttribute?.filter { attribute ->
                                            attribute.name != key
                                    } as ArrayList<Attribute>

                                    // Variations whose other attributes match the defaults (ignoring non-alphanumerics)
                                    val filterList = ArrayList<Map<String, Any>>()
                                    variationMapList?.filterTo(filterList) { map ->
                                        attributesList.all {
                                            // A variation with no entry for an attribute matches
                                            // any value of it. Values are compared only by letters
                                            // and digits, so "Large-Size" and "LargeSize" count as
                                            // equal.
                                            map[it.name] == null || (map[it.name] as String).filter { s -> s.isLetterOrDigit() } == it.option?.filter { s -> s.isLetterOrDigit() }
                                        }
                                    }

                                    // Values are added once per matching variation, so the same
                                    // value can appear more than once.
                                    for (valueMap in filterList) {
                                        if (valueMap[key] != null) {
                                            valueList.add(valueMap[key] as String)
                                        }
                                    }
                                    // If no variation supplies a value for this key, all options
                                    // of the attribute with that name are offered instead. first()
                                    // throws if no attribute has that name.
                                    if (valueList.size <= 0) {
                                        val options=(product!!.attributes!!.filter { it.name==key } as ArrayList<Attribute>).first().options
                                        valueList = options as ArrayList<String>
                                    }
                                }
                            }
                        }
                        // The menu is shown only after valueList has been rebuilt for the clicked
                        // row.
                        showPopMenu(view)
                    }
            }

        }
        else{
            val options=product!!.attributes!![0].options
            if (!options.isNullOrEmpty()){
                if (product!!.attributes!![0].options!!.isNotEmpty()) {
                    (viewProductRow.findViewById<View>(R.id.value) as TextView)
                        .setOnClickListener { view ->

                            selectedValue = view

                            valueList = ArrayList()
                            for (i in 0 until tableLayout!!.childCount) {
                                if (tableLayout!!.getChildAt(i).findViewById<View>(R.id.value) != null) {
                                    val viewTv = tableLayout!!.getChildAt(i).findViewById<View>(R.id.value)
                                    if (viewTv == selectedValue) {
                                        val tvKey = tableLayout!!.getChildAt(i).findViewById<View>(R.id.key) as TextView
                                        val key= tvKey.text.toString()
                                        val attributesList = product?.attributes?.filter { attribute ->
                                            attribute.name != key
                                        } as ArrayList<Attribute>

                                        // Variations that carry none of the other attributes
                                        val filterList = ArrayList<Map<String, Any>>()
                                        // This keeps only variations that set none of the other
                                        // attributes, so their value for this key stands on its
                                        // own.
                                        variationMapList?.filterTo(filterList) { map ->
                                            attributesList.none {
                                                (map[it.name] as String?) != null
                                            }
                                        }

                                        for (valueMap in filterList) {
                                            if (valueMap[key] != null) {
                                                valueList.add(valueMap[key] as String)
                                            }
                                        }
                                        // This uses the same fallback to the attribute's full
                                        // option list as the default-attribute branch.
                                        if (valueList.size <= 0) {
                                            val options=(product!!.attributes!!.filter { it.name==key } as ArrayList<Attribute>).first().options
                                            valueList = options as ArrayList<String>
                                        }
                                    }
                                }
                            }
                            showPopMenu(view)
                        }
                }
            }
        }


        // A failure to add the row is only logged, and the method returns normally without the
        // row.
        try {
            tableLayout!!.addView(viewProductRow)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
