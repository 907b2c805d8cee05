/*
 * Binds one string key into one of three shared statements of a MessageDaoImpl, runs it in a
 * transaction, and returns Unit.INSTANCE. Code 0 uses __preparedStmtOfDelete, code 1 uses
 * __preparedStmtOfCancel, and every other code uses __preparedStmtOfCompact. The branches differ
 * only in which statement they take, and each keeps the same order: acquire, bind, begin the
 * transaction, execute, mark success, end the transaction, release.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one keyed statement (cancel, delete by id or by session) in its own transaction. All three bind the
 * same key at placeholder 1.
 */
public final class DeleteByKeyCallable implements Callable {
    // 0: cancel the STREAMING messages of a session, 1: delete by id, otherwise delete by session
    public final int operation;
    public final MessageDaoImpl dao;
    /**
     * The one value every branch binds; the SQL of the chosen statement decides whether it is read
     * as a message id or a session id.
     */
    public final String key;

    /**
     * The operation code comes last here but first in DeleteAllCallable, so callers must mind the
     * argument order.
     */
    public DeleteByKeyCallable(MessageDaoImpl dao, String key, int operation) {
        this.operation = operation;
        this.dao = dao;
        this.key = key;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.operation) {
            case 0: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                // Code 0 takes the statement held in __preparedStmtOfDelete, and its SQL in
                // MessageDaoImpl is what decides the effect, so check it there before relying on
                // the meaning given for operation.
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.__preparedStmtOfDelete;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                // The key is bound after acquire and before release, because the statement object
                // is shared and a binding must not outlive this call.
                statement.bindString(1, this.key);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Without this call, endTransaction would roll back the update even though
                        // it executed without error.
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    // Release runs whether the work committed, rolled back or threw, so the shared
                    // statement is returned on every path.
                    sharedSQLiteStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                // Code 1 takes the statement held in __preparedStmtOfCancel; as with code 0, its
                // SQL defines what the key matches.
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.__preparedStmtOfCancel;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindString(1, this.key);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
            // Any operation other than 0 or 1 deletes by session, so an unknown code is never rejected.
            default: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                // The fallback takes the statement held in __preparedStmtOfCompact.
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.__preparedStmtOfCompact;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindString(1, this.key);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
