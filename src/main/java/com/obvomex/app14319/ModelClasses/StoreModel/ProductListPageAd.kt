/*
 * Holds ad unit id, position, type and size, and can be passed through Java serialization.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

class ProductListPageAd(
    val ad_unit_id: String? = "",
    val ad_position: String? = "",
    val ad_type: String? = "",
    val ad_size: String? = ""
) : Serializable
