/*
 * Writes one ProjectEntity inside its own transaction, inserting it or updating it through the
 * DAO's adapters. It returns Unit so that the suspend insert and update calls complete with no
 * value.
 */
package app.data.dao;

import androidx.room.RoomDatabase;

import com.quadavia.agent.data.local.entity.ProjectEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

    public final class ProjectWriteCallable implements Callable {
        // 0 inserts the project, any other value updates it.
        public final int variant;
        public final ProjectDaoImpl dao;
        public final ProjectEntity project;

        public ProjectWriteCallable(ProjectDaoImpl projectDaoImpl, ProjectEntity projectEntity, int i) {
            this.variant = i;
            this.dao = projectDaoImpl;
            this.project = projectEntity;
        }

        @Override // java.util.concurrent.Callable
        public final Object call() {
            switch (this.variant) {
                case 0:
                    ProjectDaoImpl projectDaoImpl = this.dao;
                    RoomDatabase roomDatabase = projectDaoImpl.__db;
                    // setTransactionSuccessful is reached only after the adapter returns. If the
                    // adapter throws, endTransaction in finally rolls the write back and the
                    // exception propagates to the caller.
                    roomDatabase.beginTransaction();
                    try {
                        projectDaoImpl.__insertAdapterOfProjectEntity.insert(this.project);
                        roomDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                default:
                    ProjectDaoImpl projectDaoImpl2 = this.dao;
                    RoomDatabase roomDatabase2 = projectDaoImpl2.__db;
                    roomDatabase2.beginTransaction();
                    try {
                        // The update goes through the same begin, mark-successful, end sequence as
                        // the insert; the adapter's return value is not used.
                        projectDaoImpl2.__updateAdapterOfProjectEntity.handle(this.project);
                        roomDatabase2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
            }
        }
    }
