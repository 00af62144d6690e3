/*
 * Setting entry whose parameters all have defaults, so it can be built with no arguments; only
 * value can be reassigned after construction.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

data class AccountSetttings(
    val _links: Links_ = Links_(),
    val default: Any? = "",
    val description: String = "",
    val id: String = "",
    val label: String = "",
    val tip: String = "",
    val type: String = "",
    var value: Any? = ""
) : Serializable
