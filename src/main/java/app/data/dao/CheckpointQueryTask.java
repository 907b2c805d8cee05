/*
 * Runs one read query against the checkpoints table and turns the cursor into the result the
 * calling DAO method returns: a list of step numbers, one nullable step, or a list of
 * CheckpointEntity rows. The DAO builds and binds the RoomSQLiteQuery before constructing the
 * task, and the task then owns releasing it. One-shot reads release the query in a finally block
 * right after closing the cursor, while the observed-flow type keeps it because Room calls the
 * same task again on every table change.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.entity.CheckpointEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Lectures de la table des checkpoints. Le type choisit la requête :
 * 0 = étapes distinctes, 1 = dernière étape, 2 = flux observé (la requête
 * n'est libérée qu'au finalize), autre = fichiers d'une étape.
 */
public final class CheckpointQueryTask implements Callable {
    /**
     * Fixed at construction; call and finalize both branch on it, so it must match the SQL the DAO
     * bound.
     */
    public final int type;
    public final CheckpointDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public CheckpointQueryTask(CheckpointDaoImpl dao, RoomSQLiteQuery statement, int type) {
        this.type = type;
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0:
                {
                    QuadaViaDatabase_Impl db = dao.__db;
                    RoomSQLiteQuery _statement = this.statement;
                    Cursor _tmpCursor = DBUtil.query(db, _statement, false, null);
                    ArrayList<Integer> _result;
                    try {
                        // getCount sizes the list up front; an empty result gives an empty list,
                        // not null.
                        _result = new ArrayList<>(_tmpCursor.getCount());
                        while (_tmpCursor.moveToNext()) {
                            // Column 0 is the only column the distinct-step query selects.
                            _result.add(Integer.valueOf(_tmpCursor.getInt(0)));
                        }
                    } finally {
                        // Closing the cursor and releasing the query sit in finally so both happen
                        // even if reading a row throws.
                        _tmpCursor.close();
                        _statement.release();
                    }
                    return _result;
                }
            case 1:
                {
                    QuadaViaDatabase_Impl db = dao.__db;
                    RoomSQLiteQuery _statement = this.statement;
                    Integer _result = null;
                    Cursor _tmpCursor = DBUtil.query(db, _statement, false, null);
                    try {
                        // MAX(step) yields one row that is NULL when the session has no
                        // checkpoints, and getInt would read that as 0, so the isNull check
                        // returns null instead; with steps 0, 2 and 5 the row holds 5.
                        return _tmpCursor.moveToFirst() && !_tmpCursor.isNull(0) ? Integer.valueOf(_tmpCursor.getInt(0)) : _result;
                    } finally {
                        _tmpCursor.close();
                        _statement.release();
                    }
                }
            case 2:
                {
                    // This branch runs once per invalidation of the checkpoints table, so the
                    // query is not released here.
                    Cursor _tmpCursor = DBUtil.query(dao.__db, this.statement, false, null);
                    ArrayList<CheckpointEntity> _result;
                    try {
                        // Columns are looked up by name, so the mapping does not depend on column
                        // order, and a missing column throws before any row is read.
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "id");
                        int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "sessionId");
                        int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "step");
                        int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "filePath");
                        int _cursorIndexOfBackupPath = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "backupPath");
                        int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "createdAt");
                        _result = new ArrayList<>(_tmpCursor.getCount());
                        while (_tmpCursor.moveToNext()) {
                            // Argument order is id, sessionId, step, filePath, backupPath,
                            // createdAt and has to stay in step with the entity's constructor.
                            CheckpointEntity _item = new CheckpointEntity(_tmpCursor.getString(_cursorIndexOfId), _tmpCursor.getString(_cursorIndexOfSessionId), _tmpCursor.getInt(_cursorIndexOfStep), _tmpCursor.getString(_cursorIndexOfFilePath), _tmpCursor.getString(_cursorIndexOfBackupPath), _tmpCursor.getLong(_cursorIndexOfCreatedAt));
                            _result.add(_item);
                        }
                    } finally {
                        // Only the cursor is closed; the bound query must stay usable for the next
                        // emission of the flow.
                        _tmpCursor.close();
                    }
                    return _result;
                }
            // Reached by type 3 from filesForStep and by any other unlisted number; same mapping
            // as type 2 but as a one-shot read.
            default:
                {
                    QuadaViaDatabase_Impl db = dao.__db;
                    RoomSQLiteQuery _statement = this.statement;
                    Cursor _tmpCursor = DBUtil.query(db, _statement, false, null);
                    ArrayList<CheckpointEntity> _result;
                    try {
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "id");
                        int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "sessionId");
                        int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "step");
                        int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "filePath");
                        int _cursorIndexOfBackupPath = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "backupPath");
                        int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_tmpCursor, "createdAt");
                        _result = new ArrayList<>(_tmpCursor.getCount());
                        while (_tmpCursor.moveToNext()) {
                            CheckpointEntity _item = new CheckpointEntity(_tmpCursor.getString(_cursorIndexOfId), _tmpCursor.getString(_cursorIndexOfSessionId), _tmpCursor.getInt(_cursorIndexOfStep), _tmpCursor.getString(_cursorIndexOfFilePath), _tmpCursor.getString(_cursorIndexOfBackupPath), _tmpCursor.getLong(_cursorIndexOfCreatedAt));
                            _result.add(_item);
                        }
                    } finally {
                        _tmpCursor.close();
                        // Released here because this path runs only once per query.
                        _statement.release();
                    }
                    return _result;
                }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (type) {
            case 2:
                this.statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
