/*
 * Tests the session service and the project repository together on an in-memory Room database with
 * a settings repository backed by DataStore. Selecting a project stores its id as the active
 * project in settings, and sessions are created inside a project or without one, then renamed,
 * pinned, listed and deleted. The tests check what each deletion takes with it: a session's
 * messages go with the session, while deleting a project keeps its sessions and only clears their
 * link and the active selection.
 */
package app.repository

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.ProviderKind
import app.provider.ReasoningLevel
import app.settings.SettingsRepositoryImpl
import com.quadavia.agent.data.local.QuadaViaDatabase
import com.quadavia.agent.data.local.entity.MessageEntity
import com.quadavia.agent.data.local.entity.ProviderEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class SessionServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, QuadaViaDatabase::class.java).build()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val settings =
        SettingsRepositoryImpl(PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "test.preferences_pb") })

    // Built with the constructor arguments SingletonFactory uses (indices 5 and 7).
    private val projects = ProjectRepository(db.projectDao(), settings)
    private val sessions = SessionService(db.sessionDao(), db.projectDao())

    @After
    fun close() {
        db.close()
        scope.cancel()
    }

    @Test
    fun sessionInAProjectIsRenamedPinnedListedAndDeletedWithItsMessages() = runBlocking<Unit> {
        // Sessions below are created with provider id p1, so its row is inserted first.
        db.providerDao().insert(ProviderEntity("p1", "Local", "http://127.0.0.1/v1", null, ProviderKind.OPENAI, null, null, true, null, 1, 1))
        val project = projects.createProject("Demo", "/sdcard/demo", null)
        // Selecting the project stores its id as the active project in settings.
        projects.selectProject(project.id)
        // The padded title is trimmed to First.
        val first = sessions.createSession(project.id, "  First  ", "p1", "gpt", ReasoningLevel.HIGH)
        val second = sessions.createSession(null, "Second", "p1", "gpt", ReasoningLevel.DEFAULT)
        // The message is inserted straight through the DAO, so the later delete is checked against
        // a row the service never handled.
        db.messageDao().insert(MessageEntity("m1", first.id, MessageRole.USER, "hi", null, null, null, null, null, MessageStatus.COMPLETE, false, 1))

        sessions.renameSession(first.id, "Renamed")
        sessions.setPinned(second.id, true)

        // first keeps the title it had at creation; the rename shows up only on a fresh read.
        assertEquals("First", first.title)
        assertEquals(project.id, settings.settingsFlow.first().activeProjectId)
        // second, which is pinned, is listed before first.
        assertEquals(listOf(second.id, first.id), sessions.sessions.first().map { it.id })
        assertEquals("Renamed", sessions.getSession(first.id)!!.title)
        assertTrue(sessions.getSession(second.id)!!.pinned)

        sessions.deleteSession(first.id)

        assertNull(sessions.getSession(first.id))
        // Deleting the session also removed its message.
        assertNull(db.messageDao().getById("m1"))
        assertEquals(listOf(second.id), sessions.sessions.first().map { it.id })
    }

    @Test
    fun sessionOfAMissingProjectIsRefused() = runBlocking<Unit> {
        val error = assertThrows(NoSuchElementException::class.java) {
            // An unknown project id fails with NoSuchElementException carrying the message checked
            // below.
            runBlocking { sessions.createSession("nope", "t", "p1", "gpt", ReasoningLevel.DEFAULT) }
        }
        assertEquals("Project not found", error.message)
    }

    @Test
    fun deletingTheActiveProjectClearsItAndKeepsItsSessions() = runBlocking<Unit> {
        db.providerDao().insert(ProviderEntity("p1", "Local", "http://127.0.0.1/v1", null, ProviderKind.OPENAI, null, null, true, null, 1, 1))
        val project = projects.createProject("Demo", "/sdcard/demo", null)
        projects.selectProject(project.id)
        val session = sessions.createSession(project.id, "t", "p1", "gpt", ReasoningLevel.DEFAULT)

        // Deleting the selected project clears activeProjectId in settings and sets the session's
        // projectId to null instead of deleting the session.
        projects.deleteProject(project.id)

        assertNull(settings.settingsFlow.first().activeProjectId)
        assertNull(projects.getProject(project.id))
        assertNull(sessions.getSession(session.id)!!.projectId)
    }

    @Test
    fun projectPathMustBeAbsoluteUnlessAFolderUriIsGiven() = runBlocking<Unit> {
        val error = assertThrows(IllegalArgumentException::class.java) {
            // A relative path on its own is refused.
            runBlocking { projects.createProject("Demo", "relative/dir", null) }
        }
        assertEquals("Project path must be absolute", error.message)
        // With a folder URI the same relative path is accepted, and the URI is kept on the
        // project.
        assertEquals("content://tree/1", projects.createProject("Demo", "relative/dir", "content://tree/1").safUri)
    }
}
