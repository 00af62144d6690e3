/*
 * Pairs a nullable enable flag (default false) with an untyped include list (default null).
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class CustomMenuBlogs(
    val enable: Boolean? = false,
    val include: List<Any>? = null
)
