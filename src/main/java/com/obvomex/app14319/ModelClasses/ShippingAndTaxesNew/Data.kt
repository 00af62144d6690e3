/*
 * Groups shipping, tax and cart lists; shipping and cart carry the required-field marker from
 * JsonDeserializerWithOptionsShippingAndTaxes, while taxes does not.
 */
package com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew

import com.obvomex.app14319.Utils.JsonDeserializerWithOptionsShippingAndTaxes

import java.io.Serializable
import java.util.ArrayList

class Data : Serializable, Cloneable
{
    @JsonDeserializerWithOptionsShippingAndTaxes.FieldRequiredShippingAndTaxes
    var shipping : ArrayList<Shipping>? = null

    var taxes : ArrayList<Taxes>? = null

    @JsonDeserializerWithOptionsShippingAndTaxes.FieldRequiredShippingAndTaxes
    var cart : ArrayList<Cart>? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any
    {
        // Shallow copy: all three lists are shared with the source object.
        return super.clone()
    }


    override fun toString(): String
    {
        return "ClassPojo [shipping = $shipping, taxes = $taxes, cart = $cart]"
    }
}
