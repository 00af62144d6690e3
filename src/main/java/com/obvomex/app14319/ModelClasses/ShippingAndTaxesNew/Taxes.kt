package com.obvomex.app14319.ModelClasses.ShippingAndTaxesNew

import java.io.Serializable

/**
 * A tax entry of the shipping and taxes answer; the taxes list reads none of its values.
 */
class Taxes : Serializable
