/*
 * Tests the root audit repository over an in-memory Room database. Each recorded command is
 * redacted before it is stored and is read back newest first through a flow with a size limit, and
 * clear empties the log.
 */
package app.repository

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.provider.ExecEngineType
import com.quadavia.agent.data.local.QuadaViaDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class RootAuditRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, QuadaViaDatabase::class.java).build()
    private val audit = RootAuditRepository(db.rootAuditDao())

    @After
    fun close() = db.close()

    @Test
    fun recordsAreStoredRedactedAndReadNewestFirst() = runBlocking<Unit> {
        // Records a short command with 0 and 5 as its last two values; the second record passes
        // null in place of the 0.
        audit.recordAudit("id -u", "/", ExecEngineType.ROOT, 0, 5)
        // The pause keeps the two records from being made at the same moment, so the newest-first
        // order is fixed.
        Thread.sleep(5)
        audit.recordAudit("curl -H 'Authorization: Bearer abc123' --token s3cret x", "/data", ExecEngineType.ROOT, null, 40)

        val recent = audit.observeRecent(100).first()

        // The bearer value and the --token value are replaced, and the rest of the command is
        // kept.
        assertEquals(
            listOf("curl -H 'Authorization: Bearer [REDACTED]' --token [REDACTED] x", "id -u"),
            recent.map { it.commandRedacted },
        )
        assertEquals(listOf("/data", "/"), recent.map { it.cwd })
        // A limit of 1 returns only the newest record.
        assertEquals(1, audit.observeRecent(1).first().size)

        audit.clear()
        assertTrue(audit.observeRecent(100).first().isEmpty())
    }

    @Test
    fun aNegativeDurationIsRefused() = runBlocking<Unit> {
        // A duration of -1 is refused and no row is written.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { audit.recordAudit("ls", "/", ExecEngineType.ROOT, 0, -1) } }
        assertTrue(db.rootAuditDao().recent(10).isEmpty())
    }
}
