package com.obvomex.app14319.ModelClasses.products

import java.io.Serializable

/**
 * A product's option. Nothing reads or sets it, so it declares no values.
 */
class Product_option : Serializable
