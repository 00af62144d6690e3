/*
 * Pairs an AttributesXXXX value with a content string, both defaulting to empty.
 */
package com.obvomex.app14319.ModelClasses.brands

data class A(
    val attributes: AttributesXXXX = AttributesXXXX(),
    val content: String = ""
)
