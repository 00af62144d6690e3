/*
 * Describes one zone location by code and type strings, plus its Links.
 */
package com.obvomex.app14319.ModelClasses.Shipping

import java.io.Serializable

data class ShippingZoneLocation(
    val _links: Links = Links(),
    val code: String = "",
    val type: String = ""
) : Serializable
