/*
 * Runs one of the DAO's shared write statements with a single string argument, chosen by kind,
 * inside its own transaction, and returns Kotlin's Unit. The statement is acquired from the DAO,
 * bound and executed, then handed back in an outer finally, so the transaction ends before the
 * statement is released.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

// Runs one of the DAO's single-argument update/delete statements inside a transaction.
public final class StringStatementTask implements Callable {
    public final int kind;    // 0 = delete statement, otherwise the clear statement
    public final ModelDaoImpl dao;
    public final String value;

    public StringStatementTask(final ModelDaoImpl dao, final String value, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.value = value;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0:
                return deleteBody();
            default:
                return clearBody();
        }
    }

    /**
     * The value binds at index 1 because SQLite numbers arguments from 1; the count of changed
     * rows is discarded.
     */
    private Object deleteBody() {
        final SharedSQLiteStatement _stmt = dao.__deleteStatement;
        final SupportSQLiteStatement _stmtTmp = _stmt.acquire();
        int _argIndex = 1;
        _stmtTmp.bindString(_argIndex, value);
        try {
            dao.__db.beginTransaction();
            try {
                _stmtTmp.executeUpdateDelete();
                // Without this mark endTransaction rolls back, so a statement that throws leaves
                // the data unchanged.
                dao.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.__db.endTransaction();
            }
        } finally {
            _stmt.release(_stmtTmp);
        }
    }

    /**
     * Same steps as deleteBody, but using the DAO's clear statement, with the value bound to its
     * first placeholder.
     */
    private Object clearBody() {
        final SharedSQLiteStatement _stmt = dao.__clearStatement;
        final SupportSQLiteStatement _stmtTmp = _stmt.acquire();
        int _argIndex = 1;
        _stmtTmp.bindString(_argIndex, value);
        try {
            dao.__db.beginTransaction();
            try {
                _stmtTmp.executeUpdateDelete();
                dao.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.__db.endTransaction();
            }
        } finally {
            _stmt.release(_stmtTmp);
        }
    }
}
