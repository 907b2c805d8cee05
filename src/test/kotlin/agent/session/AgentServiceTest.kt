/*
 * Runs AgentService end to end under Robolectric, with hand-built tools, command router,
 * checkpoint service and permission broker, against a provider served by the rig's MockWebServer.
 * Each test makes a provider, project and session. It then calls send or continueTurn, which stop
 * at the licence check, or runs a turn past that check through turn(), which collects every
 * AgentEvent into events. The provider lambda picks each reply from the tool results already in
 * the request, and answerNext plays the user by resolving the broker's pending request. Assertions
 * read stored rows, checkpoint backups, files under tmp, recorded requests and the event order.
 */
package agent.session

import agent.PermissionDecision
import agent.event.ToolCallChunk
import app.chat2.ChatRig
import app.chat2.ContextBuilder
import app.chat2.TextDelta
import app.process.CommandRouter
import app.process.RootExecEngine
import app.process.StandardExecEngine
import app.process.TermuxCommandRunner
import app.project.ProjectFolderManager
import app.provider.Message
import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.ModelDraft
import app.provider.ModelWithProvider
import app.provider.NewProvider
import app.provider.PermissionMode
import app.provider.ProviderKind
import app.provider.ReasoningLevel
import app.repository.RootAuditRepository
import app.root.RootDetector
import app.root.RootFallbackNotifierImpl
import app.tools.AndroidBuildTool
import app.tools.EditTool
import app.tools.FindFilesTool
import app.tools.InstallTool
import app.tools.ListTool
import app.tools.ReadTool
import app.tools.SearchTool
import app.tools.ShellCommandTool
import app.tools.ToolRegistry
import app.tools.WebFetchTool
import app.tools.WebSearchTool
import app.tools.WriteFileTool
import checkpoint.CheckpointService
import engine.AgentEvent
import engine.CheckpointSaved
import engine.CheckpointStarted
import engine.Completed
import engine.Failed
import engine.MessageUpdated
import engine.PermissionRequested
import engine.PermissionResolved
import engine.RequestStarted
import engine.StepFinished
import engine.StepStarted
import engine.ToolFinished
import engine.ToolStarted
import engine.UsageReported
import engine.WorkspaceUpdated
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import permission.AgentPermissionBrokerImpl
import permission.PermissionPolicy
import app.repository.CheckpointService as CheckpointRepositoryImpl

/**
 * Runs on a plain Application, so nothing is injected: every collaborator of the service is built
 * in the fields below.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgentServiceTest {
    /**
     * Each test's project root: the tools write here, and checkpoint backupPath values resolve
     * against it.
     */
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Kotlin runs init blocks and property initializers in source order, so this runs first and
     * the directory exists when the rig and ProjectFolderManager below are built.
     */
    init {
        // The shared storage volume that ProjectFolderManager's Environment.isExternalStorageManager() looks at.
        ShadowEnvironment.addExternalDir("emulated")
    }
    /**
     * The rig holds the database, repositories, settings, licence, HTTP client and mock server
     * that everything below shares; close() releases it after each test.
     */
    private val rig = ChatRig()
    /**
     * The same rows back the service, CheckpointService and the tests' filesForStep checks.
     */
    private val checkpointRows = CheckpointRepositoryImpl(rig.db.checkpointDao(), rig.db.sessionDao())
    private val checkpoints = CheckpointService(checkpointRows, Dispatchers.IO)
    private val rootManager = RootDetector(rig.settings, Dispatchers.IO)
    private val termux = TermuxCommandRunner(rig.context)
    private val router = CommandRouter(
        StandardExecEngine(rig.context, Dispatchers.IO), RootExecEngine(rootManager, Dispatchers.IO), termux, rootManager, rig.settings,
        RootAuditRepository(rig.db.rootAuditDao()), RootFallbackNotifierImpl(),
    )
    /**
     * One broker serves both the service and answerNext, which reaches into its lock, requests,
     * waiters and sessionGrants.
     */
    private val broker = AgentPermissionBrokerImpl()

    // Built as SingletonFactory builds them (index 28, its registry index 30, workspaces index 29).
    private val registry = ToolRegistry(
        ReadTool(), WriteFileTool(checkpoints), EditTool(checkpoints), ListTool(), SearchTool(), FindFilesTool(),
        ShellCommandTool(router, termux), WebSearchTool(), WebFetchTool(), InstallTool(termux), AndroidBuildTool(rig.context, termux),
    )
    /**
     * The service gets the rig's client and repositories, so each provider call reaches rig.server
     * and each row lands in rig.db.
     */
    private val service = AgentService(
        rig.client, rig.providers, rig.models, rig.projects, rig.sessions, rig.messages, checkpointRows, rig.settings,
        ProjectFolderManager(rig.context, rootManager, rig.settings), ContextBuilder(), registry, broker, PermissionPolicy(),
        rig.licence, Dispatchers.IO,
    )
    /**
     * Filled by turn() in emission order; JUnit builds a new instance for each test, so the list
     * starts empty every time.
     */
    private val events = mutableListOf<AgentEvent>()
    /**
     * Every request body the provider received, in arrival order: index 1 is the second call of a
     * turn.
     */
    private val requests = mutableListOf<JsonObject>()

    @After fun close() = rig.close()

    /**
     * Creates an OPENAI-kind provider on the mock server's /v1, a project rooted at tmp and a
     * session on model gpt-test, then returns the session id; no model row is added, so the send
     * tests add one themselves.
     */
    private suspend fun session(): String {
        val provider = rig.providers.createProvider(NewProvider("Mock", rig.server.url("/v1").toString(), ProviderKind.OPENAI, "sk-test-key-123456", null, null, true))
        val project = rig.projects.createProject("Demo", tmp.root.path, null)
        return rig.sessions.createSession(project.id, "", provider.id, "gpt-test", ReasoningLevel.DEFAULT).id
    }

    /** The turn from the step after the licence check, as streamMessage starts it. */
    private suspend fun turn(sessionId: String) {
        val session = rig.sessions.getSession(sessionId)!!
        val workspace = service.workspaceProvider.resolveProjectFolder(rig.projects.getProject(session.projectId!!)!!)
        // Returns when the turn's flow completes; cancelling the calling job cancels the turn with
        // it.
        StreamingAssistantReply(service, rig.sessions, rig.messages, session, workspace).run(FlowCollector { events += it })
    }

    /** Answers the next permission request the way ChatViewModel.resolvePermission does. */
    private suspend fun answerNext(decision: PermissionDecision) {
        // Suspends until the broker publishes a non-empty pending list; single() then fails the
        // test if more than one request waits at once.
        val request = broker.pending.first { it.isNotEmpty() }.single()
        // Under broker.lock, removing the request, adding any session grant and publishing happen
        // as one step; the waiter is taken out here and completed outside the lock.
        val waiter = synchronized(broker.lock) {
            val pending = broker.requests.remove(request.id)!!
            // A grant is kept only for ALLOW_SESSION on a rememberable request with a scope key.
            // In the denial test the second answer stores the write's key, so the third write is
            // never asked.
            if (decision == PermissionDecision.ALLOW_SESSION && pending.rememberable && pending.scopeKey != null) {
                broker.sessionGrants.getOrPut(pending.sessionId) { ConcurrentHashMap.newKeySet() }.add(pending.scopeKey!!)
            }
            // Publishing after the removal clears the answered request from pending, so the next
            // answerNext waits for a new request instead of seeing this one again.
            broker.publish()
            broker.waiters.remove(request.id)!!
        }
        // Completing the waiter resumes the tool call suspended in the broker.
        waiter.complete(decision)
    }

    /** The provider: answers each request from the messages it carries. */
    private fun provider(answer: (messages: List<JsonObject>, body: JsonObject) -> MockResponse) {
        rig.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The body is recorded before the answer is built, so requests keeps every call
                // even when the answer lambda throws.
                val body = Json.parseToJsonElement(request.body.readUtf8()).jsonObject.also { requests += it }
                return answer(body["messages"]!!.jsonArray.map { it.jsonObject }, body)
            }
        }
    }

    /**
     * Two SSE chunks. The first is a delta with a single tool call at index 0, whose arguments
     * JsonPrimitive turns into a JSON string so the quotes are escaped. The second gives
     * finish_reason tool_calls with 20 prompt and 7 completion tokens.
     */
    private fun toolCall(id: String, name: String, arguments: String) = rig.sse(
        """{"choices":[{"delta":{"tool_calls":[{"index":0,"id":"$id","function":{"name":"$name","arguments":${JsonPrimitive(arguments)}}}]}}]}""",
        """{"choices":[{"delta":{},"finish_reason":"tool_calls"}],"usage":{"prompt_tokens":20,"completion_tokens":7,"total_tokens":27}}""",
    )

    /**
     * One content delta per part, then finish_reason stop with usage 30 in and 4 out, the counts
     * the final assistant row is checked against.
     */
    private fun text(vararg parts: String) = rig.sse(
        *parts.map { """{"choices":[{"delta":{"content":"$it"}}]}""" }.toTypedArray(),
        """{"choices":[{"delta":{},"finish_reason":"stop"}],"usage":{"prompt_tokens":30,"completion_tokens":4,"total_tokens":34}}""",
    )

    /**
     * The contents of the role tool messages in a request, oldest first; their count tells the
     * provider which step it is answering.
     */
    private fun List<JsonObject>.toolResults() = filter { it["role"]!!.jsonPrimitive.content == "tool" }.map { it["content"]!!.jsonPrimitive.content }

    private suspend fun rows(sessionId: String): List<Message> = rig.messages.getSessionMessages(sessionId)

    @Test
    fun sendStoresTheUserRowThenEndsInTheLicenceError() = runBlocking<Unit> {
        val sessionId = session()
        val session = rig.sessions.getSession(sessionId)!!
        val provider = rig.providers.getProvider(session.providerId)!!
        val model = rig.models.addManualModel(provider.id, ModelDraft("gpt-test", "GPT", true, true, false, 8192))
        // send trims " Write a file " to "Write a file", stores it, emits its MessageUpdated first
        // and ends in the licence Failed; a requestCount of 0 shows the provider was never called.
        val sent = service.send(sessionId, ModelWithProvider(model, provider), " Write a file ", emptyList(), ReasoningLevel.HIGH).toList()

        val user = rows(sessionId).single()
        assertEquals(MessageRole.USER to "Write a file", user.role to user.content)
        assertEquals(MessageUpdated(user), sent.first())
        assertEquals(Failed("Lisensi belum aktif. Buka Pengaturan > Lisensi.", false, sessionId, null), sent.last())
        assertEquals(0, rig.server.requestCount)
    }

    @Test
    fun oneTurnWritesTheFileWithPermissionAndCheckpointThenCompletes() = runBlocking<Unit> {
        val sessionId = session()
        File(tmp.root, "notes.txt").writeText("old\n")
        rig.messages.addMessage(sessionId, MessageRole.USER, "Update notes.txt")
        // Every request must offer the write tool. The first, with no tool results, gets a write
        // of new\n to notes.txt, and the second gets the two-part text.
        provider { messages, body ->
            assertTrue(body["tools"]!!.jsonArray.any { it.jsonObject["function"]!!.jsonObject["name"]!!.jsonPrimitive.content == "write" })
            if (messages.toolResults().isEmpty()) toolCall("call_1", "write", """{"path":"notes.txt","content":"new\n"}""") else text("Done, ", "notes updated.")
        }
        // Answered from another coroutine, because turn() suspends on the broker until a decision
        // arrives.
        launch(Dispatchers.IO) { answerNext(PermissionDecision.ALLOW_ONCE) }
        turn(sessionId)

        assertEquals("new\n", File(tmp.root, "notes.txt").readText())
        // Step 1's single backup holds the file as it was before the write.
        val backup = checkpointRows.filesForStep(sessionId, 1).single()
        assertEquals("old\n", File(tmp.root, backup.backupPath).readText())
        val stored = rows(sessionId)
        assertEquals(listOf(MessageRole.USER, MessageRole.ASSISTANT, MessageRole.TOOL, MessageRole.ASSISTANT), stored.map { it.role })
        assertTrue(stored[1].toolCallsJson!!.contains("call_1"))
        assertEquals("call_1", stored[2].toolCallId)
        assertTrue(stored[2].content, stored[2].content.startsWith("tool: write\nstatus: success\n"))
        assertEquals("Done, notes updated." to MessageStatus.COMPLETE, stored[3].content to stored[3].status)
        // The usage of the final text step (30, 4), not the tool-call step's 20 and 7.
        assertEquals(30L to 4L, stored[3].tokensIn to stored[3].tokensOut)
        // The tool result went back to the model.
        val answered = requests[1]["messages"]!!.jsonArray.last().jsonObject
        assertEquals("call_1", answered["tool_call_id"]!!.jsonPrimitive.content)
        // The second StepStarted number is the step limit: 12 here with no setMaxSteps, and 2 in
        // the step-limit test. Events with varying payloads are compared by class only, through
        // the map below. The title, taken from the user message, comes last.
        assertEquals(
            listOf(
                StepStarted(1, 12), RequestStarted, ToolCallChunk::class, UsageReported::class, Completed::class, ToolStarted::class, PermissionRequested,
                PermissionResolved, CheckpointStarted, CheckpointSaved, ToolFinished::class, WorkspaceUpdated, StepFinished(1),
                StepStarted(2, 12), RequestStarted, TextDelta("Done, "), TextDelta("notes updated."), UsageReported::class,
                Completed::class, StepFinished(2), AgentEvent.TitleUpdated("Update notes.txt"),
            ),
            events.map { if (it is ToolCallChunk || it is UsageReported || it is Completed || it is ToolStarted || it is ToolFinished) it::class else it },
        )
        assertTrue(broker.pendingRequests().isEmpty())
    }

    @Test
    fun aDenialIsToldToTheModelAndAllowForSessionSkipsTheNextAsk() = runBlocking<Unit> {
        val sessionId = session()
        rig.messages.addMessage(sessionId, MessageRole.USER, "Write a.txt three times")
        val seen = mutableListOf<List<String>>()
        provider { messages, _ ->
            val results = messages.toolResults().also { seen += it }
            // The tool-result count drives the turn: calls call_0, call_1 and call_2 write v0, v1
            // and v2, and the fourth request, holding three results, gets text. DENY makes the v0
            // write fail, while ALLOW_SESSION lets v1 through and stores the grant that lets v2
            // run unasked.
            if (results.size < 3) toolCall("call_${results.size}", "write", """{"path":"a.txt","content":"v${results.size}"}""") else text("ok")
        }
        val answers = launch(Dispatchers.IO) {
            answerNext(PermissionDecision.DENY)
            answerNext(PermissionDecision.ALLOW_SESSION)
        }
        // Two answers only: the third write goes ahead on the session grant, or the turn would wait.
        withTimeout(10_000) { turn(sessionId) }
        answers.join()

        // seen[0] is the first request's empty list; seen[1] holds a single result, the denial,
        // after its error: prefix.
        assertEquals("Permission denied: the user refused this call.", seen[1].single().substringAfter("error: "))
        assertEquals("v2", File(tmp.root, "a.txt").readText())
        assertEquals(listOf(false, true, true), events.filterIsInstance<ToolFinished>().map { it.success })
    }

    @Test
    fun aModelThatKeepsCallingToolsStopsAtTheStepLimit() = runBlocking<Unit> {
        val sessionId = session()
        rig.settings.setMaxSteps(2)
        rig.messages.addMessage(sessionId, MessageRole.USER, "Look around")
        // Any request offering tools gets another ls call; the request sent without tools once the
        // limit is reached gets the closing text.
        provider { messages, body ->
            if (body["tools"] == null) text("Stopped after two steps.") else toolCall("call_${messages.size}", "ls", "{}")
        }
        turn(sessionId)

        // Two tool steps plus one closing request without tools, whose first message, the system
        // message, carries the step-limit note.
        assertEquals(3, requests.size)
        val system = requests.last()["messages"]!!.jsonArray.first().jsonObject["content"]!!.jsonPrimitive.content
        assertTrue(system, system.contains("Step limit reached: no more tools can run in this turn. Summarize what was done and what remains."))
        assertEquals(listOf(StepStarted(1, 2), StepStarted(2, 2)), events.filterIsInstance<StepStarted>())
        assertEquals("Stopped after two steps.", rows(sessionId).last().content)
        assertEquals(2, rows(sessionId).count { it.role == MessageRole.TOOL })
    }

    @Test
    fun continuingNeedsAConversationAndARerunCheckpointsUnderTheNextStep() = runBlocking<Unit> {
        val sessionId = session()
        val session = rig.sessions.getSession(sessionId)!!
        val option = ModelWithProvider(rig.models.addManualModel(session.providerId, ModelDraft("gpt-test", "GPT", true, true, false, 8192)), rig.providers.getProvider(session.providerId)!!)
        // With no messages yet, continueTurn fails at once with a null session id.
        assertEquals(listOf(Failed("There is no conversation to continue.", false, null, null)), service.continueTurn(sessionId, option, ReasoningLevel.DEFAULT).toList())

        File(tmp.root, "a.txt").writeText("first")
        val user = rig.messages.addMessage(sessionId, MessageRole.USER, "Rewrite a.txt")
        // FULL_ACCESS lets the writes run unasked, which the PermissionRequested check at the end
        // confirms.
        rig.settings.setPermissionMode(PermissionMode.FULL_ACCESS)
        var run = 0
        // run goes up each time a request without tool results gets the write call, so the first
        // turn writes run 1 and the re-run writes run 2.
        provider { messages, _ -> if (messages.toolResults().isEmpty()) toolCall("call_1", "write", """{"path":"a.txt","content":"run ${++run}"}""") else text("done") }
        turn(sessionId)
        // A re-run: the replies after the user message go, and the turn runs again on the same history.
        rows(sessionId).filter { it.id != user.id }.forEach { rig.messages.deleteMessage(it.id) }
        turn(sessionId)

        assertEquals("run 2", File(tmp.root, "a.txt").readText())
        // The first turn checkpoints "first" under step 1, and the re-run checkpoints "run 1"
        // under step 2 rather than under step 1 again.
        assertEquals("first", File(tmp.root, checkpointRows.filesForStep(sessionId, 1).single().backupPath).readText())
        assertEquals("run 1", File(tmp.root, checkpointRows.filesForStep(sessionId, 2).single().backupPath).readText())
        assertFalse(events.any { it == PermissionRequested })
        // Through the engine, a stored conversation reaches the turn, which the licence check refuses here.
        assertTrue((service.continueTurn(sessionId, option, ReasoningLevel.DEFAULT).toList().last() as Failed).message.startsWith("Lisensi"))
    }

    @Test
    fun cancellingMidStreamLeavesTheReplyCancelledAndRunsNoTool() = runBlocking<Unit> {
        val sessionId = session()
        rig.messages.addMessage(sessionId, MessageRole.USER, "Count")
        val first = "data: {\"choices\":[{\"delta\":{\"content\":\"One, \"}}]}\n\n"
        // The body promises more than it sends, so the stream stalls after the first delta.
        provider { _, _ -> MockResponse().setHeader("Content-Type", "text/event-stream").setBody(first).setHeader("Content-Length", first.length + 100) }
        val job = launch(Dispatchers.IO) { turn(sessionId) }
        // Waits until the partial reply has been stored with the streamed text.
        withTimeout(10_000) { rig.messages.observeMessages(sessionId).first { rows -> rows.any { it.content == "One, " } } }
        job.cancel()
        job.join()

        val reply = rows(sessionId).last()
        assertEquals(MessageStatus.CANCELLED to "One, ", reply.status to reply.content)
        assertEquals(0, rows(sessionId).count { it.role == MessageRole.TOOL })
    }

    @Test
    fun cancellingWhileAPermissionIsPendingRunsNoToolAndLeavesNoRequest() = runBlocking<Unit> {
        val sessionId = session()
        rig.messages.addMessage(sessionId, MessageRole.USER, "Write")
        // Every reply asks to write b.txt and nothing answers the permission, so the turn stays
        // suspended in the broker.
        provider { _, _ -> toolCall("call_1", "write", """{"path":"b.txt","content":"x"}""") }
        val job = launch(Dispatchers.IO) { turn(sessionId) }
        withTimeout(10_000) { broker.pending.first { it.isNotEmpty() } }
        job.cancel()
        job.join()

        // Cancelling removes the pending request from the broker.
        assertTrue(broker.pendingRequests().isEmpty())
        assertFalse(File(tmp.root, "b.txt").exists())
        assertEquals(0, rows(sessionId).count { it.role == MessageRole.TOOL })
        // The last row, the assistant reply carrying the call, is stored COMPLETE even though its
        // tool never ran.
        assertEquals(MessageStatus.COMPLETE, rows(sessionId).last().status)
    }

    @Test
    fun aProviderErrorLeavesTheReplyFailed() = runBlocking<Unit> {
        val sessionId = session()
        rig.messages.addMessage(sessionId, MessageRole.USER, "Hi")
        // A 401 with an error body; the service reports it with its own key message rather than
        // the body's text.
        provider { _, _ -> MockResponse().setResponseCode(401).setBody("""{"error":{"message":"bad key"}}""") }
        turn(sessionId)

        val reply = rows(sessionId).last()
        assertEquals(MessageStatus.FAILED, reply.status)
        // The final event names both the session and the failed reply's id.
        assertEquals(Failed("The provider rejected the API key. Check the key and provider settings.", false, sessionId, reply.id), events.last())
    }
}
