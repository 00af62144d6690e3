/*
 * Mutable product attribute that Gson fills from JSON keys matching each property name. Every
 * property starts null except name, which starts as an empty string. Serializable lets Java
 * serialization write it.
 */
package com.obvomex.app14319.ModelClasses.products

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Attribute :Serializable{
    @SerializedName("id")
    @Expose
    var id: Int? =null

    @SerializedName("name")
    @Expose
    var name: String? =""

    @SerializedName("option")
    @Expose
    var option: String? = null

    @SerializedName("slug")
    @Expose
    var slug: Array<String>? = null

    @SerializedName("position")
    @Expose
    var position: Int? = null

    @SerializedName("visible")
    @Expose
    var visible: Boolean? = null

    @SerializedName("variation")
    @Expose
    var variation: Boolean? = null

    /**
     * options holds a list of values while option holds one; either stays null when its key is
     * absent.
     */
    @SerializedName("options")
    @Expose
    var options: ArrayList<String>? =null
}
