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
    // non-null: the product lists assign it to String fields
    var src: String = ""

    constructor()

    // Image("") is the empty image the detail screens fall back to
    constructor(img_src: String) {
        this.img_src = img_src
    }

    override fun toString(): String {
        return "ClassPojo [img_src = " + img_src + ", large_resolution_img_src = " + large_resolution_img_src + ", medium_resolution_img_src = " + medium_resolution_img_src + ", src = " + src + "]"
    }
}
