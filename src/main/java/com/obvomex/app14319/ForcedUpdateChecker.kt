package com.obvomex.app14319

import android.content.Context

/**
 * Asks the user to update when the settings require it: with force_update_required set and an
 * installed version other than force_update_current_version, the listener gets the store URL
 * (force_update_store_url) to send the user to.
 */
class ForcedUpdateChecker(private val context: Context, private val onUpdateNeededListener: OnUpdateNeededListener?) {

    interface OnUpdateNeededListener {
        fun onUpdateNeeded(updateUrl: String?)
    }

    fun check() {
        val updateRequired = context.resources.getBoolean(R.bool.force_update_required)
        val currentVersion = context.getString(R.string.force_update_current_version)
        // This is a plain text inequality, not an order. "1.2" and "1.2.0" differ, and so does any
        // newer installed version.
        if (updateRequired && currentVersion != BuildConfig.VERSION_NAME) {
            // Without a listener the check still runs, but nobody is told.
            onUpdateNeededListener?.onUpdateNeeded(context.getString(R.string.force_update_store_url))
        }
    }

    /**
     * This is an instance method. The Builder gets the context passed here, not this checker's.
     */
    fun with(context: Context): Builder {
        return Builder(context)
    }

    class Builder(private val context: Context) {
        private var onUpdateNeededListener: OnUpdateNeededListener? = null

        fun onUpdateNeeded(onUpdateNeededListener: OnUpdateNeededListener): Builder {
            this.onUpdateNeededListener = onUpdateNeededListener
            return this
        }

        fun build(): ForcedUpdateChecker {
            return ForcedUpdateChecker(context, onUpdateNeededListener)
        }

        /**
         * Builds and checks in one step, returning the checker so check can run again.
         */
        fun check(): ForcedUpdateChecker {
            val forcedUpdateChecker = build()
            forcedUpdateChecker.check()
            return forcedUpdateChecker
        }
    }
}
