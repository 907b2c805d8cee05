/*
 * Drives the chat screen through ChatScreenRig and checks the agent's sheets and cards against the
 * app's own singletons, taken from the Hilt component. Each test opens a project on a fresh cache
 * folder with a chat in it. It then either makes a permission request, checkpoint or turn directly
 * through those singletons and answers it on screen, or uses the screen and checks the files on
 * disk. Because that work runs on other threads, each UI step first waits on view model state or
 * on the file.
 */
package app.chat

import agent.AgentPermissionRequest
import agent.PermissionDecision
import agent.PermissionType
import agent.session.AgentService
import agent.session.StreamingAssistantReply
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.provider.NewProvider
import app.provider.PermissionMode
import app.provider.Project
import app.provider.ProviderKind
import app.provider.ReasoningLevel
import app.provider.Session
import app.security.TestAndroidKeyStore
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.R
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import permission.AgentPermissionBrokerImpl

/** The agent's UI on the chat screen from MainActivity: permission sheet, checkpoint revert, file browser and preview. */
@RunWith(RobolectricTestRunner::class)
class AgentSheetsTest {
    /**
     * createEmptyComposeRule sets no content, so the screen comes from the rig.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val rig = ChatScreenRig(compose)
    /**
     * A random name gives each test its own project folder under the cache dir.
     */
    private val folder = File(rig.app.cacheDir, "project-" + UUID.randomUUID()).apply { mkdirs() }

    /** A project on [folder] with a chat in it on [providerId], both open. */
    private fun ChatScreenRig.openProjectChat(providerId: String = "p"): Pair<Project, Session> {
        // The repository calls suspend, so they run inside runBlocking; until then waits for the
        // view model to make the project active.
        val (project, session) = runBlocking {
            val project = vm.projectRepository.createProject("Demo", folder.path, null)
            project to vm.sessionRepository.createSession(project.id, "Agent chat", providerId, "m", ReasoningLevel.DEFAULT)
        }
        vm.openSession(session)
        until { vm.activeProject.value?.id == project.id }
        return project to session
    }

    @Test
    fun thePermissionSheetAllowsOnceForTheSessionOrDenies() = rig.run {
        val (_, session) = openProjectChat()
        // The broker the view model listens to, so requests made here reach the sheet.
        val broker = SingletonCImpl.getAgentPermissionBrokerImplProvider(component).get() as AgentPermissionBrokerImpl
        // key serves as both the scope key and the rememberable flag: a request with a non-null
        // key can be granted for the session, and one with a null key never can.
        val request = { key: String? ->
            AgentPermissionRequest(
                UUID.randomUUID().toString(), session.id, 1, "call_1", "write", "Write notes.md", "1 line", PermissionType.FILE_WRITE,
                listOf("notes.md"), null, "+hello", key, key != null,
            )
        }
        // Runs async on IO because request suspends until the sheet is answered, and the answer
        // must come from the test thread.
        fun ask(key: String?): Deferred<PermissionDecision> = CoroutineScope(Dispatchers.IO).async { broker.request(request(key)) }
        // Asks, waits for the sheet, checks its title and the request's label, clicks the button
        // for label, waits for the sheet to close and returns the decision.
        fun answer(label: Int, key: String?): PermissionDecision {
            val decision = ask(key)
            until { vm.pendingPermission.value != null }
            node(R.string.permission_request_title).assertExists()
            compose.onNodeWithText("Write notes.md").assertExists()
            button(label).performClick()
            compose.waitForIdle()
            node(R.string.permission_request_title).assertDoesNotExist()
            return runBlocking { decision.await() }
        }
        assertEquals(PermissionDecision.ALLOW_ONCE, answer(R.string.permission_allow, "write:notes.md"))
        // Allow always answers ALLOW_SESSION and stores the grant for write:notes.md.
        assertEquals(PermissionDecision.ALLOW_SESSION, answer(R.string.permission_allow_always, "write:notes.md"))
        // The session's grant answers the same request without asking.
        assertEquals(PermissionDecision.ALLOW_SESSION, runBlocking { broker.request(request("write:notes.md")) })
        // With a null key no grant can match, so the sheet shows again.
        assertEquals(PermissionDecision.DENY, answer(R.string.permission_deny, null))
    }

    @Test
    fun theTopBarRevertsTheLatestCheckpoint() = rig.run {
        val (project, session) = openProjectChat()
        val file = File(folder, "notes.md").apply { writeText("original") }
        runBlocking {
            val workspace = vm.workspaceProvider.resolveProjectFolder(project)
            // Captures notes.md for step 1 while it still holds "original"; capture must report
            // true.
            assertTrue(vm.checkpointService.capture(session.id, 1, workspace, workspace.resolve("notes.md")))
        }
        // Changed after the capture, so the revert has something to undo.
        file.writeText("changed by the agent")
        until { vm.checkpoints.value.isNotEmpty() }
        // The top bar's revert icon opens the confirmation, whose revert button restores the file.
        icon(R.string.checkpoint_revert).performClick()
        node(R.string.checkpoint_revert_changes).assertExists()
        button(R.string.checkpoint_revert).performClick()
        until { file.readText() == "original" }
    }

    @Test
    fun aToolCardRevertsTheCheckpointItsWriteMade() = rig.run {
        // Installed before the provider with an API key is created.
        TestAndroidKeyStore.install()
        val server = MockWebServer()
        // Each event becomes a data frame, and the stream ends with [DONE].
        fun sse(vararg events: String) = MockResponse().setHeader("Content-Type", "text/event-stream")
            .setBody(events.joinToString("") { "data: $it\n\n" } + "data: [DONE]\n\n")
        val write = JsonPrimitive("""{"path":"notes.md","content":"changed"}""")
        // The provider asks to write notes.md, then answers once the write's result is back.
        server.dispatcher = object : Dispatcher() {
            // A request carrying a tool_call_id already has the write's result, so it gets the
            // closing text; any other request gets the write call.
            override fun dispatch(request: RecordedRequest) = if (request.body.readUtf8().contains("tool_call_id")) {
                sse("""{"choices":[{"delta":{"content":"Done."},"finish_reason":"stop"}]}""")
            } else {
                sse(
                    """{"choices":[{"delta":{"tool_calls":[{"index":0,"id":"call_1","function":{"name":"write","arguments":$write}}]}}]}""",
                    """{"choices":[{"delta":{},"finish_reason":"tool_calls"}]}""",
                )
            }
        }
        val provider = runBlocking {
            vm.providerRepository.createProvider(NewProvider("Mock", server.url("/v1").toString(), ProviderKind.OPENAI, "sk-test-1234567890", null, null, true))
        }
        val (project, session) = openProjectChat(provider.id)
        val file = File(folder, "notes.md").apply { writeText("original") }
        runBlocking {
            // FULL_ACCESS lets the write run without the permission sheet.
            vm.settingsRepository.setPermissionMode(PermissionMode.FULL_ACCESS)
            // The agent's turn from the step after the licence check, as AgentServiceTest runs it.
            val agent = SingletonCImpl.getAgentEngineImplProvider(component).get() as AgentService
            // Runs the turn to its end inside runBlocking and drops its events.
            StreamingAssistantReply(agent, vm.sessionRepository, vm.messageRepository, session, vm.workspaceProvider.resolveProjectFolder(project))
                .run(FlowCollector { })
        }
        // Shut down once the turn has finished with both of its requests.
        server.shutdown()
        assertEquals("changed", file.readText())
        // Waits for the tool card's checkpoint tag to be drawn before clicking it.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text(R.string.chat_tag_checkpoint))).fetchSemanticsNodes().isNotEmpty() }
        node(R.string.chat_tag_checkpoint).performClick()
        button(R.string.checkpoint_revert).performClick()
        // The done message is formatted with the arguments 1 and 1.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text(R.string.checkpoint_revert_done, 1, 1))).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("original", file.readText())
    }

    @Test
    fun theFileBrowserListsTheProjectAndPreviewsAFile() = rig.run {
        // The files exist before the chat opens, so the browser's first listing includes them.
        File(folder, "src").mkdirs()
        File(folder, "src/Main.kt").writeText("fun main() = Unit")
        File(folder, "notes.md").writeText("hello notes")
        openProjectChat()
        compose.onAllNodesWithContentDescription(text(R.string.files_title))[0].performClick() // the top bar's or the input bar's: both open the browser
        // Waits for at least two entries before looking for Main.kt.
        until { vm.projectFiles.value.size >= 2 }
        compose.onNodeWithText("Main.kt").assertExists()
        compose.onNodeWithText("notes.md").performClick()
        // Waits until the preview has finished loading before checking its text.
        until { vm.filePreview.value?.loading == false }
        compose.onNodeWithText("hello notes").assertExists()
    }
}
