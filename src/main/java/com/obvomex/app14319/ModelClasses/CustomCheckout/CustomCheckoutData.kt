/*
 * Holds the field definitions for a checkout form as three separate lists: shipping, billing and
 * additional fields. The container and each field type are data classes, so equality, hashing and
 * copy() work from the constructor values. The lists are mutable, so code that holds a reference
 * to this object can add or remove fields.
 */
package com.obvomex.app14319.ModelClasses.CustomCheckout

data class CustomCheckoutData(
    val checkout_shipping_fields: MutableList<CheckoutShippingField>,
    val checkout_billing_fields: MutableList<CheckoutBillingField>,
    val checkout_additional_fields: MutableList<CheckoutAdditionalField>
) {
    /**
     * Every property except required has a default of null or false, so a field can be built from
     * a label alone. Because required is typed Any, a caller must check its runtime type before
     * treating it as a Boolean.
     */
    data class CheckoutShippingField(val label: String? = null,
                                     val required: Any,
                                     val autocomplete: String? = null,
                                     val type: String? = null,
                                     val options: MutableList<String>? = null,
                                     val placeholder: String? = null,
                                     val enabled: Boolean = false,
                                     val custom: Boolean = false,
                                     val field_name: String? = null)

    /**
     * Has the same properties, in the same order, as CheckoutShippingField, but it is a distinct
     * type, so a billing field never equals a shipping field even when all its values match.
     */
    data class CheckoutBillingField(val label: String? = null,
                                    val required: Any,
                                    val autocomplete: String? = null,
                                    val type: String? = null,
                                    val options: MutableList<String>? = null,
                                    val placeholder: String? = null,
                                    val enabled: Boolean = false,
                                    val custom: Boolean = false,
                                    val field_name: String? = null)

    /**
     * The constructor order differs from the other two field types, so a positional call cannot be
     * copied across unchanged. Only this type has display_options, which is a list of untyped
     * elements.
     */
    data class CheckoutAdditionalField(val type: String? = null,
                                       val autocomplete: String? = null,
                                       val label: String? = null,
                                       val placeholder: String? = null,
                                       val options: MutableList<String>? = null,
                                       val enabled: Boolean = false,
                                       val custom: Boolean = false,
                                       val field_name: String? = null,
                                       val required: Any,
                                       val display_options: List<Any>? = null)
}
