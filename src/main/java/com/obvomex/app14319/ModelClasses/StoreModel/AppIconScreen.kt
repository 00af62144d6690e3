/*
 * Holds fourteen nullable strings for an icon screen: the icon text at eight pixel sizes, colors,
 * font and icon, each defaulting to empty.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

/**
 * Java serialization works here because every property is a String.
 */
data class AppIconScreen(
    val app_icon_text: String? = "",
    val app_icon_text1024x1024: String? = "",
    val app_icon_text144x144: String? = "",
    val app_icon_text192x192: String? = "",
    val app_icon_text36x36: String? = "",
    val app_icon_text48x48: String? = "",
    val app_icon_text512x512: String? = "",
    val app_icon_text72x72: String? = "",
    val app_icon_text96x96: String? = "",
    val backgound_color: String? = "",
    val font_name: String? = "",
    val font_size: String? = "",
    val icon: String? = "",
    val text_color: String? = ""
) : Serializable
