/*
 * Activity that only inflates the activity_newlogin layout and attaches no listeners or state of
 * its own.
 */
package com.obvomex.app14319.Home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app14319.R

class NewLogin_Activitiy : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newlogin)
    }
}
