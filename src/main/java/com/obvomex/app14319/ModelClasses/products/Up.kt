/*
 * Wraps one non-null href string with a default; Java-serializable.
 */
package com.obvomex.app14319.ModelClasses.products

import java.io.Serializable

data class Up(
    val href: String = ""
) : Serializable
