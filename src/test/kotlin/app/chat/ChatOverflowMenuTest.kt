/*
 * Drives the chat screen inside a launched MainActivity to check Export and Rename in the top
 * bar's More menu, and the typed /export command. Each test opens a stored chat through openChat
 * and acts on the screen. For export, answerPicker hands the document request a cache file and
 * then reads the written chat back. ChatScreenRig supplies the activity, the view model, lookups
 * by string resource and the polling wait that every step relies on.
 */
package app.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.provider.MessageRole
import app.provider.ReasoningLevel
import com.quadavia.agent.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The top bar's More menu (Export, Rename) and the /export command, on the chat screen from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class ChatOverflowMenuTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * The rig shares this rule, which launches nothing itself; the rig starts MainActivity through
     * ActivityScenario.
     */
    private val rig = ChatScreenRig(compose)

    /**
     * Creates a session titled "Plan trip" with one user message, opens it and waits until the
     * More icon is on screen. answerPicker checks the export for exactly these two strings.
     */
    private fun ChatScreenRig.openChat() = runBlocking {
        vm.sessionRepository.createSession(null, "Plan trip", "p", "m", ReasoningLevel.DEFAULT)
            .also { vm.messageRepository.addMessage(it.id, MessageRole.USER, "Book the train") }
    }.also { vm.openSession(it); until { compose.onAllNodesWithContentDescription(text(R.string.chat_more)).fetchSemanticsNodes().isNotEmpty() } }

    /** The file the screen asked for (a new document) is [file]; returns once the chat is written to it. */
    private fun ChatScreenRig.answerPicker(file: File) {
        // Polls instead of peeking once, since the request may be started after the click returns.
        until { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.action)
        // Answers as the system picker would, with RESULT_OK and the file's Uri as the data.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The confirmation text is awaited before the file is read, so the content check comes
        // after the write is reported.
        until { compose.onAllNodes(hasText(text(R.string.export_ready))).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(file.readText().let { it.startsWith("# Plan trip") && "Book the train" in it })
    }

    @Test
    fun exportFromTheMenuWritesTheChatToThePickedFile() = rig.run {
        openChat()
        icon(R.string.chat_more).performClick()
        node(R.string.chat_export).performClick()
        answerPicker(File(app.cacheDir, "menu.md"))
        node(R.string.chat_export).assertDoesNotExist() // the menu closed
    }

    @Test
    fun renameFromTheMenuOpensTheRenameDialog() = rig.run {
        openChat()
        icon(R.string.chat_more).performClick()
        node(R.string.chat_rename).performClick()
        compose.onNode(hasSetTextAction() and hasText("Plan trip")).assertExists()
    }

    @Test
    fun exportCommandAsksForTheSameFile() = rig.run {
        openChat()
        compose.onNode(hasSetTextAction() and !hasText(text(R.string.drawer_search_hint))).performTextInput("/export")
        compose.onNodeWithContentDescription("Send").performClick()
        answerPicker(File(app.cacheDir, "command.md"))
    }
}
