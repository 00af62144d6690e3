/*
 * Groups four lists of link objects by relation, each an empty list when the constructor is called
 * without it.
 */
package com.obvomex.app14319.ModelClasses.products

import java.io.Serializable

data class Links(
    val collection: List<Collection> = listOf(),
    val reviewer: List<Reviewer> = listOf(),
    val self: List<Self> = listOf(),
    val up: List<Up> = listOf()
): Serializable
