/*
 * Serializable href holder that defaults to an empty string, so it can be built without arguments.
 */
package com.obvomex.app14319.ModelClasses

import java.io.Serializable

data class Self(
    val href: String =""
): Serializable
