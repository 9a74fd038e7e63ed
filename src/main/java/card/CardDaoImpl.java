/*
 * Stores and reads rows of the card table through Room, mapping each CardEntity field to one of
 * sixteen columns. Writes go through an insert adapter and a shared delete statement; both are
 * built once in the constructor and reused on every call, while each read builds a fresh pooled
 * query. The insert and delete methods each wrap their work in a transaction that commits only
 * when the statement finishes without throwing. Booleans are stored as 0 or 1 and null strings as
 * SQL NULL, and the reader reverses both conversions, so a written entity reads back with the same
 * values.
 */
package card;

import android.database.Cursor;

import cards.CardEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CardDaoImpl implements CardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CardEntity> __insertAdapterOfCardEntity;

  /**
   * Reused by every deleteCards call, so each acquire must be matched by a release so the next
   * caller can take the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCards;

  public CardDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Builds the insert statement once and binds one entity to it per execution.
    this.__insertAdapterOfCardEntity = new EntityInsertionAdapter<CardEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes an entity that collides with an existing row on a primary or
        // unique key replace that row instead of failing. The placeholder order here fixes the
        // bind positions used below.
        return "INSERT OR REPLACE INTO `card` (`id`,`card_network`,`cardholder_name`,`expiration_month`,`expiration_year`,`pan_masked`,`default`,`active`,`name`,`alias`,`verified`,`unverified_limit_amount`,`unverified_limit_asset`,`isDalneTecTokenized`,`isDalneTecActive`,`paymentServiceProvider`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CardEntity entity) {
        // Positions are 1-based and follow the column list. A null string binds SQL NULL, so a
        // null alias, for example, leaves column 10 NULL.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getCardNetwork() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCardNetwork());
        }
        if (entity.getCardholderName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCardholderName());
        }
        // Expiration month and year come back as primitives, so they always bind a number and
        // never NULL.
        statement.bindLong(4, entity.getExpirationMonth());
        statement.bindLong(5, entity.getExpirationYear());
        if (entity.getPanMasked() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPanMasked());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. getCards reads any
        // nonzero value back as true.
        final int _tmp = entity.getDefaultCard() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.getActive() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        if (entity.getName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getName());
        }
        if (entity.getAlias() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAlias());
        }
        final int _tmp_2 = entity.getVerified() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        statement.bindLong(12, entity.getUnverifiedLimitAmount());
        if (entity.getUnverifiedLimitAsset() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getUnverifiedLimitAsset());
        }
        final int _tmp_3 = entity.isDalneTecTokenized() ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        final int _tmp_4 = entity.isDalneTecActive() ? 1 : 0;
        statement.bindLong(15, _tmp_4);
        if (entity.getPaymentServiceProvider() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPaymentServiceProvider());
        }
      }
    };
    this.__preparedStmtOfDeleteCards = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM card";
        return _query;
      }
    };
  }

  /**
   * Empty because every column maps to a built-in SQLite type and needs no custom type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int deleteCards() {
    // Room checks that this blocking call is not made from inside a suspending transaction and
    // throws if it is.
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteCards.acquire();
    this.__db.beginTransaction();
    try {
      // Returns the number of rows removed: 3 for a table that holds three cards, and 0 for an
      // empty table.
      final int _result =       _stmt.executeUpdateDelete();
      // Marking success before returning lets endTransaction commit. If execution throws, this
      // line is skipped and endTransaction rolls back instead.
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      // The release sits in finally so the shared statement is handed back even when the delete
      // fails.
      this.__preparedStmtOfDeleteCards.release(_stmt);
    }
  }

  @Override
  public List<Long> insertCards(final List<CardEntity> cards) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Returns one row ID per entity in input order, so two cards give two IDs. All inserts run
      // in this one transaction, so an exception partway through leaves none of them stored.
      final List<Long> _result =       this.__insertAdapterOfCardEntity.insertAndReturnIdsList(cards);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<CardEntity> getCards() {
    final String _sql = "SELECT * FROM card";
    // The query has zero bind arguments. The object comes from a shared pool, and release in the
    // finally block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory, and null means there is no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the column order of SELECT
      // * does not matter. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCardNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "card_network");
      final int _cursorIndexOfCardholderName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardholder_name");
      final int _cursorIndexOfExpirationMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_month");
      final int _cursorIndexOfExpirationYear = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_year");
      final int _cursorIndexOfPanMasked = CursorUtil.getColumnIndexOrThrow(_cursor, "pan_masked");
      final int _cursorIndexOfDefaultCard = CursorUtil.getColumnIndexOrThrow(_cursor, "default");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
      final int _cursorIndexOfUnverifiedLimitAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "unverified_limit_amount");
      final int _cursorIndexOfUnverifiedLimitAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "unverified_limit_asset");
      final int _cursorIndexOfIsDalneTecTokenized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDalneTecTokenized");
      final int _cursorIndexOfIsDalneTecActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isDalneTecActive");
      final int _cursorIndexOfPaymentServiceProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentServiceProvider");
      // The list is sized to the row count up front. An empty table gives an empty list, never
      // null.
      final List<CardEntity> _result = new ArrayList<CardEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CardEntity _item;
        final String _tmpId;
        // Nullable text columns are checked with isNull first, so SQL NULL becomes a Java null
        // rather than going through getString.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpCardNetwork;
        if (_cursor.isNull(_cursorIndexOfCardNetwork)) {
          _tmpCardNetwork = null;
        } else {
          _tmpCardNetwork = _cursor.getString(_cursorIndexOfCardNetwork);
        }
        final String _tmpCardholderName;
        if (_cursor.isNull(_cursorIndexOfCardholderName)) {
          _tmpCardholderName = null;
        } else {
          _tmpCardholderName = _cursor.getString(_cursorIndexOfCardholderName);
        }
        final int _tmpExpirationMonth;
        _tmpExpirationMonth = _cursor.getInt(_cursorIndexOfExpirationMonth);
        final int _tmpExpirationYear;
        _tmpExpirationYear = _cursor.getInt(_cursorIndexOfExpirationYear);
        final String _tmpPanMasked;
        if (_cursor.isNull(_cursorIndexOfPanMasked)) {
          _tmpPanMasked = null;
        } else {
          _tmpPanMasked = _cursor.getString(_cursorIndexOfPanMasked);
        }
        final boolean _tmpDefaultCard;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDefaultCard);
        // Any nonzero value reads as true, which matches the 1 or 0 that bind writes.
        _tmpDefaultCard = _tmp != 0;
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAlias;
        if (_cursor.isNull(_cursorIndexOfAlias)) {
          _tmpAlias = null;
        } else {
          _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        }
        final boolean _tmpVerified;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfVerified);
        _tmpVerified = _tmp_2 != 0;
        final int _tmpUnverifiedLimitAmount;
        _tmpUnverifiedLimitAmount = _cursor.getInt(_cursorIndexOfUnverifiedLimitAmount);
        final String _tmpUnverifiedLimitAsset;
        if (_cursor.isNull(_cursorIndexOfUnverifiedLimitAsset)) {
          _tmpUnverifiedLimitAsset = null;
        } else {
          _tmpUnverifiedLimitAsset = _cursor.getString(_cursorIndexOfUnverifiedLimitAsset);
        }
        final boolean _tmpIsDalneTecTokenized;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDalneTecTokenized);
        _tmpIsDalneTecTokenized = _tmp_3 != 0;
        final boolean _tmpIsDalneTecActive;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDalneTecActive);
        _tmpIsDalneTecActive = _tmp_4 != 0;
        final String _tmpPaymentServiceProvider;
        if (_cursor.isNull(_cursorIndexOfPaymentServiceProvider)) {
          _tmpPaymentServiceProvider = null;
        } else {
          _tmpPaymentServiceProvider = _cursor.getString(_cursorIndexOfPaymentServiceProvider);
        }
        // Arguments follow the CardEntity constructor order. Adding or reordering a field means
        // updating this call, the INSERT column list and the bind positions together.
        _item = new CardEntity(_tmpId,_tmpCardNetwork,_tmpCardholderName,_tmpExpirationMonth,_tmpExpirationYear,_tmpPanMasked,_tmpDefaultCard,_tmpActive,_tmpName,_tmpAlias,_tmpVerified,_tmpUnverifiedLimitAmount,_tmpUnverifiedLimitAsset,_tmpIsDalneTecTokenized,_tmpIsDalneTecActive,_tmpPaymentServiceProvider);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCardCount() {
    final String _sql = "SELECT COUNT(*) FROM card";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // COUNT(*) gives a single row whose first column holds the count. If no row is present, the
      // method falls back to 0.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
