/*
 * Predicate function that rejects the country whose code equals settings.value, which is read
 * again on every call.
 */
package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.WooCommerceSettings

class CountryNotWcValueFilter(
        private val settings: WooCommerceSettings
) : (Countries) -> Boolean {
    override fun invoke(country: Countries): Boolean {
        return !country.code.equals(settings.value)
    }

}
