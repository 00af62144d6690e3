/*
 * Plugin record whose nullable, mutable fields default to empty strings and false, so it can be
 * created with no arguments.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

data class ActivePlugins(
    var plugin: String?="",
    var name: String?="",
    var version: String?="",
    var version_latest: String?="",
    var url: String?="",
    var author_name: String?="",
    var author_url: String?="",
    var network_activated: Boolean?=false
):Serializable
