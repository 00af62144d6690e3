/*
 * Carries the same four nullable ad fields as BLogCategoryPageAd, but as a separate Serializable
 * type.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

class BlogListPageAd(
    val ad_unit_id: String? = "",
    val ad_position: String? = "",
    val ad_type: String? = "",
    val ad_size: String? = ""
) : Serializable
