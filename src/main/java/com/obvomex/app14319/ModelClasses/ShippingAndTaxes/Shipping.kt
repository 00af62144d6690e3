/*
 * Shipping in this package is the ShippingAndTaxesNew shipping entry type.
 */
package com.obvomex.app14319.ModelClasses.ShippingAndTaxes

typealias Shipping = com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew.Shipping
