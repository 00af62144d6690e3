/*
 * Holds one class string; equality compares only that field and the exact type.
 */
package com.obvomex.app14319.ModelClasses.brands

data class AttributesXXXXXX(
        val `class`: String = ""
)
