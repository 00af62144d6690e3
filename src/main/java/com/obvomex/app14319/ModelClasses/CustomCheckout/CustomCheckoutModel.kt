/*
 * Holds the three lists of extra, billing and shipping field definitions that make up one checkout
 * form.
 */
package com.obvomex.app14319.ModelClasses.CustomCheckout

data class CustomCheckoutModel(
    val checkout_additional_fields: List<CheckoutAdditionalField>,
    val checkout_billing_fields: List<CheckoutBillingField>,
    val checkout_shipping_fields: List<CheckoutShippingField>
)
