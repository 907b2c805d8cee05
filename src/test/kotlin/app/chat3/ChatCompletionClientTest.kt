/*
 * Tests ChatCompletionClient.stream against a MockWebServer. It covers streamed and plain JSON
 * replies, tool-call merging, a retry without streaming, custom headers, and how 401, 429 and
 * dropped connections are retried or turned into typed errors. Each test enqueues canned
 * responses, builds a client with a full OkHttp setup and request factory, collects the flow, and
 * then inspects the recorded requests in order. Retry back-off runs on the test scheduler's
 * virtual time unless a test passes a real dispatcher.
 */
package app.chat3

import app.provider.MessageRole
import app.provider.Provider
import app.provider.ProviderKind
import app.provider.ReasoningLevel
import app.tools.Responder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import llm.ApiMessage
import llm.ChatRequest
import llm.ChatResponse
import llm.Completed
import llm.ContentChunk
import llm.ReasoningChunk
import llm.RetryEvent
import llm.TokenUsage
import llm.ToolCall
import llm.ToolCallDelta
import network.RequestHeaderInterceptor
import network.ResponseLogInterceptor
import okhttp3.CertificatePinner
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The client as SingletonFactory builds it (index 16, OkHttp index 17 without the licence interceptor). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatCompletionClientTest {
    private val server = MockWebServer()
    /**
     * Lenient settings let replies with unknown keys or loose syntax parse. The same instance
     * serves the request factory, JsonHolder and the tests' own body parsing.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false; encodeDefaults = true; coerceInputValues = true }

    @Before fun start() = server.start()

    @After fun stop() = server.shutdown()

    private fun TestScope.client(io: CoroutineDispatcher = StandardTestDispatcher(testScheduler)): ChatCompletionClient {
        // Zero read and call timeouts mean no limit in OkHttp, so long streams are not cut. The
        // certificate pin names a different host and leaves requests to the local server alone.
        val http = OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS).readTimeout(0L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS).callTimeout(0L, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(12, 5L, TimeUnit.MINUTES)).pingInterval(25L, TimeUnit.SECONDS)
            .certificatePinner(CertificatePinner.Builder().add("api.service.example", "sha256/+bOsnKHhKE8oZMj6BrLh0yqx7oSmUEq6s1n8OXnaM4Q=").build())
            .retryOnConnectionFailure(true).followRedirects(true).followSslRedirects(true)
            .addInterceptor(RequestHeaderInterceptor()).addInterceptor(ResponseLogInterceptor()).build()
        // The test dispatcher runs the back-off delays on virtual time.
        return ChatCompletionClient(http, ProviderRequestFactory(json, OpenAiRequestBuilder(json)), JsonHolder(json), json, io)
    }

    /**
     * One user message "hi" and one tool named read, aimed at the server's /v1 base URL.
     */
    private fun request(level: ReasoningLevel = ReasoningLevel.DEFAULT) = ChatRequest(
        Provider("p1", "Mock", server.url("/v1").toString(), ProviderKind.OPENAI, null, null, true, true, null, null, 0L, 0L),
        "sk-test",
        "gpt-test",
        listOf(ApiMessage(MessageRole.USER, "hi", emptyList(), null, emptyList())),
        listOf(Responder("read", "Read a file", JsonObject(emptyMap()))),
        level,
        true,
    )

    /**
     * Frames each event as an SSE data line followed by a blank line.
     */
    private fun sse(vararg events: String) = MockResponse().setHeader("Content-Type", "text/event-stream")
        .setBody(events.joinToString("") { "data: $it\n\n" })

    /**
     * Catches the flow's error instead of throwing, so a test sees both the events emitted before
     * a failure and the failure itself.
     */
    private suspend fun ChatCompletionClient.collect(req: ChatRequest = request()): Pair<List<ChatResponse>, Throwable?> {
        val events = mutableListOf<ChatResponse>()
        var error: Throwable? = null
        stream(req).catch { error = it }.collect { events += it }
        return events to error
    }

    /**
     * takeRequest hands back recorded requests in arrival order, so successive calls read the
     * first request and then the second.
     */
    private fun sentBody() = json.parseToJsonElement(server.takeRequest().body.readUtf8()).jsonObject

    @Test
    fun streamedCompletionYieldsDeltasMergedToolCallsUsageAndFinishReason() = runTest {
        server.enqueue(
            sse(
                """{"choices":[{"delta":{"reasoning_content":"Think"}}]}""",
                """{"choices":[{"delta":{"content":"Hel"}}]}""",
                """{"choices":[{"delta":{"content":"lo"}}]}""",
                """{"choices":[{"delta":{"tool_calls":[{"index":0,"id":"call_a","function":{"name":"read","arguments":"{\"path\":"}}]}}]}""",
                """{"choices":[{"delta":{"tool_calls":[{"index":0,"function":{"arguments":"\"a.txt\""}}]}}]}""",
                """{"choices":[{"delta":{},"finish_reason":"tool_calls"}]}""",
                """{"choices":[],"usage":{"prompt_tokens":12,"completion_tokens":7,"total_tokens":19}}""",
                "[DONE]",
            ),
        )
        val events = client().stream(request()).toList()

        assertEquals(
            listOf(
                ReasoningChunk("Think"), ContentChunk("Hel"), ContentChunk("lo"),
                ToolCallDelta(0, "call_a", "read", "{\"path\":"), ToolCallDelta(0, null, null, "\"a.txt\""),
                Completed("tool_calls", listOf(ToolCall("call_a", "read", "{\"path\":\"a.txt\"}")), TokenUsage(12, 7, 19)),
            ),
            events,
        )
        val sent = server.takeRequest()
        assertEquals("/v1/chat/completions", sent.path)
        assertEquals("Bearer sk-test", sent.getHeader("Authorization"))
        assertEquals("AgentApp/1.4.8 (Android)", sent.getHeader("User-Agent"))
        val body = json.parseToJsonElement(sent.body.readUtf8()).jsonObject
        assertEquals("true", body["stream"]!!.jsonPrimitive.content)
        assertEquals("auto", body["tool_choice"]!!.jsonPrimitive.content)
        // Pulls the first function name out of the serialized tools array.
        assertEquals("read", body["tools"].toString().let { Regex("\"name\":\"(\\w+)\"").find(it)!!.groupValues[1] })
    }

    @Test
    fun jsonReplyIsParsedTheSameWay() = runTest {
        server.enqueue(
            MockResponse().setHeader("Content-Type", "application/json").setBody(
                """{"choices":[{"finish_reason":"tool_calls","message":{"content":"Done","reasoning_content":"Hmm",
                "tool_calls":[{"id":"call_1","function":{"name":"read","arguments":"{\"path\":\"b\",}"}}]}}],
                "usage":{"prompt_tokens":3,"completion_tokens":2,"total_tokens":5}}""",
            ),
        )
        val events = client().stream(request()).toList()

        val call = ToolCall("call_1", "read", "{\"path\":\"b\"}")
        assertEquals(
            listOf(ContentChunk("Done"), ReasoningChunk("Hmm"), ToolCallDelta(0, "call_1", "read", call.arguments), Completed("tool_calls", listOf(call), TokenUsage(3, 2, 5))),
            events,
        )
    }

    @Test
    fun serverRefusingStreamingGetsOneRetryWithoutIt() = runTest {
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"error":{"message":"stream is not supported"}}"""))
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"choices":[{"finish_reason":"stop","message":{"content":"ok"}}]}"""))

        val events = client().stream(request()).toList()

        assertEquals(listOf(ContentChunk("ok"), Completed("stop", emptyList(), TokenUsage(null, null, null))), events)
        assertEquals("true", sentBody()["stream"]!!.jsonPrimitive.content)
        val second = sentBody()
        assertEquals("false", second["stream"]!!.jsonPrimitive.content)
        assertTrue("stream_options" !in second)
        assertEquals(2, server.requestCount)
    }

    @Test
    fun customHeadersTheHttpLibraryRefusesAreSkippedAndTheOthersSent() = runTest {
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"choices":[{"finish_reason":"stop","message":{"content":"ok"}}]}"""))
        val plain = request()

        val events = client().stream(plain.copy(provider = plain.provider.copy(customHeadersJson = """{"Bad Name":"x","X-Team":"core"}"""))).toList()

        assertEquals(listOf(ContentChunk("ok"), Completed("stop", emptyList(), TokenUsage(null, null, null))), events)
        assertEquals("core", server.takeRequest().getHeader("X-Team"))
    }

    @Test
    fun unauthorizedGivesTheInvalidKeyErrorWithoutRetry() = runTest {
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"error":{"message":"bad key"}}"""))

        val (events, error) = client().collect()

        assertTrue(events.isEmpty())
        assertTrue(error is InvalidKeyException)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun rateLimitRetriesAfterRetryAfterThenGivesTheRateLimitError() = runTest {
        repeat(3) { server.enqueue(MockResponse().setResponseCode(429).setHeader("Retry-After", "2").setBody("""{"error":{"message":"slow down"}}""")) }

        val (events, error) = client().collect()

        assertEquals(listOf(RetryEvent(2, 2_000L), RetryEvent(3, 2_000L)), events)
        assertTrue(error is RateLimitException)
        assertEquals("slow down", error!!.message)
        assertEquals(3, server.requestCount)
    }

    @Test
    fun droppedStreamAfterOutputIsNotRetried() = runTest {
        // The socket closes half-way through the body, after the first event. The chunk reaches the
        // collector on the IO thread while the rest of the body is slow to come.
        server.enqueue(
            MockResponse().setHeader("Content-Type", "text/event-stream")
                .setBody("data: {\"choices\":[{\"delta\":{\"content\":\"Hi\"}}]}\n\n: " + "x".repeat(20_000) + "\n\n")
                .throttleBody(4_096, 300, TimeUnit.MILLISECONDS)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY),
        )

        // A real IO dispatcher lets the throttled body and the collector run concurrently. The
        // ContentChunk already emitted means the drop surfaces as NetworkProviderException without
        // a second request.
        val (events, error) = client(Dispatchers.IO).collect()

        assertEquals(listOf<ChatResponse>(ContentChunk("Hi")), events)
        assertTrue(error is NetworkProviderException)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun droppedStreamBeforeOutputIsRetried() = runTest {
        server.enqueue(
            MockResponse().setHeader("Content-Type", "text/event-stream")
                .setBody("data: {\"choices\":[{\"delta\":{\"content\":\"" + "x".repeat(20_000) + "\"}}]}\n\n")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY),
        )
        server.enqueue(sse("""{"choices":[{"delta":{"content":"again"},"finish_reason":"stop"}]}""", "[DONE]"))

        val (events, error) = client().collect()

        assertEquals(null, error)
        assertTrue(events.first() is RetryEvent && (events.first() as RetryEvent).attempt == 2)
        assertEquals(listOf(ContentChunk("again"), Completed("stop", emptyList(), TokenUsage(null, null, null))), events.drop(1))
        assertEquals(2, server.requestCount)
    }
}
