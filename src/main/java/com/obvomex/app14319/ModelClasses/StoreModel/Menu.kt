/*
 * Plain data holder for menu settings, with no behavior of its own.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class Menu(
    val custom_menu_blogs: CustomMenuBlogs? = CustomMenuBlogs(),
    val custom_menu_categories: CustomMenuCategories? = CustomMenuCategories(),
    val custom_menu_pages: CustomMenuPages? = CustomMenuPages(),
    val default_menus: List<Any>? = null,
    val menu_type: String? = ""
)
