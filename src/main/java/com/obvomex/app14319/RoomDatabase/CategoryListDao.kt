/*
 * Room DAO for the CategoryList table, with a replace-on-conflict insert, a single-object read and
 * a whole-table clear.
 */
package com.obvomex.app14319.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvomex.app14319.ModelClasses.GenericFilter.CategoryListData

@Dao
interface CategoryListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg address: CategoryListData?)

    /**
     * Only the first returned row becomes the result; an empty table yields null.
     */
    @Query("SELECT * FROM CategoryList")
    fun getCategorydata(): CategoryListData?

    @Update
    fun update(vararg address: CategoryListData?)

    @Delete
    fun delete(vararg address: CategoryListData?)

    @Query("DELETE  FROM CategoryList")
    fun deleteAll()

}
