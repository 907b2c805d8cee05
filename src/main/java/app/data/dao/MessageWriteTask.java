/*
 * Writes one MessageEntity through the message DAO's adapters, inserting it for type 0 and passing
 * it to the update adapter for any other type, each inside its own transaction that commits only
 * when the adapter call returns normally.
 */
package app.data.dao;

import androidx.room.RoomDatabase;

import com.quadavia.agent.data.local.entity.MessageEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class MessageWriteTask implements Callable {
    public final int type;
    public final MessageDaoImpl dao;
    public final MessageEntity message;

    public MessageWriteTask(MessageDaoImpl dao, MessageEntity message, int type) {
        this.type = type;
        this.dao = dao;
        this.message = message;
    }

    @Override
    public final Object call() {
        switch (this.type) {
            case 0:
                {
                    RoomDatabase _db = this.dao.database;
                    _db.beginTransaction();
                    try {
                        this.dao.insertAdapter.insert(this.message);
                        _db.setTransactionSuccessful();
                    } finally {
                        _db.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    RoomDatabase _db = this.dao.database;
                    _db.beginTransaction();
                    try {
                        // handle binds the entity into the update adapter's statement and runs it
                        // once.
                        this.dao.updateAdapter.handle(this.message);
                        _db.setTransactionSuccessful();
                    } finally {
                        // If setTransactionSuccessful was not reached, endTransaction rolls the
                        // write back.
                        _db.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
