/*
 * Inflates the variation layout; initViews has an empty body, so the screen shows only what the
 * layout itself declares.
 */
package com.obvomex.app14319.Home.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.obvomex.app14319.R

class Activity_VariationScreen : AppCompatActivity()
{

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_variationscreen)
        initViews()
    }

    private fun initViews()
    {

    }
}
