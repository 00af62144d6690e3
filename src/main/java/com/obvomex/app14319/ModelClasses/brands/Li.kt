/*
 * Wraps a single Span, which defaults to a Span built with no arguments when none is given.
 */
package com.obvomex.app14319.ModelClasses.brands

data class Li(
    val span: Span = Span()
)
