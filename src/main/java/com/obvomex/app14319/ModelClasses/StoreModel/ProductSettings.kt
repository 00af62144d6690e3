/*
 * Holds seven settings as nullable Int flags rather than Booleans.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

/**
 * Every default is 1 except discount percentage, which defaults to 0.
 */
data class ProductSettings (

	val show_related_products_bool : Int? = 1,
	val show_discount_percentage_bool : Int? = 0,
	val show_additional_information_bool : Int? = 1,
	val show_product_filter_and_sorting_bool : Int? = 1,
	val show_out_of_stock_bool : Int? = 1,
	val show_product_search_bool : Int? = 1,
	val fit_image_horizontally : Int? = 1
)
