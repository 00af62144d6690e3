package com.obvomex.app14319.ModelClasses.ShippingAndTaxes

/**
 * The earlier form of the shipping and taxes answer; the current one is ShippingAndTaxesNew.
 */
typealias ShippingAndTax = com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew.ShippingAndTaxesNew
