/*
 * Describes an ad slot with four strings, each empty unless supplied; implements
 * java.io.Serializable so instances can be serialized.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import java.io.Serializable

class DashboardPageAd(
    val ad_unit_id : String = "",
    val ad_position : String = "",
    val ad_type : String = "",
    val ad_size : String = "",
) : Serializable {

}
