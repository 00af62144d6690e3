package com.obvomex.app14319.dummyDashboard

import com.obvomex.app14319.ModelClasses.products.Product

/*
 * The cart's products, as SharedPreference stores them (cartProductsArrayList).
 */
typealias CartProducts = ArrayList<Product>
