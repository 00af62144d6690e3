/*
 * Immutable wrapper around one name, compared and hashed by that name alone.
 */
package com.obvomex.app14319.ModelClasses

data class SelectedBrand(
    val name: String
)
