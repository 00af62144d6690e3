package com.obvomex.app14319.ModelClasses.GenericDrawer

/**
 * The links object of the store's answers (self, collection, customer).
 */
typealias _links = com.obvomex.app14319.ModelClasses.Orders._links
