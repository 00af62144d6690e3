/*
 * Holds ten text fields describing a priced option value: its name, option and original values,
 * current and original price, price and add-on types, and quantity settings. There are no nested
 * objects.
 */
package com.obvomex.app14319.ModelClasses.Orders

import java.io.Serializable

class Value : Serializable, Cloneable {
    var price_type: String? = null
    var price: String? = null
    var price_original: String? = null
    var name: String? = null
    var option_value: String? = null
    var calculate_quantity_sum: String? = null
    var add_on_type: String? = null
    var original_value: String? = null
    var type_id: String? = null
    var sold_individually: String? = null

    /**
     * Every field is an immutable string, so this shallow clone never shares changeable state with
     * the original.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun toString(): String {
        return "ClassPojo [price_type = $price_type, price_ = $price, price_original = $price_original, name = $name, option_value = $option_value, calculate_quantity_sum = $calculate_quantity_sum, add_on_type = $add_on_type, original_value = $original_value, type_id = $type_id, sold_individually = $sold_individually]"
    }

}
