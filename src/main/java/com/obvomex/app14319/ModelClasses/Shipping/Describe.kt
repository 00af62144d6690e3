/*
 * Holds one href string, empty by default, listed in Links describes entries.
 */
package com.obvomex.app14319.ModelClasses.Shipping

import java.io.Serializable

data class Describe(
    val href: String = ""
): Serializable
