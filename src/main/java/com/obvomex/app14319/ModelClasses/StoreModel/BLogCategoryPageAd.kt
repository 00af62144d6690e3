/*
 * A serializable ad slot with unit id, position, type and size, each defaulting to empty text.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

class BLogCategoryPageAd(
    val ad_unit_id: String? = "",
    val ad_position: String? = "",
    val ad_type: String? = "",
    val ad_size: String? = ""
) : Serializable
