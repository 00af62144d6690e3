/*
 * Pairs a string href with an integer id.
 */
package com.obvomex.app14319.ModelClasses

data class PredecessorVersion(
    val href: String,
    val id: Int
)
