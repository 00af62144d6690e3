package com.obvomex.app14319.ModelClasses

import java.io.Serializable

/**
 * A coupon as the store's coupon lookup answers it (the REST coupon fields, unlike the older
 * all-text ApplyCouponResult). Ids are numbers; a limit of 0 means no limit.
 */
data class CouponResult(
    val id: Int = 0,
    val code: String = "",
    val amount: String? = "0",
    val discount_type: String? = "",
    val description: String = "",
    val minimum_amount: String? = "0",
    val maximum_amount: String? = "0",
    val product_ids: List<Int>? = listOf(),
    val excluded_product_ids: List<Int>? = listOf(),
    val product_categories: List<Int>? = listOf(),
    val excluded_product_categories: List<Int>? = listOf(),
    val email_restrictions: List<String>? = listOf(),
    val used_by: List<String>? = listOf(),
    val usage_count: Int? = 0,
    val usage_limit: Int? = 0,
    val limit_usage_to_x_items: Int? = 0,
    val usage_limit_per_user: Int? = 0,
    val exclude_sale_items: Boolean? = false,
    val free_shipping: Boolean = false
) : Serializable {
    // Java-style read used by the order summary
    @JvmName("freeShipping") fun getFree_shipping() = free_shipping
}
