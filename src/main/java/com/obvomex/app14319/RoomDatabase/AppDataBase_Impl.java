/*
 * Sets up and runs the app's SQLite database through Room, with six tables that each hold an
 * integer key and mostly TEXT columns. createOpenHelper builds a RoomOpenHelper delegate at schema
 * version 4 and passes it to the helper factory from the configuration. That delegate creates,
 * drops, validates and opens the schema. onOpen stores the open database and starts change
 * tracking for the six tables named in createInvalidationTracker. Each DAO accessor builds its DAO
 * lazily, once per database object, and passes this database in so the DAO runs its statements and
 * transactions here. clearAllTables empties every table in one transaction and then compacts the
 * file.
 */
package com.obvomex.app14319.RoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Each DAO field stays null until its accessor first runs. volatile lets the unsynchronized null
  // check in an accessor see an instance that another thread has fully published.
  private volatile DrawerItemsDao _drawerItemsDao;

  private volatile CountryCodesDao _countryCodesDao;

  private volatile DashboardItemsDao _dashboardItemsDao;

  private volatile RecentlyViewedDao _recentlyViewedDao;

  private volatile CategoryListDao _categoryListDao;

  private volatile BlogCategoryListDao _blogCategoryListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash string must equal the identity hash that createAllTables writes into
    // room_master_table. RoomOpenHelper compares the stored value with these strings when the file
    // opens, so it can tell a matching schema from one that needs migration or checking.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so a table that already exists is left alone. The
        // INTEGER PRIMARY KEY AUTOINCREMENT keys let SQLite pick the id when an insert passes
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drawer_items` (`DATABASE_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `error` TEXT, `mainCategory` TEXT, `data` TEXT, `msg` TEXT, `success` TEXT, `banners` TEXT, `shareAppData` TEXT, `isImagesAttached` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CountryCodeArrayList` (`DATABASE_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `countryCodes` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dashboard_items` (`DATABASE_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `style` TEXT, `name` TEXT, `label` TEXT, `position` TEXT, `enable` INTEGER NOT NULL, `value` TEXT)");
        // Unlike the other tables, this one is keyed on `id` and requires a non-null
        // recentlyViewedProducts. The two category tables below likewise require non-null data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recently_viewed_products` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recentlyViewedProducts` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_items` (`DATABASE_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blog_category_items` (`DATABASE_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL)");
        // room_master_table keeps a single row with id 42. INSERT OR REPLACE overwrites that row
        // rather than adding a second one when the schema is created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8e61408e49949520dc063e51a050fe5d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six entity tables are dropped, so room_master_table survives. createAllTables
        // replaces its row when it runs.
        _db.execSQL("DROP TABLE IF EXISTS `drawer_items`");
        _db.execSQL("DROP TABLE IF EXISTS `CountryCodeArrayList`");
        _db.execSQL("DROP TABLE IF EXISTS `dashboard_items`");
        _db.execSQL("DROP TABLE IF EXISTS `recently_viewed_products`");
        _db.execSQL("DROP TABLE IF EXISTS `category_items`");
        _db.execSQL("DROP TABLE IF EXISTS `blog_category_items`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to each callback registered on the builder, in list order. mCallbacks
        // is null when no callbacks were added, which is why the guard is needed.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before the callbacks
        // run, because both work against this open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each block that follows builds the expected TableInfo for one table, reads the real one
        // from the file, and throws IllegalStateException showing both if they differ. This makes
        // a migration that got a column name, affinity, nullability or key position wrong fail
        // when the file opens. The map capacity equals the column count, here 9.
        final HashMap<String, TableInfo.Column> _columnsDrawerItems = new HashMap<String, TableInfo.Column>(9);
        // The Column arguments are name, affinity, NOT NULL flag and primary-key position. Here
        // true and 1 make DATABASE_ID non-null and the only key column, while 0 means a column is
        // not part of the key.
        _columnsDrawerItems.put("DATABASE_ID", new TableInfo.Column("DATABASE_ID", "INTEGER", true, 1));
        _columnsDrawerItems.put("error", new TableInfo.Column("error", "TEXT", false, 0));
        _columnsDrawerItems.put("mainCategory", new TableInfo.Column("mainCategory", "TEXT", false, 0));
        _columnsDrawerItems.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        _columnsDrawerItems.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        _columnsDrawerItems.put("success", new TableInfo.Column("success", "TEXT", false, 0));
        _columnsDrawerItems.put("banners", new TableInfo.Column("banners", "TEXT", false, 0));
        _columnsDrawerItems.put("shareAppData", new TableInfo.Column("shareAppData", "TEXT", false, 0));
        // isImagesAttached is declared NOT NULL in createAllTables, so the flag here is true. A
        // migration that added it as nullable would fail this comparison.
        _columnsDrawerItems.put("isImagesAttached", new TableInfo.Column("isImagesAttached", "INTEGER", true, 0));
        // The empty sets say that drawer_items is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrawerItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrawerItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrawerItems = new TableInfo("drawer_items", _columnsDrawerItems, _foreignKeysDrawerItems, _indicesDrawerItems);
        final TableInfo _existingDrawerItems = TableInfo.read(_db, "drawer_items");
        if (! _infoDrawerItems.equals(_existingDrawerItems)) {
          throw new IllegalStateException("Migration didn't properly handle drawer_items(com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems).\n"
                  + " Expected:\n" + _infoDrawerItems + "\n"
                  + " Found:\n" + _existingDrawerItems);
        }
        // Same check for CountryCodeArrayList: two columns, and countryCodes may be null.
        final HashMap<String, TableInfo.Column> _columnsCountryCodeArrayList = new HashMap<String, TableInfo.Column>(2);
        _columnsCountryCodeArrayList.put("DATABASE_ID", new TableInfo.Column("DATABASE_ID", "INTEGER", true, 1));
        _columnsCountryCodeArrayList.put("countryCodes", new TableInfo.Column("countryCodes", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountryCodeArrayList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountryCodeArrayList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountryCodeArrayList = new TableInfo("CountryCodeArrayList", _columnsCountryCodeArrayList, _foreignKeysCountryCodeArrayList, _indicesCountryCodeArrayList);
        final TableInfo _existingCountryCodeArrayList = TableInfo.read(_db, "CountryCodeArrayList");
        if (! _infoCountryCodeArrayList.equals(_existingCountryCodeArrayList)) {
          throw new IllegalStateException("Migration didn't properly handle CountryCodeArrayList(com.obvomex.app14319.ModelClasses.CountryCodeArrayList).\n"
                  + " Expected:\n" + _infoCountryCodeArrayList + "\n"
                  + " Found:\n" + _existingCountryCodeArrayList);
        }
        // In dashboard_items, enable is the only non-key column that must be NOT NULL, which
        // matches its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDashboardItems = new HashMap<String, TableInfo.Column>(7);
        _columnsDashboardItems.put("DATABASE_ID", new TableInfo.Column("DATABASE_ID", "INTEGER", true, 1));
        _columnsDashboardItems.put("style", new TableInfo.Column("style", "TEXT", false, 0));
        _columnsDashboardItems.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsDashboardItems.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        _columnsDashboardItems.put("position", new TableInfo.Column("position", "TEXT", false, 0));
        _columnsDashboardItems.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0));
        _columnsDashboardItems.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashboardItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashboardItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashboardItems = new TableInfo("dashboard_items", _columnsDashboardItems, _foreignKeysDashboardItems, _indicesDashboardItems);
        final TableInfo _existingDashboardItems = TableInfo.read(_db, "dashboard_items");
        if (! _infoDashboardItems.equals(_existingDashboardItems)) {
          throw new IllegalStateException("Migration didn't properly handle dashboard_items(com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems).\n"
                  + " Expected:\n" + _infoDashboardItems + "\n"
                  + " Found:\n" + _existingDashboardItems);
        }
        final HashMap<String, TableInfo.Column> _columnsRecentlyViewedProducts = new HashMap<String, TableInfo.Column>(2);
        _columnsRecentlyViewedProducts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // recentlyViewedProducts is expected to be NOT NULL, so a migrated table that allows nulls
        // here is rejected.
        _columnsRecentlyViewedProducts.put("recentlyViewedProducts", new TableInfo.Column("recentlyViewedProducts", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentlyViewedProducts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentlyViewedProducts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentlyViewedProducts = new TableInfo("recently_viewed_products", _columnsRecentlyViewedProducts, _foreignKeysRecentlyViewedProducts, _indicesRecentlyViewedProducts);
        final TableInfo _existingRecentlyViewedProducts = TableInfo.read(_db, "recently_viewed_products");
        if (! _infoRecentlyViewedProducts.equals(_existingRecentlyViewedProducts)) {
          throw new IllegalStateException("Migration didn't properly handle recently_viewed_products(com.obvomex.app14319.ModelClasses.RecentlyViewedProducts).\n"
                  + " Expected:\n" + _infoRecentlyViewedProducts + "\n"
                  + " Found:\n" + _existingRecentlyViewedProducts);
        }
        // The category and blog category tables share the same shape: a key column plus a non-null
        // data column.
        final HashMap<String, TableInfo.Column> _columnsCategoryItems = new HashMap<String, TableInfo.Column>(2);
        _columnsCategoryItems.put("DATABASE_ID", new TableInfo.Column("DATABASE_ID", "INTEGER", true, 1));
        _columnsCategoryItems.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryItems = new TableInfo("category_items", _columnsCategoryItems, _foreignKeysCategoryItems, _indicesCategoryItems);
        final TableInfo _existingCategoryItems = TableInfo.read(_db, "category_items");
        if (! _infoCategoryItems.equals(_existingCategoryItems)) {
          throw new IllegalStateException("Migration didn't properly handle category_items(com.obvomex.app14319.ModelClasses.GenericFilter.CategoryListData).\n"
                  + " Expected:\n" + _infoCategoryItems + "\n"
                  + " Found:\n" + _existingCategoryItems);
        }
        final HashMap<String, TableInfo.Column> _columnsBlogCategoryItems = new HashMap<String, TableInfo.Column>(2);
        _columnsBlogCategoryItems.put("DATABASE_ID", new TableInfo.Column("DATABASE_ID", "INTEGER", true, 1));
        _columnsBlogCategoryItems.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlogCategoryItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlogCategoryItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlogCategoryItems = new TableInfo("blog_category_items", _columnsBlogCategoryItems, _foreignKeysBlogCategoryItems, _indicesBlogCategoryItems);
        final TableInfo _existingBlogCategoryItems = TableInfo.read(_db, "blog_category_items");
        if (! _infoBlogCategoryItems.equals(_existingBlogCategoryItems)) {
          throw new IllegalStateException("Migration didn't properly handle blog_category_items(com.obvomex.app14319.ModelClasses.GenericFilter.BlogCategoryListData).\n"
                  + " Expected:\n" + _infoBlogCategoryItems + "\n"
                  + " Found:\n" + _existingBlogCategoryItems);
        }
      }
    }, "8e61408e49949520dc063e51a050fe5d", "5f8d28af1a577c2fb41092420fe6c41e");
    // The file name comes from the Room configuration. The factory from that same configuration
    // builds the real open helper, which calls the callback above on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names the tables whose changes are watched. A table missing from this list would not notify
    // observers when its rows change.
    return new InvalidationTracker(this, "drawer_items","CountryCodeArrayList","dashboard_items","recently_viewed_products","category_items","blog_category_items");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because deleting every row and running VACUUM can block
    // for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six DELETEs run in one transaction. Either every table is emptied or, if one fails,
      // none of them is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `drawer_items`");
      _db.execSQL("DELETE FROM `CountryCodeArrayList`");
      _db.execSQL("DELETE FROM `dashboard_items`");
      _db.execSQL("DELETE FROM `recently_viewed_products`");
      _db.execSQL("DELETE FROM `category_items`");
      _db.execSQL("DELETE FROM `blog_category_items`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking. The unsynchronized read handles the common case, and the second null
  // check under the lock stops two threads from each building a DAO. The accessors below repeat
  // this pattern.
  @Override
  public DrawerItemsDao drawerItemsDao() {
    if (_drawerItemsDao != null) {
      return _drawerItemsDao;
    } else {
      synchronized(this) {
        if(_drawerItemsDao == null) {
          _drawerItemsDao = new DrawerItemsDao_Impl(this);
        }
        return _drawerItemsDao;
      }
    }
  }

  // Returns the one CategoryListDao for this database and builds it on the first call.
  @Override
  public CategoryListDao categorylist() {
    if (_categoryListDao != null) {
      return _categoryListDao;
    } else {
      synchronized(this) {
        if(_categoryListDao == null) {
          _categoryListDao = new CategoryListDao_Impl(this);
        }
        return _categoryListDao;
      }
    }
  }

  @Override
  public BlogCategoryListDao blogcategorylist() {
    if (_blogCategoryListDao != null) {
      return _blogCategoryListDao;
    } else {
      synchronized(this) {
        if(_blogCategoryListDao == null) {
          _blogCategoryListDao = new BlogCategoryListDao_Impl(this);
        }
        return _blogCategoryListDao;
      }
    }
  }

  @Override
  public DashboardItemsDao dashboardItemsDao() {
    if (_dashboardItemsDao != null) {
      return _dashboardItemsDao;
    } else {
      synchronized(this) {
        if(_dashboardItemsDao == null) {
          _dashboardItemsDao = new DashboardItemsDao_Impl(this);
        }
        return _dashboardItemsDao;
      }
    }
  }

  @Override
  public CountryCodesDao countryCodesDao() {
    if (_countryCodesDao != null) {
      return _countryCodesDao;
    } else {
      synchronized(this) {
        if(_countryCodesDao == null) {
          _countryCodesDao = new CountryCodesDao_Impl(this);
        }
        return _countryCodesDao;
      }
    }
  }

  // Same lazy pattern as the accessors above, for the RecentlyViewedDao.
  @Override
  public RecentlyViewedDao recentlyViewedDao() {
    if (_recentlyViewedDao != null) {
      return _recentlyViewedDao;
    } else {
      synchronized(this) {
        if(_recentlyViewedDao == null) {
          _recentlyViewedDao = new RecentlyViewedDao_Impl(this);
        }
        return _recentlyViewedDao;
      }
    }
  }
}
