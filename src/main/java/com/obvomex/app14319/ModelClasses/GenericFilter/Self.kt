/*
 * Serializable wrapper for one href string, empty by default, listed under Links.self.
 */
package com.obvomex.app14319.ModelClasses.GenericFilter

import java.io.Serializable

data class Self(
    val href: String = ""
) :Serializable
