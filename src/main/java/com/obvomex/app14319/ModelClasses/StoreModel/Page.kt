/*
 * Serializable, mutable record of one page's state and shortcode flags, where every field defaults
 * to false or empty.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

data class Page(
    var page_exists: Boolean? = false,
    var page_id: String? = "",
    var page_name: String? = "",
    var page_set: Boolean? = false,
    var page_visible: Boolean? = false,
    var shortcode: String? = "",
    var shortcode_present: Boolean? = false,
    var shortcode_required: Boolean? = false
) : Serializable
