/*
 * One shipping method: cost, id, method_id, and a title that may be null.
 */
package com.obvomex.app14319.ModelClasses.Shipping

import java.io.Serializable

data class ShippingZoneMethods(
    val cost:Float=0.0f,
    val id:String="",
    val title:String?="",
    val method_id:String = ""
): Serializable
