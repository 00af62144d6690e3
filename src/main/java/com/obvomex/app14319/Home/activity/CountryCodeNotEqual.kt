/*
 * Predicate on Countries that is true when a country's code differs from the given code.
 */
package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.ModelClasses.Countries

internal class CountryCodeNotEqual(private val countryCode: String?) : (Countries) -> Boolean {
    override fun invoke(s: Countries): Boolean = s.code != countryCode
}
