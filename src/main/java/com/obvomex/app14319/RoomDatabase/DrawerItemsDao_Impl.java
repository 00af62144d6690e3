/*
 * Persists DrawerItems records in the drawer_items SQLite table through Room and reads the first
 * stored row back. The constructor builds an insert, a delete and an update adapter, plus a shared
 * delete-all statement, all over the same database. Each write method wraps its adapter call in a
 * transaction that commits only if the call returns without throwing. The list and object fields
 * (main category, data, banners, share data) are turned into strings by one DataConverter on write
 * and parsed back by the same instance on read, so both directions must agree on the string
 * format.
 */
package com.obvomex.app14319.RoomDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DrawerItemsDao_Impl implements DrawerItemsDao {
  private final RoomDatabase __db;

  // Shared by all three adapters and by getDrawer, so every stored string and every parsed object
  // pass through the same conversion pair.
  private final DataConverter dataConverter = new DataConverter();

  private final EntityInsertionAdapter<DrawerItems> __insertionAdapterOfDrawerItems;

  private final EntityDeletionOrUpdateAdapter<DrawerItems> __deletionAdapterOfDrawerItems;

  private final EntityDeletionOrUpdateAdapter<DrawerItems> __updateAdapterOfDrawerItems;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DrawerItemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDrawerItems = new EntityInsertionAdapter<DrawerItems>(__db) {
      @Override
      public String createQuery() {
        // An entity whose DATABASE_ID is still 0 gets its id assigned by SQLite. For example,
        // inserting an entity with id 5 when row 5 exists overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `drawer_items`(`DATABASE_ID`,`error`,`mainCategory`,`data`,`msg`,`success`,`banners`,`shareAppData`,`isImagesAttached`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DrawerItems entity) {
        // Positions 1 to 9 follow the column order in the INSERT text. Reordering either side
        // would put values into the wrong columns.
        stmt.bindLong(1, entity.getDATABASE_ID());
        if (entity.getError() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getError());
        }
        final String _tmp;
        // A null converter result is bound as SQL NULL, which getDrawer later passes as a null
        // String to the converter's reverse method.
        _tmp =dataConverter.fromMainCategoriesArraylist( entity.getMainCategory());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 =dataConverter.fromDataArray( entity.getData());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (entity.getMsg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getMsg());
        }
        if (entity.getSuccess() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getSuccess());
        }
        final String _tmp_2;
        _tmp_2 =dataConverter.fromBanners( entity.getBanners());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 =dataConverter.fromShareContent( entity.getShareAppData());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final int _tmp_4;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. getDrawer maps any
        // nonzero value back to true.
        _tmp_4 = entity.isImagesAttached() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
      }
    };
    this.__deletionAdapterOfDrawerItems = new EntityDeletionOrUpdateAdapter<DrawerItems>(__db) {
      @Override
      public String createQuery() {
        // Only the key is matched, so the entity's other fields have no effect on which row is
        // removed.
        return "DELETE FROM `drawer_items` WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DrawerItems entity) {
        stmt.bindLong(1, entity.getDATABASE_ID());
      }
    };
    this.__updateAdapterOfDrawerItems = new EntityDeletionOrUpdateAdapter<DrawerItems>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement instead of replacing another
        // row, for example changing DATABASE_ID to an id already in use.
        return "UPDATE OR ABORT `drawer_items` SET `DATABASE_ID` = ?,`error` = ?,`mainCategory` = ?,`data` = ?,`msg` = ?,`success` = ?,`banners` = ?,`shareAppData` = ?,`isImagesAttached` = ? WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DrawerItems entity) {
        stmt.bindLong(1, entity.getDATABASE_ID());
        if (entity.getError() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getError());
        }
        final String _tmp;
        _tmp =dataConverter.fromMainCategoriesArraylist( entity.getMainCategory());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 =dataConverter.fromDataArray( entity.getData());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (entity.getMsg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getMsg());
        }
        if (entity.getSuccess() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getSuccess());
        }
        final String _tmp_2;
        _tmp_2 =dataConverter.fromBanners( entity.getBanners());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 =dataConverter.fromShareContent( entity.getShareAppData());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = entity.isImagesAttached() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        // Parameter 10 is the WHERE key. Because it is the same id as parameter 1, an update never
        // moves a row to a different id.
        stmt.bindLong(10, entity.getDATABASE_ID());
      }
    };
    // The query is compiled once and lent out through acquire and release, so every acquire in
    // deleteAll must be paired with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM drawer_items";
        return _query;
      }
    };
  }

  @Override
  public void insert(DrawerItems... drawerItems) {
    // Each argument is inserted in turn. If any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole batch. A call with no arguments commits with no rows
    // written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDrawerItems.insert(drawerItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DrawerItems... drawerItems) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity. An entity whose id matches no row is
      // skipped without error.
      __deletionAdapterOfDrawerItems.handleMultiple(drawerItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DrawerItems... drawerItems) {
    __db.beginTransaction();
    try {
      // Entities whose id matches no row change nothing, and the batch as a whole is still
      // all-or-nothing.
      __updateAdapterOfDrawerItems.handleMultiple(drawerItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public DrawerItems getDrawer() {
    // There is no ORDER BY or LIMIT. When the table holds several rows, only the one SQLite
    // returns first is read, and the query does not fix which row that is.
    final String _sql = "Select * FROM drawer_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, so the table
      // schema must contain every name listed here.
      final int _cursorIndexOfDATABASEID = _cursor.getColumnIndexOrThrow("DATABASE_ID");
      final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
      final int _cursorIndexOfMainCategory = _cursor.getColumnIndexOrThrow("mainCategory");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfBanners = _cursor.getColumnIndexOrThrow("banners");
      final int _cursorIndexOfShareAppData = _cursor.getColumnIndexOrThrow("shareAppData");
      final int _cursorIndexOfIsImagesAttached = _cursor.getColumnIndexOrThrow("isImagesAttached");
      final DrawerItems _result;
      if(_cursor.moveToFirst()) {
        _result = new DrawerItems();
        _result.setDATABASE_ID(_cursor.getInt(_cursorIndexOfDATABASEID));
        _result.setError(_cursor.getString(_cursorIndexOfError));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMainCategory);
        _result.setMainCategory(dataConverter.toMainCategoriesArrayList(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfData);
        _result.setData(dataConverter.toDataArray(_tmp_1));
        _result.setMsg(_cursor.getString(_cursorIndexOfMsg));
        _result.setSuccess(_cursor.getString(_cursorIndexOfSuccess));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBanners);
        _result.setBanners(dataConverter.toBanners(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfShareAppData);
        _result.setShareAppData(dataConverter.toShareContent(_tmp_3));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsImagesAttached);
        _result.setImagesAttached(_tmp_4 != 0);
      } else {
        // An empty table yields null rather than an empty DrawerItems, so callers must check for
        // null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit, including when a
      // converter throws while parsing.
      _cursor.close();
      _statement.release();
    }
  }
}
