/*
 * Holds one menu entry's name, which stays null until it is assigned.
 */
package com.obvomex.app14319.ModelClasses.DashboardModel

class MenuListModel {
    var itemName: String? = null
}
