/*
 * Shared click listener object whose onClick does nothing, so clicks are ignored.
 */
package com.obvomex.app14319.Home.activity

import android.view.View

internal object ProductDetailsFullDescClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
