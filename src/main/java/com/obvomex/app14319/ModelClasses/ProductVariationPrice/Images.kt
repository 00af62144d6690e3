package com.obvomex.app14319.ModelClasses.ProductVariationPrice

import java.io.Serializable

/**
 * Each field is a separate image URL that may be null on its own. Callers choose a resolution and
 * fall back when their pick is missing.
 */
class Images : Serializable {
    var large_resolution_img_src: String? = null
    var img_src: String? = null
    var medium_resolution_img_src: String? = null
    var src: String? = null
    override fun toString(): String {
        return "ClassPojo [img_src = " + img_src + ", large_resolution_img_src = " + large_resolution_img_src + ", medium_resolution_img_src = " + medium_resolution_img_src + ", src = " + src + "]"
    }
}
