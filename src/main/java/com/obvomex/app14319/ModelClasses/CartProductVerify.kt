/*
 * Wraps a list of CartLineItem entries carrying cart products' prices and stock.
 */
package com.obvomex.app14319.ModelClasses

data class CartProductVerify(
    val line_items: List<CartLineItem>
)
