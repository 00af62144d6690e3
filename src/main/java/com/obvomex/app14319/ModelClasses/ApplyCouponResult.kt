/*
 * Holds the details of an applied coupon. Every value is a nullable String or String array, so
 * numbers and flags stay in text form. The class is Serializable so it can be stored or passed
 * whole. It is also Cloneable, which lets clone produce a copy.
 */
package com.obvomex.app14319.ModelClasses

import com.obvomex.app14319.Utils.JsonDeserializerWithOptions
import java.io.Serializable

class ApplyCouponResult : Serializable, Cloneable {
    var usage_count: String? = null
    var customer_emails: Array<String>? = null
    var maximum_amount: String? = null
    var usage_limit_per_user: String? = null
    var exclude_sale_items: String? = null
    var code: String? = null
    var individual_use: String? = null
    var type: String? = null
    var product_ids: Array<String>? = null
    var id: String? = null
    var amount: String? = null
    var limit_usage_to_x_items: String? = null
    var updated_at: String? = null
    var product_category_ids: Array<String>? = null
    var description: String? = null

    /**
     * Only this field and product_items carry the JsonDeserializerWithOptions.FieldRequired
     * marker.
     */
    @JsonDeserializerWithOptions.FieldRequired
    var coupon_discount: String? = null
    var created_at: String? = null
    var minimum_amount: String? = null
    var expiry_date: String? = null
    var enable_free_shipping: String? = null
    var exclude_product_ids: Array<String>? = null
    var exclude_product_category_ids: Array<String>? = null
    var usage_limit: String? = null

    @JsonDeserializerWithOptions.FieldRequired
    var product_items: Array<String>? = null

    /**
     * Object.clone makes a shallow copy, so the clone shares the same array instances.
     * Implementing Cloneable keeps the exception from being thrown.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * The array fields are joined with their default toString, so they print as a type and hash,
     * not their elements.
     */
    override fun toString(): String {
        return ("ClassPojo [usage_count = " + usage_count + ", customer_emails = " + customer_emails + ", maximum_amount = " + maximum_amount + ", usage_limit_per_user = " + usage_limit_per_user + ", exclude_sale_items = " + exclude_sale_items + ", code = " + code + ", individual_use = " + individual_use + ", type = " + type + ", product_ids = " + product_ids + ", id = " + id + ", amount = " + amount + ", limit_usage_to_x_items = " + limit_usage_to_x_items + ", updated_at = " + updated_at + ", product_category_ids = " + product_category_ids + ", description = " + description + ", coupon_discount = " + coupon_discount + ", created_at = " + created_at + ", minimum_amount = " + minimum_amount + ", expiry_date = " + expiry_date + ", enable_free_shipping = " + enable_free_shipping + ", exclude_product_ids = " + exclude_product_ids + ", exclude_product_category_ids = " + exclude_product_category_ids + ", usage_limit = " + usage_limit + "]")
    }
}
