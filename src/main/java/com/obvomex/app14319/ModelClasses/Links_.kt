/*
 * Same shape as Links but with Collection_ and Self_ elements; empty lists by default.
 */
package com.obvomex.app14319.ModelClasses

data class Links_(
    val collection: List<Collection_> = emptyList(),
    val self: List<Self_> = emptyList()
):java.io.Serializable
