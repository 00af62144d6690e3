/*
 * Models one page record: ids, author and parent numbers, dates in local and GMT form, and text
 * parts wrapped in Content, Excerpt, Guid and Title objects.
 */
package com.obvomex.app14319.ModelClasses

/**
 * Every field is read-only except title, which is also the only nullable field and can be
 * reassigned after construction.
 */
data class PagesData (
    val author: Int,
    val comment_status: String,
    val content: Content,
    val date: String,
    val date_gmt: String,
    val excerpt: Excerpt,
    val featured_media: Int,
    val guid: Guid,
    val id: Int,
    val link: String,
    val menu_order: Int,
    val modified: String,
    val modified_gmt: String,
    val parent: Int,
    val ping_status: String,
    val slug: String,
    val status: String,
    val template: String,
    var title: Title?,
    val type: String
)
