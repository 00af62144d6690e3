/*
 * Holds nullable rendered text and a protected flag, defaulting to empty and false.
 */
package com.obvomex.app14319.ModelClasses.products

data class Excerpt(
    val protected: Boolean? = false,
    val rendered: String? = ""
) : java.io.Serializable
