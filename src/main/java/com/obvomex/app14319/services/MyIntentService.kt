/*
 * Runs a placeholder background job. startActionFoo builds an explicit intent with the FOO action
 * and two string extras and starts the service. IntentService then calls onHandleIntent on its
 * worker thread, one intent at a time. Only the FOO action is acted on, and handleActionFoo just
 * logs, waits two seconds and logs again.
 */
package com.obvomex.app14319.services

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log

// Service function for intent service
class MyIntentService : IntentService("MyIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or any other action is ignored.
        if (intent != null) {
            val action = intent.action
            if (ACTION_FOO == action) {
                val param1 = intent.getStringExtra(EXTRA_PARAM1)
                val param2 = intent.getStringExtra(EXTRA_PARAM2)
                handleActionFoo(param1, param2)
            }
        }
    }

    private fun handleActionFoo(param1: String?, param2: String?) {
        Log.i(CODE_RUNNER, "handleActionFoo: service started!")
        try {
            // Sleeping blocks the single worker thread, so intents queued behind this one wait the
            // full two seconds.
            Thread.sleep(2000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        Log.i(CODE_RUNNER, "handleActionFoo: all done!")
    }

    companion object {
        private var ACTION_FOO = "com.obvomex.demoshop.action.FOO"
        private const val ACTION_BAZ = "com.obvomex.demoshop.action.BAZ"
        private var EXTRA_PARAM1 = "com.obvomex.demoshop.extra.PARAM1"
        private var EXTRA_PARAM2 = "com.obvomex.demoshop.extra.PARAM2"
        var CODE_RUNNER = "CodeRunner"
            /**
             * Readable from outside, but only this class can change the tag.
             */
            private set
        fun startActionFoo(context: Context, param1: String, param2: String) {
            val intent = Intent(context, MyIntentService::class.java)
            intent.action = ACTION_FOO
            intent.putExtra(EXTRA_PARAM1, param1)
            intent.putExtra(EXTRA_PARAM2, param2)
            context.startService(intent)
        }
    }
}
