/*
 * onCreateView builds a one-row list from the chosen store's currency fields. A tap saves that
 * Currency as the temporary choice in SharedPreference, and StoreAndCurrency reads it back for its
 * label.
 */
package com.obvomex.app14319.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.SettingsActivity
import com.obvomex.app14319.ModelClasses.StoreModel.Currency
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.CurrencyAdapter
import com.obvomex.app14319.Utils.SharedPreference

/**
 * Lists the currency of the chosen store (the temporary choice, else the store in use); a tap
 * keeps it as the temporary currency, which SettingsActivity drops when StoreAndCurrency is left.
 */
class CurrencyFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.fragment_choice_list, container, false)
        (activity as SettingsActivity).setToolbarTitle(getString(R.string._currency))
        // The temporary store comes before the store in use, so a store picked but not yet applied
        // shows its currency here.
        val store = SharedPreference.getInstance().tempSelectedStore ?: SharedPreference.getInstance().selectedStore
        val currencies = ArrayList<Currency>()
        // A store carries one currency, so the list has one row, or none when no store is saved.
        if (store != null) {
            currencies.add(Currency().apply {
                currency = store.currency
                currency_symbol = store.currency_symbol
            })
        }
        val adapter = CurrencyAdapter(requireContext(), currencies)
        adapter.setOnItemClickListener(object : CurrencyAdapter.SingleClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                // The position indexes the same currencies list the adapter was built from, so
                // with one row it is always 0.
                SharedPreference.getInstance().setTempSelectedCurrency(currencies[position])
                adapter.selectedItem()
            }
        })
        val recycler = v.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        return v
    }
}
