package com.obvomex.app14319.ModelClasses.Orders

/**
 * The collection link of _links; declared here so it is not taken for kotlin.collections.Collection.
 */
typealias Collection = com.obvomex.app14319.ModelClasses.Collection
