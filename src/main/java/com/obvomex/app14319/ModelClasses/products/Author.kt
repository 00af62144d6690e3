/*
 * Holds an href string and an embeddable flag, both required and non-null.
 */
package com.obvomex.app14319.ModelClasses.products

data class Author(
    val embeddable: Boolean,
    val href: String
)
