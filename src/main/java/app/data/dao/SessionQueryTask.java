/*
 * Turns Room query results into Java values for SessionDaoImpl. The DAO builds and binds each
 * query, picks a mode and hands the task to CoroutinesRoom. Room calls call() once for a suspend
 * read, or again after each sessions-table change for a flow. Each call opens a new cursor on the
 * DAO's database, looks up column indexes by name, maps the rows and closes the cursor in a
 * finally block, so no cursor outlives one call. Releasing the pooled query is split by mode
 * between call() and finalize().
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.provider.ReasoningLevel;

import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.entity.SessionEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads session rows for {@link SessionDaoImpl}. Modes 0-4 back observable flows and release
 * their query on finalization; mode 5 reads a single session and the default mode reads a count.
 */
public final class SessionQueryTask implements Callable<Object> {
        /**
         * Set by the DAO for each method: 0 observeAll, 1 observeByProject, 2
         * observeWithoutProject, 3 observeRecent, 4 search, 5 getById; exists passes 6, which only
         * the default branches handle.
         */
        public final int mode;

        /**
         * Supplies the database to query and the Converters used for reasoningLevel.
         */
        public final SessionDaoImpl dao;

        /**
         * Arrives already bound; this task owns it and releases it once, either at the end of
         * call() or in finalize(), depending on mode.
         */
        public final RoomSQLiteQuery query;

        /**
         * Only stores its arguments; no SQL runs until call().
         */
        public SessionQueryTask(final SessionDaoImpl dao, final RoomSQLiteQuery query, final int mode) {
            this.mode = mode;
            this.dao = dao;
            this.query = query;
        }

        /**
         * Flow modes cannot release in call() because Room reruns it with the same bound query on
         * every invalidation, so their query returns to the pool only when the task is garbage
         * collected. Modes 5 and 6 already released theirs in call() and fall through to Object's
         * finalize, which does nothing.
         */
        @Override
        public void finalize() throws Throwable {
            switch(this.mode) {
                case 0:
                    this.query.release();
                    break;
                case 1:
                    this.query.release();
                    break;
                case 2:
                    this.query.release();
                    break;
                case 3:
                    this.query.release();
                    break;
                case 4:
                    this.query.release();
                    break;
                default:
                    super.finalize();
            }
        }

        /**
         * The Object return type lets one method yield a List, a SessionEntity or null, or an
         * Integer, depending on mode.
         */
        @Override
        public Object call() {
            switch(this.mode) {
                // Used by observeAll. Cases 0 through 4 run the same mapping line for line and
                // differ only in the query the DAO bound, so a change to the session columns must
                // be made in all five and in case 5.
                case 0: {
                    QuadaViaDatabase_Impl database = this.dao.database;
                    RoomSQLiteQuery roomQuery = this.query;
                    // False asks Room not to copy the cursor into memory, and null supplies no
                    // cancellation signal.
                    Cursor cursor = DBUtil.query(database, roomQuery, false, null);
                    try {
                        // Indexes are found by name once, before the loop, so the mapping does not
                        // depend on the column order of SELECT *; a missing column throws
                        // IllegalArgumentException before any row is read.
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int projectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "projectId");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "providerId");
                        int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                        int reasoningLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reasoningLevel");
                        int pinnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
                        int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                        // Sized from getCount, so an empty result gives an empty list, never null.
                        ArrayList sessions = new ArrayList(cursor.getCount());
                        // The cursor starts before the first row, so moveToNext visits each row
                        // once and the loop is skipped entirely when there are none.
                        while(cursor.moveToNext()) {
                            String id = cursor.getString(idIndex);
                            String projectId;
                            // projectId is the only column checked for NULL; a session outside any
                            // project comes back with a null projectId.
                            if (cursor.isNull(projectIdIndex)) {
                                projectId = null;
                            } else {
                                projectId = cursor.getString(projectIdIndex);
                            }
                            String title = cursor.getString(titleIndex);
                            String providerId = cursor.getString(providerIdIndex);
                            String modelId = cursor.getString(modelIdIndex);
                            String reasoningLevelValue = cursor.getString(reasoningLevelIndex);
                            // The stored string becomes a ReasoningLevel through the DAO's shared
                            // converter, which decides what an unknown string maps to.
                            ReasoningLevel reasoningLevel = this.dao.converters.stringToReasoningLevel(reasoningLevelValue);
                            boolean pinned;
                            // pinned is stored as an integer: 0 gives false and any other value,
                            // e.g. 1, gives true.
                            if (cursor.getInt(pinnedIndex) != 0) {
                                pinned = true;
                            } else {
                                pinned = false;
                            }
                            // Both timestamps are copied as raw longs with no unit conversion.
                            long createdAt = cursor.getLong(createdAtIndex);
                            long updatedAt = cursor.getLong(updatedAtIndex);
                            // The constructor arguments are positional, so their order must match
                            // SessionEntity's constructor exactly.
                            sessions.add(new SessionEntity(id, projectId, title, providerId, modelId, reasoningLevel, pinned, createdAt, updatedAt));
                        }
                        return sessions;
                    }
                    finally {
                        // Only the cursor is closed; the query stays bound for the flow's next
                        // rerun.
                        cursor.close();
                    }
                }

                // Used by observeByProject; every row has a non-null projectId because the SQL
                // equality test never matches NULL.
                case 1: {
                    QuadaViaDatabase_Impl database = this.dao.database;
                    RoomSQLiteQuery roomQuery = this.query;
                    Cursor cursor = DBUtil.query(database, roomQuery, false, null);
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int projectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "projectId");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "providerId");
                        int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                        int reasoningLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reasoningLevel");
                        int pinnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
                        int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                        ArrayList sessions = new ArrayList(cursor.getCount());
                        while(cursor.moveToNext()) {
                            String id = cursor.getString(idIndex);
                            String projectId;
                            if (cursor.isNull(projectIdIndex)) {
                                projectId = null;
                            } else {
                                projectId = cursor.getString(projectIdIndex);
                            }
                            String title = cursor.getString(titleIndex);
                            String providerId = cursor.getString(providerIdIndex);
                            String modelId = cursor.getString(modelIdIndex);
                            String reasoningLevelValue = cursor.getString(reasoningLevelIndex);
                            ReasoningLevel reasoningLevel = this.dao.converters.stringToReasoningLevel(reasoningLevelValue);
                            boolean pinned;
                            if (cursor.getInt(pinnedIndex) != 0) {
                                pinned = true;
                            } else {
                                pinned = false;
                            }
                            long createdAt = cursor.getLong(createdAtIndex);
                            long updatedAt = cursor.getLong(updatedAtIndex);
                            sessions.add(new SessionEntity(id, projectId, title, providerId, modelId, reasoningLevel, pinned, createdAt, updatedAt));
                        }
                        return sessions;
                    }
                    finally {
                        cursor.close();
                    }
                }

                // Used by observeWithoutProject; every row has a NULL projectId, so the isNull
                // branch is always the one taken.
                case 2: {
                    QuadaViaDatabase_Impl database = this.dao.database;
                    RoomSQLiteQuery roomQuery = this.query;
                    Cursor cursor = DBUtil.query(database, roomQuery, false, null);
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int projectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "projectId");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "providerId");
                        int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                        int reasoningLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reasoningLevel");
                        int pinnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
                        int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                        ArrayList sessions = new ArrayList(cursor.getCount());
                        while(cursor.moveToNext()) {
                            String id = cursor.getString(idIndex);
                            String projectId;
                            if (cursor.isNull(projectIdIndex)) {
                                projectId = null;
                            } else {
                                projectId = cursor.getString(projectIdIndex);
                            }
                            String title = cursor.getString(titleIndex);
                            String providerId = cursor.getString(providerIdIndex);
                            String modelId = cursor.getString(modelIdIndex);
                            String reasoningLevelValue = cursor.getString(reasoningLevelIndex);
                            ReasoningLevel reasoningLevel = this.dao.converters.stringToReasoningLevel(reasoningLevelValue);
                            boolean pinned;
                            if (cursor.getInt(pinnedIndex) != 0) {
                                pinned = true;
                            } else {
                                pinned = false;
                            }
                            long createdAt = cursor.getLong(createdAtIndex);
                            long updatedAt = cursor.getLong(updatedAtIndex);
                            sessions.add(new SessionEntity(id, projectId, title, providerId, modelId, reasoningLevel, pinned, createdAt, updatedAt));
                        }
                        return sessions;
                    }
                    finally {
                        cursor.close();
                    }
                }

                // Used by observeRecent; e.g. limit 20 over 50 sessions gives the first 20 in
                // pinned-then-updatedAt order.
                case 3: {
                    QuadaViaDatabase_Impl database = this.dao.database;
                    RoomSQLiteQuery roomQuery = this.query;
                    Cursor cursor = DBUtil.query(database, roomQuery, false, null);
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int projectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "projectId");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "providerId");
                        int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                        int reasoningLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reasoningLevel");
                        int pinnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
                        int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                        ArrayList sessions = new ArrayList(cursor.getCount());
                        while(cursor.moveToNext()) {
                            String id = cursor.getString(idIndex);
                            String projectId;
                            if (cursor.isNull(projectIdIndex)) {
                                projectId = null;
                            } else {
                                projectId = cursor.getString(projectIdIndex);
                            }
                            String title = cursor.getString(titleIndex);
                            String providerId = cursor.getString(providerIdIndex);
                            String modelId = cursor.getString(modelIdIndex);
                            String reasoningLevelValue = cursor.getString(reasoningLevelIndex);
                            ReasoningLevel reasoningLevel = this.dao.converters.stringToReasoningLevel(reasoningLevelValue);
                            boolean pinned;
                            if (cursor.getInt(pinnedIndex) != 0) {
                                pinned = true;
                            } else {
                                pinned = false;
                            }
                            long createdAt = cursor.getLong(createdAtIndex);
                            long updatedAt = cursor.getLong(updatedAtIndex);
                            sessions.add(new SessionEntity(id, projectId, title, providerId, modelId, reasoningLevel, pinned, createdAt, updatedAt));
                        }
                        return sessions;
                    }
                    finally {
                        cursor.close();
                    }
                }

                // Used by search; the SQL already picked the titles containing the text, and this
                // mapping does no filtering of its own.
                case 4: {
                    QuadaViaDatabase_Impl database = this.dao.database;
                    RoomSQLiteQuery roomQuery = this.query;
                    Cursor cursor = DBUtil.query(database, roomQuery, false, null);
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int projectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "projectId");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "providerId");
                        int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                        int reasoningLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reasoningLevel");
                        int pinnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
                        int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                        ArrayList sessions = new ArrayList(cursor.getCount());
                        while(cursor.moveToNext()) {
                            String id = cursor.getString(idIndex);
                            String projectId;
                            if (cursor.isNull(projectIdIndex)) {
                                projectId = null;
                            } else {
                                projectId = cursor.getString(projectIdIndex);
                            }
                            String title = cursor.getString(titleIndex);
                            String providerId = cursor.getString(providerIdIndex);
                            String modelId = cursor.getString(modelIdIndex);
                            String reasoningLevelValue = cursor.getString(reasoningLevelIndex);
                            ReasoningLevel reasoningLevel = this.dao.converters.stringToReasoningLevel(reasoningLevelValue);
                            boolean pinned;
                            if (cursor.getInt(pinnedIndex) != 0) {
                                pinned = true;
                            } else {
                                pinned = false;
                            }
                            long createdAt = cursor.getLong(createdAtIndex);
                            long updatedAt = cursor.getLong(updatedAtIndex);
                            sessions.add(new SessionEntity(id, projectId, title, providerId, modelId, reasoningLevel, pinned, createdAt, updatedAt));
                        }
                        return sessions;
                    }
                    finally {
                        cursor.close();
                    }
                }

                // Used by getById; it runs only once, so it releases its query in this call.
                case 5: {
                    QuadaViaDatabase_Impl database = this.dao.database;
                    RoomSQLiteQuery roomQuery = this.query;
                    Cursor cursor = DBUtil.query(database, roomQuery, false, null);
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int projectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "projectId");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int providerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "providerId");
                        int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                        int reasoningLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reasoningLevel");
                        int pinnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
                        int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                        SessionEntity session;
                        // Only the first row is mapped; the DAO's LIMIT 1 means there is no
                        // second.
                        if (cursor.moveToFirst()) {
                            String id = cursor.getString(idIndex);
                            String projectId;
                            if (cursor.isNull(projectIdIndex)) {
                                projectId = null;
                            } else {
                                projectId = cursor.getString(projectIdIndex);
                            }
                            String title = cursor.getString(titleIndex);
                            String providerId = cursor.getString(providerIdIndex);
                            String modelId = cursor.getString(modelIdIndex);
                            String reasoningLevelValue = cursor.getString(reasoningLevelIndex);
                            ReasoningLevel reasoningLevel = this.dao.converters.stringToReasoningLevel(reasoningLevelValue);
                            boolean pinned;
                            if (cursor.getInt(pinnedIndex) != 0) {
                                pinned = true;
                            } else {
                                pinned = false;
                            }
                            long createdAt = cursor.getLong(createdAtIndex);
                            long updatedAt = cursor.getLong(updatedAtIndex);
                            session = new SessionEntity(id, projectId, title, providerId, modelId, reasoningLevel, pinned, createdAt, updatedAt);
                        } else {
                            // An unknown id gives null rather than an exception, so callers must
                            // handle a missing session.
                            session = null;
                        }
                        return session;
                    }
                    finally {
                        cursor.close();
                        // Released after the cursor closes and inside finally, so the pooled query
                        // goes back even if mapping throws; finalize does not release it again for
                        // this mode.
                        roomQuery.release();
                    }
                }

                // Count read used by exists, which passes mode 6.
                default: {
                    QuadaViaDatabase_Impl database = this.dao.database;
                    RoomSQLiteQuery roomQuery = this.query;
                    Cursor cursor = DBUtil.query(database, roomQuery, false, null);
                    try {
                        Integer count;
                        if (cursor.moveToFirst()) {
                            // Column 0 is the single COUNT(*) value; e.g. one session with the id
                            // gives 1.
                            count = cursor.getInt(0);
                        } else {
                            // Fallback for a cursor with no row; COUNT(*) itself always returns
                            // one row, so exists normally takes the branch above, even when the
                            // count is 0.
                            count = 0;
                        }
                        // Returned boxed as an Integer, not a Boolean.
                        return count;
                    }
                    finally {
                        cursor.close();
                        roomQuery.release();
                    }
                }

            }
        }
    }
