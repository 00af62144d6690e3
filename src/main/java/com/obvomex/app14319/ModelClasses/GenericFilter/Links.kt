/*
 * Serializable pair of href lists, both empty by default, held in Data._links.
 */
package com.obvomex.app14319.ModelClasses.GenericFilter

import java.io.Serializable

data class Links(
    val collection: List<Collection> = listOf(),
    val self: List<Self> = listOf()
) : Serializable
