/*
 * Holds one class string; it is structurally equal to Attributes but not interchangeable with it.
 */
package com.obvomex.app14319.ModelClasses.brands

data class AttributesXXX(
        val `class`: String = ""
)
