package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.ModelClasses.Countries

/**
 * Predicate that keeps every country whose code differs from the given one.
 */
internal class CountryCodeNotEqual(private val code: String?) : (Countries) -> Boolean {
    override fun invoke(s: Countries): Boolean {
        return !s.code.equals(code)
    }
}
