/*
 * Holds a required href, name and templated flag, with no defaults and no Serializable.
 */
package com.obvomex.app14319.ModelClasses.products

data class Cury(
    val href: String,
    val name: String,
    val templated: Boolean
)
