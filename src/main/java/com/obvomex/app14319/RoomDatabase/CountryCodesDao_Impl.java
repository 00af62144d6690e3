/*
 * Keeps the store's country codes in the CountryCodeArrayList table, with DataConverter turning
 * the list into text for the countryCodes column and parsing it back on read. The constructor
 * prepares one adapter each for insert, delete and update, plus a shared statement that empties
 * the table. Insert, delete and update each run their adapter over every object they are given
 * inside one transaction, and deleteAll runs the shared statement the same way.
 * getCountryCodeArrayList rebuilds one object from the first row, or returns null when the table
 * is empty.
 */
package com.obvomex.app14319.RoomDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvomex.app14319.ModelClasses.CountryCodeArrayList;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryCodesDao_Impl implements CountryCodesDao {
  private final RoomDatabase __db;

  private final DataConverter __dataConverter = new DataConverter();

  private final EntityInsertionAdapter<CountryCodeArrayList> __insertionAdapterOfCountryCodeArrayList;

  private final EntityDeletionOrUpdateAdapter<CountryCodeArrayList> __deletionAdapterOfCountryCodeArrayList;

  private final EntityDeletionOrUpdateAdapter<CountryCodeArrayList> __updateAdapterOfCountryCodeArrayList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CountryCodesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountryCodeArrayList = new EntityInsertionAdapter<CountryCodeArrayList>(__db) {
      @Override
      public String createQuery() {
        // An object whose DATABASE_ID is 0 has it bound as NULL through nullif. Any other id is
        // written as given, and OR REPLACE turns a unique-key clash into replacing that row.
        return "INSERT OR REPLACE INTO `CountryCodeArrayList`(`DATABASE_ID`,`countryCodes`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountryCodeArrayList value) {
        stmt.bindLong(1, value.getDATABASE_ID());
        final String _tmp;
        _tmp = __dataConverter.fromCountryCodes(value.getCountryCodes());
        // A list that converts to null is stored as SQL NULL rather than passed to bindString.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfCountryCodeArrayList = new EntityDeletionOrUpdateAdapter<CountryCodeArrayList>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CountryCodeArrayList` WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountryCodeArrayList value) {
        // Only the key is bound, so the row with the matching DATABASE_ID is removed; an object
        // with no matching row deletes nothing.
        stmt.bindLong(1, value.getDATABASE_ID());
      }
    };
    this.__updateAdapterOfCountryCodeArrayList = new EntityDeletionOrUpdateAdapter<CountryCodeArrayList>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CountryCodeArrayList` SET `DATABASE_ID` = ?,`countryCodes` = ? WHERE `DATABASE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountryCodeArrayList value) {
        stmt.bindLong(1, value.getDATABASE_ID());
        final String _tmp;
        _tmp = __dataConverter.fromCountryCodes(value.getCountryCodes());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Slot 3 repeats the id as the WHERE key, so the update rewrites the list in the row found
        // by the object's own id; an id with no matching row changes nothing.
        stmt.bindLong(3, value.getDATABASE_ID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CountryCodeArrayList";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CountryCodeArrayList... address) {
    // The transaction makes the batch all-or-nothing: an exception from any object leaves
    // setTransactionSuccessful uncalled, and endTransaction rolls back every row of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountryCodeArrayList.insert(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CountryCodeArrayList... address) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCountryCodeArrayList.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CountryCodeArrayList... address) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCountryCodeArrayList.handleMultiple(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release and both sit in finally, so the table is either fully
      // emptied or left unchanged, and the statement is handed back either way.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public CountryCodeArrayList getCountryCodeArrayList() {
    // Like the drawer, the list is stored as one row and the first row is read.
    final String _sql = "Select * FROM CountryCodeArrayList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if either column is missing, so a table without them fails
      // here instead of being read wrongly.
      final int _cursorIndexOfDATABASEID = _cursor.getColumnIndexOrThrow("DATABASE_ID");
      final int _cursorIndexOfCountryCodes = _cursor.getColumnIndexOrThrow("countryCodes");
      final CountryCodeArrayList _result;
      if(_cursor.moveToFirst()) {
        _result = new CountryCodeArrayList();
        _result.setDATABASE_ID(_cursor.getInt(_cursorIndexOfDATABASEID));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCountryCodes);
        _result.setCountryCodes(__dataConverter.toCountryCodeArrayList(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees them on a null result and on
      // an exception alike.
      _cursor.close();
      _statement.release();
    }
  }
}
