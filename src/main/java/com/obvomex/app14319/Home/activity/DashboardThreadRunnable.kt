/*
 * Checks the dashboard items stored in the Room database and, when there are any, refreshes the
 * home fragment's adapter on the UI thread. The database read happens on whatever thread calls
 * run, and only the view update is posted to the UI thread. Exceptions thrown during the database
 * check are printed and logged, not rethrown.
 */
package com.obvomex.app14319.Home.activity

import android.util.Log

import com.obvomex.app14319.Home.fragment.HomeFragment
import com.obvomex.app14319.R
import com.obvomex.app14319.RoomDatabase.AppDataBase

internal class DashboardThreadRunnable(private val homeActivity: HomeActivity) : Runnable {
    override fun run() {
        try {
            if (AppDataBase.getAppDatabase(homeActivity.ctx).dashboardItemsDao().getDashboardArrayList() != null && !AppDataBase.getAppDatabase(homeActivity.ctx).dashboardItemsDao().getDashboardArrayList().isEmpty()) {
                homeActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // This runs after the outer run has returned, so an exception here, such
                        // as a missing fragment reaching the !!, is not caught by the try above.
                        val fragment = homeActivity.supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
                        fragment!!.adapter.notifyDataSetChanged()
                    }
                })
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.e("dashboard fragment issue: ", Unit.toString())
        }
    }
}
