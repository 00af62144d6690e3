/*
 * Holds a flat set of nullable display settings: String properties that default to an empty string
 * and Int properties that default to 0, bundled in one Java-serializable value object with no
 * logic of its own.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

/**
 * Every constructor parameter has a default, so any subset can be passed, and a null must be given
 * explicitly. The data class bases equals, hashCode and copy on all properties. With no
 * serialVersionUID declared, the JVM derives one from the class shape, so adding, removing or
 * retyping a property stops previously serialized instances from deserializing.
 */
data class DashboardScreen(
    val main_banner_font_color: String? = "",
    val main_banner_font_name: String? = "",
    val main_banner_font_size: String? = "",
    val main_banner_image: String? = "",
    val main_banner_solid_color: String? = "",
    val main_original_banner: String? = "",
    val main_banner_text: String? = "",
    val main_banner_text_align: String? = "",
    val product_categories_display_bool: Int? = 0,
    val product_categories_type: Int? = 0,
    val featured_products_display_bool: Int? = 0,
    val incart_products_display_bool: Int? = 0,
    val new_products_display_bool: Int? = 0,
    val new_blogs_display_bool: Int? = 0,
    val blog_banner_display_bool: Int? = 0,
    val sticky_blogs_display_bool: Int? = 0,
    val blog_categories_display_bool: Int? = 0,
    val new_pages_display_bool: Int? = 0,
    val main_banner_display_bool: Int? = 0,
    val new_arrivals_bool: Int? = 0,
    val recently_viewed_products_display_bool: Int? = 0,
    val section_bg_color: String? = "",
    val section_button_color: String? = "",
    val section_button_text_color: String? = "",
    val section_heading_color: String? = "",
    val sale_products_display_bool: Int? = 0,
    val show_web_view_header_footer: Int? = 0,
    val categories_solid_bg_color: String? = "",
    val categories_solid_text_color: String? = "",
    val categories_text_bg_color: String? = "",
    val categories_text_font_color: String? = ""
) : Serializable
