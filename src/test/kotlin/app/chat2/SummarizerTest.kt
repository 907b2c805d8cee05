/*
 * Tests Summarizer against a server reached through ChatRig. A two-event stream must come back as
 * text deltas followed by a done event holding the joined text and token usage. The request it
 * sent is then read back to check that it carries no tools, that its first message is the summary
 * instruction, and that the second is a bracketed transcript in which long tool-call arguments are
 * shortened.
 */
package app.chat2

import app.provider.Message
import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.Provider
import app.provider.ProviderKind
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import llm.TokenUsage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Compaction as SingletonFactory builds it (CompactionService = Summarizer on the one chat client). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SummarizerTest {
    private val rig = ChatRig()

    @After fun close() = rig.close()

    @Test
    fun theSummaryStreamsAndEndsWithTheWholeTextAndUsage() = runBlocking<Unit> {
        // The second event carries both the finish reason and the usage, and both end up in the
        // final DoneDelta.
        rig.server.enqueue(
            rig.sse(
                """{"choices":[{"delta":{"content":"1. Objective — "}}]}""",
                """{"choices":[{"delta":{"content":"ship it"},"finish_reason":"stop"}],"usage":{"prompt_tokens":40,"completion_tokens":6,"total_tokens":46}}""",
            ),
        )
        val provider = Provider("p", "Mock", rig.server.url("/v1").toString(), ProviderKind.OPENAI, null, null, true, true, null, null, 0L, 0L)
        // These arguments are 511 characters: the 9-character {"path":" prefix, 500 letters, and
        // the closing quote and brace.
        val calls = """[{"id":"c1","type":"function","function":{"name":"read","arguments":"{\"path\":\"${"a".repeat(500)}\"}"}}]"""
        val messages = listOf(
            Message("1", "s", MessageRole.USER, "Ship the app", null, null, null, null, null, null, MessageStatus.COMPLETE, false, 0, emptyList(), false),
            Message("2", "s", MessageRole.ASSISTANT, "", null, calls, null, null, null, null, MessageStatus.COMPLETE, false, 1, emptyList(), false),
        )
        val events = Summarizer(rig.client).summarize(provider, "sk-key", "gpt-test", messages, true).toList()

        assertEquals(
            listOf(TextDelta("1. Objective — "), TextDelta("ship it"), DoneDelta("1. Objective — ship it", TokenUsage(40, 6, 46))),
            events,
        )
        val body = Json.parseToJsonElement(rig.server.takeRequest().body.readUtf8()).jsonObject
        // Summary requests are sent without tool definitions.
        assertFalse("tools" in body)
        val sent = body["messages"]!!.jsonArray.map { it.jsonObject["content"]!!.jsonPrimitive.content }
        assertTrue(sent[0].contains("6. Key references"))
        // The transcript keeps the first 400 characters of those arguments (9 prefix characters
        // plus 391 letters) and closes the call with a parenthesis. Each entry is a bracketed role
        // line, then the content, then a blank line.
        assertEquals("[User]\nShip the app\n\n[Assistant]\n[Assistant tool call] read({\"path\":\"" + "a".repeat(391) + ")\n\n", sent[1])
    }
}
