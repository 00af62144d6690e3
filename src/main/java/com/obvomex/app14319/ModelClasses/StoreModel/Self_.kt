/*
 * Holds one non-null href String, defaulting to empty, and is Serializable.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

data class Self_ (

	val href : String = ""
): Serializable
