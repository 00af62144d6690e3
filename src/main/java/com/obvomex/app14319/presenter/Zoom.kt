/*
 * Callback contract that passes a single string to its implementer.
 */
package com.obvomex.app14319.presenter

interface Zoom {
    fun data(any: String)
}
