/*
 * Carries one coupon's code, id, discount and description; only amount may be null.
 */
package com.obvomex.app14319.ModelClasses

data class MultipleCoupons(
    val code: String,
    val amount: String?,
    val id: Int,
    val discount: String,
    val description: String
)
