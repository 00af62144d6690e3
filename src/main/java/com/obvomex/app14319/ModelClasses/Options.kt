/*
 * Groups five string settings that all default to empty, and is Serializable so instances can go
 * through Java serialization.
 */
package com.obvomex.app14319.ModelClasses

import java.io.Serializable

data class Options (
    val price: String = "",
    val date: String = "",
    val rating: String = "",
    val popularity: String = "",
    val menu_order: String=""
):Serializable
