package com.obvomex.app14319.ModelClasses.payment

import java.io.Serializable

/**
 * A payment gateway of the store: its id (sent as the order's payment method), its title and
 * whether it is enabled; only enabled ones are listed.
 */
data class PaymentObj(
    val id: String = "",
    val title: String = "",
    val enabled: Boolean = false
) : Serializable
