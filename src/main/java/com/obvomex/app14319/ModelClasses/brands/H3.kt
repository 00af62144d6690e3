/*
 * Has the same shape as H2 but uses its own attributes type; content defaults to an empty string.
 */
package com.obvomex.app14319.ModelClasses.brands

data class H3(
    val attributes: AttributesXXXXXX = AttributesXXXXXX(),
    val content: String = ""
)
