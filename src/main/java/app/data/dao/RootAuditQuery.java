/*
 * Runs a root_audit SELECT and maps each row to a RootAuditEntity, for both the one-shot and the
 * observed reads of RootAuditDao_Impl. The two branches of call map rows the same way and differ
 * only in who releases the RoomSQLiteQuery. Kind 0 leaves the query bound so the Flow can run it
 * again, while any other kind releases it right after its single read. Column indexes are looked
 * up by name on each run, so the mapping does not depend on the column order of SELECT *.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.quadavia.agent.data.local.entity.RootAuditEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@SuppressWarnings("FieldMayBeFinal")
public final class RootAuditQuery implements Callable {

    /**
     * 0 marks the observed query; call and finalize both treat any other value as one-shot.
     */
    public final int kind;

    public final RootAuditDao_Impl owner;
    public final RoomSQLiteQuery query;

    public RootAuditQuery(RootAuditDao_Impl owner, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void finalize() throws Throwable {
        // For any other kind, call has already released the query, so only the superclass
        // finalizer runs.
        switch (kind) {
            // The observed query is re-run on every emission, so it is released only here.
            case 0 -> this.query.release();
            default -> super.finalize();
        }
    }

    @SuppressWarnings("FunctionName")
    @Override
    public java.lang.Object call() {
        return switch (kind) {
            case 0 -> {
                // false leaves the cursor uncopied, and null passes no cancellation signal.
                Cursor _cursor = DBUtil.query(this.owner.database, query, false, null);
                try {
                    // getColumnIndexOrThrow fails the whole read with an exception if a column is
                    // missing, rather than reading from a bad index.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
                    int _cursorIndexOfCommandRedacted = CursorUtil.getColumnIndexOrThrow(
                            _cursor,
                            "commandRedacted"
                    );
                    int _cursorIndexOfCwd = CursorUtil.getColumnIndexOrThrow(_cursor, "cwd");
                    int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
                    int _cursorIndexOfExitCode = CursorUtil.getColumnIndexOrThrow(_cursor, "exitCode");
                    int _cursorIndexOfDurationMs = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMs");
                    // The cursor's row count sizes the list up front, and an empty result gives an
                    // empty list, not null.
                    final var _result = new ArrayList<RootAuditEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RootAuditEntity _item;
                        // exitCode is the only column checked for SQL NULL, which gives a null
                        // Integer instead of the 0 getInt would return; engine text goes through
                        // the owner's converter.
                        _item = new RootAuditEntity(
                                _cursor.getString(_cursorIndexOfId),
                                _cursor.getLong(_cursorIndexOfTs),
                                _cursor.getString(_cursorIndexOfCommandRedacted),
                                _cursor.getString(_cursorIndexOfCwd),
                                this.owner.converter.stringToExecEngineType(_cursor.getString(_cursorIndexOfEngine)),
                                _cursor.isNull(_cursorIndexOfExitCode) ? null : _cursor.getInt(_cursorIndexOfExitCode),
                                _cursor.getLong(_cursorIndexOfDurationMs)
                        );
                        _result.add(_item);
                    }
                    yield _result;
                } finally {
                    // The cursor is closed even if mapping throws, and the query stays bound for
                    // the next emission.
                    _cursor.close();
                }
            }
            default -> {
                Cursor _cursor = DBUtil.query(this.owner.database, query, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
                    int _cursorIndexOfCommandRedacted = CursorUtil.getColumnIndexOrThrow(
                            _cursor,
                            "commandRedacted"
                    );
                    int _cursorIndexOfCwd = CursorUtil.getColumnIndexOrThrow(_cursor, "cwd");
                    int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
                    int _cursorIndexOfExitCode = CursorUtil.getColumnIndexOrThrow(_cursor, "exitCode");
                    int _cursorIndexOfDurationMs = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMs");
                    final var _result = new ArrayList<RootAuditEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RootAuditEntity _item;
                        _item = new RootAuditEntity(
                                _cursor.getString(_cursorIndexOfId),
                                _cursor.getLong(_cursorIndexOfTs),
                                _cursor.getString(_cursorIndexOfCommandRedacted),
                                _cursor.getString(_cursorIndexOfCwd),
                                this.owner.converter.stringToExecEngineType(_cursor.getString(_cursorIndexOfEngine)),
                                _cursor.isNull(_cursorIndexOfExitCode) ? null : _cursor.getInt(_cursorIndexOfExitCode),
                                _cursor.getLong(_cursorIndexOfDurationMs)
                        );
                        _result.add(_item);
                    }
                    yield _result;
                } finally {
                    _cursor.close();
                    // Released after the single run, so this branch must be called only once.
                    query.release();
                }
            }
        };
    }

}
