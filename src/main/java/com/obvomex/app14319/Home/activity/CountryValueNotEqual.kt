/*
 * Predicate over Countries that accepts a country only when its code differs from the settings
 * value; settings must be non-null when invoked.
 */
package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.WooCommerceSettings

internal class CountryValueNotEqual(private val settings: WooCommerceSettings?) : (Countries) -> Boolean {
    override fun invoke(s: Countries): Boolean {
        return !s.code.equals(settings!!.value)
    }
}
