/*
 * Callback contract taking a client id string and an untyped, nullable second value.
 */
package com.obvomex.app14319.presenter

interface SelectSite {
    fun selectSite(clientId: String, clientSecert: Any?)
}
