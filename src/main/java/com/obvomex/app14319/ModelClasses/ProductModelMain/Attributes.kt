/*
 * Product attributes in this package reuse the products package's Attribute type.
 */
package com.obvomex.app14319.ModelClasses.ProductModelMain

typealias Attributes = com.obvomex.app14319.ModelClasses.products.Attribute
