package com.obvomex.app14319.ModelClasses.Orders

import java.io.Serializable

/**
 * The link to the order's customer.
 */
data class Customer(
    val href: String = ""
) : Serializable
