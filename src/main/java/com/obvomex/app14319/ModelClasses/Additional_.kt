/*
 * A Serializable key and value string pair, both empty by default.
 */
package com.obvomex.app14319.ModelClasses

import java.io.Serializable

data class Additional_(
    var key: String = "",
    var value: String = ""
) : Serializable
