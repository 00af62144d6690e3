/*
 * Holds one metadata entry as an integer id with a string key and string value.
 */
package com.obvomex.app14319.ModelClasses

data class MetaData(
    val id: Int,
    val key: String,
    val value: String
)
