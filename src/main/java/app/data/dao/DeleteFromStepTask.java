/*
 * Deletes a session's checkpoints from a given step onward by binding the session id and step into
 * the DAO's shared delete statement and running it in a transaction, then returns Unit for the
 * suspending DAO method.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteFromStepTask implements Callable {
    public final CheckpointDaoImpl dao;
    public final String sessionId;
    public final int step;

    public DeleteFromStepTask(CheckpointDaoImpl dao, String sessionId, int step) {
        this.dao = dao;
        this.sessionId = sessionId;
        this.step = step;
    }

    @Override
    public final Object call() {
        final SharedSQLiteStatement _stmt = this.dao.__deleteFromStepStatement;
        final RoomDatabase _db = this.dao.__db;
        final SupportSQLiteStatement _stmt_1 = _stmt.acquire();
        // Parameter 1 is the session id and parameter 2 the lowest step removed; bindLong widens
        // the int step.
        _stmt_1.bindString(1, this.sessionId);
        _stmt_1.bindLong(2, this.step);
        try {
            _db.beginTransaction();
            try {
                _stmt_1.executeUpdateDelete();
                _db.setTransactionSuccessful();
            } finally {
                _db.endTransaction();
            }
        } finally {
            // Returns the compiled statement to the shared pool even when the delete or the commit
            // throws.
            _stmt.release(_stmt_1);
        }
        return Unit.INSTANCE;
    }
}
