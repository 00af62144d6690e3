/*
 * Holds one person's billing name, company, address, phone and email, plus a key and value pair.
 */
package com.obvomex.app14319.ModelClasses

import java.io.Serializable

/**
 * All fields have defaults, so Billing_() builds an instance with no arguments.
 */
data class Billing_(
    var first_name: String = "",
    var last_name: String = "",
    var company:   String = "",
    var address_1: String = "",
    var address_2: String = "",
    var city:      String = "",
    var postcode:  String = "",
    var key:       String = "",
    var value:     String = "",
    var country:   String = "",
    var phone:     String = "",
    var state:     String = "",
    var email:     String = ""
):Serializable{

}
