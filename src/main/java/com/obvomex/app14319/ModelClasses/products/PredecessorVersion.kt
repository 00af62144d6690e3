/*
 * Holds a nullable href and id with no defaults, so both must be passed when constructed.
 */
package com.obvomex.app14319.ModelClasses.products

data class PredecessorVersion(
    val href: String?,
    val id: Int?
)
