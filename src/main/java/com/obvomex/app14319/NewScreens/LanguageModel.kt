/*
 * Immutable row data: display name, title, and the code the adapter saves as the selection.
 */
package com.obvomex.app14319.NewScreens

data class LanguageModel(
    val name: String,
    val title: String,
    val code: String
)
