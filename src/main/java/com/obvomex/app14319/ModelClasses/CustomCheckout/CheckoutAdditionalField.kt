/*
 * Immutable value for one additional form field, with generated equality, hashing and copy.
 */
package com.obvomex.app14319.ModelClasses.CustomCheckout

/**
 * Backticks let the keyword class serve as a property name.
 */
data class CheckoutAdditionalField(
    val `class`: List<String>,
    val custom: Boolean,
    val enabled: Boolean,
    val field_name: String,
    val label: String,
    val options: List<Any>,
    val placeholder: String,
    val priority: Int,
    val type: String
)
