/*
 * Holds one Int for each dashboard section, named by its property; as a data class, two instances
 * with equal values compare equal.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class DashboardItemsSequence(
    val blog_banner: Int,
    val blog_categories: Int,
    val cart: Int,
    val featured_products: Int,
    val main_banner: Int,
    val new_blogs: Int,
    val new_pages: Int,
    val new_products: Int,
    val product_categories: Int,
    val recently_viewed_products: Int,
    val sale_products: Int,
    val sticky_blogs: Int,
    val web_view: Int,
)
