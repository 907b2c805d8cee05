/*
 * Overwrites the streamed fields of one message row (content, reasoning text, tool-call JSON,
 * token counts and status) by binding them into the message DAO's shared statement and running it
 * in a transaction. The eight bindings are positional with the message id last for the WHERE
 * clause, and the task returns Unit so a suspending DAO method can await it.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.provider.MessageStatus;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class MessageUpdateTask implements Callable {
    public final MessageDaoImpl dao;
    public final String content;
    public final String reasoningContent;
    public final String toolCallsJson;
    /**
     * Token counts are boxed so an unknown count can be stored as SQL NULL rather than 0.
     */
    public final Long tokensIn;
    public final Long tokensOut;
    public final Long tokensCache;
    public final MessageStatus status;
    public final String messageId;

    public MessageUpdateTask(MessageDaoImpl dao, String content, String reasoningContent, String toolCallsJson, Long tokensIn, Long tokensOut, Long tokensCache, MessageStatus status, String messageId) {
        this.dao = dao;
        this.content = content;
        this.reasoningContent = reasoningContent;
        this.toolCallsJson = toolCallsJson;
        this.tokensIn = tokensIn;
        this.tokensOut = tokensOut;
        this.tokensCache = tokensCache;
        this.status = status;
        this.messageId = messageId;
    }

    @Override
    public final Object call() {
        final SharedSQLiteStatement _stmt = this.dao.__deleteAdapterOfMessageEntity;
        final RoomDatabase _db = this.dao.database;
        final SupportSQLiteStatement _stmt_1 = _stmt.acquire();
        // content has no null branch, unlike the two text fields that follow.
        _stmt_1.bindString(1, this.content);
        if (this.reasoningContent == null) {
            _stmt_1.bindNull(2);
        } else {
            _stmt_1.bindString(2, this.reasoningContent);
        }
        if (this.toolCallsJson == null) {
            _stmt_1.bindNull(3);
        } else {
            _stmt_1.bindString(3, this.toolCallsJson);
        }
        final Long _tmp = this.tokensIn;
        if (_tmp == null) {
            _stmt_1.bindNull(4);
        } else {
            _stmt_1.bindLong(4, _tmp);
        }
        final Long _tmp_2 = this.tokensOut;
        if (_tmp_2 == null) {
            _stmt_1.bindNull(5);
        } else {
            _stmt_1.bindLong(5, _tmp_2);
        }
        final Long _tmp_4 = this.tokensCache;
        if (_tmp_4 == null) {
            _stmt_1.bindNull(6);
        } else {
            _stmt_1.bindLong(6, _tmp_4);
        }
        // The enum is stored as the text the DAO's converters map it to.
        _stmt_1.bindString(7, this.dao.converters.messageStatusToString(this.status));
        // Parameter 8 keys the row; an id with no row updates nothing and raises no error.
        _stmt_1.bindString(8, this.messageId);
        try {
            _db.beginTransaction();
            try {
                _stmt_1.executeUpdateDelete();
                _db.setTransactionSuccessful();
            } finally {
                _db.endTransaction();
            }
        } finally {
            // The shared statement goes back to the DAO even if the update fails, so the next
            // caller can acquire it.
            _stmt.release(_stmt_1);
        }
        return Unit.INSTANCE;
    }
}
