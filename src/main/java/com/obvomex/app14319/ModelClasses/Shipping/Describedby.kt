/*
 * Holds one href string, empty by default, listed in Links_ describedby entries.
 */
package com.obvomex.app14319.ModelClasses.Shipping

import java.io.Serializable

data class Describedby(
    val href: String = ""
) : Serializable
