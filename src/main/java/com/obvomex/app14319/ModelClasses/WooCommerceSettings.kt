/*
 * Models one Serializable setting whose default and value are Any?, so they can hold any type or
 * null, and only value can be changed.
 */
package com.obvomex.app14319.ModelClasses

import java.io.Serializable

data class WooCommerceSettings(
    val _links: Links_ = Links_(),
    val default: Any? ="",
    val description: String = "",
    val id: String = "",
    val label: String = "",
    val options: Options = Options(),
    val tip: String = "",
    val type: String = "",
    var value: Any? ="") : Serializable
