/*
 * Implements the root audit DAO with Room. Inserts and clearing go through callables run as
 * transactions, while recent and observeRecent read the newest root_audit rows by ts. Both reads
 * use RootAuditQuery: recent uses the one-shot variant that releases its query after a single run,
 * and observeRecent uses the variant kept for the Flow's repeated runs.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.dao.RootAuditDao;
import com.quadavia.agent.data.local.entity.RootAuditEntity;

import db.schema.Converters;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class RootAuditDao_Impl implements RootAuditDao {

    public final QuadaViaDatabase_Impl database;
    public final EntityInsertAdapter2 insertAdapter;

    public final Converters converter;

    public final SqlStatement clearStatement;

    public RootAuditDao_Impl(final QuadaViaDatabase_Impl database) {
        this.converter = new Converters();
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter2(this, database, 3);

        this.clearStatement = new SqlStatement(
                database,
                16
        );
    }

    @Override
    public final Object insert(RootAuditEntity entry, Continuation<? super Unit> $completion) {
        return CoroutinesRoom
                .execute(database, true, new TransactionTask(this, 7, entry), $completion);
    }

    @Override
    public final Object clear(Continuation<? super Unit> $completion) {
        return CoroutinesRoom
                .execute(database, true, new DeleteAllCallable(1, this), $completion);
    }

    @Override
    public final Object recent(int limit, Continuation<? super List<RootAuditEntity>> $completion) {
        final var query = RoomSQLiteQuery.acquire("SELECT * FROM root_audit ORDER BY ts DESC LIMIT ?", 1);
        // SQLite treats a negative LIMIT as no limit, so -1 returns every row and 0 returns an
        // empty list.
        query.bindLong(1, limit);
        return CoroutinesRoom
                .execute(database, false, DBUtil.createCancellationSignal(), new RootAuditQuery(this, query, 1), $completion);
    }

    @Override
    public final Flow<List<RootAuditEntity>> observeRecent(int limit) {
        // Each call gets a new query, owned by the returned Flow's callable and released only when
        // that callable is finalized.
        final var query = RoomSQLiteQuery.acquire("SELECT * FROM root_audit ORDER BY ts DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        return CoroutinesRoom
                .createFlow(database, false, new String[]{"root_audit"}, new RootAuditQuery(this, query, 0));
    }

}
