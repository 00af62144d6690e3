/*
 * Runnable whose run method does nothing.
 */
package com.obvomex.app14319.Home.activity

internal object HomeSuccessRunnableTwo : Runnable {
    override fun run() {

    }
}
