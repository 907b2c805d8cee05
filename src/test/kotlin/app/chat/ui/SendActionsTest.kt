/*
 * Calls SendActions directly with untyped mutable states and a ChatViewModel from the app's
 * singleton component. With 1 as the last argument, the states are the draft and the attachment
 * list, and a send clears the draft. With 0, they are a session id and the confirm flag, and the
 * action deletes that session and resets the flag.
 */
package app.chat.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import org.junit.After
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.provider.ReasoningLevel
import app.ui.models.ResourceText
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.SingletonFactory
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The input bar's send and the drawer's confirmed delete, on the component's ChatViewModel. */
@RunWith(RobolectricTestRunner::class)
class SendActionsTest {
    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    private val vm = SingletonFactory(app.generatedComponent() as SingletonCImpl, 0, 1).get() as ChatViewModel

    // The view model's licence loop runs until its scope ends; nothing clears a view model built outside a store.
    @After
    fun clear() = vm.viewModelScope.cancel()

    @Test
    fun sendClearsTheDraftAndShowsTheLicenceRefusal() {
        val draft = mutableStateOf<Any?>("hello")
        SendActions(vm, draft, mutableStateOf<Any?>(emptyList<Any>()), 1).invoke()
        // The draft is cleared even though the view model then refuses the send.
        assertEquals("", draft.value)
        // The same ResourceText id that MessageDialogTest expects after its send.
        assertEquals(ResourceText(2131558599), vm.error.value)
    }

    @Test
    fun blankDraftWithoutAttachmentsIsNotSent() {
        val draft = mutableStateOf<Any?>("   ")
        SendActions(vm, draft, mutableStateOf<Any?>(emptyList<Any>()), 1).invoke()
        // A whitespace-only draft with no attachments is left in place, and no error is set.
        assertEquals("   ", draft.value)
        assertNull(vm.error.value)
    }

    @Test
    fun confirmedDeleteRemovesTheSessionAndClosesTheDialog() = runBlocking {
        val session = vm.sessionRepository.createSession(null, "Old chat", "p", "m", ReasoningLevel.DEFAULT)
        val confirm = mutableStateOf<Any?>(true)
        SendActions(vm, mutableStateOf<Any?>(session.id), confirm, 0).invoke()
        assertEquals(false, confirm.value)
        // Runs what the delete posted to the main looper, then waits up to 5 seconds for the
        // sessions flow to drop the row.
        ShadowLooper.idleMainLooper()
        withTimeout(5_000) { vm.sessionRepository.sessions.first { list -> list.none { it.id == session.id } } }
        assertNull(vm.sessionRepository.getSession(session.id))
    }
}
