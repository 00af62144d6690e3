/*
 * Holds one shipping charge of an order as five text fields. Two of them, total and id, carry the
 * FieldRequired annotation of JsonDeserializerWithOptions.
 */
package com.obvomex.app14319.ModelClasses.Orders

import com.obvomex.app14319.Utils.JsonDeserializerWithOptions
import java.io.Serializable

class Shipping_lines : Serializable, Cloneable {
    @JsonDeserializerWithOptions.FieldRequired
    var total: String? = null

    @JsonDeserializerWithOptions.FieldRequired
    var id: String? = null

    var total_tax: String? = null
    var method_id: String? = null
    var method_title: String? = null

    /**
     * Every field is an immutable string, so this shallow clone shares no changeable state.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun toString(): String {
        return "ClassPojo [total = $total, id = $id, total_tax = $total_tax, method_id = $method_id, method_title = $method_title]"
    }

}
