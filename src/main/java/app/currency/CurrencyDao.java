/*
 * Reads and writes the currency table, whose rows hold code, symbol and name strings, through a
 * Room database. The constructor builds an insert-or-replace adapter and a shared delete-all
 * statement once, and the write methods reuse them inside a transaction that commits only if the
 * statement finished. The read methods run a pooled query and map rows into CurrencyEntity
 * objects, keeping SQL NULLs as Java nulls.
 */
package app.currency;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.currency3.CurrencyEntity;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CurrencyDao implements CurrencyProvider {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<CurrencyEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public CurrencyDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CurrencyEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that conflicts with an existing row's key or unique
                // constraint replace that row instead of failing.
                return "INSERT OR REPLACE INTO `currency` (`code`,`symbol`,`name`) VALUES (?,?,?)";
            }

            // Binds code, symbol and name to the insert statement, null where missing
            @Override
            public void bind(SupportSQLiteStatement statement, CurrencyEntity entity) {
                // Placeholder indices are 1-based and follow the column list in createQuery: code
                // is 1, symbol is 2 and name is 3, so reordering either side means changing both.
                if (entity.getCode() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCode());
                }
                if (entity.getSymbol() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSymbol());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM currency";
            }
        };
    }

    /**
     * No type converters are needed because all three columns are plain strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<CurrencyEntity> getCurrencies() {
        // The pooled query object goes back to its pool in the finally block, along with the
        // cursor close, even if mapping throws.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM currency", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<CurrencyEntity> result;
        try {
            // Column indices are looked up by name once before the loop, and a missing column
            // throws here before any row is read.
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int symbolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "symbol");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            // An empty table yields an empty list, never null.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String code = cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex);
                String symbol = cursor.isNull(symbolIndex) ? null : cursor.getString(symbolIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                result.add(new CurrencyEntity(code, symbol, name));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public CurrencyEntity findCurrency(String code) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM currency WHERE code = ?", 1);
        // A null code binds SQL NULL, and code = NULL is never true in SQL, so the query finds no
        // row and the method returns null.
        if (code == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, code);
        }
        database.assertNotSuspendingTransaction();
        CurrencyEntity result = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int symbolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "symbol");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            // Only the first matching row is mapped; with no match, result stays null.
            if (cursor.moveToFirst()) {
                String foundCode = cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex);
                String symbol = cursor.isNull(symbolIndex) ? null : cursor.getString(symbolIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                result = new CurrencyEntity(foundCode, symbol, name);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public List<Long> getCurrencyIds(List<CurrencyEntity> currency) {
        database.assertNotSuspendingTransaction();
        // All entities are inserted in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
        database.beginTransaction();
        List<Long> ids;
        try {
            // Yields the row id of each inserted entity, in input order.
            ids = insertionAdapter.insertAndReturnIdsList(currency);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    @Override
    public int getCurrencyVersion() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        int result;
        try {
            // The result is the count of rows deleted, so an empty table gives 0.
            result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
        return result;
    }

}
