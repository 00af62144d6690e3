package com.obvomex.app14319.Home.activity

import android.content.Context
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
import java.util.Locale

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {

    internal lateinit var context: Context
    lateinit var productVariationsArrayList: ArrayList<Product>
    private var selectedVariationID = 0
    internal var product: Product? = null

    lateinit var selected_attribute: MutableList<Attribute>

    private var product_parent_id = 0

    private var defValue_ = ""
    private var idList = ""

    // Preselects the first option of each attribute when the product has no selection yet.
    private fun loadselectedAttrubute() {
        // The size check runs first, so a null selected_attributes throws here before the null
        // test is reached.
        if (product!!.selected_attributes!!.size == 0 || product!!.selected_attributes == null) {
            product!!.selected_attributes = ArrayList()
            selected_attribute = ArrayList()
            // Preselection only happens when the first attribute is a variation attribute;
            // otherwise selected_attributes stays an empty list.
            if (product?.attributes?.isNotEmpty()!! && product?.attributes!![0].variation == true) {
                product?.attributes?.filter { it.variation == true }?.forEach { attribute: Attribute ->
                    val a = Attribute()
                    product?.defaultAttribute?.let {
                        // Both branches do the same thing, so each matching or non-matching
                        // default entry adds the same Attribute object again, once per default
                        // entry.
                        for (defaultAttribute in it) {
                            if (attribute.name!!.lowercase(Locale.getDefault()) == defaultAttribute.name!!.lowercase(Locale.getDefault())) {
                                a.name = attribute.name
                                a.option = attribute.options!![0]
                                a.slug = attribute.slug
                                a.options = attribute.options
                                selected_attribute.add(a)
                            } else {
                                a.name = attribute.name
                                a.option = attribute.options!![0]
                                a.slug = attribute.slug
                                a.options = attribute.options
                                selected_attribute.add(a)
                            }
                        }
                    }
                    // With no default attributes the loop above adds nothing, so this adds a
                    // name-and-first-option entry without slug or options.
                    if (product!!.defaultAttribute.isNullOrEmpty()) {
                        a.name = attribute.name
                        a.option = attribute.options!![0]
                        selected_attribute.add(a)
                    }
                }
                // This second pass covers every attribute, variation or not, and breaks after the
                // first name match so each attribute adds at most one entry here.
                for (attribute in product!!.attributes!!) {
                    val a = Attribute()
                    if (product?.defaultAttribute != null) {
                        for (defaultAttribute in product?.defaultAttribute!!) {
                            if (attribute.name!!.lowercase(Locale.getDefault()) == defaultAttribute.name!!.lowercase(Locale.getDefault())) {
                                a.name = attribute.name
                                a.option = attribute.options!![0]
                                a.slug = attribute.slug
                                a.options = attribute.options
                                selected_attribute.add(a)
                                break
                            }
                        }
                        // Only reached when defaultAttribute is non-null; an empty list falls back
                        // to the first option, guarding against an attribute with no options.
                        if (product!!.defaultAttribute?.size!! == 0 ) {
                            a.name = attribute.name
                            if (!attribute.options.isNullOrEmpty()) {
                                a.option = attribute.options!![0]}
                            selected_attribute.add(a)
                        }
                    }
                }

                product!!.selected_attributes = selected_attribute
            }
        }
    }


    // Keeps the recently viewed list at most 10 products long, newest first.
    private fun addProductInRecentlyViews() {
        if (product != null) {
            // The database work runs on a separate thread, but join() blocks the caller until it
            // finishes, so the list is saved before this method returns.
            val thread = Thread(Runnable {
                val recentlyViewedProducts =
                    AppDataBase.getAppDatabase(context).recentlyViewedDao().getRecentlyViewedProducts()
                if (recentlyViewedProducts != null) {
                    // The stored row is deleted and a fresh one inserted, so only one recently
                    // viewed record is kept.
                    AppDataBase.getAppDatabase(context).recentlyViewedDao().delete(recentlyViewedProducts)
                    val productArrayList = recentlyViewedProducts.recentlyViewedProducts
                    if (productArrayList != null) {
                        // Removing an earlier copy of the same product id moves it to the front
                        // instead of listing it twice.
                        for (i in productArrayList.indices) {
                            if (productArrayList[i].id == product!!.id) {
                                productArrayList.removeAt(i)
                                break
                            }
                        }
                        if (productArrayList.size < 10) {
                            productArrayList.add(0, product!!)
                        } else {
                            // At the 10-entry cap, index 9 is the oldest entry; dropping it before
                            // inserting at the front keeps the list at 10.
                            productArrayList.removeAt(9)
                            productArrayList.add(0, product!!)
                        }
                        val recentlyViewedProduct = RecentlyViewedProducts()
                        recentlyViewedProduct.recentlyViewedProducts = productArrayList
                        AppDataBase.getAppDatabase(context).recentlyViewedDao().insert(recentlyViewedProduct)
                    }
                } else {
                    val recentlyViewedProduct = RecentlyViewedProducts()
                    val tempProductList = ArrayList<Product>()
                    tempProductList.add(product!!)
                    recentlyViewedProduct.recentlyViewedProducts = tempProductList
                    AppDataBase.getAppDatabase(context).recentlyViewedDao().insert(recentlyViewedProduct)
                }
            })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    private fun startErrorActivity() {
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()
    }


    private fun proceedToCart() {
        Log.e("WhatisText", defValue_)
        // This literal is the placeholder text for an unselected option; while it is shown, adding
        // to cart is refused.
        if (defValue_ == "Choose an option") {
            Toast.makeText(context, getString(R.string.choose_option), Toast.LENGTH_SHORT).show()
        } else {
            // Only a parent variable product (parentId null or 0) has its fields swapped for the
            // chosen variation.
            if (product?.type.equals("variable")
                && (product?.parentId == null || product?.parentId == 0)
            ) {
                Log.e("IfMai", "yes")
                idList = selectedVariationID.toString()
                val temp: List<Product> =
                    productVariationsArrayList!!.filter { it.id?.toString() == idList }!!


                if (temp.isNotEmpty()) {

                    // After this the product carries the variation id, with the parent id kept in
                    // parentId.
                    product?.parentId = product_parent_id
                    product?.id = temp.first().id
                    Log.e("ProductIDDDDDDD", "proceedToCart" + temp.first().id)
                    product?.price_ = temp.first().price_
                    product?.salePrice_ = temp.first().salePrice_
                    product?.regularPrice_ = temp.first().regularPrice_
                    product?.sku = temp.first().sku
                    product?.purchasable = temp.first().purchasable
                    product?.virtual = temp.first().virtual
                    product?.manage_stock = temp.first().manage_stock
                    product?.stockQuantity = temp.first().stockQuantity

                    product?.onSale = temp.first().onSale
                    product?.stock_status = temp.first().stock_status
                    // The variation's attributes become the defaults, so later option preselection
                    // follows the chosen variation.
                    product?.defaultAttribute = temp.first().attributes

                    try {
                        product?.ams_product_discount_percentage =
                            (100 - (temp.first().salePrice_?.toDouble()!! / temp.first().regularPrice_?.toDouble()!! * 100)).toString().replace(".0","")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    if (temp.first().image != null) {
                        // The variation image replaces all parent images only when the variation
                        // has one.
                        product?.images?.clear()
                        product?.images?.add(temp.first().image!!)
                    }
                    // Empty variation descriptions keep the parent text.
                    if (temp.first().description != null && temp.first().description!="") {
                        product?.description = temp.first().description
                    }
                    if (temp.first().shortDescription != null && temp.first().shortDescription!="") {
                        product?.shortDescription = temp.first().shortDescription
                    }
                }
            }
            validateProduct()
        }
    }

    companion object {
    }
}
