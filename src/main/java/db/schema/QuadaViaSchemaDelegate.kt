/*
 * Builds and checks the version 5 schema from one list of SQL statements. createAllTables runs the
 * list and records Room's identity hash. onOpen turns on foreign keys before handing the
 * connection to the database. onValidateSchema rebuilds the expected TableInfo of each table by
 * parsing those same statements with three patterns, then compares it with what the file holds.
 * VersionMigration's last step runs the same SCHEMA list, so editing it changes fresh installs,
 * migrations and validation at once.
 */
package db.schema

import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.quadavia.agent.data.local.QuadaViaDatabase_Impl

/**
 * Creates and opens the version 5 schema of QuadaViaDatabase. The tables are written the way Room
 * writes them for the entities, so the declared foreign keys hold once onOpen turns them on.
 */
class QuadaViaSchemaDelegate(private val database: QuadaViaDatabase_Impl) : RoomOpenHelper.Delegate(5) {
    /**
     * Statements run in list order, and each index follows the CREATE TABLE of its table, so the
     * table exists before its indices are built.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
        SCHEMA.forEach(db::execSQL)
        // Room compares the hash in this table with its own on open. INSERT OR REPLACE keeps a
        // single row however often tables are created.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b394a390ebe2ac12dae36e2af1efdb94')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Dropping a table in SQLite also drops its indices. room_master_table is not in TABLES,
        // so it is kept.
        TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
    }

    /**
     * No setup is needed beyond createAllTables.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {}

    override fun onOpen(db: SupportSQLiteDatabase) {
        // SQLite leaves foreign keys off on each new connection; without this the CASCADE and
        // SET NULL rules of models, sessions, messages and checkpoints never fire.
        db.execSQL("PRAGMA foreign_keys = ON")
        database.attachOpenedDatabase(db)
    }

    /** After a migration: every table must read back as the entities declare it. */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Tables are checked in TABLES order, and the first mismatch ends validation, so only that
        // table is reported.
        for ((table, expected) in expectedTables()) {
            // Reads the columns, foreign keys and indices the file actually has for this table.
            val found = TableInfo.read(db, table)
            if (expected != found) {
                return RoomOpenHelper.ValidationResult(false, "$table\n Expected:\n$expected\n Found:\n$found")
            }
        }
        // Reached only when every table matched.
        return RoomOpenHelper.ValidationResult(true, null)
    }

    companion object {
        /**
         * Groups are name, type, the optional " NOT NULL", the DEFAULT clause and its value. For
         * example, "`hidden` INTEGER NOT NULL DEFAULT 0" gives hidden, INTEGER, " NOT NULL", "
         * DEFAULT 0", 0.
         */
        private val columnPattern = Regex("`(\\w+)` (TEXT|INTEGER)( NOT NULL)?( DEFAULT (\\w+))?")
        /**
         * Matches only ON UPDATE NO ACTION with ON DELETE CASCADE or SET NULL, which are the only
         * forms in SCHEMA. A clause written any other way would drop out of the expected schema
         * and fail validation.
         */
        private val foreignKeyPattern = Regex("FOREIGN KEY\\(`(\\w+)`\\) REFERENCES `(\\w+)`\\(`(\\w+)`\\) ON UPDATE (NO ACTION) ON DELETE (CASCADE|SET NULL)")
        /**
         * Group 3 is the table name and group 4 the backticked column list.
         */
        private val indexPattern = Regex("CREATE (UNIQUE )?INDEX IF NOT EXISTS `(\\w+)` ON `(\\w+)` \\((.*)\\)")

        /** The TableInfo of each table as the entities declare it, read from the statements below. */
        private fun expectedTables(): Map<String, TableInfo> = TABLES.associateWith { table ->
            val create = SCHEMA.first { it.startsWith("CREATE TABLE IF NOT EXISTS `$table` ") }
            // Only the text from the first parenthesis up to ", PRIMARY KEY" is scanned, so the
            // match sees just the column definitions.
            val columns = columnPattern.findAll(create.substringAfter("(").substringBefore(", PRIMARY KEY")).map {
                val (name, type, notNull, _, defaultValue) = it.destructured
                // Every table's primary key is the single id column, hence position 1 for id and 0
                // otherwise. A missing DEFAULT gives an empty group, which becomes null.
                TableInfo.Column(name, type, notNull.isNotEmpty(), if (name == "id") 1 else 0, defaultValue.ifEmpty { null }, TableInfo.CREATED_FROM_ENTITY)
            }
            val foreignKeys = foreignKeyPattern.findAll(create).map {
                val (column, parent, parentColumn, onUpdate, onDelete) = it.destructured
                // Room's ForeignKey takes onDelete before onUpdate, so the destructured groups are
                // passed in swapped order.
                TableInfo.ForeignKey(parent, onDelete, onUpdate, listOf(column), listOf(parentColumn))
            }
            // matchEntire rejects the CREATE TABLE statements. The table group then keeps only
            // this table's indices.
            val indices = SCHEMA.mapNotNull { indexPattern.matchEntire(it) }.filter { it.groupValues[3] == table }.map {
                val (unique, name, _, names) = it.destructured
                // "`sessionId`, `createdAt`" splits into sessionId and createdAt. No sort orders
                // are given.
                TableInfo.Index(name, unique.isNotEmpty(), names.split(", ").map { column -> column.trim('`') }, emptyList())
            }
            // Columns are keyed by name, and foreign keys and indices are sets, so declaration
            // order does not affect the comparison.
            TableInfo(table, columns.associateBy { it.name }, foreignKeys.toSet(), indices.toSet())
        }

        /**
         * Each name needs a CREATE TABLE in SCHEMA, or first in expectedTables throws
         * NoSuchElementException.
         */
        val TABLES = listOf("providers", "models", "projects", "sessions", "messages", "checkpoints", "root_audit")

        /** Tables and indices of version 5, in entity order; every statement is IF NOT EXISTS. */
        val SCHEMA = listOf(
            "CREATE TABLE IF NOT EXISTS `providers` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `baseUrl` TEXT NOT NULL, `apiKeyEncrypted` TEXT, `kind` TEXT NOT NULL, `customHeadersJson` TEXT, `reasoningConfigJson` TEXT, `enabled` INTEGER NOT NULL, `modelsFetchedAt` INTEGER, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE INDEX IF NOT EXISTS `index_providers_name` ON `providers` (`name`)",
            "CREATE INDEX IF NOT EXISTS `index_providers_enabled` ON `providers` (`enabled`)",
            "CREATE INDEX IF NOT EXISTS `index_providers_kind` ON `providers` (`kind`)",
            "CREATE TABLE IF NOT EXISTS `models` (`id` TEXT NOT NULL, `providerId` TEXT NOT NULL, `modelId` TEXT NOT NULL, `displayName` TEXT NOT NULL, `supportsTools` INTEGER NOT NULL, `supportsReasoning` INTEGER NOT NULL, `supportsVision` INTEGER NOT NULL, `contextWindow` INTEGER, `source` TEXT NOT NULL, `lastFetchedAt` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`providerId`) REFERENCES `providers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_models_providerId` ON `models` (`providerId`)",
            "CREATE INDEX IF NOT EXISTS `index_models_source` ON `models` (`source`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_models_providerId_modelId` ON `models` (`providerId`, `modelId`)",
            "CREATE TABLE IF NOT EXISTS `projects` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `rootPath` TEXT NOT NULL, `safUri` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE INDEX IF NOT EXISTS `index_projects_name` ON `projects` (`name`)",
            "CREATE INDEX IF NOT EXISTS `index_projects_createdAt` ON `projects` (`createdAt`)",
            "CREATE TABLE IF NOT EXISTS `sessions` (`id` TEXT NOT NULL, `projectId` TEXT, `title` TEXT NOT NULL, `providerId` TEXT NOT NULL, `modelId` TEXT NOT NULL, `reasoningLevel` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )",
            "CREATE INDEX IF NOT EXISTS `index_sessions_projectId` ON `sessions` (`projectId`)",
            "CREATE INDEX IF NOT EXISTS `index_sessions_pinned` ON `sessions` (`pinned`)",
            "CREATE INDEX IF NOT EXISTS `index_sessions_updatedAt` ON `sessions` (`updatedAt`)",
            "CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `reasoningContent` TEXT, `toolCallsJson` TEXT, `toolCallId` TEXT, `tokensIn` INTEGER, `tokensOut` INTEGER, `status` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `attachmentsJson` TEXT, `tokensCache` INTEGER, `isCompacted` INTEGER NOT NULL, `hidden` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`), FOREIGN KEY(`sessionId`) REFERENCES `sessions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_messages_sessionId` ON `messages` (`sessionId`)",
            "CREATE INDEX IF NOT EXISTS `index_messages_createdAt` ON `messages` (`createdAt`)",
            "CREATE INDEX IF NOT EXISTS `index_messages_pinned` ON `messages` (`pinned`)",
            "CREATE INDEX IF NOT EXISTS `index_messages_sessionId_createdAt` ON `messages` (`sessionId`, `createdAt`)",
            "CREATE TABLE IF NOT EXISTS `checkpoints` (`id` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `step` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `backupPath` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`sessionId`) REFERENCES `sessions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_checkpoints_sessionId` ON `checkpoints` (`sessionId`)",
            "CREATE INDEX IF NOT EXISTS `index_checkpoints_sessionId_step` ON `checkpoints` (`sessionId`, `step`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_checkpoints_sessionId_step_filePath` ON `checkpoints` (`sessionId`, `step`, `filePath`)",
            "CREATE TABLE IF NOT EXISTS `root_audit` (`id` TEXT NOT NULL, `ts` INTEGER NOT NULL, `commandRedacted` TEXT NOT NULL, `cwd` TEXT NOT NULL, `engine` TEXT NOT NULL, `exitCode` INTEGER, `durationMs` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE INDEX IF NOT EXISTS `index_root_audit_ts` ON `root_audit` (`ts`)",
        )
    }
}
