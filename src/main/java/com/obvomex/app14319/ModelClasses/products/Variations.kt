/*
 * Gson-mapped variation record whose id, weight and price are all nullable and start as null.
 */
package com.obvomex.app14319.ModelClasses.products

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Variations : Serializable {
    @SerializedName("variation_id")
    @Expose
    var variation_id: Int? = null
    @SerializedName("weight")
    @Expose
    var weight: String? = null

    /**
     * The JSON key is "price_", with a trailing underscore, mapped onto price.
     */
    @SerializedName("price_")
    @Expose
    var price: String? = null
}
