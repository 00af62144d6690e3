/*
 * Immutable value for one billing form field; class and priority are typed Any, so callers must
 * check their runtime type before use.
 */
package com.obvomex.app14319.ModelClasses.CustomCheckout

data class CheckoutBillingField(
    val autocomplete: String,
    val `class`: Any,
    val country: String,
    val country_field: String,
    val custom: Boolean,
    val display_options: List<Any>,
    val enabled: Boolean,
    val field_name: String,
    val label: String,
    val options: List<String>,
    val placeholder: String,
    val priority: Any,
    val required: Boolean,
    val type: String,
    val validate: List<String>
)
