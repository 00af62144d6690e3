package com.obvomex.app14319.ModelClasses.products

/**
 * A product image has the fields of the variation image (src, img_src and the sized variants).
 */
typealias Image = com.obvomex.app14319.ModelClasses.ProductVariationPrice.Images
