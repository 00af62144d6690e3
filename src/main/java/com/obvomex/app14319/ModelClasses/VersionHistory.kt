/*
 * Holds a count and an href, both required with no defaults.
 */
package com.obvomex.app14319.ModelClasses

data class VersionHistory(
    val count: Int,
    val href: String
)
