/*
 * Nests a Blockquote, a Figure, a p string and lists of Div and UlX; every field defaults to an
 * empty string, empty list or no-argument instance.
 */
package com.obvomex.app14319.ModelClasses.brands

data class BLog(
    val blockquote: Blockquote = Blockquote(),
    val div: List<Div> = listOf(),
    val figure: Figure = Figure(),
    val p: String = "",
    val ul: List<UlX> = listOf()
)
