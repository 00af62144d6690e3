/*
 * Java Predicate that passes a Product only when its virtual flag equals false.
 */
package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.ModelClasses.products.Product
import java.util.function.Predicate

object ProductNotVirtualPredicate : Predicate<Product> {
    override fun test(product: Product): Boolean {
        return (product.virtual == false)
    }

}
