/*
 * Pairs rendered text with a flag; protected needs backquotes because it is a Kotlin modifier
 * keyword.
 */
package com.obvomex.app14319.ModelClasses

data class Content(
    val `protected`: Boolean,
    val rendered: String
)
