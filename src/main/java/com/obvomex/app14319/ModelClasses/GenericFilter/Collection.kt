/*
 * Serializable wrapper for one href string, empty by default, listed under Links.collection.
 */
package com.obvomex.app14319.ModelClasses.GenericFilter

import java.io.Serializable

data class Collection(
    val href: String = ""
) :Serializable
