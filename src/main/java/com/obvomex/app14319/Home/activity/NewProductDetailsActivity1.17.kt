package com.obvomex.app14319.Home.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.RecentlyViewedProducts
import com.obvomex.app14319.ModelClasses.products.Attribute
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Network.NetworkCall
import java.io.IOException

class NewProductDetailsActivity1 : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    internal var product: Product? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    private var product_parent_id = 0
    private var selectedVariationID = 0
    private var variationMapList: ArrayList<Map<String, Any>>? = null

    // Keeps at most ten recently viewed products, newest first.
    private fun addProductInRecentlyViews() {
        if (product != null) {
            val thread = Thread(Runnable {
                val recentlyViewedProducts = AppDataBase.getAppDatabase(this@NewProductDetailsActivity1)
                    .recentlyViewedDao().getRecentlyViewedProducts()
                // The stored row is deleted and a rebuilt one inserted, so only one row of
                // recently viewed products is kept; if that row holds a null list, nothing is
                // reinserted.
                if (recentlyViewedProducts != null) {
                    AppDataBase.getAppDatabase(this@NewProductDetailsActivity1)
                        .recentlyViewedDao().delete(recentlyViewedProducts)
                    val recentProducts = recentlyViewedProducts.recentlyViewedProducts
                    if (recentProducts != null) {
                        for (i in 0 until recentProducts.size) {
                            if (recentProducts[i].id == product!!.id) {
                                recentProducts.removeAt(i)
                                break
                            }
                        }
                        // Caps the list at ten: with ten entries the last (index 9) is dropped
                        // before the new product goes to the front, and any earlier copy of this
                        // product was removed first so it never appears twice.
                        if (recentProducts.size < 10) {
                            recentProducts.add(0, product!!)
                        } else {
                            recentProducts.removeAt(9)
                            recentProducts.add(0, product!!)
                        }
                        val products = RecentlyViewedProducts()
                        products.recentlyViewedProducts = recentProducts
                        AppDataBase.getAppDatabase(this@NewProductDetailsActivity1)
                            .recentlyViewedDao().insert(products)
                        return@Runnable
                    }
                } else {
                    val products = RecentlyViewedProducts()
                    val list = ArrayList<Product>()
                    list.add(product!!)
                    products.recentlyViewedProducts = list
                    AppDataBase.getAppDatabase(this@NewProductDetailsActivity1)
                        .recentlyViewedDao().insert(products)
                }
            })
            thread.start()
            try {
                // Joining right after start blocks the calling thread until the database work
                // finishes, so the list is written before the method returns.
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }


    private fun startErrorActivity() {
        startActivity(
            Intent(
                this@NewProductDetailsActivity1, ErrorActivity::class.java
            )
        )
        finish()
    }


    private fun proceedToCart() {
        Log.e("WhatisText",defValue_)
        // The placeholder text means no option has been picked yet, so the cart step is refused.
        if (defValue_.equals("Choose an option")) {
            Toast.makeText(
                this@NewProductDetailsActivity1,
                getString(R.string.choose_option),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Because the second operand is true whenever parentId is non-null, this branch needs
            // only type "variable" and a non-null parentId.
            if (product?.type == "variable" && (product?.parentId!=null && product?.parentId == 0 || product?.parentId!=null)) {
                Log.e("IfMai","yes")
                idList = selectedVariationID.toString()
                // Finds the chosen variation by comparing ids as strings; when none matches, the
                // product keeps its own id, prices and stock.
                val list = productVariationsArrayList.filter {
                    it.id.toString()==idList
                }
                if (list.isNotEmpty())
                {
                    product?.parentId = product_parent_id
                    product?.id = list.first().id
                    Log.e("ProductIDDDDDDD","proceedToCart"+list.first().id)
                    product?.price_ = list.first().price_
                    product?.salePrice_ = list.first().salePrice_
                    product?.regularPrice_ = list.first().regularPrice_
                    product?.sku = list.first().sku
                    product?.purchasable = list.first().purchasable
                    product?.virtual = list.first().virtual
                    product?.manage_stock = list.first().manage_stock
                    product?.stockQuantity = list.first().stockQuantity
                    product?.onSale = list.first().onSale
                    product?.stock_status = list.first().stock_status
                    product?.defaultAttribute = list.first().attributes

                    try {
                        val salePrice = list.first().salePrice_?.toDouble()
                        val regularPrice = list.first().regularPrice_?.toDouble()
                        // Discount is the percent off regular price, e.g. sale 75 and regular 100
                        // give 25.0, stored as "25". A null or unparsable price throws and is
                        // caught, leaving the old percentage.
                        val discount = (100 - (salePrice!! / regularPrice!! * 100))
                        product?.ams_product_discount_percentage = discount.toString().removeSuffix(".0")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // A variation image replaces the whole image list; with no image the product's
                    // images are kept.
                    if (list.first().image != null)
                    {
                        product?.images?.clear()
                        product?.images?.add(list.first().image!!)
                    }
                    // Empty or null variation descriptions do not overwrite the product's own
                    // text.
                    if ((list.first().description!=null) && list.first().description!="")
                    {
                        product?.description=list.first().description
                    }
                    if ((list.first().shortDescription!=null) && list.first().shortDescription!="")
                    {
                        product?.shortDescription=list.first().shortDescription
                    }


                }


            }

            validateProduct()
        }
    }

    private var defValue = ""
    private var defValue_ = ""
    private var defKey = ""
    private var idList = ""

    @Throws(IOException::class)
    private fun getDefaultProductId():String{
        // The cast throws if defaultAttribute is null or another list type.
        val defaultAttribute = product?.defaultAttribute as ArrayList<Attribute>

        val modifiedList = mutableListOf<Attribute>()
        var needsNewAttribute = true

        // Sets the chosen option on the attribute named defKey, or appends a new attribute with
        // that name and option if none exists.
        defaultAttribute.forEach { attribute ->
            if (attribute.name == defKey) {
                attribute.option = defValue
                needsNewAttribute = false
            }
            modifiedList.add(attribute)
        }

        if (needsNewAttribute) {
            val newAttribute = Attribute().apply {
                name = defKey
                option = defValue
            }
            modifiedList.add(newAttribute)
        }

        product!!.defaultAttribute = modifiedList
        idList=""

        val productWithMatchingAttributes = mutableListOf<Map<String, Any>>()


        // Iterate through the list of maps; a value missing from the map counts as a match,
        // present values are compared by their letters and digits only, ignoring case
        variationMapList?.forEach { map ->
            val attributeValuesMatch = modifiedList.all { attribute ->
                val mapValue = map[attribute.name]
                val option = attribute.option?.filter { it.isLetterOrDigit() }
                // A variation map matches only if every attribute either has no key in it or has
                // the same letters and digits ignoring case; an attribute with a null option
                // throws here.
                mapValue == null || (mapValue as String).filter { it.isLetterOrDigit() }.toLowerCase() ==
                        option?.filter { it.isLetterOrDigit() }!!.toLowerCase()
            }

            if (attributeValuesMatch) {
                productWithMatchingAttributes.add(map)
            }
        }
        // Takes the first matching map's "id", which must be a String or the cast throws.
        if (productWithMatchingAttributes.isNotEmpty()) {
            idList =
                (productWithMatchingAttributes.first())["id"] as String
        }





        // Runs after the attribute match, so the id returned is always the first entry of
        // variations, replacing any id found above; throws if variations is null or empty.
        idList = product!!.variations!![0].toString()
        return idList
    }








}
