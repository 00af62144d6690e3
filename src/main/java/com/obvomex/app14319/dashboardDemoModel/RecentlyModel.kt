/*
 * Plain holder for one row's label, drawable resource id and color string.
 */
package com.obvomex.app14319.dashboardDemoModel

class RecentlyModel(var text: String, var drawable: Int, var color: String)
