/*
 * Product images in this package share the variation price Images type.
 */
package com.obvomex.app14319.ModelClasses.ProductModelMain

typealias Images = com.obvomex.app14319.ModelClasses.ProductVariationPrice.Images
