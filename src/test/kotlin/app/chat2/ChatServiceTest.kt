package app.chat2

import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.ModelWithProvider
import app.provider.ReasoningLevel
import engine.AgentEvent
import engine.ChatRequest
import engine.Completed
import engine.Failed
import engine.MessageUpdated
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatServiceTest {
    private val rig = ChatRig()

    @After fun close() = rig.close()

    private suspend fun option(sessionId: String): ModelWithProvider {
        val session = rig.sessions.getSession(sessionId)!!
        val provider = rig.providers.getProvider(session.providerId)!!
        val model = rig.models.addManualModel(provider.id, app.provider.ModelDraft("gpt-test", "GPT", true, true, true, 8192))
        return ModelWithProvider(model, provider)
    }

    /** The turn from the step after the licence check, as streamChatReply runs it for one round. */
    private suspend fun turn(sessionId: String, events: MutableList<AgentEvent>, onEvent: suspend (AgentEvent) -> Unit = {}) =
        SendMessageContinuation(rig.service, sessionId, ChatRequest(systemPrompt = "Be brief.")).stream(FlowCollector { events += it; onEvent(it) })

    @Test
    fun sendStoresTheUserRowThenEndsInTheLicenceError() = runBlocking<Unit> {
        val sessionId = rig.session()
        val events = rig.service.send(sessionId, option(sessionId), "  Hello there  ", emptyList(), ReasoningLevel.HIGH).toList()

        val user = rig.messages.rows.value.single()
        assertEquals(MessageRole.USER to "Hello there", user.role to user.content)
        assertEquals(MessageUpdated(user), events.first())
        assertEquals("Lisensi belum aktif. Buka Pengaturan > Lisensi.", (events.last() as Failed).message)
        assertEquals(ReasoningLevel.HIGH, rig.sessions.getSession(sessionId)!!.reasoningLevel)
        assertEquals(0, rig.server.requestCount)
    }

    @Test
    fun anEmptyMessageIsRefusedAndNothingStored() = runBlocking<Unit> {
        val sessionId = rig.session()
        val events = rig.service.send(sessionId, option(sessionId), "   ", emptyList(), ReasoningLevel.DEFAULT).toList()

        assertEquals(listOf(Failed("Message cannot be empty.", false, null, null)), events)
        assertTrue(rig.messages.rows.value.isEmpty())
    }

    @Test
    fun replyStreamsIsSavedAsItGrowsAndEndsCompleteWithReasoningUsageAndTitle() = runBlocking<Unit> {
        val sessionId = rig.session()
        rig.messages.addMessage(sessionId, MessageRole.USER, "What is Kotlin?")
        rig.server.enqueue(
            rig.sse(
                """{"choices":[{"delta":{"reasoning_content":"Think."}}]}""",
                """{"choices":[{"delta":{"content":"Kotlin is "}}]}""",
                """{"choices":[{"delta":{"content":"a language."},"finish_reason":"stop"}],"usage":{"prompt_tokens":12,"completion_tokens":5,"total_tokens":17}}""",
            ),
        )
        var draftWhileStreaming: String? = null
        val events = mutableListOf<AgentEvent>()
        turn(sessionId, events) { event ->
            if (event is TextDelta && event.text == "a language.") {
                draftWhileStreaming = rig.messages.rows.value.last().let { "${it.status}:${it.reasoningContent}" }
            }
        }

        assertEquals("STREAMING:Think.", draftWhileStreaming)
        val reply = rig.messages.rows.value.last()
        assertEquals(MessageStatus.COMPLETE, reply.status)
        assertEquals("Kotlin is a language." to "Think.", reply.content to reply.reasoningContent)
        assertEquals(12L to 5L, reply.tokensIn to reply.tokensOut)
        assertEquals(AgentEvent.MessageStarted(reply.id), events.first())
        assertEquals(listOf(TextDelta("Kotlin is "), TextDelta("a language.")), events.filterIsInstance<TextDelta>())
        assertEquals(reply, (events.single { it is Completed } as Completed).message)
        assertEquals(AgentEvent.TitleUpdated("What is Kotlin?"), events.last())
        assertEquals("What is Kotlin?", rig.sessions.getSession(sessionId)!!.title)
        val sent = Json.parseToJsonElement(rig.server.takeRequest().body.readUtf8()).jsonObject["messages"]!!.jsonArray
        assertEquals(listOf("system", "user"), sent.map { it.jsonObject["role"]!!.jsonPrimitive.content })
    }

    @Test
    fun cancellingLeavesThePartialReplyCancelled() = runBlocking<Unit> {
        val sessionId = rig.session()
        rig.messages.addMessage(sessionId, MessageRole.USER, "Count")
        val first = "data: {\"choices\":[{\"delta\":{\"content\":\"One, \"}}]}\n\n"
        rig.server.enqueue(
            // The body promises more than it sends, so the stream stalls after the first delta.
            MockResponse().setHeader("Content-Type", "text/event-stream").setBody(first).setHeader("Content-Length", first.length + 100),
        )
        val job = launch(Dispatchers.IO) { turn(sessionId, mutableListOf()) }
        withTimeout(10_000) { rig.messages.rows.first { rows -> rows.any { it.content == "One, " } } }
        job.cancel()
        job.join()

        val reply = rig.messages.rows.value.last()
        assertEquals(MessageStatus.CANCELLED to "One, ", reply.status to reply.content)
    }

    @Test
    fun aProviderErrorLeavesTheReplyFailedAndEmitsItsText() = runBlocking<Unit> {
        val sessionId = rig.session()
        rig.messages.addMessage(sessionId, MessageRole.USER, "Hi")
        rig.server.enqueue(MockResponse().setResponseCode(401).setBody("""{"error":{"message":"bad key"}}"""))
        val events = mutableListOf<AgentEvent>()
        turn(sessionId, events)

        val reply = rig.messages.rows.value.last()
        assertEquals(MessageStatus.FAILED, reply.status)
        assertEquals(
            Failed("The provider rejected the API key. Check the key and provider settings.", false, null, reply.id),
            events.last(),
        )
    }

    @Test
    fun editingAUserMessageUnhidesItAndRegeneratingHidesTheOldReply() = runBlocking<Unit> {
        val sessionId = rig.session()
        val user = rig.messages.addMessage(sessionId, MessageRole.USER, "Old text", status = MessageStatus.FAILED)
        val reply = rig.messages.addMessage(sessionId, MessageRole.ASSISTANT, "Old reply")
        rig.messages.hidden += user.id
        val request = ChatRequest()
        val edited = mutableListOf<AgentEvent>()
        EditMessageAction(rig.service, " New text ", sessionId, request, user.id).invoke(FlowCollector { edited += it })

        val updated = rig.messages.getMessage(user.id)!!
        assertEquals("New text" to MessageStatus.COMPLETE, updated.content to updated.status)
        assertTrue(user.id !in rig.messages.hidden)
        assertEquals(MessageUpdated(updated), edited.first())

        val regenerated = mutableListOf<AgentEvent>()
        RegenerateMessageAction(rig.service, sessionId, request, reply.id).invoke(FlowCollector { regenerated += it })
        assertTrue(reply.id in rig.messages.hidden)
        // Both go on to stream a new reply, which the licence check refuses here.
        assertTrue((regenerated.last() as Failed).message.startsWith("Lisensi"))
    }
}
