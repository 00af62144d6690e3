package com.obvomex.app14319.ModelClasses.products

import java.io.Serializable

/**
 * The product's dimensions object. The screens copy it from product to product and read none of
 * its values, so it declares none.
 */
class Dimensions : Serializable
