/*
 * Wraps a single attributes record, and its default lets Span() be built with no arguments.
 */
package com.obvomex.app14319.ModelClasses.brands

data class Span(
    val attributes: AttributesXXXXXXXX = AttributesXXXXXXXX()
)
