/*
 * Holds one cart product's price strings, sale flag, stock settings and status, keyed by
 * product_id.
 */
package com.obvomex.app14319.ModelClasses

data class CartLineItem(
    val get_price: String,
    val get_regular_price: String,
    val get_sale_price: String,
    val manage_stock: Boolean,
    val on_sale: Boolean,
    val product_id: Int,
    val status: String,
    val stock_quantity: String,
    val stock_status: String,
    val type: String
)
