/*
 * Holds one class string, defaulting to empty; backticks are needed because class is a Kotlin
 * keyword.
 */
package com.obvomex.app14319.ModelClasses.brands

data class Attributes(
    val `class`: String = ""
)
