package com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew

import java.io.Serializable

/**
 * One row of the cart totals (e.g. "Subtotal", "Total"); the last row is the amount to pay.
 */
class Cart : Serializable {
    var title: String? = null
    /**
     * Held as text; parse it before doing any arithmetic.
     */
    var amount: String? = null
}
