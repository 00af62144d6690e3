/*
 * Serializable filter entry whose defaults let every field be omitted; the vals are fixed after
 * construction, while the trailing vars carry mutable selection state.
 */
package com.obvomex.app14319.ModelClasses.GenericFilter

import java.io.Serializable
import java.util.ArrayList

data class Data(
    val _links: Links = Links(),
    val has_archives: Boolean = false,
    val id: Int = 0,
    val name: String = "",
    val order_by: String = "",
    val slug: String = "",
    val type: String = "",
    val description: String = "",
    val menu_order: Int = 0,
    val count: Int = 0,
    var selectedItems: java.util.ArrayList<String>? = null,
    var selectedCount: Int = 0,
    var filterAttributeOptionsList: ArrayList<Data> = ArrayList<Data>(),
    var isSelected:Boolean = false
) :Serializable
