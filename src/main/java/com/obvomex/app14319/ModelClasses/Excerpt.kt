/*
 * Immutable flag and rendered text; backticks let the modifier word protected serve as a property
 * name.
 */
package com.obvomex.app14319.ModelClasses

data class Excerpt(
    val `protected`: Boolean,
    val rendered: String
)
