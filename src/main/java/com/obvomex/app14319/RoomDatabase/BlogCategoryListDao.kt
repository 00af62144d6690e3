/*
 * Room DAO for the BlogCategoryList table, where an insert overwrites any row that has the same
 * primary key.
 */
package com.obvomex.app14319.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvomex.app14319.ModelClasses.GenericFilter.BlogCategoryListData

@Dao
interface BlogCategoryListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg address: BlogCategoryListData?)

    /**
     * The query selects every row but the method returns one object, so Room hands back the first
     * row, or null when the table is empty.
     */
    @Query("SELECT * FROM BlogCategoryList")
    fun getCategorydata(): BlogCategoryListData?

    @Update
    fun update(vararg address: BlogCategoryListData?)

    @Delete
    fun delete(vararg address: BlogCategoryListData?)

    @Query("DELETE  FROM BlogCategoryList")
    fun deleteAll()

}
