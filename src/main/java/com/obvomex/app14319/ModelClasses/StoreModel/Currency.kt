package com.obvomex.app14319.ModelClasses.StoreModel

/**
 * A currency the store offers has the fields of DefaultCurrency (currency, currency_symbol) and
 * the selected flag of the currency list.
 */
typealias Currency = DefaultCurrency
