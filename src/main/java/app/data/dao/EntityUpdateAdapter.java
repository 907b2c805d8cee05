/*
 * Supplies the UPDATE SQL and its bindings for one of two entity kinds, chosen by a type number
 * fixed at construction: 0 for checkpoints, any other number for projects. Room's adapter base
 * compiles the text from createQuery and calls bind once per entity, so the binding order has to
 * match the placeholder order of the same type's query.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadavia.agent.data.local.entity.CheckpointEntity;
import com.quadavia.agent.data.local.entity.ProjectEntity;

public final class EntityUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final int type;

    public EntityUpdateAdapter(RoomDatabase database, int type) {
        super(database);
        this.type = type;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.type) {
            case 0:
                {
                    CheckpointEntity checkpointEntity = (CheckpointEntity) obj;
                    // Parameters 1 to 6 fill the SET list and parameter 7 the WHERE clause; both
                    // use the same id, so the row keeps its key and every other column is
                    // overwritten.
                    statement.bindString(1, checkpointEntity.getId());
                    statement.bindString(2, checkpointEntity.getSessionId());
                    statement.bindLong(3, checkpointEntity.getStep());
                    statement.bindString(4, checkpointEntity.getFilePath());
                    statement.bindString(5, checkpointEntity.getBackupPath());
                    statement.bindLong(6, checkpointEntity.getCreatedAt());
                    statement.bindString(7, checkpointEntity.getId());
                    return;
                }
            default:
                {
                    ProjectEntity projectEntity = (ProjectEntity) obj;
                    statement.bindString(1, projectEntity.getId());
                    statement.bindString(2, projectEntity.getName());
                    statement.bindString(3, projectEntity.getRootPath());
                    // safUri is the only nullable project column here, so it needs an explicit SQL
                    // NULL.
                    if (projectEntity.getSafUri() == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, projectEntity.getSafUri());
                    }
                    statement.bindLong(5, projectEntity.getCreatedAt());
                    // The last parameter keys the WHERE id = ? clause.
                    statement.bindString(6, projectEntity.getId());
                    return;
                }
        }
    }

    @Override
    public final String createQuery() {
        String str;
        switch (this.type) {
            case 0:
                // No conflict clause is given, so SQLite's default ABORT rule applies to a
                // constraint failure.
                str = "UPDATE `checkpoints` SET `id` = ?,`sessionId` = ?,`step` = ?,`filePath` = ?,`backupPath` = ?,`createdAt` = ? WHERE `id` = ?";
                break;
            default:
                // OR ABORT makes a constraint conflict cancel this statement and raise an error
                // instead of replacing rows.
                str = "UPDATE OR ABORT `projects` SET `id` = ?,`name` = ?,`rootPath` = ?,`safUri` = ?,`createdAt` = ? WHERE `id` = ?";
                break;
        }
        return str;
    }
}
