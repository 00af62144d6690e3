/*
 * Nests AttributesX, H2, H3, Ul and a DivX list beside a content string, and gives every field a
 * default.
 */
package com.obvomex.app14319.ModelClasses.brands

data class Div(
    val attributes: AttributesX = AttributesX(),
    val content: String = "",
    val div: List<DivX> = listOf(),
    val h2: H2 = H2(),
    val h3: H3 = H3(),
    val ul: Ul = Ul()
)
