/*
 * Store-wide defaults as a data class with no default values, so every field must be passed; all
 * but shipping_enabled are Strings, number_of_decimals included.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class DefaultSettings(
    var shipping_enabled: Boolean,
    var currency_position: String,
    var thousand_separator: String,
    var decimal_separator: String,
    var number_of_decimals: String,
    var enable_coupon: String,
    var enable_reviews: String,
    var enable_review_rating: String,
    var manage_stock: String
)
