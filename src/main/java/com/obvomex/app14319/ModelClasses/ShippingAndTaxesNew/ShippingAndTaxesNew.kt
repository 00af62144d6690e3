package com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew

import com.obvomex.app14319.Utils.JsonDeserializerWithOptionsShippingAndTaxes
import java.io.Serializable

/**
 * The store's answer for the cart's shipping and taxes; data holds the lists.
 */
class ShippingAndTaxesNew : Serializable {
    // required, so the deserializer goes on to check data's shipping and cart
    @JsonDeserializerWithOptionsShippingAndTaxes.FieldRequiredShippingAndTaxes
    var data: Data? = null
}
