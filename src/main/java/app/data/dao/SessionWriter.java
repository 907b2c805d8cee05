/*
 * Runs one session write in its own transaction for Room's coroutine executor. Kind 0 passes the
 * session to the owner's updateAdapter.handle, and any other kind passes it to
 * deleteAdapter.insert. In both branches the transaction commits only when the adapter call
 * returns normally, and the result is Unit.
 */
package app.data.dao;

import androidx.room.RoomDatabase;

import com.quadavia.agent.data.local.entity.SessionEntity;

import kotlin.Unit;

import java.util.concurrent.Callable;

@SuppressWarnings("FieldMayBeFinal")
public final class SessionWriter implements Callable<Object> {

    public final int kind;
    public final SessionDaoImpl owner;
    public final SessionEntity session;

    public SessionWriter(SessionDaoImpl owner, SessionEntity session, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.session = session;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call() {
        return switch (kind) {
            case 0 -> {
                final RoomDatabase _db = owner.database;
                _db.beginTransaction();
                try {
                    owner.updateAdapter.handle(session);
                    // Reached only if handle returns normally; otherwise endTransaction rolls back
                    // and the exception propagates.
                    _db.setTransactionSuccessful();
                    yield Unit.INSTANCE;
                } finally {
                    _db.endTransaction();
                }
            }
            default -> {
                final RoomDatabase _db = owner.database;
                _db.beginTransaction();
                try {
                    owner.deleteAdapter.insert(session);
                    _db.setTransactionSuccessful();
                    yield Unit.INSTANCE;
                } finally {
                    _db.endTransaction();
                }
            }
        };
    }

}
