/*
 * Holds class and style strings; since both default to empty, a no-argument constructor exists.
 */
package com.obvomex.app14319.ModelClasses.brands

data class AttributesX(
        val `class`: String = "",
        val style: String = ""
)
