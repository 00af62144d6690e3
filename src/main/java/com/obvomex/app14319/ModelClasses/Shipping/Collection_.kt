/*
 * Holds one href string, empty by default, listed in Links_ collection entries.
 */
package com.obvomex.app14319.ModelClasses.Shipping

import java.io.Serializable

data class Collection_(
    val href: String = ""
) : Serializable
