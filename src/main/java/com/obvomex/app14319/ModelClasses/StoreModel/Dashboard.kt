/*
 * Holds two nullable strings, Original and banner, each defaulting to empty.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class Dashboard(
    val Original: String? = "",
    val banner: String? = ""
)
