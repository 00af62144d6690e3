/*
 * Predicate function that keeps countries whose code is not equal to the given code, using
 * case-sensitive equals.
 */
package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.ModelClasses.Countries

class CountryNotCodeFilter(private val code: String) : (Countries) -> Boolean {
    override fun invoke(country: Countries): Boolean {
        return !country.code.equals(code)
    }
}
