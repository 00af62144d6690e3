package com.obvomex.app14319.ModelClasses.ProductModelMain

/**
 * A product's brand is a filter term (GenericFilter.Data), as the brands list shows it.
 */
typealias Brands = com.obvomex.app14319.ModelClasses.GenericFilter.Data
