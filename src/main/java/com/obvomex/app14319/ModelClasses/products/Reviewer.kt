/*
 * Same link shape as Reply, but non-null, defaulted and Serializable.
 */
package com.obvomex.app14319.ModelClasses.products

import java.io.Serializable

data class Reviewer(
    val embeddable: Boolean = false,
    val href: String = ""
) : Serializable
