/*
 * Room DAO for RecentlyViewedProducts that reads the table as one object, exposed both as a method
 * and as the recentlyViewedProducts property.
 */
package com.obvomex.app14319.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvomex.app14319.ModelClasses.RecentlyViewedProducts

@Dao
interface RecentlyViewedDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg address: RecentlyViewedProducts?)

    /**
     * With no WHERE clause, Room returns the first row the query yields, or null on an empty
     * table.
     */
    @Query("SELECT * FROM RecentlyViewedProducts")
    fun getRecentlyViewedProducts(): RecentlyViewedProducts?
    val recentlyViewedProducts: RecentlyViewedProducts? @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("recentlyViewedProducts") get() = getRecentlyViewedProducts()

    @Update
    fun update(vararg address: RecentlyViewedProducts?)

    @Delete
    fun delete(vararg address: RecentlyViewedProducts?)

    /**
     * Empties the table, after which both readers return null.
     */
    @Query("DELETE  FROM RecentlyViewedProducts")
    fun deleteAll()

}
