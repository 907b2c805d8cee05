/*
 * Tests SessionExporter's JSON and Markdown output for one chat built through ChatRig. The chat
 * holds a user message padded with spaces and an assistant reply with reasoning, token counts and
 * one tool call whose arguments contain an escaped quote. The JSON test reads fields back through
 * kotlinx.serialization, while the Markdown test compares the exact text after the header lines.
 */
package app.chat2

import app.provider.MessageRole
import app.provider.MessageStatus
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionExporterTest {
    private val rig = ChatRig()
    private val exporter = SessionExporter(rig.sessions, rig.messages, Json)

    @After fun close() = rig.close()

    /**
     * Adds the user message first and the reply second, so the reply sits at index 1 of the
     * exported list.
     */
    private suspend fun chat(): String {
        val sessionId = rig.session()
        rig.messages.addMessage(sessionId, MessageRole.USER, " Read it ")
        // The arguments value contains an escaped double quote, so both exports must keep it
        // escaped rather than emit it raw.
        rig.messages.addMessage(
            sessionId, MessageRole.ASSISTANT, "Done.", reasoningContent = "Look first.",
            toolCallsJson = """[{"id":"c1","type":"function","function":{"name":"read","arguments":"{\"path\":\"a\\\"b\"}"}}]""",
            tokensIn = 10, tokensOut = 3, status = MessageStatus.COMPLETE,
        )
        return sessionId
    }

    @Test
    fun jsonHasTheSessionAndEachMessageWithNestedToolCalls() = runBlocking<Unit> {
        val sessionId = chat()
        val export = Json.parseToJsonElement(exporter.exportJson(sessionId)).jsonObject

        assertTrue(export.keys.containsAll(listOf("exportedAt", "session", "messages")))
        val session = export["session"]!!.jsonObject
        assertEquals(sessionId, session["id"]!!.jsonPrimitive.content)
        assertEquals("gpt-test", session["modelId"]!!.jsonPrimitive.content)
        assertEquals("DEFAULT", session["reasoningLevel"]!!.jsonPrimitive.content)
        val reply = export["messages"]!!.jsonArray[1].jsonObject
        assertEquals("ASSISTANT", reply["role"]!!.jsonPrimitive.content)
        assertEquals("Look first.", reply["reasoningContent"]!!.jsonPrimitive.content)
        // tokensIn is compared through its primitive content, so the number 10 reads as "10".
        assertEquals("10", reply["tokensIn"]!!.jsonPrimitive.content)
        val call = reply["toolCalls"]!!.jsonArray.single().jsonObject
        assertEquals(listOf("c1", "read", "{\"path\":\"a\\\"b\"}"), listOf("id", "name", "arguments").map { call[it]!!.jsonPrimitive.content })
    }

    @Test
    fun markdownHasTheTitleLinesRoleSectionsThinkingAndFencedToolCalls() = runBlocking<Unit> {
        val sessionId = chat()
        val lines = exporter.exportMarkdown(sessionId).lines()

        assertEquals(listOf("# Untitled chat", ""), lines.take(2))
        assertTrue(lines[2].startsWith("- Provider: "))
        assertEquals("- Model: gpt-test", lines[3])
        // The export time is an ISO-8601 instant ending in Z.
        assertTrue(lines[4].matches(Regex("- Exported: \\d{4}-\\d\\d-\\d\\dT.*Z")))
        // Skips the title, a blank line, the three metadata lines and the line after them.
        val rest = lines.drop(6).joinToString("\n")
        // The user text appears trimmed. Each tool call is one compact JSON object inside a json
        // fence, and its arguments field is a string, so its quotes and the inner escaped quote
        // gain another level of backslashes.
        assertEquals(
            "## User\nRead it\n\n## Assistant\nDone.\n\n### Thinking\n\nLook first.\n\n### Tool calls\n\n```json\n" +
                "{\"id\":\"c1\",\"name\":\"read\",\"arguments\":\"{\\\"path\\\":\\\"a\\\\\\\"b\\\"}\"}\n```\n\n",
            rest,
        )
    }
}
