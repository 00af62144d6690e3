/*
 * Holds a single href string; it is Serializable and empty by default.
 */
package com.obvomex.app14319.ModelClasses

import java.io.Serializable

data class Collection(
    val href: String = ""
) : Serializable
