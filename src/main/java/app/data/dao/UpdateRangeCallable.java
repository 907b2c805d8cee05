/*
 * Runs one of two shared MessageDaoImpl statements with four bound parameters in its own
 * transaction and returns Unit.INSTANCE. Code 0 uses __preparedStmtOfUpdate, and any other code
 * uses __preparedStmtOfUpdateRange. Both bind value at 1, time at 2 and 3, and key at 4, so the
 * SQL of each statement must take its parameters in that order.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateRangeCallable implements Callable {
    // 0: delete from the pivot message on, otherwise delete after it
    public final int operation;
    public final MessageDaoImpl dao;
    public final String value;
    /**
     * One timestamp that fills two placeholders, so the statement cannot receive two different
     * times.
     */
    public final long time;
    public final String key;

    /**
     * value and key are both Strings, with time between them, so swapped arguments still compile
     * but bind the wrong placeholders.
     */
    public UpdateRangeCallable(MessageDaoImpl dao, String value, long time, String key, int operation) {
        this.operation = operation;
        this.dao = dao;
        this.value = value;
        this.time = time;
        this.key = key;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.operation) {
            case 0: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                // Code 0 takes __preparedStmtOfUpdate; that statement's SQL decides what value,
                // time and key mean.
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.__preparedStmtOfUpdate;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindString(1, this.value);
                long time = this.time;
                statement.bindLong(2, time);
                // The same number fills placeholders 2 and 3, so a time of 5000 binds 5000 to
                // both.
                statement.bindLong(3, time);
                // The key is bound last, at placeholder 4, after the time values.
                statement.bindString(4, this.key);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // The update commits only when this runs; an exception from
                        // executeUpdateDelete skips it and endTransaction rolls back.
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    // The shared statement is released on every path, so a later call can acquire
                    // it again.
                    sharedSQLiteStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
            // Every operation code other than 0 keeps the pivot message.
            default: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                // Any other code takes __preparedStmtOfUpdateRange and binds the same four values
                // in the same positions as code 0.
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.__preparedStmtOfUpdateRange;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindString(1, this.value);
                long time = this.time;
                statement.bindLong(2, time);
                statement.bindLong(3, time);
                statement.bindString(4, this.key);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
