/*
 * Combines two single-statement updates on the session DAO in one Callable, and the constructor
 * that runs fixes kind. Kind 0 runs deleteStatement with an id, the timestamp and a String. Kind 1
 * runs pinnedStatement with a reasoning level turned into text, the timestamp and a provider id.
 * Both follow the same acquire, transaction and release pattern and return Unit.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.provider.ReasoningLevel;

import kotlin.Unit;

import java.util.concurrent.Callable;

@SuppressWarnings("FieldMayBeFinal")
public final class ProviderWriter implements Callable<Object> {

    /**
     * Only the constructors set this, to 0 or 1; call treats every value other than 0 as the
     * reasoning-level update.
     */
    public final int kind;
    public final long timestamp;
    /**
     * Holds the id in kind 0 and the provider id in kind 1; it is bound at position 1 in kind 0
     * and at position 3 in kind 1.
     */
    public final String name;
    public final SessionDaoImpl owner;
    /**
     * Holds a String in kind 0 and a ReasoningLevel in kind 1. call casts it to match, so kind and
     * the value's type must agree.
     */
    public final Object value;

    public ProviderWriter(SessionDaoImpl owner, String id, long timestamp, String fieldName) {
        this.kind = 0;
        this.owner = owner;
        this.name = id;
        this.timestamp = timestamp;
        this.value = fieldName;
    }

    public ProviderWriter(SessionDaoImpl owner, ReasoningLevel value, long timestamp, String providerId) {
        kind = 1;

        this.owner = owner;
        this.value = value;
        this.timestamp = timestamp;
        this.name = providerId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call() {
        return switch (kind) {
            case 0 -> {
                final SharedSQLiteStatement _stmt = owner.deleteStatement;
                final RoomDatabase _db = owner.database;
                final SupportSQLiteStatement _sqliteStmt = _stmt.acquire();
                int _argIndex = 1;
                _sqliteStmt.bindString(_argIndex, name);
                _argIndex = 2;
                _sqliteStmt.bindLong(_argIndex, timestamp);
                _argIndex = 3;
                // The cast succeeds because the kind-0 constructor only stores a String here.
                _sqliteStmt.bindString(_argIndex, (String) value);
                try {
                    _db.beginTransaction();
                    try {
                        _sqliteStmt.executeUpdateDelete();
                        _db.setTransactionSuccessful();
                        yield Unit.INSTANCE;
                    } finally {
                        _db.endTransaction();
                    }
                } finally {
                    _stmt.release(_sqliteStmt);
                }
            }
            default -> {
                final var suspended = this;

                final SharedSQLiteStatement _stmt = suspended.owner.pinnedStatement;
                final RoomDatabase _db = suspended.owner.database;

                final SupportSQLiteStatement _sqliteStmt = _stmt.acquire();
                int _argIndex = 1;

                // The enum goes into the column as the string from the owner's converters.
                _sqliteStmt.bindString(_argIndex, suspended.owner.converters.reasoningLevelToString((ReasoningLevel) value));
                _argIndex = 2;
                _sqliteStmt.bindLong(_argIndex, suspended.timestamp);
                _argIndex = 3;
                _sqliteStmt.bindString(_argIndex, suspended.name);
                try {
                    _db.beginTransaction();
                    try {
                        _sqliteStmt.executeUpdateDelete();
                        _db.setTransactionSuccessful();
                        yield Unit.INSTANCE;
                    } finally {
                        _db.endTransaction();
                    }
                } finally {
                    _stmt.release(_sqliteStmt);
                }
            }
        };
    }

}
