/*
 * Holds one product variation's pricing and display details as a Serializable object. Prices are
 * stored as text and read back as Float through getRegularPrice and getSalePrice, while the
 * regular and sale prices can be written only through their setter methods.
 */
package com.obvomex.app14319.ModelClasses.ProductVariationPrice

import java.io.Serializable
import java.util.ArrayList

class Data : Serializable {

    var price: String? = null
    var regular_price: String? = null
        private set
    var sale_price: String? = null
        private set
    var short_description: String? = null
    var sku: String? = null
    var description: String? = null
    var name: String? = null
    var images: ArrayList<Images>? = null
    var currency_symbol: String? = null
    var rating: String? = null
    var variation_id: String? = null
    var on_sale: Boolean? = null
    var variant: String? = null
    var currency: String? = null


    /**
     * Throws NullPointerException if the price is unset and NumberFormatException if the text is
     * not a number; "19.99" gives 19.99f.
     */
    fun getRegularPrice(): Float {
        return regular_price!!.toFloat()
    }

    fun getSalePrice(): Float {
        return sale_price!!.toFloat()
    }

    fun setRegularPrice(regularPrice: String) {
        this.regular_price = regularPrice
    }

    fun setSalePrice(salePrice: String) {
        this.sale_price = salePrice
    }


    /**
     * Leaves out regular_price and sale_price.
     */
    override fun toString(): String {
        return "ClassPojo [price_ = $price, short_description = $short_description, SKU = $sku, description = $description, name = $name, images = $images, currency_symbol = $currency_symbol, rating_ = $rating, variation_id = $variation_id, on_sale = $on_sale, Variant = $variant, currency = $currency]"
    }
}
