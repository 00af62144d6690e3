/*
 * Wraps the drawer items DAO from the app's Room database and runs its calls on AsyncTask
 * background threads. The drawer is read once during construction and then served from memory by
 * getDrawer. insert hands each item to a background task and returns without waiting for it.
 */
package com.obvomex.app14319

import android.app.Application
import android.os.AsyncTask

import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app14319.RoomDatabase.AppDataBase
import com.obvomex.app14319.RoomDatabase.DrawerItemsDao

class ObvoMex_repo(application: Application) {
    private val drawerItemsDao: DrawerItemsDao = AppDataBase.getAppDatabase(application).drawerItemsDao()
    /**
     * The drawer is read once, synchronously, when the repository is built; this constructor
     * waits for a background read, and later inserts do not refresh it.
     */
    private val drawer: DrawerItems? = getAsyncTask(drawerItemsDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get()


    fun getDrawer(): DrawerItems? {
        return drawer
    }


    fun insert(drawerItems: DrawerItems) {
        // execute queues the task and returns before the row is written, so a getDrawer call right
        // after this still returns the drawer that was read at construction.
        insertAsyncTask(drawerItemsDao).execute(drawerItems)
    }

    private class insertAsyncTask(private val mAsyncTaskDao: DrawerItemsDao) : AsyncTask<DrawerItems, Void, Void>() {

        override fun doInBackground(vararg params: DrawerItems): Void? {
            // Only the first argument is inserted, and any further items passed to execute are
            // ignored.
            mAsyncTaskDao.insert(params[0])
            return null
        }

    }

    private class getAsyncTask(private val mAsyncTaskDao: DrawerItemsDao) : AsyncTask<Void, Void, com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems>() {

        override fun doInBackground(
            vararg params: Void?
        ): DrawerItems? {
            return mAsyncTaskDao.getDrawer()
        }
    }
}
