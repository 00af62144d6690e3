/*
 * Persists the dashboard's sections in the dashboard_items table, one row per section with its
 * style, name, label, position, enable flag and value. The insert and update adapters share
 * bindColumns, so both write the seven columns into the same slots. Style and value pass through
 * DataConverter as text, while the other texts are bound directly. Every write method wraps its
 * adapter call in one transaction, so a batch is stored or rolled back as a whole.
 * getDashboardArrayList turns each row back into a DashboardItems with the converter's reverse
 * methods.
 */
package com.obvomex.app14319.RoomDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardItemsDao_Impl implements DashboardItemsDao {
  private final RoomDatabase __db;

  private final DataConverter __dataConverter = new DataConverter();

  private final EntityInsertionAdapter<DashboardItems> __insertionAdapterOfDashboardItems;

  private final EntityDeletionOrUpdateAdapter<DashboardItems> __deletionAdapterOfDashboardItems;

  private final EntityDeletionOrUpdateAdapter<DashboardItems> __updateAdapterOfDashboardItems;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DashboardItemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDashboardItems = new EntityInsertionAdapter<DashboardItems>(__db) {
      @Override
      public String createQuery() {
        // Sections arrive with id 0, so each insert gets a new row.
        return "INSERT OR REPLACE INTO `dashboard_items`(`DATABASE_ID`,`style`,`name`,`label`,`position`,`enable`,`value`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardItems value) {
        bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfDashboardItems = new EntityDeletionOrUpdateAdapter<DashboardItems>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `dashboard_items` WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardItems value) {
        // Deletion matches on DATABASE_ID alone, so the other fields of the passed object play no
        // part.
        stmt.bindLong(1, value.getDATABASE_ID());
      }
    };
    this.__updateAdapterOfDashboardItems = new EntityDeletionOrUpdateAdapter<DashboardItems>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `dashboard_items` SET `DATABASE_ID` = ?,`style` = ?,`name` = ?,`label` = ?,`position` = ?,`enable` = ?,`value` = ? WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardItems value) {
        bindColumns(stmt, value);
        // Slot 8 is the WHERE key and slot 1 sets the id to the same value, so the row keeps its
        // id while its other six columns are rewritten.
        stmt.bindLong(8, value.getDATABASE_ID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dashboard_items";
        return _query;
      }
    };
  }

  // The seven columns in table order; insert and update bind them the same way.
  private void bindColumns(SupportSQLiteStatement stmt, DashboardItems value) {
    // Slot 1 is the id: the insert passes it through nullif, and the update writes it back to the
    // same row.
    stmt.bindLong(1, value.getDATABASE_ID());
    final String _tmp = __dataConverter.fromStyle(value.getStyle());
    if (_tmp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, _tmp);
    }
    // Name, label and position are bound directly, each as SQL NULL when null, because bindString
    // rejects null.
    if (value.getName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getName());
    }
    if (value.getLabel() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getLabel());
    }
    if (value.getPosition() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getPosition());
    }
    // enable is bound as a whole number with no null check and is read back with getInt.
    stmt.bindLong(6, value.getEnable());
    final String _tmp_1 = __dataConverter.fromValue(value.getValue());
    if (_tmp_1 == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, _tmp_1);
    }
  }

  @Override
  public void insert(final DashboardItems... address) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDashboardItems.insert(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends DashboardItems> address) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDashboardItems.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DashboardItems... address) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDashboardItems.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared DELETE is acquired, run in a transaction and released in finally after
    // endTransaction, so later calls can reuse it even after a failure.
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
  public List<DashboardItems> getDashboardArrayList() {
    // The query has no ORDER BY, so SQLite promises no row order; the position column is returned
    // as stored and is not used for sorting.
    final String _sql = "Select * FROM dashboard_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDATABASEID = _cursor.getColumnIndexOrThrow("DATABASE_ID");
      final int _cursorIndexOfStyle = _cursor.getColumnIndexOrThrow("style");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // An empty table gives an empty list, never null.
      final List<DashboardItems> _result = new ArrayList<DashboardItems>(_cursor.getCount());
      // moveToNext starts before the first row, so this loop visits each row once and builds a new
      // DashboardItems for every one.
      while(_cursor.moveToNext()) {
        final DashboardItems _item = new DashboardItems();
        _item.setDATABASE_ID(_cursor.getInt(_cursorIndexOfDATABASEID));
        // Style and value go back through the converter's to methods, mirroring fromStyle and
        // fromValue in bindColumns; the other columns are copied as read, with NULL text becoming
        // null.
        _item.setStyle(__dataConverter.toStyle(_cursor.getString(_cursorIndexOfStyle)));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        _item.setPosition(_cursor.getString(_cursorIndexOfPosition));
        _item.setEnable(_cursor.getInt(_cursorIndexOfEnable));
        _item.setValue(__dataConverter.toValue(_cursor.getString(_cursorIndexOfValue)));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are freed whether the loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
