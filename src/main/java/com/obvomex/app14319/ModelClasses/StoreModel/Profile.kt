/*
 * Wraps one nullable profile String, which defaults to empty when omitted.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class Profile (

	val profile : String? = ""
)
