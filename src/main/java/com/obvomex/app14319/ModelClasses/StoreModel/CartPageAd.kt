/*
 * Each of the four nullable ad fields defaults to an empty string, and the class is Serializable.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

class CartPageAd(
    val ad_unit_id: String? = "",
    val ad_position: String? = "",
    val ad_type: String? = "",
    val ad_size: String?=""
):Serializable
