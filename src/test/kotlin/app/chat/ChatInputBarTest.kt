/*
 * Launches MainActivity through ActivityScenario, with a test key store installed and the
 * signature check marked valid, then takes the activity's ChatViewModel and drives the chat input
 * bar. It covers sending, stopping, attachments, the model picker and auto mode, the reasoning
 * level, the project tag and slash commands. Providers point at a MockWebServer, so the model
 * refresh is answered locally. Picker results are fed back through Robolectric's shadow activity
 * and content resolver. With no licence active, a sent message ends in the licence refusal rather
 * than a reply.
 */
package app.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.agent.checks.SignatureVerifier
import app.domain.ModelRepository
import app.domain.ProviderRepository
import app.provider.ModelDraft
import app.provider.NewProvider
import app.provider.ProviderKind
import app.provider.ReasoningLevel
import app.security.TestAndroidKeyStore
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.MainActivity
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.R
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.providers.awaitUntil
import java.io.ByteArrayInputStream
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.Shadows.shadowOf

/** The input bar of the chat screen, from MainActivity behind the tamper gate, with the component's ChatViewModel. */
@RunWith(RobolectricTestRunner::class)
class ChatInputBarTest {
    init {
        ShadowEnvironment.addExternalDir("emulated") // the volume the chat screen's Environment.isExternalStorageManager() looks at
    }

    /**
     * Hosts no content of its own; it attaches to the activity that open() launches.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    /**
     * The cast to the generated singleton component gives access to its static provider getters,
     * which reach the security guard and the repositories.
     */
    private val component = app.generatedComponent() as SingletonCImpl
    /**
     * Its URL becomes the Mock provider's base; only the refresh test queues a response on it.
     */
    private val server = MockWebServer()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var vm: ChatViewModel

    @Before
    fun open() {
        // Installed before the launch, so it is in place when the activity and its view model
        // start.
        TestAndroidKeyStore.install()
        (SingletonCImpl.getSecurityGuardProvider(component).get() as SignatureVerifier).signatureValid = true
        // Launched only after the verifier is marked valid, so the screen opens past the tamper
        // gate.
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Asking the provider with the activity as owner returns the instance the screen itself is
        // bound to.
        scenario.onActivity { vm = ViewModelProvider(it)[ChatViewModel::class.java] }
    }

    @After
    fun close() {
        // The view model's scope is cancelled before the activity closes, so its coroutines stop
        // before the server shuts down.
        vm.viewModelScope.cancel()
        scenario.close()
        server.shutdown()
    }

    /** The input field (the drawer's search field is the other text field on screen). */
    private val field get() = compose.onNode(hasSetTextAction() and !hasText(app.getString(R.string.drawer_search_hint)))

    /**
     * Matches by substring, so a longer message containing the text also counts.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** A row of the model picker: the model's name over its provider's. */
    private fun row(name: String) = hasText(name) and hasText("Mock")

    /**
     * Creates an OpenAI-kind provider named "Mock" at the server's /v1, with one manual model
     * whose id is "local" and whose shown name is "Local". It returns the provider so tests can
     * use its id.
     */
    private fun addProviderWithModel() = runBlocking {
        val provider = (SingletonCImpl.getProviderRepositoryImplProvider(component).get() as ProviderRepository)
            .createProvider(NewProvider("Mock", server.url("/v1").toString(), ProviderKind.OPENAI, "sk-test-1234567890", null, null, true))
        (SingletonCImpl.getModelRepositoryImplProvider(component).get() as ModelRepository)
            .addManualModel(provider.id, ModelDraft("local", "Local", false, false, false, null))
        // Returned so callers can add more models or settings against the same id.
        provider
    }

    /** Answers the picker the bar started with [name], served from bytes the test writes. */
    private fun answerPicker(name: String, bytes: ByteArray) {
        // Each test later finds the attachment under this last segment, for example photo.png.
        val uri = Uri.parse("content://picker/docs/$name")
        // The stream is registered before the result is delivered, so the bar can read the bytes
        // once the URI arrives.
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        scenario.onActivity {
            // Takes the picker the bar started; the action check confirms it is the system's
            // GET_CONTENT picker.
            val started = shadowOf(it).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
            // RESULT_OK with the URI as data is what the bar reads as a picked document.
            shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    @Test
    fun typedMessageIsSentAndTheLicenceRefusalShows() {
        field.performTextInput("hello")
        compose.onNodeWithContentDescription("Send").performClick()
        waitForText(app.getString(R.string.license_inactive_error))
        // The draft is cleared after sending, and the typed text is not left on screen as a
        // message.
        compose.onNodeWithText("hello").assertDoesNotExist()
    }

    @Test
    fun emptyMessageCannotBeSent() {
        compose.onNodeWithContentDescription("Send").assertIsNotEnabled()
        field.performTextInput("   ")
        // Whitespace alone keeps Send disabled.
        compose.onNodeWithContentDescription("Send").assertIsNotEnabled()
        field.performTextInput("x")
        // performTextInput appends, so the field now holds "   x", which has a non-blank
        // character.
        compose.onNodeWithContentDescription("Send").assertIsEnabled()
    }

    @Test
    fun stopReplacesSendWhileGeneratingAndStopsIt() {
        // No licence here, so no turn starts from the screen: the streaming state is set as a running turn sets it.
        vm._streaming.update { it.copy(active = true) }
        // While streaming is active the button reads Stop; clicking it ends streaming and brings
        // Send back.
        compose.onNodeWithContentDescription("Stop").performClick()
        compose.onNodeWithContentDescription("Send").assertExists()
        assertFalse(vm.streaming.value.active)
    }

    @Test
    fun imageAndFileAreAttachedShownAndRemoved() {
        compose.onNodeWithContentDescription("Attach").performClick()
        compose.onNodeWithText("Attach image").performClick()
        answerPicker("photo.png", byteArrayOf(1, 2, 3))
        // Idling the main looper inside the wait runs the work the pick posted; the wait ends once
        // an attachment is pending and the bar is no longer busy.
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); vm.pendingAttachments.value.isNotEmpty() && !vm.attachmentsBusy.value }
        compose.onNodeWithContentDescription("Attach").performClick()
        compose.onNodeWithText("Attach file").performClick()
        answerPicker("notes.md", "# Notes".toByteArray())
        waitForText("notes.md")
        // Pending attachments keep the order in which they were picked.
        assertEquals(listOf("photo.png", "notes.md"), vm.pendingAttachments.value.map { it.name })

        // The image goes first, through the single node described as attachment_remove.
        compose.onNodeWithContentDescription(app.getString(R.string.attachment_remove)).performClick()
        // The file chip is removed through the clickable node next to its name.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("notes.md"))).performClick()
        compose.waitForIdle()
        assertTrue(vm.pendingAttachments.value.isEmpty())
        compose.onNodeWithText("notes.md").assertDoesNotExist()
    }

    @Test
    fun modelIsPickedAfterRefreshAndSearch() {
        addProviderWithModel()
        waitForText("Local")
        // Tapping the current model's name opens the picker.
        compose.onNodeWithText("Local").performClick()
        // The refresh reads this list, which adds gpt-a and gpt-b to the picker.
        server.enqueue(MockResponse().setBody("""{"data":[{"id":"gpt-a"},{"id":"gpt-b"}]}"""))
        compose.onNodeWithContentDescription(app.getString(R.string.common_refresh)).performClick()
        waitForText("gpt-b")
        // The search field is the editable node that shows the search hint.
        compose.onNode(hasSetTextAction() and hasText(app.getString(R.string.search_or_input_model))).performTextInput("gpt-b")
        // Typing "gpt-b" filters gpt-a out of the rows.
        compose.onNode(row("gpt-a")).assertDoesNotExist()
        // Rows are matched by both model name and provider name, so the search field holding
        // "gpt-b" is never picked.
        compose.onNode(row("gpt-b")).performClick()
        awaitUntil { vm.selectedModel.value?.model?.modelId == "gpt-b" }
        // Choosing a model closes the picker.
        compose.onNodeWithText(app.getString(R.string.choose_model)).assertDoesNotExist()
    }

    @Test
    fun theDefaultModelStarredOnTheModelsScreenIsTheChatsModel() {
        val provider = addProviderWithModel()
        runBlocking {
            (SingletonCImpl.getModelRepositoryImplProvider(component).get() as ModelRepository)
                .addManualModel(provider.id, ModelDraft("second", "Second", false, false, false, null))
            vm.settingsRepository.setDefaultModel(provider.id, "second") // what the models screen's star stores
        }
        waitForText("Second")
        // The starred default replaces Local as the bar's model.
        compose.onNodeWithText("Local").assertDoesNotExist()
        assertEquals("second", vm.selectedModel.value?.model?.modelId)
    }

    @Test
    fun autoModeBuildsTheChainFromThePicker() {
        val provider = addProviderWithModel()
        waitForText("Local")
        compose.onNodeWithText("Local").performClick()
        // The auto-mode switch is the only toggleable node in the open picker.
        compose.onNode(isToggleable()).performClick()
        awaitUntil { vm.settings.value.autoModelEnabled }
        compose.onNode(row("Local")).performClick()
        // In auto mode, tapping a row adds a (provider id, model id) pair to the chain instead of
        // choosing one model.
        awaitUntil { vm.settings.value.autoModelChain == listOf(provider.id to "local") }
        // The bar's label joins the auto label and the chain's model name with " · ".
        compose.onNodeWithText(app.getString(R.string.model_auto) + " \u00b7 Local").assertExists()
    }

    @Test
    fun reasoningLevelIsChosen() {
        compose.onNodeWithText(app.getString(R.string.reasoning_level_default)).performClick()
        compose.onNodeWithText(app.getString(R.string.reasoning_level_high)).performClick()
        // The level is read at once with no wait, so the choice reaches the view model during the
        // click.
        assertEquals(ReasoningLevel.HIGH, vm.reasoningLevel.value)
        compose.onNodeWithText(app.getString(R.string.reasoning_level_high)).assertExists()
    }

    @Test
    fun activeProjectShowsAgentModeTag() {
        val root = app.filesDir.resolve("demo").apply { mkdirs() }
        vm.selectProject(runBlocking { vm.projectRepository.createProject("Demo", root.path, null) })
        // The tag text is the chat_input_project string formatted with the project's name.
        waitForText(app.getString(R.string.chat_input_project, "Demo"))
    }

    @Test
    fun slashSuggestionIsPickedAndRuns() {
        field.performTextInput("/he")
        // Of the two /help texts, the last one is the suggestion.
        compose.onAllNodesWithText("/help").onLast().performClick() // the suggestion (the empty chat's intro chip is first)
        waitForText(app.getString(R.string.slash_help_body))
        // Running the suggestion clears the typed "/he" from the draft.
        compose.onNodeWithText("/he").assertDoesNotExist()
    }

    @Test
    fun newCommandSentFromTheBarLeavesTheOpenChat() {
        vm.openSession(runBlocking { vm.sessionRepository.createSession(null, "Old plan", "p", "m", ReasoningLevel.DEFAULT) })
        waitForText("Old plan")
        field.performTextInput("/new")
        compose.onNodeWithContentDescription("Send").performClick()
        // Checked right after the click with no wait, so /new clears the open session while
        // handling the send.
        assertEquals(null, vm.currentSessionId.value)
        // The top bar's title is back to "New chat" (the drawer's entry is the other one).
        compose.onAllNodesWithText(app.getString(R.string.new_chat)).assertCountEquals(2)
    }

    @Test
    fun exportCommandWithNoChatOpenShowsWhy() {
        field.performTextInput("/export")
        compose.onNodeWithContentDescription("Send").performClick()
        // /export with no chat open shows this message instead of exporting.
        waitForText("No chat is open.")
    }
}
