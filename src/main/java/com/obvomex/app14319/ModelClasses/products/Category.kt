package com.obvomex.app14319.ModelClasses.products

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A category the product belongs to; the coupon rules compare its id.
 */
class Category : Serializable {
    /**
     * Stays null when the answer carries no id field.
     */
    @SerializedName("id")
    @Expose
    var id: Int? = null
}
