/*
 * Wraps a nullable rendered string that defaults to empty, not null.
 */
package com.obvomex.app14319.ModelClasses

data class Title(
    var rendered: String? = ""
)
