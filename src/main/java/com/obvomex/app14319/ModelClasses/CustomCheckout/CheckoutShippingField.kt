/*
 * Immutable value for one shipping form field; priority is an Int here, while class stays Any and
 * needs a type check.
 */
package com.obvomex.app14319.ModelClasses.CustomCheckout

data class CheckoutShippingField(
    val autocomplete: String,
    val `class`: Any,
    val country: String,
    val country_field: String,
    val custom: Boolean,
    val enabled: Boolean,
    val field_name: String,
    val label: String,
    val options: List<Any>,
    val placeholder: String,
    val priority: Int,
    val required: Boolean,
    val type: String,
    val validate: List<String>
)
