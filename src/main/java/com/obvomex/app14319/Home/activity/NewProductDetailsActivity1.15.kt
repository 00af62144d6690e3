package com.obvomex.app14319.Home.activity

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.Utils.Network.NetworkCall

class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {

    private var product: Product? = null
    private lateinit var variationMap: MutableMap<String, Any>
    private var variationMapList: ArrayList<MutableMap<String, Any>>? = null
    lateinit var productVariationsArrayList: ArrayList<Product>

    private var selectedVariationID: Int = 0

    private var idList: String = ""


    private fun getToChangeProductData() {

        if (product?.type.equals("variable")) {
            Log.e("ProductIDDDDDDDTestUp" ,"variable" +product?.parentId.toString())

            // Only a top-level product (parentId 0) that lists variations is turned into the
            // chosen variation; a product already switched to one has a nonzero parentId and takes
            // the else branch.
            if (product?.parentId ==0 && product?.variations!!.size>0) {
                Log.e("ParentIF","if")
                idList = selectedVariationID.toString()

                // Ids are matched as strings, so a selectedVariationID of 0 finds nothing and
                // leads to the branch that clears defaultAttribute.
                var list = productVariationsArrayList.filter { product ->
                    product.id.toString() == selectedVariationID.toString()
                }

                if (list.size > 0) {
                    // The parent id must be saved before id is overwritten with the variation id,
                    // or the link back to the parent is lost.
                    product?.parentId = product?.id
                    Log.e("ProductIDDDDDDDTest" ,"variable" +product?.parentId.toString())

                    if (product?.id != null) {
                        product?.id = list[0].id
                        Log.e("ProductIDDDDDDD" ,"variable" +product?.id.toString())
                        Log.e("ProductIDDDDDDD" ,"variable" +"1" +list[0].id)
                    }

                    product?.price_ = list[0].price_
                    product?.salePrice_ = list[0].salePrice_
                    product?.regularPrice_ = list[0].regularPrice_
                    product?.sku = list[0].sku
                    product?.purchasable = list[0].purchasable
                    product?.virtual = list[0].virtual
                    product?.manage_stock = list[0].manage_stock
                    product?.stockQuantity = list[0].stockQuantity
                    product?.onSale = list[0].onSale
                    product?.stock_status = list[0].stock_status
                    Log.e("stock_status",list[0].stock_status.toString())

                    product?.defaultAttribute = list[0].attributes


                    try {
                        // Discount percentage from the variation's sale and regular prices
                        val spPrice = (list[0].salePrice_!!.toDouble())
                        val spanprice = (list[0].regularPrice_!!.toDouble())
                        // For example, sale 80 and regular 100 give 100 - 80 = 20.0, stored as
                        // "20". A missing or non-numeric price throws and leaves the old
                        // percentage in place.
                        var strVal = 100.0 - (spPrice / spanprice) * 100.0

                        // Replacing ".0" removes every occurrence, not just a trailing one, so
                        // "10.05" would become "105".
                        product?.ams_product_discount_percentage = strVal.toString().replace(".0", "")

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (list[0].attributes!!.isNotEmpty()){
                        // Only the first attribute's option of the variation is recorded as the
                        // user's selection.
                        product?.userSelectionList?.add(list[0].attributes!![0].option!!)

                    }

                    // The product's images are replaced only when the variation has its own image;
                    // otherwise the parent's images stay.
                    if (list[0].image != null) {
                        if (product != null && product!!.images != null) {
                            product!!.images!!.clear()
                        }

                        if (product != null && product!!.images != null) {
                            product!!.images!!.add(list[0].image!!)
                        }
                    }

                    // Empty or null variation descriptions keep the parent's text.
                    if (list[0].description != null && list[0].description != "") {
                        product?.description = list[0].description
                    }
                    if (list[0].shortDescription != null && list[0].shortDescription != "") {
                        product?.shortDescription = list[0].shortDescription
                    }


                    loadselectedAttrubute()


                } else {
                    Log.e("checkselectedID" ,"selectedID1 "+selectedVariationID)
                    Log.e("checkselectedID" ,"selectedID1 "+idList)
                    product?.defaultAttribute = null
                    idList = selectedVariationID.toString()
                    loadselectedAttrubute()
                }
            }
            else{
                Log.e("checkselectedID" ,"selectedID2 "+selectedVariationID)
                Log.e("checkselectedID" ,"selectedID2 "+idList)
                Log.e("ParentIF","else")
                product?.defaultAttribute = null
                idList = selectedVariationID.toString()
                loadselectedAttrubute()
            }


        }

    }

    // Builds one map per variation: its id plus the options of the variation attributes
    private fun getVariationMatrix() {
        // The cast throws if product or its attributes are null, so this needs the product loaded
        // first.
        val selectiveAttributes: ArrayList<Attribute> = product?.attributes?.filter {
            it.variation == true
        } as ArrayList<Attribute>

        variationMapList = arrayListOf()
        for (product in productVariationsArrayList) {
            variationMap = mutableMapOf()
            // The id is kept as a string so that every value in the map is a String, like the
            // attribute options.
            variationMap.put("id", product.id.toString())

            for (attribute in selectiveAttributes) {
                product.attributes!!.forEach { pro ->
                    if (pro.name == attribute.name) {
                        // Keys are attribute names, and a later matching attribute on the
                        // variation overwrites an earlier one.
                        variationMap[attribute.name.toString()] = pro.option as String
                    }
                }
            }
            variationMapList?.add(variationMap)


        }
        variationMapList?.forEach { map ->
            Log.e("RRRR", map.toString())
        }
    }
}
