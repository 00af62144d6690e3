/*
 * Holds the login and signup screen appearance settings and the app and user ids. Every field is
 * nullable and has a default: colours fall back to hex values, and the logo text, font, size and
 * image have their own values. Implementing Serializable lets the whole object be written through
 * Java serialization.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

/**
 * Colours are hex strings such as #94b4ff, and the font size keeps its unit, as in 20px, so
 * callers must parse both.
 */
data class LoginsignupScreen(
    val login_screen_bg_image: String? = "",
    val login_screen_original_bg_image: String? = "",
    val login_screen_bg_color: String? = "",
    val login_screen_low_resolution_image: String? = "",
    val login_screen_primary_color: String? = "#FFFFFF",
    val login_screen_secondary_color: String? = "#94b4ff",
    val login_screen_button_color: String? = "#FFFFFF",
    val login_screen_button_text_color: String? = "#000000",
    val login_screen_app_logo_text: String? = "WAC",
    val login_screen_app_logo_text_color: String? = "#FFFFFF",
    val login_screen_app_logo_text_font: String? = "Poppins-SemiBold",
    val login_screen_app_logo_text_font_size: String? = "20px",
    val login_screen_app_logo_image: String?  = "ams_1580730310849_2140.png",
    val login_screen_original_app_logo: String? = "",
    val app_id: Int? = 0,//this is in int
    val user_id: Int? =0,//this is in int
    val opacity_percent: String? = "",
    val opacity_color: String? = ""
):Serializable
