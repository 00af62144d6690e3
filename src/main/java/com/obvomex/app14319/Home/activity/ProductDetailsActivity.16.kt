package com.obvomex.app14319.Home.activity

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Network.NetworkCall

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var product: Product? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    private var selectedVariationID = 0
    private lateinit var variationMap: MutableMap<String, Any>
    private var variationMapList: ArrayList<MutableMap<String, Any>>? = null
    private var idList = ""

    // Copies the data of the selected variation onto the displayed variable product.
    private fun getToChangeProductData() {
        if (product?.type.equals("variable")) {

            Log.e("ProductIDDDDDDDTestUp", "variable" + product?.parentId)
            // Applies only while parentId is 0, i.e. the product still holds its parent data;
            // after a successful copy parentId becomes the old id, so a second call falls through
            // to the else branch and only clears defaultAttribute.
            if (product?.parentId == 0 && product?.variations!!.size > 0) {
                Log.e("ParentIF", "if")
                idList = selectedVariationID.toString()
                // Ids are compared as strings; an empty result means the selected id matches no
                // fetched variation.
                val value = productVariationsArrayList.filter {
                    it.id.toString() == selectedVariationID.toString()
                }

                if (value.isNotEmpty()) {
                    // Must run before id is overwritten below, so parentId keeps the parent's id
                    // while id becomes the variation's.
                    product?.parentId = product?.id

                    Log.e("ProductIDDDDDDDTest", "variable" + product?.parentId)
                    if (product?.id != null) {
                        product?.id = value.first().id

                        Log.e("ProductIDDDDDDD", "variable" + product?.id)
                        Log.e("ProductIDDDDDDD", "variable1" + value.first().id)
                    }


                    product?.price_ = value.first().price_
                    product?.salePrice_ = value.first().salePrice_
                    product?.regularPrice_ = value.first().regularPrice_
                    product?.sku = value.first().sku
                    product?.purchasable = value.first().purchasable
                    product?.virtual = value.first().virtual
                    product?.manage_stock = value.first().manage_stock
                    product?.stockQuantity = value.first().stockQuantity
                    product?.onSale = value.first().onSale
                    product?.stock_status = value.first().stock_status
                    Log.e("stock_status", value.first().stock_status.toString())
                    product?.defaultAttribute = value.first().attributes

                    try {
                        val discount =
                            100.0 - value.first().salePrice_?.toDouble()!! / value.first().regularPrice_!!.toDouble() * 100.0
                        product?.ams_product_discount_percentage = discount.toString().removeSuffix(".0")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }


                    if (value.first().attributes!!.isNotEmpty())
                        // Only the first attribute's option is recorded as the user's selection.
                        product?.userSelectionList?.add(value.first().attributes!!.get(0).option!!)


                    // A variation image replaces the whole gallery; without one the parent images
                    // stay.
                    if (value.first().image != null) {
                        product?.images?.clear()
                        product?.images?.add(value.first().image!!)
                    }



                    // Empty or null variation texts keep the parent's description instead of
                    // blanking it.
                    if (value.first().description != null && value.first().description != "")
                        product?.description = value.first().description


                    if (value.first().shortDescription != null && value.first().shortDescription != "")
                        product?.shortDescription = value.first().shortDescription

                    loadselectedAttrubute()
                } else {
                    Log.e("checkselectedID", "selectedID1 " + selectedVariationID.toString())
                    Log.e("checkselectedID", "selectedID1 " + idList)
                    product?.defaultAttribute = null

                    idList = selectedVariationID.toString()
                    loadselectedAttrubute()
                }
            } else {
                Log.e("checkselectedID", "selectedID2 " + selectedVariationID.toString())
                Log.e("checkselectedID", "selectedID2 " + idList)
                Log.e("ParentIF", "else")
                product?.defaultAttribute = null

                idList = selectedVariationID.toString()
                loadselectedAttrubute()
            }

        }

    }



    // Builds one map per variation: its id plus the option of each variation attribute.
    private fun getVariationMatrix() {
        // Only attributes flagged for variations become map keys; the cast throws if the product
        // has no attributes.
        var attributes = product?.attributes?.filter { it.variation == true } as ArrayList<Attribute>

        variationMapList = ArrayList()

        for (variation in productVariationsArrayList) {
            variationMap = LinkedHashMap()
            // Values are strings, so ids later compare as text against selected options.
            variationMap["id"] = variation.id.toString()

            for (attrib in attributes) {
                for (item in variation.attributes!!) {
                    if (item.name == attrib.name) {
                        // Keyed by attribute name, so a variation lacking an attribute simply has
                        // no entry for it.
                        variationMap[item.name.toString()] = item.option as String
                    }
                }
            }
            variationMapList?.add(variationMap)
        }

        variationMapList?.forEach {
            Log.e("RRRR", it.toString())
        }
    }

}
