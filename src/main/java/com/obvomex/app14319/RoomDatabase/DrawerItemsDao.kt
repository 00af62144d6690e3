/*
 * Room DAO for DrawerItems that reads the drawer as the row with id 1, exposed both as getDrawer()
 * and as the drawer property.
 */
package com.obvomex.app14319.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems

@Dao
interface DrawerItemsDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg address: DrawerItems?)

    /**
     * Returns null when no row with id 1 exists, such as after deleteAll.
     */
    @Query("SELECT * FROM DrawerItems where id = 1")
    fun getDrawer(): DrawerItems?
    val drawer: DrawerItems? @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("drawer") get() = getDrawer()

    @Update
    fun update(vararg address: DrawerItems?)

    @Delete
    fun delete(vararg address: DrawerItems?)

    @Query("DELETE  FROM DrawerItems")
    fun deleteAll()

}
