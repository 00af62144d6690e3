/*
 * onCreateView sets the host's toolbar title and makes the storeAndCurrency row swap
 * StoreAndCurrency into the host's container; the cast ties this fragment to SettingsActivity.
 */
package com.obvomex.app14319.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.Home.activity.SettingsActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.constants.Constants

/**
 * The first page of SettingsActivity: one row that opens the store and currency choice.
 */
class Settings : Fragment() {

    companion object {
        fun newInstance(): Settings {
            return Settings()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.fragment_settings, container, false)
        (activity as SettingsActivity).setToolbarTitle(getString(R.string.settings))
        v.findViewById<AppTextViewMedium>(R.id.storeAndCurrency).setOnClickListener {
            // replace plus addToBackStack lets Back return to this page. The tag and the
            // back-stack name are both Constants.storeAndCurrency, so the page can be found by tag
            // or popped to by name.
            parentFragmentManager.beginTransaction()
                .replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency)
                .addToBackStack(Constants.storeAndCurrency)
                .commit()
        }
        return v
    }
}
