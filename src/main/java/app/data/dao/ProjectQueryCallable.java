/*
 * Runs one read against the projects table and maps the cursor, depending on the variant, into a
 * count, a single ProjectEntity or a list of them. The DAO builds and binds the query and passes
 * it in. CoroutinesRoom then calls call() once for suspend reads, or again on each table change
 * for the flow that uses variant 1. Every branch closes its cursor in finally. The other variants
 * also release the query after their one run, while variant 1 releases it only when this object is
 * finalized.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.quadavia.agent.data.local.entity.ProjectEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

    public final class ProjectQueryCallable implements Callable {
        // Selects which project query this callable runs.
        public final int variant;
        /**
         * The DAO whose database field the query runs against.
         */
        public final ProjectDaoImpl dao;
        /**
         * The bound query this callable owns and is responsible for releasing.
         */
        public final RoomSQLiteQuery statement;

        public ProjectQueryCallable(ProjectDaoImpl projectDaoImpl, RoomSQLiteQuery roomSQLiteQuery, int i) {
            this.variant = i;
            this.dao = projectDaoImpl;
            this.statement = roomSQLiteQuery;
        }

        @Override
        public void finalize() throws Throwable {
            switch (this.variant) {
                case 1:
                    this.statement.release();
                    return;
                default:
                    super.finalize();
                    return;
            }
        }

        @Override // java.util.concurrent.Callable
        public final Object call() {
            switch (this.variant) {
                case 0:
                    // Variant 0 is the COUNT query: it reads the first column of the first row,
                    // and an empty cursor gives 0.
                    Cursor cursorQuery = DBUtil.query(this.dao.__db, this.statement, false, null);
                    try {
                        return Integer.valueOf(cursorQuery.moveToFirst() ? cursorQuery.getInt(0) : 0);
                    } finally {
                        cursorQuery.close();
                        this.statement.release();
                    }
                case 1:
                    Cursor cursorQuery2 = DBUtil.query(this.dao.__db, this.statement, false, null);
                    try {
                        // Column positions are looked up by name, so the column order of SELECT *
                        // does not matter; a missing column throws instead of reading the wrong
                        // data.
                        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "id");
                        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "name");
                        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "rootPath");
                        int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "safUri");
                        int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "createdAt");
                        // The list is pre-sized to the row count and is empty when no project
                        // matches.
                        ArrayList arrayList = new ArrayList(cursorQuery2.getCount());
                        while (cursorQuery2.moveToNext()) {
                            // safUri may be NULL and then becomes null; id, name, rootPath and
                            // createdAt are read directly.
                            arrayList.add(new ProjectEntity(cursorQuery2.getString(columnIndexOrThrow), cursorQuery2.getString(columnIndexOrThrow2), cursorQuery2.getString(columnIndexOrThrow3), cursorQuery2.isNull(columnIndexOrThrow4) ? null : cursorQuery2.getString(columnIndexOrThrow4), cursorQuery2.getLong(columnIndexOrThrow5)));
                        }
                        return arrayList;
                    } finally {
                        // The query is not released here because the flow calls this branch again
                        // on the next change to projects.
                        cursorQuery2.close();
                    }
                case 2:
                    Cursor cursorQuery3 = DBUtil.query(this.dao.__db, this.statement, false, null);
                    try {
                        int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "id");
                        int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "name");
                        int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "rootPath");
                        int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "safUri");
                        int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "createdAt");
                        ProjectEntity projectEntity = null;
                        // Variant 2 maps only the first row; with no rows it returns null.
                        if (cursorQuery3.moveToFirst()) {
                            projectEntity = new ProjectEntity(cursorQuery3.getString(columnIndexOrThrow6), cursorQuery3.getString(columnIndexOrThrow7), cursorQuery3.getString(columnIndexOrThrow8), cursorQuery3.isNull(columnIndexOrThrow9) ? null : cursorQuery3.getString(columnIndexOrThrow9), cursorQuery3.getLong(columnIndexOrThrow10));
                        }
                        return projectEntity;
                    } finally {
                        cursorQuery3.close();
                        this.statement.release();
                    }
                default:
                    // The default branch covers variant 3 and any other unlisted value: the same
                    // list mapping as variant 1, but with the query released after this single
                    // run.
                    Cursor cursorQuery4 = DBUtil.query(this.dao.__db, this.statement, false, null);
                    try {
                        int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery4, "id");
                        int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery4, "name");
                        int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery4, "rootPath");
                        int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery4, "safUri");
                        int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery4, "createdAt");
                        ArrayList arrayList2 = new ArrayList(cursorQuery4.getCount());
                        while (cursorQuery4.moveToNext()) {
                            arrayList2.add(new ProjectEntity(cursorQuery4.getString(columnIndexOrThrow11), cursorQuery4.getString(columnIndexOrThrow12), cursorQuery4.getString(columnIndexOrThrow13), cursorQuery4.isNull(columnIndexOrThrow14) ? null : cursorQuery4.getString(columnIndexOrThrow14), cursorQuery4.getLong(columnIndexOrThrow15)));
                        }
                        return arrayList2;
                    } finally {
                        cursorQuery4.close();
                        this.statement.release();
                    }
            }
        }
    }
