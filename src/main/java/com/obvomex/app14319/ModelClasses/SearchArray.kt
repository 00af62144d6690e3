/*
 * Immutable single-name value with equality, hashCode and copy generated from that name.
 */
package com.obvomex.app14319.ModelClasses

data class SearchArray(
    val name: String
)
