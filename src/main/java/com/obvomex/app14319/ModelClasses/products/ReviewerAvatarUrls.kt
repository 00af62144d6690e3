/*
 * Holds reviewer avatar URLs read from the JSON keys 24, 48 and 96; each defaults to an empty
 * string.
 */
package com.obvomex.app14319.ModelClasses.products

import com.google.gson.annotations.SerializedName

data class ReviewerAvatarUrls(
    @SerializedName("24")
    val twoFour: String = "",
    @SerializedName("48")
    val fourEight: String = "",
    @SerializedName("96")
    val nineSix: String = ""
)
