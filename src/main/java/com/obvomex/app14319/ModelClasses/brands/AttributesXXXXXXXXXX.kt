/*
 * Groups five string fields, each defaulting to empty, so a no-argument instance is valid.
 */
package com.obvomex.app14319.ModelClasses.brands

data class AttributesXXXXXXXXXX(
    val alt: String = "",
    val `class`: String = "",
    val sizes: String = "",
    val src: String = "",
    val srcset: String = ""
)
