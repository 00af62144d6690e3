/*
 * Stores RecentlyViewedProducts records in recently_viewed_products. Their recentlyViewedProducts
 * field is serialized into one string column by DataConverter.fromValue and parsed back by
 * toValue. The constructor prepares insert, delete and update adapters and a shared delete-all
 * statement. insert, delete and update each run their adapter inside a transaction that rolls back
 * on any exception. getRecentlyViewedProducts returns the first row the query yields, or null when
 * the table is empty.
 */
package com.obvomex.app14319.RoomDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvomex.app14319.ModelClasses.RecentlyViewedProducts;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentlyViewedDao_Impl implements RecentlyViewedDao {
  private final RoomDatabase __db;

  // One converter serves both the writes and the read, so whatever string fromValue produces must
  // be accepted by toValue.
  private final DataConverter dataConverter = new DataConverter();

  private final EntityInsertionAdapter<RecentlyViewedProducts> __insertionAdapterOfRecentlyViewedProducts;

  private final EntityDeletionOrUpdateAdapter<RecentlyViewedProducts> __deletionAdapterOfRecentlyViewedProducts;

  private final EntityDeletionOrUpdateAdapter<RecentlyViewedProducts> __updateAdapterOfRecentlyViewedProducts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecentlyViewedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentlyViewedProducts = new EntityInsertionAdapter<RecentlyViewedProducts>(__db) {
      @Override
      public String createQuery() {
        // This uses REPLACE: an id of 0 becomes NULL and gets a new rowid,
        // and an existing nonzero id replaces the stored row.
        return "INSERT OR REPLACE INTO `recently_viewed_products`(`id`,`recentlyViewedProducts`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyViewedProducts entity) {
        // A new entity with id 0 is bound as 0 here. The nullif in the INSERT turns that into NULL
        // so SQLite picks the id.
        stmt.bindLong(1, entity.getId());
        final String _tmp;
        // The field is read directly rather than through a getter. A null serialized result is
        // stored as SQL NULL.
        _tmp =dataConverter.fromValue( entity.recentlyViewedProducts);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfRecentlyViewedProducts = new EntityDeletionOrUpdateAdapter<RecentlyViewedProducts>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `recently_viewed_products` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyViewedProducts entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfRecentlyViewedProducts = new EntityDeletionOrUpdateAdapter<RecentlyViewedProducts>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a unique-key clash fail the statement. Since parameters 1 and 3 both come
        // from getId, the row's id itself never changes.
        return "UPDATE OR ABORT `recently_viewed_products` SET `id` = ?,`recentlyViewedProducts` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyViewedProducts entity) {
        stmt.bindLong(1, entity.getId());
        final String _tmp;
        _tmp =dataConverter.fromValue( entity.recentlyViewedProducts);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recently_viewed_products";
        return _query;
      }
    };
  }

  @Override
  public void insert(RecentlyViewedProducts... recentlyViewedProducts) {
    __db.beginTransaction();
    try {
      // All given entities are written in one transaction, so if one insert throws, none of them
      // remain.
      __insertionAdapterOfRecentlyViewedProducts.insert(recentlyViewedProducts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(RecentlyViewedProducts... recentlyViewedProducts) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the DELETE once per entity, and an id that matches no row
      // deletes nothing.
      __deletionAdapterOfRecentlyViewedProducts.handleMultiple(recentlyViewedProducts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(RecentlyViewedProducts... recentlyViewedProducts) {
    __db.beginTransaction();
    try {
      // Each entity updates at most the row with its own id, and a failure in any one rolls back
      // the rest.
      __updateAdapterOfRecentlyViewedProducts.handleMultiple(recentlyViewedProducts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired outside the transaction and released in finally, so the shared
    // compiled statement is handed back whether or not the delete succeeds.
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
  public RecentlyViewedProducts getRecentlyViewedProducts() {
    // Without ORDER BY, only the first row SQLite returns is used, and any further rows are
    // ignored.
    final String _sql = "Select * FROM recently_viewed_products";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRecentlyViewedProducts = _cursor.getColumnIndexOrThrow("recentlyViewedProducts");
      final RecentlyViewedProducts _result;
      if(_cursor.moveToFirst()) {
        _result = new RecentlyViewedProducts();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRecentlyViewedProducts);
        // A NULL column reaches toValue as a null String, so the converter decides what the field
        // becomes.
        _result.recentlyViewedProducts =dataConverter.toValue( _tmp);
      } else {
        // An empty table gives null rather than an empty object, so callers must handle null.
        _result = null;
      }
      return _result;
    } finally {
      // This runs on every exit, so the cursor and pooled query are freed even if toValue throws.
      _cursor.close();
      _statement.release();
    }
  }
}
