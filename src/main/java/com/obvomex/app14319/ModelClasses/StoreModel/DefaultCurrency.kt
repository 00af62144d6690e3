/*
 * Currency entry whose symbol and name fields are both marked required for
 * JsonDeserializerWithOptions; it is Serializable and carries a selection flag.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

import com.obvomex.app14319.Utils.JsonDeserializerWithOptions
import java.io.Serializable

class DefaultCurrency : Serializable {

    @JsonDeserializerWithOptions.FieldRequired
    var currency_symbol: String? = null

    @JsonDeserializerWithOptions.FieldRequired
    var currency: String? = null

    // set on the row the currency list shows as chosen
    var selected: Boolean = false

    /**
     * The output names only currency_symbol and currency; selected is left out.
     */
    override fun toString(): String {
        return "ClassPojo [currency_symbol = $currency_symbol, currency = $currency]"
    }
}
