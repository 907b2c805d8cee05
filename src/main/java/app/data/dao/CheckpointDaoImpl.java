/*
 * Reads and writes the checkpoints table by wrapping each operation in a Callable and handing it
 * to Room's coroutine helpers. Writes go through TransactionTask, DeleteFromStepTask and the
 * upsertion adapter, all built from this object's shared fields, and run with the in-transaction
 * flag set. Reads bind a RoomSQLiteQuery and pass it to a CheckpointQueryTask, whose type number
 * picks how the cursor is mapped. The constructor builds every field before any method can run,
 * since the tasks read them back through their dao reference.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.dao.CheckpointDao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implémentation Room de {@link CheckpointDao}.
 */
public final class CheckpointDaoImpl implements CheckpointDao {
    /**
     * Every task reads this database back through its dao reference to open cursors and
     * transactions.
     */
    public final QuadaViaDatabase_Impl __db;
    public final SqlStatement __deleteBySessionStatement;
    public final SqlStatement __deleteFromStepStatement;
    public final EntityUpsertionAdapter __upsertionAdapterOfCheckpointEntity;

    public CheckpointDaoImpl(QuadaViaDatabase_Impl roomDatabase) {
        this.__db = roomDatabase;
        // Type numbers select the SQL in SqlStatement.createQuery: 0 deletes every checkpoint of a
        // session, 1 deletes a session's checkpoints at or after a step.
        this.__deleteBySessionStatement = new SqlStatement(roomDatabase, 0);
        this.__deleteFromStepStatement = new SqlStatement(roomDatabase, 1);
        // The insert side is a plain INSERT with no conflict clause, so a duplicate id raises a
        // constraint error, which Room's upsertion adapter answers by running the id-keyed UPDATE
        // instead.
        this.__upsertionAdapterOfCheckpointEntity = new EntityUpsertionAdapter(new InsertAdapter(roomDatabase, 0), new EntityUpdateAdapter(roomDatabase, 0));
    }

    @Override
    public final Object deleteBySession(String str, Continuation continuation) {
        // The true flag asks Room to run the task inside a transaction; TransactionTask type 0
        // binds the session id into the shared delete statement.
        return CoroutinesRoom.execute(this.__db, true, new TransactionTask(this, 0, str), continuation);
    }

    @Override
    public final Object deleteFromStep(String str, int step, Continuation continuation) {
        // Removes the given step and every later one, e.g. step 3 on a session with steps 1 to 5
        // leaves only steps 1 and 2.
        return CoroutinesRoom.execute(this.__db, true, new DeleteFromStepTask(this, str, step), continuation);
    }

    @Override
    public final Object filesForStep(String str, int step, Continuation continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM checkpoints WHERE sessionId = ? AND step = ? ORDER BY filePath ASC", 2);
        _statement.bindString(1, str);
        _statement.bindLong(2, step);
        // Type 3 falls to the default branch of CheckpointQueryTask, which maps full rows and
        // releases the query afterwards.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new CheckpointQueryTask(this, _statement, 3), continuation);
    }

    @Override
    public final Object latestStep(String str, Continuation continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(step) FROM checkpoints WHERE sessionId = ?", 1);
        _statement.bindString(1, str);
        // Type 1 returns null when the session has no checkpoints, because MAX over no rows yields
        // a single NULL row.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new CheckpointQueryTask(this, _statement, 1), continuation);
    }

    @Override
    public final Flow observeBySession(String str) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM checkpoints WHERE sessionId = ? ORDER BY step ASC, filePath ASC", 1);
        _statement.bindString(1, str);
        // Room re-runs the same task each time the checkpoints table changes, so this query object
        // lives as long as the flow and is released only in the task's finalize.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"checkpoints"}, new CheckpointQueryTask(this, _statement, 2));
    }

    @Override
    public final Object steps(String str, Continuation continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT step FROM checkpoints WHERE sessionId = ? ORDER BY step ASC", 1);
        _statement.bindString(1, str);
        // Type 0 collects the first column as integers, one per distinct step, in ascending order.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new CheckpointQueryTask(this, _statement, 0), continuation);
    }

    @Override
    public final Object upsertAll(List list, Continuation continuation) {
        // Type 1 upserts the whole list inside one transaction, so a failure part way through
        // rolls back every row of the call.
        return CoroutinesRoom.execute(this.__db, true, new TransactionTask(this, 1, list), continuation);
    }
}
