/*
 * Room DAO for the DashboardItems table, reading all rows as one list and offering that list as a
 * property as well as a method.
 */
package com.obvomex.app14319.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems

@Dao
interface DashboardItemsDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg address: DashboardItems?)

    /**
     * No ORDER BY is given, so row order is not guaranteed; an empty table gives an empty list
     * rather than null.
     */
    @Query("SELECT * FROM DashboardItems")
    fun getDashboardArrayList(): List<DashboardItems>
    // the callers read it both as getDashboardArrayList() and as dashboardArrayList
    val dashboardArrayList: List<DashboardItems> @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("dashboardArrayList") get() = getDashboardArrayList()

    @Update
    fun update(vararg address: DashboardItems?)

    /**
     * Unlike the other deletes this takes a List; Room removes each row whose primary key matches
     * an element of it.
     */
    @Delete
    fun delete(address: List<DashboardItems>)

    @Query("DELETE  FROM DashboardItems")
    fun deleteAll()

}
