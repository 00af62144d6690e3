/*
 * Predicate on Countries that is true when a country's code differs from the value held by the
 * given settings object.
 */
package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.ModelClasses.Countries
import com.obvomex.app14319.ModelClasses.WooCommerceSettings

internal class CountryNotSettingsValue(private val settingsValue: WooCommerceSettings) : (Countries) -> Boolean {
    /**
     * The settings value is read on every call rather than once at construction, so a change to it
     * affects later tests.
     */
    override fun invoke(s: Countries): Boolean = s.code != settingsValue.value
}
