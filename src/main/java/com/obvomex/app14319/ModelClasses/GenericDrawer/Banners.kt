/*
 * Wraps a single banner image source string, which is null until set.
 */
package com.obvomex.app14319.ModelClasses.GenericDrawer

import java.io.Serializable

class Banners : Serializable {

    var img_src: String? = null

    override fun toString(): String {
        return "ClassPojo [img_src = $img_src]"
    }
}
