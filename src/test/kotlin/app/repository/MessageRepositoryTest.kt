/*
 * Exercises the message repository against an in-memory Room database under Robolectric, with real
 * project and session services creating the rows that messages belong to. Each test builds a
 * project or a bare session, adds messages through the repository, then checks the results through
 * repository reads and, where encoding matters, straight through the message DAO. A provider row
 * is inserted before every test because each session is created with provider id p1. The tests
 * cover streaming updates and completion, pinning, hiding, truncation, removal with the session,
 * ownership checks, attachment and tool call id encoding, and refused input.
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
import com.quadavia.agent.data.local.entity.ProviderEntity
import com.quadavia.agent.domain.chat.AttachmentKind
import com.quadavia.agent.domain.chat.ChatAttachment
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class MessageRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Fresh for every test, since JUnit builds a new instance of the class for each test method,
     * so no rows carry over between tests.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, QuadaViaDatabase::class.java).build()
    /**
     * SupervisorJob keeps one failed DataStore coroutine from cancelling the others; close()
     * cancels this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val settings =
        SettingsRepositoryImpl(PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "test.preferences_pb") })

    // Built with the constructor arguments SingletonFactory uses (indices 5, 7 and 8).
    private val projects = ProjectRepository(db.projectDao(), settings)
    private val sessions = SessionService(db.sessionDao(), db.projectDao())
    /**
     * addMessage looks up the session and refuses an unknown id, as the last test shows.
     */
    private val messages = MessageRepository(db, db.messageDao(), db.sessionDao())

    @Before
    fun provider() = runBlocking {
        // Sessions below are created with provider id p1, so its row is inserted before each test.
        db.providerDao().insert(ProviderEntity("p1", "Local", "http://127.0.0.1/v1", null, ProviderKind.OPENAI, null, null, true, null, 1, 1))
    }

    @After
    fun close() {
        db.close()
        // Cancelling after closing the database stops the DataStore work started on this scope.
        scope.cancel()
    }

    @Test
    fun conversationIsStreamedPinnedHiddenTruncatedAndGoesWithItsSession() = runBlocking<Unit> {
        val project = projects.createProject("Demo", "/sdcard/demo", null)
        val session = sessions.createSession(project.id, "Chat", "p1", "gpt", ReasoningLevel.DEFAULT)
        val question = messages.addMessage(session.id, MessageRole.USER, "hi")
        // Starts empty and STREAMING, like a reply that is about to be filled in.
        val reply = messages.addMessage(session.id, MessageRole.ASSISTANT, "", status = MessageStatus.STREAMING)
        val followUp = messages.addMessage(session.id, MessageRole.USER, "more")

        // Interim write of partial text while the status stays STREAMING; only the values written
        // by completeMessage are asserted.
        messages.updateProgress(reply.id, "Hel", "thinking", 3, 1, MessageStatus.STREAMING)
        // The counts 3, 2 and 1 come back as tokensIn, tokensOut and tokensCache in that order,
        // and the status becomes COMPLETE.
        messages.completeMessage(reply.id, "Hello", "thinking", null, 3, 2, 1, MessageStatus.COMPLETE)
        messages.setPinned(reply.id, true)

        val done = messages.getMessage(reply.id)!!
        assertEquals("Hello" to MessageStatus.COMPLETE, done.content to done.status)
        assertEquals(listOf(3L, 2L, 1L), listOf(done.tokensIn, done.tokensOut, done.tokensCache))
        assertTrue(done.pinned)
        // Pinning does not reorder anything: the list stays in insertion order, question, reply,
        // followUp.
        assertEquals(listOf(question.id, reply.id, followUp.id), messages.observeMessages(session.id).first().map { it.id })

        // A regenerated reply is hidden: kept, but neither listed nor sent; un-hiding brings it back.
        messages.setMessageHidden(session.id, reply.id, true)
        // Both the one-shot read and the flow drop the hidden reply, while getMessage by id still
        // returns it with its content.
        assertEquals(listOf(question.id, followUp.id), messages.getMessages(session.id).map { it.id })
        assertEquals(listOf(question.id, followUp.id), messages.observeMessages(session.id).first().map { it.id })
        assertEquals("Hello", messages.getMessage(reply.id)!!.content)
        messages.setMessageHidden(session.id, reply.id, false)
        // After un-hiding, the reply is back in its place between the two user messages.
        assertEquals(listOf(question.id, reply.id, followUp.id), messages.getSessionMessages(session.id).map { it.id })

        // With inclusive false the anchor stays: only followUp, which comes after reply, is
        // removed, leaving question and reply.
        messages.truncateAfter(session.id, reply.id, inclusive = false)
        assertEquals(listOf(question.id, reply.id), messages.getMessages(session.id).map { it.id })
        // With inclusive true the anchor goes too, so only question remains.
        messages.truncateAfter(session.id, reply.id, inclusive = true)
        assertEquals(listOf(question.id), messages.getMessages(session.id).map { it.id })

        sessions.deleteSession(session.id)
        // Deleting the session through SessionService also removes its remaining messages.
        assertNull(messages.getMessage(question.id))
    }

    @Test
    fun messageOfAnotherSessionIsNotHidden() = runBlocking<Unit> {
        // A null project id is accepted, so a session needs no project.
        val mine = sessions.createSession(null, "Mine", "p1", "gpt", ReasoningLevel.DEFAULT)
        val other = sessions.createSession(null, "Other", "p1", "gpt", ReasoningLevel.DEFAULT)
        val message = messages.addMessage(other.id, MessageRole.ASSISTANT, "kept")

        // assertThrows takes a plain lambda, so the suspend call runs inside its own runBlocking.
        val error = assertThrows(IllegalArgumentException::class.java) {
            runBlocking { messages.setMessageHidden(mine.id, message.id, true) }
        }

        // The refusal is an IllegalArgumentException with this exact message, and the message
        // stays listed in its own session.
        assertEquals("Message does not belong to the session", error.message)
        assertEquals(listOf(message.id), messages.getMessages(other.id).map { it.id })
    }

    @Test
    fun attachmentsAndToolCallIdAreStoredAsTheRepositoryEncodesThem() = runBlocking<Unit> {
        val session = sessions.createSession(null, "Chat", "p1", "gpt", ReasoningLevel.DEFAULT)
        val image = ChatAttachment("a1", "cat.png", "image/png", 12, "/files/cat.png", AttachmentKind.IMAGE)

        // The padded toolCallId is trimmed before it is stored, and the image attachment must come
        // back equal after passing through its encoded form.
        val withImage = messages.addMessage(session.id, MessageRole.USER, "look", toolCallId = " call-1 ", attachments = listOf(image))
        // A blank toolCallId is stored as null, not as an empty string.
        val plain = messages.addMessage(session.id, MessageRole.TOOL, "ok", toolCallId = "  ")

        assertEquals(listOf(image), messages.getMessage(withImage.id)!!.attachments)
        assertEquals("call-1", messages.getMessage(withImage.id)!!.toolCallId)
        // With no attachments the encoded column stays null rather than holding an empty list; the
        // DAO is read directly to see the raw column.
        assertNull(db.messageDao().getById(plain.id)!!.attachmentsJson)
        // The model returned by addMessage already carries the null id, not only the stored row.
        assertNull(plain.toolCallId)
    }

    @Test
    fun negativeTokenCountsAndUnknownSessionsAreRefused() = runBlocking<Unit> {
        val session = sessions.createSession(null, "Chat", "p1", "gpt", ReasoningLevel.DEFAULT)
        val reply = messages.addMessage(session.id, MessageRole.ASSISTANT, "", status = MessageStatus.STREAMING)

        val negative = assertThrows(IllegalArgumentException::class.java) {
            // Minus one input token is refused before anything is written.
            runBlocking { messages.updateProgress(reply.id, "x", null, -1, 0, MessageStatus.STREAMING) }
        }
        val missing = assertThrows(NoSuchElementException::class.java) {
            // An unknown session id fails with NoSuchElementException, a different type from the
            // one thrown for bad arguments.
            runBlocking { messages.addMessage("nope", MessageRole.USER, "hi") }
        }

        assertEquals("Input tokens must not be negative", negative.message)
        assertEquals("Session not found", missing.message)
        // The refused update left the reply's empty content untouched.
        assertEquals("", messages.getMessage(reply.id)!!.content)
    }
}
