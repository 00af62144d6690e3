/*
 * Holds four nullable strings, each empty by default; implements java.io.Serializable.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

data class Taxonomies(
    var external: String? = "",
    var grouped: String? = "",
    var simple: String? = "",
    var variable: String? = ""
):Serializable
