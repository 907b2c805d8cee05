/*
 * Implements the message DAO on Room by turning each call into a query or task that CoroutinesRoom
 * runs as a suspending call. Reads acquire a pooled RoomSQLiteQuery, bind its arguments and hand
 * it to a MessageQueryCallable with its own mode number, outside a transaction and with a
 * cancellation signal. Writes hand a task object holding this DAO to CoroutinesRoom.execute with
 * the transaction flag set. Those tasks reach back into the adapters and shared statements built
 * once in the constructor, and the update adapter reaches back into this DAO for its converters,
 * so all of them must exist before any call runs.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.provider.MessageStatus;
import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.dao.MessageDao;
import com.quadavia.agent.data.local.entity.MessageEntity;
import db.schema.Converters;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class MessageDaoImpl implements MessageDao {
    /**
     * Built with kind 0, so it issues the messages UPDATE and casts its owner back to this class
     * to read converters.
     */
    public final EntityUpdateAdapter2 updateAdapter;

    public final QuadaViaDatabase_Impl database;
    /**
     * Created with kind 0 and this DAO as its owner, alongside the update adapter.
     */
    public final EntityInsertAdapter2 insertAdapter;
    /**
     * Field initializers run before the constructor body, so this already exists when the adapters
     * are built; the update adapter reads it on every message update to convert role and status.
     */
    public final Converters converters = new Converters();

    // Shared write statements, under the names the tasks read them by; each holds the SqlStatement
    // kind its task binds (3 updateStreaming, 4 pin, 5/6 cancel STREAMING, 7/8 delete, 9/2 truncate, 23 hide).
    public final SqlStatement __deleteAdapterOfMessageEntity;
    public final SqlStatement __preparedStmtOfSetPinned;
    public final SqlStatement __preparedStmtOfDeleteAll;
    public final SqlStatement __preparedStmtOfDelete;
    public final SqlStatement __preparedStmtOfCancel;
    public final SqlStatement __preparedStmtOfCompact;
    public final SqlStatement __preparedStmtOfUpdate;
    public final SqlStatement __preparedStmtOfUpdateRange;
    public final SqlStatement __preparedStmtOfSetHidden;

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object countBySession(String str, Continuation continuation) {
        // COUNT(*) always yields one row, so a session with no messages gives 0 rather than no
        // result. The argument count given to acquire must equal the number of placeholders, here
        // 1.
        final RoomSQLiteQuery roomSqlQueryAcquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM messages WHERE sessionId = ?", 1);
        roomSqlQueryAcquire.bindString(1, str);
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        // A read runs with inTransaction false and a cancellation signal, so cancelling the
        // calling coroutine can interrupt the query.
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, false, DBUtil.createCancellationSignal(), new MessageQueryCallable(this, roomSqlQueryAcquire, 5), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object deleteById(String str, Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        // Writes run with inTransaction true. deleteById, deleteBySession and
        // markStreamingCancelled share DeleteByKeyCallable and differ only in its mode: 1, 2 and
        // 0.
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new DeleteByKeyCallable(this, str, 1), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object deleteBySession(String str, Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new DeleteByKeyCallable(this, str, 2), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object deleteAfter(String str, long j, String str2, Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        // deleteAfter and deleteFromInclusive pass the same arguments to UpdateRangeCallable and
        // differ only in its mode, 1 here and 0 below, so swapping those numbers swaps the two
        // operations.
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new UpdateRangeCallable(this, str, j, str2, 1), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object deleteFromInclusive(String str, long j, String str2, Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new UpdateRangeCallable(this, str, j, str2, 0), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object getById(String str, Continuation continuation) {
        // LIMIT 1 keeps at most one row; an unknown id yields an empty cursor for the callable to
        // handle.
        final RoomSQLiteQuery roomSqlQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE id = ? LIMIT 1", 1);
        roomSqlQueryAcquire.bindString(1, str);
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, false, DBUtil.createCancellationSignal(), new MessageQueryCallable(this, roomSqlQueryAcquire, 4), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object getBySession(String str, Continuation continuation) {
        // Sorting by id after createdAt gives a fixed order when two messages share a timestamp;
        // getPinned, getRecent and observeBySession use the same order.
        final RoomSQLiteQuery roomSqlQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE sessionId = ? ORDER BY createdAt ASC, id ASC", 1);
        roomSqlQueryAcquire.bindString(1, str);
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, false, DBUtil.createCancellationSignal(), new MessageQueryCallable(this, roomSqlQueryAcquire, 1), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object getPinned(String str, Continuation continuation) {
        // The update adapter stores pinned as 1 or 0, which is why the filter compares it with 1.
        final RoomSQLiteQuery roomSqlQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE sessionId = ? AND pinned = 1 ORDER BY createdAt ASC, id ASC", 1);
        roomSqlQueryAcquire.bindString(1, str);
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, false, DBUtil.createCancellationSignal(), new MessageQueryCallable(this, roomSqlQueryAcquire, 3), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object getRecent(String str, int i, Continuation continuation) {
        // The inner query takes the newest i rows by createdAt and id, descending, and the outer
        // query puts them back in ascending order, so the result is the last i messages, oldest
        // first. For example, with createdAt 1 to 10 and i = 3, the inner query gives 10, 9, 8 and
        // the outer returns 8, 9, 10. In SQLite a negative LIMIT means no limit, and 0 returns no
        // rows.
        final RoomSQLiteQuery roomSqlQueryAcquire = RoomSQLiteQuery.acquire("\n        SELECT * FROM (\n            SELECT * FROM messages\n            WHERE sessionId = ?\n            ORDER BY createdAt DESC, id DESC\n            LIMIT ?\n        ) ORDER BY createdAt ASC, id ASC\n        ", 2);
        roomSqlQueryAcquire.bindString(1, str);
        roomSqlQueryAcquire.bindLong(2, i);
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, false, DBUtil.createCancellationSignal(), new MessageQueryCallable(this, roomSqlQueryAcquire, 2), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object insert(MessageEntity messageEntity, Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        // insert and update share MessageWriteTask with modes 0 and 1, both run inside a
        // transaction.
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new MessageWriteTask(this, messageEntity, 0), continuation);
    }

    public MessageDaoImpl(QuadaViaDatabase_Impl quadaViaDatabase_Impl) {
        // This local 0 becomes the update adapter's kind, which selects the messages branch of
        // EntityUpdateAdapter2.
        final int i = 0;
        this.database = quadaViaDatabase_Impl;
        this.insertAdapter = new EntityInsertAdapter2(this, quadaViaDatabase_Impl, 0);
        this.updateAdapter = new EntityUpdateAdapter2(this, quadaViaDatabase_Impl, i);
        // The statements are built here, once, so these final fields are set before any task can
        // read them.
        this.__deleteAdapterOfMessageEntity = new SqlStatement(quadaViaDatabase_Impl, 3);
        this.__preparedStmtOfSetPinned = new SqlStatement(quadaViaDatabase_Impl, 4);
        this.__preparedStmtOfDeleteAll = new SqlStatement(quadaViaDatabase_Impl, 5);
        this.__preparedStmtOfDelete = new SqlStatement(quadaViaDatabase_Impl, 6);
        this.__preparedStmtOfCancel = new SqlStatement(quadaViaDatabase_Impl, 7);
        this.__preparedStmtOfCompact = new SqlStatement(quadaViaDatabase_Impl, 8);
        this.__preparedStmtOfUpdate = new SqlStatement(quadaViaDatabase_Impl, 9);
        this.__preparedStmtOfUpdateRange = new SqlStatement(quadaViaDatabase_Impl, 2);
        this.__preparedStmtOfSetHidden = new SqlStatement(quadaViaDatabase_Impl, 23);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Flow observeBySession(String str) {
        // Same SQL as getBySession, but createFlow reruns the same callable and query whenever
        // Room reports that the messages table changed, emitting a fresh result each time.
        final RoomSQLiteQuery roomSqlQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE sessionId = ? ORDER BY createdAt ASC, id ASC", 1);
        roomSqlQueryAcquire.bindString(1, str);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"messages"}, new MessageQueryCallable(this, roomSqlQueryAcquire, 0));
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object markAllStreamingCancelled(Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        // DeleteAllCallable takes its mode first and the DAO second, the reverse of the order the
        // other tasks use.
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new DeleteAllCallable(0, this), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object markCompacted(final List list, Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        // The list is captured as given and handled inside one transaction, so a failure partway
        // through rolls back all of its changes.
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new TransactionTask(this, 2, list), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object markStreamingCancelled(String str, Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new DeleteByKeyCallable(this, str, 0), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object setPinned(String str, boolean z, Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new PinnedUpdateTask(this, z, str), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object setHidden(String str, boolean z, Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        // Reuses PinnedUpdateTask for the hidden flag by passing the statement explicitly, while
        // setPinned passes none.
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new PinnedUpdateTask(this, __preparedStmtOfSetHidden, z, str), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object update(MessageEntity messageEntity, Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new MessageWriteTask(this, messageEntity, 1), continuation);
    }

    @Override // com.quadavia.agent.data.local.dao.MessageDao
    public final Object updateStreaming(String str, String str2, String str3, String str4, Long l, Long l2, Long l3, MessageStatus status, Continuation continuation) {
        final QuadaViaDatabase_Impl quadaViaDatabase_Impl = this.database;
        // The task receives the first argument, str, last, after status. Keep that order if either
        // signature changes: str and the three Strings after it share a type, so a swap would
        // still compile.
        return CoroutinesRoom.execute(quadaViaDatabase_Impl, true, new MessageUpdateTask(this, str2, str3, str4, l, l2, l3, status, str), continuation);
    }
}
