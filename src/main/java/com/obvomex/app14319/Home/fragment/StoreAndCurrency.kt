/*
 * onCreateView fills two labels from SharedPreference and makes each row push a list fragment into
 * the same container. Back from a list rebuilds this view, so the labels show any choice made
 * there.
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
import com.obvomex.app14319.Utils.SharedPreference

/**
 * Shows the store and currency chosen so far (the temporary choice, else the store in use) and
 * opens the list for each.
 */
class StoreAndCurrency : Fragment() {

    companion object {
        fun newInstance(): StoreAndCurrency {
            return StoreAndCurrency()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.fragment_store_and_currency, container, false)
        (activity as SettingsActivity).setToolbarTitle(getString(R.string.store_and_currency))
        // The temporary store, when set, stands in for the store in use.
        val store = SharedPreference.getInstance().tempSelectedStore ?: SharedPreference.getInstance().selectedStore
        v.findViewById<AppTextViewMedium>(R.id.storeName).text = store?.countryname
        // A temporary currency comes first, otherwise the store's own currency; with no store at
        // all, both labels are left empty.
        v.findViewById<AppTextViewMedium>(R.id.currencyName).text =
            SharedPreference.getInstance().tempSelectedCurrency?.currency ?: store?.currency
        v.findViewById<View>(R.id.storeRow).setOnClickListener { open(StoreFragment()) }
        v.findViewById<View>(R.id.currencyRow).setOnClickListener { open(CurrencyFragment()) }
        return v
    }

    private fun open(fragment: Fragment) {
        // An unnamed back-stack entry: Back returns here, which recreates this view and reads the
        // preferences again.
        parentFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }
}
