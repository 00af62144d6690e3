/*
 * Holds one coupon entry of an order as text fields plus a meta_data array, and can make a shallow
 * clone or print every field by name.
 */
package com.obvomex.app14319.ModelClasses.Orders

import java.io.Serializable

class Coupon_lines : Serializable, Cloneable {
    var id: String? = null
    var discount_tax: String? = null
    var code: String? = null
    var meta_data: Array<Meta_data>? = null
    var discount: String? = null

    /**
     * The clone and the original share the same meta_data array.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun toString(): String {
        return "ClassPojo [id = $id, discount_tax = $discount_tax, code = $code, meta_data = $meta_data, discount = $discount]"
    }

}
