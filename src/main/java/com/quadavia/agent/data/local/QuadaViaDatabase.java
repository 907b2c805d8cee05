/*
 * Room database definition with seven entity tables at schema version 5 and one DAO accessor per
 * entity. Room builds the concrete subclass and implements each abstract DAO method, so callers
 * obtain DAOs from an opened instance. Four Migration objects step the schema one version at a
 * time from 1 to 5.
 */
package com.quadavia.agent.data.local;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;

import com.quadavia.agent.data.local.dao.CheckpointDao;
import com.quadavia.agent.data.local.dao.MessageDao;
import com.quadavia.agent.data.local.dao.ModelDao;
import com.quadavia.agent.data.local.dao.ProjectDao;
import com.quadavia.agent.data.local.dao.ProviderDao;
import com.quadavia.agent.data.local.dao.RootAuditDao;
import com.quadavia.agent.data.local.dao.SessionDao;
import com.quadavia.agent.data.local.entity.CheckpointEntity;
import com.quadavia.agent.data.local.entity.MessageEntity;
import com.quadavia.agent.data.local.entity.ModelEntity;
import com.quadavia.agent.data.local.entity.ProjectEntity;
import com.quadavia.agent.data.local.entity.ProviderEntity;
import com.quadavia.agent.data.local.entity.RootAuditEntity;
import com.quadavia.agent.data.local.entity.SessionEntity;

import db.schema.VersionMigration;
import db.schema.DatabaseCompanion;
import db.schema.Converters;

/**
 * Changing the entity set or table shapes requires raising version and supplying a Migration for
 * the new step; without one, Room cannot upgrade existing installs without losing data.
 */
@Database(
    entities = {
        ProviderEntity.class,
        ModelEntity.class,
        ProjectEntity.class,
        SessionEntity.class,
        MessageEntity.class,
        CheckpointEntity.class,
        RootAuditEntity.class
    },
    version = 5,
    exportSchema = true
)
@TypeConverters(Converters.class)
public abstract class QuadaViaDatabase extends RoomDatabase {
    // File name of the on-device SQLite database. Changing it makes Room open a different, empty
    // file.
    public static final String DATABASE_NAME = "quadavia_ai.db";

    public static final DatabaseCompanion Companion = new DatabaseCompanion();

    // The third argument selects which schema step the migration applies.
    public static final Migration MIGRATION_1_2 = new VersionMigration(1, 2, 0);

    // Each migration starts where the previous one ends, so Room can chain them. For example,
    // upgrading a version 2 database runs 2 to 3, 3 to 4 and 4 to 5 in order.
    public static final Migration MIGRATION_2_3 = new VersionMigration(2, 3, 1);

    public static final Migration MIGRATION_3_4 = new VersionMigration(3, 4, 2);

    public static final Migration MIGRATION_4_5 = new VersionMigration(4, 5, 3);

    public abstract ProviderDao providerDao();

    public abstract ModelDao modelDao();

    public abstract ProjectDao projectDao();

    public abstract SessionDao sessionDao();

    public abstract MessageDao messageDao();

    public abstract CheckpointDao checkpointDao();

    public abstract RootAuditDao rootAuditDao();
}
