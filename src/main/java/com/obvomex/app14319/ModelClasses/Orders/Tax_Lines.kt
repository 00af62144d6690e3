/*
 * Holds one tax entry of an order: rate identifiers, label, compound flag and tax totals, all as
 * text, with a meta_data array of strings.
 */
package com.obvomex.app14319.ModelClasses.Orders

import java.io.Serializable

class Tax_Lines : Serializable, Cloneable {
    var tax_total: String? = null
    var rate_id: String? = null
    var meta_data: Array<String>? = null
    var id: String? = null
    var label: String? = null
    var rate_code: String? = null
    var compound: String? = null
    var shipping_tax_total: String? = null

    /**
     * The clone shares the meta_data array, while the other fields are immutable strings.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun toString(): String {
        return "ClassPojo [tax_total = $tax_total, rate_id = $rate_id, meta_data = $meta_data, id = $id, label = $label, rate_code = $rate_code, compound = $compound, shipping_tax_total = $shipping_tax_total]"
    }

}
