/*
 * Holds one required href string with no default.
 */
package com.obvomex.app14319.ModelClasses

data class WpAttachment(
    val href: String
)
