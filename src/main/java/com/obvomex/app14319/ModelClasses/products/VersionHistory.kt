/*
 * Holds a nullable count and href; no defaults, so both must be passed.
 */
package com.obvomex.app14319.ModelClasses.products

data class VersionHistory(
    val count: Int?,
    val href: String?
)
