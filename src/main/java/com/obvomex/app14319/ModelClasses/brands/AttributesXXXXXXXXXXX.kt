/*
 * Holds one backticked `class` string defaulting to empty, so construction needs no arguments.
 */
package com.obvomex.app14319.ModelClasses.brands

data class AttributesXXXXXXXXXXX(
    val `class`: String = ""
)
