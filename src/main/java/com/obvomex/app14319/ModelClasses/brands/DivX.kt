/*
 * Pairs AttributesXX with one nested DivXX, both defaulting to no-argument instances.
 */
package com.obvomex.app14319.ModelClasses.brands

data class DivX(
    val attributes: AttributesXX = AttributesXX(),
    val div: DivXX = DivXX()
)
