/*
 * Serializable record of one connected store's client, URL, country, plan and parent flag.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

/**
 * Only is_parent lacks a default and must be passed; client_secret alone is mutable and untyped.
 */
data class multisite_connected_stores(
val client_id: String? = "",

val store_url: String= "",
val country_iso: String = "",
val country_name: String = "",
val is_parent:Int,
val plan : String ="",
var client_secret:Any? = ""
):Serializable
