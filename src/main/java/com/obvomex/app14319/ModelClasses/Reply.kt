/*
 * Immutable embeddable flag and href, compared by both values through data-class equality.
 */
package com.obvomex.app14319.ModelClasses

data class Reply(
    val embeddable: Boolean,
    val href: String
)
