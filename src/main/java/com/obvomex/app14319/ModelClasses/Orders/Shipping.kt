package com.obvomex.app14319.ModelClasses.Orders

/**
 * An order's shipping address has the fields of Shipping_.
 */
typealias Shipping = com.obvomex.app14319.ModelClasses.Shipping_
