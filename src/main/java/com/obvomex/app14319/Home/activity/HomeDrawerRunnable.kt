/*
 * Loads the drawer items from the Room database into the drawerItems field of HomeActivity.
 */
package com.obvomex.app14319.Home.activity

import com.obvomex.app14319.RoomDatabase.AppDataBase

internal class HomeDrawerRunnable(private val homeActivity: HomeActivity) : Runnable {
    override fun run() {
        // The inner Runnable is run directly, not started on a new thread, so the query runs on
        // the thread that calls this run.
        object : Runnable {
            override fun run() {
                homeActivity.drawerItems = AppDataBase.getAppDatabase(homeActivity).drawerItemsDao().getDrawer()
            }
        }.run()
    }
}
