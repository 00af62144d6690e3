/*
 * Holds an embeddable flag plus nullable href and taxonomy strings.
 */
package com.obvomex.app14319.ModelClasses.products

data class WpTerm(
    val embeddable: Boolean,
    val href: String?,
    val taxonomy: String?
)
