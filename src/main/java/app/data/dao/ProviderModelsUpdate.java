/*
 * Runs the DAO's shared setModelsStatement once with two timestamps and a provider id, as a
 * callable for CoroutinesRoom.execute. It binds fetchedAt, updatedAt and providerId to positions 1
 * to 3.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings("unchecked")
public final class ProviderModelsUpdate implements Callable {

    public final ProviderDao_Impl owner;
    public final long fetchedAt;
    public final long updatedAt;
    public final String providerId;

    public ProviderModelsUpdate(ProviderDao_Impl owner, long fetchedAt, long updatedAt, String providerId) {
        this.owner = owner;
        this.fetchedAt = fetchedAt;
        this.updatedAt = updatedAt;
        this.providerId = providerId;
    }

    @Override
    public final Object call() {
        final SharedSQLiteStatement statement = owner.setModelsStatement;
        final RoomDatabase database = owner.database;

        final var stmt = statement.acquire();

        stmt.bindLong(1, fetchedAt);
        stmt.bindLong(2, updatedAt);
        stmt.bindString(3, providerId);

        // The change is committed only if setTransactionSuccessful is reached; if anything throws,
        // endTransaction rolls it back. The outer finally releases the statement in both cases.
        try {
            database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            statement.release(stmt);
        }
    }

}
