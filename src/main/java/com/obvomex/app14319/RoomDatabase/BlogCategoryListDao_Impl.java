/*
 * Converts BlogCategoryListData objects to rows of blog_category_items and back, turning the data
 * field into a TEXT column and back through a DataConverter. The constructor binds four helpers to
 * the given database: one adapter each for insert, delete and update, and a shared DELETE-all
 * statement. Each write method wraps its helper in a database transaction, so a batch of entities
 * commits together. getCategorydata reads back only the first row of the table.
 */
package com.obvomex.app14319.RoomDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvomex.app14319.ModelClasses.GenericFilter.BlogCategoryListData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlogCategoryListDao_Impl implements BlogCategoryListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBlogCategoryListData;

  private final DataConverter __dataConverter = new DataConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBlogCategoryListData;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBlogCategoryListData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BlogCategoryListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlogCategoryListData = new EntityInsertionAdapter<BlogCategoryListData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so that AUTOINCREMENT assigns a key. For
        // example, a new object with id 0 gets the next free id, while an object with id 5
        // replaces row 5 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `blog_category_items`(`DATABASE_ID`,`data`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlogCategoryListData value) {
        stmt.bindLong(1, value.getDATABASE_ID());
        final String _tmp;
        // A null from the converter is bound as NULL. The data column is declared NOT NULL, so
        // SQLite rejects such a row.
        _tmp = __dataConverter.fromDataContent(value.getData());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfBlogCategoryListData = new EntityDeletionOrUpdateAdapter<BlogCategoryListData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `blog_category_items` WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlogCategoryListData value) {
        stmt.bindLong(1, value.getDATABASE_ID());
      }
    };
    this.__updateAdapterOfBlogCategoryListData = new EntityDeletionOrUpdateAdapter<BlogCategoryListData>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, once as the new value and once in WHERE, so an update keeps each
        // row on its own key. OR ABORT undoes just this statement when a constraint fails.
        return "UPDATE OR ABORT `blog_category_items` SET `DATABASE_ID` = ?,`data` = ? WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlogCategoryListData value) {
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
        final String _query = "DELETE FROM blog_category_items";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BlogCategoryListData... datas) {
    // Makes a multi-entity insert atomic. If any row throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlogCategoryListData.insert(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BlogCategoryListData... datas) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBlogCategoryListData.handleMultiple(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BlogCategoryListData... datas) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBlogCategoryListData.handleMultiple(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally, which hands
    // it back for reuse by the next call even if the delete throws.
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
  public BlogCategoryListData getCategorydata() {
    final String _sql = "Select * FROM blog_category_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDATABASEID = _cursor.getColumnIndexOrThrow("DATABASE_ID");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final BlogCategoryListData _result;
      // Only the first row is read, even if the table holds several, and because the query has no
      // ORDER BY, SQLite decides which row comes first. An empty table returns null instead of an
      // object.
      if(_cursor.moveToFirst()) {
        _result = new BlogCategoryListData();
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
      // The cursor and the pooled query are released in finally, so both are freed even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
