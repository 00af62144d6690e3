/*
 * Room DAO that keeps the country code list in CountryCodeArrayList rows, replacing a row on
 * insert when its key matches.
 */
package com.obvomex.app14319.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvomex.app14319.ModelClasses.CountryCodeArrayList

@Dao
interface CountryCodesDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg address: CountryCodeArrayList?)

    /**
     * Only the row with id 1 is read, so writers must store the list under that id for it to be
     * found here.
     */
    @Query("SELECT * FROM CountryCodeArrayList where id = 1")
    fun getCountryCodeArrayList(): CountryCodeArrayList

    @Update
    fun update(vararg address: CountryCodeArrayList?)

    @Delete
    fun delete(vararg address: CountryCodeArrayList?)

    @Query("DELETE  FROM CountryCodeArrayList")
    fun deleteAll()


}
