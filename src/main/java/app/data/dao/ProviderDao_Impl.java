/*
 * Implements the provider DAO on top of Room. Each read builds a RoomSQLiteQuery and hands it to a
 * ProviderListCallable, and each write hands a callable to CoroutinesRoom.execute. Suspend methods
 * deliver their result through the Continuation. The observe methods return Flows that run their
 * query again whenever the providers table changes. The constructor builds the insert and update
 * adapters, the converter and three reusable statements, and callables such as
 * ProviderModelsUpdate read these back from this object.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.dao.ProviderDao;
import com.quadavia.agent.data.local.entity.ProviderEntity;

import db.schema.Converters;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class ProviderDao_Impl implements ProviderDao {

    public final QuadaViaDatabase_Impl database;
    public final EntityInsertAdapter2 insertAdapter;
    public final EntityUpdateAdapter2 updateAdapter;

    public final Converters __providerKindConverter;

    public final SqlStatement __preparedStmtOfUpdateEnabled;
    public final SqlStatement setModelsStatement;
    public final SqlStatement __preparedStmtOfDeleteById;

    public ProviderDao_Impl(final QuadaViaDatabase_Impl database) {
        this.__providerKindConverter = new Converters();
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter2(this, database, 2);
        this.updateAdapter = new EntityUpdateAdapter2(this, database, 2);

        this.__preparedStmtOfUpdateEnabled = new SqlStatement(
                database,
                13
        );
        this.setModelsStatement = new SqlStatement(
                database,
                14
        );
        this.__preparedStmtOfDeleteById = new SqlStatement(
                database,
                15
        );
    }

    @Override
    public final Object deleteById(String id, Continuation<? super Unit> $completion) {
        // true asks Room to run the callable inside a transaction. The work itself is in
        // TransactionTask, which gets this DAO and the id.
        return CoroutinesRoom.execute(database, true, new TransactionTask(this, 6, id), $completion);
    }

    @Override
    public final Object exists(String id, Continuation<? super Integer> $completion) {
        // The second argument of acquire is the number of ? placeholders and must match the SQL.
        // COUNT(*) yields 0 for an unknown id, so a caller can test for a row without loading it.
        final var query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM providers WHERE id = ?", 1);
        query.bindString(1, id);
        // Reads pass false for the transaction flag and pass a cancellation signal, so cancelling
        // the coroutine can abort the running query.
        return CoroutinesRoom
                .execute(database, false, DBUtil.createCancellationSignal(), new ProviderListCallable(this, query, 5), $completion);
    }

    @Override
    public final Object getAll(Continuation<? super List<ProviderEntity>> $completion) {
        // NOCASE ignores letter case, so "alpha" sorts before "Beta"; SQLite's default binary
        // order would put "Beta" first because uppercase codes are lower. Rows with equal names
        // fall back to the smaller createdAt first.
        final var query = RoomSQLiteQuery.acquire("SELECT * FROM providers ORDER BY name COLLATE NOCASE ASC, createdAt ASC", 0);
        return CoroutinesRoom
                .execute(database, false, DBUtil.createCancellationSignal(), new ProviderListCallable(this, query, 4), $completion);
    }

    @Override
    public final Object getById(String id, Continuation<? super ProviderEntity> $completion) {
        // LIMIT 1 caps the result at one row, so the suspend result is a single ProviderEntity
        // rather than a list.
        final var query = RoomSQLiteQuery.acquire("SELECT * FROM providers WHERE id = ? LIMIT 1", 1);
        query.bindString(1, id);
        return CoroutinesRoom
                .execute(database, false, DBUtil.createCancellationSignal(), new ProviderListCallable(this, query, 3), $completion);
    }

    @Override
    public final Object insert(ProviderEntity provider, Continuation<? super Unit> $completion) {
        // Insert and update share ProviderWriteCallable and differ only in its last argument; both
        // run as transactions.
        return CoroutinesRoom
                .execute(database, true, new ProviderWriteCallable(this, provider, 0), $completion);
    }

    @Override
    public final Object update(ProviderEntity provider, Continuation<? super Unit> $completion) {
        return CoroutinesRoom
                .execute(database, true, new ProviderWriteCallable(this, provider, 1), $completion);
    }

    @Override
    public final Flow<List<ProviderEntity>> observeAll() {
        final var query = RoomSQLiteQuery.acquire("SELECT * FROM providers ORDER BY name COLLATE NOCASE ASC, createdAt ASC", 0);
        // The table-name array tells Room which invalidations cause a new emission. The query is
        // bound once here and reused for every emission.
        return CoroutinesRoom
                .createFlow(database, false, new String[]{"providers"}, new ProviderListCallable(this, query, 0));
    }

    @Override
    public final Flow<List<ProviderEntity>> observeEnabled() {
        // Same order as getAll, limited to rows whose enabled column is 1, the integer SQLite uses
        // for true.
        final var query = RoomSQLiteQuery.acquire("SELECT * FROM providers WHERE enabled = 1 ORDER BY name COLLATE NOCASE ASC, createdAt ASC", 0);
        return CoroutinesRoom.createFlow(
                database,
                false,
                new String[]{"providers"},
                new ProviderListCallable(this, query, 1)
        );
    }

    @Override
    public final Object setModelsFetchedAt(String id, long timestamp, long updatedAt, Continuation<? super Unit> $completion) {
        // The timestamp argument becomes ProviderModelsUpdate's fetchedAt, and the callable binds
        // fetchedAt, updatedAt and id in that order.
        return CoroutinesRoom
                .execute(database, true, new ProviderModelsUpdate(this, timestamp, updatedAt, id), $completion);
    }

    @Override
    public final Object setEnabled(String id, boolean enabled, long updatedAt, Continuation<? super Unit> $completion) {
        // The arguments go in the order enabled, updatedAt, id, followed by a trailing 0.
        return CoroutinesRoom
                .execute(database, true, new ProviderEnabledUpdateCallable(this, enabled, updatedAt, id, 0), $completion);
    }

    @Override
    public final Flow<ProviderEntity> observeById(String id) {
        final var query = RoomSQLiteQuery.acquire("SELECT * FROM providers WHERE id = ? LIMIT 1", 1);
        // The Flow emits this id's row again whenever the providers table changes, not only when
        // this row does.
        query.bindString(1, id);
        return CoroutinesRoom
                .createFlow(database, false, new String[]{"providers"}, new ProviderListCallable(this, query, 2));
    }

}
