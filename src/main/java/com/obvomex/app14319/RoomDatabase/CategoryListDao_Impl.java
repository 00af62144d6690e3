/*
 * Stores and reads the category list in the category_items table through Room. Each row holds a
 * DATABASE_ID and the list, which DataConverter turns into text for the data column. The
 * constructor builds the insert, delete and update adapters and a shared DELETE statement once
 * against the given database. The write methods then run those adapters inside a transaction, and
 * getCategorydata reads back only the first row. The one DataConverter instance turns the list
 * into text when binding and back again when reading, so both directions must agree on the text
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

import com.obvomex.app14319.ModelClasses.GenericFilter.CategoryListData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryListDao_Impl implements CategoryListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCategoryListData;

  private final DataConverter __dataConverter = new DataConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategoryListData;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCategoryListData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoryListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryListData = new EntityInsertionAdapter<CategoryListData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a DATABASE_ID of 0 into NULL, and any other id is written as given. If the
        // id clashes with a unique key, OR REPLACE replaces that row instead of failing, so
        // storing a list whose id is already present overwrites it.
        return "INSERT OR REPLACE INTO `category_items`(`DATABASE_ID`,`data`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryListData value) {
        stmt.bindLong(1, value.getDATABASE_ID());
        final String _tmp;
        _tmp = __dataConverter.fromDataContent(value.getData());
        // A list that converts to null is stored as SQL NULL, because bindString rejects null.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfCategoryListData = new EntityDeletionOrUpdateAdapter<CategoryListData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `category_items` WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryListData value) {
        stmt.bindLong(1, value.getDATABASE_ID());
      }
    };
    this.__updateAdapterOfCategoryListData = new EntityDeletionOrUpdateAdapter<CategoryListData>(__db) {
      @Override
      public String createQuery() {
        // Slot 3 is the WHERE key, so the row is found by the object's own id. OR ABORT makes a
        // constraint clash throw, which skips setTransactionSuccessful in update and rolls back
        // the whole batch.
        return "UPDATE OR ABORT `category_items` SET `DATABASE_ID` = ?,`data` = ? WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryListData value) {
        stmt.bindLong(1, value.getDATABASE_ID());
        final String _tmp;
        _tmp = __dataConverter.fromDataContent(value.getData());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getDATABASE_ID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM category_items";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CategoryListData... datas) {
    // If any object fails, the exception skips setTransactionSuccessful and endTransaction rolls
    // back, so insert(a, b) with b failing leaves neither a nor b stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryListData.insert(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CategoryListData... datas) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCategoryListData.handleMultiple(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CategoryListData... datas) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCategoryListData.handleMultiple(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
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
  public CategoryListData getCategorydata() {
    final String _sql = "Select * FROM category_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDATABASEID = _cursor.getColumnIndexOrThrow("DATABASE_ID");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final CategoryListData _result;
      // Only the first row is read, and an empty table gives null, so callers must check for null
      // before using the result.
      if(_cursor.moveToFirst()) {
        _result = new CategoryListData();
        final int _tmpDATABASE_ID;
        _tmpDATABASE_ID = _cursor.getInt(_cursorIndexOfDATABASEID);
        _result.setDATABASE_ID(_tmpDATABASE_ID);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        _result.setData(__dataConverter.toDataContent(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
