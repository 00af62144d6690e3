/*
 * Holds one nullable link: its href and an embeddable flag.
 */
package com.obvomex.app14319.ModelClasses.products

data class Reply(
    val embeddable: Boolean?,
    val href: String?
)
