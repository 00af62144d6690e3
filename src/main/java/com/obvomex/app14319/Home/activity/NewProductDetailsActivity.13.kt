package com.obvomex.app14319.Home.activity

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.ModelClasses.RecentlyViewedProducts
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.Utils.Network.NetworkCall

class NewProductDetailsActivity() : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack {

    private var product: Product? = null

    lateinit var productVariationsArrayList: ArrayList<Product>
    private var selectedVariationID = 0
    private var defValue_ = ""
    private var defKey = ""
    private var idList = ""
    private var product_parent_id: Int = 0

    // Keeps at most 10 recently viewed products, newest first, without duplicates.
    private fun addProductInRecentlyViews() {
        if (product != null) {
            val thread = Thread {
                val recentlyViewedProducts = AppDataBase.getAppDatabase(getContext())
                    .recentlyViewedDao().getRecentlyViewedProducts()
                if (recentlyViewedProducts != null) {
                    // The stored row is deleted and a new one inserted rather than updated in
                    // place; the rewritten list goes into a fresh RecentlyViewedProducts.
                    AppDataBase.getAppDatabase(getContext())
                        .recentlyViewedDao().delete(recentlyViewedProducts)
                    val list = recentlyViewedProducts.recentlyViewedProducts
                    if (list != null) {
                        // Removing an existing entry with the same id first moves a re-viewed
                        // product to the front instead of listing it twice.
                        for (i in list.indices) {
                            if (list.get(i).id == this.getProduct()!!.id) {
                                list.removeAt(i)
                                break
                            }
                        }
                        if (list.size < 10) {
                            list.add(0, getProduct()!!)
                        } else {
                            // With 10 entries and none removed, dropping index 9 keeps the list at
                            // 10 once the current product is added at index 0.
                            list.removeAt(9)
                            list.add(0, getProduct()!!)
                        }

                        val viewedProducts = RecentlyViewedProducts()
                        viewedProducts.recentlyViewedProducts = list

                        AppDataBase.getAppDatabase(getContext())
                            .recentlyViewedDao().insert(viewedProducts)
                    }
                } else {
                    val viewedProducts = RecentlyViewedProducts()
                    val list = ArrayList<Product>()
                    list.add(this.getProduct()!!)

                    viewedProducts.recentlyViewedProducts = list

                    AppDataBase.getAppDatabase(getContext())
                        .recentlyViewedDao().insert(viewedProducts)
                }
            }
            thread.start()
            try {
                // The caller blocks until the database read/delete/insert finishes, so the
                // recently viewed list is updated before this method returns.
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }


    private fun proceedToCart() {
        Log.e("WhatisText", defValue_)
        Log.e("WhatisTextKey", defKey)
        // While an attribute still shows the placeholder option, a toast names the attribute
        // (defKey) and validateProduct is not reached.
        if (defValue_ == getString(R.string.choose_an_option)) {
            Toast.makeText(this, getString(R.string.choose_option) + " " + defKey, Toast.LENGTH_SHORT)
                .show()
        } else {
            // Only a variable product that is not itself a variation (parentId 0 or null) has its
            // fields swapped for the selected variation.
            if (product?.type == "variable" && (product?.parentId == 0 || product?.parentId == null)) {
                Log.e("IfMai", "yes")
                idList = selectedVariationID.toString()
                val list =
                    productVariationsArrayList.filter { it.id.toString() == idList }
                if (list.isNotEmpty()) {
                    // The product takes the variation's id and product_parent_id becomes its
                    // parent, so the cart item refers to the variation.
                    product?.parentId = product_parent_id
                    product?.id = list.first().id
                    Log.e("ProductIDDDDDDD", "proceedToCart" + list.first().id.toString())
                    product?.price_ = list.first().price_ //Price
                    product?.salePrice_ = list.first().salePrice_ //Sale PRice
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
                        var salePrice = list.first().salePrice_?.toDouble()
                        var regularPrice = list.first().regularPrice_?.toDouble()
                        var per_uncut = 100
                        // Discount percentage from variation prices, e.g. sale 75 and regular 100
                        // give 100 - 75.0 = 25.0, truncated to 25. A missing or unparsable price
                        // throws and leaves the previous percentage in place.
                        var discount_per_gen = per_uncut - (salePrice!! / regularPrice!! * per_uncut)
                        var d = discount_per_gen
                        var discount_per = d.toInt()
                        product?.ams_product_discount_percentage = discount_per.toString().replace(".0","")

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The product's images are replaced by the variation's single image only when
                    // the variation has one.
                    if (list.first().image != null) {
                        product?.images?.clear()
                        product?.images?.add(list.first().image!!)
                    }

                    // Empty or null variation descriptions keep the parent's text.
                    if (list.first().description != null && list.first().description != "") {
                        product?.description = list.first().description
                    }
                    if (list.first().shortDescription != null && list.first().shortDescription != "") {
                        product?.shortDescription = list.first().shortDescription
                    }
                }
            }

            validateProduct()
        }
    }
}
