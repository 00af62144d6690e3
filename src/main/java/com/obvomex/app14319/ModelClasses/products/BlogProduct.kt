/*
 * Immutable blog post record in which every property is nullable except categories. Only
 * blog_images has a default (null), so callers must pass all the others.
 */
package com.obvomex.app14319.ModelClasses.products

data class BlogProduct(
    val author: Int?,
    val blog_images: BlogImages? = null,
    val categories: List<Int>,
    val comment_status: String?,
    val content: Content?,
    val date: String?,
    val date_gmt: String?,
    val excerpt: Excerpt?,
    val featured_image_src: String?,
    val featured_media: Int?,
    val format: String?,
    val guid: Guid?,
    val id: Int?,
    val jetpack_featured_media_url: String?,
    val link: String?,
    val modified: String?,
    val modified_gmt: String?,
    val ping_status: String?,
    val slug: String?,
    val status: String?,
    val sticky: Boolean?,
    val tags: List<Any>?,
    val template: String?,
    val title: Title?,
    val type: String?
)
