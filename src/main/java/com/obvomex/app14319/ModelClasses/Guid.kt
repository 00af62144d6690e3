/*
 * Immutable wrapper around one rendered string; equality compares that string.
 */
package com.obvomex.app14319.ModelClasses

data class Guid(
    val rendered: String
)
