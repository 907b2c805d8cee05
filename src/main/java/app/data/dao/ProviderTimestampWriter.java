/*
 * Runs the session DAO's shared modelStatement with a timestamp at position 1 and a provider id at
 * position 2, inside its own transaction, and returns Unit to the Kotlin suspend caller.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

@SuppressWarnings("FieldMayBeFinal")
public final class ProviderTimestampWriter implements Callable<Object> {

    public final SessionDaoImpl owner;
    public final long timestamp;
    public final String providerId;

    public ProviderTimestampWriter(SessionDaoImpl owner, long timestampMs, String providerId) {
        this.owner = owner;
        timestamp = timestampMs;
        this.providerId = providerId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call() {
        final SharedSQLiteStatement _stmt = owner.modelStatement;
        final RoomDatabase _db = owner.database;
        final SupportSQLiteStatement _sqliteStmt = _stmt.acquire();
        int _argIndex = 1;
        _sqliteStmt.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        _sqliteStmt.bindString(_argIndex, providerId);
        try {
            _db.beginTransaction();
            try {
                _sqliteStmt.executeUpdateDelete();
                // Skipped if the update throws, so endTransaction rolls the change back and the
                // exception propagates after the statement is released.
                _db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                _db.endTransaction();
            }
        } finally {
            _stmt.release(_sqliteStmt);
        }
    }

}
