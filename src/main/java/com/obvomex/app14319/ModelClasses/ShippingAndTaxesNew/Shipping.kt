package com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew

import java.io.Serializable

/**
 * A shipping entry of the shipping and taxes answer; the order summary only counts them.
 */
class Shipping : Serializable
