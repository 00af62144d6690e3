package com.obvomex.app14319.ModelClasses.products

/**
 * simple model class to get all the parsed data from json obejct
 */
data class Title(
    var rendered: String? = ""
) : java.io.Serializable
