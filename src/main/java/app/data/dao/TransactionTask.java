/*
 * Runs one write for one of several DAOs, the type number choosing both how target is cast and
 * what argument is expected: 0 and 1 use CheckpointDaoImpl, 2 MessageDaoImpl, 3 and 4
 * ModelDaoImpl, 5 ProjectDaoImpl, 6 ProviderDao_Impl, 7 RootAuditDao_Impl, and any other number
 * SessionDaoImpl. Each branch opens a transaction on its DAO's database, marks it successful only
 * after the write returns and ends it in finally, so an exception rolls the write back. Branches
 * using a shared statement acquire it before binding and release it in an outer finally. A target
 * or argument of the wrong class for the type fails with a ClassCastException at the cast.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadavia.agent.data.local.entity.ModelEntity;
import com.quadavia.agent.data.local.entity.RootAuditEntity;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class TransactionTask implements Callable {
    public final int type;
    /**
     * Cast to the DAO implementation that the type selects; a mismatch is only detected when call
     * runs.
     */
    public final Object target;
    /**
     * A String id, a List, or a single entity, depending on the type.
     */
    public final Object argument;

    public TransactionTask(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.type) {
            case 0:
                {
                    CheckpointDaoImpl checkpointDaoImpl = (CheckpointDaoImpl) this.target;
                    SharedSQLiteStatement _stmt = checkpointDaoImpl.__deleteBySessionStatement;
                    RoomDatabase _db = checkpointDaoImpl.__db;
                    SupportSQLiteStatement _stmt_1 = _stmt.acquire();
                    // The session id is the only parameter of the checkpoint delete-by-session
                    // statement.
                    _stmt_1.bindString(1, (String) this.argument);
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
            case 1:
                {
                    CheckpointDaoImpl checkpointDaoImpl = (CheckpointDaoImpl) this.target;
                    RoomDatabase _db = checkpointDaoImpl.__db;
                    _db.beginTransaction();
                    try {
                        // Room's upsert tries each insert and falls back to an update on a
                        // unique-key conflict, with all rows sharing this transaction.
                        checkpointDaoImpl.__upsertionAdapterOfCheckpointEntity.upsert((List) this.argument);
                        _db.setTransactionSuccessful();
                    } finally {
                        _db.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                    // The IN list length depends on the ids, so this SQL cannot be a shared
                    // pre-compiled statement and is built on every call.
                    _stringBuilder.append("UPDATE messages SET isCompacted = 1 WHERE id IN (");
                    List ids = (List) this.argument;
                    // Appends one comma-separated placeholder per id: three ids give "IN (?,?,?)".
                    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
                    String _sql = _stringBuilder.append(")").toString();
                    MessageDaoImpl messageDaoImpl = (MessageDaoImpl) this.target;
                    SupportSQLiteStatement _stmt = messageDaoImpl.database.compileStatement(_sql);
                    int _argIndex = 1;
                    // SQLite parameters are 1-based, so the first id binds at index 1 and the last
                    // at ids.size().
                    for (String id : (List<String>) ids) {
                        _stmt.bindString(_argIndex, id);
                        _argIndex++;
                    }
                    RoomDatabase _db = messageDaoImpl.database;
                    _db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        _db.setTransactionSuccessful();
                    } finally {
                        _db.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    ModelDaoImpl modelDaoImpl = (ModelDaoImpl) this.target;
                    RoomDatabase _db = modelDaoImpl.__db;
                    _db.beginTransaction();
                    try {
                        // Type 3 upserts a single model; type 4 below does the same for a list in
                        // one transaction.
                        modelDaoImpl.__upsertionAdapterOfModelEntity.upsert((ModelEntity) this.argument);
                        _db.setTransactionSuccessful();
                    } finally {
                        _db.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    ModelDaoImpl modelDaoImpl = (ModelDaoImpl) this.target;
                    RoomDatabase _db = modelDaoImpl.__db;
                    _db.beginTransaction();
                    try {
                        modelDaoImpl.__upsertionAdapterOfModelEntity.upsert((List) this.argument);
                        _db.setTransactionSuccessful();
                    } finally {
                        _db.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    ProjectDaoImpl projectDaoImpl = (ProjectDaoImpl) this.target;
                    // The project DAO's shared statement takes the argument string as its only
                    // bound parameter.
                    SharedSQLiteStatement _stmt = projectDaoImpl.__deletionAdapterOfProjectEntity;
                    RoomDatabase _db = projectDaoImpl.__db;
                    SupportSQLiteStatement _stmt_1 = _stmt.acquire();
                    _stmt_1.bindString(1, (String) this.argument);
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
            case 6:
                {
                    ProviderDao_Impl providerDao_Impl = (ProviderDao_Impl) this.target;
                    // Same acquire, bind, transaction and release order as type 0, applied to the
                    // provider DAO's delete-by-id statement.
                    SharedSQLiteStatement _stmt = providerDao_Impl.__preparedStmtOfDeleteById;
                    RoomDatabase _db = providerDao_Impl.database;
                    SupportSQLiteStatement _stmt_1 = _stmt.acquire();
                    _stmt_1.bindString(1, (String) this.argument);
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
            case 7:
                {
                    RootAuditDao_Impl rootAuditDao_Impl = (RootAuditDao_Impl) this.target;
                    RoomDatabase _db = rootAuditDao_Impl.database;
                    _db.beginTransaction();
                    try {
                        // Inserts a single audit entity through the root audit DAO's insertion
                        // adapter.
                        rootAuditDao_Impl.insertAdapter.insert((RootAuditEntity) this.argument);
                        _db.setTransactionSuccessful();
                    } finally {
                        _db.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
            // Every type from 8 upward lands here; the argument string is bound as parameter 1 of
            // the session DAO's reasoningStatement.
            default:
                {
                    SessionDaoImpl sessionDaoImpl = (SessionDaoImpl) this.target;
                    SharedSQLiteStatement _stmt = sessionDaoImpl.reasoningStatement;
                    RoomDatabase _db = sessionDaoImpl.database;
                    SupportSQLiteStatement _stmt_1 = _stmt.acquire();
                    _stmt_1.bindString(1, (String) this.argument);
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
    }
}
