/*
 * Holds a single href string, empty by default, and is Serializable.
 */
package com.obvomex.app14319.ModelClasses.products

import java.io.Serializable

data class Collection(
    val href: String = ""
): Serializable
