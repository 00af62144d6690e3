package com.obvomex.app14319.Home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.R

/**
 * Shows the error screen the other screens open when the server's answer could not be read.
 */
class ErrorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a static layout; nothing here reads the intent or retries a request.
        setContentView(R.layout.activity_error)
    }
}
