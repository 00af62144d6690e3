/*
 * Callback contract that hands one string value to its implementer.
 */
package com.obvomex.app14319.presenter

interface RemoveItem {
    fun value(any: String)
}
