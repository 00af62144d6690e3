/*
 * Immutable record of one post; every property has a default, so it can be built without
 * arguments, and equality compares all twenty-four values.
 */
package com.obvomex.app14319.ModelClasses.post

data class Data(
    val ID: Int = 0,
    val comment_count: String = "",
    val comment_status: String = "",
    val filter: String = "",
    val guid: String = "",
    val menu_order: Int = 0,
    val ping_status: String = "",
    val pinged: String = "",
    val post_author: String = "",
    val post_content: String = "",
    val post_content_filtered: String = "",
    val post_date: String = "",
    val post_date_gmt: String = "",
    val post_excerpt: String = "",
    val post_mime_type: String = "",
    val post_modified: String = "",
    val post_modified_gmt: String = "",
    val post_name: String = "",
    val post_parent: Int = 0,
    val post_password: String = "",
    val post_status: String = "",
    val post_title: String = "",
    val post_type: String = "",
    val to_ping: String = ""
)
