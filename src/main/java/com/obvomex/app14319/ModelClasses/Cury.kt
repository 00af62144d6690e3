/*
 * Immutable value type holding an href, a name and a templated flag.
 */
package com.obvomex.app14319.ModelClasses

data class Cury(
    val href: String,
    val name: String,
    val templated: Boolean
)
