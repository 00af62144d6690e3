/*
 * Holds the same single class field as Attributes, but as a separate type.
 */
package com.obvomex.app14319.ModelClasses.brands

data class AttributesXX(
        val `class`: String = ""
)
