/*
 * Holds five nullable icon strings, each defaulting to empty when omitted.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class AppIcon(
   val Android: String? = "",
   val Crop: String? = "",
   val Display: String? = "",
   val Ios: String? = "",
   val Original: String? = ""
)
