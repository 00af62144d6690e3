/*
 * Callback interface that passes a clicked shipping method's ids, cost and title.
 */
package com.obvomex.app14319.Home.activity

interface ClickShipingMethod {
    fun methodclick(id: String?, method_id: String?, cost: Float, title: String?)
}
