/*
 * Room DAO for Data rows, with insert-or-replace, update, delete and a read of the row with id 1,
 * but no whole-table clear.
 */
package com.obvomex.app14319.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvomex.app14319.ModelClasses.GenericDrawer.Data

@Dao
interface DrawerDataDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg address: Data?)

    /**
     * Returns null when no row has id 1.
     */
    @Query("SELECT * FROM Data  where id = 1")
    fun getDrawer(): Data?

    @Update
    fun update(vararg address: Data?)

    @Delete
    fun delete(vararg address: Data?)

}
