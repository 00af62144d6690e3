/*
 * Has the same shape as Ul, but its list holds LiX entries and it uses another attributes type.
 */
package com.obvomex.app14319.ModelClasses.brands

data class UlX(
    val attributes: AttributesXXXXXXXXXXX = AttributesXXXXXXXXXXX(),
    val li: List<LiX> = emptyList()
)
