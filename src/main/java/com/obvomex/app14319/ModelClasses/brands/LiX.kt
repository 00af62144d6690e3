/*
 * Holds one strong text value, empty by default, where Li holds a Span instead.
 */
package com.obvomex.app14319.ModelClasses.brands

data class LiX(
    val strong: String = ""
)
