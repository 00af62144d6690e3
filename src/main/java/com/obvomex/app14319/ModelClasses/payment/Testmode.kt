/*
 * Holds one setting's descriptive text and its value as strings, each defaulting to empty, never
 * null.
 */
package com.obvomex.app14319.ModelClasses.payment

data class Testmode(
    val default: String = "",
    val description: String = "",
    val id: String = "",
    val label: String = "",
    val placeholder: String = "",
    val tip: String = "",
    val type: String = "",
    val value: String = ""
)
