/*
 * Holds a single hidden string defaulting to empty, with no class field, unlike its siblings.
 */
package com.obvomex.app14319.ModelClasses.brands

data class AttributesXXXXXXX(
    val hidden: String = ""
)
