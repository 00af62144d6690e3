/*
 * Carries a whole order: its amounts, dates, flags and identifiers as text, plus nested billing,
 * shipping, links, tax, shipping and item lines. Most fields are open properties, but line_items
 * is reached only through getLine_items and setLine_items, and five fields also get explicit
 * getter functions. clone makes a shallow copy, and toString prints every field by name.
 */
package com.obvomex.app14319.ModelClasses.Orders

import java.io.Serializable
import java.util.ArrayList

class Data : Serializable, Cloneable {
    var total: String? = null
    var date_completed: String? = null
    var customer_user_agent: String? = null
    var fee_lines: Array<String>? = null
    var date_paid_gmt: String? = null

    var _links: _links? = null
    var date_created: String? = null
    /**
     * tax_lines is a growable ArrayList, while fee_lines and shipping_lines are fixed-size arrays,
     * so only this list and line_items can take new entries after being assigned.
     */
    var tax_lines: ArrayList<Tax_Lines>? = null
    var shipping_total: String? = null
    var currency: String? = null
    var version: String? = null
    var payment_method_title: String? = null
    var id: String? = null
    var shipping: Shipping? = null
    var order_key: String? = null
    var date_modified_gmt: String? = null
    var created_via: String? = null
    var date_paid: String? = null
    var total_tax: String? = null
    var prices_include_tax: String? = null
    var parent_id: String? = null
    var shipping_tax: String? = null

    // Read as nullable, but only a non-null list may be set
    private var line_items: kotlin.collections.ArrayList<Line_items>? = null

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this order.
     */
    fun getLine_items(): kotlin.collections.ArrayList<Line_items>? {
        return line_items
    }

    var customer_note: String? = null
    var date_modified: String? = null
    var status: String? = null
    var shipping_lines: Array<Shipping_lines>? = null
    var customer_ip_address: String? = null
    var number: String? = null
    var date_completed_gmt: String? = null
    var transaction_id: String? = null
    var discount_total: String? = null
    var billing: Billing? = null
    var cart_hash: String? = null
    var date_created_gmt: String? = null
    var cart_tax: String? = null
    var discount_tax: String? = null

    var payment_method: String? = null
    var customer_id: String?= null

    // Java-style reads used by the my-orders list
    @JvmName("id_") fun getId() = id
    /**
     * Each property already compiles to a JVM getter such as getStatus. These functions are
     * therefore renamed status_, total_ and so on in bytecode, which avoids a signature clash.
     * Kotlin callers still write getStatus() and get the same value as the property.
     */
    @JvmName("status_") fun getStatus() = status
    @JvmName("total_") fun getTotal() = total
    @JvmName("order_key_") fun getOrder_key() = order_key
    @JvmName("date_created_") fun getDate_created() = date_created

    /**
     * Keeps the caller's list instance, so later changes the caller makes to that list show up in
     * this order.
     */
    fun setLine_items(line_items: kotlin.collections.ArrayList<Line_items>) {
        this.line_items = line_items
    }

    /**
     * super.clone copies field references only, so the clone shares billing, shipping, _links and
     * every array and list with this order.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun toString(): String {
        return "ClassPojo [total = $total, date_completed = $date_completed, customer_user_agent = $customer_user_agent, fee_lines = $fee_lines, date_paid_gmt = $date_paid_gmt, _links = $_links, date_created = $date_created, tax_lines = $tax_lines, shipping_total = $shipping_total, currency = $currency, version = $version, payment_method_title = $payment_method_title, id = $id, shipping = $shipping, order_key = $order_key, date_modified_gmt = $date_modified_gmt, created_via = $created_via, date_paid = $date_paid, total_tax = $total_tax, prices_include_tax = $prices_include_tax, parent_id = $parent_id, shipping_tax = $shipping_tax, line_items = $line_items, customer_note = $customer_note, date_modified = $date_modified, status = $status, shipping_lines = $shipping_lines, customer_ip_address = $customer_ip_address, number = $number, date_completed_gmt = $date_completed_gmt, transaction_id = $transaction_id, discount_total = $discount_total, billing = $billing, cart_hash = $cart_hash, date_created_gmt = $date_created_gmt, cart_tax = $cart_tax, discount_tax = $discount_tax, payment_method = $payment_method, customer_id = $customer_id]"
    }

}
