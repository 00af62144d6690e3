/*
 * Holds nine pairs, one per page kind, each an Int? toggle defaulting to 0 beside an ad list
 * defaulting to empty.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

/**
 * Every field is nullable despite its default, so code reading it must handle null as well as 0 or
 * an empty list.
 */
data class Ios(
    val dashboard_page_toggle: Int? = 0,
    val dashboard_page_ads: List<DashboardPageAd>? = listOf(),

    val page_lists_toggle: Int? = 0,
    val page_lists_ads: List<PageListAd>? = listOf(),

    val blog_lists_page_toggle: Int? = 0,
    val blog_lists_page_ads: List<BlogListPageAd>? = listOf(),

    val blog_categories_page_toggle: Int? = 0,
    val blog_categories_page_ads: List<BLogCategoryPageAd>? = listOf(),

    val page_or_blog_detail_page_toggle: Int? = 0,
    val page_or_blog_detail_page_ads: List<PageOrBlogDetailsPageAd>? = listOf(),

    val product_categories_page_toggle: Int? = 0,
    val product_categories_page_ads: List<ProductCategoryPageAd>? = listOf(),

    val product_list_page_toggle: Int? = 0,
    val product_lists_page_ads: List<ProductListPageAd>? = listOf(),

    val product_detail_page_toggle: Int? = 0,
    val product_detail_page_ads: List<ProductDetailPageAd>? = listOf(),

    val cart_page_toggle: Int? = 0,
    val cart_page_ads: List<CartPageAd>? = listOf()
)
