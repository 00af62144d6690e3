/*
 * Maps a product record from JSON through Gson field names, keeping the price as text and turning
 * it into a Float only when getPrice is called.
 */
package com.obvomex.app14319.ModelClasses.products

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FrequentlyBoughtProducts : Serializable {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("sale_price")
    @Expose
    var sale_price: String? = null

    /**
     * The JSON key has a trailing underscore, and the field is private, so callers reach it only
     * through getPrice and setPrice.
     */
    @SerializedName("price_")
    @Expose
    private var price: String? = null

    @SerializedName("regular_price")
    @Expose
    var regular_price: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("on_sale")
    @Expose
    var on_sale: Boolean? = null

    fun getPrice(): Float {
        // Empty text gives 0.0f; otherwise text such as "12.50" parses to 12.5f.
        return if(price!!.isEmpty()) {
            0.0f
        } else {
            price!!.toFloat()
        }
    }

    fun setPrice(price: String) {
        this.price = price
    }

    override fun toString(): String {
        return "ClassPojo [id = $id, sale_price = $sale_price, price_ = $price, regular_price = $regular_price, name = $name, image = $image, on_sale = $on_sale]"
    }
}
