/*
 * Has the same settings fields as the older Settings class, but countries is an ArrayList instead
 * of an array.
 */
package com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew

import java.io.Serializable
import java.util.ArrayList

class Settings : Serializable, Cloneable
{
    var min_amount : String? = null

    var availability : String? = null

    // ArrayList.toString lists its elements, so the string form shows the country values.
    var countries : ArrayList<String>? = null

    var title : String? = null

    var enabled : String? = null

    var requires : String? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any
    {
        // Shallow copy, so the countries list is shared with the source.
        return super.clone()
    }


    override fun toString(): String
    {
        return "ClassPojo [min_amount = $min_amount, availability = $availability, countries = $countries, title = $title, enabled = $enabled, requires = $requires]"
    }
}
