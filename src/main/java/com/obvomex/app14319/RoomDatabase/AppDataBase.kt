/*
 * Defines the app's single Room database of six entity tables, turning object and list columns
 * into JSON through DataConverter, and exposes one DAO accessor per data set. Callers reach it
 * only through getAppDatabase, which builds the database on the first call and then returns that
 * cached object.
 */
package com.obvomex.app14319.RoomDatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.obvomex.app14319.ModelClasses.CountryCodeArrayList
import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app14319.ModelClasses.GenericFilter.BlogCategoryListData
import com.obvomex.app14319.ModelClasses.GenericFilter.CategoryListData
import com.obvomex.app14319.ModelClasses.products.Product

/**
 * Raising the version without a matching migration makes Room drop and recreate every table,
 * because of the destructive fallback set below.
 */
@Database(
    entities = [DrawerItems::class,
        CountryCodeArrayList::class,
        DashboardItems::class,
        Product::class,
        BlogCategoryListData::class,
        CategoryListData::class],
    version = 19
)
@TypeConverters(DataConverter::class)
abstract class AppDataBase : RoomDatabase() {
    abstract fun drawerItemsDao(): DrawerItemsDao
    abstract fun countryCodesDao(): CountryCodesDao
    abstract fun dashboardItemsDao(): DashboardItemsDao
    abstract fun recentlyViewedDao(): RecentlyViewedDao
    abstract fun categorylist(): CategoryListDao
    abstract fun blogcategorylist(): BlogCategoryListDao

    companion object {
        private var instance: AppDataBase? = null
        fun getAppDatabase(context: Context): AppDataBase {
            if (instance == null) {
                // The application context is passed so the cached database does not keep alive the
                // Activity or Service that first asked for it.
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDataBase::class.java,
                    "obvomex_db"
                ).fallbackToDestructiveMigration()
                    .build()
            }
            return instance!!
        }
    }
}
