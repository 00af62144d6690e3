/*
 * Taxes in this package is the ShippingAndTaxesNew tax entry type.
 */
package com.obvomex.app14319.ModelClasses.ShippingAndTaxes

typealias Taxes = com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew.Taxes
