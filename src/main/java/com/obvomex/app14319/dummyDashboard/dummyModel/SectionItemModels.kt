package com.obvomex.app14319.dummyDashboard.dummyModel

import com.obvomex.app14319.dummyDashboard.SingleItemModel

/*
 * The items of every dummy section are built the same way, as (name, url).
 */
typealias CatModel = SingleItemModel
/**
 * These and CatModel are aliases, not types, so any SingleItemModel passes for each.
 */
typealias SaleModel = SingleItemModel
typealias RecentlyModelDb = SingleItemModel
typealias FeatureModel = SingleItemModel
typealias CartModel = SingleItemModel
typealias NewlyModel = SingleItemModel
