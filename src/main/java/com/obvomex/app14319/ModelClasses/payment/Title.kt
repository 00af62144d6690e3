/*
 * Immutable holder of eight string fields; each defaults to empty, so no arguments are required.
 */
package com.obvomex.app14319.ModelClasses.payment

data class Title(
    val default: String = "",
    val description: String = "",
    val id: String = "",
    val label: String = "",
    val placeholder: String = "",
    val tip: String = "",
    val type: String = "",
    val value: String = ""
)
