/*
 * Serializable holder of one ad's unit id, position, type and size strings.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

class PageListAd(
    val ad_unit_id: String? = "",
    val ad_position: String? = "",
    val ad_type: String? = "",
    val ad_size: String? = ""
) : Serializable
