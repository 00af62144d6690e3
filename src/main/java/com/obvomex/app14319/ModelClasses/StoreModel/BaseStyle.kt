/*
 * Serializable style values for the buttons and header. The colors default to hex strings, and the
 * header font defaults to empty text.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

data class BaseStyle(
    val button_color: String? = "#F8D31E",
    val button_text_color: String? = "#000000",
    val header_app_name: String? = "ams",
    val header_font_name: String? = "",
    val header_primary_color: String? = "#000000",
    val header_secondary_color: String? = "#FFFFFF"
) : Serializable
