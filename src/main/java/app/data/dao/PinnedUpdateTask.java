/*
 * Writes a boolean flag on one message row by binding it as 1 or 0 together with the message id
 * into a shared statement and running that in a transaction. The three-argument constructor picks
 * the DAO's pin statement, while the four-argument one takes any statement with the same two
 * placeholders, flag first and id second.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Sets or clears the pinned flag of one message by id (or, given the hide statement, its hidden flag).
 */
public final class PinnedUpdateTask implements Callable {
    public final MessageDaoImpl dao;
    public final boolean pinned;
    public final String messageId;
    /**
     * Must take exactly two parameters, the flag then the id, since call binds only those
     * positions.
     */
    private final SharedSQLiteStatement statement;

    public PinnedUpdateTask(MessageDaoImpl dao, boolean pinned, String messageId) {
        this(dao, dao.__preparedStmtOfSetPinned, pinned, messageId);
    }

    public PinnedUpdateTask(MessageDaoImpl dao, SharedSQLiteStatement statement, boolean pinned, String messageId) {
        this.dao = dao;
        this.statement = statement;
        this.pinned = pinned;
        this.messageId = messageId;
    }

    @Override
    public final Object call() {
        final SharedSQLiteStatement _stmt = this.statement;
        final RoomDatabase _db = this.dao.database;
        final SupportSQLiteStatement _stmt_1 = _stmt.acquire();
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _stmt_1.bindLong(1, (long) (this.pinned ? 1 : 0));
        _stmt_1.bindString(2, this.messageId);
        try {
            _db.beginTransaction();
            try {
                _stmt_1.executeUpdateDelete();
                _db.setTransactionSuccessful();
            } finally {
                _db.endTransaction();
            }
        } finally {
            // Released in the outer finally so a failed update still frees the shared statement.
            _stmt.release(_stmt_1);
        }
        return Unit.INSTANCE;
    }
}
