/*
 * Groups non-null Collection_ and Self_ lists, empty by default, as Serializable.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

data class Links_(
    val collection: List<Collection_> = listOf(),
    val self: List<Self_> = listOf()
):Serializable
