/*
 * Groups Collection_, Describedby and Self href lists, each empty by default, for ShippingZones.
 */
package com.obvomex.app14319.ModelClasses.Shipping

import java.io.Serializable

data class Links_(
    val collection: List<Collection_> = listOf(),
    val describedby: List<Describedby> = listOf(),
    val self: List<Self> = listOf()
) : Serializable
