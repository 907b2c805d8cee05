/*
 * Runs the session DAO's shared touchStatement once with a provider id, a field, a timestamp and a
 * value, as a Callable for Room's coroutine executor. The bindings follow the constructor's
 * argument order, positions 1 to 4.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

@SuppressWarnings("FieldMayBeFinal")
public final class ProviderSettingsWriter implements Callable<Object> {

    public final SessionDaoImpl owner;
    public final String providerId;
    public final String field;
    public final long timestamp;
    public final String value;

    public ProviderSettingsWriter(SessionDaoImpl owner, String providerId, String field, long timestamp, String value) {
        this.owner = owner;
        this.providerId = providerId;
        this.field = field;
        this.timestamp = timestamp;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call() {
        final SharedSQLiteStatement _stmt = owner.touchStatement;
        final RoomDatabase _db = owner.database;
        // The release in the outer finally runs whether the update commits or throws.
        final SupportSQLiteStatement _sqliteStmt = _stmt.acquire();
        int _argIndex = 1;
        _sqliteStmt.bindString(_argIndex, providerId);
        _argIndex = 2;
        _sqliteStmt.bindString(_argIndex, field);
        _argIndex = 3;
        _sqliteStmt.bindLong(_argIndex, timestamp);
        _argIndex = 4;
        _sqliteStmt.bindString(_argIndex, value);
        try {
            _db.beginTransaction();
            try {
                // The affected-row count is not used, so zero matching rows still commits and
                // returns Unit.
                _sqliteStmt.executeUpdateDelete();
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
