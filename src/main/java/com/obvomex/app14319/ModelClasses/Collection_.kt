/*
 * Has the same shape as Collection: one Serializable href string, empty by default.
 */
package com.obvomex.app14319.ModelClasses

import java.io.Serializable

data class Collection_(
    val href: String = ""
) : Serializable
