/*
 * Holds nullable rendered text, empty by default, and is Serializable.
 */
package com.obvomex.app14319.ModelClasses.products

data class Guid(
    val rendered: String? = ""
) : java.io.Serializable
