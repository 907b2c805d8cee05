/*
 * Runs one prepared Room query against the database held by a message DAO and turns the result
 * into the shape chosen by the type field. Types 0 to 3 map every row into a MessageEntity list.
 * Type 4 maps only the first row. Any other type reads one integer. Each call opens its own cursor
 * through DBUtil.query and closes it in a finally block, so a mapping exception cannot leak the
 * cursor. For every type except 0, the same finally block also releases the query. For type 0 the
 * query stays held after call returns, until finalize() releases it. The DAO supplies both the
 * database and the converters that turn stored role and status strings into their types.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.quadavia.agent.data.local.entity.MessageEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements the raw Callable type, so call() returns Object. Callers must cast the result
 * themselves: an ArrayList of MessageEntity for types 0 to 3, a MessageEntity or null for type 4,
 * and an Integer otherwise.
 */
public final class MessageQueryCallable implements Callable {
    /**
     * Supplies the database for every branch and the converters used by the four list branches and
     * the single-row branch; the count branch uses only the database.
     */
    public final MessageDaoImpl dao;
    /**
     * Carries the SQL and its bound arguments as prepared by the caller. This object takes over
     * releasing it, either in call() or in finalize(), depending on type.
     */
    public final RoomSQLiteQuery query;
    // Selects the result shape: 0-3 message lists, 4 a single message, otherwise a count
    public final int type;

    /**
     * Stores the three values without checking them. A null DAO or query fails only when call()
     * runs, at the first access to the database. Any int is accepted, and values outside 0 to 4
     * take the count path.
     */
    public MessageQueryCallable(MessageDaoImpl messageDaoImpl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.type = i;
        this.dao = messageDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        // Copies the fields into locals once, so each branch below reads them without going back
        // through this.
        int i = this.type;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        MessageDaoImpl messageDaoImpl = this.dao;
        switch (i) {
            case 0:
                // Passing false asks Room not to copy the result into memory, so rows are read
                // straight from the database cursor. The null means there is no cancellation
                // signal, so the query cannot be cancelled from outside.
                Cursor query = DBUtil.query(messageDaoImpl.database, roomSQLiteQuery, false, null);
                try {
                    // Each column index is looked up by name once, before the loop, so the order
                    // of columns in the SELECT does not matter. If the query omits any of these
                    // sixteen columns, getColumnIndexOrThrow throws before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sessionId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "role");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "reasoningContent");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "toolCallsJson");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "toolCallId");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "tokensIn");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "tokensOut");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "status");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "pinned");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "attachmentsJson");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "tokensCache");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "isCompacted");
                    int hiddenIndex15 = CursorUtil.getColumnIndexOrThrow(query, "hidden");
                    // The list is sized to the row count up front. An empty result returns an
                    // empty list, never null.
                    ArrayList messages = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // id, sessionId and content are read with getString and no null check.
                        // role and status pass through the DAO converters. Nullable columns are
                        // guarded with isNull, because getLong on an SQL NULL yields 0; without
                        // the guard, a missing tokensIn would read as 0 rather than null. The
                        // three flag columns count any nonzero integer as true, so 1 and 2 both
                        // give true and only 0 gives false. createdAt is read as a primitive long.
                        messages.add(new MessageEntity(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), messageDaoImpl.converters.stringToMessageRole(query.getString(columnIndexOrThrow3)), query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : Long.valueOf(query.getLong(columnIndexOrThrow8)), query.isNull(columnIndexOrThrow9) ? null : Long.valueOf(query.getLong(columnIndexOrThrow9)), messageDaoImpl.converters.stringToMessageStatus(query.getString(columnIndexOrThrow10)), query.getInt(columnIndexOrThrow11) != 0, query.getLong(columnIndexOrThrow12), query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : Long.valueOf(query.getLong(columnIndexOrThrow14)), query.getInt(columnIndexOrThrow15) != 0, query.getInt(hiddenIndex15) != 0));
                    }
                    // Returning inside try still runs the finally block, so the cursor is closed
                    // before the caller receives the list. The list itself holds only plain
                    // entities, not the cursor.
                    return messages;
                } finally {
                    // The query itself is released in finalize() for this type
                    query.close();
                }
            // Maps rows exactly as type 0 does. The only difference is that the finally block here
            // also releases the query, so this callable's query is finished once call() returns.
            case 1:
                Cursor query2 = DBUtil.query(messageDaoImpl.database, roomSQLiteQuery, false, null);
                try {
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query2, "sessionId");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query2, "role");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query2, "content");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query2, "reasoningContent");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query2, "toolCallsJson");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query2, "toolCallId");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query2, "tokensIn");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query2, "tokensOut");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query2, "status");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query2, "pinned");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query2, "createdAt");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query2, "attachmentsJson");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query2, "tokensCache");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query2, "isCompacted");
                    int hiddenIndex30 = CursorUtil.getColumnIndexOrThrow(query2, "hidden");
                    ArrayList arrayList = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        arrayList.add(new MessageEntity(query2.getString(columnIndexOrThrow16), query2.getString(columnIndexOrThrow17), messageDaoImpl.converters.stringToMessageRole(query2.getString(columnIndexOrThrow18)), query2.getString(columnIndexOrThrow19), query2.isNull(columnIndexOrThrow20) ? null : query2.getString(columnIndexOrThrow20), query2.isNull(columnIndexOrThrow21) ? null : query2.getString(columnIndexOrThrow21), query2.isNull(columnIndexOrThrow22) ? null : query2.getString(columnIndexOrThrow22), query2.isNull(columnIndexOrThrow23) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow23)), query2.isNull(columnIndexOrThrow24) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow24)), messageDaoImpl.converters.stringToMessageStatus(query2.getString(columnIndexOrThrow25)), query2.getInt(columnIndexOrThrow26) != 0, query2.getLong(columnIndexOrThrow27), query2.isNull(columnIndexOrThrow28) ? null : query2.getString(columnIndexOrThrow28), query2.isNull(columnIndexOrThrow29) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow29)), query2.getInt(columnIndexOrThrow30) != 0, query2.getInt(hiddenIndex30) != 0));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed first because it was produced from the query; only then
                    // is the query handed back.
                    query2.close();
                    // After release, Room may reuse this query object for another statement, so
                    // neither this callable nor its caller should touch it again.
                    roomSQLiteQuery.release();
                }
            // Same column set and row mapping as types 0 and 1, with the query released in finally
            // as in type 1.
            case 2:
                Cursor query3 = DBUtil.query(messageDaoImpl.database, roomSQLiteQuery, false, null);
                try {
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query3, "id");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query3, "sessionId");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query3, "role");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query3, "content");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query3, "reasoningContent");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query3, "toolCallsJson");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query3, "toolCallId");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query3, "tokensIn");
                    int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query3, "tokensOut");
                    int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query3, "status");
                    int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query3, "pinned");
                    int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query3, "createdAt");
                    int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query3, "attachmentsJson");
                    int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query3, "tokensCache");
                    int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query3, "isCompacted");
                    int hiddenIndex45 = CursorUtil.getColumnIndexOrThrow(query3, "hidden");
                    ArrayList arrayList2 = new ArrayList(query3.getCount());
                    while (query3.moveToNext()) {
                        arrayList2.add(new MessageEntity(query3.getString(columnIndexOrThrow31), query3.getString(columnIndexOrThrow32), messageDaoImpl.converters.stringToMessageRole(query3.getString(columnIndexOrThrow33)), query3.getString(columnIndexOrThrow34), query3.isNull(columnIndexOrThrow35) ? null : query3.getString(columnIndexOrThrow35), query3.isNull(columnIndexOrThrow36) ? null : query3.getString(columnIndexOrThrow36), query3.isNull(columnIndexOrThrow37) ? null : query3.getString(columnIndexOrThrow37), query3.isNull(columnIndexOrThrow38) ? null : Long.valueOf(query3.getLong(columnIndexOrThrow38)), query3.isNull(columnIndexOrThrow39) ? null : Long.valueOf(query3.getLong(columnIndexOrThrow39)), messageDaoImpl.converters.stringToMessageStatus(query3.getString(columnIndexOrThrow40)), query3.getInt(columnIndexOrThrow41) != 0, query3.getLong(columnIndexOrThrow42), query3.isNull(columnIndexOrThrow43) ? null : query3.getString(columnIndexOrThrow43), query3.isNull(columnIndexOrThrow44) ? null : Long.valueOf(query3.getLong(columnIndexOrThrow44)), query3.getInt(columnIndexOrThrow45) != 0, query3.getInt(hiddenIndex45) != 0));
                    }
                    return arrayList2;
                } finally {
                    // Closes the cursor even if a converter or a getString call threw partway
                    // through the rows.
                    query3.close();
                    roomSQLiteQuery.release();
                }
            // Same list mapping and cleanup as types 1 and 2. Only the DAO, which picks the type,
            // distinguishes which query it serves.
            case 3:
                Cursor query4 = DBUtil.query(messageDaoImpl.database, roomSQLiteQuery, false, null);
                try {
                    int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query4, "id");
                    int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query4, "sessionId");
                    int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(query4, "role");
                    int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(query4, "content");
                    int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(query4, "reasoningContent");
                    int columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(query4, "toolCallsJson");
                    int columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(query4, "toolCallId");
                    int columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(query4, "tokensIn");
                    int columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(query4, "tokensOut");
                    int columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(query4, "status");
                    int columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(query4, "pinned");
                    int columnIndexOrThrow57 = CursorUtil.getColumnIndexOrThrow(query4, "createdAt");
                    int columnIndexOrThrow58 = CursorUtil.getColumnIndexOrThrow(query4, "attachmentsJson");
                    int columnIndexOrThrow59 = CursorUtil.getColumnIndexOrThrow(query4, "tokensCache");
                    int columnIndexOrThrow60 = CursorUtil.getColumnIndexOrThrow(query4, "isCompacted");
                    int hiddenIndex60 = CursorUtil.getColumnIndexOrThrow(query4, "hidden");
                    ArrayList arrayList3 = new ArrayList(query4.getCount());
                    while (query4.moveToNext()) {
                        arrayList3.add(new MessageEntity(query4.getString(columnIndexOrThrow46), query4.getString(columnIndexOrThrow47), messageDaoImpl.converters.stringToMessageRole(query4.getString(columnIndexOrThrow48)), query4.getString(columnIndexOrThrow49), query4.isNull(columnIndexOrThrow50) ? null : query4.getString(columnIndexOrThrow50), query4.isNull(columnIndexOrThrow51) ? null : query4.getString(columnIndexOrThrow51), query4.isNull(columnIndexOrThrow52) ? null : query4.getString(columnIndexOrThrow52), query4.isNull(columnIndexOrThrow53) ? null : Long.valueOf(query4.getLong(columnIndexOrThrow53)), query4.isNull(columnIndexOrThrow54) ? null : Long.valueOf(query4.getLong(columnIndexOrThrow54)), messageDaoImpl.converters.stringToMessageStatus(query4.getString(columnIndexOrThrow55)), query4.getInt(columnIndexOrThrow56) != 0, query4.getLong(columnIndexOrThrow57), query4.isNull(columnIndexOrThrow58) ? null : query4.getString(columnIndexOrThrow58), query4.isNull(columnIndexOrThrow59) ? null : Long.valueOf(query4.getLong(columnIndexOrThrow59)), query4.getInt(columnIndexOrThrow60) != 0, query4.getInt(hiddenIndex60) != 0));
                    }
                    return arrayList3;
                } finally {
                    query4.close();
                    roomSQLiteQuery.release();
                }
            // Single-row lookup that reuses the same sixteen-column mapping as the list branches.
            case 4:
                // Starts as null so that an empty result returns null rather than throwing.
                MessageEntity messageEntity = null;
                Cursor query5 = DBUtil.query(messageDaoImpl.database, roomSQLiteQuery, false, null);
                try {
                    int columnIndexOrThrow61 = CursorUtil.getColumnIndexOrThrow(query5, "id");
                    int columnIndexOrThrow62 = CursorUtil.getColumnIndexOrThrow(query5, "sessionId");
                    int columnIndexOrThrow63 = CursorUtil.getColumnIndexOrThrow(query5, "role");
                    int columnIndexOrThrow64 = CursorUtil.getColumnIndexOrThrow(query5, "content");
                    int columnIndexOrThrow65 = CursorUtil.getColumnIndexOrThrow(query5, "reasoningContent");
                    int columnIndexOrThrow66 = CursorUtil.getColumnIndexOrThrow(query5, "toolCallsJson");
                    int columnIndexOrThrow67 = CursorUtil.getColumnIndexOrThrow(query5, "toolCallId");
                    int columnIndexOrThrow68 = CursorUtil.getColumnIndexOrThrow(query5, "tokensIn");
                    int columnIndexOrThrow69 = CursorUtil.getColumnIndexOrThrow(query5, "tokensOut");
                    int columnIndexOrThrow70 = CursorUtil.getColumnIndexOrThrow(query5, "status");
                    int columnIndexOrThrow71 = CursorUtil.getColumnIndexOrThrow(query5, "pinned");
                    int columnIndexOrThrow72 = CursorUtil.getColumnIndexOrThrow(query5, "createdAt");
                    int columnIndexOrThrow73 = CursorUtil.getColumnIndexOrThrow(query5, "attachmentsJson");
                    int columnIndexOrThrow74 = CursorUtil.getColumnIndexOrThrow(query5, "tokensCache");
                    int columnIndexOrThrow75 = CursorUtil.getColumnIndexOrThrow(query5, "isCompacted");
                    int hiddenIndex75 = CursorUtil.getColumnIndexOrThrow(query5, "hidden");
                    // moveToFirst returns false when there are no rows, leaving the entity null.
                    // When several rows match, only the first in the query's order is mapped and
                    // the rest are ignored.
                    if (query5.moveToFirst()) {
                        messageEntity = new MessageEntity(query5.getString(columnIndexOrThrow61), query5.getString(columnIndexOrThrow62), messageDaoImpl.converters.stringToMessageRole(query5.getString(columnIndexOrThrow63)), query5.getString(columnIndexOrThrow64), query5.isNull(columnIndexOrThrow65) ? null : query5.getString(columnIndexOrThrow65), query5.isNull(columnIndexOrThrow66) ? null : query5.getString(columnIndexOrThrow66), query5.isNull(columnIndexOrThrow67) ? null : query5.getString(columnIndexOrThrow67), query5.isNull(columnIndexOrThrow68) ? null : Long.valueOf(query5.getLong(columnIndexOrThrow68)), query5.isNull(columnIndexOrThrow69) ? null : Long.valueOf(query5.getLong(columnIndexOrThrow69)), messageDaoImpl.converters.stringToMessageStatus(query5.getString(columnIndexOrThrow70)), query5.getInt(columnIndexOrThrow71) != 0, query5.getLong(columnIndexOrThrow72), query5.isNull(columnIndexOrThrow73) ? null : query5.getString(columnIndexOrThrow73), query5.isNull(columnIndexOrThrow74) ? null : Long.valueOf(query5.getLong(columnIndexOrThrow74)), query5.getInt(columnIndexOrThrow75) != 0, query5.getInt(hiddenIndex75) != 0);
                    }
                    // A non-null result is an entity fully built from the first row; null means
                    // only that no row matched.
                    return messageEntity;
                } finally {
                    query5.close();
                    roomSQLiteQuery.release();
                }
            // Scalar branch: reads the first column of the first row, whatever that column is
            // named.
            default:
                Cursor query6 = DBUtil.query(messageDaoImpl.database, roomSQLiteQuery, false, null);
                try {
                    // Column 0 is read by position, not by name. A result of one row holding 7
                    // returns Integer 7. An empty result returns 0, boxed to Integer because
                    // call() returns Object.
                    return query6.moveToFirst() ? Integer.valueOf(query6.getInt(0)) : 0;
                } finally {
                    // Closes the cursor and releases the query in the same order as the other
                    // branches.
                    query6.close();
                    roomSQLiteQuery.release();
                }
        }
    }

    /**
     * Runs only when the garbage collector finalizes this object, and the timing of that is not
     * fixed. For type 0 it is the only place the query is released; every other type skips
     * straight to Object's finalize.
     */
    @Override
    public void finalize() throws Throwable {
        switch (this.type) {
            case 0:
                // Returns the type 0 query that call() deliberately left held, so the same
                // callable can run call() again with it until this point.
                this.query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
