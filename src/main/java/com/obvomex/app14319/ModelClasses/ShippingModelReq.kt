/*
 * Mutable, Serializable request aggregate where every field has a default, so ShippingModelReq()
 * creates fresh empty lists and objects for each instance.
 */
package com.obvomex.app14319.ModelClasses

import java.io.Serializable
import java.util.ArrayList

data class ShippingModelReq(
    var userId: String="",
    var line_items: ArrayList<LineItem> = ArrayList(),
    var mata_data: ArrayList<MataData> = ArrayList(),
    var shipping: Shipping_ = Shipping_(),
    var additional: Additional_ = Additional_(),
    var billing: Billing_ = Billing_(),
):Serializable
