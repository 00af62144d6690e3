/*
 * Holds one href string, which must be given when constructing.
 */
package com.obvomex.app14319.ModelClasses.products

data class About(
    val href: String
)
