/*
 * Gives coroutine and Flow access to the projects table. Reads are ProjectQueryCallable objects
 * and inserts and updates are ProjectWriteCallable objects; each is given this DAO and a variant
 * number that picks the branch it runs. CoroutinesRoom runs them off the caller and resumes it
 * with the result. The helpers read the database and adapters from this DAO's public fields, so
 * all of them are set in the constructor before any call.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.quadavia.agent.data.local.QuadaViaDatabase_Impl;
import com.quadavia.agent.data.local.dao.ProjectDao;
import com.quadavia.agent.data.local.entity.ProjectEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

    public final class ProjectDaoImpl implements ProjectDao {

        public final QuadaViaDatabase_Impl __db;
        public final InsertAdapter __insertAdapterOfProjectEntity;
        public final EntityUpdateAdapter __updateAdapterOfProjectEntity;
        public final SqlStatement __deletionAdapterOfProjectEntity;

        public ProjectDaoImpl(QuadaViaDatabase_Impl quadaViaDatabase_Impl) {
            this.__db = quadaViaDatabase_Impl;
            this.__insertAdapterOfProjectEntity = new InsertAdapter(this.__db, 1);
            this.__updateAdapterOfProjectEntity = new EntityUpdateAdapter(this.__db, 1);
            this.__deletionAdapterOfProjectEntity = new SqlStatement(this.__db, 12);
        }

        @Override // com.quadavia.agent.data.local.dao.ProjectDao
        public Object deleteById(String str, Continuation<? super Unit> continuation) {
            // The delete runs as a task inside a write transaction.
            return CoroutinesRoom.execute(this.__db, true, new TransactionTask(this, 5, str), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ProjectDao
        public Object exists(String str, Continuation<? super Integer> continuation) {
            // Returns the raw COUNT(*) value. The callable reads it from the first column, or
            // gives 0 if the cursor has no row, so callers test the result against zero.
            RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM projects WHERE id = ?", 1);
            roomSQLiteQueryAcquire.bindString(1, str);
            return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new ProjectQueryCallable(this, roomSQLiteQueryAcquire, 0), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ProjectDao
        public Object getAll(Continuation<? super List<ProjectEntity>> continuation) {
            RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM projects ORDER BY createdAt DESC", 0);
            // Variant 3 falls to the callable's default branch, which builds the newest-first list
            // and releases the query after its single run.
            return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new ProjectQueryCallable(this, roomSQLiteQueryAcquire, 3), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ProjectDao
        public Object getById(String str, Continuation<? super ProjectEntity> continuation) {
            RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM projects WHERE id = ? LIMIT 1", 1);
            roomSQLiteQueryAcquire.bindString(1, str);
            // Variant 2 maps the first row only and yields null when the id is not found.
            return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new ProjectQueryCallable(this, roomSQLiteQueryAcquire, 2), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ProjectDao
        public Object insert(ProjectEntity projectEntity, Continuation<? super Unit> continuation) {
            return CoroutinesRoom.execute(this.__db, true, new ProjectWriteCallable(this, projectEntity, 0), continuation);
        }

        @Override // com.quadavia.agent.data.local.dao.ProjectDao
        public Flow observeAll() {
            final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM projects ORDER BY createdAt DESC", 0);
            // With variant 1 the query stays unreleased after each call, because the flow re-runs
            // the same callable on every projects-table change. The callable releases it in
            // finalize instead.
            return CoroutinesRoom.createFlow(this.__db, false, new String[]{"projects"}, new ProjectQueryCallable(this, roomSQLiteQueryAcquire, 1));
        }

        @Override // com.quadavia.agent.data.local.dao.ProjectDao
        public Object update(ProjectEntity projectEntity, Continuation<? super Unit> continuation) {
            // Variant 1 of the write callable sends the entity to the update adapter inside a
            // transaction.
            return CoroutinesRoom.execute(this.__db, true, new ProjectWriteCallable(this, projectEntity, 1), continuation);
        }
    }
