package app.currency;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.currency3.CurrencyEntity;

import v0.a0_2;
import v0.i_2;
import v0.u_2;
import v0.x_2;

import z0.m_2;

public final class CurrencyDao implements CurrencyProvider {

    private final u_2 database;
    private final i_2<CurrencyEntity> insertionAdapter;
    private final a0_2 deleteAllStatement;

    public CurrencyDao(u_2 database) {
        this.database = database;
        this.insertionAdapter = new i_2<CurrencyEntity>(database) {
            @Override
            public String e() {
                // INSERT OR REPLACE makes a row that conflicts on a unique key replace the old one
                // instead of failing the insert.
                return "INSERT OR REPLACE INTO `currency` (`code`,`symbol`,`name`) VALUES (?,?,?)";
            }

            // Binds code, symbol and name to the insert statement, null where missing
            @Override
            public void i(m_2 statement, CurrencyEntity entity) {
                // Parameter indexes 1, 2 and 3 follow the column order code, symbol, name in the
                // SQL above; reordering either side swaps fields.
                if (entity.getCode() == null) {
                    statement.S(1);
                } else {
                    statement.G(1, entity.getCode());
                }
                if (entity.getSymbol() == null) {
                    statement.S(2);
                } else {
                    statement.G(2, entity.getSymbol());
                }
                if (entity.getName() == null) {
                    statement.S(3);
                } else {
                    statement.G(3, entity.getName());
                }
            }
        };
        this.deleteAllStatement = new a0_2(database) {
            @Override
            public String e() {
                return "DELETE FROM currency";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<CurrencyEntity> getCurrencies() {
        // Reads every row; an empty table gives an empty list, not null.
        x_2 query = x_2.l("SELECT * FROM currency", 0);
        database.d();
        Cursor cursor = x0.b_2.b(database, query, false, null);
        List<CurrencyEntity> result;
        try {
            // Columns are found by name, so the order SELECT * returns them in does not matter.
            int codeIndex = x0.a_2.e(cursor, "code");
            int symbolIndex = x0.a_2.e(cursor, "symbol");
            int nameIndex = x0.a_2.e(cursor, "name");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String code = cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex);
                String symbol = cursor.isNull(symbolIndex) ? null : cursor.getString(symbolIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                result.add(new CurrencyEntity(code, symbol, name));
            }
        } finally {
            // Cursor and query are released even when reading a row throws.
            cursor.close();
            query.q();
        }
        return result;
    }

    /**
     * Returns the first row whose code matches, or null when no row does.
     */
    @Override
    public CurrencyEntity findCurrency(String code) {
        x_2 query = x_2.l("SELECT * FROM currency WHERE code = ?", 1);
        // A null code takes the S(1) branch, as in the insert binding, instead of being passed to
        // G.
        if (code == null) {
            query.S(1);
        } else {
            query.G(1, code);
        }
        database.d();
        CurrencyEntity result = null;
        Cursor cursor = x0.b_2.b(database, query, false, null);
        try {
            int codeIndex = x0.a_2.e(cursor, "code");
            int symbolIndex = x0.a_2.e(cursor, "symbol");
            int nameIndex = x0.a_2.e(cursor, "name");
            // Only the first row is read; further matches are ignored.
            if (cursor.moveToFirst()) {
                String foundCode = cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex);
                String symbol = cursor.isNull(symbolIndex) ? null : cursor.getString(symbolIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                result = new CurrencyEntity(foundCode, symbol, name);
            }
        } finally {
            cursor.close();
            query.q();
        }
        return result;
    }

    /**
     * Inserts or replaces all given entities between e() and j(), returning the list that m()
     * yields for them.
     */
    @Override
    public List<Long> getCurrencyIds(List<CurrencyEntity> currency) {
        database.d();
        database.e();
        List<Long> ids;
        try {
            ids = insertionAdapter.m(currency);
            // Reached only when m() returns normally; j() in the finally block runs either way.
            database.A();
        } finally {
            database.j();
        }
        return ids;
    }

    /**
     * Runs DELETE FROM currency, clearing the whole table, and returns the int that j() on the
     * statement yields.
     */
    @Override
    public int getCurrencyVersion() {
        database.d();
        m_2 statement = deleteAllStatement.b();
        database.e();
        int result;
        try {
            result = statement.j();
            database.A();
        } finally {
            database.j();
            // The statement goes back through h() after j(), on failure too.
            deleteAllStatement.h(statement);
        }
        return result;
    }

}
