/*
 * Holds an attributes record plus a list of Li entries, which is an empty list when none are
 * given.
 */
package com.obvomex.app14319.ModelClasses.brands

data class Ul(
    val attributes: AttributesXXXXXXX = AttributesXXXXXXX(),
    val li: List<Li> = emptyList()
)
