/*
 * Shows MessageDialog for a stored assistant reply, with its actions bound to a ChatViewModel from
 * the app's singleton component, and checks delete, copy, edit and regenerate. Every test first
 * stores a fresh session and reply through the view model's repositories, then clicks by content
 * description or text. Delete is checked against the repository and copy against the composition's
 * clipboard. Edit and regenerate are checked against the error the view model sets when it refuses
 * to send.
 */
package app.chat.components

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import org.junit.After
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.platform.ClipboardManager
import androidx.test.core.app.ApplicationProvider
import app.chat.ui.MessageOptions
import app.provider.Message
import app.provider.MessageRole
import app.provider.ReasoningLevel
import app.ui.models.ResourceText
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.SingletonFactory
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageDialogTest {
    @get:Rule
    val compose = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    private val vm = SingletonFactory(app.generatedComponent() as SingletonCImpl, 0, 1).get() as ChatViewModel

    // The view model's licence loop runs until its scope ends; nothing clears a view model built outside a store.
    @After
    fun clear() = vm.viewModelScope.cancel()

    /**
     * Stores a new session with one assistant message whose content is raw markdown. It returns
     * the stored Message so it can be compared with what the repository holds later.
     */
    private fun storedReply(): Message = runBlocking {
        val session = vm.sessionRepository.createSession(null, "Chat", "p", "m", ReasoningLevel.DEFAULT)
        vm.messageRepository.addMessage(session.id, MessageRole.ASSISTANT, "**hello**")
    }

    /**
     * clipboard is an out parameter: the composition writes its LocalClipboardManager into slot 0
     * so a test can read what Copy placed there. The default array is discarded.
     */
    private fun show(message: Message, clipboard: Array<ClipboardManager?> = arrayOf(null)) = compose.setContent {
        clipboard[0] = LocalClipboardManager.current
        MessageDialog(message, true, MessageOptions(canEdit = true, canRegenerate = true), vm::editAndResend, vm::regenerate, vm::deleteMessage)
    }

    @Test
    fun deleteAsksFirstThenRemovesTheStoredMessage() {
        val message = storedReply()
        show(message)
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.onNodeWithText("Delete message?").assertExists()
        // The first click only opened the confirmation; the message is still stored unchanged.
        assertEquals(message, runBlocking { vm.messageRepository.getMessage(message.id) })
        compose.onNodeWithText("Delete").performClick()
        // Deletion completes asynchronously, so the repository is polled for up to 5 seconds.
        compose.waitUntil(5_000) { runBlocking { vm.messageRepository.getMessage(message.id) } == null }
        compose.onNodeWithText("Delete message?").assertDoesNotExist()
    }

    @Test
    fun copyPutsTheTextOnTheClipboard() {
        val message = storedReply()
        val clipboard = arrayOf<ClipboardManager?>(null)
        show(message, clipboard)
        compose.onNodeWithContentDescription("Copy").performClick()
        // The clipboard gets the stored markdown as it is, asterisks included.
        assertEquals("**hello**", clipboard[0]!!.getText()!!.text)
    }

    @Test
    fun editAndRegenerateReachTheViewModelWhichRefusesWithoutLicence() {
        val message = storedReply()
        show(message)
        compose.onNodeWithContentDescription("Edit").performClick()
        compose.onNodeWithText("**hello**").performTextReplacement("  ")
        // A whitespace-only edit leaves Send again disabled.
        compose.onNodeWithText("Send again").assertIsNotEnabled()
        compose.onNodeWithText("  ").performTextReplacement("hi again")
        // Null here shows that the error checked below comes from this send.
        assertNull(vm.error.value)
        compose.onNodeWithText("Send again").performClick()
        compose.waitForIdle()
        assertEquals(ResourceText(2131558599), vm.error.value)
        // Cleared, so the next assertion passes only if regenerate sets the error itself.
        vm.clearError()
        compose.onNodeWithContentDescription("Regenerate").performClick()
        compose.waitForIdle()
        assertEquals(ResourceText(2131558599), vm.error.value)
    }
}
