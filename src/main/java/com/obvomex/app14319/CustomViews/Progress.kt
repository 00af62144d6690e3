package com.obvomex.app14319.CustomViews

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.obvomex.app14319.R

/**
 * The context is force-unwrapped, so passing null throws at construction.
 */
class Progress(context: FragmentActivity?) : Dialog(context!!,  android.R.style.Theme_Translucent_NoTitleBar) {
    /**
     * Constructor
     * @param context Activity that shows the dialog
     */
    init {
        setContentView(R.layout.progress_layout)
        // Not cancelable, so Back does not dismiss it; the caller must dismiss it.
        setCancelable(false)
    }
}
