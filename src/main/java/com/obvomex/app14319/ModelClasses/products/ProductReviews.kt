/*
 * Holds one product review with its reviewer name, email, avatar links and status; every field has
 * a default, and only review can be changed after construction.
 */
package com.obvomex.app14319.ModelClasses.products

import java.io.Serializable

data class ProductReviews(
    val _links: Links = Links(),
    val date_created: String = "",
    val date_created_gmt: String = "",
    val id: Int = 0,
    val product_id: Int = 0,
    val rating: Int = 0,
    var review: String = "",
    val reviewer: String = "",
    val reviewer_avatar_urls: ReviewerAvatarUrls = ReviewerAvatarUrls(),
    val reviewer_email: String = "",
    val status: String = "",
    val verified: Boolean = false
) : Serializable
