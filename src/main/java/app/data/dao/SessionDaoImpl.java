/*
 * Implements the session DAO on Room: each method wraps its work in a Callable and passes it to
 * CoroutinesRoom along with the Kotlin Continuation. Write methods hand their arguments to small
 * writer tasks and run them with the transaction flag set. One-shot reads acquire a
 * RoomSQLiteQuery, bind the parameters and run it outside a transaction under a cancellation
 * signal. The list and search methods return Flows that Room reruns whenever the sessions table is
 * invalidated. Each read is backed by a SessionQueryTask whose mode number selects how the cursor
 * is mapped, and that task reaches back into this DAO's public fields.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.provider.ReasoningLevel;

import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.dao.SessionDao;
import com.quadavia.agent.data.local.entity.SessionEntity;

import db.schema.Converters;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDaoImpl implements SessionDao {
    // Turns stored reasoningLevel text back into a ReasoningLevel when SessionQueryTask maps rows;
    // one instance serves every task of this DAO.
    public final Converters converters = new Converters();

    // The same handle goes to CoroutinesRoom in every method here, and SessionQueryTask reads it
    // back to open its cursor.
    public final  QuadaViaDatabase_Impl database;

    public final  EntityInsertAdapter2 deleteAdapter;

    public final  EntityUpdateAdapter2 updateAdapter;

    // The statement fields are named one place off from what they hold: each takes the SqlStatement
    // kind in the constructor below (17 rename, 18 pin, 19 reasoning, 20 model, 21 touch, 22 delete),
    // and the tasks read them by these names.
    public final  SqlStatement deleteStatement;

    public final  SqlStatement renameStatement;

    public final  SqlStatement pinnedStatement;

    public final  SqlStatement touchStatement;

    public final  SqlStatement modelStatement;

    public final  SqlStatement reasoningStatement;

    public SessionDaoImpl(final  QuadaViaDatabase_Impl database) {
        this.database = database;
        this.deleteAdapter = new EntityInsertAdapter2(this, database, 4);
        this.updateAdapter = new EntityUpdateAdapter2(this, database, 3);
        this.deleteStatement = new SqlStatement(database, 17);
        this.renameStatement = new SqlStatement(database, 18);
        this.pinnedStatement = new SqlStatement(database, 19);
        this.touchStatement = new SqlStatement(database, 20);
        this.modelStatement = new SqlStatement(database, 21);
        this.reasoningStatement = new SqlStatement(database, 22);
    }

    // The Continuation makes this a suspending call from Kotlin, so the returned Object is either
    // the result or the coroutine suspension marker; the true flag runs the task inside a
    // transaction.
    @Override
    public Object deleteById(final String id, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new TransactionTask(this, 8, id), continuation);
    }

    @Override
    public Object exists(final String id, final Continuation continuation) {
        // COUNT(*) always yields one row, so exists gets 0 when the id is absent and the match
        // count otherwise; bind indexes start at 1.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM sessions WHERE id = ?", 1);
        query.bindString(1, id);
        // False means no transaction, and the fresh cancellation signal lets a cancelled coroutine
        // abort the read; the task releases this pooled query itself.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new SessionQueryTask(this, query, 6), continuation);
    }

    @Override
    public Object getById(final String id, final Continuation continuation) {
        // LIMIT 1 pairs with mode 5, which maps only the first row and returns null when nothing
        // matches.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sessions WHERE id = ? LIMIT 1", 1);
        query.bindString(1, id);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new SessionQueryTask(this, query, 5), continuation);
    }

    @Override
    public Object insert(final SessionEntity entity, final Continuation continuation) {
        // Insert and update share SessionWriter and differ only in the mode number, 1 here and 0
        // for update.
        return CoroutinesRoom.execute(this.database, true, new SessionWriter(this, entity, 1), continuation);
    }

    @Override
    public Flow observeAll() {
        // Ordering shared by every list query: pinned rows first, then newest updatedAt, e.g. a
        // pinned session updated yesterday sorts above an unpinned one updated a minute ago.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sessions ORDER BY pinned DESC, updatedAt DESC", 0);
        // The query is not released here because the flow reruns the same task after every change
        // to sessions, so the task keeps the query until it is finalized.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"sessions"}, new SessionQueryTask(this, query, 0));
    }

    @Override
    public Flow observeByProject(final String projectId) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sessions WHERE projectId = ? ORDER BY pinned DESC, updatedAt DESC", 1);
        // An equality test never matches NULL, so sessions without a project are left out here;
        // observeWithoutProject returns those.
        query.bindString(1, projectId);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"sessions"}, new SessionQueryTask(this, query, 1));
    }

    @Override
    public Flow observeRecent(final int limit) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sessions ORDER BY pinned DESC, updatedAt DESC LIMIT ?", 1);
        // The int is bound as a long; SQLite returns no rows for 0 and treats a negative limit as
        // no limit.
        query.bindLong(1, limit);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"sessions"}, new SessionQueryTask(this, query, 3));
    }

    @Override
    public Flow observeWithoutProject() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sessions WHERE projectId IS NULL ORDER BY pinned DESC, updatedAt DESC", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"sessions"}, new SessionQueryTask(this, query, 2));
    }

    @Override
    public Object rename(final String id, final String title, final long updatedAt, final Continuation continuation) {
        // Uses the same writer class as setReasoningLevel; only the value passed differs, a title
        // here and a ReasoningLevel there.
        return CoroutinesRoom.execute(this.database, true, new ProviderWriter(this, title, updatedAt, id), continuation);
    }

    @Override
    public Flow search(final String query) {
        // The wildcards are joined in SQL around the bound value, so the search text never becomes
        // part of the statement; a % or _ in it still acts as a LIKE wildcard, and SQLite's LIKE
        // ignores ASCII case by default.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM sessions WHERE title LIKE '%' || ? || '%' ORDER BY pinned DESC, updatedAt DESC", 1);
        roomQuery.bindString(1, query);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"sessions"}, new SessionQueryTask(this, roomQuery, 4));
    }

    @Override
    public Object setPinned(final String id, final boolean pinned, final long updatedAt, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new ProviderEnabledUpdateCallable(this, pinned, updatedAt, id, 1), continuation);
    }

    @Override
    public Object setReasoningLevel(final String id, final ReasoningLevel level, final long updatedAt, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new ProviderWriter(this, level, updatedAt, id), continuation);
    }

    @Override
    public Object touch(final String id, final long updatedAt, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new ProviderTimestampWriter(this, updatedAt, id), continuation);
    }

    @Override
    public Object update(final SessionEntity entity, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new SessionWriter(this, entity, 0), continuation);
    }

    @Override
    public Object updateModel(final String id, final String providerId, final String modelId, final long updatedAt, final Continuation continuation) {
        // Both ids go to one writer inside one transaction, so provider and model change together.
        return CoroutinesRoom.execute(this.database, true, new ProviderSettingsWriter(this, providerId, modelId, updatedAt, id), continuation);
    }
}
