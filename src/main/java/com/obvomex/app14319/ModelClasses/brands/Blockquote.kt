/*
 * Pairs an Attributes object with a p string; both have defaults, so Blockquote() needs no
 * arguments.
 */
package com.obvomex.app14319.ModelClasses.brands

data class Blockquote(
    val attributes: Attributes = Attributes(),
    val p: String = ""
)
