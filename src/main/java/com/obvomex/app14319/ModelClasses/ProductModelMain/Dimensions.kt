/*
 * Product dimensions here are the products package's Dimensions object under the same name.
 */
package com.obvomex.app14319.ModelClasses.ProductModelMain

typealias Dimensions = com.obvomex.app14319.ModelClasses.products.Dimensions
