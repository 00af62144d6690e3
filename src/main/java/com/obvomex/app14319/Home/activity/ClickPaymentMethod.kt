/*
 * Callback interface through which a clicked payment method's id and title are passed on.
 */
package com.obvomex.app14319.Home.activity

interface ClickPaymentMethod {
    fun methodclick(id: String, title: String)
}
