/*
 * Holds a single href value; Serializable so instances can be Java-serialized.
 */
package com.obvomex.app14319.ModelClasses.products

import java.io.Serializable

data class Self(
    val href: String = ""
) : Serializable
