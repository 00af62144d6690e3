/*
 * Gson reads the JSON key effective_discount_value into a nullable Int, which stays null when the
 * key is absent.
 */
package com.obvomex.app14319.ModelClasses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EffectiveDiscountValue {
    @SerializedName("effective_discount_value")
    @Expose
    var effectiveDiscountValue: Int? = null
}
