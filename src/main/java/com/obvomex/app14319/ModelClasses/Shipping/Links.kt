/*
 * Groups Collection and Describe href lists, both empty by default, for ShippingZoneLocation.
 */
package com.obvomex.app14319.ModelClasses.Shipping

import java.io.Serializable

data class Links(
    val collection: List<Collection> = listOf(),
    val describes: List<Describe> = listOf()
):Serializable
