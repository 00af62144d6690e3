/*
 * Shows a list built from the store kept in SharedPreference, which has one row or none, inside
 * SettingsActivity, and sets that activity's toolbar title. A tap stores the tapped row as the
 * temporary store, then calls the adapter's selectedItem(). No final choice is saved here.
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
import com.obvomex.app14319.ModelClasses.StoreModel.StoreData
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.Utils.StoresAdapter

/**
 * Lists the stores to choose from (the app keeps only the store in use); a tap keeps the store as
 * the temporary choice, which SettingsActivity drops when StoreAndCurrency is left.
 */
class StoreFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.fragment_choice_list, container, false)
        (activity as SettingsActivity).setToolbarTitle(getString(R.string.select_your_store))
        // The list holds at most one entry, since only selectedStore is read. When no store is
        // kept, the list stays empty and no rows show.
        val stores = ArrayList<StoreData>()
        SharedPreference.getInstance().selectedStore?.let { stores.add(it) }
        val adapter = StoresAdapter(requireContext(), stores)
        // The listener captures both the list and the adapter, so later taps read the same list
        // the adapter displays.
        adapter.setOnItemClickListener(object : StoresAdapter.SingleClickListener {
            override fun onItemClickListener(position: Int, view: View?) {
                // The position indexes the same list the adapter was given, so stores[position] is
                // the tapped row.
                SharedPreference.getInstance().setTempSelectedStore(stores[position])
                adapter.selectedItem()
            }
        })
        val recycler = v.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        return v
    }
}
