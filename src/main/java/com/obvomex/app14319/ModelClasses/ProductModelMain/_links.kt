/*
 * Product links reuse the Orders package's _links type under the same name.
 */
package com.obvomex.app14319.ModelClasses.ProductModelMain

typealias _links = com.obvomex.app14319.ModelClasses.Orders._links
