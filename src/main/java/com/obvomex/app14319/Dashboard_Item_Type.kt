/*
 * Pairs an integer section kind with an integer payload, and names the dashboard section kinds 0
 * through 6 as companion constants.
 */
package com.obvomex.app14319

class Dashboard_Item_Type {
    var type: Int = 0

    var data: Int = 0

    constructor(type: Int, data: Int) {
        this.type = type
        this.data = data
    }

    companion object {
        val BANNER_SECTION = 0

        /**
         * Unlike BANNER_SECTION, which is a val, these are vars with private setters, so only this
         * class can change them.
         */
        var CATEGORY_SECTION = 1
            private set

        var SALEITEM_SECTION = 2
            private set

        var RECENTLY_VIEWD_SECTION = 3
            private set

        var FEATURED_PRODUCTS_SECTION = 4
            private set

        var YOUR_CART_SECTION = 5
            private set

        var NEWLY_ADDED_PRODUCTS_SECTION = 6
            private set
    }
}
