/*
 * Holds large and medium image strings, both nullable and empty by default.
 */
package com.obvomex.app14319.ModelClasses.products

data class BlogImages(
    val large: String? = "",
    val medium: String? = ""
)
