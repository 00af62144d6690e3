/*
 * Holds one nullable string per social network, and each one defaults to empty text.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

data class AppsSocialLinks(
    val facebook: String? = "",
    val twitter: String? = "",
    val googlePlus: String? = "",
    val instagram: String? = "",
    val pintrest: String? = "",
    val youtube: String? = "",
    val linkedin: String? = "",
    val tumblr: String? = ""
)
