/*
 * Has the same shape as the blog and category menu settings, but include holds strings.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class CustomMenuPages(
    val enable: Boolean? = false,
    val include: List<String>? = null
)
