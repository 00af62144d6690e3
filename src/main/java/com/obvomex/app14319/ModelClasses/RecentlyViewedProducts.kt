/*
 * Serializable holder pairing an integer id with a list of Product objects.
 */
package com.obvomex.app14319.ModelClasses

import com.obvomex.app14319.ModelClasses.products.Product
import java.io.Serializable

class RecentlyViewedProducts : Serializable {
    var id: Int = 0
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, since
     * lateinit has no default value.
     */
    lateinit var recentlyViewedProducts: ArrayList<Product>
}
