/*
 * Collection and Self link lists, empty by default; serializing non-empty lists needs those
 * element types serializable too.
 */
package com.obvomex.app14319.ModelClasses

data class Links(
    val collection: List<Collection> = emptyList(),
    val self: List<Self> = emptyList()
):java.io.Serializable
