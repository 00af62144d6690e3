/*
 * Holds one set of shipping or tax settings, with every value kept as a nullable string except
 * countries, which is an array.
 */
package com.obvomex.app14319.ModelClasses.ShippingAndTaxes

import java.io.Serializable

class Settings : Serializable, Cloneable
{
    var min_amount : String? = null

    var availability : String? = null

    var countries : Array<String>? = null

    var title : String? = null

    var enabled : String? = null

    var requires : String? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any
    {
        // The copy is shallow, so it shares the countries array with the source.
        return super.clone()
    }
    override fun toString(): String
    {
        return "ClassPojo [min_amount = $min_amount, availability = $availability, countries = $countries, title = $title, enabled = $enabled, requires = $requires]"
    }
}
