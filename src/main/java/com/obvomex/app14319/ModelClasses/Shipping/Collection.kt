/*
 * Holds one href string, empty by default, as a serializable value.
 */
package com.obvomex.app14319.ModelClasses.Shipping

import java.io.Serializable

data class Collection(
    val href: String = ""
) : Serializable
