/*
 * Carries nullable lists of shipping and tax entries, with a clone and a string form.
 */
package com.obvomex.app14319.ModelClasses.ShippingAndTaxes

import java.io.Serializable
import java.util.ArrayList

class Data : Serializable, Cloneable
{
    var shipping : ArrayList<Shipping>? = null

    var taxes : ArrayList<Taxes>? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any
    {
        // Object.clone is shallow, so the copy shares the same list objects as the source.
        return super.clone()
    }

    override fun toString(): String
    {
        return "ClassPojo [shipping = $shipping, taxes = $taxes]"
    }
}
