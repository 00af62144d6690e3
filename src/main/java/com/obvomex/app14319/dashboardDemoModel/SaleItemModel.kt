/*
 * Same three mutable fields as RecentlyModel; instances feed RecentlyViewAdapter.
 */
package com.obvomex.app14319.dashboardDemoModel

class SaleItemModel (var text: String, var drawable: Int, var color: String )
