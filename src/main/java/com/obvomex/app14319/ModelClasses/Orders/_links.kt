/*
 * Groups an order's self, collection and customer link arrays. clone copies only the array
 * references, so both copies share the same arrays.
 */
package com.obvomex.app14319.ModelClasses.Orders

import java.io.Serializable

class _links : Serializable, Cloneable {
    var self: Array<Self>? = null
    var collection: Array<Collection>? = null
    var customer: Array<Customer>? = null

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun toString(): String {
        return "ClassPojo [self = $self, collection = $collection, customer = $customer]"
    }

}
