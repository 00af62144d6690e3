/*
 * Wraps a single nullable notification String, which defaults to empty.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class PushNotification (

	val notification : String? = ""
)
