package db.schema

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * One step of the chain 1 -> 5. No migration SQL survives; the steps are rebuilt from the version 5
 * entities: the three defaulted columns of messages came last, one per step, and the last step
 * creates any table or index of version 5 that the file lacks and adds the hidden column of
 * messages. A column that is already there is left alone.
 */
class VersionMigration(startVersion: Int, endVersion: Int, private val step: Int) :
    Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (step) {
            0 -> addColumn(db, "attachmentsJson", "TEXT")
            1 -> addColumn(db, "tokensCache", "INTEGER")
            2 -> addColumn(db, "isCompacted", "INTEGER NOT NULL DEFAULT 0")
            else -> {
                QuadaViaSchemaDelegate.SCHEMA.forEach(db::execSQL)
                addColumn(db, "hidden", "INTEGER NOT NULL DEFAULT 0")
            }
        }
    }

    private fun addColumn(db: SupportSQLiteDatabase, column: String, type: String) {
        val exists = db.query("PRAGMA table_info(`messages`)").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(1) else null }.any { it == column }
        }
        if (!exists) db.execSQL("ALTER TABLE `messages` ADD COLUMN `$column` $type")
    }
}
