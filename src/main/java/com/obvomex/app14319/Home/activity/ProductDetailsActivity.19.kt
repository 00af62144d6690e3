package com.obvomex.app14319.Home.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Network.NetworkCall
import java.util.Locale

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var product: Product? = null
    private var defKey: String = ""
    private var defValue: String = ""
    private var idList: String = ""
    private var variationMapList : ArrayList<Map<String, Any>>? = null


    // Puts the chosen option into the product's default attributes (adding the
    // attribute if it is missing), looks for variations whose attributes match,
    // and returns the id of the product's first variation.
    private fun getDefaultProductId(): String {

        val defDefaultAttribute = defKey
        val defDefaultOption = defValue

        val defaultAttribute = product?.defaultAttribute
        // Unchecked cast: fails if defaultAttribute is null or not an ArrayList.
        val defList = defaultAttribute as ArrayList<Attribute>
        val defTempList = ArrayList<Attribute>()
        var isDantaPresent = true
        for (x in defList) {

            if (x.name == defDefaultAttribute) {
                // Mutates the existing Attribute in place, so the product's old list changes too.
                x.option = defDefaultOption
                isDantaPresent = false
            }
            defTempList.add(x)
        }
        // The chosen attribute was not among the defaults, so it is appended with the chosen
        // option.
        if (isDantaPresent) {
            val attribute = Attribute()
            attribute.name = defDefaultAttribute
            attribute.option = defDefaultOption
            defTempList.add(attribute)
        }
        product!!.defaultAttribute = defTempList

        // Cleared first so a previous call's id never carries over.
        idList = ""
        val attributeSet = ArrayList<Map<String, Any>>()

        if (variationMapList != null) {
            for (x in variationMapList!!) {

                var isFoundExact = true

                for (y in defTempList) {

                    // A variation with no key for this attribute counts as a match, so only
                    // conflicting values exclude it.
                    if (x[y.name] != null) {

                        val atrKey = x[y.name] as String
                        val atrOpt = y.option

                        // Compare letters and digits only, ignoring case
                        val atrOptSearch = atrOpt?.filter { it.isLetterOrDigit() }!!.lowercase(Locale.getDefault())
                        val attributeSearch = atrKey.filter { it.isLetterOrDigit() }.lowercase(Locale.getDefault())

                        if (atrOptSearch != attributeSearch) {

                            isFoundExact = false
                            break
                        }
                    }
                }
                if (isFoundExact) {

                    attributeSet.add(x)
                }
            }
        }

        if (attributeSet.isNotEmpty()) {

            idList = attributeSet.first()["id"] as String
        }

        // Overwrites any id picked from a matching variation, so the result is always the first
        // entry of product.variations; throws if variations is null or empty.
        idList = product?.variations!!.elementAt(0).toString()
        return idList
    }
}
