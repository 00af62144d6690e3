/*
 * No-argument action that does nothing when it is invoked.
 */
package com.obvomex.app14319.Home.activity

internal object HomeActivityResultAction : () -> Unit {
    override fun invoke() {
    }
}
