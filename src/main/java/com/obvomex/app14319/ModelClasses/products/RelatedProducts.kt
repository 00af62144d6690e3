/*
 * Represents a related product read by Gson, mapping JSON keys such as SKU, price_ and rating_
 * onto properties; each carries Expose, so it is kept when Gson drops unannotated fields. Every
 * field starts null except images, which starts empty, and only the base price is turned into a
 * number, through getPrice.
 */
package com.obvomex.app14319.ModelClasses.products

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class RelatedProducts : Serializable {

    @SerializedName("sale_price")
    @Expose
    var sale_price: String? = null

    @SerializedName("SKU")
    @Expose
    var sku: String? = null

    @SerializedName("on_sale")
    @Expose
    var on_sale: Boolean? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * Kept private so reads go through getPrice, which parses the string: "12.50" gives 12.5f. It
     * must be set before getPrice is called, because a null value is not checked.
     */
    @SerializedName("price_")
    @Expose
    private var price: String? = null

    // An empty price string counts as zero
    fun getPrice(): Float = if (price!!.isEmpty()) 0f else price!!.toFloat()

    /**
     * Stores the raw string as given; it is only checked when getPrice parses it.
     */
    fun setPrice(price: String) {
        this.price = price
    }

    @SerializedName("short_description")
    @Expose
    var short_description: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("regular_price")
    @Expose
    var regular_price: String? = null

    @SerializedName("images")
    @Expose
    var images: ArrayList<Image> = arrayListOf()

    @SerializedName("currency_symbol")
    @Expose
    var currency_symbol: String? = null

    @SerializedName("rating_")
    @Expose
    var rating: String? = null

    override fun toString(): String {
        return "ClassPojo [sale_price = $sale_price, SKU = $sku, on_sale = $on_sale, currency = $currency, id = $id, price_ = $price, short_description = $short_description, description = $description, name = $name, regular_price = $regular_price, images = $images, currency_symbol = $currency_symbol, rating_ = $rating]"
    }
}
