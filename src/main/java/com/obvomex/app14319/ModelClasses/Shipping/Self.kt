/*
 * Holds one href string, empty by default, listed in Links_ self entries.
 */
package com.obvomex.app14319.ModelClasses.Shipping

import java.io.Serializable

data class Self(
    val href: String = ""
) : Serializable
