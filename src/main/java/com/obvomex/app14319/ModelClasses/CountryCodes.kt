package com.obvomex.app14319.ModelClasses

/**
 * A country code entry has the shape of a Countries entry (code, name, states).
 */
typealias CountryCodes = Countries
