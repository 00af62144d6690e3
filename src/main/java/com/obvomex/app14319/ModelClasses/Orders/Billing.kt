package com.obvomex.app14319.ModelClasses.Orders

/**
 * An order's billing address has the fields of Billing_.
 */
typealias Billing = com.obvomex.app14319.ModelClasses.Billing_
