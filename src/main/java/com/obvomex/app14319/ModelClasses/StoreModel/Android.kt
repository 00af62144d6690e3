/*
 * Groups per-screen ad settings for Android: each screen pairs an Int toggle with a list of that
 * screen's ad entries, covering dashboard, pages, blogs, product categories, product lists,
 * product details and cart.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

/**
 * Every field is nullable, so callers still need null checks even though an omitted constructor
 * argument defaults to 0 or an empty list.
 */
data class Android(
    val dashboard_page_toggle: Int? = 0,
    val dashboard_page_ads: List<DashboardPageAd>? = emptyList(),
    val page_lists_toggle: Int? = 0,
    val page_lists_ads: List<PageListAd>? = emptyList(),
    val blog_lists_page_toggle: Int? = 0,
    val blog_lists_page_ads: List<BlogListPageAd>? = emptyList(),
    val blog_categories_page_toggle: Int? = 0,
    val blog_categories_page_ads: List<BLogCategoryPageAd>? = emptyList(),
    val page_or_blog_detail_page_toggle: Int? = 0,
    val page_or_blog_detail_page_ads: List<PageOrBlogDetailsPageAd>? = emptyList(),
    val product_categories_page_toggle: Int? = 0,
    val product_categories_page_ads: List<ProductCategoryPageAd>? = emptyList(),
    val product_list_page_toggle: Int? = 0,
    val product_lists_page_ads: List<ProductListPageAd>? = emptyList(),
    val product_detail_page_toggle: Int? = 0,
    val product_detail_page_ads: List<ProductDetailPageAd>? = emptyList(),
    val cart_page_toggle: Int? = 0,
    val cart_page_ads: List<CartPageAd>? = emptyList()
)
