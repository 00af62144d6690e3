/*
 * onCreateView finds the views, sets a vertical layout manager and a new adapter, and passes each
 * pull-to-refresh on to HomeActivity. The public swipRefreshLay, disableShimmer and
 * setRecyclerAdapter are the hooks the host works through.
 */
package com.obvomex.app14319.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.app14319.Home.activity.HomeActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.dummyDashboard.RecyclerViewDataAdapter

/**
 * The dashboard list: the sections stored in Room, bound by RecyclerViewDataAdapter. A pull
 * refreshes them through HomeActivity, which rebuilds the adapter once the new items are stored.
 */
class HomeFragment : Fragment() {
    /**
     * Public so the refresh indicator can be stopped from outside; nothing in this class turns it
     * off.
     */
    var swipRefreshLay: SwipeRefreshLayout? = null
    lateinit var adapter: RecyclerViewDataAdapter
    private var dashboardRecycler: RecyclerView? = null
    private var shimmerLay: ProgressBar? = null

    /**
     * clickInProgress lives in the companion, so one flag is shared by every HomeFragment.
     */
    companion object {
        // one tap at a time across every dashboard section
        var clickInProgress = false

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.fragment_home, container, false)
        swipRefreshLay = v.findViewById(R.id.swipRefreshLay)
        dashboardRecycler = v.findViewById(R.id.dashboardRecycler)
        shimmerLay = v.findViewById(R.id.shimmerLay)
        dashboardRecycler!!.layoutManager = LinearLayoutManager(activity)
        setRecyclerAdapter()
        // The fragment only forwards the pull, and fetching and storing happen in HomeActivity;
        // the cast fails if any other activity hosts this fragment.
        swipRefreshLay!!.setOnRefreshListener { (activity as HomeActivity).getUpdatedData() }
        return v
    }

    /**
     * Hides the progress bar; nothing in this class shows it again.
     */
    fun disableShimmer() {
        shimmerLay!!.visibility = View.GONE
    }

    /**
     * Each call makes a new adapter and drops the old one, so the list is bound from scratch;
     * dashboardRecycler must already be set by onCreateView.
     */
    fun setRecyclerAdapter() {
        adapter = RecyclerViewDataAdapter(requireContext())
        dashboardRecycler!!.adapter = adapter
    }
}
