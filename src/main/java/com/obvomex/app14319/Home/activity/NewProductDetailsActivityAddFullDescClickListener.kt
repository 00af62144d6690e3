/*
 * A second singleton with an identical no-op onClick that any view can share.
 */
package com.obvomex.app14319.Home.activity

import android.view.View

object NewProductDetailsActivityAddFullDescClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // Intentionally does nothing.
    }

}
