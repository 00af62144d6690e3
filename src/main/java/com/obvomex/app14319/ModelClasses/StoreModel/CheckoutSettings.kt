/*
 * Holds two nullable integer checkout flags, each defaulting to 1.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class CheckoutSettings(
    val show_payment_methods_screen_bool: Int? = 1,
    val show_update_profile_toogle_on_checkout: Int? = 1
)
