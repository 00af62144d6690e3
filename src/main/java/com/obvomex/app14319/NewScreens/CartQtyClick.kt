/*
 * Single-method callback that hands a quantity, as a String, to its implementer.
 */
package com.obvomex.app14319.NewScreens

interface CartQtyClick {
    fun cartClick(qty: String)

}
