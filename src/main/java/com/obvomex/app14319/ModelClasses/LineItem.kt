/*
 * Mutable product id and quantity, defaulting to empty and zero; Java-serializable.
 */
package com.obvomex.app14319.ModelClasses

data class LineItem(
    var product_id:String="",
    var quantity:Int=0
):java.io.Serializable
