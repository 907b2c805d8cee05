/*
 * Stores one chat through the view model's repositories before each test, then opens it from the
 * drawer and waits for the reply to show. The chat holds a user message with a PNG image
 * attachment, an assistant reply with markdown, reasoning and four tool calls, and one tool result
 * that answers only the first call. Tests check how the rows render (markdown, image, reasoning,
 * tool cards that expand) and the row actions: copy, edit and resend, regenerate and delete. With
 * no licence active, resend and regenerate end in an error value while the stored messages stay in
 * place.
 */
package app.chat

import android.content.ClipboardManager
import android.graphics.Bitmap
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import app.provider.Message
import app.provider.MessageRole
import app.provider.ReasoningLevel
import app.ui.models.ResourceText
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.MainActivity
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.R
import com.quadavia.agent.data.chat.ChatToolCallCodec
import com.quadavia.agent.domain.chat.AttachmentKind
import com.quadavia.agent.domain.chat.ChatAttachment
import com.quadavia.agent.ui.chat.ChatViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import llm.ToolCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/** The chat screen's message list, behind the tamper gate, over a session stored through the app's repositories. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp") // the drawer's stored chat in view below its rows
class ChatMessageListTest {
    init {
        ShadowEnvironment.addExternalDir("emulated") // the volume the chat screen's Environment.isExternalStorageManager() looks at
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var vm: ChatViewModel
    private lateinit var question: Message
    private lateinit var reply: Message

    @Before
    fun openStoredChat() {
        // The verifier is marked valid before the launch, so the activity opens past the tamper
        // gate.
        val component = app.generatedComponent() as SingletonCImpl
        (SingletonCImpl.getSecurityGuardProvider(component).get() as SignatureVerifier).signatureValid = true
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { vm = ViewModelProvider(it)[ChatViewModel::class.java] }
        // A real 8×8 PNG is written, so the attachment's path exists and its size is the file's
        // real length.
        val image = File(app.filesDir, "shot.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        runBlocking {
            val session = vm.sessionRepository.createSession(null, "Stored chat", "p", "m", ReasoningLevel.DEFAULT)
            val repo = vm.messageRepository
            // The stored messages are kept, so later tests can compare contents and delete the
            // reply by id.
            question = repo.addMessage(
                session.id, MessageRole.USER, "Please read the file",
                attachments = listOf(ChatAttachment("a1", "shot.png", "image/png", image.length(), image.path, AttachmentKind.IMAGE)),
            )
            // The reply holds a fenced code block and a quote, which the render test looks for as
            // substrings.
            reply = repo.addMessage(
                session.id, MessageRole.ASSISTANT, "Here is the plan.\n\n```kotlin\nval x = 1\n```\n\n> A quoted note",
                reasoningContent = "Weighing the options",
                toolCallsJson = ChatToolCallCodec.encodeToolCalls(
                    listOf(
                        ToolCall("c1", "read", "{\"path\":\"src/Main.kt\"}"), ToolCall("c2", "exec", "{\"command\":\"make\"}"),
                        ToolCall("c3", "web_fetch", "{\"url\":\"https://example.org\"}"), ToolCall("c4", "deploy", "{\"to\":\"prod\"}"),
                    ),
                ),
            )
            // Answers only call c1, through its toolCallId. The summary line shows on the card,
            // and the body after the blank line stays hidden until the card is opened.
            repo.addMessage(session.id, MessageRole.TOOL, "tool: read\nstatus: success\nsummary: Read src/Main.kt\n\nfun main() {}", toolCallId = "c1")
        }
        // The chat is opened from the drawer, as a user would, rather than through the view model.
        compose.onNodeWithContentDescription(app.getString(R.string.nav_chats)).performClick()
        waitFor("Stored chat")
        compose.onNodeWithText("Stored chat").performClick()
        waitFor("Here is the plan.")
    }

    @After
    fun close() = scenario.close()

    /**
     * Exact text match, unlike a substring search, with a five-second limit.
     */
    private fun waitFor(text: String) = compose.waitUntil(5_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Taps the first row's [action], scrolled into the list's view first. */
    private fun tap(action: Int) = compose.onAllNodesWithContentDescription(app.getString(action))[0].performScrollTo().performClick()

    @Test
    fun storedMessagesRenderWithMarkdownImageReasoningAndToolCard() {
        compose.onNodeWithText("Please read the file").assertExists()
        compose.onNode(hasContentDescription("shot.png") or hasText("shot.png")).assertExists()
        compose.onNodeWithText(app.getString(R.string.thinking)).assertExists()
        compose.onNodeWithText("Weighing the options").assertExists()
        compose.onNodeWithText("val x = 1", substring = true).assertExists()
        compose.onNodeWithText("A quoted note", substring = true).assertExists()
        compose.onNodeWithText("read").assertExists()
        compose.onNodeWithText("Read src/Main.kt").assertExists()
        // Only c1 has a result, so only its card shows the done icon.
        compose.onNodeWithContentDescription(app.getString(R.string.tool_done)).assertExists()
        // The calls still without a result: each tool's own icon and most telling argument.
        listOf("make", "https://example.org", "to=\"prod\"").forEach { compose.onNodeWithText(it).assertExists() }
        // The tool output is hidden until its card's summary is tapped.
        compose.onNodeWithText("fun main() {}").assertDoesNotExist()
        compose.onNodeWithText("Read src/Main.kt").performScrollTo().performClick()
        compose.onNodeWithText("fun main() {}").assertExists()
    }

    @Test
    fun copyPutsTheMessageOnTheClipboard() {
        // Index 0 is the first row, the user's question, so its text is what the clipboard holds.
        tap(R.string.message_copy)
        assertEquals("Please read the file", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun editAndResendEndsInTheLicenceRefusal() {
        tap(R.string.common_edit)
        // The edit field is the editable node that holds the question's text.
        compose.onNode(hasText("Please read the file") and hasSetTextAction()).performTextReplacement("Read it again")
        compose.onNodeWithText(app.getString(R.string.message_resend)).performClick()
        compose.waitForIdle()
        // Regenerate ends in the same error value.
        assertEquals(ResourceText(2131558599), vm.error.value)
        compose.onNodeWithText("Here is the plan.").assertExists()
        // After the refusal, the stored question and reply contents are still the list's non-tool
        // messages, in order.
        assertEquals(listOf(question, reply).map { it.content }, vm.messages.value.filter { it.role != MessageRole.TOOL }.map { it.content })
    }

    @Test
    fun regenerateEndsInTheLicenceRefusal() {
        tap(R.string.message_regenerate)
        compose.waitForIdle()
        assertEquals(ResourceText(2131558599), vm.error.value)
        compose.onNodeWithText("Here is the plan.").assertExists()
    }

    @Test
    fun deleteRemovesTheRowAfterTheConfirm() {
        // Scrolling to the reply's regenerate action brings its row's actions into view.
        compose.onNodeWithContentDescription(app.getString(R.string.message_regenerate)).performScrollTo()
        // onLast takes the last delete action in the tree; the checks below show it belongs to the
        // reply.
        compose.onAllNodesWithContentDescription(app.getString(R.string.common_delete)).onLast().performClick()
        compose.onNodeWithText(app.getString(R.string.message_delete_title)).assertExists()
        compose.onNodeWithText(app.getString(R.string.common_delete)).performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Here is the plan.")).fetchSemanticsNodes().isEmpty() }
        // getMessage returns null once the reply is deleted from storage.
        assertNull(runBlocking { vm.messageRepository.getMessage(reply.id) })
        // Deleting the reply leaves the question row in place.
        compose.onNodeWithText("Please read the file").assertExists()
    }
}
