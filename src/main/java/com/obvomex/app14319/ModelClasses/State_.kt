/*
 * A Serializable code and name pair, both defaulting to empty strings.
 */
package com.obvomex.app14319.ModelClasses

import java.io.Serializable

data class State_(
    val code:String="",
    val name:String=""
) : Serializable
