/*
 * Groups ten nullable splash screen and logo Strings, each defaulting to empty, in a Serializable
 * class.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

/**
 * Colors and font sizes stay raw Strings; nothing here parses them.
 */
data class SplashScreen (

	val app_icon_text1500x1500 : String? = "",
	val app_logo_align : String? = "",
	val app_logo_img : String? = "",
	val app_logo_text : String? = "",
	val app_logo_text_color : String? = "",
	val app_logo_text_font : String? = "",
	val app_logo_text_fontsize : String? = "",
	val splash_background_color : String? = "",
	val splash_background_img : String? = "",
	val splash_bg_image_2688x1500 : String? = ""
): Serializable
