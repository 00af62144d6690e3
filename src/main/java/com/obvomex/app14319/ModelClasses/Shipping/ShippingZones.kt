/*
 * A shipping zone with numeric id, name, Links_, and a mutable ArrayList of ShippingZoneLocation
 * entries, all defaulted.
 */
package com.obvomex.app14319.ModelClasses.Shipping

import java.io.Serializable

data class ShippingZones(
    val _links: Links_ = Links_(),
    val id: Int = 0,
    val name: String = "",
    val shippingZoneLocationList: ArrayList<ShippingZoneLocation> = ArrayList()
) : Serializable
