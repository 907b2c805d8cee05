/*
 * Runs one parameterless write statement that a DAO holds, as a Callable, with an integer code
 * choosing the DAO type and the statement. Code 0 casts the DAO to MessageDaoImpl and runs its
 * __preparedStmtOfDeleteAll; any other code casts it to RootAuditDao_Impl and runs its
 * clearStatement. Both branches acquire the shared statement, execute it inside a transaction on
 * that DAO's database, release it, and return Unit.INSTANCE for callers that expect a Kotlin Unit
 * result.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteAllCallable implements Callable {
    // 0: marks every STREAMING message CANCELLED through a MessageDaoImpl, otherwise clears the root audit log
    public final int operation;
    /**
     * Typed as Object because its class depends on operation, so a mismatched pair is accepted
     * here and fails with ClassCastException only when call() runs.
     */
    public final Object dao;

    public DeleteAllCallable(int operation, Object dao) {
        this.operation = operation;
        this.dao = dao;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (operation) {
            case 0: {
                MessageDaoImpl messageDaoImpl = (MessageDaoImpl) this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.__preparedStmtOfDeleteAll;
                // acquire() lends out the DAO's shared statement, and the outer finally must hand
                // it back even if the transaction throws.
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                try {
                    // beginTransaction sits inside the outer try, so the statement is still
                    // released if opening the transaction fails.
                    roomDatabase.beginTransaction();
                    try {
                        // The affected-row count is dropped, so callers cannot tell whether any
                        // row changed.
                        statement.executeUpdateDelete();
                        // Marking success before endTransaction makes the change commit; if
                        // executeUpdateDelete throws, this is skipped and endTransaction rolls the
                        // change back.
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Any code other than 0 lands here, including negative codes.
                RootAuditDao_Impl rootAuditDao_Impl = (RootAuditDao_Impl) this.dao;
                RoomDatabase roomDatabase = rootAuditDao_Impl.database;
                SharedSQLiteStatement sharedSQLiteStatement = rootAuditDao_Impl.clearStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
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
