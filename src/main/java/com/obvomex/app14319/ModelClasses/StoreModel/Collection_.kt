/*
 * Wraps a single non-null href string that defaults to empty, and is Serializable.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

data class Collection_(
    val href: String = ""
):Serializable
