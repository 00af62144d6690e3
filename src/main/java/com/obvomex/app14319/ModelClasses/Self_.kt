/*
 * Same shape as Self but a distinct type: a serializable href that defaults to empty.
 */
package com.obvomex.app14319.ModelClasses

import java.io.Serializable

data class Self_(
    val href: String =""
):Serializable
