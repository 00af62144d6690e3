package com.obvomex.app14319.ModelClasses.products

/**
 * The reviews in reviews_data are product reviews.
 */
typealias Reviews = ProductReviews
