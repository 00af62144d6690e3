/*
 * Holds class and href strings; A uses an empty instance as its default attributes.
 */
package com.obvomex.app14319.ModelClasses.brands

data class AttributesXXXX(
        val `class`: String = "",
        val href: String = ""
)
