/*
 * Supplies the INSERT SQL and its bindings for checkpoints when the type is 0 and for projects for
 * any other type. Room's insertion adapter base compiles createQuery and calls bind per entity, so
 * each bind fills the placeholders of its own query in column order.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadavia.agent.data.local.entity.CheckpointEntity;
import com.quadavia.agent.data.local.entity.ProjectEntity;

public final class InsertAdapter extends EntityInsertionAdapter {
    public final int type;

    public InsertAdapter(RoomDatabase database, int type) {
        super(database);
        this.type = type;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.type) {
            case 0:
                {
                    CheckpointEntity checkpointEntity = (CheckpointEntity) obj;
                    // Six values in the column order of the INSERT below; unlike the update there
                    // is no trailing id.
                    statement.bindString(1, checkpointEntity.getId());
                    statement.bindString(2, checkpointEntity.getSessionId());
                    statement.bindLong(3, checkpointEntity.getStep());
                    statement.bindString(4, checkpointEntity.getFilePath());
                    statement.bindString(5, checkpointEntity.getBackupPath());
                    statement.bindLong(6, checkpointEntity.getCreatedAt());
                    return;
                }
            default:
                {
                    ProjectEntity projectEntity = (ProjectEntity) obj;
                    statement.bindString(1, projectEntity.getId());
                    statement.bindString(2, projectEntity.getName());
                    statement.bindString(3, projectEntity.getRootPath());
                    // A null safUri becomes SQL NULL.
                    if (projectEntity.getSafUri() == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, projectEntity.getSafUri());
                    }
                    statement.bindLong(5, projectEntity.getCreatedAt());
                    return;
                }
        }
    }

    @Override
    public final String createQuery() {
        String str;
        switch (this.type) {
            case 0:
                // With no conflict clause, a row whose id already exists fails, which lets the
                // checkpoint upsertion adapter detect the clash and fall back to the update.
                str = "INSERT INTO `checkpoints` (`id`,`sessionId`,`step`,`filePath`,`backupPath`,`createdAt`) VALUES (?,?,?,?,?,?)";
                break;
            default:
                // OR ABORT makes a duplicate project id throw instead of replacing the existing
                // row.
                str = "INSERT OR ABORT INTO `projects` (`id`,`name`,`rootPath`,`safUri`,`createdAt`) VALUES (?,?,?,?,?)";
                break;
        }
        return str;
    }
}
