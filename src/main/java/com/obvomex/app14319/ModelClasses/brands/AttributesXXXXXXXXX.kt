/*
 * Holds one `class` string, backticked because class is a Kotlin keyword, defaulting to empty.
 */
package com.obvomex.app14319.ModelClasses.brands

data class AttributesXXXXXXXXX(
    val `class`: String = ""
)
