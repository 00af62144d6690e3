/*
 * Holds one nullable href; unlike Self, it is not Serializable.
 */
package com.obvomex.app14319.ModelClasses.products

data class WpAttachment(
    val href: String?
)
