/*
 * Holds a shipping address and its key/value pair as mutable strings that all default to empty,
 * and is Serializable so the whole object can be passed as one.
 */
package com.obvomex.app14319.ModelClasses

import java.io.Serializable

data class Shipping_(
    var first_name: String = "",
    var last_name: String = "",
    var company: String = "",
    var address_1: String = "",
    var address_2: String = "",
    var city: String = "",
    var state: String = "",
    var postcode: String = "",
    var key: String = "",
    var value: String = "",
    var country: String = ""
):Serializable
