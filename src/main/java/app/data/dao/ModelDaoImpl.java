/*
 * Gives Room-backed access to the models table. Each suspend method binds a SQL query or builds a
 * write task and hands it to CoroutinesRoom.execute, which runs it away from the caller and
 * resumes the continuation with the result. The observe methods wrap the same kind of query in a
 * Flow that re-runs whenever the listed tables change. The callables and tasks receive this
 * instance and a variant number, and they reach the database, statements, converter and upsertion
 * adapter through its public fields. The provider relationship loader fills a caller-supplied map
 * of provider ids with their rows, splitting large maps into batches.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.dao.ModelDao;
import com.quadavia.agent.data.local.entity.ModelEntity;
import com.quadavia.agent.data.local.entity.ProviderEntity;

import db.schema.Converters;
import app.provider.ProviderKind;
import androidx.collection.ArrayMap;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

    public final class ModelDaoImpl implements ModelDao {

        /**
         * The database that every query, statement and adapter here runs against; the helper
         * objects are given this instance, so the field is public.
         */
        public final QuadaViaDatabase_Impl __db;
        /**
         * Turns the stored kind text back into a ProviderKind when provider rows are read in the
         * relationship loader.
         */
        public final Converters __providerKindConverter = new Converters();
        /**
         * Built once in the constructor and kept for the DAO's lifetime, like the statement below.
         */
        public final SqlStatement __deleteStatement;
        public final SqlStatement __clearStatement;
        /**
         * Pairs an insert adapter with an update adapter: Room's upsertion adapter tries the
         * insert first and falls back to the update when the row's key already exists.
         */
        public final EntityUpsertionAdapter __upsertionAdapterOfModelEntity;

        /**
         * __db is assigned first because every statement and adapter built below is constructed
         * from it.
         */
        public ModelDaoImpl(QuadaViaDatabase_Impl quadaViaDatabase_Impl) {
            this.__db = quadaViaDatabase_Impl;
            this.__deleteStatement = new SqlStatement(this.__db, 10);
            this.__clearStatement = new SqlStatement(this.__db, 11);
            this.__upsertionAdapterOfModelEntity = new EntityUpsertionAdapter(new EntityInsertAdapter2(this, this.__db, 1), new EntityUpdateAdapter2(this, this.__db, 1));
        }

        /**
         * Loads the provider row for each id key in the map and stores it under that id. Keys with
         * no matching row keep whatever value they already had: a map {p1→null, p2→null} with only
         * p1 in the table ends as {p1→ProviderEntity, p2→null}.
         */
        public final void __fetchRelationshipproviderAscomQuadaviaAgentDataLocalEntityProviderEntity(ArrayMap<String, ProviderEntity> map) {
            Set<String> keys = map.keySet();
            Set<String> source = keys;
            // An empty key set returns at once, so a query with an empty IN () list is never
            // built.
            if (!source.isEmpty()) {
                int i = 1;
                // More than 999 keys would pass SQLite's bind-parameter limit. RelationUtil
                // instead splits the map into smaller maps, calls this method on each one and
                // copies the found rows back into the original map.
                if (map.size() > 999) {
                    RelationUtil.recursiveFetchArrayMap(map, false, batch -> { __fetchRelationshipproviderAscomQuadaviaAgentDataLocalEntityProviderEntity(batch); return Unit.INSTANCE; });
                    return;
                }
                StringBuilder sbNewStringBuilder = StringUtil.newStringBuilder();
                sbNewStringBuilder.append("SELECT `id`,`name`,`baseUrl`,`apiKeyEncrypted`,`kind`,`customHeadersJson`,`reasoningConfigJson`,`enabled`,`modelsFetchedAt`,`createdAt`,`updatedAt` FROM `providers` WHERE `id` IN (");
                int keyCount = source.size();
                // Appends one comma-separated placeholder per key, so three keys give IN (?,?,?);
                // keyCount also sizes the query's argument slots.
                StringUtil.appendPlaceholders(sbNewStringBuilder, keyCount);
                sbNewStringBuilder.append(")");
                RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire(sbNewStringBuilder.toString(), keyCount);
                Iterator it = keys.iterator();
                while (true) {
                    Iterator keyIterator = it;
                    if (!keyIterator.hasNext()) {
                        break;
                    }
                    // Bind indexes start at 1 and follow the same key-set iteration order as the
                    // placeholder count above.
                    roomSQLiteQueryAcquire.bindString(i, (String) keyIterator.next());
                    i++;
                }
                Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
                try {
                    int columnIndex = CursorUtil.getColumnIndex(cursorQuery, "id");
                    // Without an id column in the result the map is left unchanged; the finally
                    // block still closes the cursor.
                    if (columnIndex == -1) {
                        return;
                    }
                    while (cursorQuery.moveToNext()) {
                        String string = cursorQuery.getString(columnIndex);
                        // Rows whose id is not one of the requested keys are skipped.
                        if (map.containsKey(string)) {
                            // Columns are read by position, matching the order of the SELECT list
                            // above, so editing that list means editing these indexes too.
                            String string2 = cursorQuery.getString(0);
                            String string3 = cursorQuery.getString(1);
                            String string4 = cursorQuery.getString(2);
                            // apiKeyEncrypted, customHeadersJson, reasoningConfigJson and
                            // modelsFetchedAt may be NULL and are checked with isNull first; the
                            // other columns are read directly.
                            String string5 = cursorQuery.isNull(3) ? null : cursorQuery.getString(3);
                            ProviderKind providerKindStringToProviderKind = this.__providerKindConverter.stringToProviderKind(cursorQuery.getString(4));
                            String string6 = cursorQuery.isNull(5) ? null : cursorQuery.getString(5);
                            String string7 = cursorQuery.isNull(6) ? null : cursorQuery.getString(6);
                            // enabled is stored as an integer, and any nonzero value reads as
                            // true.
                            boolean z = cursorQuery.getInt(7) != 0;
                            Long lValueOf = cursorQuery.isNull(8) ? null : Long.valueOf(cursorQuery.getLong(8));
                            long j = cursorQuery.getLong(9);
                            long j2 = cursorQuery.getLong(10);
                            map.put(string, new ProviderEntity(string2, string3, string4, string5, providerKindStringToProviderKind, string6, string7, z, lValueOf, j, j2));
                        }
                    }
                    return;
                } finally {
                    // Runs on every exit path, including the early return for a missing id column.
                    cursorQuery.close();
                }
            }
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Object deleteById(String str, Continuation<? super Unit> continuation) {
            // Runs the delete task with the given id inside a write transaction, and the caller
            // resumes once it commits.
            return CoroutinesRoom.execute(this.__db, true, new StringStatementTask(this, str, 1), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Object deleteFetched(String str, Continuation<? super Unit> continuation) {
            // Same path as deleteById but with a different task variant; it also runs inside a
            // write transaction.
            return CoroutinesRoom.execute(this.__db, true, new StringStatementTask(this, str, 0), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Object findByRemoteId(String str, String str2, Continuation<? super ModelEntity> continuation) {
            // Matches on both provider id and remote model id; LIMIT 1 means at most one row is
            // mapped even if several match.
            RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM models WHERE providerId = ? AND modelId = ? LIMIT 1", 2);
            roomSQLiteQueryAcquire.bindString(1, str);
            roomSQLiteQueryAcquire.bindString(2, str2);
            // The cancellation signal lets Room abort the read if the calling coroutine is
            // cancelled, and false runs this single read without a transaction.
            return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new ModelQueryCallable(this, roomSQLiteQueryAcquire, 3), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Object getById(String str, Continuation<? super ModelEntity> continuation) {
            RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM models WHERE id = ? LIMIT 1", 1);
            roomSQLiteQueryAcquire.bindString(1, str);
            return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new ModelQueryCallable(this, roomSQLiteQueryAcquire, 2), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Object getByProvider(String str, Continuation<? super List<ModelEntity>> continuation) {
            RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM models WHERE providerId = ?", 1);
            roomSQLiteQueryAcquire.bindString(1, str);
            return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new ModelQueryCallable(this, roomSQLiteQueryAcquire, 6), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Object manualModelIds(String str, Continuation<? super List<String>> continuation) {
            // Only rows whose source column equals the text MANUAL are returned, and only their
            // modelId column is selected.
            RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT modelId FROM models WHERE providerId = ? AND source = 'MANUAL'", 1);
            roomSQLiteQueryAcquire.bindString(1, str);
            return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new ModelQueryCallable(this, roomSQLiteQueryAcquire, 5), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Object manualModels(String str, Continuation<? super List<ModelEntity>> continuation) {
            RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM models WHERE providerId = ? AND source = 'MANUAL'", 1);
            roomSQLiteQueryAcquire.bindString(1, str);
            return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new ModelQueryCallable(this, roomSQLiteQueryAcquire, 4), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Flow observeAll() {
            // Sorts by displayName ignoring letter case, with providerId breaking ties between
            // equal names.
            RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM models ORDER BY displayName COLLATE NOCASE ASC, providerId ASC", 0);
            // The flow runs the query again and emits a fresh result each time the models table is
            // invalidated.
            return CoroutinesRoom.createFlow(this.__db, false, new String[]{"models"}, new ModelQueryCallable(this, roomSQLiteQueryAcquire, 7));
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Flow observeByProvider(String str) {
            RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM models WHERE providerId = ? ORDER BY displayName COLLATE NOCASE ASC", 1);
            roomSQLiteQueryAcquire.bindString(1, str);
            return CoroutinesRoom.createFlow(this.__db, false, new String[]{"models"}, new ModelQueryCallable(this, roomSQLiteQueryAcquire, 0));
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Flow observeModelsWithProviders() {
            RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM models ORDER BY displayName COLLATE NOCASE ASC, providerId ASC", 0);
            // Listens to both providers and models, so a change to either table re-emits. Passing
            // true runs each emission in a transaction, so everything read for one emission sees
            // the same database state.
            return CoroutinesRoom.createFlow(this.__db, true, new String[]{"providers", "models"}, new ModelQueryCallable(this, roomSQLiteQueryAcquire, 1));
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Object upsert(ModelEntity modelEntity, Continuation<? super Unit> continuation) {
            int i = 3;
            // Runs the single-entity upsert task inside a write transaction.
            return CoroutinesRoom.execute(this.__db, true, new TransactionTask(this, i, modelEntity), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ModelDao
        public Object upsertAll(List<ModelEntity> list, Continuation<? super Unit> continuation) {
            int i = 4;
            // The whole list goes to one task in one write transaction, so the rows are committed
            // together or not at all.
            return CoroutinesRoom.execute(this.__db, true, new TransactionTask(this, i, list), continuation);
        }
    }
