package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Sets or clears the hidden flag of one message by id, as PinnedUpdateTask does the pinned flag.
 */
public final class HiddenUpdateTask implements Callable {
    public final MessageDaoImpl dao;
    public final boolean hidden;
    public final String messageId;

    public HiddenUpdateTask(MessageDaoImpl dao, boolean hidden, String messageId) {
        this.dao = dao;
        this.hidden = hidden;
        this.messageId = messageId;
    }

    @Override
    public final Object call() {
        final SharedSQLiteStatement _stmt = this.dao.__preparedStmtOfSetHidden;
        final RoomDatabase _db = this.dao.database;
        final SupportSQLiteStatement _stmt_1 = _stmt.acquire();
        _stmt_1.bindLong(1, (long) (this.hidden ? 1 : 0));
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
            _stmt.release(_stmt_1);
        }
        return Unit.INSTANCE;
    }
}
