/*
 * Product predicate that accepts only products whose virtual flag equals false.
 */
package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.ModelClasses.products.Product

import java.util.function.Predicate

internal object NonVirtualPredicate : Predicate<Product> {
    /**
     * If virtual is null, comparing it with false gives false, so the product fails the test.
     */
    override fun test(t: Product): Boolean = t.virtual == false
}
