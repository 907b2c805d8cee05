/*
 * Exercises QuadaViaDatabase as a real on-disk Room database under Robolectric, opened the same
 * way each time with all four migrations and write-ahead logging, and deleted after every test.
 * One test fills every table, closes and reopens, then checks ordering, enum round-trips and the
 * foreign-key effects of deleting a project, session or provider. Others check that
 * streaming-message statements touch only their rows and that upserts keep one row per natural
 * key. The last builds a version-1 file by hand and checks it migrates to the current schema.
 * seedSession creates the provider row each session points at, before messages or checkpoints
 * refer to the session.
 */
package com.quadavia.agent.data.local

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.provider.ExecEngineType
import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.ModelSource
import app.provider.ProviderKind
import app.provider.ReasoningLevel
import com.quadavia.agent.data.local.entity.CheckpointEntity
import com.quadavia.agent.data.local.entity.MessageEntity
import com.quadavia.agent.data.local.entity.ModelEntity
import com.quadavia.agent.data.local.entity.ProjectEntity
import com.quadavia.agent.data.local.entity.ProviderEntity
import com.quadavia.agent.data.local.entity.RootAuditEntity
import com.quadavia.agent.data.local.entity.SessionEntity
import db.schema.QuadaViaSchemaDelegate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class QuadaViaDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** Built as SingletonFactory builds it (index 6). */
    private fun open(): QuadaViaDatabase =
        Room.databaseBuilder(context, QuadaViaDatabase::class.java, "quadavia_ai.db")
            .addMigrations(QuadaViaDatabase.MIGRATION_1_2, QuadaViaDatabase.MIGRATION_2_3, QuadaViaDatabase.MIGRATION_3_4, QuadaViaDatabase.MIGRATION_4_5)
            .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
            .build()

    @After
    fun deleteFile() {
        // Context.deleteDatabase removes the file together with its journal and WAL files, so each
        // test starts from nothing.
        context.deleteDatabase("quadavia_ai.db")
    }

    /**
     * Every message is a user message whose content is built from its id, with the given session,
     * status and creation time.
     */
    private fun message(id: String, sessionId: String, createdAt: Long, status: MessageStatus = MessageStatus.COMPLETE) =
        MessageEntity(id, sessionId, MessageRole.USER, "text $id", null, null, null, null, null, status, false, createdAt)

    private suspend fun QuadaViaDatabase.seedSession(sessionId: String, projectId: String? = null) {
        // exists returns a count. The provider is inserted only when absent, so seeding a second
        // session does not collide on p1's primary key.
        if (providerDao().exists("p1") == 0) {
            providerDao().insert(ProviderEntity("p1", "Local", "http://127.0.0.1/v1", "enc", ProviderKind.OPENAI, null, null, true, null, 1, 1))
        }
        sessionDao().insert(SessionEntity(sessionId, projectId, "Chat", "p1", "gpt", ReasoningLevel.HIGH, false, 3, 3))
    }

    @Test
    fun rowsOfEveryTableSurviveReopenAndFollowTheForeignKeyRules() = runBlocking {
        var db = open()
        db.projectDao().insert(ProjectEntity("pr1", "Proj", "/sdcard/proj", null, 2))
        db.seedSession("s1", projectId = "pr1")
        db.modelDao().upsert(ModelEntity("m1", "p1", "gpt", "GPT", true, false, false, 8192, ModelSource.MANUAL, null))
        // b and a share createdAt 10 and c has 5. The expected order after reopening, c then a
        // then b, shows messages sort by time and then by id.
        listOf(message("b", "s1", 10), message("a", "s1", 10), message("c", "s1", 5)).forEach { db.messageDao().insert(it) }
        db.checkpointDao().upsertAll(listOf(CheckpointEntity("c1", "s1", 1, "a.txt", "/backup/a", 4)))
        db.rootAuditDao().insert(RootAuditEntity("r1", 5, "ls", "/", ExecEngineType.ROOT, 0, 12))
        db.close()

        db = open()
        assertEquals(listOf("c", "a", "b"), db.messageDao().getBySession("s1").map { it.id })
        val modelWithProvider = db.modelDao().observeModelsWithProviders().first().single()
        assertEquals("Local", modelWithProvider.provider.name)
        assertEquals(ModelSource.MANUAL, modelWithProvider.model.source)
        assertEquals(ReasoningLevel.HIGH, db.sessionDao().getById("s1")!!.reasoningLevel)
        assertEquals(listOf("a.txt"), db.checkpointDao().filesForStep("s1", 1).map { it.filePath })
        // recent(100) returns at most 100 audit rows; the single row inserted comes back with its
        // engine intact.
        assertEquals(listOf(ExecEngineType.ROOT), db.rootAuditDao().recent(100).map { it.engine })

        // Deleting the project is expected to clear the session's projectId rather than delete the
        // session.
        db.projectDao().deleteById("pr1")
        assertNull(db.sessionDao().getById("s1")!!.projectId)
        // Deleting the session must also remove its messages and checkpoints, so the count is 0
        // and latestStep is null.
        db.sessionDao().deleteById("s1")
        assertEquals(0, db.messageDao().countBySession("s1"))
        assertNull(db.checkpointDao().latestStep("s1"))
        // Deleting the provider must leave it with no models.
        db.providerDao().deleteById("p1")
        assertTrue(db.modelDao().getByProvider("p1").isEmpty())
        db.close()
    }

    @Test
    fun streamingStatementsTouchOnlyTheirRows() = runBlocking {
        val db = open()
        db.seedSession("s1")
        db.seedSession("s2")
        listOf(message("m1", "s1", 1, MessageStatus.STREAMING), message("m2", "s2", 1, MessageStatus.STREAMING), message("m3", "s1", 2))
            .forEach { db.messageDao().insert(it) }

        // Only m1 is targeted by id; the check is that its content now holds the partial text.
        db.messageDao().updateStreaming(id = "m1", content = "partial", reasoningContent = null, toolCallsJson = null,
            tokensIn = 3, tokensOut = null, tokensCache = null, status = MessageStatus.STREAMING)
        assertEquals("partial", db.messageDao().getById("m1")!!.content)

        // Only s1's streaming messages change: m1 becomes CANCELLED, completed m3 stays COMPLETE,
        // and s2's m2 stays STREAMING.
        db.messageDao().markStreamingCancelled("s1")
        assertEquals(listOf(MessageStatus.CANCELLED, MessageStatus.COMPLETE), db.messageDao().getBySession("s1").map { it.status })
        assertEquals(MessageStatus.STREAMING, db.messageDao().getById("m2")!!.status)
        // The session-wide variant reaches m2 in s2 but still leaves completed m3 untouched.
        db.messageDao().markAllStreamingCancelled()
        assertEquals(MessageStatus.CANCELLED, db.messageDao().getById("m2")!!.status)
        assertEquals(MessageStatus.COMPLETE, db.messageDao().getById("m3")!!.status)

        // With m1 at createdAt 1 and m3 at 2, deleteAfter(s1, 1, m1) removes m3 and keeps m1
        // itself.
        db.messageDao().deleteAfter("s1", 1, "m1")
        assertEquals(listOf("m1"), db.messageDao().getBySession("s1").map { it.id })
        // The same bounds with the inclusive variant remove m1 too, emptying s1.
        db.messageDao().deleteFromInclusive("s1", 1, "m1")
        assertEquals(0, db.messageDao().countBySession("s1"))
        db.close()
    }

    @Test
    fun upsertsKeepOneRowPerModelPairAndCheckpointFile() = runBlocking {
        val db = open()
        db.seedSession("s1")
        // m2 has a new id but the same provider and model id as m1. The upsert must still leave
        // one row, and that row keeps id m1.
        db.modelDao().upsertAll(listOf(ModelEntity("m1", "p1", "gpt", "GPT", true, false, false, null, ModelSource.FETCHED, 1)))
        db.modelDao().upsert(ModelEntity("m2", "p1", "gpt", "GPT again", true, false, false, null, ModelSource.MANUAL, null))
        assertEquals(listOf("m1"), db.modelDao().getByProvider("p1").map { it.id })
        // The same holds for checkpoints: a second one for session s1, step 1 and a.txt leaves
        // only c1.
        db.checkpointDao().upsertAll(listOf(CheckpointEntity("c1", "s1", 1, "a.txt", "/backup/a", 4)))
        db.checkpointDao().upsertAll(listOf(CheckpointEntity("c2", "s1", 1, "a.txt", "/backup/b", 5)))
        assertEquals(listOf("c1"), db.checkpointDao().filesForStep("s1", 1).map { it.id })
        db.close()
    }

    @Test
    fun versionOneFileMigratesToTheCurrentSchema() = runBlocking {
        // The parent directory is created first because openOrCreateDatabase does not create
        // missing folders.
        val file = context.getDatabasePath("quadavia_ai.db").apply { parentFile!!.mkdirs() }
        // Builds the old file from the current schema statements, leaving out every statement that
        // mentions messages, checkpoints or root_audit.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            QuadaViaSchemaDelegate.SCHEMA.filter { sql -> listOf("`messages`", "`checkpoints`", "`root_audit`").none { it in sql } }.forEach(old::execSQL)
            // Creates messages in its version-1 layout, which has no isCompacted or hidden column.
            old.execSQL("CREATE TABLE `messages` (`id` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `reasoningContent` TEXT, `toolCallsJson` TEXT, `toolCallId` TEXT, `tokensIn` INTEGER, `tokensOut` INTEGER, `status` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`sessionId`) REFERENCES `sessions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            old.execSQL("INSERT INTO providers VALUES ('p1', 'Local', 'http://127.0.0.1/v1', NULL, 'OPENAI', NULL, NULL, 1, NULL, 1, 1)")
            old.execSQL("INSERT INTO sessions VALUES ('s1', NULL, 'Chat', 'p1', 'gpt', 'DEFAULT', 0, 1, 1)")
            old.execSQL("INSERT INTO messages VALUES ('m1', 's1', 'USER', 'hi', NULL, NULL, NULL, NULL, NULL, 'COMPLETE', 0, 1)")
            // Setting user_version to 1 makes Room run the migrations 1→2 through 4→5 on the next
            // open.
            old.version = 1
        }

        val db = open()
        // The message written in the old layout survives migration with its content kept, and both
        // new flags read false.
        val migrated = db.messageDao().getById("m1")!!
        assertEquals("hi", migrated.content)
        assertFalse(migrated.isCompacted)
        assertFalse(migrated.hidden)
        // Inserting into root_audit and checkpoints shows the migrations created these tables,
        // which the version-1 file lacked.
        db.rootAuditDao().insert(RootAuditEntity("r1", 5, "ls", "/", ExecEngineType.ROOT, null, 1))
        db.checkpointDao().upsertAll(listOf(CheckpointEntity("c1", "s1", 1, "a.txt", "/backup/a", 4)))
        db.close()
    }
}
